/*
 * Listener for BLE configuration progress; status updates are keyed by the device address.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * 蓝牙配网回调：设备报告的 Wi-Fi 连接状态、调试日志，在主线程调用
 */
public interface BleConfigCallback {

    void onWiFiStatus(String address, int status);

    void onDebugLog(String log);
}
