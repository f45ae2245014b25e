/*
 * Wraps an API call as a signed POST whose JSON body has two keys, e.g. method m and content {}
 * give {"method":"m","json":"{}"}, with content sent as a string.
 */
package com.jd.smartcloudmobilesdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 开放接口请求：method 为接口名，content 为 JSON 参数
 */
public final class RequestHelper {

    public static void sendPost(String url, String method, String content, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("json", content);
        RequestDispatcher.postParams(true, url, params, callback);
    }
}
