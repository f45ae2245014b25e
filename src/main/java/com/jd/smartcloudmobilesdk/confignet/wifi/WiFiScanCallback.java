/*
 * Receives each batch of scanned devices as a single list.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;

/**
 * 扫描结果回调，在主线程调用
 */
public interface WiFiScanCallback {

    void onScanResult(List<WiFiScanDevice> devices);
}
