/*
 * Builds a provisioning script that sends the SSID and password as plain bytes, one line per value
 * to port 38000 through WifiAddressCodec.toHexIp. Five preamble lines come first, then the length
 * field, a fixed 95, the two byte counts and a fixed 10. After those come the SSID bytes, the
 * password bytes and a checksum byte. index tracks the sequence numbers, so the checksum line
 * follows the last password byte.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

/**
 * 明文配网构建器
 * 
 * 功能：以明文形式生成WiFi配网命令（不加密密码）
 */
public final class PlainConfigBuilder {

    /**
     * 构建明文配网命令
     * 
     * @param ssid WiFi名称
     * @param pass WiFi密码（明文）
     * @return 配网命令字符串
     */
    public static String buildPlainCommands(String ssid, String pass) {
        int index;
        String msg = "";
        msg += "T1=1,T2=1,T3=1,LocalPort=25000,Count=3" + "\r\n";
        msg += WifiAddressCodec.toHexIp(101, 1, 1) + ":38000,0,1\r\n";
        msg += WifiAddressCodec.toHexIp(101, 2, 1) + ":38000,0,1\r\n";
        msg += WifiAddressCodec.toHexIp(101, 3, 1) + ":38000,0,1\r\n";
        msg += WifiAddressCodec.toHexIp(101, 4, 1) + ":38000,0,1\r\n";
        msg += WifiAddressCodec.toHexIp(101, 5, 1) + ":38000,0,1\r\n";
        
        index = 6;
        // The length field is SSID bytes + 5 + password bytes + 1. For example, "home" and
        // "secret12" give 18.
        msg += WifiAddressCodec.toHexIp(102, 6, ssid.getBytes().length + 5 + pass.getBytes().length + 1) + ":38000,0,1\r\n";
        index++;
        
        int totalLength = ssid.getBytes().length + 5 + pass.getBytes().length + 1;
        // This is 23 in that example and is used only to seed the checksum.
        totalLength += 5;
        msg += WifiAddressCodec.toHexIp(103, 7, 95) + ":38000,0,1\r\n";
        index++;
        
        msg += WifiAddressCodec.toHexIp(111, 8, ssid.getBytes().length) + ":38000,0,1\r\n";
        index++;
        msg += WifiAddressCodec.toHexIp(112, 9, pass.getBytes().length) + ":38000,0,1\r\n";
        index++;
        msg += WifiAddressCodec.toHexIp(113, 10, 10) + ":38000,0,1\r\n";
        index++;
        
        // The seed is 23 + 95 + (4 + 8 + 10) = 140, and then each signed byte is added. Bytes of
        // 0x80 or more subtract, and only sum & 0xff is sent.
        int sum = totalLength + 95 + (ssid.getBytes().length + pass.getBytes().length + 10);
        byte[] bytes = ssid.getBytes();
        for (int k = 0; k < bytes.length; k++) {
            msg += WifiAddressCodec.toHexIp(114, k + 11, bytes[k]) + ":38000,0,1\r\n";
            index++;
            sum += bytes[k];
        }
        
        byte[] bytes1 = pass.getBytes();
        for (int n = 0; n < bytes1.length; n++) {
            // Password bytes continue after the SSID's at 11 + SSID length. For "home" the first
            // one is number 15, and the checksum line gets 11 + 4 + 8 = 23.
            msg += WifiAddressCodec.toHexIp(115, n + 11 + ssid.getBytes().length, bytes1[n]) + ":38000,0,1\r\n";
            index++;
            sum += bytes1[n];
        }
        
        msg += WifiAddressCodec.toHexIp(126, index, sum & 0xff) + ":38000,0,1\r\n";
        return msg;
    }
}
