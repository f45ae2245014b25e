/*
 * Abstract scan listener: subclasses must handle each result list, while timer ticks are optional
 * and ignored by default.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.util.List;

/**
 * 网关扫描回调，在主线程调用：扫描结果，以及激活扫描的倒计时（剩余 0 表示结束）
 */
public abstract class GatewayScanCallback {

    protected abstract void onScanResult(List<GatewayScanDevice> devices);

    protected void onTimerTick(long totalMillis, long remainingMillis) {
    }
}
