/*
 * Part of the app's back-end stand-in (AppServer): the smart-home calls of the app. The app
 * server's JD part (JDSmart/...: linking a JD account with the code of its sign-in page, the token and
 * profile, device registration, unlinking) keeps one link per user. The Blink and Sharp device clouds are
 * plain stand-ins answering from what they were sent: Blink gives a token per telephone number and lists
 * the Sharp bindings of that number; the Sharp cloud binds, unbinds and reports a device online unless the
 * setting standin.sharp.offline (device ids, comma separated) says it is unplugged.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class IotApi {

    static final String NOT_LINKED = "此用户未关联京东账号。";
    /** The purifier models the Sharp cloud binds. */
    private static final String[] MODELS = {"FPCH70", "FPWH70", "FPBU40"};
    /** JD links by user id: access_token, avatar, user_nick. */
    private static final Map<String, JSONObject> links = new ConcurrentHashMap<>();
    /** Sharp bindings by device id: model, deviceName, userOpenId. */
    private static final Map<String, JSONObject> bindings = new ConcurrentHashMap<>();

    static void routes(final Map<String, AppServer.Route> routes) {
        routes.put("JDSmart/account/auth", (call, body) -> link(routes, body));
        routes.put("JDSmart/release", (call, body) -> links.remove(body.optString("userId")) == null
                ? jd("1", "解绑失败", NOT_LINKED) : jd("0", "ok", "解绑成功"));
        final AppServer.Route other = routes.get("JDSmart/common");
        routes.put("JDSmart/common", (call, body) -> !body.optString("method").equals("jd.smart.open.alpha.device.register")
                ? (other != null ? other.answer(call, body) : jd("1", "unknown method", "Server Error")) : register(body));
        for (JSONObject account : AppServer.accounts.values()) {
            userRoutes(routes, account.optString("userId"));
        }
        StandIns.register(IotApi::blink, "www.iot-service.example");
        StandIns.register(IotApi::sharp, "shcloud.sharp.cn");
    }

    /** The JD link of a user (access_token, avatar, user_nick), or null. */
    static JSONObject link(String userId) {
        return links.get(userId);
    }

    /** The token and profile calls name the user in their path. */
    private static void userRoutes(Map<String, AppServer.Route> routes, final String userId) {
        routes.put("JDSmart/token/" + userId, (call, body) -> links.containsKey(userId)
                ? jd("0", "ok", links.get(userId).getString("access_token")) : jd("1", "获取token失败", NOT_LINKED));
        routes.put("JDSmart/info/" + userId, (call, body) -> {
            JSONObject link = links.get(userId);
            return link == null ? jd("1", "获取用户信息失败", NOT_LINKED) : jd("0", "ok",
                    new JSONObject().put("avatar", link.getString("avatar")).put("userNick", link.getString("user_nick")));
        });
    }

    /** Links the JD account whose sign-in page gave the code; the user keeps one access token. */
    private static Object link(Map<String, AppServer.Route> routes, JSONObject body) throws JSONException {
        String userId = body.optString("userId");
        JSONObject account = account(userId);
        if (account == null || body.optString("code").isEmpty()) {
            return jd("1", "授权失败", "Server Error");
        }
        userRoutes(routes, userId);
        String tel = account.getString("tel");
        JSONObject link = new JSONObject().put("access_token", DeviceCloud.issue("jd:" + userId))
                .put("avatar", "https://open.platform.example/avatar/" + userId + ".png")
                .put("user_nick", "jd_" + tel.substring(tel.length() - 4));
        links.put(userId, link);
        return jd("0", "ok", link);
    }

    private static Object register(JSONObject body) throws JSONException {
        if (!links.containsKey(body.optString("userId"))) {
            return jd("1", "注册失败", NOT_LINKED);
        }
        JSONObject param = new JSONObject(body.optString("paramJson", "{}"));
        if (param.optString("device_id").isEmpty()) {
            return jd("1", "注册失败", "device_id is required");
        }
        JSONObject response = new JSONObject().put("code", "0").put("device_id", param.getString("device_id"));
        return jd("0", "ok", new JSONObject().put("jd_smart_open_alpha_device_register_response", response).toString());
    }

    private static JSONObject account(String userId) {
        for (JSONObject account : AppServer.accounts.values()) {
            if (!userId.isEmpty() && userId.equals(account.optString("userId"))) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject jd(String code, String info, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("info", info).put("data", data);
    }

    /** Blink: a token per telephone number of the app's accounts; the user's Sharp devices; the bind poll; renaming. */
    private static StandIns.Reply blink(StandIns.Call call) throws java.io.IOException {
        try {
            JSONObject body = new JSONObject(call.body.trim().isEmpty() ? "{}" : call.body);
            String path = call.path.substring(call.path.indexOf("/service/") + 9);
            switch (path) {
                case "V1/user/token": {
                    String tel = body.optString("tel");
                    return !AppServer.accounts.containsKey(tel) ? blinkReply("1", "unknown user", null)
                            : blinkReply("0", "ok", new JSONObject().put("token", blinkToken(tel)).put("userId", "b" + tel));
                }
                case "V4/user_device/select": {
                    String tel = blinkUser(body);
                    if (tel == null) {
                        return blinkReply("1", "token invalid", null);
                    }
                    JSONArray list = new JSONArray();
                    for (Map.Entry<String, JSONObject> each : bindings.entrySet()) {
                        JSONObject binding = each.getValue();
                        if (tel.equals(binding.getString("userOpenId"))) {
                            list.put(new JSONObject().put("model", binding.getString("model"))
                                    .put("deviceName", binding.getString("deviceName")).put("deviceId", each.getKey()));
                        }
                    }
                    return blinkReply("0", "ok", new JSONObject().put("ListUdNwifiVo", list));
                }
                case "V1/user_device/bind/select": {
                    JSONObject binding = bindings.get(body.optString("device_id"));
                    String tel = body.optString("user_openid");
                    if (binding != null && !tel.equals(binding.getString("userOpenId"))) {
                        return blinkReply("1", "bound to another user", null);
                    }
                    return blinkReply("0", "ok", binding == null ? new JSONObject()
                            : new JSONObject().put("user_openid", tel).put("device_id", body.optString("device_id")));
                }
                case "V1/user_device/updateDeviceName": {
                    String tel = blinkUser(body);
                    JSONObject binding = bindings.get(body.optString("deviceId"));
                    if (tel == null || binding == null || !tel.equals(binding.getString("userOpenId"))
                            || body.optString("deviceName").trim().isEmpty()) {
                        return blinkReply("1", "not renamed", null);
                    }
                    binding.put("deviceName", body.getString("deviceName"));
                    return blinkReply("0", "ok", null);
                }
                default:
                    return null;
            }
        } catch (JSONException e) {
            return new StandIns.Reply(400, "text/plain", e.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private static String blinkToken(String tel) {
        return DeviceCloud.md5("blink:" + tel);
    }

    /** The telephone number whose Blink user id and token the request carries, or null. */
    private static String blinkUser(JSONObject body) {
        String tel = body.optString("userId").replaceFirst("^b", "");
        return AppServer.accounts.containsKey(tel) && blinkToken(tel).equals(body.optString("token")) ? tel : null;
    }

    private static StandIns.Reply blinkReply(String code, String info, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", code).put("info", info);
        return StandIns.Reply.json(data == null ? reply : reply.put("data", data));
    }

    /** Sharp: binds a purifier (one user each), unbinds it, reports its status. */
    private static StandIns.Reply sharp(StandIns.Call call) throws java.io.IOException {
        try {
            JSONObject body = new JSONObject(call.body.trim().isEmpty() ? "{}" : call.body);
            if (!call.path.startsWith("/queen2/device/")) {
                return null;
            }
            if (call.param("access_token") == null || call.param("access_token").isEmpty()) {
                return sharpReply("40001", "access_token is required", null);
            }
            String deviceId = body.optString("deviceId");
            String user = body.optString("userOpenId");
            JSONObject binding = bindings.get(deviceId);
            switch (call.path.substring(15).replaceAll("/$", "")) {
                case "bind":
                    if (deviceId.isEmpty() || user.isEmpty() || !Arrays.asList(MODELS).contains(body.optString("deviceType"))) {
                        return sharpReply("40002", "no such device " + body.optString("deviceType") + " " + deviceId, null);
                    }
                    if (binding != null && !user.equals(binding.getString("userOpenId"))) {
                        return sharpReply("40003", "the device is bound to another user", null);
                    }
                    bindings.put(deviceId, new JSONObject().put("model", body.getString("deviceType")).put("userOpenId", user)
                            .put("deviceName", binding != null ? binding.getString("deviceName") : "空气净化器 " + body.getString("deviceType")));
                    return sharpReply("0", "ok", null);
                case "unbind":
                    if (binding == null || !user.equals(binding.getString("userOpenId"))) {
                        return sharpReply("40004", "the device is not bound to " + user, null);
                    }
                    bindings.remove(deviceId);
                    return sharpReply("0", "ok", null);
                case "devicestatus/get": {
                    boolean online = binding != null && user.equals(binding.getString("userOpenId"))
                            && !Arrays.asList(System.getProperty("standin.sharp.offline", "").split(",")).contains(deviceId);
                    return sharpReply("0", "ok", new JSONObject().put("device_id", deviceId).put("device_status", online ? "1" : "0"));
                }
                default:
                    return null;
            }
        } catch (JSONException e) {
            return new StandIns.Reply(400, "text/plain", e.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private static StandIns.Reply sharpReply(String code, String message, JSONObject data) throws JSONException {
        return StandIns.Reply.json(new JSONObject().put("errcode", code).put("errmsg", message)
                .put("errdata", data == null ? new JSONObject() : data));
    }
}
