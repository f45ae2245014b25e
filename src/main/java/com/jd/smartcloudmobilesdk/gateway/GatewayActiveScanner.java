/*
 * Singleton that runs an activation scan by combining three parts: a GatewayScanner polling for
 * devices, an ActivateScanCallback filtering each pass, and a ScanCountdownTimer reporting
 * progress.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.CountDownTimer;

/**
 * 直连设备激活扫描类
 * 根据网关的mac地址和设备的productUuid来查找最终要激活的设备
 */
final class GatewayActiveScanner extends BaseHandlerHolder {

    /**
     * 扫描超时时间
     */
    private final int timeoutMillis;
    /**
     * 扫描器
     */
    GatewayScanner scanner;
    /**
     * 回调
     */
    GatewayScanCallback callback;
    /**
     * 计时
     */
    CountDownTimer countDownTimer;

    private GatewayActiveScanner() {
        super();
        timeoutMillis = 20000;
    }

    /**
     * 扫描网关下产品为 device 子设备产品的设备，找到后批量激活；倒计时与结果交给 callback
     */
    final void startScan(GatewayDevice device, GatewayScanCallback callback) {
        // Stopping first cancels any earlier countdown and polling, so a second call does not
        // leave two timers reporting to the new callback.
        stopScan(true);
        this.callback = callback;
        scanner = new GatewayScanner(device.getSubDevice().getProduct_uuid());
        scanner.startScan(new ActivateScanCallback(this, device));
        // The countdown runs for 20 seconds regardless of timeoutMillis, and on finish it calls
        // stopScan(true).
        countDownTimer = new ScanCountdownTimer(this).start();
    }

    final void stopScan(boolean stopTimer) {
        if (stopTimer && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (scanner != null) {
            // Setting stopped makes any in-flight ScanTimerTask discard its result, and cancelling
            // the timer stops further polls; the countdown is kept when stopTimer is false.
            scanner.stopped = true;
            if (scanner.timer != null) {
                scanner.timer.cancel();
                scanner.timer = null;
            }
        }
    }

    /**
     * 静态内部类单例模式
     */
    static final class InstanceHolder {
        static final GatewayActiveScanner INSTANCE = new GatewayActiveScanner();
    }
}
