/*
 * Runs only the base task's device scan, with no credential broadcast, and stops the shared
 * scanner on stop.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * Scan devices task
 */
public final class ScanStopTask extends WiFiConfigTask {

    @Override
    public final void start() {
        super.start();
        scanForDevices();
    }

    @Override
    public final void stop() {
        super.stop();

        WiFiScanManager.getInstance().stopScan();
    }
}
