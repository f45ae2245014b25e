/*
 * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone into epoch milliseconds,
 * and returns 0 when parsing fails.
 */
package com.zentaria.mateapp.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    private static final String TAG = "DateUtil";

    public static long getLongTimeFromString(String str) {
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd " +
                "HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date date = getDateFromString(str, dateFormat);
        // For example, "1970-01-01 08:00:00" in a UTC+8 zone gives 0, the same value a parse
        // failure returns.
        return date != null ? date.getTime() : 0L;
    }

    private static Date getDateFromString(String str, SimpleDateFormat
            dateFormat) {
        Date date = null;
        try {
            // parse reads from the start of the string and ignores trailing text, and only
            // ParseException is caught here.
            date = dateFormat.parse(str);
        } catch (ParseException e) {
            Log.e(TAG, "getDateFromString() parse failed");
        }
        return date;
    }
}
