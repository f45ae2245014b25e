/*
 * Request with four string fields (device id, token, user id and the new device name), filled only
 * through setters; no field is checked or read in this class.
 */
package com.zentaria.mateapp.iot.bean;

/**
 * 修改夏普设备名称的请求
 */
public class SharpUpdateDeviceInfo {
    private String deviceId;
    private String token;
    private String userId;
    private String deviceName;

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setToken(String token) { this.token = token; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
}
