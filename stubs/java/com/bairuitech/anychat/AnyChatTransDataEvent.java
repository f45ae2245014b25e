/* Stand-in for AnyChat's transparent-channel event: a buffer another user sent to this one. */
package com.bairuitech.anychat;

public interface AnyChatTransDataEvent {
    void OnAnyChatTransBuffer(int userId, byte[] buffer, int length);
}
