/*
 * Sends the password as bytes packed into 228.i.x.y addresses on port 12345. The SSID is only
 * length-checked and never sent. The padded password goes to WifiAddressCodec.aesEncryptBlocks
 * together with the key buffer, and the key bytes are then read two per address. The script opens
 * with four alternating address lines and closes by repeating the last data address.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

/**
 * 密钥组播帧构建器
 * 功能：对密码分块处理后进行组播配网
 */
public final class KeyedFrameBuilder {

    /**
     * 构建密钥组播帧命令
     * @param ssid WiFi名称（最大32字节）
     * @param pass WiFi密码（最大64字节）
     * @return 配网命令字符串
     */
    public static String buildKeyedCommands(String ssid, String pass) {
        // The limits count default-charset bytes. Oversize input throws rather than returning an
        // empty string.
        if (ssid.getBytes().length > 32) {
            throw new IllegalArgumentException("ssid不能大于32位");
        }
        if (pass.getBytes().length > 64) {
            throw new IllegalArgumentException("pass不能大于64位");
        }

        byte[] key = new byte[64];
        byte[] paddedPwd = new byte[64];
        byte[] pwdBytes = pass.getBytes();
        int keyLength = 32;
        // The password's byte length sets how many key bytes are sent: up to 16 bytes use 16, 17
        // to 32 use 32, and 33 to 64 use 64. For example, a 20-byte password uses 32.
        if (pass.getBytes().length > 32) {
            keyLength = 64;
        } else {
            if (pass.getBytes().length > 16) {
                keyLength = 32;
            } else {
                keyLength = 16;
            }
        }

        // The password is copied into a 64-byte zeroed buffer, so bytes past its length stay 0.
        for (int i = 0; i < pwdBytes.length; i++) {
            paddedPwd[i] = pwdBytes[i];
        }
        WifiAddressCodec.aesEncryptBlocks(keyLength, paddedPwd, key);
        String msg = "";

        String passadr = Long.toHexString(WifiAddressCodec.ipToLong("228.4.5.6"));
        String passadr1 = passadr + ":12345,0,20\r\n";
        String passadr2 = passadr + ":12345,0,2\r\n";
        msg = "T1=10,T2=10,T3=10,LocalPort=25001,Count=3" + "\r\n" + passadr1
                + passadr2 + passadr1 + passadr2;
        String adr = "";
        // keyLength/2 addresses each carry two key bytes, giving 8, 16 or 32 lines. Negative bytes
        // are shifted by 256 into 0..255, so the key bytes 0x12 and 0xF0 at i = 1 give
        // 228.1.18.240.
        for (int i = 1; i <= keyLength/2; i++) {
            int k = (i-1)*2;
            int hi = key[k];
            int lo = key[k + 1];
            if (key[k] < 0) {
                hi = key[k] + 256;
            }
            if (key[k + 1] < 0) {
                lo = key[k + 1] + 256;
            }

            adr = "228." + i + "." + hi + "." + lo;
            long k2 = WifiAddressCodec.ipToLong(adr);
            String ca = String.format("%s:%d,0,%d\r\n",
                    Long.toHexString(k2), 12345, 150);
            msg += ca;
        }
        // adr holds the last data address, because the loop always runs at least 8 times. That
        // address is sent once more, with 30 instead of 150 in the last field.
        String catt = String.format("%s:%d,0,%d\r\n",
                Long.toHexString(WifiAddressCodec.ipToLong(adr)), 12345, 30);
        msg += catt;
        return msg;
    }
}
