/*
 * Runnable posted to the binder's handler that calls bindCallback.onError with the given error and
 * a device that is always null.
 */
package com.jd.smartcloudmobilesdk.gateway;

final class BindErrorNotifier implements Runnable {

    final GatewayBinder binder;
    final GatewayScanDevice scanDevice;
    final GatewayBindError error;

    BindErrorNotifier(GatewayBinder binder, GatewayBindError error) {
        this.binder = binder;
        scanDevice = null;
        this.error = error;
    }

    public final void run() {
        binder.bindCallback.onError(scanDevice, error);
    }
}
