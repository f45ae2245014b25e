/*
 * Runs the command that activates one sub-device, off the main thread. If the command reports
 * success for the same device, it then registers the gateway-to-sub-device binding with the
 * server. AddSubDeviceCallback.activeDevice creates it, passing the list of entries the server
 * activated. doInBackground passes the command string to JDSmartConfig.CmdExec. onPostExecute runs
 * on the main thread and either starts a batchBind request answered by BatchBindCallback or
 * reports an error through the shared GatewayActivator.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ActiveDeviceTask extends AsyncTask {
   final GatewayActivator activator;
   final GatewayDevice gatewayDevice;
   final GatewayScanDevice scanDevice;
   final List succeeds;

   ActiveDeviceTask(GatewayActivator activator, GatewayScanDevice scanDevice, GatewayDevice gatewayDevice, List succeeds) {
      this.activator = activator;
      this.scanDevice = scanDevice;
      this.gatewayDevice = gatewayDevice;
      this.succeeds = succeeds;
   }

   /**
    * Only the first string is executed. Any Throwable from the command layer turns into null,
    * which onPostExecute reports as the generic "202" error.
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

   /**
    * The task is started with execute(new String[]{...}), so the Object[] received here is that
    * String[] and the cast holds.
    */
   protected final Object doInBackground(Object[] params) {
      return runCommand((String[])params);
   }

   /**
    * A null or empty response is reported as an error. Any exception, including a missing mac or
    * productuuid from getString, is printed and reported as an error.
    */
   protected final void onPostExecute(Object result) {
      String response = (String)result;
      if(!TextUtils.isEmpty(response)) {
         try {
            JSONObject json = new JSONObject(response);
            String code = json.optString("code");
            // optString turns a numeric JSON 0 into "0", so a reply of either {"code":0} or
            // {"code":"0"} counts as success.
            if("0".equals(code)) {
               String mac = json.getString("mac");
               String productUuid = json.getString("productuuid");
               // Both the mac and the productuuid echoed by the command must equal the scanned
               // device's values. Otherwise the reply belongs to another device, so the generic
               // error is reported and no bind request is sent.
               if(!this.scanDevice.getMac().equals(mac) || !this.scanDevice.getProductuuid().equals(productUuid)) {
                  this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(""));
                  return;
               }

               // Bind the activated sub-device to the gateway on the server.
               BatchBindCallback bindCallback = new BatchBindCallback(this.activator, this.scanDevice);
               if(this.gatewayDevice != null && this.scanDevice != null && this.succeeds != null) {
                  try {
                     JSONObject mainDevice = new JSONObject();
                     mainDevice.put("feed_id", this.gatewayDevice.getFeed_id());
                     mainDevice.put("device_id", this.gatewayDevice.getDevice_id());
                     mainDevice.put("device_name", this.gatewayDevice.getDevice_name());
                     mainDevice.put("product_uuid", this.gatewayDevice.getProduct_uuid());
                     JSONArray subDevices = new JSONArray();
                     Iterator iterator = this.succeeds.iterator();

                     // One entry is built per activated result. Each entry carries its own feed_id
                     // but repeats the scanned device's mac as device_id and its product uuid.
                     while(iterator.hasNext()) {
                        ActiveSucceed succeed = (ActiveSucceed)iterator.next();
                        JSONObject entry = new JSONObject();
                        entry.put("feed_id", succeed.getFeed_id());
                        entry.put("device_id", this.scanDevice.getMac());
                        entry.put("device_name", "");
                        entry.put("product_uuid", this.scanDevice.getProductuuid());
                        subDevices.put(entry);
                     }

                     Map<String, Object> params = new HashMap<>();
                     params.put("main_device", mainDevice);
                     params.put("sub_devices", subDevices);
                     // BatchBindCallback turns the server reply into the final success or error
                     // for scanDevice.
                     NetManager.post("https://api.iot-service.example/f/service/batchBind", params, bindCallback);
                  } catch (JSONException e) {
                     e.printStackTrace();
                     return;
                  }
               }
            } else {
               this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(code));
            }
         } catch (Exception e) {
            e.printStackTrace();
            this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(""));
         }
      } else {
         this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(""));
      }

   }
}
