/*
 * Wraps a caller's ResponseCallback for the app-validation request and records the outcome in
 * AppManager before the reply is forwarded.
 */
package com.jd.smartcloudmobilesdk.authorize;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the validated flag only when the server responds with code 200, then hands the reply on:
 * onSuccess when validated, onFailure otherwise.
 */
public final class AppValidator$1 extends ResponseCallback {

    private final ResponseCallback callback;

    AppValidator$1(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(String error) {
        callback.onFailure(error);
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when "code" is absent, so a reply without it is treated as not
            // validated.
            int code = jsonObject.optInt("code");
            if(code == 200){
                AppManager.getInstance().setValidated(true);
                callback.onSuccess(response);
                return;
            } else {
                AppManager.getInstance().setValidated(false);
            }
        } catch (JSONException e) {
            // A response that is not valid JSON leaves the validated flag as it was and drops
            // through to onFailure with the raw response.
            e.printStackTrace();
        }
        callback.onFailure(response);
    }
}
