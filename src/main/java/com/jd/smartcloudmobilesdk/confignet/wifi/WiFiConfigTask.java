package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.os.Handler;
import android.os.Looper;

/**
 * Base class for WiFi provisioning tasks.
 * Consolidates common fields (configParam, callback, className, mainHandler)
 * and helper methods (reportFailure, scanForDevices).
 *
 * @see RuleConfigTask
 * @see SecureConfigTask
 * @see ScanStopTask
 * @see WifiConnectTask
 */
public abstract class WiFiConfigTask {

    protected WiFiConfigParam configParam;
    protected WiFiConfigCallback callback;
    protected final String className = getClass().getSimpleName();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    protected void start() {
    }

    protected void stop() {
    }

    protected final void setCallback(WiFiConfigCallback callback) {
        this.callback = callback;
    }

    protected final void setConfigParam(WiFiConfigParam configParam) {
        this.configParam = configParam;
    }

    /**
     * Delivers a failure callback on the main thread, guarding against null.
     */
    final void reportFailure(final String reason) {
        if (mainHandler == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConfigFailed(reason);
            }
        });
    }

    /**
     * Convenience method: triggers a WiFi device scan filtered by the
     * current product UUID, with results delivered to the configured callback.
     */
    protected final void scanForDevices() {
        String productUuid = configParam != null ? configParam.getProductUUID() : "";
        WiFiScanManager.getInstance().startScan(productUuid, callback);
    }
}
