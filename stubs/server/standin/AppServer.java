/*
 * Stand-in for the app's own back end (not the product's server): every http://...example host the app
 * names, and the file server at the fixed address, whose pictures are one placeholder. Real logic over an
 * in-memory store seeded from the data files in stubs/server/seed/. Requests are routed by the end of their
 * path (the AppUrl path), whatever the base the caller used; the routes of each area are in AccountApi,
 * RobotApi, MallApi and IotApi.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AppServer {

    private static final String[] HOSTS = {"api.example:8890", "api.example:8986", "api.example:8987",
            "api.service.example:8987", "app-server.example:8890", "app-server.example:8986", "app-server.example:80",
            "banner.mall.example:8986", "collection.example:8890", "dance-api.example:8986", "dance.example:8986",
            "data.mall.example:8890", "device-service.example:8986", "dh.example:8890", "dh.mateapp.example:8890",
            "dh.robot-service.example:8890", "expression-server.example:8890", "file-server.example:8314",
            "file.app-server.example:8856", "file.example:8314", "file.robot-service.example:8314",
            "file.robot.example:8314", "files.example:8314", "files.example:8856", "images.example:8314",
            "mall-api.example:8890", "mall.example:8890", "mall.service.example:8890", "mate-api.example:8890",
            "mate-server.example:8890", "media.example:8986", "nlp.service.example:8890",
            "qmate.app-server.example:8986", "qmate.example:8986", "server.example:8986", "service.example:8986",
            "user.example:8890", "version.example:8986", "video.example:8986", "warranty-server.example:8986"};

    /** One handler per AppUrl path; the body is the request's JSON (empty for a GET). */
    interface Route {
        Object answer(StandIns.Call call, JSONObject body) throws JSONException;
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();

    /** An account: tel, password, userId, dwUserId, nickName, userPic. */
    static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();

    static void register() throws IOException {
        for (JSONObject account : items(seed("accounts"), "accounts")) {
            accounts.put(account.optString("tel"), account);
        }
        routes.put("time/systemcurrenttime/get", (call, body) -> qmate("0", "ok",
                new JSONObject().put("timestamp", System.currentTimeMillis())));
        routes.put("XFAccount/login", AppServer::login);
        routes.put("XFAccount/registeQQ", (call, body) -> qmate("0", "registered " + body.optString("userId"), ""));
        routes.put("XFAccount/usrSig", (call, body) -> body.optString("user_ID").isEmpty()
                ? qmate("1", "no user_ID", "")
                : qmate("0", "ok", DeviceCloud.md5("sig:" + body.optString("user_ID") + ":" + System.nanoTime())));
        AccountApi.routes(routes);
        RobotApi.routes(routes);
        ControlApi.routes(routes);
        MallApi.routes(routes);
        IotApi.routes(routes);
        StandIns.register(AppServer::answer, HOSTS);
        // The file server at the fixed address (reached through the proxy setting): its pictures, such as
        // the MeiTuan icon, are one placeholder.
        StandIns.register(call -> call.path.startsWith("/group1/") ? StandIns.Reply.picture("meituan.png") : null,
                "203.0.113.10:8514");
    }

    /** A data file of stubs/server/seed/. */
    static JSONObject seed(String name) throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed/" + name + ".json")),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("stubs/server/seed/" + name + ".json", e);
        }
    }

    /** The objects of an array member. */
    static List<JSONObject> items(JSONObject object, String name) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = object.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    private static StandIns.Reply answer(StandIns.Call call) {
        Route route = null;
        String matched = "";
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (call.path.endsWith("/" + key) && key.length() > matched.length()) {
                route = entry.getValue();
                matched = key;
            }
        }
        if (route == null) {
            return null;
        }
        try {
            String text = call.body.trim();
            Object reply = route.answer(call, text.startsWith("{") ? new JSONObject(text) : new JSONObject());
            return reply instanceof StandIns.Reply ? (StandIns.Reply) reply : StandIns.Reply.json(reply);
        } catch (JSONException e) {
            return new StandIns.Reply(400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The :8986 servers' reply: statuscode, statusinfo, statusdata. */
    static JSONObject qmate(String code, String info, Object data) throws JSONException {
        return new JSONObject().put("statuscode", code).put("statusinfo", info).put("statusdata", data);
    }

    /** The :8890 interfaces' reply: code, info. */
    static JSONObject iface(String code, String info) throws JSONException {
        return new JSONObject().put("code", code).put("info", info);
    }

    private static Object login(StandIns.Call call, JSONObject body) throws JSONException {
        JSONObject account = accounts.get(body.optString("tel"));
        if (account == null) {
            return qmate("2", "账号不存在", "");
        }
        if (!account.getString("password").equals(body.optString("user_Password"))) {
            return qmate("1", "密码错误", "");
        }
        return qmate("0", "登录成功", "").put("userid", account.getString("userId"))
                .put("dwUserId", account.getInt("dwUserId")).put("userPic", account.optString("userPic"))
                .put("nickName", account.optString("nickName"));
    }
}
