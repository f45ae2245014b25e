/*
 * Reports the given scanned sub-device as added to the client callback. Callers post it on the
 * main handler only after checking that the callback is not null.
 */
package com.jd.smartcloudmobilesdk.gateway;

final class SuccessRunnable implements Runnable {
   final GatewayActivator activator;
   final GatewayScanDevice scanDevice;

   SuccessRunnable(GatewayActivator activator, GatewayScanDevice scanDevice) {
      this.activator = activator;
      this.scanDevice = scanDevice;
   }

   public final void run() {
      this.activator.callback.onSuccess(this.scanDevice);
   }
}
