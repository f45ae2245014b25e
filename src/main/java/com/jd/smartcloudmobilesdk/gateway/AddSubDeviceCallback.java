/*
 * Handles the server reply to the batch activation request that AddSubDeviceTask sends for one
 * sub-device. If the server activated the device, the reply's credentials are used to build an
 * activation command (cmd 3) for the sub-device, which is run by ActiveDeviceTask. Failure lists
 * and server errors become GatewayBindError values, delivered through
 * GatewayActivator.notifyError. Transport failures and the special "2042" case go straight to the
 * client callback on the main thread.
 */
package com.jd.smartcloudmobilesdk.gateway;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.HashUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class AddSubDeviceCallback extends ResponseCallback {
   final GatewayActivator activator;
   final GatewayDevice gatewayDevice;
   final GatewayScanDevice scanDevice;

   AddSubDeviceCallback(GatewayActivator activator, GatewayDevice gatewayDevice, GatewayScanDevice scanDevice) {
      this.activator = activator;
      this.gatewayDevice = gatewayDevice;
      this.scanDevice = scanDevice;
   }

   /**
    * The transport message is handed to the client's onFailure unchanged. It is posted on the main
    * thread, and dropped when no handler or callback is registered.
    */
   public final void onFailure(String message) {
      if(this.activator.mainHandler != null && this.activator.callback != null) {
         this.activator.mainHandler.post(new FailureRunnable(this.activator, message));
      }

   }

   public final void onSuccess(String response) {
      try {
         // When CommonUtil.isSuccess accepts the response, the "result" object is read. Otherwise
         // the server's errorCode and errorInfo are passed through unchanged as the bind error.
         if(CommonUtil.isSuccess(response)) {
            JSONObject result = new JSONObject(response);
            result = result.optJSONObject("result");
            // Both lists are read as raw JSON text and parsed by Gson into typed lists. If a key
            // is missing, optString yields an empty string and Gson returns null, which the checks
            // below treat as no entries.
            String failJson = result.optString("fail_list");
            String successJson = result.optString("success_list");
            Gson gson = new Gson();
            List<ActiveFailed> failedList = gson.fromJson(failJson, (new TypeToken<List<ActiveFailed>>() {
            }).getType());
            List<ActiveSucceed> succeedList = gson.fromJson(successJson, (new TypeToken<List<ActiveSucceed>>() {
            }).getType());
            // A non-empty success list takes priority, so the fail list is only consulted when
            // nothing succeeded.
            if(succeedList != null && !succeedList.isEmpty()) {
               // The single c_idt object from the result is attached to every succeeded entry.
               // activeDevice later reads only the first entry's copy.
               JSONObject cIdt = result.optJSONObject("c_idt");
               Iterator<ActiveSucceed> iterator = succeedList.iterator();

               while(iterator.hasNext()) {
                  iterator.next().setC_idt(cIdt);
               }

               this.activeDevice(this.activator, this.gatewayDevice, this.scanDevice, succeedList);
            } else if(failedList != null && !failedList.isEmpty()) {
               // Only the first failure is examined. Code "2042" is reported as a success without
               // running the activation command; any other code is converted by toBindError.
               if("2042".equals(failedList.get(0).getError_code())) {
                  if(this.activator.mainHandler != null && this.activator.callback != null) {
                     this.activator.mainHandler.post(new SuccessRunnable(this.activator, this.scanDevice));
                  }
               } else {
                  this.activator.notifyError(this.scanDevice, GatewayActivator.toBindError(failedList.get(0)));
               }
            } else {
               this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(""));
            }
         } else {
            JSONObject error = (new JSONObject(response)).optJSONObject("error");
            String errorCode = error.optString("errorCode");
            String errorInfo = error.optString("errorInfo");
            this.activator.notifyError(this.scanDevice, GatewayActivator.createError(errorCode, errorInfo));
         }

      } catch (JSONException e) {
         e.printStackTrace();
         this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(""));
      }
   }

   /**
    * Builds cmd 3 for the sub-device. The device block comes from the scanned fields, and the data
    * block holds the credentials of the first succeeded entry. The whole list is then handed to
    * ActiveDeviceTask, which uses it for the bind request. If any argument is null or the list is
    * empty, nothing is executed and nothing is reported.
    */
   final void activeDevice(GatewayActivator activator, GatewayDevice gateway, GatewayScanDevice subDevice, List<ActiveSucceed> succeeds) {
      if(gateway != null && subDevice != null && succeeds != null) {
         if(!succeeds.isEmpty()) {
            try {
               JSONObject deviceJson = new JSONObject();
               deviceJson.put("version", subDevice.getVersion());
               deviceJson.put("mac", subDevice.getMac());
               deviceJson.put("ip", subDevice.getIp());
               deviceJson.put("port", subDevice.getPort());
               deviceJson.put("productuuid", subDevice.getProductuuid());
               deviceJson.put("lancon", subDevice.getLancon());
               deviceJson.put("trantype", subDevice.getTrantype());
               deviceJson.put("feedid", succeeds.get(0).getFeed_id());
               deviceJson.put("devkey", subDevice.getDevkey());
               deviceJson.put("dbg", new JSONObject());
               deviceJson.put("opt", new JSONObject());
               // devtype is fixed at 2 and state at 1. The protocol comes from the gateway's
               // sub-device description, not from the scanned device.
               deviceJson.put("devtype", 2);
               deviceJson.put("protocol", gateway.getSubDevice().getProtocol());
               deviceJson.put("parentmac", subDevice.getParentmac());
               deviceJson.put("state", 1);
               JSONObject dataJson = new JSONObject();
               dataJson.put("feedid", succeeds.get(0).getFeed_id());
               dataJson.put("accesskey", succeeds.get(0).getAccess_key());
               // localkey is HashUtils.hash of the same access key sent in the line above.
               dataJson.put("localkey", HashUtils.hash(succeeds.get(0).getAccess_key()));
               dataJson.put("server", succeeds.get(0).getServer_ip());
               dataJson.put("joylink_server", succeeds.get(0).getJoylink_server());
               dataJson.put("tcpaes", succeeds.get(0).getAes_server_ip());
               dataJson.put("lancon", subDevice.getLancon());
               dataJson.put("trantype", subDevice.getTrantype());
               dataJson.put("mac", subDevice.getMac());
               dataJson.put("productuuid", subDevice.getProductuuid());
               dataJson.put("opt", new JSONObject());
               // cmd 3 writes the activation data to the sub-device
               JSONObject command = new JSONObject();
               command.put("cmd", 3);
               command.put("device", deviceJson);
               command.put("data", dataJson);
               command.put("c_idt", succeeds.get(0).getC_idt());
               (new ActiveDeviceTask(activator, subDevice, gateway, succeeds)).execute(new String[]{command.toString().replaceAll("\\\\/", "/")});
            } catch (JSONException e) {
               e.printStackTrace();
               // A JSON build failure stops the chain and reports the generic "202" error.
               activator.notifyError(subDevice, GatewayActivator.errorFromCode(""));
               return;
            }

         }
      }
   }
}
