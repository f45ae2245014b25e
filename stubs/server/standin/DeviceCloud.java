/*
 * Stand-in for the device clouds and the open platform that the bundled SDK talks to (not the vendors'
 * code): it answers from what each request carries. The app-key validation always refuses; the
 * certificate service cannot sign with the platform's private key, so it refuses too; the HTTP DNS
 * resolver answers every name it is asked for with this machine's address.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

final class DeviceCloud {

    static void register() {
        StandIns.register(DeviceCloud::answer, "open.platform.example", "api.acme.example", "203.0.113.10");
    }

    private static StandIns.Reply answer(StandIns.Call call) throws java.io.IOException {
        try {
            switch (call.path) {
                case "/validate/validateApp":
                    return StandIns.Reply.json(new JSONObject().put("code", 403)
                            .put("msg", "app key " + call.param("client_id") + " is not registered"));
                case "/c/service/getLastCertificateByDomainV2":
                    return error("1001", "no certificate for " + new JSONObject(call.body).optString("domain"));
                case "/105/d":
                    return resolve(call);
                default:
                    return null;
            }
        } catch (JSONException e) {
            return new StandIns.Reply(400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** HTTP DNS: checks the request's sign, then gives 127.0.0.1 for each name asked for. */
    private static StandIns.Reply resolve(StandIns.Call call) throws JSONException {
        String names = call.param("dn");
        String sign = md5(names + "-YOUR_HTTPDNS_SECRET-" + call.param("t"));
        if (names == null || !sign.equals(call.param("s"))) {
            return new StandIns.Reply(403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray answer = new JSONArray();
        for (String name : names.split(",")) {
            answer.put(new JSONObject().put("host", name).put("ip", "127.0.0.1").put("ttl", 300));
        }
        return StandIns.Reply.json(answer);
    }

    static StandIns.Reply error(String code, String info) throws JSONException {
        return StandIns.Reply.json(new JSONObject().put("status", "-1")
                .put("error", new JSONObject().put("errorCode", code).put("errorInfo", info)));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
