/*
 * Wraps another ResponseCallback and passes each lifecycle event on to it. For responses that
 * CommonUtil.isSuccess accepts, the body is re-parsed, edited and re-serialized before it is
 * forwarded. Every other response goes through unchanged.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a {@link ResponseCallback} to remove the {@code secret_key} field
 * from successful HTTP response bodies before passing them to the original callback.
 */
public final class ResultFilterCallback extends ResponseCallback {
    /**
     * May be null; each forwarding method checks it before calling through.
     */
    final ResponseCallback callback;

    public ResultFilterCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {
        if (CommonUtil.isSuccess(response)) {
            try {
                JSONObject resJson = new JSONObject(response);
                JSONObject resultJson = resJson.optJSONObject("result");
                resultJson.remove("secret_key");
                // Putting the edited object back under "result" keeps the outer envelope, so
                // {"result":{"a":1,"secret_key":"x"}} is forwarded as {"result":{"a":1}}.
                resJson.put("result", resultJson);
                if (callback != null) {
                    callback.onSuccess(resJson.toString());
                }
            } catch (JSONException e) {
                // When parsing fails here, the wrapped callback gets neither onSuccess nor
                // onFailure for this response.
                e.printStackTrace();
            }
        } else {
            // Unsuccessful response — pass through as-is
            if (callback != null) {
                callback.onSuccess(response);
            }
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        if (callback != null) {
            callback.onFailure(errorMsg);
        }
    }

    @Override
    public final void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public final void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
