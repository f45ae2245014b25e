/*
 * Builds a provisioning script from JSON, AES-encrypting the password first with "0000" followed
 * by mac_id as the AesEncryptor password. pass and mac_id are always read from the top level. ssid
 * comes from the nested wifi object when version is non-empty, and from the top level otherwise.
 * buildEncryptedCommands writes one line per value to port 38000 through WifiAddressCodec.toHexIp.
 * The lines are five preamble lines, the length and size fields, the SSID bytes, the ciphertext
 * bytes and a final checksum byte.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AES加密配网构建器
 * 
 * 功能：以"0000"+mac_id为密钥AES加密密码后生成WiFi配网命令
 */
public final class EncryptedConfigBuilder {

    /**
     * 从JSON构建AES加密配网命令
     * 
     * @param jsonStr JSON格式的WiFi配置信息，包含ssid、pass、mac_id等
     * @return 配网命令字符串
     */
    public static String buildFromJson(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String version = obj.optString("version");
            String macId = obj.optString("mac_id");
            String pwd = obj.optString("pass");

            // 验证mac_id
            if (macId == null || "".equals(macId.trim())) {
                throw new IllegalArgumentException("mac_id不能为空");
            }

            // AES加密密码
            byte[] encryptedPwd;
            try {
                // Any encryption failure is also rethrown as IllegalArgumentException. Only a
                // JSONException is turned into an empty result.
                encryptedPwd = AesEncryptor.encryptAes("0000" + macId, pwd);
            } catch (Exception e) {
                throw new IllegalArgumentException("mac_id加密错误");
            }

            // A version without a wifi object gives an empty string.
            if (version != null && !"".equals(version)) {
                JSONObject wifiLan = obj.optJSONObject("wifi");
                if (wifiLan != null && !"".equals(wifiLan)) {
                    String ssid = wifiLan.optString("ssid");
                    return buildEncryptedCommands(ssid, encryptedPwd);
                }
                return "";
            }
            return buildEncryptedCommands(obj.optString("ssid"), encryptedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 构建加密配网命令
     */
    private static String buildEncryptedCommands(String ssid, byte[] encryptedPsw) {
        int index;
        String msg = "";
        msg += "T1=1,T2=1,T3=1,LocalPort=25000,Count=3" + "\r\n";
        msg += WifiAddressCodec.toHexIp(101, 1, 1) + ":38000,0,1\r\n";
        msg += WifiAddressCodec.toHexIp(101, 2, 1) + ":38000,0,1\r\n";
        msg += WifiAddressCodec.toHexIp(101, 3, 1) + ":38000,0,1\r\n";
        msg += WifiAddressCodec.toHexIp(101, 4, 1) + ":38000,0,1\r\n";
        msg += WifiAddressCodec.toHexIp(101, 5, 1) + ":38000,0,1\r\n";

        index = 6;
        // The length field is SSID bytes + 5 + ciphertext bytes + 1. For example, a 4-byte SSID
        // and a 16-byte ciphertext give 26.
        msg += WifiAddressCodec.toHexIp(102, 6, ssid.getBytes().length + 5 + encryptedPsw.length + 1) + ":38000,0,1\r\n";
        index++;
        // This is recomputed and raised by 5, to 31 in that example, and is used only in the
        // checksum below.
        int length = ssid.getBytes().length + 5 + encryptedPsw.length + 1;
        length += 5;
        msg += WifiAddressCodec.toHexIp(103, 7, 95) + ":38000,0,1\r\n";
        index++;

        msg += WifiAddressCodec.toHexIp(111, 8, ssid.getBytes().length) + ":38000,0,1\r\n";
        index++;
        msg += WifiAddressCodec.toHexIp(112, 9, encryptedPsw.length) + ":38000,0,1\r\n";
        index++;
        msg += WifiAddressCodec.toHexIp(113, 10, 10) + ":38000,0,1\r\n";
        index++;

        // In that example the checksum starts at 31 + 95 + (4 + 16 + 10) = 156. Java bytes are
        // signed, so each byte of 0x80 or above lowers the sum. Only the low 8 bits are sent.
        int sum = length + 95 + (ssid.getBytes().length + encryptedPsw.length + 10);
        byte[] ssidBytes = ssid.getBytes();
        for (int i = 0; i < ssidBytes.length; i++) {
            // SSID bytes take sequence numbers from 11, and the ciphertext bytes continue after
            // them. index tracks the count, so the checksum line gets 11 + SSID length +
            // ciphertext length.
            msg += WifiAddressCodec.toHexIp(114, i + 11, ssidBytes[i]) + ":38000,0,1\r\n";
            index++;
            sum += ssidBytes[i];
        }
        for (int i = 0; i < encryptedPsw.length; i++) {
            msg += WifiAddressCodec.toHexIp(115, i + 11 + ssid.getBytes().length, encryptedPsw[i]) + ":38000,0,1\r\n";
            index++;
            sum += encryptedPsw[i];
        }
        msg += WifiAddressCodec.toHexIp(126, index, sum & 0xff) + ":38000,0,1\r\n";
        return msg;
    }
}
