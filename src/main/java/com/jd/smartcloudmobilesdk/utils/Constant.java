/*
 * Holds compile-time constants: two environment flags, both false, and string keys named for
 * token, product UUID, device and feed values.
 */
package com.jd.smartcloudmobilesdk.utils;

public class Constant {
    public final static boolean IS_INNER = false;// 内网发布
    public final static boolean IS_DEVELOP = false;// 测试环境

    public static final String KEY_TOKEN = "token";
    public static final String KEY_PRODUCT_UUID = "product_uuid";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_MAC = "device_mac";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_FEED_ID = "feed_id";
}
