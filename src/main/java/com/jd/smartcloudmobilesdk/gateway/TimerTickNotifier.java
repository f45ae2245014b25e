package com.jd.smartcloudmobilesdk.gateway;

/**
 * Delivers one countdown tick on the handler's thread. A remainingMillis of 0 marks the end of the
 * scan window.
 */
final class TimerTickNotifier implements Runnable {

    final GatewayActiveScanner activeScanner;
    final long totalMillis;
    final long remainingMillis;

    TimerTickNotifier(GatewayActiveScanner scanner, long totalMillis2, long remainingMillis2) {
        activeScanner = scanner;
        totalMillis = totalMillis2;
        remainingMillis = remainingMillis2;
    }

    public final void run() {
        activeScanner.callback.onTimerTick(totalMillis, remainingMillis);
    }
}
