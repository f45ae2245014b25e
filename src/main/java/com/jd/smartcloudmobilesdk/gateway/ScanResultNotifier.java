/*
 * Runnable posted by BatchActiveCallback that hands the activated device list to the active
 * scanner's callback, read when it runs rather than when posted.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.util.List;

final class ScanResultNotifier implements Runnable {

    final GatewayActiveScanner activeScanner;
    final List scanResults;

    ScanResultNotifier(GatewayActiveScanner scanner, List list) {
        activeScanner = scanner;
        scanResults = list;
    }

    public final void run() {
        activeScanner.callback.onScanResult(scanResults);
    }
}
