/*
 * Computes one-byte checksums over the first len bytes by adding or XORing signed bytes and
 * keeping the low 8 bits; a len above data.length throws.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

/**
 * 配网数据的校验：前 len 个字节的和、异或
 */
public final class Checksum {

    public static byte sum(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i];
        }
        // Signed addition still gives the right low byte, e.g. bytes 0xFF and 0x02 are -1 + 2 = 1.
        return (byte) sum;
    }

    public static byte xorSum(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum ^= data[i];
        }
        return (byte) sum;
    }
}
