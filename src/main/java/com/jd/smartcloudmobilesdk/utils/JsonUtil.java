/*
 * Null-tolerant emptiness check for an org.json array: true for null or for zero elements.
 */
package com.jd.smartcloudmobilesdk.utils;

import org.json.JSONArray;

public final class JsonUtil {

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
