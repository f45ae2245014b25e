/*
 * Delivers a transport failure message to the client callback. Callers post it on the main handler
 * only after checking that the callback is not null.
 */
package com.jd.smartcloudmobilesdk.gateway;

final class FailureRunnable implements Runnable {
   final GatewayActivator activator;
   final String message;

   FailureRunnable(GatewayActivator activator, String message) {
      this.activator = activator;
      this.message = message;
   }

   public final void run() {
      this.activator.callback.onFailure(this.message);
   }
}
