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
                    // 读取但未使用的字段
                    wifiLan.optString("gateway");
                    wifiLan.optString("senderip");
                    wifiLan.optString("mask");
                    String s = wifiLan.optString("ssid");
                    wifiLan.optString("bssid");
                    String p = wifiLan.optString("pass");
                    wifiLan.optString("encryption");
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
    private static String buildJsonCommands(String ssid, String m) {
        String macStr = "0" + ssid;
        int index;
        String gateway = "";
        gateway += "T1=1,T2=1,T3=1,LocalPort=25000,Count=3" + "\r\n";
        gateway += WifiAddressCodec.toHexIp(101, 1, 1) + ":38000,0,1\r\n";
        gateway += WifiAddressCodec.toHexIp(101, 2, 1) + ":38000,0,1\r\n";
        gateway += WifiAddressCodec.toHexIp(101, 3, 1) + ":38000,0,1\r\n";
        gateway += WifiAddressCodec.toHexIp(101, 4, 1) + ":38000,0,1\r\n";
        gateway += WifiAddressCodec.toHexIp(101, 5, 1) + ":38000,0,1\r\n";

        index = 6;
        gateway += WifiAddressCodec.toHexIp(102, 6, macStr.getBytes().length + 5 + m.getBytes().length + 1) + ":38000,0,1\r\n";
        index++;
        int length = macStr.getBytes().length + 5 + m.getBytes().length + 1;

        length += 5;
        gateway += WifiAddressCodec.toHexIp(103, 7, 95) + ":38000,0,1\r\n";
        index++;

        gateway += WifiAddressCodec.toHexIp(111, 8, macStr.getBytes().length) + ":38000,0,1\r\n";
        index++;
        gateway += WifiAddressCodec.toHexIp(112, 9, m.getBytes().length) + ":38000,0,1\r\n";
        index++;
        gateway += WifiAddressCodec.toHexIp(113, 10, 10) + ":38000,0,1\r\n";
        index++;

        int sum = length + 95 + (macStr.getBytes().length + m.getBytes().length + 10);
        byte[] pass = macStr.getBytes();
        for (int i = 0; i < pass.length; i++) {
            gateway += WifiAddressCodec.toHexIp(114, i + 11, pass[i]) + ":38000,0,1\r\n";
            index++;
            sum += pass[i];
        }
        byte[] pass2 = m.getBytes();
        for (int i = 0; i < pass2.length; i++) {
            gateway += WifiAddressCodec.toHexIp(115, i + 11 + macStr.getBytes().length, pass2[i]) + ":38000,0,1\r\n";
            index++;
            sum += pass2[i];
        }
        gateway += WifiAddressCodec.toHexIp(126, index, sum & 0xff) + ":38000,0,1\r\n";
        return gateway;
    }
}
