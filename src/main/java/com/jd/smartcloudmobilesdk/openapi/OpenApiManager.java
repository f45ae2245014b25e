/*
 * Sends requests to one fixed endpoint through RequestHelper.sendPost, passing the method name, a
 * body string and the caller's callback. The three overloads differ only in the body: the caller's
 * string as given, the parameter map serialized by JsonArrayUtils.toJson, or an empty string.
 */
package com.jd.smartcloudmobilesdk.openapi;

import com.jd.smartcloudmobilesdk.net.RequestHelper;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.JsonArrayUtils;

import java.util.Map;

public class OpenApiManager {
    public static void post(String method, String content, ResponseCallback responseCallback) {
        RequestHelper.sendPost("https://api.example/endpoint", method, content, responseCallback);
    }

    public static void post(String method, Map<String, Object> param, ResponseCallback responseCallback) {
        RequestHelper.sendPost("https://api.example/endpoint", method, JsonArrayUtils.toJson(param), responseCallback);
    }

    public static void post(String method, ResponseCallback responseCallback) {
        RequestHelper.sendPost("https://api.example/endpoint", method, "", responseCallback);
    }
}
