/*
 * Reports one add result: success with the device, an error with the device and its cause, or a
 * plain failure message.
 */
package com.jd.smartcloudmobilesdk.gateway;

/**
 * 子设备添加结果，在主线程调用：onFailure 带网络错误
 */
public interface GatewayBindCallback {

    void onSuccess(GatewayScanDevice device);

    void onError(GatewayScanDevice device, GatewayBindError error);

    void onFailure(String message);
}
