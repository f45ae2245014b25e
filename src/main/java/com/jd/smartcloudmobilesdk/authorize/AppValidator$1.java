package com.jd.smartcloudmobilesdk.authorize;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the validated flag only when the server responds with code 200.
 */
public final class AppValidator$1 extends ResponseCallback {

    @Override
    public final void onFailure(String error) {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code reads as 0 and so marks the app not validated.
            int code = jsonObject.optInt("code");
            if(code == 200){
                AppManager.getInstance().setValidated(true);
            } else {
                AppManager.getInstance().setValidated(false);
            }
        } catch (JSONException e) {
            // Unparseable JSON leaves the previous validated value in place.
            e.printStackTrace();
        }
    }
}
