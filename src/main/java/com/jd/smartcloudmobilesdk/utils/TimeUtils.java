/*
 * Current local time formatted as yyyy-MM-dd HH:mm:ss, with a new formatter built on each call so
 * no formatter is shared between threads.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
