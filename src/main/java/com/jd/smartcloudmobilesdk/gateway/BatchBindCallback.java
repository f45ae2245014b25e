/*
 * Handles the server reply to the batchBind request that ActiveDeviceTask sends, the last step in
 * adding a sub-device. The reply becomes either a SuccessRunnable or a bind error, delivered to
 * the client callback on the main thread through the shared GatewayActivator.
 */
package com.jd.smartcloudmobilesdk.gateway;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

final class BatchBindCallback extends ResponseCallback {
   final GatewayActivator activator;
   final GatewayScanDevice scanDevice;

   BatchBindCallback(GatewayActivator activator, GatewayScanDevice scanDevice) {
      this.activator = activator;
      this.scanDevice = scanDevice;
   }

   public final void onFailure(String message) {
      if(this.activator.mainHandler != null && this.activator.callback != null) {
         this.activator.mainHandler.post(new FailureRunnable(this.activator, message));
      }

   }

   /**
    * Success is posted when fail_list is missing, empty, or its first entry has code "2042". Any
    * other first failure becomes a bind error. A missing "result" or malformed JSON throws into
    * the catch below and yields the generic "202" error.
    */
   public final void onSuccess(String response) {
      try {
         if(CommonUtil.isSuccess(response)) {
            JSONObject result = new JSONObject(response);
            result = result.optJSONObject("result");
            String failJson = result.optString("fail_list");
            Type failType = (new TypeToken<List<ActiveFailed>>() {
            }).getType();
            List<ActiveFailed> failedList = new Gson().fromJson(failJson, failType);
            if(failedList != null && !failedList.isEmpty() && !"2042".equals(failedList.get(0).getError_code())) {
               this.activator.notifyError(this.scanDevice, GatewayActivator.toBindError(failedList.get(0)));
            } else if(this.activator.mainHandler != null && this.activator.callback != null) {
               this.activator.mainHandler.post(new SuccessRunnable(this.activator, this.scanDevice));
            }
         } else {
            // For a non-success response, the server's own errorCode and errorInfo are passed on
            // unchanged.
            JSONObject error = (new JSONObject(response)).optJSONObject("error");
            String errorCode = error.optString("errorCode");
            String errorInfo = error.optString("errorInfo");
            this.activator.notifyError(this.scanDevice, GatewayActivator.createError(errorCode, errorInfo));
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.activator.notifyError(this.scanDevice, GatewayActivator.errorFromCode(""));
      }
   }
}
