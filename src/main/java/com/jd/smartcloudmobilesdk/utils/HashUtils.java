/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters; a local key is
 * that same digest of the access key.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public final class HashUtils {

    public static String hash(String text) {
        try {
            // A null text throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps a negative byte into 0..255, so %02x always gives two digits, e.g.
                // -1 becomes ff and 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires MD5 and UTF-8 on every platform, so neither checked exception is
            // expected; both are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 设备本地密钥：与网关子设备一样取 accessKey 的摘要
     */
    public static String toLocalKey(String accessKey) {
        return hash(accessKey);
    }
}
