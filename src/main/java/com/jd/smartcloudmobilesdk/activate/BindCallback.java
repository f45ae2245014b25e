/*
 * Per-device bind outcome listener; every method receives the WiFiScanDevice it concerns, so one
 * callback can serve a whole device list.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * 设备绑定结果回调：onError 带服务端或设备的原始应答，onFailure 带网络错误
 */
public interface BindCallback {

    void onSuccess(WiFiScanDevice device, BindResult result);

    void onError(WiFiScanDevice device, String response);

    void onFailure(WiFiScanDevice device, String message);
}
