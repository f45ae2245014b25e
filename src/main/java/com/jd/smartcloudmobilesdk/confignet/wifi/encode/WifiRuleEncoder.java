/*
 * Turns a JSON configuration into UTF-8 script bytes by choosing a builder from config_type. Rules
 * 1101 and 1105 to 1108 receive only ssid and pass, while 1102 to 1104 receive the whole JSON text
 * and parse it themselves. A parse error, a runtime exception from a builder, an unknown type or
 * an empty script all yield null.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 按产品的 config_type 选择编码规则，把 {ssid, pass, pro_uuid, config_type, mac_id} 编成一键配网脚本。
 * 没有对应规则或规则无法编码时返回 null
 */
public final class WifiRuleEncoder {

    public static byte[] encodeConfigJson(String json) {
        try {
            JSONObject config = new JSONObject(json);
            // optString returns an empty string for a missing key, so absent credentials reach the
            // builders as empty strings, not null.
            String ssid = config.optString("ssid");
            String pass = config.optString("pass");
            String script;
            // optInt gives 0 for a missing or non-numeric config_type, which falls through to the
            // default case.
            switch (config.optInt("config_type")) {
                case 1101:
                    script = PlainConfigBuilder.buildPlainCommands(ssid, pass);
                    break;
                case 1102:
                    script = EncryptedConfigBuilder.buildFromJson(json);
                    break;
                case 1103:
                    script = JsonPayloadBuilder.buildFromJson(json);
                    break;
                case 1104:
                    script = LegacyConfigBuilder.buildLegacyFromJson(json);
                    break;
                case 1105:
                    script = MulticastFrameBuilder.buildMulticastCommands(ssid, pass);
                    break;
                case 1106:
                    script = KeyedFrameBuilder.buildKeyedCommands(ssid, pass);
                    break;
                case 1107:
                    script = CommandSequenceBuilder.encodeMessage(ssid, pass);
                    break;
                case 1108:
                    new ChunkEncoder(ssid, pass);
                    script = ChunkEncoder.buildCommands(ssid, pass);
                    break;
                default:
                    script = "";
                    break;
            }
            // If a builder returns null, this throws NullPointerException, which the catch below
            // turns into a null result as well.
            return script.isEmpty() ? null : script.getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
