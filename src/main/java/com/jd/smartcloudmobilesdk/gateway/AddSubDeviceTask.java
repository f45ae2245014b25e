/*
 * Runs the add-sub-device command (cmd 6) built by GatewayActivator.sendAddDevice, off the main
 * thread. When the command returns code "0", server activation of the single scanned device starts
 * through batchActivate, whose reply goes to AddSubDeviceCallback. Other results become errors
 * through notifyError.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class AddSubDeviceTask extends AsyncTask {
   final GatewayActivator activator;
   final GatewayDevice gateway;
   final GatewayScanDevice scanDevice;

   AddSubDeviceTask(GatewayActivator activator, GatewayScanDevice scanDevice, GatewayDevice gateway) {
      this.activator = activator;
      this.scanDevice = scanDevice;
      this.gateway = gateway;
   }

   /**
    * Only the first string is executed. A Throwable becomes null, which onPostExecute reports as
    * the generic error.
    */
   private static String runCommand(String... commands) {
      try {
         String result = JDSmartConfig.getInstance().CmdExec(commands[0]);
         return result;
      } catch (Throwable e) {
         e.printStackTrace();
         return null;
      }
   }

   protected final Object doInBackground(Object[] params) {
      return runCommand((String[])params);
   }

   /**
    * Runs on the main thread. A non-zero code is mapped by errorFromCode. Malformed JSON is printed
    * and reported as the generic error.
    */
   protected final void onPostExecute(Object result) {
      String response = (String)result;
      if(TextUtils.isEmpty(response)) {
         this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(""));
      } else {
         try {
            String code = (new JSONObject(response)).optString("code");
            if("0".equals(code)) {
               // If the gateway or scanDevice is null, the chain ends here without a report.
               if(this.gateway != null && this.scanDevice != null) {
                  List<GatewayScanDevice> devices = new ArrayList<>();
                  // batchActivate takes a list, so the one scanned device is wrapped in a
                  // single-element list.
                  devices.add(this.scanDevice);
                  GatewayActivator.batchActivate(this.gateway, devices, new AddSubDeviceCallback(this.activator, this.gateway, this.scanDevice));
               }
            } else {
               this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(code));
               return;
            }
         } catch (Exception e) {
            e.printStackTrace();
            this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(""));
         }
      }

   }
}
