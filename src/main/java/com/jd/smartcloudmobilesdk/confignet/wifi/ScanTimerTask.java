/*
 * Runs one timer tick of a WiFiScanner scan. It reads the scanner's stopped flag and timer, scans
 * with the scanner's app_rand, and posts any non-empty device list to the callback on the main
 * thread through the scanner's handler.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;
import java.util.TimerTask;

/**
 * Timer task that delegates to the embedded WiFiScanner, processes results,
 * and posts callback delivery to the main thread.
 */
final class ScanTimerTask extends TimerTask {

    final WiFiScanner scanner;
    final String request;
    final WiFiScanCallback callback;

    ScanTimerTask(WiFiScanner scanner, String request, WiFiScanCallback callback) {
        this.scanner = scanner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        final boolean isStopped = scanner.stopped;
        if (isStopped) {
            return;
        }
        // A cleared timer also ends the tick, even when stopped is still false.
        if (scanner.scanTimer == null) {
            return;
        }

        final List<WiFiScanDevice> lists = scanner.scanDevices(request, scanner.appRand);
        final WiFiScanCallback cb = callback;
        // Null or empty results post nothing.
        if (lists != null && !lists.isEmpty()) {
            scanner.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onScanResult(lists);
                    }
                }
            });
        }
    }
}
