/*
 * Reads ssid and pass from JSON and builds a plaintext script on port 28100. The values come from
 * the nested wifi object when version is non-empty, and from the top level otherwise. The lines
 * are five preamble lines, the two byte counts, the SSID bytes, the password bytes and a checksum,
 * each through WifiAddressCodec.toHexIp. Malformed JSON, or a version without a wifi object, gives
 * an empty string.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配网构建器
 * 
 * 功能：使用28100端口生成WiFi配网命令
 */
public final class LegacyConfigBuilder {

    /**
     * 从JSON构建配网命令
     * 
     * @param jsonStr JSON格式的WiFi配置信息
     * @return 配网命令字符串
     */
    public static String buildLegacyFromJson(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String version = obj.optString("version");

            if (version != null && !"".equals(version)) {
                JSONObject wifiLan = obj.optJSONObject("wifi");
                if (null == wifiLan || "".equals(wifiLan)) {
                    return "";
                }

                String ssid = wifiLan.optString("ssid");
                String pass = wifiLan.optString("pass");

                return buildLegacyCommands(ssid, pass);
            } else {
                String ssid = obj.optString("ssid");
                String pass = obj.optString("pass");
                return buildLegacyCommands(ssid, pass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 构建配网命令
     */
    private static String buildLegacyCommands(String ssid, String pwd) {
        int index;
        String script = "";
        script += "T1=1,T2=1,T3=1,LocalPort=25000,Count=3" + "\r\n";
        // Five preamble lines with value 0, at sequence numbers 1 to 5.
        script += WifiAddressCodec.toHexIp(118, 1, 0) + ":28100,0,1\r\n";
        script += WifiAddressCodec.toHexIp(118, 2, 0) + ":28100,0,1\r\n";
        script += WifiAddressCodec.toHexIp(118, 3, 0) + ":28100,0,1\r\n";
        script += WifiAddressCodec.toHexIp(118, 4, 0) + ":28100,0,1\r\n";
        script += WifiAddressCodec.toHexIp(118, 5, 0) + ":28100,0,1\r\n";

        index = 6;

        // The SSID and password byte counts go at sequence numbers 6 and 7. Unlike the port-38000
        // builders, there is no total-length field here.
        script += WifiAddressCodec.toHexIp(119, 6, ssid.getBytes().length) + ":28100,0,1\r\n";
        index++;
        script += WifiAddressCodec.toHexIp(119, 7, pwd.getBytes().length) + ":28100,0,1\r\n";
        index++;

        // For example, SSID "ab" and password "xy" give 10 + 4 + 97 + 98 + 120 + 121 = 450 after
        // the loops, which is sent as 450 & 0xff = 194.
        int sum = 0 + 10 + (ssid.getBytes().length + pwd.getBytes().length );
        byte[] ssidBytes = ssid.getBytes();
        for (int i = 0; i < ssidBytes.length; i++) {
            script += WifiAddressCodec.toHexIp(120, i + 8, ssidBytes[i]) + ":28100,0,1\r\n";
            index++;
            sum += ssidBytes[i];
        }
        byte[] pwdBytes = pwd.getBytes();
        for (int i = 0; i < pwdBytes.length; i++) {
            // Password bytes follow the SSID's at 8 + SSID length. index ends at 8 plus both
            // lengths, which becomes the checksum line's sequence number.
            script += WifiAddressCodec.toHexIp(121, i + 8 + ssid.getBytes().length, pwdBytes[i]) + ":28100,0,1\r\n";
            index++;
            sum += pwdBytes[i];
        }

        script += WifiAddressCodec.toHexIp(122, index, sum & 0xff) + ":28100,0,1\r\n";
        return script;
    }
}
