/*
 * Runnable posted to the activator's main-thread handler; it hands one device and its error text
 * to onError of whatever callback the activator holds when it runs.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

final class DeliverErrorTask implements Runnable {

    private final DeviceActivator outer;
    private final WiFiScanDevice device;
    private final String message;

    DeliverErrorTask(DeviceActivator outer, WiFiScanDevice device, String message) {
        this.outer = outer;
        this.device = device;
        this.message = message;
    }

    @Override
    public final void run() {
        outer.callback.onError(device, message);
    }
}
