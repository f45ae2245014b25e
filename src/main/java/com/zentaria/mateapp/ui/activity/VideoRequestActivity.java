/*
 * Shows the outgoing video-call screen: it plays a ring tone, previews the front camera, animates
 * three dots and waits for the callee to answer. onCreate reads the callee from the launching
 * intent and asks RequestNetworkService to create a room. The invite is sent through sendMessage
 * only when the shared preference room_id changes. Replies arrive as JSON in dealMsg, and any type
 * 2 reply sets mIsReply, which keeps the two timer tasks from toasting or closing the screen.
 * Cancel, back and screen-off each send a cancel command to the callee, while onPause and
 * onDestroy release the players, camera, animation loop and timer.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.service.AnyChatCommunicationService;
import com.zentaria.mateapp.model.service.RequestNetworkService;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own SurfaceHolder callback for the camera preview and as the Handler callback that
 * drives the dot animation.
 */
public class VideoRequestActivity extends BaseActivity implements SurfaceHolder.Callback, Handler.Callback {
    private static final String TAG = VideoRequestActivity.class.getSimpleName();
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv_remarkName)
    TextView mTvRemarkName;
    @BindView(R.id.tv_adminName)
    TextView mTvAdminName;
    @BindView(R.id.mysurface)
    SurfaceView mSurfaceView;
    @BindView(R.id.iv_cancle)
    ImageView mIvCancel;
    @BindView(R.id.request_rl)
    RelativeLayout mRelativeLayout;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer mMediaPlayerCancel;
    private String mAccountId;
    private ScreenReceiver mScreenReceiver;
    /**
     * The only message what value handleMessage acts on; other values fall to the default branch
     * and are ignored.
     */
    private static final int MSG_ONE = 1;
    /**
     * Runs 0 to 3: values 0 to 2 name the next dot to reveal, and 3 means all three are showing,
     * so the next tick hides them and starts again.
     */
    private int animationStep = 0;
    /**
     * Caller's own AnyChat id, dwUserId times 10; it is assigned only when not on Tencent cloud,
     * so it stays 0 there.
     */
    private int mAnychatId;
    private ArrayList<TextView> mTvList;
    private Timer mTimer;
    /**
     * Written by dealMsg on the UI thread and read by both timer tasks on the Timer's background
     * thread.
     */
    private boolean mIsReply = false;
    private String mRoomId;
    private Camera mCamera;
    private Handler mHandler = null;
    private ToastUtil mToast;
    private String mMacAddress;
    private String mUserId;
    private String mPrivateMapKey;
    private String mXLAccountId;
    /**
     * Runs once, 15000 ms after onCreate; if no reply has come, it shows a reminder toast for 5000
     * ms (10000 / 2).
     */
    private TimerTask mTimerToast = new TimerTask() {
        @Override
        public void run() {
            if (!mIsReply) {
                // Timer tasks run off the UI thread, so the toast is built through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mToast = new ToastUtil(VideoRequestActivity.this, R.layout.toast_center, getString(R.string.video_request_generic_toast));
                        mToast.show(10000 / 2);
                    }
                });
            }

        }
    };
    /**
     * Runs once, 30000 ms after onCreate; if the call is still unanswered, it shows the no-answer
     * toast and closes the screen.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (!mIsReply) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because dealMsg may handle a reply
                        // between the timer-thread check and this runnable; the recheck keeps that
                        // screen open.
                        if (mIsReply) {
                            return;
                        }
                        mToast = new ToastUtil(VideoRequestActivity.this, R.layout.toast_single_center, getString(R.string.video_request_no_answer_toast));
                        mToast.show();
                        finish();
                    }
                });
            }

        }
    };

    /**
     * Keeps the cached map key and room id in step with stored preferences; a room_id write is
     * what triggers the invite.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSpListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.i(TAG, "onSharedPreferenceChanged() key = " + key);
            if ("private_map_key".equals(key)) {
                mPrivateMapKey = UserManager.getInstance().getPrivateMapKey(VideoRequestActivity.this);
            } else if ("room_id".equals(key)) {
                mRoomId = String.valueOf(UserManager.getInstance().getRoomId(VideoRequestActivity.this));
                Log.i(TAG, "onSharedPreferenceChanged() mRoomId = " + mRoomId);
                // The only place an invite is sent, so the callee is called only after a room id
                // has been stored.
                sendMessage("invite");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.video_request;
    }

    @OnClick(R.id.iv_cancle)
    void cancel() {
        stopRequest();
    }

    /**
     * Shared by the cancel button and screen-off: it stops the ring, plays the cancel tone, tells
     * the callee and closes the screen. onPause then releases the cancel-tone player after it
     * finishes.
     */
    private void stopRequest() {
        mMediaPlayer.stop();
        mMediaPlayerCancel = MediaPlayer.create(this, R.raw.videoplaycancel);
        if (mMediaPlayerCancel != null) {
            mMediaPlayerCancel.start();
        }
        sendMessage("cancel");
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");

        ButterKnife.bind(this);

        // 设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Cleared again in onPause when finishing and in onDestroy.
        Constants.isInVideoRequest = true;

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must be created before initSmallCircle posts the first animation message to it.
        mHandler = new Handler(this);

        // On Tencent cloud the room id and key come from stored preferences; otherwise only the
        // AnyChat id is derived, and sendMessage builds the room id per command.
        if (Constants.sIsTencentCloud) {
            mRoomId = String.valueOf(UserManager.getInstance().getRoomId(this));
            Log.d(TAG, "onCreate() mRoomId = " + mRoomId);
            mPrivateMapKey = UserManager.getInstance().getPrivateMapKey(this);
        } else {
            // 如果此时云视讯服务没有开启，则重启服务
            if (UserManager.getInstance().getAnychatLogoutState(this)) {
                Intent intent = new Intent(this, AnyChatCommunicationService.class);
                startService(intent);
            }

            // For example, dwUserId 42 gives 420.
            mAnychatId = UserManager.getInstance().getDwUserId(this) * 10;
        }

        initPlayer();
        initSmallCircle();
        initSelfView();

        mTimer = new Timer();
        // 15000 ms for the reminder and 30000 ms for the timeout. A TimerTask can be scheduled
        // only once, so these fields are scheduled only here.
        mTimer.schedule(mTimerToast, 10 * 1000 * 3 / 2);
        mTimer.schedule(mTimerTask, 10 * 1000 * 3);

        // The launching intent must carry the callee as a serialized AccountInfoTable under
        // account_info; toString is called on it right away.
        AccountInfoTable xlInfo = (AccountInfoTable) getIntent().getSerializableExtra("account_info");
        Log.d(TAG, "onCreate() xlInfo = " + xlInfo.toString());
        // Both callee ids come from one dwUserId: with 42, mAccountId is "420" (sent to create the
        // room) and mXLAccountId is "421" (the address that commands go to).
        mXLAccountId = String.valueOf(xlInfo.getDwUserId() * 10 + 1);
        mAccountId = String.valueOf(xlInfo.getDwUserId() * 10);
        mUserId = UserManager.getInstance().getUserId(this);
        mMacAddress = xlInfo.getMacAddress();
        mTvRemarkName.setText(xlInfo.getRemark());
        String adminName = UserManager.getInstance().getNickName(this);
        mTvAdminName.setText(adminName);

        // Registered before requestCreateRoomInfo and unregistered first thing in onDestroy.
        UserManager.getInstance().registerSharePreference(this, mSpListener);

        requestCreateRoomInfo(mAccountId);

        // 监听锁屏，解锁操作
        registerScreen();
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");

        // Releases the tones as soon as the screen is leaving (a playing cancel tone once it ends)
        // rather than waiting for onDestroy.
        // Nulling them lets onDestroy skip them.
        if (isFinishing()) {
            // Cleared here as well, so the flag drops as soon as the screen starts finishing
            // rather than at destroy time.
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
        Log.d(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        // After this, a late room_id write can no longer send an invite from a closing screen.
        UserManager.getInstance().unregisterSharePreference(this, mSpListener);
        unregisterScreen();
        Constants.isInVideoRequest = false;

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMediaPlayerCancel != null) {
            mMediaPlayerCancel.stop();
            mMediaPlayerCancel.release();
            mMediaPlayerCancel = null;
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mHandler != null) {
            // Drops the pending dot message, which ends the one-second animation loop.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mTimer != null) {
            // Cancels tasks that have not yet run, so the 30 s timeout cannot finish the screen
            // later.
            mTimer.cancel();
            mTimer = null;
        }
        if (mToast != null) {
            mToast.hide();
            mToast = null;
        }

    }

    @Override
    public void onBackPressed() {
        // Tells the callee the request was withdrawn before the default back handling finishes the
        // screen.
        sendMessage("cancel");
        super.onBackPressed();
    }

    /**
     * The camera opened here is released in surfaceDestroyed, in onDestroy, or when setup fails
     * below.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            mCamera.setPreviewDisplay(holder);

            Camera.Parameters parameters = mCamera.getParameters();
            // Any orientation other than landscape is handled as portrait, where both the preview
            // and captured pictures are turned 90 degrees.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                parameters.set("orientation", "portrait");
                mCamera.setDisplayOrientation(90);
                parameters.setRotation(90);
            } else {
                parameters.set("orientation", "landscape");
                mCamera.setDisplayOrientation(0);
                parameters.setRotation(0);
            }

            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Paired with surfaceCreated; the surface can be created again later, which reopens the
        // camera.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Cycles every second: obj 0, 1 and 2 reveal tv1, tv2 and tv3, and at step 3 all three are
     * hidden and step 0 is posted, so one cycle takes four seconds.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ONE:
                if (animationStep == 3) {
                    for (int i = 0; i < mTvList.size(); i++) {
                        mTvList.get(i).setVisibility(View.GONE);
                    }

                    animationStep = 0;

                    sendMessageDelay(animationStep);

                } else {
                    // obj holds the Integer posted by initSmallCircle or sendMessageDelay and is
                    // unboxed here as an index into mTvList.
                    int index = (int) msg.obj;
                    mTvList.get(index).setVisibility(View.VISIBLE);

                    animationStep++;

                    sendMessageDelay(animationStep);
                }
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Only type 2 messages count as call replies, with data.action naming the reply. Malformed
     * JSON or missing keys land in the catch and are ignored.
     */
    @Override
    protected void dealMsg(String msg) {
        Log.d(TAG, "dealMsg() msg = " + msg);
        super.dealMsg(msg);
        // 根据不同的消息，可以拆分广播显示的内容
        try {
            JSONObject jobj = new JSONObject(msg);
            int type = jobj.getInt("type");
            if (type == 2) {
                // Set before the action switch, so even an unknown action stops the timers from
                // toasting or closing the screen.
                mIsReply = true;
                JSONObject jObj = jobj.getJSONObject("data");
                String action = jObj.getString("action");
                switch (action) {
                    case "refuse"://拒绝视频
                        mToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.video_request_refuse_video_toast));
                        mToast.show();
                        finish();
                        break;
                    case "accept"://接受视频
                        Intent intent;
                        finish();
                        // The call screen depends on the backend and API level: Tencent gets the
                        // room key, SDK 25 or lower gets VideoCallMultiplayerActivity, and newer
                        // versions get VideoCallActivity; each receives the room id.
                        if (Constants.sIsTencentCloud) {
                            intent = new Intent(this, TencentVideoCallActivity.class);
                            intent.putExtra("isCreateRoom", true);
                            intent.putExtra("privateMapKey", mPrivateMapKey);
                        } else {
                            Log.i(TAG, "dealMsg() Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
                            if (android.os.Build.VERSION.SDK_INT <= 25) {
                                intent = new Intent(this, VideoCallMultiplayerActivity.class);
                            } else {
                                intent = new Intent(this, VideoCallActivity.class);
                            }
                        }
                        intent.putExtra("roomid", mRoomId);
                        startActivity(intent);
                        break;
                    // Busy only silences the ring and shows a dialog; this branch leaves the
                    // screen open.
                    case "busy"://用户忙
                        mMediaPlayer.stop();
                        Log.i(TAG, "dealMsg: busy");
                        new DialogUtil(this).dialogBusy(true);

                        break;

                    case "cancel"://拒绝视频通话
                        mToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.video_request_refuse_call_toast));
                        mToast.show();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateNetworkState(boolean isNetAvailable) {
        // Losing the network only shows a dialog; the call request itself is not cancelled here.
        if (isNetAvailable) {
            Log.d(TAG, "updateNetworkState() Currently there is a network ");
        } else {
            new DialogUtil(this).dialogVideoCallNetwork();
        }
    }

    /**
     * The first run plays once. The completion listener then restarts it and turns on looping, so
     * later runs repeat with no further callbacks.
     */
    private void initPlayer() {
        mMediaPlayer = MediaPlayer.create(this, R.raw.videoplayinvite);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完毕后循环播放
                mMediaPlayer.start();
                mMediaPlayer.setLooping(true);
            }
        });
    }

    /**
     * 初始化本地摄像头预览视图
     */
    private void initSelfView() {
        // 得到屏幕的大小
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // 重新设置控件的大小，以适配不同的分辨率机型
        LayoutParams layoutParams;
        // Width of a 3:4 frame at full screen height, with the division done first. For 1080x1920:
        // 480*3 = 1440 > 1080, so the else branch uses 1440x1920. For 1920x1080: 270*3 = 810 <
        // 1920, so the view is 1920x1080 with margins of -555.
        int cameraWidth = height / 4 * 3;
        if (width > cameraWidth) {
            Log.i(TAG, "initSelfView() width > width1");
            layoutParams = new LayoutParams(width, height);
            int margin = -(width - cameraWidth) / 2;
            layoutParams.setMargins(margin, 0, margin, 0);
        } else {
            Log.i(TAG, "initSelfView() width <= width1");
            layoutParams = new LayoutParams(cameraWidth, height);
            layoutParams.setMargins(0, 0, 0, 0);
        }

        SurfaceHolder holder = mSurfaceView.getHolder();
        mSurfaceView.setLayoutParams(layoutParams);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Adding this callback is what later brings surfaceCreated and the camera open.
        holder.addCallback(this);
    }

    /**
     * Fetches a timestamp first and builds the command inside the callback, so the send happens
     * later and reads the fields as they are at that time.
     */
    private void sendMessage(final String type) {
        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timeStamp) {
                Log.d(TAG, "sendMessage() timestamp = " + timeStamp);
                ArrayList<Integer> anychatIds = new ArrayList<>();
                if (!Constants.sIsTencentCloud) {
                    // Non-Tencent room ids are the caller id plus the last three digits of the
                    // timestamp: 420 and 1234567 give "420567". The timestamp string needs at
                    // least three digits.
                    String str = timeStamp + "";
                    str = str.substring(str.length() - 3, str.length());

                    mRoomId = mAnychatId + str;

                    anychatIds.add(mAnychatId);
                }

                // The result is cast, so CommandFactory has to return a CommandRequestBean for
                // each type passed here (invite and cancel).
                CommandFactory.CommandRequestBean bean = (CommandFactory.CommandRequestBean) CommandFactory.instance().create(type);
                bean.setTimestamp(timeStamp);
                bean.setAnimation(0);
                bean.setType(CommandFactory.TYPE_VIDEO_CALL);
                bean.setAction(type);
                bean.setNickName(UserManager.getInstance().getNickName(VideoRequestActivity.this));
                bean.setPrivateMapKey(mPrivateMapKey);
                bean.setRoomId(mRoomId);
                bean.setAnychatIds(anychatIds);
                bean.setMacAddress(mMacAddress);
                bean.setUserIcon(UserManager.getInstance().getUserImageUrl(VideoRequestActivity.this));
                bean.setUserId(mUserId);

                String msg = bean.classToJson();
                Log.d(TAG, "sendMessage() mXLAccountId = " + mXLAccountId);
                // Sent to the callee's id ending in 1, not to mAccountId.
                sendMsg(mXLAccountId, msg);
            }
        });
    }

    /**
     * 初始化小圆点动画
     */
    private void initSmallCircle() {
        // The list order sets the reveal order, tv1 then tv2 then tv3, matching the indexes
        // handleMessage receives.
        mTvList = new ArrayList<>();
        mTvList.add(tv1);
        mTvList.add(tv2);
        mTvList.add(tv3);
        Message message = new Message();
        message.what = MSG_ONE;
        message.obj = animationStep;
        // Posts step 0 without delay; from then on handleMessage re-posts itself through
        // sendMessageDelay.
        mHandler.sendMessage(message);
    }

    /**
     * 发送小圆点动画延迟
     */
    private void sendMessageDelay(int index) {
        Message message = new Message();
        message.what = MSG_ONE;
        message.obj = index;
        // One second between animation steps.
        mHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Hands the room request to RequestNetworkService as a started service, with the callee's id
     * as user_ID. No reply is read here; the room id comes back only through the room_id
     * preference.
     */
    private void requestCreateRoomInfo(String userId) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("user_ID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jobj.toString();
        Log.i(TAG, "requestCreateRoomInfo() request params = " + data);

        Intent intent = new Intent(this, RequestNetworkService.class);
        Bundle bundle = new Bundle();
        intent.setAction("action_request_network");
        bundle.putString("request_full_url", "http://api.example:8986/Qmate/&XFAccount/createRoom");
        bundle.putBoolean("is_request_timestamp", false);
        bundle.putString("request_data", data);
        intent.putExtras(bundle);

        startService(intent);
    }

    private void registerScreen() {
        mScreenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenReceiver, filter);

    }

    /**
     * The null check covers an onDestroy that runs before registerScreen was reached in onCreate.
     */
    private void unregisterScreen() {
        if (mScreenReceiver != null) {
            unregisterReceiver(mScreenReceiver);
        }
    }

    /**
     * SCREEN_ON is registered too, but only SCREEN_OFF acts: it withdraws the request just as the
     * cancel button does.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Log.i(TAG, "onReceive() ACTION_SCREEN_OFF, stop request!");
                stopRequest();
            }

        }
    }

}
