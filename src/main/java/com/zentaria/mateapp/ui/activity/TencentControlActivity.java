/*
 * Runs a remote-control screen that shows a two-page pager of emotion and control fragments,
 * toggles a remote camera and the local speaker, and shows the remote video in a live video view.
 * Taps are posted to a Handler and handled on the main thread by handleMessage, which opens the
 * video view, sends a timestamped camera request after 1 s, and runs a two-stage timeout (a toast
 * after 10 s, then a close after another 10 s). Server messages arrive through dealMsg: "open"
 * enters the video room, while "close" and "busy" tear the view down. After the first frame, the
 * room's online state is reported to a server and re-reported every 20 s until an exit is sent.
 * mHandler exists only between onResume and onPause, so every path that posts to it depends on
 * that order.
 */
package com.zentaria.mateapp.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.EnterRoomInfo;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.response.RoomInfoResult;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.service.RequestNetworkService;
import com.zentaria.mateapp.model.tencent.IMsgRoomView;
import com.zentaria.mateapp.model.tencent.LoginHelper;
import com.zentaria.mateapp.model.tencent.MsgRoomHelper;
import com.zentaria.mateapp.ui.fragment.ControlFragment;
import com.zentaria.mateapp.ui.fragment.EmotionFragment;
import com.zentaria.mateapp.ui.view.InterceptViewPager;
import com.zentaria.mateapp.util.DensityUtil;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.zentaria.mateapp.util.ToastUtil;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.BaseVideoView;
import com.tencent.ilivesdk.view.VideoListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TencentControlActivity extends BaseActivity implements Handler.Callback, IMsgRoomView,
        VideoListener {
    /**
     * Log tag taken from the runtime class name.
     */
    private static final String TAG = TencentControlActivity.class.getSimpleName();
    @BindView(R.id.control_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.control_surfaceView)
    RelativeLayout mLayoutSurfaceView;
    @BindView(R.id.pg_loading)
    ProgressBar mLoadProgressBar;
    @BindView(R.id.iv_emotion_slither)
    ImageView mImgEmotionSlither;
    @BindView(R.id.iv_camera)
    ImageView mImgCamera;
    @BindView(R.id.iv_voice)
    ImageView mImgVoice;
    @BindView(R.id.vp_control)
    InterceptViewPager mViewPager;

    /**
     * Handler message codes; each one is dispatched in handleMessage and some are re-posted from
     * there to chain delays.
     */
    private static final int MSG_HANDLE_CAMERA = 2;
    private static final int MSG_HANDLE_VOICE = 3;
    private static final int MSG_HANDLE_REMOTE_REQUEST = 4;
    private static final int MSG_REQUEST_TIME_OUT = 6;
    private static final int MSG_REQUEST_TIME_TOAST = 7;
    private static final int MSG_UPDATE_ROOM_STATE = 8;

    /**
     * Delay before a voice toggle is handled; further taps while one is pending are dropped, so
     * two taps 100 ms apart toggle only once.
     */
    private static final int TOUCH_HANDLE_INTERVAL = 250; // ms

    /**
     * True from openControlView until closeControlView; onPause leaves it set so that onResume can
     * rebuild the video view.
     */
    private boolean mCameraIsOpen = false;
    /**
     * Speaker state, on by default; it is passed to the helper when creating the room and flipped
     * by handleVoiceControl.
     */
    private boolean mIsSpeak = true;
    /**
     * Shared by emotionClick and onPageSelected so the control notice dialog appears only on the
     * first move to page 1 for this activity instance.
     */
    private boolean mIsFirstEnter = true;
    private DialogUtil mDialogUtil;

    private AVRootView mAVRootView;
    /**
     * Created anew on each openControlView; it stays null until the camera is first opened, which
     * makes enterRoom and the lifecycle forwards no-ops until then.
     */
    private MsgRoomHelper mHelper;
    /**
     * Holds the latest toast shown for 5 s, so that later events (a first frame, a busy reply, a
     * pause) can hide it early.
     */
    private ToastUtil mGToast;

    private ArrayList<Fragment> mFragments;

    /**
     * Set in onCreate to the user id times 10 plus 1; for user 42 it is "421". It is used as the
     * target for sendMsg and in the room-creation request.
     */
    private String mAccountId = "";
    private String mRoomId = "";
    private String mPrivateMapKey = "";
    /**
     * Raw user id; online-state reports send it times 10 (420 for user 42), not the messaging id.
     */
    private int mDwUserId;

    /**
     * Created in onResume and nulled in onPause, so messages never outlive the visible period.
     */
    private Handler mHandler = null;

    /**
     * Keeps mPrivateMapKey and mRoomId in step with stored preferences, so later camera requests
     * and room entry use current values; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSpListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.i(TAG, "onSharedPreferenceChanged() key = " + key);
            if ("private_map_key".equals(key)) {
                mPrivateMapKey = UserManager.getInstance().getPrivateMapKey(TencentControlActivity.this);
            } else if ("room_id".equals(key)) {
                mRoomId = String.valueOf(UserManager.getInstance().getRoomId(TencentControlActivity.this));
                Log.i(TAG, "onSharedPreferenceChanged() mRoomId = " + mRoomId);
            }
        }
    };

    @OnClick({R.id.iv_emotion_slither})
    public void emotionClick() {
        // Toggles between page 0 (emotion) and page 1 (control); the notice shown here also clears
        // the flag, so the onPageSelected that setCurrentItem(1) triggers does not show it again.
        int item = mViewPager.getCurrentItem();
        if (item == 0) {
            if (mIsFirstEnter) {
                new DialogUtil(this).DialogControlNotice();
                mIsFirstEnter = false;
            }
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick({R.id.iv_voice, R.id.iv_camera})
    void click(View view) {
        // Camera taps are posted without debounce; voice taps are posted only when no toggle is
        // already pending, which gives a 250 ms debounce.
        switch (view.getId()) {
            case R.id.iv_camera:
                Log.i(TAG, "click() enter iv_camera");
                // With no network nothing is posted; only a 5 s toast is shown, so the camera
                // state stays unchanged.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Log.i(TAG, "click() network disconnect!");
                    mGToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.network_instability));
                    mGToast.show(5000);
                } else {
                    mHandler.sendEmptyMessage(MSG_HANDLE_CAMERA);
                }
                break;
            case R.id.iv_voice:
                Log.i(TAG, "click() iv_voice");
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Log.i(TAG, "click() network disconnect!");
                    mGToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.network_instability));
                    mGToast.show(5000);
                } else if (!mHandler.hasMessages(MSG_HANDLE_VOICE)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HANDLE_VOICE, TOUCH_HANDLE_INTERVAL);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // On API 23+ request storage, camera, audio and phone permissions at runtime
        checkPermission();
        initView();

        // The launching intent must carry an AccountInfoTable under "account_info"; without it,
        // getDwUserId below fails before any ids are set.
        AccountInfoTable table = (AccountInfoTable) getIntent().getSerializableExtra("account_info");
        Log.d(TAG, "onCreate() xlInfo = " + table);
        // Room id and private map key are read once here, then refreshed by mSpListener whenever
        // the preferences change.
        mAccountId = String.valueOf(table.getDwUserId() * 10 + 1);
        mDwUserId = table.getDwUserId();
        mRoomId = String.valueOf(UserManager.getInstance().getRoomId(this));
        mPrivateMapKey = UserManager.getInstance().getPrivateMapKey(this);
        UserManager.getInstance().registerSharePreference(this, mSpListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new handler is made on each resume because onPause nulls the previous one; requests in
        // this activity post through it.
        mHandler = new Handler(this);

        // Create video room information per users
        requestCreateRoomInfo(mAccountId);

        if (mHelper != null) {
            mHelper.onResume();
        }

        Log.i(TAG, "onResume() mCameraIsOpen = " + mCameraIsOpen);
        // The flag is cleared first so that handleCameraControl takes its open branch and builds a
        // fresh video view and helper.
        if (mCameraIsOpen) {
            mCameraIsOpen = false;
            mHandler.sendEmptyMessage(MSG_HANDLE_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHelper != null) {
            mHelper.onPause();
        }

        // Tells the remote side to stop its camera but keeps mCameraIsOpen, so onResume reopens
        // the view.
        if (mCameraIsOpen) {
            closeRemoteVideo();
        }

        // quitRoom posts through mHandler, so it has to run before the handler is cleared below.
        // The quit update it posts is cleared with the handler, so it is sent directly afterwards.
        boolean wasInRoom = mHelper != null && mHelper.isEnterRoom();
        quitRoom();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (wasInRoom) {
            updateRoomOnlineState(EnterRoomInfo.EXIT_ROOM);
        }

        if (mGToast != null) {
            mGToast.hide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().unregisterSharePreference(this, mSpListener);
        if (mHelper != null) {
            mHelper.onDestroy();
        }
    }

    @Override
    protected void dealMsg(String str) {
        super.dealMsg(str);
        try {
            Log.i(TAG, "dealMsg() msg = " + str);
            JSONObject json = new JSONObject(str);
            int type = json.getInt("type");
            // Type 2 carries an object with an "action"; the pending toast is hidden for any
            // action, but only "busy" shows the busy dialog and closes the video view.
            if (type == 2) {
                JSONObject jsonData = json.getJSONObject("data");
                String action = jsonData.getString("action");
                if (mGToast != null) {
                    Log.i(TAG, "dealMsg() busy toast hide()");
                    mGToast.hide();
                }
                if (action.equals("busy")) {
                    new DialogUtil(this).dialogBusy(false);
                    closeControlView();
                }
            } else if (type == 3) {
                String msgData = json.getString("data");
                Log.i(TAG, "dealMsg() data = " + msgData);
                if (msgData.equals("close")) {
                    Log.i(TAG, "dealMsg() the launcher video button is closed!");
                    if (mCameraIsOpen) {
                        closeControlView();
                        showWarnDialog();
                    }
                } else if (msgData.equals("open")) {
                    Log.i(TAG, "dealMsg() the launcher video button is opened! mRoomID = " + mRoomId);
                    // Integer.valueOf throws on a non-numeric room id; the exception is swallowed
                    // by the catch below.
                    enterRoom(mPrivateMapKey, Integer.valueOf(mRoomId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mDialogUtil = new DialogUtil(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Page order matters: index 0 is the emotion page and index 1 the control page, which
        // emotionClick and onPageSelected rely on.
        mFragments = new ArrayList<>();
        mFragments.add(new EmotionFragment());
        mFragments.add(new ControlFragment());
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 turns pager interception on and page 1 turns it off; the slider icon
                // switches to point toward the other page.
                if (i == 0) {
                    mViewPager.setShouldIntercept(true);
                    mImgEmotionSlither.setBackgroundResource(R.mipmap.control_slither_icon);
                } else {
                    if (mIsFirstEnter) {
                        new DialogUtil(TencentControlActivity.this).DialogControlNotice();
                        mIsFirstEnter = false;
                    }
                    mViewPager.setShouldIntercept(false);
                    mImgEmotionSlither.setBackgroundResource(R.mipmap.emotion_slither_icon);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        addGuideView();
    }

    private void addGuideView() {
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        // Shows a one-page guide that circles the slider icon; with alwaysShow(false), the guide
        // library shows a given label only once, and the page closes only through its own button.
        NewbieGuide.with(this)
                .setLabel("control_guide")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(mImgEmotionSlither, HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.control_guide_view, R.id.img_guide_known))
                .show();
    }

    private void showWarnDialog() {
        // Non-cancelable warning dialog that appears after the remote side shuts its camera; only
        // its button dismisses it.
        View view = getLayoutInflater().inflate(R.layout.control_camera_warn, null);
        final AlertDialog waitingDialog = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        waitingDialog.setCancelable(false);
        Button btnKnow = view.findViewById(R.id.btn_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waitingDialog.dismiss();
            }
        });
        waitingDialog.setView(view);
        waitingDialog.show();
        setTransparent(waitingDialog);
    }

    /**
     * Sets the dialog width to 320 dp converted to pixels; if there is no window, the size is left
     * unchanged.
     */
    private void setTransparent(AlertDialog waitingDialog) {
        Window window = waitingDialog.getWindow();
        WindowManager.LayoutParams params;
        if (null != window) {
            params = window.getAttributes();
            params.width = DensityUtil.dip2px(this, 320);
            window.setAttributes(params);
        }
    }

    protected void checkPermission() {
        // Below API 23 permissions are granted at install time, so nothing is requested there; on
        // 23+ only the missing ones are asked for, in a single request with code 100.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> mPermissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (mPermissionList.size() != 0) {
                // show request authorization window
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), 100);
            }
        }
    }

    /**
     * Sends {"user_ID": id} to the create-room endpoint through RequestNetworkService, and the
     * service does the network call.
     */
    private void requestCreateRoomInfo(String user_ID) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_ID", user_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        Log.i(TAG, "requestCreateRoomInfo() request params = " + data);
        Intent mIntent = new Intent(this, RequestNetworkService.class);
        Bundle extras = new Bundle();
        mIntent.setAction("action_request_network");
        extras.putString("request_full_url", "http://api.example:8986/Qmate/&XFAccount/createRoom");
        // Asks the service to post the data without first fetching a server timestamp.
        extras.putBoolean("is_request_timestamp", false);
        extras.putString("request_data", data);
        mIntent.putExtras(extras);
        startService(mIntent);
    }

    private void handleCameraControl() {
        Log.i(TAG, "handleCameraControl() mCameraIsOpen = " + mCameraIsOpen);
        // Closed camera: build the view and schedule the remote request. Open camera: tear it
        // down.
        if (!mCameraIsOpen) {
            // open video
            openControlView();
        } else {
            // close video
            if (!mHandler.hasMessages(MSG_HANDLE_REMOTE_REQUEST) && View.GONE == mLoadProgressBar.getVisibility()) {
                closeRemoteVideo();
            }
            closeControlView();
        }
    }
    private void handleVoiceControl() {
        // Flips mIsSpeak and its icon; the helper is updated only if a room session has been
        // created.
        if (!mIsSpeak) {
            // speaker open
            mImgVoice.setImageResource(R.mipmap.control_open_voice);
            mIsSpeak = true;
        } else {
            // speaker close
            mImgVoice.setImageResource(R.mipmap.control_close_voice);
            mIsSpeak = false;
        }
        if (mHelper != null) {
            mHelper.enableSpeaker(mIsSpeak);
        }
    }

    private void openControlView() {
        Log.d(TAG, "openControlView()");
        mCameraIsOpen = true;
        // Each open builds a new root view and helper; the old helper is dropped without being
        // destroyed here.
        mAVRootView = new AVRootView(this);

        // The local view fills the screen, and both z-order flags are false so the video surface
        // does not draw over the activity's other views.
        mAVRootView.setLocalFullScreen(true);
        mAVRootView.setZOrderOnTop(false);
        mAVRootView.setZOrderMediaOverlay(false);

        mHelper = new MsgRoomHelper(this);
        mHelper.setRootView(mAVRootView);

        mLayoutSurfaceView.setBackground(this.getDrawable(R.mipmap.control_surface));
        // Clears earlier video views first, so the surface holds only the new root view.
        mLayoutSurfaceView.removeAllViewsInLayout();
        mLayoutSurfaceView.addView(mAVRootView);
        mImgCamera.setImageResource(R.mipmap.control_open_camera);
        mLoadProgressBar.setVisibility(View.VISIBLE);

        // delay the remote camera request
        mHandler.sendEmptyMessageDelayed(MSG_HANDLE_REMOTE_REQUEST, 1000);
    }

    private void closeControlView() {
        // Resets the camera UI, leaves the room, and cancels the pending request and both timeout
        // stages so that no late toast or close fires afterward.
        mCameraIsOpen = false;
        mImgCamera.setImageResource(R.mipmap.control_close_camera);
        mLoadProgressBar.setVisibility(View.GONE);
        mLayoutSurfaceView.setBackground(this.getDrawable(R.mipmap.control_surface));
        mLayoutSurfaceView.removeAllViewsInLayout();
        mAVRootView = null;

        // quitRoom posts to mHandler without a null check, so this is safe to call while paused
        // only when no room has been entered.
        quitRoom();
        if (mGToast != null) {
            mGToast.hide();
        }

        // Null when called while paused (for example from dealMsg or cloudLogout).
        if (mHandler != null) {
            if (mHandler.hasMessages(MSG_HANDLE_REMOTE_REQUEST)) {
                Log.i(TAG, "closeControlView() has MSG_HANDLE_REMOTE_REQUEST msg, remove");
                mHandler.removeMessages(MSG_HANDLE_REMOTE_REQUEST);
            }

            if (mHandler.hasMessages(MSG_REQUEST_TIME_TOAST)) {
                mHandler.removeMessages(MSG_REQUEST_TIME_TOAST);
            }

            if (mHandler.hasMessages(MSG_REQUEST_TIME_OUT)) {
                mHandler.removeMessages(MSG_REQUEST_TIME_OUT);
            }
        }
    }

    private void enterRoom(String key, int roomID) {
        // Only a logged-in user with a helper from openControlView creates the control room;
        // otherwise the call only logs or does nothing.
        if (LoginHelper.isLogin()) {
            if (mHelper != null) {
                mHelper.createControlRoom(key, roomID, mIsSpeak);
            }
        } else {
            Log.i(TAG, "enterRoom() is not login!");
        }
    }


    /**
     * Fetches a server timestamp asynchronously, then sends a camera-request command carrying the
     * current room id and private map key to mAccountId.
     */
    private void requestRemoteCamera() {
        Log.i(TAG, "requestRemoteCamera() open camera");

        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timeStamp) {
                CommandFactory.CommandRequestCameraBean requestCameraBean = (CommandFactory.CommandRequestCameraBean) CommandFactory.instance().create(CommandFactory.CMD_REQUEST_CAMERA);
                requestCameraBean.setTimestamp(timeStamp);
                requestCameraBean.setData("camera");
                requestCameraBean.setType(CommandFactory.TYPE_REMOTE_CONTROL);
                // Anychat id and animation are fixed at 0 for this command.
                requestCameraBean.setAnychatId(0);
                requestCameraBean.setAnimation(0);
                requestCameraBean.setRoomId(mRoomId);
                requestCameraBean.setPrivateMapKey(mPrivateMapKey);

                String message1 = requestCameraBean.classToJson();
                Log.i(TAG, "requestRemoteCamera() send camera request");
                sendMsg(mAccountId, message1);
            }
        });
    }

    /**
     * Same timestamp flow as requestRemoteCamera, but the command carries "close" and no room id
     * or key.
     */
    private void closeRemoteVideo() {
        Log.i(TAG, "closeRemoteVideo() close camera");

        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timeStamp) {
                CommandFactory.CommandEmotionBean emotionBean = (CommandFactory.CommandEmotionBean) CommandFactory.instance().create(CommandFactory.CMD_CLOSE);
                emotionBean.setType(CommandFactory.TYPE_REMOTE_CONTROL);
                emotionBean.setData("close");
                emotionBean.setTimestamp(timeStamp);
                emotionBean.setAnimation(0);
                emotionBean.setAnychatId(0);

                String message1 = emotionBean.classToJson();
                Log.i(TAG, "closeRemoteVideo() message = " + message1);
                sendMsg(mAccountId, message1);
            }
        });
    }

    /**
     * Posts the account id (user id times 10), the room id and the state type to the enter-room
     * endpoint; the reply is only logged or parsed and never changes the UI.
     */
    private void updateRoomOnlineState(int type) {
        EnterRoomInfo enterRoomInfo = new EnterRoomInfo();
        enterRoomInfo.setAccountId(mDwUserId * 10);
        // A non-numeric mRoomId throws here before any request is sent.
        enterRoomInfo.setRoomId(Integer.valueOf(mRoomId));
        enterRoomInfo.setType(type);
        String requestData = GsonUtil.toJson(enterRoomInfo);
        Log.d(TAG, "updateRoomOnlineState() requestData = " + requestData);

        RetrofitUtil util = new RetrofitUtil();
        Call<ResponseBody> call = util.getAppUrl("http://api.example:8986/Qmate/").enterRoom(util.getRequestBody(requestData));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // A null body makes requireNonNull throw, and the catch below only prints it.
                    String result = Objects.requireNonNull(response.body()).string();
                    Log.d(TAG, "onResponse() response result = " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String statusData = jsonObject.getString("statusdata");
                    String statusCode = jsonObject.getString("statuscode");
                    // An empty, "null" or "[]" statusdata ends handling early, before the status
                    // code is checked.
                    if (TextUtils.isEmpty(statusData) || statusData.equals("null") || statusData.equals("[]")) {
                        Log.d(TAG, "onResponse() statusData is null!");
                        return;
                    }
                    String statusInfo = jsonObject.getString("statusinfo");
                    if ("0".equals(statusCode)) {
                        RoomInfoResult roomInfoResult = GsonUtil.fromJson(result, RoomInfoResult.class);
                        roomInfoResult.getStatusData();
                    } else {
                        Log.d(TAG, "onResponse() statusInfo = " + statusInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure() request network failed!");
            }
        });
    }

    /**
     * Acts only once the helper reports being in a room: it replaces any queued state update (such
     * as the 20 s IN_ROOM repeat) with an immediate EXIT_ROOM report, then leaves. mHandler must
     * be non-null here.
     */
    private void quitRoom() {
        if (mHelper != null && mHelper.isEnterRoom()) {
            if (mHandler.hasMessages(MSG_UPDATE_ROOM_STATE)) {
                mHandler.removeMessages(MSG_UPDATE_ROOM_STATE);
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ROOM_STATE, EnterRoomInfo.EXIT_ROOM));
            mHelper.quitRoom();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HANDLE_CAMERA:
                Log.i(TAG, "handleMessage() MSG_HANDLE_CAMERA");
                handleCameraControl();
                break;
            case MSG_HANDLE_VOICE:
                handleVoiceControl();
                break;
            // From this message the timeout chain runs: request at 1 s, "not online" toast at 11
            // s, MSG_REQUEST_TIME_OUT close at 21 s, unless onFirstFrameRecved or a close removes
            // them first.
            case MSG_HANDLE_REMOTE_REQUEST:
                Log.i(TAG, "handleMessage() MSG_HANDLE_REMOTE_REQUEST");
                if (NetworkUtil.isNetworkAvailable(this)) {
                    requestRemoteCamera();
                    // 10s time out toast
                    Log.d(TAG, "handleMessage() MSG_REQUEST_TIME_TOAST 10s");
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_TIME_TOAST, 10 * 1000);
                } else {
                    Log.d(TAG, "handleMessage() network is disconnect!");
                    mGToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.network_instability));
                    mGToast.show(5000);
                }
                break;
            case MSG_REQUEST_TIME_OUT:
                Log.d(TAG, "handleMessage() The other party is not online");
                closeControlView();
                // Hides the spinner again after closeControlView; the timeout toast is shown with
                // its default duration instead of 5 s.
                mLoadProgressBar.setVisibility(View.GONE);
                ToastUtil timeOutToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.time_out_request));
                timeOutToast.show();
                break;
            case MSG_REQUEST_TIME_TOAST:
                Log.d(TAG, "handleMessage() The other party is not online, please try again later");
                mGToast = new ToastUtil(this, R.layout.toast_center, getString(R.string.time_out_prompt));
                mGToast.show(5000);
                // Second stage: the close is scheduled 10 s after this toast.
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_TIME_OUT, 10 * 1000);
                break;
            case MSG_UPDATE_ROOM_STATE:
                // Any type below EXIT_ROOM is reported and then followed by an IN_ROOM report 20 s
                // later, which repeats; EXIT_ROOM or higher is reported once and cancels any
                // repeats.
                int type = (int) msg.obj;
                Log.d(TAG, "updateRoomOnlineState() type = " + type);
                updateRoomOnlineState(type);
                if (type < EnterRoomInfo.EXIT_ROOM) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_ROOM_STATE, EnterRoomInfo.IN_ROOM), 20 * 1000);
                } else {
                    if (mHandler.hasMessages(MSG_UPDATE_ROOM_STATE)) {
                        mHandler.removeMessages(MSG_UPDATE_ROOM_STATE);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    protected void cloudLogout() {
        // The logout state is only logged; a cloud logout always closes the video view and leaves
        // the room.
        boolean isLogout = UserManager.getInstance().getLogoutState(this);
        Log.d(TAG, "cloudLogout() isLogout = " + isLogout);
        closeControlView();
    }

    @Override
    public void onEnterRoom() {
        Log.d(TAG, "onEnterRoom()");
    }

    @Override
    public void onEnterRoomFailed(String module, int errCode, String errMsg) {
        Log.d(TAG, "onEnterRoomFailed() module = " + module + ", errCode = " + errCode + ", errMsg = " + errMsg);
    }

    @Override
    public void onQuitRoomSuccess() {
        Log.d(TAG, "onQuitRoomSuccess()");
    }

    @Override
    public void onQuitRoomFailed(String module, int errCode, String errMsg) {
        Log.d(TAG, "onQuitRoomFailed() module = " + module + ", errCode = " + errCode + ", errMsg = " + errMsg);
    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        Log.d(TAG, "onRoomDisconnect() errCode = " + errCode + ", errMsg = " + errMsg);
    }

    @Override
    public void onSendMsgSuccess(ILiveMessage msg) {
        ILiveTextMessage textMessage = (ILiveTextMessage) msg;
        String received = textMessage.getText();
        Log.d(TAG, "onSendMsgSuccess() received = " + received);
    }

    @Override
    public void onSendMsgFailed(String module, int errCode, String errMsg) {
        Log.d(TAG, "onSendMsgFailed() module = " + module + ", errCode = " + errCode + ", errMsg = " + errMsg);
    }

    @Override
    public void onUsersUpdateInfo(int eventID, LinkedList<String> userList) {
        Log.d(TAG, "onUsersUpdateInfo() eventId = " + eventID + ", identifiers.size = " + userList.size());
        boolean isLogout = UserManager.getInstance().getLogoutState(this);
        Log.d(TAG, "onUsersUpdateInfo() isLogout = " + isLogout);
        // Acts only when exactly one other user is in the list and a view is shown; the view at
        // index 0 gets this activity as its video listener, rotation, and scale-to-fit rendering,
        // and is then swapped with index 1.
        if (userList.size() == 1 && mAVRootView != null) {
            Log.d(TAG, "onUsersUpdateInfo() identifiers.get(0) = " + userList.get(0));
            AVVideoView avVideoView = mAVRootView.getViewByIndex(0);
            if (avVideoView != null) {
                Log.d(TAG, "onUsersUpdateInfo() avVideoView set");
                avVideoView.setVideoListener(this);
                avVideoView.setRotate(true);
                avVideoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
                mAVRootView.swapVideoView(0, 1);
            }
        }
    }

    @Override
    public void onVideoRequestErr(int errCode, String permission) {
        Log.d(TAG, "onVideoRequestErr() result = " + errCode + ", errMsg = " + permission);
    }

    @Override
    public void onFirstFrameRecved(int width, int height, int angle, String identifier) {
        Log.i(TAG, "onFirstFrameRecved() width = " + width + ", height = " + height +
                ", angle = " + angle + ", identifier = " + identifier);
        // The first frame means the request succeeded, so the spinner is hidden and both timeout
        // stages are removed; while paused, the handler is null and only the spinner changes.
        mLoadProgressBar.setVisibility(View.GONE);
        if (mHandler != null) {
            if (mGToast != null) {
                mGToast.hide();
            }
            if (mHandler.hasMessages(MSG_REQUEST_TIME_TOAST)) {
                mHandler.removeMessages(MSG_REQUEST_TIME_TOAST);
            }

            if (mHandler.hasMessages(MSG_REQUEST_TIME_OUT)) {
                mHandler.removeMessages(MSG_REQUEST_TIME_OUT);
            }
        }

        // A non-empty identifier schedules a JOIN_ROOM report after 1 s, and the 20 s IN_ROOM
        // repeat from handleMessage starts from that report.
        if (!TextUtils.isEmpty(identifier)) {
            Log.i(TAG, "onFirstFrameRecved() start request join room!");
            if (mHandler != null) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_ROOM_STATE, EnterRoomInfo.JOIN_ROOM), 1000);
            }
        }
    }

    @Override
    public void onHasVideo(String identifier, int srcType) {
        Log.i(TAG, "onHasVideo() identifier = " + identifier + ", srcType = " + srcType);
    }

    @Override
    public void onNoVideo(String identifier, int srcType) {
        Log.i(TAG, "onNoVideo() identifier = " + identifier + ", srcType = " + srcType);
    }

}
