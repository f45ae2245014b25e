/*
 * Serves device-info calls from a WVJBResponseCallback-based bridge. It can report the active
 * network as JSON, or post an HTTP request through NetManager and relay the raw response. For the
 * "getSnapshot" action, a successful response's "streams" array is first merged into the streams
 * cached in this object via CacheStore. A failed request is replaced by a fixed error JSON with
 * status and errorCode -100.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JsonArrayUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WanDeviceInfoBridge {
    String onlineStatus;
    /**
     * Read only on the seeding call, when streams is still empty.
     */
    String cacheFileName;
    private final String tag;
    /**
     * An empty or null array makes the next snapshot seed it; otherwise snapshots are merged into
     * it.
     */
    JSONArray streams;

    public WanDeviceInfoBridge() {
        this.tag = "WANDeviceInfo";
    }

    /**
     * Returns "{}" when there is no active network. Type and SubType are the platform's numeric
     * network constants.
     */
    public static String getActiveNetworkJson() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) JDSmartSDK.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        JSONObject jSONObject = new JSONObject();
        try {
            if (activeNetworkInfo != null) {
                jSONObject.put("Type", activeNetworkInfo.getType());
                jSONObject.put("TypeName", activeNetworkInfo.getTypeName());
                jSONObject.put("SubType", activeNetworkInfo.getSubtype());
                jSONObject.put("SubTypeName", activeNetworkInfo.getSubtypeName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    public final void postRequest(final WVJBResponseCallback callback, final String action, final String url, String body) {
        NetManager.post(url, body, new ResponseCallback() {

            @Override
            public final void onFailure(String response) {
                if (callback != null) {
                    try {
                        // The fixed payload is parsed and re-serialized before sending, and any
                        // Throwable is swallowed.
                        callback.callback(new JSONObject("{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}").toString());
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public final void onSuccess(String response) {
                // Only this action touches the cached streams; every other action is passed
                // straight through.
                if ("getSnapshot".equals(action)) {
                    try {
                        if (CommonUtil.isSuccess(response)) {
                            // The "result" field is read as a string and parsed again into an
                            // object before its "streams" are taken.
                            JSONObject jSONObject = new JSONObject(new JSONObject(response).optString("result"));
                            // First snapshot seeds the streams; later ones are merged into the cached streams.
                            if (JsonArrayUtils.isEmpty(WanDeviceInfoBridge.this.streams)) {
                                WanDeviceInfoBridge.this.streams = CacheStore.syncStreams(jSONObject.optJSONArray("streams"), null, true, WanDeviceInfoBridge.this.cacheFileName);
                            } else {
                                WanDeviceInfoBridge.this.streams = CacheStore.syncStreams(jSONObject.optJSONArray("streams"), WanDeviceInfoBridge.this.streams, false, null);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure leaves streams unchanged, and the callback below still
                        // receives the response.
                        e.printStackTrace();
                    }
                }
                // The raw response is relayed whatever the action, even when CommonUtil.isSuccess
                // rejected it.
                if (callback != null) {
                    callback.callback(response);
                }
            }
        });
    }
}
