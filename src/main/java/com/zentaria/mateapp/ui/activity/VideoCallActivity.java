/*
 * Runs a landscape video call in one AnyChat room. On creation it reads the room id and local
 * identity, places a small local preview surface, configures the SDK, enters the room and starts a
 * once-per-second call timer. Room events arrive in onCloudMessageCallback: it gives a joining
 * user the large surface, and it schedules toasts and a delayed finish when the call ends or the
 * network drops. The timer, the events and the buttons post delayed UI work to one Handler, which
 * handleMessage runs on the main thread. Hanging up sends a finish command to each online user,
 * and onDestroy stops local media, leaves the room and clears the handler and timer.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.anychat.ConfigEntity;
import com.zentaria.mateapp.bean.anychat.ConfigService;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.util.ScreenStatusUtil;
import com.zentaria.mateapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private static final String TAG = VideoCallActivity.class.getSimpleName();
    @BindView(R.id.video_v4_drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.video_iv_change_camera)
    ImageView mIvVideoControl;
    @BindView(R.id.video_iv_cancel)
    ImageView mIvVideoFinish;
    @BindView(R.id.video_iv_cute)
    ImageView mIvSpeakControl;
    @BindView(R.id.video_swich_camera)
    ImageView mIvVideoSwitchCamera;
    @BindView(R.id.fl_main_surface)
    FrameLayout mMainFrame;
    @BindView(R.id.rl_control)
    RelativeLayout mRlControl;
    @BindView(R.id.video_talk_update_time)
    TextView mTvUpdateTime;

    /**
     * Message codes handled by handleMessage. Every delayed action in this activity is one of
     * these, so removeMessages on a code cancels that pending action.
     */
    private static final int MSG_TIME_UPDATE = 2;
    private static final int MSG_UPDATE_CONTROL = 1;
    private static final int MSG_NO_NETWORK = 3;
    private static final int MSG_ACTIVITY_FINISH = 4;
    private AnyChatCoreSDK mAnyChatCoreSDK;
    /**
     * The large params are for the remote user's view and the small params for the corner preview.
     * switchVideo swaps them between the two surfaces.
     */
    private FrameLayout.LayoutParams mLargeParams;
    private SurfaceView mLargeSv;
    private FrameLayout.LayoutParams mSmallParams;
    private SurfaceView mSmallSv;
    /**
     * The local user id times ten, for example 123 becomes 1230. It goes into the id list of the
     * finish command built in sendCancelMessage.
     */
    private int mAnychatId;
    private boolean mIsCameraOpen = true;
    private boolean mIsMicMuted = false;
    private String mMacAddress;
    private String mNickName;
    private int mRoomId;
    /**
     * Seconds shown by the call timer. It is read and then incremented in handleMessage, so the
     * first tick shows 00:00:00.
     */
    private int mVideoCallSeconds = 0;
    private Handler mHandler;
    /**
     * Tracks whether the control bar is visible. hideOrNot flips it, and the auto-hide message
     * sets it to false.
     */
    private boolean mIsShow = true;
    private ToastUtil mToast;
    private String mUserIcon;
    private Timer mTimer;

    @OnClick(R.id.video_iv_change_camera)
    public void hideOrNot() {
        Log.d(TAG, "hideOrNot() mIsShow = " + mIsShow);
        // Showing the bar schedules an auto-hide after 5 s. Hiding it removes any pending
        // auto-hide so the bar is not hidden a second time later.
        if (mIsShow == false) {
            mRlControl.setVisibility(View.VISIBLE);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5000L);
            }
        } else {
            mRlControl.setVisibility(View.GONE);
            if (mHandler.hasMessages(MSG_UPDATE_CONTROL)) {
                mHandler.removeMessages(MSG_UPDATE_CONTROL);
            }
        }
        mIsShow = !mIsShow;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        ButterKnife.bind(this);
        // When the screen is unlocked, only keep-screen-on is needed. When it is locked, the
        // window also shows over the lock screen, turns the screen on and dismisses the keyguard.
        // Both paths force landscape.
        boolean screenUnlocked = ScreenStatusUtil.isScreenUnlocked(this);
        if (screenUnlocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            int flagFalse = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().addFlags(flagFalse);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The order matters. initData creates mHandler and mRoomId, initView creates mSmallSv,
        // initAnyChat needs both, and the timer posts to mHandler.
        initData();
        initView();
        initAnyChat();
        initTimerShowTime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Set true here and reset to false in onDestroy.
        Constants.isInVideoPlay = true;
        // mLargeSv exists only after a remote user has been added. On resume its holder is bound
        // again and each online user is assigned to the returned index in turn.
        if (mLargeSv != null) {
            int index = mAnyChatCoreSDK.mVideoHelper.bindVideo(mLargeSv.getHolder());
            Log.d(TAG, "onResume() index = " + index);
            int[] onlineUserCount = AnyChatCoreSDK.getInstance().GetRoomOnlineUsers(mRoomId);
            Log.i(TAG, "onResume() onlineUserCount = " + onlineUserCount.length);
            for (int i : onlineUserCount) {
                mAnyChatCoreSDK.mVideoHelper.setVideoUser(index, i);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"onDestroy()");
        // The user id -1 is the same one toggleMic and closeOrOpenCamera use for the local user.
        // Local camera and mic are stopped before leaving the room.
        mAnyChatCoreSDK.removeEvent(this);
        mAnyChatCoreSDK.UserCameraControl(-1, 0);
        mAnyChatCoreSDK.UserSpeakControl(-1, 0);
        mAnyChatCoreSDK.LeaveRoom(-1);
        mAnyChatCoreSDK.mSensorHelper.DestroySensor();
        if (mAnyChatCoreSDK != null) {
            mAnyChatCoreSDK = null;
        }
        if (mHandler != null) {
            // Passing null drops every pending message, including auto-hide, toasts and a
            // scheduled finish. Nulling mHandler makes the timer task's null check skip any tick
            // that is still in flight.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Constants.isInVideoPlay = false;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves the call. It only shows a toast, and the
        // cancel button is the way out.
        mToast = new ToastUtil(VideoCallActivity.this, R.layout.toast_single_center, getString(R.string.exit_video_call));
        mToast.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIME_UPDATE:
                // Post-increment shows the current count and then advances it. For example, the
                // 66th tick shows 65, which is 00:01:05.
                mTvUpdateTime.setText(getTimeShowString(mVideoCallSeconds++));
                break;
            case MSG_UPDATE_CONTROL:
                mRlControl.setVisibility(View.GONE);
                mIsShow = false;
                break;
            // This only shows a second toast. The finish comes from MSG_ACTIVITY_FINISH, which is
            // scheduled 3 s later.
            case MSG_NO_NETWORK:
                mToast = new ToastUtil(VideoCallActivity.this, R.layout.toast_single_center, getString(R.string
                        .video_call_finish));
                mToast.show();
                break;
            case MSG_ACTIVITY_FINISH:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onCloudMessageCallback(Bundle msg) {
        if (msg == null) {
            Log.i(TAG, "onCloudMessageCallback() bundle is null");
            return;
        }
        // A missing type defaults to -1, which matches no branch, so the event is ignored.
        int type = msg.getInt("type", -1);
        Log.d(TAG, "onCloudMessageCallback() type = " + type);
        int dwUserId = msg.getInt("dwUserId", -1);
        // 用户进出房间
        if (1 == type) {
            // Any enter or leave event cancels the no-network toast and delayed finish scheduled
            // by the type 3 and type 4 branches.
            boolean bEnter = msg.getBoolean("bEnter", false);
            if (mHandler != null && mHandler.hasMessages(MSG_NO_NETWORK)) {
                Log.d(TAG, "onCloudMessageCallback() removeMessages:MSG_NO_NETWORK");
                mHandler.removeMessages(MSG_NO_NETWORK);
            }
            if (mHandler != null && mHandler.hasMessages(MSG_ACTIVITY_FINISH)) {
                Log.d(TAG, "onCloudMessageCallback() removeMessages:MSG_ACTIVITY_FINISH");
                mHandler.removeMessages(MSG_ACTIVITY_FINISH);
            }
            Log.d(TAG, "onCloudMessageCallback() bEnter = " + bEnter);
            if (bEnter) {
                addChatMember(dwUserId);
            } else {
                // A leave closes the call only when GetRoomOnlineUsers returns an empty array.
                // Otherwise the call continues with the remaining users.
                int[] users = mAnyChatCoreSDK.GetRoomOnlineUsers(mRoomId);
                Log.i(TAG, "onCloudMessageCallback() users.length = " + users.length);
                if (users.length == 0) {
                    Log.i(TAG,"onCloudMessageCallback() user exit room");
                    exitRoom(dwUserId);
                }

            }
        } else if (type == 0) {
            // Turns on the local camera and mic, then adds each user already online. addChatMember
            // replaces mLargeSv on each call, so only the last user in the array keeps a visible
            // surface.
            mAnyChatCoreSDK.UserCameraControl(-1, 1);
            mAnyChatCoreSDK.UserSpeakControl(-1, 1);
            int[] onlineUserCount = AnyChatCoreSDK.getInstance().GetRoomOnlineUsers(mRoomId);
            Log.i(TAG, "onCloudMessageCallback() onlineUserCount = " + onlineUserCount.length);
            for (int i : onlineUserCount) {
                addChatMember(i);
            }
        } else if (3 == type) {
            mToast = new ToastUtil(VideoCallActivity.this, R.layout.toast_single_center, getString(R.string
                    .video_call_finish));
            mToast.show();
            // Closes 3 s after the toast unless a type 1 event removes the message first.
            mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 3000L);
        } else if (4 == type) {
            int dwState = msg.getInt("dwState", -1);
            Log.i(TAG, "onCloudMessageCallback() state = " + dwState);
            // Only state 0 reacts; other values are just logged. The first toast shows now, a
            // second at 15 s and the finish at 18 s. A type 1 event arriving before then cancels
            // both.
            if (dwState == 0) {
                Log.i(TAG,"onCloudMessageCallback() network error");
                mToast = new ToastUtil(VideoCallActivity.this, R.layout.toast_single_center, getString(R.string
                        .video_call_no_network));
                mToast.show();
                mHandler.sendEmptyMessageDelayed(MSG_NO_NETWORK, 15000L);
                mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 18000L);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_swich_camera:
                AnyChatCoreSDK.mCameraHelper.SwitchCamera();
                break;
            case R.id.video_iv_cute:
                toggleMic();
                break;
            case R.id.video_iv_change_camera:
                closeOrOpenCamera();
                break;
            case R.id.video_iv_cancel:
                Log.d(TAG, "onClick() video_iv_cancel");
                //send stop action
                int[] onlineUserCount = mAnyChatCoreSDK.GetRoomOnlineUsers(mRoomId);
                Log.d(TAG, "onClick() onlineUserCount.length = " + onlineUserCount.length);
                for (int i : onlineUserCount) {
                    sendCancelMessage(i);
                    mAnyChatCoreSDK.UserSpeakControl(i, 0);
                    mAnyChatCoreSDK.UserCameraControl(i, 0);
                }
                //play cancel video remind
                playCancelTone();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_play;
    }

    private void initData() {
        // The "roomid" extra must be a decimal integer string. A missing or non-numeric value
        // makes Integer.parseInt throw.
        mRoomId = Integer.parseInt(getIntent().getStringExtra("roomid"));
        mAnychatId = UserManager.getInstance().getDwUserId(this) * 10;
        AccountInfoTable xlInfo = UserManager.getInstance().getDisplayAccountInfo(this);
        Log.d(TAG, "initData() xlInfo = " + xlInfo.toString());
        mNickName = xlInfo.getNickName();
        mMacAddress = xlInfo.getMacAddress();
        mUserIcon = xlInfo.getUserIcon();
        // Created during onCreate on the main thread, so messages run on the main thread through
        // this activity's handleMessage.
        mHandler = new Handler(this);
        // The controls start visible and hide themselves after 5 s.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5000L);
    }

    private void initTimerShowTime() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so it only posts a message. The
                // TextView is updated on the main thread in handleMessage.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_TIME_UPDATE);
                }
            }
        };
        mTimer = new Timer();
        // The first tick comes after 100 ms, then one every 1000 ms.
        mTimer.schedule(task, 100L, 1000L);
    }

    private void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Log.d(TAG, "initView() width = " + width + ", height = " + height);

        // Full width with height three quarters of the width; the division happens before the
        // multiplication. For width 1920: 1920 / 4 * 3 = 1440.
        mLargeParams = new FrameLayout.LayoutParams(width, width / 4 * 3);
        // Equal negative top and bottom margins centre the taller surface and crop it. With height
        // 1080: -(1440 - 1080) / 2 = -180 on each side.
        mLargeParams.setMargins(0, -(mLargeParams.height - height) / 2, 0, -(mLargeParams.height - height) / 2);

        // The preview is height/3 by height/4, for example 360 by 270 for a height of 1080. It
        // sits at the frame's top-left corner with no margins.
        mSmallParams = new FrameLayout.LayoutParams(height / 3, height / 4);
        mSmallParams.setMargins(0, 0, 0, 0);

        mSmallSv = new SurfaceView(this);
        // Keeps the preview drawn above the large surface that addChatMember adds later.
        mSmallSv.setZOrderOnTop(true);
        mSmallSv.setLayoutParams(mSmallParams);
        mSmallSv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "initView() click small surface view");
                // Before any remote user joins there is no large surface to swap with, so the tap
                // does nothing.
                if (mLargeSv == null) {
                    return;
                }
                switchVideo(true);
            }
        });
        mMainFrame.addView(mSmallSv);

        // The drawer stays locked closed with a transparent scrim, so it cannot be swiped open
        // over the video.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setClickable(false);

        mIvVideoFinish.setOnClickListener(this);
        mIvVideoControl.setOnClickListener(this);
        mIvSpeakControl.setOnClickListener(this);
        mIvVideoSwitchCamera.setOnClickListener(this);

    }

    private void initAnyChat() {
        mAnyChatCoreSDK = AnyChatCoreSDK.getInstance();
        mAnyChatCoreSDK.mSensorHelper.initSensor(getApplicationContext());
        AnyChatCoreSDK.mCameraHelper.SetContext(getApplicationContext());

        // The SDK options in applyVideoConfig and the capture choice in loadMainSurface are
        // applied after entering the room.
        mAnyChatCoreSDK.EnterRoom(mRoomId, "");
        mAnyChatCoreSDK.AudioSetVolume(1, 100);

        applyVideoConfig();
        loadMainSurface(mSmallSv);

    }

    public String getTimeShowString(int alreadyTime) {
        // Hours are not wrapped, and each field gets a leading zero below 10. For example, 3725
        // gives hour 1, minute 62 % 60 = 2 and second 5, which is "01:02:05".
        int hour = (int) TimeUnit.SECONDS.toHours(alreadyTime);
        int minute = (int) TimeUnit.SECONDS.toMinutes(alreadyTime) % 60;
        int second = alreadyTime % 60;
        // The ternary mixes a String and an int, so appending "" turns either branch into a
        // String.
        String strhour = (hour < 10 ? "0" + hour : hour) + "";
        String strMin = (minute < 10 ? "0" + minute : minute) + "";
        String strSecond = (second < 10 ? "0" + second : second) + "";
        return strhour + ":" + strMin + ":" + strSecond;
    }

    /**
     * 打开主摄像头
     *
     * @param bindSurface
     */
    private void loadMainSurface(SurfaceView bindSurface) {
        // When SDK option 95 reads 3, the camera helper is registered as the surface's holder
        // callback. Capture index 1 is selected only when exactly two cameras exist.
        int iSdkOption = AnyChatCoreSDK.GetSDKOptionInt(95);
        Log.i(TAG, "loadMainSurface() iSdkOption = " + iSdkOption);
        if (iSdkOption == 3) {
            bindSurface.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() == 2) {
                AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
            }
        } else {
            // Otherwise a device is selected only when exactly one capture is listed and its name
            // contains "Front". In any other case the SDK default is kept.
            String[] videoCaptures = mAnyChatCoreSDK.EnumVideoCapture();
            if (videoCaptures != null && videoCaptures.length == 1) {
                for (String videoCapture : videoCaptures) {
                    if (videoCapture.contains("Front")) {
                        mAnyChatCoreSDK.SelectVideoCapture(videoCapture);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 设置视频参数
     */
    private void applyVideoConfig() {
        ConfigEntity configEntity = ConfigService.LoadConfig(this);
        //手动设置分辨率
        if (configEntity.mConfigMode == 1) {
            AnyChatCoreSDK.SetSDKOptionInt(30, 400000);
            if (configEntity.mVideoBitrate == 0) {
                AnyChatCoreSDK.SetSDKOptionInt(31, 3);
            }
            AnyChatCoreSDK.SetSDKOptionInt(33, 20);
            AnyChatCoreSDK.SetSDKOptionInt(32, 80);
            AnyChatCoreSDK.SetSDKOptionInt(38, 640);
            AnyChatCoreSDK.SetSDKOptionInt(39, 480);
            AnyChatCoreSDK.SetSDKOptionInt(34, 3);
        }
        AnyChatCoreSDK.SetSDKOptionInt(35, 1);

        AnyChatCoreSDK.SetSDKOptionInt(40, 1);

        // These options take their values from the loaded ConfigEntity rather than constants.
        AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.mVideoOverlay);
        AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.mUseHWCodec);
        AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.mVideoRotateMode);
        AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.mFixColorDeviation);

        AnyChatCoreSDK.SetSDKOptionInt(84, configEntity
                .mVideoShowGPURender);
        AnyChatCoreSDK.SetSDKOptionInt(98, 0);
        AnyChatCoreSDK.SetSDKOptionInt(3, 1);
        AnyChatCoreSDK.SetSDKOptionInt(4, 0);
        AnyChatCoreSDK.SetSDKOptionInt(1, 1);
        AnyChatCoreSDK.SetSDKOptionInt(2, 1);
        AnyChatCoreSDK.SetSDKOptionInt(76, 3);
        AnyChatCoreSDK.SetSDKOptionInt(8, 40000);

        AnyChatCoreSDK.SetSDKOptionInt(84, configEntity
                .mVideoShowGPURender);
        //美颜效果设置
        JSONObject json = new JSONObject();
        try {
            json.put("brightness", 50);
            json.put("contrast", 72);
            json.put("saturation", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnyChatCoreSDK.SetSDKOptionString(112, json.toString());
        Log.d(TAG, "applyVideoConfig() set success");
    }

    private void sendCancelMessage(final int dwUserID) {
        Log.d(TAG, "sendCancelMessage() dwUserID = " + dwUserID);
        // The command is built only after a timestamp is fetched, and the timestamp is stamped
        // into it.
        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                ArrayList<Integer> ids = new ArrayList<>();
                // The id list carries this user's mAnychatId, while the message itself is
                // addressed to dwUserID.
                ids.add(mAnychatId);
                CommandFactory.CommandRequestBean build =
                        (CommandFactory.CommandRequestBean) CommandFactory.instance().create(CommandFactory.CMD_FINISH);
                build.setTimestamp(timestamp);
                build.setAnimation(0);
                build.setType(CommandFactory.TYPE_VIDEO_CALL);
                build.setAction("finish");
                build.setNickName(mNickName);
                build.setRoomId(String.valueOf(mRoomId));
                build.setAnychatIds(ids);
                build.setMacAddress(mMacAddress);
                build.setUserIcon(mUserIcon);
                String message = build.classToJson();
                Log.d(TAG, "sendCancelMessage() message = " + message);
                sendMsg(String.valueOf(dwUserID), message);
            }
        });
    }


    /**
     * 添加视频对象
     *
     * @param dwUserId
     */
    private void addChatMember(int dwUserId) {
        Log.d(TAG, "addChatMember() dwUserId = " + dwUserId);
        // Only one remote surface exists at a time. A new join removes the previous large surface
        // before creating its own.
        if (mLargeSv != null) {
            mMainFrame.removeView(mLargeSv);
        }
        mLargeSv = new SurfaceView(this);
        mLargeSv.setLayoutParams(mLargeParams);
        mLargeSv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchVideo(false);
            }
        });
        // setOnClickListener makes a view clickable, so this must come after it. The large surface
        // accepts taps only once switchVideo has shrunk it.
        mLargeSv.setClickable(false);
        mMainFrame.addView(mLargeSv);
        // The user's camera and audio are turned on first. Then the surface is bound to a video
        // index and that index is assigned to the user.
        mAnyChatCoreSDK.UserCameraControl(dwUserId, 1);
        mAnyChatCoreSDK.UserSpeakControl(dwUserId, 1);
        int index = mAnyChatCoreSDK.mVideoHelper.bindVideo(mLargeSv.getHolder());
        Log.d(TAG, "addChatMember() index = " + index);
        mAnyChatCoreSDK.mVideoHelper.setVideoUser(index, dwUserId);
    }

    /**
     * 切换视频对象
     *
     * @param bIsLarge
     */
    private void switchVideo(boolean bIsLarge) {
        Log.d(TAG, "switchVideo() bIsLarge = " + bIsLarge);
        // true comes from tapping the small preview: the remote surface becomes small, on top and
        // tappable, and the local one becomes large and behind. false reverses this. Only the
        // surface currently small is tappable, so each tap on it swaps the two back.
        if (bIsLarge) {
            mLargeSv.setZOrderMediaOverlay(true);
            mLargeSv.setZOrderOnTop(true);
            mLargeSv.setClickable(true);
            mLargeSv.setLayoutParams(mSmallParams);

            mSmallSv.setZOrderMediaOverlay(false);
            mSmallSv.setZOrderOnTop(false);
            mSmallSv.setClickable(false);
            mSmallSv.setLayoutParams(mLargeParams);
        } else {
            mSmallSv.setZOrderMediaOverlay(true);
            mSmallSv.setZOrderOnTop(true);
            mSmallSv.setClickable(true);
            mSmallSv.setLayoutParams(mSmallParams);

            mLargeSv.setZOrderMediaOverlay(false);
            mLargeSv.setZOrderOnTop(false);
            mLargeSv.setClickable(false);
            mLargeSv.setLayoutParams(mLargeParams);
        }

    }

    /**
     * 本地说话控制
     */
    private void toggleMic() {
        // Stops or resumes local audio using id -1. The icon and mIsMicMuted change together so
        // the next tap does the opposite.
        if (!mIsMicMuted) {
            mAnyChatCoreSDK.UserSpeakControl(-1, 0);
            mIvSpeakControl.setImageResource(R.mipmap.video_off);
            mIsMicMuted = true;
        } else {
            mAnyChatCoreSDK.UserSpeakControl(-1, 1);
            mIvSpeakControl.setImageResource(R.mipmap.video_on);
            mIsMicMuted = false;
        }
    }

    /**
     * 打开或关闭摄像头
     */
    private void closeOrOpenCamera() {
        // Stops or resumes the local camera. mIsCameraOpen starts true, matching the camera that
        // is already open.
        if (mIsCameraOpen) {
            mAnyChatCoreSDK.UserCameraControl(-1, 0);
            mIvVideoControl.setImageResource(R.mipmap.close_camera);
            mIsCameraOpen = false;
        } else {
            mAnyChatCoreSDK.UserCameraControl(-1, 1);
            mIvVideoControl.setImageResource(R.mipmap.video_open_camera);
            mIsCameraOpen = true;
        }
    }

    private void exitRoom(int dwUserId) {
        // The message with the user id is only formatted and logged, then the activity closes.
        String strToastInfo = String.format(getString(R.string.exit_room), dwUserId);
        Log.d(TAG, "exitRoom() strToastInfo = " + strToastInfo);
        finish();
    }

}
