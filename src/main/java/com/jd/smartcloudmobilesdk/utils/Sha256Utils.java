/*
 * Decodes the input from hex pairs into bytes, hashes them with SHA-256, and returns 64 uppercase
 * hex characters. Null or empty input hashes zero bytes, and a hashing exception yields an empty
 * string.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Sha256Utils {

    public static String sha256Hex(final String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] src;
            if (TextUtils.isEmpty(s)) {
                src = new byte[0];
            } else {
                // Two characters make one byte, so an odd trailing character is dropped; "0A1F"
                // becomes bytes 0x0A and 0x1F.
                src = new byte[s.length() / 2];
                char[] chars = s.toCharArray();
                for (int i = 0; i < src.length; i++) {
                    src[i] = (byte) ((byte) "0123456789ABCDEF".indexOf(chars[i * 2]) << 4 | (byte) "0123456789ABCDEF".indexOf(chars[i * 2 + 1]));
                }
            }
            md.update(src);
            byte[] bs = md.digest();
            StringBuilder sb = new StringBuilder();
            if (bs != null && bs.length > 0) {
                for (final byte b : bs) {
                    final String s2 = Integer.toHexString(b & 0xFF);
                    // toHexString drops leading zeros, so 0x05 prints as 5 and gets a 0 in front.
                    if (s2.length() < 2) {
                        sb.append(0);
                    }
                    sb.append(s2.toUpperCase());
                }
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
