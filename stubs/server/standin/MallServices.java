/*
 * Part of the app's back-end stand-in (AppServer, beside MallApi): the robot's JD skills as the app server
 * relays them (JDSmart/common: skill details, the shopping settings and the JD account's addresses; the JD
 * home-control switch), for a user whose JD account is linked (IotApi), and the MeiTuan service (switch and
 * delivery addresses), per user. JD's picture host (img30.360buyimg.com) serves one placeholder.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-user settings and delivery addresses in static memory and registers handlers that read
 * and change them. `routes` must run first: it stores the app route map that `user` writes to,
 * loads the seeded addresses, registers every handler, and calls `user` for each known account so
 * each gets its own state route. The skill handler turns away unknown accounts and unlinked users
 * before it switches on the method name, and it returns results as JSON text inside a `data`
 * field. Adding an address through the route is refused once the user has five. The user's first
 * address is marked as the default, `setDefault` moves that mark, and deleting the default passes
 * the mark to the first remaining address.
 */
final class MallServices {

    private static final int MAX_ADDRESSES = 5;

    /** Per user: the shopping switch (1 on, 2 off) and address, the home-control switch, MeiTuan's switch. */
    private static final Map<String, JSONObject> settings = new HashMap<>();
    private static final List<JSONObject> addresses = new ArrayList<>();
    private static int nextAddress = 1;

    private static Map<String, AppServer.Route> appRoutes;

    static void routes(Map<String, AppServer.Route> routes, Map<String, AppServer.Route> appRoutes)
            throws IOException {
        MallServices.appRoutes = appRoutes;
        try {
            JSONObject users = MallApi.seed.getJSONObject("users");
            for (String userId : MallApi.names(users)) {
                for (JSONObject address : AppServer.items(users.getJSONObject(userId), "meituan")) {
                    add(userId, address);
                }
            }
        } catch (JSONException e) {
            throw new IOException("stubs/server/seed/mall.json", e);
        }
        routes.put("JDSmart/common", MallServices::jd);
        StandIns.register(call -> call.path.endsWith(".png") ? StandIns.Reply.picture("jd.png") : null,
                "img30.360buyimg.com");
        routes.put("JDSmart/IOTState", (call, body) -> {
            if (MallApi.account(body.optString("userId")) == null) {
                return jdReply("1", "fail", "User not found");
            }
            if (IotApi.link(body.optString("userId")) == null) {
                return jdReply("1", "fail", IotApi.NOT_LINKED);
            }
            settings(body.optString("userId")).put("home", body.optBoolean("state"));
            return jdReply("0", "success", "");
        });
        for (JSONObject account : AppServer.accounts.values()) {
            user(account.optString("userId"));
        }
        routes.put("getMeiTuanSelectState", (call, body) -> state(body, false));
        routes.put("setMeiTuanUpdateState", (call, body) -> state(body, true));
        routes.put("getMeiTuanFindAddress", (call, body) ->
                AppServer.qmate("0", "ok", new JSONArray(of(body.optString("userId")))));
        routes.put("setMeiTuanAdd", MallServices::addAddress);
        routes.put("setMeiTuanUpdateAddress", MallServices::updateAddress);
        routes.put("setMeiTuanDefault", MallServices::setDefault);
        routes.put("setMeiTuanDeleteAddress", MallServices::deleteAddress);
    }

    /**
     * Serves the user's home-control switch: getState's path ends with the user id
     * (".../JDSmart/IOTState/<userId>/"), so each user has a route; a user met later gets one then.
     */
    static void user(String userId) {
        appRoutes.putIfAbsent("IOTState/" + userId + "/", (call, body) -> {
            synchronized (MallApi.lock) {
                return jdReply("0", "success", String.valueOf(settings(userId).optBoolean("home")));
            }
        });
    }

    private static JSONObject settings(String userId) throws JSONException {
        JSONObject user = settings.get(userId);
        if (user == null) {
            user = new JSONObject().put("switch_btn", 2).put("home", false).put("meituan", false);
            settings.put(userId, user);
        }
        return user;
    }

    private static JSONObject jdReply(String code, String info, String data) throws JSONException {
        return AppServer.iface(code, info).put("data", data);
    }

    /** The JD open platform's answer, wrapped as the app server relays it: data is JSON text. */
    private static JSONObject jdResult(String method, Object data) throws JSONException {
        String key = "jd_smart_open_alpha_" + method.substring("jd.smart.open.alpha.".length()).replace('.', '_')
                + "_response";
        return jdReply("0", "success", new JSONObject().put(key, new JSONObject().put("result",
                new JSONObject().put("code", "0").put("data", data))).toString());
    }

    private static JSONObject jdAddress(int id) {
        for (JSONObject address : AppServer.items(MallApi.seed.optJSONObject("jd"), "addresses")) {
            if (address.optInt("id") == id) {
                return address;
            }
        }
        return null;
    }

    /** JDSmart/common: the methods of the robot's JD skills; another method is not one of them. */
    static Object jd(StandIns.Call call, JSONObject body) throws JSONException {
        String userId = body.optString("userId");
        String method = body.optString("method");
        JSONObject param = new JSONObject(body.optString("paramJson", "{}"));
        if (MallApi.account(userId) == null) {
            return jdReply("1", "fail", "User not found");
        }
        if (IotApi.link(userId) == null) {
            return jdReply("1", "fail", IotApi.NOT_LINKED);
        }
        JSONObject jd = MallApi.seed.getJSONObject("jd");
        JSONObject user = settings(userId);
        switch (method) {
            case "jd.smart.open.alpha.skill.getSkillDetails": {
                JSONObject skill = jd.getJSONObject("skills").optJSONObject(param.optString("alpha_skill_id"));
                if (skill == null) {
                    return jdReply("0", "success", new JSONObject().put("error_response",
                            new JSONObject().put("code", "404").put("zh_desc", "技能不存在")).toString());
                }
                return jdResult(method, skill);
            }
            case "jd.smart.open.alpha.config.getshoppingconf": {
                JSONObject data = new JSONObject().put("configInfo",
                        new JSONObject().put("switch_btn", user.getInt("switch_btn")));
                JSONObject address = jdAddress(user.optInt("address_id"));
                return jdResult(method, address == null ? data : data.put("address", address));
            }
            case "jd.smart.open.alpha.config.saveshoppingconf": {
                int switchBtn = param.optInt("switch_btn");
                int addressId = param.optInt("address_id");
                if ((switchBtn != 1 && switchBtn != 2) || (addressId != 0 && jdAddress(addressId) == null)) {
                    return jdReply("0", "fail", new JSONObject().put("error_response",
                            new JSONObject().put("code", "400").put("zh_desc", "参数错误")).toString());
                }
                user.put("switch_btn", switchBtn).put("address_id", addressId);
                return jdResult(method, true);
            }
            case "jd.smart.open.alpha.config.getAddrs":
                return jdResult(method, jd.getJSONArray("addresses"));
            default:
                return jdReply("1", "fail", "Fail to Call the JDMethod.");
        }
    }

    private static List<JSONObject> of(String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject address : addresses) {
            if (address.optString("userId").equals(userId)) {
                list.add(address);
            }
        }
        return list;
    }

    private static JSONObject find(int id) {
        for (JSONObject address : addresses) {
            if (address.optInt("addressId") == id) {
                return address;
            }
        }
        return null;
    }

    /** The switch needs an address to deliver to: without one the answer is "2". */
    private static Object state(JSONObject body, boolean set) throws JSONException {
        String userId = body.optString("userId");
        if (of(userId).isEmpty()) {
            return AppServer.qmate("2", "请先添加收货地址", false);
        }
        JSONObject user = settings(userId);
        if (set) {
            user.put("meituan", body.optBoolean("state"));
        }
        return AppServer.qmate("0", "ok", user.getBoolean("meituan"));
    }

    private static boolean valid(JSONObject body) {
        JSONObject community = body.optJSONObject("userCommunity");
        return !body.optString("userName").isEmpty() && body.optString("userTel").matches("1\\d{10}")
                && community != null && !community.optString("text").isEmpty()
                && !body.optString("userFloor").isEmpty();
    }

    /** Stores an address; the user's first one is the default. */
    private static JSONObject add(String userId, JSONObject fields) throws JSONException {
        JSONObject address = new JSONObject().put("addressId", nextAddress++).put("userId", userId)
                .put("addressApply", of(userId).isEmpty());
        addresses.add(address);
        return copy(fields, address);
    }

    private static JSONObject copy(JSONObject from, JSONObject to) throws JSONException {
        for (String key : new String[]{"userName", "userSex", "userTel", "userCommunity", "userFloor"}) {
            to.put(key, from.opt(key));
        }
        return to;
    }

    private static Object addAddress(StandIns.Call call, JSONObject body) throws JSONException {
        String userId = body.optString("userId");
        if (MallApi.account(userId) == null || !valid(body)) {
            return AppServer.qmate("1", "地址信息不完整", "");
        }
        if (of(userId).size() >= MAX_ADDRESSES) {
            return AppServer.qmate("3", "最多保存5个地址", "");
        }
        return AppServer.qmate("0", "ok", add(userId, body).getInt("addressId"));
    }

    private static Object updateAddress(StandIns.Call call, JSONObject body) throws JSONException {
        JSONObject address = find(body.optInt("id"));
        if (address == null || !address.optString("userId").equals(body.optString("userId")) || !valid(body)) {
            return AppServer.qmate("1", "地址不存在或信息不完整", "");
        }
        copy(body, address);
        return AppServer.qmate("0", "ok", "");
    }

    private static Object setDefault(StandIns.Call call, JSONObject body) throws JSONException {
        JSONObject after = find(body.optInt("afterId"));
        if (after == null) {
            return AppServer.qmate("1", "地址不存在", "");
        }
        for (JSONObject address : of(after.getString("userId"))) {
            address.put("addressApply", address == after);
        }
        return AppServer.qmate("0", "ok", "");
    }

    private static Object deleteAddress(StandIns.Call call, JSONObject body) throws JSONException {
        JSONObject address = find(body.optInt("id"));
        if (address == null) {
            return AppServer.qmate("1", "地址不存在", "");
        }
        addresses.remove(address);
        List<JSONObject> left = of(address.getString("userId"));
        if (address.getBoolean("addressApply") && !left.isEmpty()) {
            left.get(0).put("addressApply", true);
        }
        return AppServer.qmate("0", "ok", "");
    }
}
