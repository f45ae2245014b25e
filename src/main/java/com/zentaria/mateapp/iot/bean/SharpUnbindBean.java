/*
 * Adds a requester and a session id to the fields inherited from SharpDeviceStatus; this class
 * itself declares setters only.
 */
package com.zentaria.mateapp.iot.bean;

/**
 * 解绑夏普设备的请求 {deviceId, userOpenId, requester, sessionId}
 */
public class SharpUnbindBean extends SharpDeviceStatus {
    private String requester;
    private String sessionId;

    public void setRequester(String requester) { this.requester = requester; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
}
