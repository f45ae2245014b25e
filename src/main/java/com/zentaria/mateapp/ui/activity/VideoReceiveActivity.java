/*
 * Shows an incoming video-call invitation: it rings, previews the front camera and shows the
 * caller's name, then accepts by opening a call screen with the room id or refuses by sending a
 * reply and closing. onCreate reads the invitation, starts a 30-second timeout and the ringtone,
 * requests room info through a service, and registers a preference listener that captures the
 * private map key. The camera follows the surface callbacks and is also released in onPause.
 * Caller messages arrive through dealMsg, where a cancel closes the screen.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.VideoMessage;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.cache.ACache;
import com.zentaria.mateapp.model.service.RequestNetworkService;
import com.zentaria.mateapp.util.ScreenStatusUtil;
import com.zentaria.mateapp.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoReceiveActivity extends BaseActivity implements SurfaceHolder.Callback{
    private static final String TAG = VideoReceiveActivity.class.getSimpleName();
    @BindView(R.id.mysurfaceview)
    SurfaceView mSurfaceView;
    @BindView(R.id.tv_caller_name)
    TextView mTvCaller;
    @BindView(R.id.receive_frame_layout)
    FrameLayout frameLayout;
    private Camera mCamera;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer mMediaPlayerCancel;
    private String mRoomId;
    private Timer mTimer;
    private int mAnychatId;
    // 对方账号 ID
    private String mAccountId;

    private String mNickName;

    private ACache mACache;

    /**
     * Set by dealMsg on any type-2 message, and once true the timeout no longer closes the screen;
     * accepting leaves it false because startVideoCall finishes the screen itself.
     */
    private boolean mIsReply = false;

    // 30 秒内未应答则关闭界面
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // run executes on the Timer's background thread, so finish is posted to the UI thread,
            // and mIsReply is checked again there because a reply may arrive between the two
            // checks.
            if (!mIsReply) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsReply) {
                            return;
                        }
                        finish();
                    }
                });
            }
        }
    };
    /***
     * @desc 腾讯云视频通话界面需要使用的私有映射表
     */
    private String mPrivateMapKey;

    @Override
    protected int getLayoutId() {
        return R.layout.video_recieve;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Translucent status bars need API 21 or later, so older devices keep the normal bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 标记应用程序正在接收视频通话邀请过程中
        Constants.isInVideoRequest = true;
        mACache = ACache.get(this);
        boolean bIsScreenUnlocked = ScreenStatusUtil.isScreenUnlocked(this);
        Log.i(TAG, "onCreate() bIsScreenUnlocked = " + bIsScreenUnlocked);
        // The lock-screen flags are added only when isScreenUnlocked reports false.
        if (bIsScreenUnlocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        mTimer = new Timer();
        // Single-shot: the task runs once after 30000 ms, and onDestroy cancels the Timer so the
        // task cannot fire once the screen is gone.
        mTimer.schedule(mTimerTask, 30000);

        initPlayer();

        // The invitation must be present under receivedata. The first id in its anychatids list is
        // the caller, who receives the reply built in sendMessage.
        VideoMessage videoMessage = (VideoMessage) getIntent().getSerializableExtra("receivedata");
        VideoMessage.DataBean dataBean = videoMessage.getData();
        Log.d(TAG, "onCreate() data = " + dataBean.toString());
        if (Constants.sIsTencentCloud) {
            mAccountId = String.valueOf(dataBean.getAnychatids().get(0));
            Log.i(TAG, "onCreate() mAccountId = " + mAccountId);
        } else {
            mAccountId = String.valueOf(dataBean.getAnychatids().get(0));
            // mAnychatId is filled only on this path, which matches sendMessage: it adds the id to
            // the reply only when Tencent Cloud is not used.
            mAnychatId = UserManager.getInstance().getDwUserId(this) * 10;
        }
        mRoomId = dataBean.getRoomid();
        AccountInfoTable accountInfoTable = UserManager.getInstance().getDisplayAccountInfo(this);
        mNickName = accountInfoTable.getNickName();
        Log.d(TAG, "onCreate()  mNickName = " + mNickName);
        // filterXL returns null when no remark is found, and TextView shows null as empty text.
        mTvCaller.setText(filterXL(dataBean.getMacaddress()));
        initLayout();
        // The request goes out through a service, so onCreate does not wait for it.
        requestCreateRoomInfo(String.valueOf(accountInfoTable.getDwUserId() * 10));

        // Registered here and removed in onDestroy, so key changes are only seen while the screen
        // exists.
        UserManager.getInstance().registerSharePreference(this, mSpListener);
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
        // The surface callback is attached on each resume, and surfaceCreated then reopens the
        // camera that onPause released.
        initSurfaceView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        // Releasing here frees the camera while the screen is hidden.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Ringtones and the request flag are torn down only when the screen is closing, so a plain
        // pause keeps the ring going. A playing refuse tone is released once it ends. onDestroy
        // repeats this, and the null checks keep it to one release.
        if (isFinishing()) {
            Constants.isInVideoRequest = false;
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mMediaPlayerCancel != null) {
                releaseWhenDone(mMediaPlayerCancel);
                mMediaPlayerCancel = null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Cleared without condition here, because onPause clears it only when isFinishing was
        // true.
        Constants.isInVideoRequest = false;
        UserManager.getInstance().unregisterSharePreference(this, mSpListener);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Reached only if onPause did not already pass the refuse tone to releaseWhenDone; here it
        // is stopped at once.
        if (mMediaPlayerCancel != null) {
            mMediaPlayerCancel.stop();
            mMediaPlayerCancel.release();
            mMediaPlayerCancel = null;
        }
        if (mTimer != null) {
            // Cancelling the Timer discards the pending timeout task.
            mTimer.cancel();
            mTimer = null;
        }
        if (mSurfaceView != null) {
            mSurfaceView = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The refuse reply is sent after the screen starts closing; sendMessage completes later,
        // once a timestamp arrives.
        sendMessage("refuse");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated() enter");
        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        try {
            mCamera.setPreviewDisplay(holder);
            Camera.Parameters params = mCamera.getParameters();
            // Portrait rotates both the preview display and the captured image rotation by 90
            // degrees; landscape uses 0 for both.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                params.set("orientation", "portrait");
                mCamera.setDisplayOrientation(90);
                params.setRotation(90);
            } else {
                params.set("orientation", "landscape");
                mCamera.setDisplayOrientation(0);
                params.setRotation(0);
            }
            mCamera.setParameters(params);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged() enter");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed() enter");
        // onPause may already have released the camera, hence the null check.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void dealMsg(String msg) {
        Log.i(TAG, "dealMsg() msg = " + msg);
        try {
            JSONObject json = new JSONObject(msg);
            // Only type 2 is handled and other types are ignored; malformed JSON or missing keys
            // are swallowed by the catch below.
            int type = json.getInt("type");
            switch (type) {
                case 2:
                    // Any type-2 message counts as a reply and stops the timeout, even when its
                    // action is not cancel.
                    mIsReply = true;
                    JSONObject object = json.getJSONObject("data");
                    String action = (String) object.get("action");
                    Log.d(TAG, "dealMsg() action = " + action);
                    if (action.equals("cancel")) {
                        // A cancel from the caller closes the screen and shows the refuse-call
                        // toast.
                        finish();
                        new ToastUtil(VideoReceiveActivity.this, R.layout.toast_single_center, getString(R.string.video_receive_refuse_call_toast)).show();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /////////////////////////////////// PRIVATE METHODS ///////////////////////////////////////////

    /**
     * 初始化视频通话请求对话框声音
     */
    private void initPlayer() {
        // MediaPlayer.create returns a prepared player, so start can be called at once.
        mMediaPlayer = MediaPlayer.create(this, R.raw.videoplayinvite);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the first full play the tone restarts with looping turned on, so it rings
                // until it is stopped.
                mMediaPlayer.start();
                mMediaPlayer.setLooping(true);
            }
        });
    }

    private void initSurfaceView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Integer division runs first: height 1920 gives 1920/4 = 480, times 3 = 1440. With width
        // 1080 each side margin is -(1440 - 1080) / 2 = -180, which centres the wider surface and
        // crops 180 px per side. When width1 is smaller than width, the margins turn positive and
        // centre it with gaps.
        int width1 = height/4*3;
        Log.d(TAG, "onCreate() width1=" + width1 + ", height=" + height + "width=" + width);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width1, height);
        params.setMargins(-(width1 - width) / 2, 0, -(width1 - width) / 2, 0);
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        mSurfaceView.setLayoutParams(params);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this activity for surfaceCreated and surfaceDestroyed, which open and release
        // the camera.
        surfaceHolder.addCallback(this);
    }

    private void initLayout() {
        ImageView ivCancel = (ImageView) findViewById(R.id.iv_cancle);
        ImageView ivAccept = (ImageView) findViewById(R.id.iv_accept);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the ringtone before the refuse tone starts; create can return null, hence
                // the check before start.
                mMediaPlayer.stop();
                mMediaPlayerCancel = MediaPlayer.create(VideoReceiveActivity.this, R.raw.videoplaycancel);
                if (mMediaPlayerCancel != null) {
                    mMediaPlayerCancel.start();
                }
                // Finishes right away; the refuse tone keeps playing until onPause passes it to
                // releaseWhenDone.
                sendMessage("refuse");
                finish();
            }
        });
        ivAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The accept reply goes out asynchronously while startVideoCall opens the call
                // screen and finishes this one.
                sendMessage("accept");
                startVideoCall();
            }
        });
    }

    private void startVideoCall() {
        Intent intent;
        // The Tencent Cloud screen joins an existing room, hence isCreateRoom false, and receives
        // the private map key.
        if (Constants.sIsTencentCloud) {
            intent = new Intent(this, TencentVideoCallActivity.class);
            intent.putExtra("isCreateRoom", false);
            intent.putExtra("privateMapKey", mPrivateMapKey);
        } else {
            Log.i(TAG, "startVideoCall() Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            // API 25 and below open the multi-party screen, and newer versions open the single
            // call screen; both get the room id below.
            if (Build.VERSION.SDK_INT <= 25) {
                intent = new Intent(VideoReceiveActivity.this, VideoCallMultiplayerActivity.class);
            } else {
                intent = new Intent(VideoReceiveActivity.this, VideoCallActivity.class);
            }
        }

        intent.putExtra("roomid", mRoomId);
        startActivity(intent);
        // Finishing removes the invitation from the back stack and triggers the onPause cleanup
        // that clears isInVideoRequest.
        finish();
    }

    private void sendMessage(final String action) {
        Log.i(TAG, "sendMessage() enter");
        // The reply is built only after the timestamp arrives, so it is sent after this method has
        // returned.
        new GetTimeStampRequest(VideoReceiveActivity.this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                ArrayList<Integer> ids = new ArrayList<>();
                // With Tencent Cloud the id list is left empty.
                if (!Constants.sIsTencentCloud) {
                    ids.add(mAnychatId);
                }

                // The cast expects the factory to return a reply bean for both accept and refuse.
                CommandFactory.CommandReplyBean bean = (CommandFactory.CommandReplyBean) CommandFactory.instance().create(action);
                bean.setTimestamp(timestamp);
                bean.setAnimation(0);
                bean.setType(CommandFactory.TYPE_VIDEO_CALL);
                bean.setAction(action);
                bean.setNickName(mNickName);
                bean.setAnychatIds(ids);
                String message = bean.classToJson();
                Log.i(TAG, "sendMessage() message = " + message);
                // Sent to mAccountId, the caller taken from the invitation.
                sendMsg(mAccountId, message);
            }
        });
    }

    /**
     * 根据 MAC 地址从缓存的通讯录中查找当前用户为该设备设置的备注名
     * @return 备注名，未找到时为 null
     */
    private String filterXL(String mac){
        try {
            JSONObject jsStringResult;
            // Reads the cached contact JSON, where statusdata is an array of entries, each with a
            // mac and an account array holding userid and remark. A missing cache or any missing
            // key throws and is caught, so null is returned.
            String stringResult = mACache.getAsString("stringResult");
            jsStringResult = new JSONObject(stringResult);
            JSONArray groupbackArray = jsStringResult.getJSONArray("statusdata");
            for (int i = 0; i <groupbackArray.length() ; i++) {
                JSONObject object = groupbackArray.getJSONObject(i);
                JSONArray macArray = object.getJSONArray("account");
                // Only entries whose mac matches are searched; the first account whose userid
                // equals the current user's id supplies the remark.
                if (mac.equals(object.getString("mac"))) {
                    for (int k = 0; k < macArray.length(); k++) {
                        JSONObject object2 = macArray.getJSONObject(k);
                        String myuserId = UserManager.getInstance().getUserId(this);
                        String useridd = object2.getString("userid");
                        if (useridd.equals(myuserId)) {
                            String remark = object2.getString("remark");
                            return remark;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void requestCreateRoomInfo(String dwUserId) {
        JSONObject data = new JSONObject();
        try {
            // The request body is a single field, user_ID, holding the id passed in.
            data.put("user_ID", dwUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = data.toString();
        Log.i(TAG, "requestCreateRoomInfo() request params = " + params);
        Intent intent = new Intent(this, RequestNetworkService.class);
        Bundle bundle = new Bundle();
        intent.setAction("action_request_network");
        // The bundle tells RequestNetworkService which URL to call and what body to send, and says
        // no timestamp request is needed.
        bundle.putString("request_full_url", "http://video.example:8986/Qmate/&XFAccount/createRoom");
        bundle.putBoolean("is_request_timestamp", false);
        bundle.putString("request_data", params);
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * Created with the activity, before onCreate registers it. Only a change to private_map_key is
     * acted on, so mPrivateMapKey stays null until that key changes, and startVideoCall passes
     * whatever value it holds then.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSpListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    Log.i(TAG, "onSharedPreferenceChanged() key = " + key);
                    if ("private_map_key".equals(key)) {
                        mPrivateMapKey = UserManager.getInstance().getPrivateMapKey(VideoReceiveActivity.this);
                        Log.i(TAG, "onSharedPreferenceChanged() mPrivateMapKey updated");
                    }
                }
            };
}
