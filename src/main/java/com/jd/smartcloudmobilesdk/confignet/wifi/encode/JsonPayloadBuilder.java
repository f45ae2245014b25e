/*
 * Reads ssid and pass from JSON and builds a plaintext provisioning script. They come from the
 * nested wifi object when version is non-empty, and from the top level otherwise. The SSID gets a
 * "0" prefix first, so every SSID count and byte includes that extra character. Each value becomes
 * one line to port 38000 through WifiAddressCodec.toHexIp: five preamble lines, the length and
 * size fields, the SSID bytes, the password bytes and a checksum. Malformed JSON, or a version
 * without a wifi object, gives an empty string.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON配网命令构建器
 * 
 * 功能：将带"0"前缀的SSID和密码编码为配网命令
 */
public final class JsonPayloadBuilder {

    /**
     * 从JSON构建配网命令
     * 
     * @param jsonStr JSON格式的WiFi配置信息
     * @return 配网命令字符串
     */
    public static String buildFromJson(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String version = obj.optString("version");
            if (version != null && !"".equals(version)) {
                JSONObject wifiLan = obj.optJSONObject("wifi");
                if (wifiLan != null && !"".equals(wifiLan)) {
                    String s = wifiLan.optString("ssid");
                    String p = wifiLan.optString("pass");
                    return buildJsonCommands(s, p);
                }
                return "";
            }
            return buildJsonCommands(obj.optString("ssid"), obj.optString("pass"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 构建JSON配网命令
     */
    private static String buildJsonCommands(String ssid, String pwd) {
        // The prefix adds one byte, so "home" is sent as "0home", which is 5 bytes.
        String prefixedSsid = "0" + ssid;
        int index;
        String script = "";
        script += "T1=1,T2=1,T3=1,LocalPort=25000,Count=3" + "\r\n";
        script += WifiAddressCodec.toHexIp(101, 1, 1) + ":38000,0,1\r\n";
        script += WifiAddressCodec.toHexIp(101, 2, 1) + ":38000,0,1\r\n";
        script += WifiAddressCodec.toHexIp(101, 3, 1) + ":38000,0,1\r\n";
        script += WifiAddressCodec.toHexIp(101, 4, 1) + ":38000,0,1\r\n";
        script += WifiAddressCodec.toHexIp(101, 5, 1) + ":38000,0,1\r\n";

        index = 6;
        // The length field is prefixed SSID bytes + 5 + password bytes + 1. For example, "0home"
        // with an 8-byte password gives 19.
        script += WifiAddressCodec.toHexIp(102, 6, prefixedSsid.getBytes().length + 5 + pwd.getBytes().length + 1) + ":38000,0,1\r\n";
        index++;
        int length = prefixedSsid.getBytes().length + 5 + pwd.getBytes().length + 1;

        // This becomes 24 in that example, and from here it only feeds the checksum.
        length += 5;
        script += WifiAddressCodec.toHexIp(103, 7, 95) + ":38000,0,1\r\n";
        index++;

        script += WifiAddressCodec.toHexIp(111, 8, prefixedSsid.getBytes().length) + ":38000,0,1\r\n";
        index++;
        script += WifiAddressCodec.toHexIp(112, 9, pwd.getBytes().length) + ":38000,0,1\r\n";
        index++;
        script += WifiAddressCodec.toHexIp(113, 10, 10) + ":38000,0,1\r\n";
        index++;

        // In that example the sum starts at 24 + 95 + (5 + 8 + 10) = 142 and then adds each signed
        // byte. The last line sends sum & 0xff.
        int sum = length + 95 + (prefixedSsid.getBytes().length + pwd.getBytes().length + 10);
        byte[] ssidBytes = prefixedSsid.getBytes();
        for (int i = 0; i < ssidBytes.length; i++) {
            script += WifiAddressCodec.toHexIp(114, i + 11, ssidBytes[i]) + ":38000,0,1\r\n";
            index++;
            sum += ssidBytes[i];
        }
        byte[] pwdBytes = pwd.getBytes();
        for (int i = 0; i < pwdBytes.length; i++) {
            // Password sequence numbers follow the prefixed SSID's, so with "0home" the first
            // password byte is number 16.
            script += WifiAddressCodec.toHexIp(115, i + 11 + prefixedSsid.getBytes().length, pwdBytes[i]) + ":38000,0,1\r\n";
            index++;
            sum += pwdBytes[i];
        }
        script += WifiAddressCodec.toHexIp(126, index, sum & 0xff) + ":38000,0,1\r\n";
        return script;
    }
}
