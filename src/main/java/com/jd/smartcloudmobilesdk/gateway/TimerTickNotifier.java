/*
 * Runnable posted by ScanCountdownTimer that passes the total and remaining milliseconds to the
 * active scanner's onTimerTick; a remaining value of 0 marks the end of the countdown.
 */
package com.jd.smartcloudmobilesdk.gateway;

final class TimerTickNotifier implements Runnable {

    final GatewayActiveScanner activeScanner;
    final long totalMillis;
    final long remainingMillis;

    TimerTickNotifier(GatewayActiveScanner scanner, long totalMillis, long remainingMillis) {
        activeScanner = scanner;
        this.totalMillis = totalMillis;
        this.remainingMillis = remainingMillis;
    }

    public final void run() {
        activeScanner.callback.onTimerTick(totalMillis, remainingMillis);
    }
}
