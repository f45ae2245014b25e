/*
 * Pairs a deviceId string with a userOpenId string; both are read and written through simple
 * getters and setters with no checks.
 */
package com.zentaria.mateapp.iot.bean;

public class SharpDeviceStatus {
    private String deviceId;
    private String userOpenId;

    public String getUserOpenId() {
        return userOpenId;
    }

    public void setUserOpenId(String userOpenId) {
        this.userOpenId = userOpenId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
