/*
 * Counts down 20 seconds in 1-second steps for GatewayActiveScanner, posting each remaining time
 * to its callback and then 0 before stopping the scan.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.CountDownTimer;

/**
  * 直连设备激活扫描的倒计时器
  */
final class ScanCountdownTimer extends CountDownTimer {

    final GatewayActiveScanner activeScanner;
    /**
     * 总共时间
     */
    final long timeoutMillis;

    ScanCountdownTimer(GatewayActiveScanner scanner) {
        super(20000L, 1000L);
        activeScanner = scanner;
        timeoutMillis = 20000L;
    }

    /**
     * Posts nothing when the scanner has no handler or callback, but the countdown itself keeps
     * running.
     */
    public final void onTick(long remainInMillis) {
        if (activeScanner.handler != null && activeScanner.callback != null) {
            activeScanner.handler.post(new TimerTickNotifier(activeScanner, timeoutMillis, remainInMillis));
        }
    }

    public final void onFinish() {
        if (activeScanner.handler != null && activeScanner.callback != null) {
            activeScanner.handler.post(new TimerTickNotifier(activeScanner, timeoutMillis, 0L));
        }
        // Cancels the countdown reference and the polling, ending the scan.
        activeScanner.stopScan(true);
    }
}
