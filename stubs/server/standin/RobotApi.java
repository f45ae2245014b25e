/*
 * Part of the app's back-end stand-in (AppServer): robots and their users, binding, messages, feedback, help videos, banner, rooms, dances, emoticon history, voice log (issues 8, 9).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RobotApi {

    /** A bound robot: its MAC, its IM base id (the binder's dwUserId: the robot is dwuserid*10+1) and its users, admin first. */
    static final class Bot {
        final String mac;
        final int dwuserid;
        final List<JSONObject> users = new ArrayList<>();

        Bot(String mac, int dwuserid) {
            this.mac = mac;
            this.dwuserid = dwuserid;
        }
    }

    /** The bound robots by MAC; guarded by itself. */
    static final Map<String, Bot> robots = new LinkedHashMap<>();
    private static int ids;

    static void routes(Map<String, AppServer.Route> routes) throws IOException {
        for (JSONObject robot : AppServer.items(AppServer.seed("robots"), "robots")) {
            Bot bot = new Bot(robot.optString("mac"), robot.optInt("dwuserid"));
            bot.users.addAll(AppServer.items(robot, "users"));
            for (JSONObject user : bot.users) {
                id(user);
            }
            robots.put(bot.mac, bot);
        }
        routes.put("warrantyBind_List", RobotApi::bindList);
        routes.put("warrantyList", RobotApi::userList);
    }

    /** The robots the caller is on, each with the admin's entry and, for a co-user, the caller's own after it. */
    private static Object bindList(StandIns.Call call, JSONObject body) throws JSONException {
        String userid = body.optString("userid");
        if (userid.isEmpty()) {
            return AppServer.qmate("1", "缺少userid", new JSONArray());
        }
        JSONArray list = new JSONArray();
        synchronized (robots) {
            for (Bot bot : robots.values()) {
                JSONObject own = user(bot, userid);
                if (own == null) {
                    continue;
                }
                JSONObject admin = bot.users.get(0);
                JSONArray account = new JSONArray().put(entry(bot, admin));
                if (own != admin) {
                    account.put(entry(bot, own));
                }
                list.put(new JSONObject().put("mac", bot.mac).put("adminName", nickname(admin)).put("account", account));
            }
        }
        return AppServer.qmate("0", "获取成功", list);
    }

    /** The users of the robot the caller administers, or else of the first robot the caller is on. */
    private static Object userList(StandIns.Call call, JSONObject body) throws JSONException {
        String userid = body.optString("userid");
        JSONArray list = new JSONArray();
        synchronized (robots) {
            Bot bot = robotOf(userid);
            if (bot == null) {
                return AppServer.qmate("1", "没有绑定的晓乐", list);
            }
            for (JSONObject user : bot.users) {
                JSONObject account = account(user.optString("userid"));
                list.put(new JSONObject().put("userid", user.optString("userid")).put("macaddress", bot.mac)
                        .put("type", user.optInt("type")).put("remark", user.optString("remark"))
                        .put("nickname", nickname(user)).put("userIcon", icon(user))
                        .put("dwuserid", account != null ? account.optInt("dwUserId") : user.optInt("dwUserId")));
            }
        }
        return AppServer.qmate("0", "获取成功", list);
    }

    static Bot robotOf(String userid) {
        Bot member = null;
        for (Bot bot : robots.values()) {
            JSONObject user = user(bot, userid);
            if (user != null && user.optInt("type") == 0) {
                return bot;
            }
            member = member == null && user != null ? bot : member;
        }
        return member;
    }

    static JSONObject user(Bot bot, String userid) {
        for (JSONObject user : bot.users) {
            if (user.optString("userid").equals(userid)) {
                return user;
            }
        }
        return null;
    }

    /** A user's entry as warrantyBind_List gives it: the robot's MAC and IM base id. */
    private static JSONObject entry(Bot bot, JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.optInt("id")).put("userid", user.optString("userid"))
                .put("nickname", nickname(user)).put("macaddress", bot.mac).put("type", user.optInt("type"))
                .put("token", "").put("remark", user.optString("remark")).put("delflag", 0)
                .put("dwuserid", bot.dwuserid).put("userIcon", icon(user));
    }

    private static void id(JSONObject user) {
        try {
            user.put("id", ++ids);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject account(String userid) {
        for (JSONObject account : AppServer.accounts.values()) {
            if (account.optString("userId").equals(userid)) {
                return account;
            }
        }
        return null;
    }

    static String nickname(JSONObject user) {
        JSONObject account = account(user.optString("userid"));
        return account != null ? account.optString("nickName") : user.optString("nickname");
    }

    private static String icon(JSONObject user) {
        JSONObject account = account(user.optString("userid"));
        return account != null ? account.optString("userPic") : user.optString("userIcon");
    }
}
