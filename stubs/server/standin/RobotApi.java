/*
 * Part of the app's back-end stand-in (AppServer): robots and their users, binding, messages, feedback, help videos, banner, rooms, dances, emoticon history, voice log (issues 8, 9).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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
        JSONObject seed = AppServer.seed("robots");
        for (JSONObject robot : AppServer.items(seed, "robots")) {
            Bot bot = new Bot(robot.optString("mac"), robot.optInt("dwuserid"));
            for (JSONObject user : AppServer.items(robot, "users")) {
                bot.users.add(member(user, user.optString("userid"), user.optInt("type")));
            }
            robots.put(bot.mac, bot);
        }
        routes.put("warrantyBind_List", RobotApi::bindList);
        routes.put("warrantyList", RobotApi::userList);
        routes.put("addWarranty", RobotApi::addUser);
        routes.put("deleteWarranty", RobotApi::deleteUser);
        routes.put("changeRamarkName", RobotApi::remark);
        routes.put("setLeaveMsg", RobotApi::leaveMessage);
        routes.put("monitorMsg", RobotApi::messageStatus);
        routes.put("setCommitIssue", RobotApi::feedback);
        routes.put("helpVideos", (call, body) -> AppServer.qmate("0", "获取成功", seed.getJSONArray("helpVideos")));
        routes.put("banner/list/1", (call, body) -> AppServer.qmate("0", "获取成功", seed.getJSONArray("banners")));
        File[] images = new File("stubs/server/seed/images").listFiles();
        for (File image : images != null ? images : new File[0]) {
            byte[] png = Files.readAllBytes(image.toPath());
            routes.put("seed/" + image.getName(), (call, body) -> new StandIns.Reply(200, "image/png", png));
        }
        RobotLink.onBind = RobotApi::bind;
    }

    /** The robot took the binding line of a phone on its Wi-Fi: it signs in with the account it carries and takes it as its admin. */
    private static void bind(String mac, String userid, String tel, String password, String dwUserId) {
        JSONObject account = AppServer.accounts.get(String.valueOf(tel));
        if (account == null || !account.optString("password").equals(password)
                || !account.optString("userId").equals(userid)) {
            return;
        }
        synchronized (robots) {
            if (!robots.containsKey(mac)) {
                Bot bot = new Bot(mac, Integer.parseInt(dwUserId));
                bot.users.add(member(new JSONObject(), userid, 0));
                robots.put(mac, bot);
            }
        }
    }

    /** Joins the robot that a share code names, as a co-user. */
    private static Object addUser(StandIns.Call call, JSONObject body) throws JSONException {
        String userid = body.optString("userid");
        synchronized (robots) {
            Bot bot = robots.get(body.optString("macaddress"));
            if (bot == null || account(userid) == null) {
                return AppServer.qmate("1", "设备不存在或未绑定", "");
            }
            if (user(bot, userid) != null) {
                return AppServer.qmate("2", "您已绑定该设备", "");
            }
            bot.users.add(member(new JSONObject(), userid, 1));
        }
        return AppServer.qmate("0", "绑定成功", "");
    }

    /** Takes a user off a robot; the admin taken off unbinds the robot for all its users. */
    private static Object deleteUser(StandIns.Call call, JSONObject body) throws JSONException {
        String userid = body.optString("userid");
        synchronized (robots) {
            Bot bot = robots.get(body.optString("macaddress"));
            JSONObject user = bot == null ? null : user(bot, userid);
            if (user == null) {
                return AppServer.qmate("1", "未绑定该设备", "");
            }
            if (user.optInt("type") == 0) {
                robots.remove(bot.mac);
                return AppServer.qmate("0", "解绑成功", "");
            }
            bot.users.remove(user);
        }
        return AppServer.qmate("0", "删除成功", "");
    }

    /** The caller's own name for a robot, 1 to 10 characters. */
    private static Object remark(StandIns.Call call, JSONObject body) throws JSONException {
        String remark = body.optString("remark").trim();
        synchronized (robots) {
            Bot bot = robots.get(body.optString("macaddress"));
            JSONObject user = bot == null ? null : user(bot, body.optString("userid"));
            if (user == null) {
                return AppServer.qmate("1", "未绑定该设备", "");
            }
            if (remark.isEmpty() || remark.length() > 10) {
                return AppServer.qmate("2", "备注名为1到10个字", "");
            }
            user.put("remark", remark);
        }
        return AppServer.qmate("0", "修改成功", "");
    }

    /** Leave messages by id: the robot plays each as it comes, which takes it standin.robot.playMs; then it is read. */
    private static final Map<Integer, JSONObject> messages = new LinkedHashMap<>();

    private static Object leaveMessage(StandIns.Call call, JSONObject body) throws JSONException {
        String message = body.optString("message");
        if (message.trim().isEmpty() || message.length() > 50) {
            return AppServer.qmate("1", "留言为1到50个字", "");
        }
        synchronized (robots) {
            Bot bot = robots.get(body.optString("macaddress"));
            if (bot == null || user(bot, body.optString("userId")) == null) {
                return AppServer.qmate("2", "未绑定该设备", "");
            }
            int id = messages.size() + 1;
            messages.put(id, new JSONObject().put("id", id).put("macaddress", bot.mac).put("message", message)
                    .put("time", System.currentTimeMillis()));
            return AppServer.qmate("0", "留言成功", id);
        }
    }

    private static Object messageStatus(StandIns.Call call, JSONObject body) throws JSONException {
        JSONArray ids = body.optJSONArray("ids");
        JSONArray list = new JSONArray();
        long played = System.currentTimeMillis() - Long.getLong("standin.robot.playMs", 1000);
        synchronized (robots) {
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject message = messages.get(ids.optInt(i));
                if (message != null) {
                    list.put(new JSONObject().put("id", message.getInt("id")).put("status", message.getLong("time") <= played));
                }
            }
        }
        return AppServer.qmate("0", "获取成功", list);
    }

    /** Uploaded images by their link on the images host. */
    /** Feedback: a known user, a type of 0 (none chosen) to 5, some text and at most five uploaded photos. */
    static final List<JSONObject> issues = new ArrayList<>();

    private static Object feedback(StandIns.Call call, JSONObject body) throws JSONException {
        JSONArray views = body.optJSONArray("issueView");
        int type = body.optInt("issueClass");
        boolean valid = account(body.optString("userId")) != null && type >= 0 && type <= 5
                && !body.optString("issueContent").trim().isEmpty() && (views == null || views.length() <= 5);
        for (int i = 0; valid && views != null && i < views.length(); i++) {
            valid = AccountApi.images.contains(views.getJSONObject(i).optString("viewLink").replaceFirst("^https?://[^/]+/", ""));
        }
        if (!valid) {
            return AppServer.qmate("1", "反馈内容不完整", "");
        }
        synchronized (issues) {
            issues.add(body);
        }
        return AppServer.qmate("0", "提交成功", "");
    }

    /** The robots the caller is on, those it administers first, each with the admin's entry and, for a co-user, the caller's own after it. */
    private static Object bindList(StandIns.Call call, JSONObject body) throws JSONException {
        String userid = body.optString("userid");
        if (userid.isEmpty()) {
            return AppServer.qmate("1", "缺少userid", new JSONArray());
        }
        JSONArray list = new JSONArray();
        synchronized (robots) {
            List<Bot> bots = new ArrayList<>(robots.values());
            bots.sort((a, b) -> Boolean.compare(a.users.get(0) != user(a, userid), b.users.get(0) != user(b, userid)));
            for (Bot bot : bots) {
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

    /** A user's place on a robot: a binding id, the type (0 admin, 1 co-user) and the user's own name for the robot. */
    private static JSONObject member(JSONObject user, String userid, int type) {
        try {
            return user.put("id", ++ids).put("userid", userid).put("type", type).put("remark", user.optString("remark"));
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
