/* Stand-in for AnyChat's base events (a video host): connection, login, rooms and their users,
 * each on the main thread. */
package com.bairuitech.anychat;

public interface AnyChatBaseEvent {
    void OnAnyChatConnectMessage(boolean success);

    void OnAnyChatLoginMessage(int userId, int errorCode);

    void OnAnyChatEnterRoomMessage(int roomId, int errorCode);

    void OnAnyChatOnlineUserMessage(int userNum, int roomId);

    void OnAnyChatUserAtRoomMessage(int userId, boolean enter);

    void OnAnyChatLinkCloseMessage(int errorCode);
}
