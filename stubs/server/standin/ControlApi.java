/*
 * Part of the app's back-end stand-in (AppServer): video rooms and their presence, the emoticon message
 * history, the robot's voice log and the users' own dances.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ControlApi {

    /** A member of a room: its heartbeat count; a robot's camera counts as beating every 20 s while in. */
    private static final class Member {
        final int id;
        final int account;
        final long since = System.currentTimeMillis();
        final String created = time(since);
        final boolean robot;
        int count = 1;
        String edited = created;

        Member(int id, int account, boolean robot) {
            this.id = id;
            this.account = account;
            this.robot = robot;
        }
    }

    /** Rooms by id; messages by user and robot; voice records; dances by id. All guarded by store. */
    private static final Object store = new Object();
    private static final Map<Integer, Map<Integer, Member>> rooms = new HashMap<>();
    private static final Map<String, List<JSONObject>> messages = new HashMap<>();
    private static final List<JSONObject> voice = new ArrayList<>();
    private static final Map<Integer, JSONObject> dances = new LinkedHashMap<>();
    private static int lastRoom = 1000;
    private static int lastId;

    static void routes(Map<String, AppServer.Route> routes) throws IOException {
        voice.addAll(AppServer.items(AppServer.seed("voice"), "records"));
        Robot.presence = new Robot.Presence() {
            @Override
            public void entered(String robot, int room) {
                synchronized (store) {
                    int account = Integer.parseInt(robot);
                    room(room).put(account, new Member(++lastId, account, true));
                }
            }

            @Override
            public void left(String robot, int room) {
                synchronized (store) {
                    room(room).remove(Integer.parseInt(robot));
                }
            }
        };
        routes.put("XFAccount/createRoom", ControlApi::createRoom);
        routes.put("XFAccount/enterRoom", ControlApi::enterRoom);
        routes.put("uploadMessageInfo", ControlApi::uploadMessage);
        routes.put("downloadMessageInfo", ControlApi::downloadMessages);
        routes.put("getVoiceRecord.do", ControlApi::voiceRecord);
        routes.put("downloadDance", ControlApi::downloadDance);
        routes.put("uploadDance", (call, body) -> saveDance(body, false));
        routes.put("updateDance", (call, body) -> saveDance(body, true));
        routes.put("deleteDance", ControlApi::deleteDance);
        routes.put("editDanceName", ControlApi::renameDance);
    }

    /** A fresh room and its private map key for the user asking. */
    private static Object createRoom(StandIns.Call call, JSONObject body) throws JSONException {
        String user = body.optString("user_ID");
        if (user.isEmpty()) {
            return AppServer.qmate("1", "缺少user_ID", "");
        }
        synchronized (store) {
            int room = ++lastRoom;
            room(room);
            return AppServer.qmate("0", "创建房间成功", new JSONObject().put("roomId", room)
                    .put("privateMapKey", DeviceCloud.md5("room:" + room + ":" + user + ":" + System.nanoTime())));
        }
    }

    /** Presence in a room: 0/1 join, 2 still here, 3 leave, 4 delete the room, 5 ask; the room's members answer. */
    private static Object enterRoom(StandIns.Call call, JSONObject body) throws JSONException {
        int account = body.optInt("accountId");
        int id = body.optInt("roomId");
        int type = body.optInt("type");
        if (account == 0 || id == 0 || type < 0 || type > 5) {
            return AppServer.qmate("1", "参数错误", "");
        }
        synchronized (store) {
            if (type == 4) {
                rooms.remove(id);
                return AppServer.qmate("0", "房间已删除", new JSONArray());
            }
            Map<Integer, Member> room = type <= 1 ? room(id) : rooms.getOrDefault(id, new LinkedHashMap<>());
            Member member = room.get(account);
            if (type <= 1 && member == null) {
                room.put(account, new Member(++lastId, account, false));
            } else if (type == 2) {
                if (member == null) {
                    return AppServer.qmate("2", "不在房间中", "");
                }
                member.count++;
                member.edited = time(System.currentTimeMillis());
            } else if (type == 3) {
                room.remove(account);
            }
            JSONArray list = new JSONArray();
            for (Member m : room.values()) {
                int count = m.robot ? 1 + (int) ((System.currentTimeMillis() - m.since) / 20000) : m.count;
                list.put(new JSONObject().put("id", m.id).put("roomId", id).put("tenAccountId", m.account)
                        .put("count", count).put("delFlag", false).put("createTime", m.created)
                        .put("editTime", m.robot ? time(System.currentTimeMillis()) : m.edited));
            }
            return AppServer.qmate("0", "获取成功", list);
        }
    }

    private static Object uploadMessage(StandIns.Call call, JSONObject body) throws JSONException {
        String info = body.optString("info");
        int emotion = body.optInt("emotion");
        if (body.optString("userid").isEmpty() || body.optString("macaddress").isEmpty()) {
            return AppServer.qmate("1", "缺少userid或macaddress", "");
        }
        if (info.isEmpty() && emotion == 0 || info.length() > 50 || emotion < 0 || emotion > 26) {
            return AppServer.qmate("2", "消息内容无效", "");
        }
        synchronized (store) {
            messages.computeIfAbsent(body.optString("userid") + "|" + body.optString("macaddress"), k -> new ArrayList<>())
                    .add(new JSONObject().put("info", info).put("emotion", emotion).put("time", time(System.currentTimeMillis())));
        }
        return AppServer.qmate("0", "添加消息成功", "");
    }

    /** Page pageNum of pageSize messages, newest first. */
    private static Object downloadMessages(StandIns.Call call, JSONObject body) throws JSONException {
        int size = body.optInt("pageSize");
        int page = body.optInt("pageNum", 1);
        if (body.optString("userid").isEmpty() || size <= 0 || page <= 0) {
            return AppServer.qmate("1", "参数错误", new JSONArray());
        }
        synchronized (store) {
            List<JSONObject> all = messages.getOrDefault(body.optString("userid") + "|" + body.optString("macaddress"),
                    new ArrayList<>());
            JSONArray list = new JSONArray();
            for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && list.length() < size; i--) {
                list.put(all.get(i));
            }
            return AppServer.qmate("0", "获取消息成功", list);
        }
    }

    /** The newest data_count records of the user's dialogues with the robot, newest first. */
    private static Object voiceRecord(StandIns.Call call, JSONObject body) throws JSONException {
        String user = body.optString("user_id");
        int count = body.optInt("data_count");
        if (user.isEmpty() || count <= 0) {
            return AppServer.qmate("1", "参数错误", new JSONArray());
        }
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject record : voice) {
            if (record.optString("user_id").equals(user)) {
                own.add(record);
            }
        }
        own.sort((a, b) -> Long.compare(b.optLong("send_time_ms"), a.optLong("send_time_ms")));
        JSONArray list = new JSONArray();
        for (JSONObject record : own.subList(0, Math.min(count, own.size()))) {
            list.put(new JSONObject().put("query", record.optString("query")).put("reply", record.optString("reply"))
                    .put("reply_from_service", record.optString("reply_from_service"))
                    .put("send_time_ms", record.optString("send_time_ms")).put("other", ""));
        }
        return AppServer.qmate("0", "获取成功", list);
    }

    private static Object downloadDance(StandIns.Call call, JSONObject body) throws JSONException {
        String user = body.optString("userid");
        if (user.isEmpty() || user.equals("null")) {
            return AppServer.qmate("1", "缺少userid", new JSONArray());
        }
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (JSONObject dance : dances.values()) {
                if (dance.optString("userid").equals(user)) {
                    list.put(new JSONObject().put("id", dance.getInt("id")).put("actionName", dance.getString("actionName"))
                            .put("datas", dance.getJSONArray("datas")));
                }
            }
        }
        return AppServer.qmate("0", "获取舞蹈成功", list);
    }

    /** A new dance, or new steps (and name) for the user's own dance: 1 to 10 characters, steps of 90 s at most. */
    private static Object saveDance(JSONObject body, boolean update) throws JSONException {
        String user = body.optString("userid");
        String name = body.optString("actionName");
        JSONArray steps = body.optJSONArray("datas");
        if (user.isEmpty() || name.isEmpty() || name.length() > 10 || steps == null || steps.length() == 0) {
            return AppServer.qmate("1", "舞蹈信息不完整", "");
        }
        double total = 0;
        for (int i = 0; i < steps.length(); i++) {
            total += steps.getJSONObject(i).optDouble("time", 0);
        }
        if (total > 90000) {
            return AppServer.qmate("3", "舞蹈时长不能超过90秒", "");
        }
        synchronized (store) {
            JSONObject dance = update ? dances.get(body.optInt("id")) : null;
            if (update && (dance == null || !dance.optString("userid").equals(user))) {
                return AppServer.qmate("2", "舞蹈不存在", "");
            }
            if (dance == null) {
                dance = new JSONObject().put("id", ++lastId).put("userid", user);
                dances.put(dance.getInt("id"), dance);
            }
            dance.put("actionName", name).put("datas", steps);
        }
        return AppServer.qmate("0", update ? "更新信息成功" : "上传信息成功", "");
    }

    private static Object deleteDance(StandIns.Call call, JSONObject body) throws JSONException {
        synchronized (store) {
            JSONObject dance = dances.get(body.optInt("id"));
            if (dance == null || !dance.optString("userid").equals(body.optString("userid"))) {
                return AppServer.qmate("2", "舞蹈不存在", "");
            }
            dances.remove(body.optInt("id"));
        }
        return AppServer.qmate("0", "删除成功", "");
    }

    private static Object renameDance(StandIns.Call call, JSONObject body) throws JSONException {
        String name = body.optString("actionName");
        if (name.isEmpty() || name.length() > 10) {
            return AppServer.qmate("1", "舞蹈名字须为1到10个字符", "");
        }
        synchronized (store) {
            JSONObject dance = dances.get(body.optInt("id"));
            if (dance == null) {
                return AppServer.qmate("2", "舞蹈不存在", "");
            }
            dance.put("actionName", name);
        }
        return AppServer.qmate("0", "修改成功", "");
    }

    private static Map<Integer, Member> room(int id) {
        return rooms.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }
}
