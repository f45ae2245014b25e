/*
 * Callback contract for a video room's view. MsgRoomHelper calls it for room entry and exit,
 * member video updates, disconnects and video request errors.
 */
package com.zentaria.mateapp.model.tencent;

import com.tencent.ilivesdk.data.ILiveMessage;

import java.util.LinkedList;

public interface IMsgRoomView {
    void onEnterRoom();

    void onEnterRoomFailed(String module, int errCode, String errMsg);

    void onQuitRoomSuccess();

    void onQuitRoomFailed(String module, int errCode, String errMsg);

    /**
     * linkList holds every user id tracked as showing video after the event.
     */
    void onUsersUpdateInfo(int eventId, LinkedList<String> linkList);

    void onRoomDisconnect(int errCode, String errMsg);

    void onVideoRequestErr(int errCode, String errMsg);

    void onSendMsgSuccess(ILiveMessage msg);

    void onSendMsgFailed(String module, int errCode, String errMsg);
}
