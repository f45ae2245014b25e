/*
 * Builds a signed app-validation request from the app key and one timestamp and sends it with
 * RequestDispatcher. The reply goes through AppValidator$1, so AppManager's validated flag is
 * updated before the caller's callback runs.
 */
package com.jd.smartcloudmobilesdk.authorize;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.RequestDispatcher;
import com.jd.smartcloudmobilesdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public final class AppValidator {

    public static void validateApp(ResponseCallback callback){
        Map<String, Object> params = new HashMap<>();
        // One timestamp feeds the timestamp field, identity and signature alike, so all three
        // describe the same moment.
        String T = TimeUtils.getTimestamp();
        params.put("timestamp", T);
        params.put("client_id", AppManager.getInstance().getAppKey());
        params.put("identity", AppManager.getInstance().getAuthIdentity(T));
        params.put("signature", AppManager.getInstance().getAuthSignature(T));
        RequestDispatcher.getParams(false, "https://open.platform.example/validate/validateApp", null, params, new AppValidator$1(callback));
    }
}
