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
            scanner.prepare(productUuid);
            return scanner.queryDevices(WiFiScanner.buildQuery(productUuid, scanner.scanContext), scanner.scanContext);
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
            scanner.prepare(productUuid);
            if (scanner.timer == null) {
                scanner.timer = new Timer();
            }
            scanner.stopped = false;
            String query = WiFiScanner.buildQuery(productUuid, scanner.scanContext);
            // Repeat the scan every 3 seconds
            scanner.timer.schedule(new ScanTimerTask(scanner, query, callback), 0L, 3000L);
        }
    }

    /**
     * Stop scanning devices
     */
    public void stopScan() {
        if (scanner != null) {
            scanner.stopped = true;
            if (scanner.timer != null) {
                scanner.timer.cancel();
                scanner.timer = null;
            }
        }
    }

    private static final class InstanceHolder {
        private static final WiFiScanManager instance = new WiFiScanManager();
    }
}
