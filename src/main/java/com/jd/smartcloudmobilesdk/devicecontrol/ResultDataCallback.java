/*
 * Adapts a ResponseCallback to a WVJBResponseCallback by placing the response string under "data"
 * in a new JSON object and passing on that object's text. Success and failure produce the same
 * shape, so the receiver cannot tell them apart from the payload alone.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ResultDataCallback extends ResponseCallback {
    final WVJBResponseCallback callback;
    final WanDeviceInfoBridge bridge;

    ResultDataCallback(WanDeviceInfoBridge bridge, WVJBResponseCallback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {
        // A null response puts no "data" entry, so the callback then receives "{}".
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("data", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.callback(jSONObject.toString());
        }
    }

    @Override
    public final void onFailure(String response) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("data", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.callback(jSONObject.toString());
        }
    }
}
