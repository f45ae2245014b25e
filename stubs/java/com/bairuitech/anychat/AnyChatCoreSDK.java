/* Stand-in for the AnyChat SDK (a video host): connect and login, rooms and their users, camera
 * and speaker control, and the transparent channel; the robots (standin.Robot) are the other users. */
package com.bairuitech.anychat;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import standin.Robot;

public class AnyChatCoreSDK {

    private static final AnyChatCoreSDK instance = new AnyChatCoreSDK();
    private static final Map<Integer, Integer> intOptions = new HashMap<>();

    static {
        intOptions.put(83, 5); // video shown through AnyChatVideoHelper
        intOptions.put(95, 3); // video captured through AnyChatCameraHelper
    }

    public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The robots in each room. This state is touched on the main thread only. */
    private final Map<Integer, Set<Integer>> robots = new HashMap<>();
    /** Users whose camera this user has opened. */
    private final Set<Integer> watching = new HashSet<>();
    private AnyChatBaseEvent baseEvent;
    private AnyChatTransDataEvent transDataEvent;
    private boolean connected;
    private int selfId = -1;
    private int roomId = -1;
    /** The room whose entering has been reported to this user: others' moves are reported after it. */
    private int reportedRoom = -1;

    public static AnyChatCoreSDK getInstance() {
        return instance;
    }

    public static int GetSDKOptionInt(int option) {
        Integer value = intOptions.get(option);
        return value == null ? 0 : value;
    }

    public static int SetSDKOptionInt(int option, int value) {
        intOptions.put(option, value);
        return 0;
    }

    /**
     * The value is discarded in this stub, unlike AnyChat, which applies the string option.
     */
    public static int SetSDKOptionString(int option, String value) {
        return 0;
    }

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public void SetTransDataEvent(AnyChatTransDataEvent event) {
        transDataEvent = event;
    }

    public void removeEvent(Object event) {
        if (baseEvent == event) {
            baseEvent = null;
        }
        if (transDataEvent == event) {
            transDataEvent = null;
        }
    }

    /**
     * Connect ignores the address and port and always reports success in this stub, whereas
     * AnyChat connects to the server at that address and reports the actual outcome.
     */
    public int Connect(String address, int port) {
        connected = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatConnectMessage(true);
                }
            }
        });
        return 0;
    }

    /** The user name is the AnyChat user id, digits only. */
    public int Login(String userName, String password) {
        // The password is never checked in this stub, whereas AnyChat has the server check the
        // credentials.
        final int id;
        try {
            id = Integer.parseInt(userName);
        } catch (NumberFormatException e) {
            return 201;
        }
        if (!connected) {
            return 208;
        }
        selfId = id;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatLoginMessage(id, 0);
                }
            }
        });
        return 0;
    }

    public int Logout() {
        LeaveRoom(-1);
        selfId = -1;
        return 0;
    }

    public int EnterRoom(final int room, String password) {
        final int error = selfId == -1 ? 205 : roomId != -1 ? 301 : 0;
        if (error == 0) {
            roomId = room;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == 0 && room == roomId) {
                    reportedRoom = room;
                }
                if (baseEvent != null) {
                    baseEvent.OnAnyChatEnterRoomMessage(room, error);
                    if (error == 0) {
                        baseEvent.OnAnyChatOnlineUserMessage(GetRoomOnlineUsers(room).length + 1, room);
                    }
                }
            }
        });
        return error;
    }

    public int LeaveRoom(int room) {
        if (roomId != -1) {
            Robot.phoneLeft(robotLink, roomId);
        }
        roomId = -1;
        reportedRoom = -1;
        watching.clear();
        return 0;
    }

    /** The other users in this user's room. */
    public int[] GetRoomOnlineUsers(int room) {
        Set<Integer> here = robots.get(room);
        if (room != roomId || here == null) {
            return new int[0];
        }
        int[] users = new int[here.size()];
        int i = 0;
        for (int user : here) {
            users[i++] = user;
        }
        return users;
    }

    /** -1 is this user's own camera. */
    public int UserCameraControl(final int userId, int open) {
        // An id of -1 returns 0 without opening anything in this stub, whereas in AnyChat -1 opens
        // or closes this user's own camera.
        if (userId == -1) {
            return 0;
        }
        if (open == 0) {
            watching.remove(userId);
        } else if (watching.add(userId) && isHere(userId)) {
            videoArrives(userId);
        }
        return 0;
    }

    /**
     * Speaker control, volume and camera selection are accepted and ignored in this stub, whereas
     * AnyChat opens the user's audio, sets the device volume and switches the capture device.
     */
    public int UserSpeakControl(int userId, int open) {
        return 0;
    }

    public int AudioSetVolume(int device, int volume) {
        return 0;
    }

    /**
     * The names are fixed in this stub, whereas AnyChat lists the cameras the device actually has.
     */
    public String[] EnumVideoCapture() {
        return new String[]{"Front Camera", "Back Camera"};
    }

    public int SelectVideoCapture(String name) {
        return 0;
    }

    /** Sends a buffer over the transparent channel; a robot answers it. */
    public int TransBuffer(int userId, byte[] buffer, int length) {
        if (selfId == -1) {
            return 205;
        }
        String to = String.valueOf(userId);
        if (Robot.isRobot(to)) {
            Robot.receive(robotLink, to, String.valueOf(selfId), new String(buffer, 0, length, StandardCharsets.UTF_8));
        }
        return 0;
    }

    private boolean isHere(int userId) {
        Set<Integer> here = robots.get(roomId);
        return here != null && here.contains(userId);
    }

    private void videoArrives(final int userId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (watching.contains(userId) && isHere(userId)) {
                    mVideoHelper.videoArrived(userId);
                }
            }
        });
    }

    private final Robot.Link robotLink = new Robot.Link() {
        @Override
        public void reply(final String robot, final String to, final String text) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (to.equals(String.valueOf(selfId)) && transDataEvent != null) {
                        byte[] buffer = text.getBytes(StandardCharsets.UTF_8);
                        transDataEvent.OnAnyChatTransBuffer(Integer.parseInt(robot), buffer, buffer.length);
                    }
                }
            });
        }

        @Override
        public void enterRoom(final String robot, final int room) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    int id = Integer.parseInt(robot);
                    if (!robots.containsKey(room)) {
                        robots.put(room, new LinkedHashSet<Integer>());
                    }
                    robots.get(room).add(id);
                    if (room == reportedRoom) {
                        if (baseEvent != null) {
                            baseEvent.OnAnyChatUserAtRoomMessage(id, true);
                        }
                        if (watching.contains(id)) {
                            videoArrives(id);
                        }
                    }
                }
            });
        }

        @Override
        public void leaveRoom(final String robot, final int room) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    int id = Integer.parseInt(robot);
                    Set<Integer> here = robots.get(room);
                    if (here != null && here.remove(id) && room == reportedRoom && baseEvent != null) {
                        baseEvent.OnAnyChatUserAtRoomMessage(id, false);
                    }
                }
            });
        }
    };
}
