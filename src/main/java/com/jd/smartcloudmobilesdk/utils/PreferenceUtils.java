/*
 * Stores and reads single values in Android SharedPreferences. A null pref name selects the app's
 * default preferences; any other name opens that private file. putPreference picks the typed
 * setter from the value's runtime type, and getPreference returns the stored object cast to the
 * caller's type. A missing context, preferences or key makes getPreference return the given
 * default and putPreference do nothing.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public final class PreferenceUtils {

    public static <T> void putPreference(Context context, String pref, String key, T value) {
        if (context == null) {
            return;
        }
        SharedPreferences preference = pref == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        if (preference == null) {
            return;
        }

        // Only Boolean, String, Integer, Float and Long values are written; any other type, or
        // null, is skipped without error. apply commits asynchronously.
        if (Boolean.class.isInstance(value)) {
            preference.edit().putBoolean(key, (Boolean) value).apply();
        } else if (String.class.isInstance(value)) {
            preference.edit().putString(key, (String) value).apply();
        } else if (Integer.class.isInstance(value)) {
            preference.edit().putInt(key, (Integer) value).apply();
        } else if (Float.class.isInstance(value)) {
            preference.edit().putFloat(key, (Float) value).apply();
        } else if (Long.class.isInstance(value)) {
            preference.edit().putLong(key, (Long) value).apply();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context context, String pref, String key, T value) {
        if (context == null) {
            return value;
        }
        SharedPreferences preference = pref == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        if (preference == null) {
            return value;
        }
        Map<String, ?> all = preference.getAll();
        if (all == null) {
            return value;
        }
        // Reading through getAll avoids choosing a typed getter. The unchecked cast is not checked
        // here, so a stored type that differs from T throws ClassCastException where the caller
        // uses the result.
        Object obj = all.get(key);
        if (obj == null) {
            return value;
        } else {
            return (T) obj;
        }
    }
}
