package com.zentaria.mateapp.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the app's beans (inner classes included).
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
