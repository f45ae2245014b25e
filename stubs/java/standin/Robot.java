/* Stand-in for the robot (a device): answers the app's IM commands as the robot would, keeps what it
 * heard, and can call a phone or switch its camera off. The IM stand-ins (Tencent, AnyChat) hand it each
 * message for a robot id and carry out its Link calls. Setting standin.robot.answer (accept) answers invites. */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Robot {

    /** What a transport does for the robot: deliver its reply, put its camera into a room or take it out. */
    public interface Link {
        void reply(String robot, String to, String text);

        void enterRoom(String robot, int room);

        void leaveRoom(String robot, int room);
    }

    /** Told when a robot's camera enters or leaves a room; the app's back-end stand-in may set it. */
    public interface Presence {
        void entered(String robot, int room);

        void left(String robot, int room);
    }

    public static volatile Presence presence;

    private static final Map<String, Integer> rooms = new ConcurrentHashMap<>();
    /** The room of a call the robot placed, until the phone answers; the transport each phone last used. */
    private static final Map<String, Integer> calling = new ConcurrentHashMap<>();
    private static final Map<String, Link> phones = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> heard = new ConcurrentHashMap<>();
    private static final ExecutorService device = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "robot");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Robot() {
    }

    /** Robot ids are a robot account's dwUserId * 10 + 1; the phones' are dwUserId * 10. */
    public static boolean isRobot(String id) {
        return id != null && id.matches("\\d*1");
    }

    /** The messages a robot has received, oldest first. */
    public static List<String> heard(String robot) {
        List<String> list = heard.get(robot);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** The robot calls a phone it has heard from: an invite into the room; it joins when the phone accepts. */
    public static void call(final String robot, final String phone, final int room, final String mac) {
        device.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    calling.put(robot, room);
                    phones.get(phone).reply(robot, phone, new JSONObject().put("type", 2).put("animation", 0)
                            .put("timestamp", System.currentTimeMillis()).put("data", new JSONObject()
                                    .put("action", "invite").put("anychatids", new JSONArray().put(Long.parseLong(robot)))
                                    .put("roomid", String.valueOf(room)).put("macaddress", mac)
                                    .put("nickname", "").put("userIcon", "").put("userid", "")).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** The robot's user switches its camera off: the phone is told "close" and the robot leaves the room. */
    public static void closeCamera(final String robot, final String phone) {
        device.execute(new Runnable() {
            @Override
            public void run() {
                Link link = phones.get(phone);
                link.reply(robot, phone, "{\"type\":3,\"data\":\"close\"}");
                leave(link, robot);
            }
        });
    }

    /** Takes a message from `from` to `robot`; the robot answers on its own thread. */
    public static void receive(final Link link, final String robot, final String from, final String text) {
        device.execute(new Runnable() {
            @Override
            public void run() {
                phones.put(from, link);
                heard.computeIfAbsent(robot, k -> new CopyOnWriteArrayList<String>()).add(text);
                try {
                    answer(link, robot, from, new JSONObject(text));
                } catch (JSONException | RuntimeException e) {
                    // not a command the robot understands
                }
            }
        });
    }

    /** The phone left the room: the robots in it leave too. */
    public static void phoneLeft(final Link link, final int room) {
        device.execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, Integer> entry : rooms.entrySet()) {
                    if (entry.getValue() == room) {
                        leave(link, entry.getKey());
                    }
                }
            }
        });
    }

    private static void answer(Link link, String robot, String from, JSONObject command) throws JSONException {
        int type = command.getInt("type");
        Object data = command.opt("data");
        JSONObject reply = new JSONObject().put("type", type);
        switch (type) {
            case 2: {
                JSONObject call = (JSONObject) data;
                String action = call.getString("action");
                if (action.equals("invite")) {
                    int room = Integer.parseInt(call.getString("roomid"));
                    Integer current = rooms.get(robot);
                    String answer = current != null && current != room ? "busy"
                            : System.getProperty("standin.robot.answer", "accept");
                    reply.put("data", new JSONObject().put("action", answer)
                            .put("anychatids", new JSONArray().put(Long.parseLong(robot))))
                            .put("timestamp", System.currentTimeMillis());
                    link.reply(robot, from, reply.toString());
                    if (answer.equals("accept")) {
                        enter(link, robot, room);
                    }
                } else if (action.equals("accept") && calling.containsKey(robot)) {
                    enter(link, robot, calling.remove(robot));
                } else if (action.equals("refuse")) {
                    calling.remove(robot);
                } else if (action.equals("cancel") || action.equals("finish")) {
                    leave(link, robot);
                }
                break;
            }
            case 3:
                if ("camera".equals(data)) {
                    link.reply(robot, from, reply.put("data", "open").toString());
                    enter(link, robot, Integer.parseInt(command.getString("roomid")));
                } else if ("close".equals(data)) {
                    leave(link, robot);
                }
                break;
            case 4:
                if ("unbind".equals(data)) {
                    link.reply(robot, from, reply.put("data", "unbind").toString());
                }
                break;
            case 6:
                if ("level".equals(data)) {
                    reply.put("data", String.valueOf(Integer.getInteger("standin.robot.battery", 80)))
                            .put("dwUserId", Long.parseLong(robot)).put("other", "");
                    link.reply(robot, from, reply.toString());
                }
                break;
            default:
                // 0 emotion, 1 motion, 7 charge: the robot acts on them and says nothing
                break;
        }
    }

    private static void enter(Link link, String robot, int room) {
        leave(link, robot);
        rooms.put(robot, room);
        link.enterRoom(robot, room);
        Presence p = presence;
        if (p != null) {
            p.entered(robot, room);
        }
    }

    private static void leave(Link link, String robot) {
        Integer room = rooms.remove(robot);
        if (room != null) {
            link.leaveRoom(robot, room);
            Presence p = presence;
            if (p != null) {
                p.left(robot, room);
            }
        }
    }
}
