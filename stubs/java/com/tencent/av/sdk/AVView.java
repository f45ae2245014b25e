/* Stand-in for the Tencent AV SDK's AVView (a video host): which source of a member's video. */
package com.tencent.av.sdk;

public class AVView {

    public static final int VIDEO_SRC_TYPE_CAMERA = 1;
    public static final int VIDEO_SRC_TYPE_SCREEN = 2;

    public int videoSrcType;
}
