/*
 * Extends SharpDeviceStatus with a device type, a session id and a serial number; the inherited
 * fields come from the parent, and this class only sets these three.
 */
package com.zentaria.mateapp.iot.netconfig.model;

import com.zentaria.mateapp.iot.bean.SharpDeviceStatus;

/**
 * 绑定夏普设备的请求 {deviceId, userOpenId, deviceType, sessionId, deviceSn}
 */
public class SharpBindBean extends SharpDeviceStatus {
    private String deviceType;
    private String sessionId;
    private String deviceSn;

    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setDeviceSn(String deviceSn) { this.deviceSn = deviceSn; }
}
