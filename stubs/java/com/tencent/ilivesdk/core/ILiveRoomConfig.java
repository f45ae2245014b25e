/* Stand-in for Tencent iLive's room configuration: where incoming messages go. */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.listener.ILiveMessageListener;

public class ILiveRoomConfig {

    ILiveMessageListener messageListener;

    public ILiveRoomConfig setRoomMsgListener(ILiveMessageListener listener) {
        messageListener = listener;
        return this;
    }
}
