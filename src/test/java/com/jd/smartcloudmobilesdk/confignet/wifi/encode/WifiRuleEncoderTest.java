package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The config type chooses the encoding rule; a rule that cannot encode, or no rule, gives null. */
@RunWith(RobolectricTestRunner.class)
public class WifiRuleEncoderTest {

    private static String encode(int type, String mac) throws Exception {
        return encode(type, mac, "home");
    }

    private static String encode(int type, String mac, String ssid) throws Exception {
        JSONObject json = new JSONObject().put("ssid", ssid).put("pass", "secret").put("pro_uuid", "FWASUB")
                .put("config_type", type);
        if (mac != null) {
            json.put("mac_id", mac);
        }
        byte[] script = WifiRuleEncoder.encodeConfigJson(json.toString());
        return script == null ? null : new String(script, StandardCharsets.UTF_8);
    }

    @Test
    public void eachTypeHasItsRule() throws Exception {
        String plain = encode(1101, null);
        assertTrue(plain, plain.startsWith("T1=1,T2=1,T3=1,LocalPort=25000,Count=3\r\n"));
        // The first data line carries 239.101.1.1 as hex; the SSID's first byte 'h' follows at 239.114.11.104.
        assertTrue(plain.contains("ef650101:38000,0,1\r\n"));
        assertTrue(plain.contains("ef720b68:38000,0,1\r\n"));
        assertTrue(encode(1108, null).startsWith("T1=5,T2=5,T3=5,LocalPort=27101,Count=3\r\nffffffff:8001,a,1\r\n"));
        assertTrue(encode(1105, null).startsWith("T1=1,T2=2,T3=5,LocalPort=8080"));
        assertTrue(encode(1102, "AC:DE:48:00:11:22").startsWith("T1=1,T2=1,T3=1,LocalPort=25000"));
        assertNull("the encrypted rule needs the device MAC", encode(1102, null));
        assertNull("no rule for this type", encode(1199, null));
    }

    @Test
    public void aChineseSsidKeepsEachByteInItsOwnAddress() throws Exception {
        // 家 is E5 AE B6 in UTF-8; its first byte follows the SSID marker as 229.1.2.229.
        assertTrue(encode(1105, null, "家").contains("e50102e5:8080,0,40\r\n"));
    }
}
