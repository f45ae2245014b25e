/*
 * Typed wrappers around SharedPreferences. saveToLocal writes one value into a named preferences
 * file, or into the app's default file when no name is given, and getFromLocal reads it back with
 * a fallback default. With a null context, saveToLocal returns early and getFromLocal returns the
 * default.
 */
package com.zentaria.mateapp.iot.uitls;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class SpUtils {
    /**
     * 本地存储
     *
     * @param context 上下文信息
     * @param valueTag SharePreference 名称
     * @param key key
     * @param value 内容value
     */
    public static <T> void saveToLocal(Context context, String valueTag, String key, T value) {
        SharedPreferences preferences;
        if (context == null) {
            return;
        }
        if (valueTag == null) {
            preferences = getDefaultSharedPreferences(context);
        } else {
            // Mode 0 is MODE_PRIVATE, so the file is readable only by this app.
            preferences = context.getSharedPreferences(valueTag, 0);
        }

        if (preferences == null) {
            return;
        }

        // Only Boolean, String, Integer, Float and Long values are written; a null or any other
        // type, such as Double, is dropped without error. Each write uses apply, which saves to
        // disk asynchronously.
        if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof String) {
            preferences.edit().putString(key, (String) value).apply();
        } else if (value instanceof Integer) {
            preferences.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Float) {
            preferences.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Long) {
            preferences.edit().putLong(key, (Long) value).apply();
        }
    }

    /**
     * 本地读取
     *
     * @param context 上下文信息
     * @param valueTag SharePreference 名称
     * @param key key
     * @param defaultValue 默认值
     */
    public static <T> T getFromLocal(Context context, String valueTag, String key, T defaultValue) {

        SharedPreferences preferences;
        if (context == null) {
            return defaultValue;
        }
        if (valueTag == null) {
            preferences = getDefaultSharedPreferences(context);
        } else {
            preferences = context.getSharedPreferences(valueTag, 0);
        }

        if (preferences == null) {
            return defaultValue;
        }
        // Reads through getAll so a stored value of any type can be returned. A missing key or
        // null entry yields defaultValue, for example when asking for "avatar" before anything was
        // saved.
        Map<String, ?> all = preferences.getAll();
        if (all == null) {
            return defaultValue;
        }
        if (all.get(key) == null) {
            return defaultValue;
        }
        return (T) all.get(key);
    }

    private static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
