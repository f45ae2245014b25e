/*
 * Process-wide entry point for activating and binding scanned devices. The single instance is
 * created when the class loads and forwards each bind request to DeviceActivator.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import java.util.List;

/**
 * 设备激活和绑定入口
 */
public final class ActivateManager {

    private static final ActivateManager instance = new ActivateManager();

    private ActivateManager() {
    }

    public static ActivateManager getInstance() {
        return instance;
    }

    /**
     * 激活并绑定扫描到的设备，每个设备的结果在主线程回调
     */
    public void activateBindDevice(List<WiFiScanDevice> devices, BindCallback callback) {
        // No checking happens here; the list and callback reach DeviceActivator.Holder.instance
        // exactly as given.
        DeviceActivator.Holder.instance.bind(devices, callback);
    }
}
