/*
 * Adds to scan delivery a single failure report that carries an error string.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * 配网回调：扫描到的设备，或配网失败的原因
 */
public interface WiFiConfigCallback extends WiFiScanCallback {

    void onConfigFailed(String error);
}
