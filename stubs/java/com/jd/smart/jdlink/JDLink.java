/*
 * Stand-in for the jdlink native library (not the vendor's code): the phone's side of the device LAN,
 * with one simulated LAN behind it. cmd 2 (scan) lists its devices: a device being set up (a scan with
 * no "status") is always there for the product asked for, and each sub-device a gateway was given joins;
 * cmd 3 writes a device's activation keys (the local key must be the access key's MD5); cmd 6 adds a
 * sub-device to the gateway with the given feed id. One-step configuration checks the script it is given
 * and takes a round's time; nothing is sent.
 */
package com.jd.smart.jdlink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class JDLink {
    private static final JDLink INSTANCE = new JDLink();
    /** The simulated LAN's devices by MAC. */
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    public static JDLink getInstance() {
        return INSTANCE;
    }

    public static JDLink a() {
        return INSTANCE;
    }

    public synchronized String joylink2_cmd_exec(String command) {
        try {
            JSONObject cmd = new JSONObject(command);
            switch (cmd.optInt("cmd")) {
                case 2:
                    return scan(cmd);
                case 3:
                    return write(cmd.getJSONObject("device").optString("mac"), cmd.getJSONObject("data"));
                case 6:
                    return addSubDevice(cmd.getJSONObject("device").optString("feedid"), cmd.getJSONObject("data"));
                default:
                    return reply("-1", "unknown cmd " + cmd.opt("cmd")).toString();
            }
        } catch (JSONException e) {
            return "{\"code\":\"-1\",\"msg\":" + JSONObject.quote(e.getMessage()) + "}";
        }
    }

    public void joylink2_log_switch(int flag) {
    }

    /** Checks a one-step script (a "T1=..." header, then "hexaddr:port,a|0,n" lines): 0 if sound, else -1. */
    public int joylink2_onestep_config(byte[] script, int length) {
        String[] lines = new String(script, 0, length, StandardCharsets.UTF_8).split("\r\n");
        boolean sound = lines.length > 1 && lines[0].startsWith("T1=");
        for (int i = 1; sound && i < lines.length; i++) {
            sound = lines[i].matches("[0-9a-f]{1,8}:\\d+,[a0],-?\\d+");
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sound ? 0 : -1;
    }

    public String joylink2_get_version() {
        return "stand-in";
    }

    private String scan(JSONObject cmd) throws JSONException {
        String productUuid = cmd.optString("productuuid");
        JSONObject idt = cmd.optJSONObject("idt");
        if (!cmd.has("status") && !productUuid.isEmpty() && find("productuuid", productUuid) == null) {
            String hash = md5(productUuid).toUpperCase();
            String mac = "AC";
            for (int i = 0; i < 10; i += 2) {
                mac += ":" + hash.substring(i, i + 2);
            }
            devices.put(mac, device(mac, productUuid, 0, ""));
        }
        String appRand = idt == null ? "" : idt.optString("app_rand");
        JSONArray list = new JSONArray();
        for (JSONObject device : devices.values()) {
            String key = device.getString("devkey");
            list.put(new JSONObject(device.toString()).put("d_idt", new JSONObject().put("t", 1).put("d_p", key)
                    .put("d_s", md5(key + appRand))));
        }
        return new JSONObject().put("code", "0").put("device", list).toString();
    }

    private String write(String mac, JSONObject data) throws JSONException {
        JSONObject device = devices.get(mac);
        if (device == null) {
            return reply("4", "no device " + mac).toString();
        }
        if (!md5(data.optString("accesskey")).equals(data.optString("localkey"))) {
            return reply("2", "the local key does not fit the access key").toString();
        }
        device.put("feedid", data.optString("feedid")).put("accesskey", data.optString("accesskey"))
                .put("localkey", data.optString("localkey"));
        return reply("0", "success").put("mac", mac).put("productuuid", device.getString("productuuid")).toString();
    }

    private String addSubDevice(String gatewayFeedId, JSONObject data) throws JSONException {
        JSONObject gateway = gatewayFeedId.isEmpty() ? null : find("feedid", gatewayFeedId);
        if (gateway == null) {
            return reply("4", "no gateway " + gatewayFeedId).toString();
        }
        String mac = data.optString("mac");
        if (devices.containsKey(mac)) {
            return reply("1", "already added").toString();
        }
        JSONObject device = device(mac, data.optString("productuuid"), 2, gateway.getString("mac"));
        devices.put(mac, device.put("protocol", data.optInt("protocol")));
        return reply("0", "success").toString();
    }

    private static JSONObject device(String mac, String productUuid, int type, String parentMac) throws JSONException {
        return new JSONObject().put("version", 1).put("mac", mac).put("ip", "127.0.0.1").put("port", 4320)
                .put("feedid", "").put("productuuid", productUuid).put("devkey", md5(mac)).put("lancon", 1)
                .put("trantype", 1).put("devtype", type).put("protocol", 1).put("parentmac", parentMac).put("state", 1);
    }

    private JSONObject find(String key, String value) {
        for (JSONObject device : devices.values()) {
            if (value.equals(device.optString(key))) {
                return device;
            }
        }
        return null;
    }

    private static JSONObject reply(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
