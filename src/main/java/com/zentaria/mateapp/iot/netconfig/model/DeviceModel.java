/*
 * Wraps a device list; getList returns the held list itself, possibly null, and toString prints it
 * inside DeviceModel[list=...].
 */
package com.zentaria.mateapp.iot.netconfig.model;

import com.jd.smartcloudmobilesdk.devicecontrol.model.DevDetailModel;

import java.util.List;

/**
 * 设备列表返回的"result"中的一组设备
 */
public class DeviceModel {
    private List<DevDetailModel> list;

    public List<DevDetailModel> getList() { return list; }

    @Override
    public String toString() {
        return "DeviceModel[list=" + list + "]";
    }
}
