/* Stand-in for Tencent iLive's room manager (a video host): one room at a time for the logged-in
 * user, C2C text messages (to a robot, or into another phone's inbox), and the robots' cameras
 * (standin.Robot) as the other members. */
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.tencent.ilivesdk.listener.ILiveGroupMemberListener;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Robot;

public class ILiveRoomManager {

    private static final ILiveRoomManager instance = new ILiveRoomManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The robots' cameras in each room. This state is touched on the main thread only. */
    private final Map<Integer, Set<String>> robots = new HashMap<>();
    /** Members whose camera video this user receives. */
    private final Set<String> receiving = new LinkedHashSet<>();
    private final Map<String, List<String>> inboxes = new HashMap<>();
    private ILiveMessageListener messageListener;
    private ILiveGroupMemberListener groupListener;
    private ILiveRoomOption<?> option;
    private int roomId = -1;
    private boolean cameraOn;
    private int cameraId;

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public void init(ILiveRoomConfig config) {
        messageListener = config.messageListener;
    }

    /**
     * Does nothing in this stub; in iLive this binds the view that renders the room's video to the
     * room manager.
     */
    public void initAvRootView(AVRootView view) {
    }

    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, callBack);
    }

    private int enter(final int room, ILiveRoomOption<?> roomOption, final ILiveCallBack callBack) {
        if (ILiveLoginManager.getInstance().getMyUserId() == null) {
            return fail(callBack, 8006, "not logged in");
        }
        if (roomId != -1) {
            return fail(callBack, 1003, "already in room " + roomId);
        }
        roomId = room;
        option = roomOption;
        cameraOn = roomOption.autoCamera;
        cameraId = 0;
        receiving.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(0);
                }
                if (roomId != room) {
                    return;
                }
                if (cameraOn) {
                    cameraEvent(true);
                }
                Set<String> here = robots.get(room);
                if (here != null && !here.isEmpty()) {
                    for (String robot : here) {
                        if (groupListener != null) {
                            groupListener.onMemberJoin(String.valueOf(room), robot);
                        }
                    }
                    endpoints(3, here.toArray(new String[0]));
                }
            }
        });
        return 0;
    }

    public boolean isEnterRoom() {
        return roomId != -1;
    }

    public int quitRoom(final ILiveCallBack callBack) {
        if (roomId == -1) {
            return fail(callBack, 1004, "not in a room");
        }
        onDestory();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(0);
                }
            }
        });
        return 0;
    }

    public int getActiveCameraId() {
        return cameraOn ? cameraId : -1;
    }

    public int enableCamera(int camera, final boolean enable) {
        if (roomId == -1) {
            return 1004;
        }
        if (enable != cameraOn) {
            cameraOn = enable;
            cameraId = camera;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (option != null) {
                        cameraEvent(enable);
                    }
                }
            });
        }
        return 0;
    }

    /**
     * Only checks that a room is entered; no microphone is switched on or off here, as the SDK
     * would do.
     */
    public int enableMic(boolean enable) {
        return roomId == -1 ? 1004 : 0;
    }

    /**
     * As with the microphone, no speaker is switched here; only the room check is made.
     */
    public int enableSpeaker(boolean enable) {
        return roomId == -1 ? 1004 : 0;
    }

    public int switchCamera(final int camera) {
        if (!cameraOn) {
            return 1004;
        }
        cameraId = camera;
        final ILiveCameraListener listener = option.cameraListener;
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraPreviewChanged(camera);
                }
            });
        }
        return 0;
    }

    /**
     * The pause and resume calls are empty in this stub, while in the SDK they pause and resume
     * the room's audio and video.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Leaves the room, if any; the robots in it see the phone go. */
    public void onDestory() {
        if (roomId != -1) {
            Robot.phoneLeft(robotLink, roomId);
        }
        roomId = -1;
        option = null;
        cameraOn = false;
        receiving.clear();
    }

    public int sendC2COnlineMessage(String to, final ILiveTextMessage message, final ILiveCallBack callBack) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        if (me == null) {
            return fail(callBack, 6014, "not logged in");
        }
        message.setSender(me);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(message);
                }
            }
        });
        if (Robot.isRobot(to)) {
            Robot.receive(robotLink, to, me, message.getText());
        } else {
            inbox(to).add(message.getText());
        }
        return 0;
    }

    /** The texts sent to another phone (no robot): its inbox, oldest first. */
    public synchronized List<String> inbox(String id) {
        if (!inboxes.containsKey(id)) {
            inboxes.put(id, new CopyOnWriteArrayList<String>());
        }
        return inboxes.get(id);
    }

    private int fail(final ILiveCallBack callBack, final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError("ILiveSDK", code, message);
                }
            }
        });
        return code;
    }

    private void cameraEvent(boolean on) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        ILiveCameraListener listener = option.cameraListener;
        if (listener != null) {
            if (on) {
                listener.onCameraEnable(cameraId);
            } else {
                listener.onCameraDisable(cameraId);
            }
        }
        if (!on) {
            receiving.remove(me);
        }
        endpoints(on ? 3 : 4, me);
    }

    private void endpoints(int event, String... ids) {
        if (option != null && option.memberStatusListener != null) {
            option.memberStatusListener.onEndpointsUpdateInfo(event, ids);
        }
    }

    private boolean hasCamera(String id) {
        if (id.equals(ILiveLoginManager.getInstance().getMyUserId())) {
            return cameraOn;
        }
        Set<String> here = robots.get(roomId);
        return here != null && here.contains(id);
    }

    private final Robot.Link robotLink = new Robot.Link() {
        @Override
        public void reply(final String robot, final String to, final String text) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (to.equals(ILiveLoginManager.getInstance().getMyUserId()) && messageListener != null) {
                        ILiveTextMessage message = new ILiveTextMessage(text);
                        message.setSender(robot);
                        messageListener.onNewMessage(message);
                    }
                }
            });
        }

        @Override
        public void enterRoom(final String robot, final int room) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!robots.containsKey(room)) {
                        robots.put(room, new LinkedHashSet<String>());
                    }
                    robots.get(room).add(robot);
                    if (roomId == room) {
                        if (groupListener != null) {
                            groupListener.onMemberJoin(String.valueOf(room), robot);
                        }
                        endpoints(3, robot);
                    }
                }
            });
        }

        @Override
        public void leaveRoom(final String robot, final int room) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    Set<String> here = robots.get(room);
                    if (here != null) {
                        here.remove(robot);
                    }
                    if (roomId == room) {
                        receiving.remove(robot);
                        endpoints(4, robot);
                        if (groupListener != null) {
                            groupListener.onMemberLeave(String.valueOf(room), robot);
                        }
                    }
                }
            });
        }
    };

    /** The group and context engines of ILiveSDK: member events and the video this user receives. */
    public static class Engine {

        public void setGroupMemberEvent(ILiveGroupMemberListener listener) {
            instance.groupListener = listener;
        }

        /** Asks for a member's video; the room option's view listener hears whether it comes. */
        public int requestUserVideoData(final String id, final int srcType) {
            final ILiveRoomOption<?> roomOption = instance.option;
            if (roomOption == null) {
                return 1004;
            }
            final boolean comes = srcType == AVView.VIDEO_SRC_TYPE_CAMERA && instance.hasCamera(id);
            if (comes) {
                instance.receiving.add(id);
            }
            instance.main.post(new Runnable() {
                @Override
                public void run() {
                    if (roomOption.requestViewListener != null && instance.option == roomOption) {
                        AVView view = new AVView();
                        view.videoSrcType = srcType;
                        roomOption.requestViewListener.onComplete(new String[]{id}, new AVView[]{view}, 1,
                                comes ? 0 : 1005, comes ? "" : "no video from " + id);
                    }
                }
            });
            return 0;
        }

        public int removeUserVideoData(String id, int srcType) {
            instance.receiving.remove(id);
            return 0;
        }

        public List<String> getVideoUserList(int srcType) {
            return srcType == AVView.VIDEO_SRC_TYPE_CAMERA ? new ArrayList<>(instance.receiving) : new ArrayList<String>();
        }
    }
}
