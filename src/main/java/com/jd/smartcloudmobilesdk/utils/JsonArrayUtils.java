/*
 * Passes array emptiness to JsonUtil, where null or zero length counts as empty, and turns a map
 * into JSON text, with a null map giving {}.
 */
package com.jd.smartcloudmobilesdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public final class JsonArrayUtils {

    public static boolean isEmpty(JSONArray array) {
        return JsonUtil.isEmpty(array);
    }

    public static String toJson(Map<String, Object> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
