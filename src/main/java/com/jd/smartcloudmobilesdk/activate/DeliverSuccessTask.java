/*
 * Runnable posted to the activator's main-thread handler; it hands one device and its BindResult
 * to onSuccess of whatever callback the activator holds when it runs.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

final class DeliverSuccessTask implements Runnable {

    private final DeviceActivator outer;
    private final WiFiScanDevice device;
    private final BindResult result;

    DeliverSuccessTask(DeviceActivator outer, WiFiScanDevice device, BindResult result) {
        this.outer = outer;
        this.device = device;
        this.result = result;
    }

    @Override
    public final void run() {
        outer.callback.onSuccess(device, result);
    }
}
