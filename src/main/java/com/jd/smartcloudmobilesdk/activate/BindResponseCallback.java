/*
 * Handles the server's reply to a bind request made after a device has been activated, and turns
 * it into one success, error or failure delivery for that device. onSuccess parses the JSON and
 * treats status "0", or an error code of "2005", as bound; it then builds a BindResult and posts a
 * DeliverSuccessTask. Anything else, including text that cannot be parsed, posts a
 * DeliverErrorTask that carries the raw response. onFailure posts a DeliverFailureTask, and every
 * delivery goes through the activator's handler only when both its handler and callback are set.
 */
package com.jd.smartcloudmobilesdk.activate;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONObject;

final class BindResponseCallback extends ResponseCallback {

    private final DeviceActivator activator;
    /**
     * Activation result for the same device; its feed_id is used when the bind reply has none.
     */
    private final ActiveResult result;
    private final WiFiScanDevice device;

    BindResponseCallback(DeviceActivator activator, ActiveResult result, WiFiScanDevice device) {
        this.activator = activator;
        this.result = result;
        this.device = device;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when "status" is missing. The catch below then reports the raw
            // response as an error.
            String status = jsonObject.getString("status");
            String error = jsonObject.optString("error");
            JSONObject errorObject = null;
            String errorCode = "";
            switch (status) {
                case "0":
                    break;
                default:
                    // For a non-zero status, the "error" field must itself be JSON text that holds
                    // an errorCode. For example, status "1" with error "" throws here, and the
                    // catch reports the raw response.
                    errorObject = new JSONObject(error);
                    errorCode = errorObject.getString("errorCode");
                    break;
            }

            // Error code "2005" is handled the same as status "0", so a device the server reports
            // with that code is still delivered as bound.
            if ("0".equals(status) || "2005".equals(errorCode)) {
                BindResult bindResult = new BindResult();
                // Bind status 1 matches the "already bound" value that DeviceActivator checks
                // through getBindStatus.
                bindResult.setBindStatus(1);
                JSONObject resObject = new JSONObject(response);
                // If "result" is absent, resultData is null and the feed_id from activation is used.
                JSONObject resultData = resObject.optJSONObject("result");
                String feedId = resultData != null ? resultData.optString("feed_id") : "";
                if (TextUtils.isEmpty(feedId)) {
                    // 绑定成功，但result无feed_id字段，从激活接口返回的结果中取
                    feedId = result.getFeed_id();
                }
                bindResult.setFeedId(feedId);
                String deviceName = resultData != null ? resultData.optString("device_name") : "";
                if (!TextUtils.isEmpty(deviceName)) {
                    bindResult.setDeviceName(deviceName);
                }
                bindResult.setDeviceMac(device.getMac());
                if (activator.handler != null && activator.callback != null) {
                    DeliverSuccessTask deliverSuccessTask =
                        new DeliverSuccessTask(activator, device, bindResult);
                    activator.handler.post(deliverSuccessTask);
                }
            } else {
                if (activator.handler != null && activator.callback != null) {
                    DeliverErrorTask deliverErrorTask =
                        new DeliverErrorTask(activator, device, response);
                    activator.handler.post(deliverErrorTask);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (activator.handler != null && activator.callback != null) {
                activator.handler.post(new DeliverErrorTask(activator, device, response));
            }
        }

    }

    @Override
    public void onFailure(String msg) {
        if (activator.handler != null && activator.callback != null) {
            DeliverFailureTask deliverFailureTask =
                new DeliverFailureTask(activator, device, msg);
            activator.handler.post(deliverFailureTask);
        }
    }
}
