/* Stand-in for the robot (a device): answers the app's IM commands as the robot would. The IM
 * stand-ins (Tencent, AnyChat) hand it each message for a robot id and carry out its Link calls. */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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

    /** Takes a message from `from` to `robot`; the robot answers on its own thread. */
    public static void receive(final Link link, final String robot, final String from, final String text) {
        device.execute(new Runnable() {
            @Override
            public void run() {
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
                    boolean busy = current != null && current != room;
                    reply.put("data", new JSONObject().put("action", busy ? "busy" : "accept")
                            .put("anychatids", new JSONArray().put(Long.parseLong(robot))))
                            .put("timestamp", System.currentTimeMillis());
                    link.reply(robot, from, reply.toString());
                    if (!busy) {
                        enter(link, robot, room);
                    }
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
