/*
 * decode and decrypt both use the Base64 DEFAULT flags, and decrypt adds no step beyond decoding.
 * encode uses NO_WRAP, so its output has no line breaks.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.util.Base64;

/**
 * 二维码内容与本地保存的 access_key 的 Base64 编解码
 */
public final class ByteCipher {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decrypt(String text) {
        return decode(text);
    }
}
