/*
 * Process-wide front for a single WiFiScanner. scanDevice runs one filtered scan and returns its
 * result. startScan repeats a scan on a timer and reports through the callback, and stopScan ends
 * the repetition. Both scanning methods set the scanner's product UUID filter first and build the
 * query from that UUID and the scanner's appRand.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;
import java.util.Timer;

/**
 * Discovery of devices by product UUID
 */
public class WiFiScanManager {
    /**
     * Scanner for devices
     */
    private WiFiScanner scanner;

    private WiFiScanManager() {
        scanner = new WiFiScanner();
    }

    public static WiFiScanManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Scanning equipment
     *
     * @param productUuid Product UUID
     */
    public List<WiFiScanDevice> scanDevice(String productUuid) {
        if (scanner != null) {
            scanner.setProductUuidFilter(productUuid);
            return scanner.scanDevices(WiFiScanner.buildScanRequest(productUuid, scanner.appRand), scanner.appRand);
        }
        return null;
    }

    /**
     * Start scanning devices
     *
     * @param productUuid Product UUID
     * @param callback    scan callback
     */
    public void startScan(String productUuid, WiFiScanCallback callback) {
        if (scanner != null) {
            scanner.setProductUuidFilter(productUuid);
            if (scanner.scanTimer != null) {
                scanner.scanTimer.cancel();
            }
            // A cancelled Timer cannot be reused, so each start makes a new one. The old timer is
            // cancelled first, so this manager runs at most one repeating scan; the zero delay
            // makes the first scan immediate.
            scanner.scanTimer = new Timer();
            scanner.stopped = false;
            String query = WiFiScanner.buildScanRequest(productUuid, scanner.appRand);
            // Repeat the scan every 3 seconds
            scanner.scanTimer.schedule(new ScanTimerTask(scanner, query, callback), 0L, 3000L);
        }
    }

    /**
     * Stop scanning devices
     */
    public void stopScan() {
        if (scanner != null) {
            // With no scan running, this call only sets stopped.
            scanner.stopped = true;
            if (scanner.scanTimer != null) {
                scanner.scanTimer.cancel();
                scanner.scanTimer = null;
            }
        }
    }

    /**
     * The instance is created on the first getInstance call, and class initialisation guarantees
     * it is created once.
     */
    private static final class InstanceHolder {
        private static final WiFiScanManager instance = new WiFiScanManager();
    }
}
