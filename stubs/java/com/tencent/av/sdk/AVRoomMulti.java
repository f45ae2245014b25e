/* Stand-in for the Tencent AV SDK's AVRoomMulti (a video host); the app only names its custom data. */
package com.tencent.av.sdk;

public class AVRoomMulti {

    public static class AVCustomData {
    }
}
