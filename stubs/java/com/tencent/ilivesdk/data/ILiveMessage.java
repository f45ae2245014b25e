/* Stand-in for Tencent iLive's ILiveMessage: a message and who sent it. */
package com.tencent.ilivesdk.data;

public class ILiveMessage {

    private String sender;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
