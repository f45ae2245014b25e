/*
 * Plain holder for one listed device: a model, a display name and an id, each read and written
 * through a matching getter and setter with no checks.
 */
package com.zentaria.mateapp.iot.bean;

/**
 * 夏普设备列表的一项
 */
public class SharpDeviceBean {
    private String model;
    private String deviceName;
    private String deviceId;

    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
