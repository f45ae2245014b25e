/*
 * Drives one iLive video room: it creates or joins a room, switches camera, mic and speaker, and
 * renders remote members' camera or screen-share video into an AVRootView. The helper registers
 * itself as the room's listener for exceptions, disconnects, member status, view requests, camera,
 * group members and custom data, and passes results to the IMsgRoomView it was built with.
 * Member-status events add users to mUserAndTypes and request their streams. The SDK's reply in
 * onComplete then renders them, and changeRenderState toggles a tracked user's view. setRootView
 * must run before any of these render paths, because they use mAVRootView.
 */
package com.zentaria.mateapp.model.tencent;

import android.util.Log;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveCameraListener;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.listener.ILiveGroupMemberListener;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MsgRoomHelper implements ILiveRoomOption.onExceptionListener, ILiveMemStatusLisenter,
        ILiveRoomOption.onRoomDisconnectListener,
        ILiveRoomOption.onRequestViewListener, ILiveGroupMemberListener,
        ILiveCameraListener, ILiveRoomOption.onRecvCustomDataListener {
    private static final String TAG = MsgRoomHelper.class.getSimpleName();

    /**
     * Receives every room result and is set once in a constructor.
     */
    private IMsgRoomView roomView;
    private AVRootView mAVRootView;
    /**
     * Maps each user id to the AVView source type, camera or screen, that the user started. A user
     * already in the map keeps its first type when a later start event arrives.
     */
    private Map<String, Integer> mUserAndTypes = new HashMap<>();
    /**
     * Set true by quitRoom and back to false after a create succeeds; it is only read in a log
     * line.
     */
    private boolean mIsQuitRoom = false;
    private String[] mUpdateList;
    //当前打开的摄像头
    private int mOpenCameraId = 0;
    /**
     * Set only by the two-argument constructor and only logged.
     */
    private String mCurrentAccountId;

    public MsgRoomHelper(IMsgRoomView roomView) {
        this.roomView = roomView;
    }

    public MsgRoomHelper(IMsgRoomView roomView, String accountId) {
        this.roomView = roomView;
        mCurrentAccountId = accountId;
    }

    /**
     * 设置rootView
     * 渲染视频
     */
    public void setRootView(AVRootView rootView) {
        // Binds slot 0 of the root view to the local user's camera. Other slots are filled by
        // renderVideoView calls later.
        mAVRootView = rootView;
        // 初始化AVRootView
        ILiveRoomManager.getInstance().initAvRootView(mAVRootView);

        // 创建自己的view
        mAVRootView.bindIdAndView(0, AVView.VIDEO_SRC_TYPE_CAMERA, ILiveLoginManager.getInstance().getMyUserId());

        // Registers for group member join and leave events, which this class only logs.
        ILiveSDK.getInstance().getGroupEngine().setGroupMemberEvent(this);
    }

    /**
     * 清除rootView
     */
    public void clearView() {
        Log.d(TAG, "clearView() mCurrentAccountId = " + mCurrentAccountId);

        // Slot 0 is unbound before the view is released. After onDestory the view must be set
        // again through setRootView before anything is rendered.
        mAVRootView.bindIdAndView(0, AVView.VIDEO_SRC_TYPE_CAMERA, null);

        // 释放
        mAVRootView.onDestory();
    }

    /**
     * 创建会议
     */
    public void createRoom(String userId, final int roomId) {
        Log.d(TAG, "createRoom() roomId = " + roomId);
        // Host options: rendering is manual (autoRender false), so remote video appears only
        // through onComplete and changeRenderState. IM is on, the role is LiveMaster, and camera
        // and mic open automatically. Unlike createControlRoom, no camera listener is registered.
        ILiveRoomOption hostOption = new ILiveRoomOption<ILiveRoomOption>()
                // 设置直播的用户
                .privateMapKey(userId)
                .autoRender(false)
                // 支持文字聊天
                .imsupport(true)
                // AVChatRoom即普通视频聊天
                .groupType("AVChatRoom")
                .exceptionListener(this)
                .roomDisconnectListener(this)
                .setRoomMemberStatusLisenter(this)
                .setRequestViewLisenter(this)
                .controlRole("LiveMaster")
                // 创建房间成功后会自动打开摄像头
                .autoCamera(true)
                // 创建房间成功后会自动打开麦克风
                .autoMic(true);

        // 创建房间操作
        int iRet = ILiveRoomManager.getInstance().createRoom(roomId, hostOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "onSuccess() create room success");

                // Cleared so that a flag left by an earlier quitRoom does not carry into the new
                // room.
                mIsQuitRoom = false;
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
        // iRet is only the immediate return of the request; whether the room was entered is
        // reported later through the callback.
        Log.d(TAG, "createRoom() iRet = " + iRet);
    }

    /**
     * 创建演讲中的控制会议
     */
    public void createControlRoom(String userId, final int roomId,
                                  boolean autoSpeaker) {
        Log.d(TAG, "createControlRoom() roomId = " + roomId);
        // Same as createRoom, except that camera and mic stay off after creation, the speaker
        // follows autoSpeaker, and camera events reach the onCamera methods below.
        ILiveRoomOption hostOption = new ILiveRoomOption<ILiveRoomOption>()
                // 设置直播的用户
                .privateMapKey(userId)
                .autoRender(false)
                // 支持文字聊天
                .imsupport(true)
                // AVChatRoom即普通视频聊天
                .groupType("AVChatRoom")
                .cameraListener(this)
                .exceptionListener(this)
                .roomDisconnectListener(this)
                .setRoomMemberStatusLisenter(this)
                .setRequestViewLisenter(this)
                .controlRole("LiveMaster")
                // 创建房间成功后不会自动打开摄像头
                .autoCamera(false)
                // 创建房间成功后不会自动打开麦克风
                .autoMic(false)
                .autoSpeaker(autoSpeaker);

        // 创建房间操作
        int iRet = ILiveRoomManager.getInstance().createRoom(roomId, hostOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "onSuccess() create room success");

                mIsQuitRoom = false;
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
        Log.d(TAG, "createControlRoom() iRet = " + iRet);
    }

    /**
     * 加入在线会议
     */
    public void joinEventRoom(String userId, int tencentRoomID) {
        //设置房间option
        ILiveRoomOption roomOption = new ILiveRoomOption<ILiveRoomOption>()
                // 设置直播的用户
                .privateMapKey(userId)
                .autoRender(false)
                // 不支持文字聊天
                .imsupport(false)
                // AV即普通视频聊天
                .groupType("AVChatRoom")
                .cameraListener(this)
                .exceptionListener(this)
                .roomDisconnectListener(this)
                .setRoomMemberStatusLisenter(this)
                // 接收自定义数据
                .recvCustomDataListener(this)
                // 打开接收上图人数接口
                .setRequestViewLisenter(this)
                .controlRole("Guest")
                .highAudioQuality(true)
                .autoFocus(true)
                .autoCamera(true)
                .autoMic(true);

        // Joins as Guest with IM off, high audio quality, autofocus, camera and mic on, and custom
        // data routed to onRecvCustomData. Success here does not reset mIsQuitRoom.
        int iRet = ILiveRoomManager.getInstance().joinRoom(tencentRoomID, roomOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
        Log.d(TAG, "joinEventRoom() iRet = " + iRet);
    }

    public boolean isEnterRoom() {
        boolean isEnterRoom = ILiveRoomManager.getInstance().isEnterRoom();
        return isEnterRoom;
    }

    /**
     * 离开房间
     */
    public void quitRoom() {
        // Marks the helper as leaving; the flag is only read in the camera-off branch's log.
        mIsQuitRoom = true;
        int iRet = ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "onSuccess() quit room success");
                roomView.onQuitRoomSuccess();

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.d(TAG, "onError() quit room error");
                roomView.onQuitRoomFailed(module, errCode, errMsg);
            }
        });
        Log.d(TAG, "quitRoom() iRet = " + iRet);

        // 释放资源
        enableCamera(false);
        // Camera, speaker and mic are switched off right after the quit request is issued rather
        // than in its callback, so they go off whether leaving succeeds or fails.
        enableSpeaker(false);
        enableMic(false);
    }

    /**
     * 切换摄像投使用状态
     *
     * @param isEnable true 打开, false 关闭
     */
    public int enableCamera(boolean isEnable) {
        // The active camera id picks which camera to switch: 0 and 1 (front and back, per the
        // comments) are stored in mOpenCameraId and used directly. Example: the back camera is
        // active, so mOpenCameraId becomes 1 and the call becomes enableCamera(1, isEnable). The
        // SDK's result code is returned as is.
        int currentCameraId = ILiveRoomManager.getInstance().getActiveCameraId();
        Log.d(TAG, "enableCamera() enable = " + isEnable + ", cameraId = " + currentCameraId);

        //当前打开的是前置摄像头
        if (currentCameraId == 0) {
            //修改当前打开的摄像头
            mOpenCameraId = 0;
            return ILiveRoomManager.getInstance().enableCamera(0, isEnable);
        }
        //当前打开的是后置摄像头
        else if (currentCameraId == 1) {
            mOpenCameraId = 1;
            return ILiveRoomManager.getInstance().enableCamera(1, isEnable);
        }

        // Any other reported id falls back to the last stored camera, which is 0 until 1 has been
        // seen.
        return ILiveRoomManager.getInstance().enableCamera(mOpenCameraId, isEnable);
    }

    /**
     * 接收/不接收音频
     */
    public void enableMic(boolean isEnable) {
        Log.d(TAG, "enableMic() enable = " + isEnable);
        if (ILiveRoomManager.getInstance().enableMic(isEnable) != 0) {
            Log.d(TAG, "enableMic() enable mic success");
        }
    }

    /**
     * 打开/关闭扬声器
     */
    public void enableSpeaker(boolean speaker) {
        Log.d(TAG, "enableSpeaker() enable = " + speaker);
        if (ILiveRoomManager.getInstance().enableSpeaker(speaker) != 0) {
            Log.d(TAG, "enableSpeaker() enable speaker success");
        }
    }

    /**
     * 前后摄像头切换
     */
    public void switchCamera() {
        int currentCameraId = ILiveRoomManager.getInstance().getActiveCameraId();
        Log.d(TAG, "switchCamera() cameraId = " + currentCameraId);

        // Toggles between ids 0 and 1; when the active id is anything else, nothing happens.
        if (currentCameraId == 0) {
            ILiveRoomManager.getInstance().switchCamera(1);
        } else if (currentCameraId == 1) {
            ILiveRoomManager.getInstance().switchCamera(0);
        }
    }

    /*
    *ILiveRoomOption.onExceptionListener
    */
    @Override
    public void onException(int exceptionId, int errCode, String errMsg) {
        // Room exceptions are only logged; the view is not notified.
        Log.d(TAG, "onException() exceptionId = " + exceptionId
                + ", errCode = " + errCode + ", errMsg = " + errMsg);
    }

    /**
     * 房间掉线事件的响应函数
     */
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        Log.d(TAG, "onRoomDisconnect() errCode = " + errCode + ", errMsg = " + errMsg);
        // Forwarded unchanged; mUserAndTypes and the root view are left as they were.
        roomView.onRoomDisconnect(errCode, errMsg);
    }

    /**
     * This method, onPause and onDestroy each pass one lifecycle step of the hosting screen to the
     * room manager.
     */
    public void onResume() {
        // Activity状态恢复
        ILiveRoomManager.getInstance().onResume();
    }

    public void onPause() {
        // Activit暂停
        ILiveRoomManager.getInstance().onPause();
    }

    public void onDestroy() {
        ILiveRoomManager.getInstance().onDestory();
    }

    /**
     * 改变上图状态
     *
     * @return 返回是否接收
     */
    public boolean changeRenderState(String id) {
        // A user who is not in mUserAndTypes, meaning no open camera or screen share was seen, is
        // ignored and reported as not shown.
        if (!mUserAndTypes.containsKey(id)) {
            return false;
        }

        int type = mUserAndTypes.get(id);
        Log.d(TAG, "changeRenderState() closeUserView identifier = " + id + ", type = " + type);
        // Toggles the user's view: if the user is in no slot, it is rendered with the tracked type
        // and the method returns true; if already shown, it is closed and returns false. Example:
        // user "a" tracked as camera and not shown gives true, and a second call gives false.
        if (!isRender(id)) {
            mAVRootView.renderVideoView(true, id, type, true);
            return true;
        } else {
            mAVRootView.closeUserView(id, type, true);
            return false;
        }

    }

    /**
     * 是否上过图
     */
    private boolean isRender(String id) {
        // Scans the first 10 view slots for an identifier equal to id; slot 0 holds the local user
        // bound in setRootView.
        for (int i = 0; i < 10; i++) {
            if (id.equals(mAVRootView.getViewByIndex(i).getIdentifier())) {
                return true;
            }
        }

        return false;
    }

    /*
    *ILiveMemStatusLisenter
    */
    @Override
    public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
        Log.d(TAG, "onEndpointsUpdateInfo() eventId = " + eventid);

        // Event ids handled here, per the case comments: 3 camera on, 4 camera off, 7 screen share
        // on, 8 screen share off. Any other id returns false at once without notifying the view.
        switch (eventid) {
            // 摄像家打开 上事画面
            case 3:
                // Each user who opened a camera is tracked and its stream requested. The stream
                // comes back through onComplete, which does the rendering.
                for (String id : updateList) {
                    // 标记
                    if (!mUserAndTypes.keySet().contains(id)) {
                        // An already tracked user keeps its type, so someone first seen sharing a
                        // screen stays marked as screen.
                        mUserAndTypes.put(id, AVView.VIDEO_SRC_TYPE_CAMERA);
                    }

                    // 获取画面流
                    ILiveSDK.getInstance().getContextEngine().requestUserVideoData(id, AVView.VIDEO_SRC_TYPE_CAMERA);
                }
                break;
            // 摄相头关闭退出房间清除画面
            case 4:
                Log.d(TAG, "onEndpointsUpdateInfo() mIsQuitRoom = " + mIsQuitRoom);
                Log.d(TAG, "onEndpointsUpdateInfo() updateList.length = " + updateList.length);
                Log.d(TAG, "onEndpointsUpdateInfo() mUserAndTypes.length = " + mUserAndTypes.size());
                mUpdateList = updateList;
                for (String id : updateList) {
                    Log.d(TAG, "onEndpointsUpdateInfo() identifier = " + id);

                    // After this removal, changeRenderState ignores the user until a new open
                    // event arrives.
                    mUserAndTypes.remove(id);

                    Log.d(TAG, "onEndpointsUpdateInfo() mUserAndTypes.length = " + mUserAndTypes.size());
                    // 移除讯息
                    ILiveSDK.getInstance().getContextEngine().removeUserVideoData(id, AVView.VIDEO_SRC_TYPE_CAMERA);
                    mAVRootView.closeUserView(id, AVView.VIDEO_SRC_TYPE_CAMERA, true);
                }
                break;
            // 屏幕共享 打开图像
            case 7:
                // Mirrors the camera-on branch, with the screen source type.
                for (String id : updateList) {
                    // 标记
                    if (!mUserAndTypes.keySet().contains(id)) {
                        mUserAndTypes.put(id, AVView.VIDEO_SRC_TYPE_SCREEN);
                    }

                    // 获取画面流
                    ILiveSDK.getInstance().getContextEngine().requestUserVideoData(id, AVView.VIDEO_SRC_TYPE_SCREEN);
                }
                break;
            // 屏幕共享 关闭图像
            case 8:
                for (String id : updateList) {
                    // Mirrors the camera-off branch for the screen source, without the logging and
                    // without storing the list.
                    mUserAndTypes.remove(id);

                    // 移除讯息
                    ILiveSDK.getInstance().getContextEngine().removeUserVideoData(id, AVView.VIDEO_SRC_TYPE_SCREEN);
                    mAVRootView.closeUserView(id, AVView.VIDEO_SRC_TYPE_SCREEN, true);
                }
                break;
            default:
                return false;
        }

        // A copy of the tracked ids, in HashMap order, made after the update, so later changes to
        // the map do not reach the view.
        LinkedList<String> userAndTypes = new LinkedList<>(mUserAndTypes.keySet());
        // 接口通知上事状态
        roomView.onUsersUpdateInfo(eventid, userAndTypes);

        // The SDK's list of camera users is only logged; the method returns false in every handled
        // case.
        List<String> identifierList = ILiveSDK.getInstance().getContextEngine().getVideoUserList(AVView.VIDEO_SRC_TYPE_CAMERA);
        Log.d(TAG, "onEndpointsUpdateInfo() userList.size = " + identifierList.size());

        return false;
    }

    @Override
    public void onComplete(String[] identifierList, final AVView[] viewList, int count, int ret, String errMsg) {
        Log.d(TAG, "onComplete() identifierList.length = " + identifierList.length);
        Log.d(TAG, "onComplete() viewList.length = " + viewList.length);
        Log.d(TAG, "onComplete() count = " + count + ", result = " + ret + ", errMsg = " + errMsg);

        // ret 0 means the requested views are ready. Each identifier is rendered with the source
        // type of the AVView at the same index, which relies on both arrays being parallel. Any
        // other ret goes to the view as a video request error.
        if (ret == 0) {
            for (int i = 0; i < identifierList.length; i++) {
                mAVRootView.renderVideoView(true, identifierList[i], viewList[i].videoSrcType, true);
            }
        } else {
            roomView.onVideoRequestErr(ret, errMsg);
        }
    }

    /*
    * ILiveGroupMemberListener
    */
    @Override
    public void onMemberJoin(String groupId, String identifier) {
        // Group membership changes are only logged; video tracking follows onEndpointsUpdateInfo.
        Log.d(TAG, "onMemberJoin() groupId = " + groupId + ", userId = " + identifier);
    }

    @Override
    public void onMemberLeave(String groupId, String identifier) {
        Log.d(TAG, "onMemberLeave() groupId = " + groupId + ", userId = " + identifier);
    }

    /*
    *ILiveCameraListener
    */
    @Override
    public void onCameraEnable(int cameraId) {
        // Camera events reach these three methods only for rooms opened through createControlRoom
        // or joinEventRoom, which register this class as camera listener; each event is only
        // logged.
        Log.d(TAG, "onCameraEnable() cameraId = " + cameraId);
    }

    @Override
    public void onCameraDisable(int cameraId) {
        Log.d(TAG, "onCameraDisable() cameraId = " + cameraId);
    }

    @Override
    public void onCameraPreviewChanged(int cameraId) {
        Log.d(TAG, "onCameraPreviewChanged() cameraId = " + cameraId);
    }

    /*
    *ILiveRoomOption.onRecvCustomDataListener
    */
    @Override
    public void onRecvCustomData(String idStatus, AVRoomMulti.AVCustomData avCustomData) {
        // Only idStatus is logged; avCustomData is not read.
        Log.d(TAG, "onRecvCustomData() identifier = " + idStatus);
    }
}
