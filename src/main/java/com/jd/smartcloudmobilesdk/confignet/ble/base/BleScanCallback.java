/*
 * Single-method listener that receives each scanned BleDevice.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * 扫描到待配网的蓝牙设备，在主线程调用
 */
public interface BleScanCallback {

    void onScanResult(BleDevice device);
}
