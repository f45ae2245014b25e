/*
 * Packs three data bytes into a hex-written 239.x.y.z address, and encrypts blocks with AES for
 * the configuration scripts.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配网脚本的地址编码：数据放在 239.x.y.z 组播地址的后三段里，地址写成十六进制
 */
public final class WifiAddressCodec {

    public static String toHexIp(int second, int third, int fourth) {
        return Long.toHexString(ipToLong("239." + (second & 0xff) + "." + (third & 0xff) + "." + (fourth & 0xff)));
    }

    public static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            // Parts are not range-checked, and a non-numeric part throws NumberFormatException.
            value = (value << 8) + Long.parseLong(part);
        }
        return value;
    }

    /**
     * 以 AES（ECB，与 AesEncryptor 同一常量为密钥）加密 in 的前 keyLen 个字节到 out
     */
    public static void aesEncryptBlocks(int keyLen, byte[] in, byte[] out) {
        try {
            // With NoPadding, keyLen must be a multiple of 16 and out must have room for the
            // result; otherwise the cipher throws and the error is rethrown as
            // IllegalArgumentException.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("b70d22514ad70d51".getBytes(), "AES"));
            cipher.doFinal(in, 0, keyLen, out, 0);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
