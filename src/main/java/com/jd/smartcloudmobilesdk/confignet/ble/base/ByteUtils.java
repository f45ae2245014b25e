/*
 * Byte-array helpers for the BLE frame code: concatenation, fixed-width packing and unpacking of
 * integers in either byte order, truncation of TLV values, and hex formatting.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import java.nio.ByteOrder;
import java.util.Arrays;

public final class ByteUtils {

    /**
     * 作为 TLV 的值：最多 255 字节
     */
    public static byte[] toValueBytes(byte[] data) {
        // Always returns a new array, even when the input already fits in 255 bytes.
        return Arrays.copyOf(data, Math.min(data.length, 255));
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static byte[] intToBytes(int value, int length, ByteOrder order) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            // Any order other than LITTLE_ENDIAN is treated as big-endian. Bits beyond length
            // bytes are dropped, e.g. 0x1234 with length 1 gives 0x34.
            int shift = 8 * (order == ByteOrder.LITTLE_ENDIAN ? i : length - 1 - i);
            out[i] = (byte) (value >> shift);
        }
        return out;
    }

    public static int bytesToInt(byte[] data, ByteOrder order) {
        int value = 0;
        for (int i = 0; i < data.length; i++) {
            int shift = 8 * (order == ByteOrder.LITTLE_ENDIAN ? i : data.length - 1 - i);
            // Each byte is masked before shifting so that negative bytes do not sign-extend; e.g.
            // {0x34, 0x12} in little-endian order gives 0x1234.
            value |= (data[i] & 0xff) << shift;
        }
        return value;
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Two uppercase hex digits per byte, e.g. {-1, 10} gives FF0A.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
