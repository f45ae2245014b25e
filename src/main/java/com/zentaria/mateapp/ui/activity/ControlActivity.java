/*
 * Lets the user watch and hear a remote device's camera and control its microphone while switching
 * between two control pages in a ViewPager. Camera, voice and timeout events are posted as
 * messages to mHandler and run in handleMessage, so every state change happens on the main looper.
 * Opening the camera adds a SurfaceView and waits one second. It then fetches a timestamp, builds
 * a room ID and sends a camera request to the target account. A reply of "open" enters that room,
 * the cloud callback binds the remote video, and videoVisible clears the loading state. Two
 * chained 10-second timers close the view again if no video arrives.
 */
package com.zentaria.mateapp.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatVideoHelper;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.anychat.ConfigEntity;
import com.zentaria.mateapp.bean.anychat.ConfigService;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.ui.fragment.ControlFragment;
import com.zentaria.mateapp.ui.fragment.EmotionFragment;
import com.zentaria.mateapp.ui.view.InterceptViewPager;
import com.zentaria.mateapp.util.DensityUtil;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * mHandler exists only between onResume and onPause. Anything that posts to it assumes the
 * activity is resumed.
 */
public class ControlActivity extends BaseActivity implements Handler.Callback,
        AnyChatVideoHelper.VideoDataListener {
    private static final String TAG = "ControlActivity";

    @BindView(R.id.vp_control)
    InterceptViewPager mViewPager;
    @BindView(R.id.iv_emotion_slither)
    ImageView mImgEmotionSlither;
    @BindView(R.id.control_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pg_loading)
    ProgressBar mLoadProgressBar;
    @BindView(R.id.control_surfaceView)
    RelativeLayout mLayoutSurfaceView;
    @BindView(R.id.iv_voice)
    ImageView mImgVoice;
    @BindView(R.id.iv_camera)
    ImageView mImgCamera;

    /**
     * Holds the most recent toast. Each new prompt replaces it, and the close, timeout and video
     * paths hide it so a stale prompt does not stay on screen.
     */
    private ToastUtil mGToast;
    /**
     * A new SurfaceView is created on each open, added to mLayoutSurfaceView, and bound to the
     * remote stream in initTargetView.
     */
    private SurfaceView mSurfaceView;
    /**
     * Decimal string of mTargetID, used as the recipient of the camera request in sendMsg.
     */
    private String mAccountId;
    /**
     * The target's user ID times ten plus one, set in onCreate. For example, user ID 57 gives 571.
     * It is passed to every AnyChat camera and speak call.
     */
    private int mTargetID;
    private int mIndex = -1;//远程用户视频绑定ID标识
    /**
     * Stays true across onPause even though the video is released there, so that onResume knows to
     * reopen it.
     */
    private boolean mCameraIsOpen = false;//根据第一次点击，判断为开
    private boolean mIsSpeak = true;//麦克风是否允许说话
    /**
     * Null until requestRemoteCamera has received a timestamp. The "open" reply parses it to enter
     * the room.
     */
    private String mRoomID;// 对应视频流ID

    private Handler mHandler = null;
    private ArrayList<Fragment> mFragments;

    /**
     * Open flow: MSG_HANDLE_CAMERA, then MSG_HANDLE_REMOTE_REQUEST after 1 s, then
     * MSG_REQUEST_TIME_TOAST after 10 s, then MSG_REQUEST_TIME_OUT 10 s later. MSG_UPDATE_UI and
     * the close paths cut the chain short.
     */
    private static final int MSG_HANDLE_CAMERA = 2;//打开，关闭摄像头
    private static final int MSG_HANDLE_VOICE = 3;//打开，关闭麦克风
    private static final int MSG_HANDLE_REMOTE_REQUEST = 4;//请求远程视频
    private static final int MSG_UPDATE_UI= 5;//获取到视频，更新UI
    private static final int MSG_REQUEST_TIME_OUT = 6;//请求超时
    private static final int MSG_REQUEST_TIME_TOAST= 7;//busy，提示还有一会会超时
    private static final int MSG_REQUEST_NETWORK_OUT= 8;//network error

    /**
     * Used only to debounce the voice button.
     */
    private static final int TOUCH_HANDLE_INTERVAL = 250;//处理事件的间隔长度

    @OnClick(R.id.iv_emotion_slither)
    public void emotionClick() {
        if (mViewPager.getCurrentItem() == 0){
            mViewPager.setCurrentItem(1);
        }else{
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick({R.id.iv_camera, R.id.iv_voice})
    void click(View v) {
        switch (v.getId()){
            case R.id.iv_voice:
                Log.i(TAG, "click() iv_voice");
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Log.i(TAG, "click() network disconnect!");
                    mGToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.network_instability));
                    mGToast.show(5000);
                    return;
                }
                // Voice taps are coalesced: a tap while a toggle is still pending inside the 250
                // ms window is dropped. For example, three taps within 200 ms flip the microphone
                // once.
                if (!mHandler.hasMessages(MSG_HANDLE_VOICE)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HANDLE_VOICE, TOUCH_HANDLE_INTERVAL);
                }
                break;
            case R.id.iv_camera:
                Log.i(TAG, "click() enter iv_camera");
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Log.i(TAG, "click() network disconnect!");
                    mGToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.network_instability));
                    mGToast.show(5000);
                    return;
                }
                // The removals below run before the posted camera message is handled. A pending
                // remote request or video-shown update from an earlier open is therefore dropped
                // and cannot act on the view after it has been toggled.
                mHandler.sendEmptyMessage(MSG_HANDLE_CAMERA);
                if (mHandler.hasMessages(MSG_HANDLE_REMOTE_REQUEST)) {
                    Log.i(TAG, "click() has MSG_HANDLE_REMOTE_REQUEST msg, remove");
                    mHandler.removeMessages(MSG_HANDLE_REMOTE_REQUEST);
                }
                if (mHandler.hasMessages(MSG_UPDATE_UI)) {
                    Log.i(TAG, "click() has MSG_UPDATE_UI msg, remove");
                    mHandler.removeMessages(MSG_UPDATE_UI);
                }
                break;
            default:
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
        Log.i(TAG, "onCreate()");
        ButterKnife.bind(this);
        checkPermission();
        initView();
        // Requires an AccountInfoTable passed as the "account_info" extra. Without it this line
        // throws before mAccountId is set.
        mTargetID = (((AccountInfoTable) getIntent().getSerializableExtra("account_info")).getDwUserId()) * 10 + 1;
        Log.d(TAG, "onCreate() mTargetID = " + mTargetID);
        mAccountId = String.valueOf(mTargetID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        // A fresh handler is created on each resume because onPause discards the old one along
        // with all queued messages.
        mHandler = new Handler(this);
        initAnyChatSDK();
        Log.i(TAG, "onResume() mCameraIsOpen = " + mCameraIsOpen);
        // The flag is reset first so that handleCameraControl takes its open branch and rebuilds
        // the surface and the request.
        if (mCameraIsOpen) {
            mCameraIsOpen = false;
            mHandler.sendEmptyMessage(MSG_HANDLE_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
        Log.i(TAG, "onPause() mCameraIsOpen = " + mCameraIsOpen);
        // Releases the SDK and restores the placeholder but leaves mCameraIsOpen true, which is
        // what makes onResume reopen the view.
        if (mCameraIsOpen) {
            releaseControl();
            updateCloseCameraUI();
        }
        // Drops every pending timer and request so none of them runs while paused or against a
        // null handler.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mGToast) {
            mGToast.hide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    @Override
    protected void onCloudMessageCallback(Bundle bundle) {
        // Every callback either binds the video (when the user wants it open) or releases control,
        // whatever its type. Only type 4 with dwState 0 is then treated as a failure.
        int type = bundle.getInt("type", -1);
        Log.d(TAG, "onCloudMessageCallback() bEnter = " + type);
        if (mCameraIsOpen) {
            Log.i(TAG, "onCloudMessageCallback() enter room, start init view!");
            Constants.IS_IN_REMOTE = true;
            initTargetView();
        } else {
            Log.i(TAG, "onCloudMessageCallback() release control");
            releaseControl();
        }
        // The failure toast depends on local connectivity. Either way, MSG_REQUEST_NETWORK_OUT
        // closes the camera view and releases the SDK.
        if (type == 4) {
            int dwState = bundle.getInt("dwState", -1);
            if (dwState == 0) {//request time out, unable to launch camera
                if (NetworkUtil.isNetworkAvailable(this)) {
                    mGToast = new ToastUtil(this, R.layout.toast_center, getString(R.string.time_out_network));
                    mGToast.show();
                } else {
                    mGToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.network_instability));
                    mGToast.show();
                }
                mHandler.sendEmptyMessage(MSG_REQUEST_NETWORK_OUT);
            }
        }
    }

    @Override
    public void videoVisible() {
        // Fired by the video helper once frames arrive. It clears the loading state and cancels
        // both timeout stages so no "not online" prompt follows a working stream.
        mHandler.sendEmptyMessage(MSG_UPDATE_UI);
        if (null != mGToast) {
            mGToast.hide();
        }
        if (mHandler.hasMessages(MSG_REQUEST_TIME_TOAST)) {
            mHandler.removeMessages(MSG_REQUEST_TIME_TOAST);
        }
        if (mHandler.hasMessages(MSG_REQUEST_TIME_OUT)) {
            mHandler.removeMessages(MSG_REQUEST_TIME_OUT);
        }
    }

    private void updateUI(){
        // Called when the request times out. Forcing mCameraIsOpen to true makes the posted
        // MSG_HANDLE_CAMERA take the close branch, which tears the view down.
        Log.i(TAG, "updateUI() mCameraIsOpen = " + mCameraIsOpen);
        mCameraIsOpen = true;
        if (null != mHandler) {
            if (null != mGToast) {
                mGToast.hide();
            }
            mHandler.sendEmptyMessage(MSG_HANDLE_CAMERA);
            if (mHandler.hasMessages(MSG_REQUEST_TIME_TOAST)) {
                mHandler.removeMessages(MSG_REQUEST_TIME_TOAST);
            }
            if (mHandler.hasMessages(MSG_REQUEST_TIME_OUT)) {
                mHandler.removeMessages(MSG_REQUEST_TIME_OUT);
            }
        }
    }

    @Override
    protected void dealMsg(String jsonString) {
        // Any parse error, such as a missing "type" or "data" key, is caught and printed, so a
        // malformed message changes no state.
        super.dealMsg(jsonString);
        Log.i(TAG, "dealMsg()");
        if (jsonString != null) {
            try {
                Log.i(TAG, "dealMsg() msg = " + jsonString);
                JSONObject json = new JSONObject(jsonString);
                int type = json.getInt("type");
                switch (type) {
                    case 2:
                        JSONObject dataObj = json.getJSONObject("data");
                        String dataString = dataObj.getString("action");
                        // A busy reply hides the pending toast and shows the busy dialog. It does
                        // not cancel the timeout messages.
                        if (dataString.equals("busy")) {
                            if (null != mGToast) {
                                Log.i(TAG, "dealMsg() busy toast hide()");
                                mGToast.hide();
                            }
                            new DialogUtil(this).dialogBusy(false);
                        }
                        break;
                    default:
                        String data = json.getString("data");
                        Log.i(TAG, "dealMsg() data = " + data);
                        // Remote close: video and UI are released immediately, but mCameraIsOpen
                        // stays true until the warning dialog's button toggles it off.
                        if(data.equals("close")){
                            releaseControl();
                            updateCloseCameraUI();
                            Log.i(TAG, "dealMsg() the launcher video button is closed!");
                            showWarnDialog();
                        }else if(data.equals("open")){
                            Log.i(TAG, "dealMsg() the launcher video button is opened! mRoomID = " + mRoomID);
                            // If no request has set mRoomID yet, parseInt throws and the catch
                            // above swallows it, so no room is entered.
                            AnyChatCoreSDK.getInstance().EnterRoom(Integer.parseInt(mRoomID), "");
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(MSG_HANDLE_CAMERA == msg.what){
            Log.i(TAG, "handleMessage() MSG_HANDLE_CAMERA");
            handleCameraControl();
        }else if(MSG_HANDLE_VOICE == msg.what){
            handleVoiceControl();
        }else if(MSG_HANDLE_REMOTE_REQUEST == msg.what){
            Log.i(TAG, "handleMessage() MSG_HANDLE_REMOTE_REQUEST");
            // The first-stage timeout is armed only when a request was actually sent. Offline, it
            // only shows a toast and the camera view stays open with the spinner.
            if(NetworkUtil.isNetworkAvailable(this)){
                requestRemoteCamera();
                Log.d(TAG, "handleMessage() MSG_REQUEST_TIME_TOAST 10s");
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_TIME_TOAST, 10*1000);
            }else{
                Log.d(TAG, "handleMessage() network is disconnect!");
                mGToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.network_instability));
                mGToast.show(5*1000);
            }
        }else if(MSG_UPDATE_UI == msg.what){
            // Clearing the container background lets the incoming video show instead of the
            // placeholder.
            mLayoutSurfaceView.setBackground(null);
            mLoadProgressBar.setVisibility(View.GONE);
        }else if(MSG_REQUEST_TIME_TOAST == msg.what) {
            Log.d(TAG, "handleMessage() The other party is not online, please try again later");
            // First timeout stage after 10 s without video. It warns the user and arms the final
            // stage 10 s later.
            mGToast = new ToastUtil(this, R.layout.toast_center, getString(R.string.time_out_prompt));
            mGToast.show(5 * 1000);
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_TIME_OUT, 10*1000);
        }else if(MSG_REQUEST_TIME_OUT == msg.what){
            // Final stage, about 20 s after the request: closes the view through updateUI and
            // reports that the other side is not online.
            updateUI();
            Log.d(TAG, "handleMessage() The other party is not online");
            ToastUtil mToast = new ToastUtil(this, R.layout.toast_single_center, getString(R.string.time_out_request));
            mToast.show();
        }else if(MSG_REQUEST_NETWORK_OUT == msg.what){
            Log.d(TAG, "handleMessage() Xiaole has no network");
            // The flag is cleared before the UI and SDK are torn down, so a later camera tap opens
            // the view again.
            mCameraIsOpen = false;
            updateCloseCameraUI();
            releaseControl();
        }
        return true;
    }

    /**
     * The toolbar back arrow simply finishes the activity.
     */
    private void initView(){
        /** 控制导航条 **/
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /** 控制面板 **/
        mFragments = new ArrayList<>();
        mFragments.add(new EmotionFragment());
        mFragments.add(new ControlFragment());
        // Both fragments are created once here. Page 0 is EmotionFragment and page 1 is
        // ControlFragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Touch interception is enabled on InterceptViewPager only on page 0. The slither
                // icon shows the page it will switch to.
                if(i == 0){
                    mViewPager.setShouldIntercept(true);
                    mImgEmotionSlither.setBackgroundResource(R.mipmap.control_slither_icon);
                }else{
                    mViewPager.setShouldIntercept(false);
                    mImgEmotionSlither.setBackgroundResource(R.mipmap.emotion_slither_icon);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        /**
         * 第一次进入显示控制说明框
         */
        DialogUtil dialogUtil = new DialogUtil(this);
        // Shows the control notice dialog on every creation; DialogUtil decides whether it is
        // actually displayed.
        dialogUtil.DialogControlNotice();
        /**
         * 给小乐添加引导页
         */
        addGuideView();
    }

    private void addGuideView() {
        //动画
        AlphaAnimation raise = new AlphaAnimation(0, 1);
        raise.setDuration(600);
        raise.setFillAfter(true);
        AlphaAnimation drop = new AlphaAnimation(1, 0);
        drop.setDuration(600);
        drop.setFillAfter(true);
        // The guide highlights the slither icon and can be dismissed only by the button in its
        // layout. Under the "control_guide" label with alwaysShow(false), it is not shown on every
        // visit.
        GuidePage page = GuidePage.newInstance().setEverywhereCancelable(false)
                .addHighLight(mImgEmotionSlither, HighLight.Shape.CIRCLE)
                .setLayoutRes(R.layout.control_guide_view, R.id.img_guide_known);
        NewbieGuide.with(this).setLabel("control_guide")
                .alwaysShow(false).addGuidePage(page).show();
    }

    private void handleCameraControl(){
        // Toggles on mCameraIsOpen. Callers that want a specific result set the flag to the
        // opposite value before posting MSG_HANDLE_CAMERA.
        Log.i(TAG, "handleCameraControl() mCameraIsOpen = " + mCameraIsOpen);
        if(!mCameraIsOpen){
            mCameraIsOpen = true;
            updateOpenCameraUI();
            // The one-second delay lets the new surface be added before the remote request is
            // sent.
            mHandler.sendEmptyMessageDelayed(MSG_HANDLE_REMOTE_REQUEST, 1000);
        }else{
            mCameraIsOpen = false;
            updateCloseCameraUI();
            releaseControl();
            // Closing hides the prompt and cancels both timeout stages so none of them fires on a
            // closed view.
            if(null != mGToast){
                mGToast.hide();
            }
            if(mHandler.hasMessages(MSG_REQUEST_TIME_TOAST)){
                mHandler.removeMessages(MSG_REQUEST_TIME_TOAST);
            }
            if(mHandler.hasMessages(MSG_REQUEST_TIME_OUT)){
                mHandler.removeMessages(MSG_REQUEST_TIME_OUT);
            }
        }
    }

    private void handleVoiceControl(){
        // mIsSpeak starts true, so the first toggle mutes the target. The icon and SDK call are
        // switched together so they stay in step.
        if(!mIsSpeak){
            mImgVoice.setImageResource(R.mipmap.control_open_voice);
            AnyChatCoreSDK.getInstance().UserSpeakControl(mTargetID, 1);
            mIsSpeak = true;
        }else{
            mImgVoice.setImageResource(R.mipmap.control_close_voice);
            AnyChatCoreSDK.getInstance().UserSpeakControl(mTargetID, 0);
            mIsSpeak = false;
        }
    }


    private void updateOpenCameraUI(){
        // Each open adds a new translucent SurfaceView on top of the placeholder;
        // updateCloseCameraUI removes it.
        Log.i(TAG, "updateOpenCameraUI() enter");
        mImgCamera.setImageResource(R.mipmap.control_open_camera);
        mLoadProgressBar.setVisibility(View.VISIBLE);
        mSurfaceView = new SurfaceView(ControlActivity.this);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mLayoutSurfaceView.addView(mSurfaceView);
    }

    private void updateCloseCameraUI(){
        // Restores the placeholder background that MSG_UPDATE_UI cleared and removes every child
        // of the container, including the surface.
        mImgCamera.setImageResource(R.mipmap.control_close_camera);
        mLoadProgressBar.setVisibility(View.GONE);
        mLayoutSurfaceView.setBackground(getDrawable(R.mipmap.control_surface));
        mLayoutSurfaceView.removeAllViewsInLayout();
    }

    private void requestRemoteCamera(){
        // The request is sent asynchronously after the timestamp arrives, so mRoomID is assigned
        // only inside the callback.
        Log.i(TAG, "requestRemoteCamera() open camera");
        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                // The room is keyed on the local user's AnyChat ID (user ID times ten), not on
                // mTargetID.
                int iAnyChatID = UserManager.getInstance().getDwUserId(ControlActivity.this) * 10;
                Log.d(TAG, "requestRemoteCamera() iAnyChatID = " + iAnyChatID);
                // 房间号：AnyChat ID 后接时间戳末三位
                String temp = String.valueOf(timestamp);
                temp = temp.substring(temp.length() - 3, temp.length());
                // For example, local user ID 42 gives 420, and timestamp 98765 gives "765", so
                // mRoomID is "420765". The timestamp must have at least three digits.
                mRoomID = iAnyChatID + temp;
                // The request carries the timestamp, the room ID and the local AnyChat ID so the
                // other side can join the same room.
                CommandFactory.CommandRequestCameraBean cfBean= (CommandFactory.CommandRequestCameraBean) CommandFactory.instance().create(CommandFactory.CMD_REQUEST_CAMERA);
                cfBean.setTimestamp(timestamp);
                cfBean.setData("camera");
                cfBean.setType(CommandFactory.TYPE_REMOTE_CONTROL);
                cfBean.setAnychatId(iAnyChatID);
                cfBean.setAnimation(0);
                cfBean.setRoomId(mRoomID);
                String data = cfBean.classToJson();
                Log.i(TAG, "requestRemoteCamera() data = " + data);
                // Sent to mAccountId, the target's ID. The "open" or "close" reply arrives through
                // dealMsg.
                sendMsg(mAccountId, data);
            }
        });
    }

    /**
     * bind remote video and start remote camera and voice
     */
    private void initTargetView() {
        // Requires mSurfaceView to have been created by updateOpenCameraUI. It runs from the cloud
        // callback only while mCameraIsOpen is true.
        AnyChatCoreSDK mAnyChat = AnyChatCoreSDK.getInstance();
        // 视频显示驱动模式为5时，绑定到本地SurfaceView
        if (5 == AnyChatCoreSDK.GetSDKOptionInt(83)) {
            // The returned index is stored in mIndex so releaseControl can unbind the same slot,
            // and this activity is registered to receive videoVisible.
            mIndex = mAnyChat.mVideoHelper.bindVideo(mSurfaceView.getHolder());
            Log.i(TAG, "initTargetView() bind video, mTargetID =" + mTargetID + ", mIndex = " + mIndex);
            mAnyChat.mVideoHelper.setVideoUser(mIndex, mTargetID);
            mAnyChat.mVideoHelper.setVdListener(this);
        }
        // Starts the target's camera, then applies the current mIsSpeak choice so a mute set
        // before the video started is respected.
        mAnyChat.UserCameraControl(mTargetID, 1);
        if(mIsSpeak){
            mAnyChat.UserSpeakControl(mTargetID, 1);
        }else {
            mAnyChat.UserSpeakControl(mTargetID, 0);
        }
    }

    private void releaseControl() {
        // Reverse of initTargetView: stops the target's camera and microphone, unbinds the video
        // slot, drops the listener and leaves the room.
        Log.i(TAG, "releaseControl() enter");
        AnyChatCoreSDK mAnyChat = AnyChatCoreSDK.getInstance();
        mAnyChat.UserCameraControl(mTargetID, 0);
        mAnyChat.UserSpeakControl(mTargetID, 0);
        mAnyChat.mVideoHelper.unBindVideo(mIndex);
        mAnyChat.mVideoHelper.setVdListener(null);
        // 释放
        mAnyChat.LeaveRoom(-1);
        // Cleared here and set in onCloudMessageCallback, so the shared flag is true only between
        // a successful room bind and a release.
        Constants.IS_IN_REMOTE = false;
        Log.i(TAG, "releaseControl() leave room time:" + System.currentTimeMillis());
    }

    /**
     * init anyChat sdk
     */
    private void initAnyChatSDK() {
        // Runs on every resume, before any camera message is handled, so the sensor and camera
        // helpers and the video options are set before a room is entered.
        Log.d(TAG, "initAnyChatSDK()");
        AnyChatCoreSDK.getInstance().mSensorHelper.initSensor(getApplicationContext());
        AnyChatCoreSDK.mCameraHelper.SetContext(getApplicationContext());
        applyVideoConfig();
    }

    private void showWarnDialog(){
        // Clears the prompt and the timeout stages first so no "not online" toast appears behind
        // the warning.
        if(null != mGToast){
            mGToast.hide();

        }
        if(mHandler.hasMessages(MSG_REQUEST_TIME_TOAST)){
            mHandler.removeMessages(MSG_REQUEST_TIME_TOAST);
        }
        if(mHandler.hasMessages(MSG_REQUEST_TIME_OUT)){
            mHandler.removeMessages(MSG_REQUEST_TIME_OUT);
        }
        final AlertDialog timeOutDialog;
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.control_camera_warn, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        timeOutDialog = builder.create();
        // Not cancelable, so the user must press the button. That press is what finally flips
        // mCameraIsOpen to false.
        timeOutDialog.setCancelable(false);

        Button btKnow = (Button) layout.findViewById(R.id.btn_know);
        btKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag to true guarantees the posted toggle takes the close branch,
                // which releases control again and resets the UI.
                mCameraIsOpen = true;
                mHandler.sendEmptyMessage(MSG_HANDLE_CAMERA);
                timeOutDialog.dismiss();
            }
        });

        timeOutDialog.setView(layout);
        timeOutDialog.show();
        setTransparent(timeOutDialog);
    }

    private void setTransparent(AlertDialog timeOutDialog) {
        // Only fixes the dialog width at 320 dp converted by DensityUtil.dip2px. It is called
        // after show().
        Window window = timeOutDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtil.dip2px(this, 320);
            window.setAttributes(lp);
        }
    }

    protected void checkPermission() {
        // Runtime checks apply only from API 23. Only permissions not yet granted are collected.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Requests all missing permissions in one call with request code 100 and skips the
            // request when nothing is missing.
            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 100);
            }
        }
    }

    /**
     * 配置anyChat视频参数
     */
    private void applyVideoConfig() {

        // Loads the saved configuration and pushes it into the SDK as integer options.
        ConfigEntity configEntity = ConfigService.LoadConfig(this);

        // The resolution, bitrate and frame-rate options are written only in mode 1. In other
        // modes only the options after this block are set.
        if (configEntity.mConfigMode == 1)// 自定义视频分辨参数
        {
            AnyChatCoreSDK.SetSDKOptionInt(30,
                    configEntity.mVideoBitrate);
            // The quality option is written only when the bitrate is zero.
            if (configEntity.mVideoBitrate == 0) {
                AnyChatCoreSDK.SetSDKOptionInt(31,
                        configEntity.mVideoQuality);
            }
            AnyChatCoreSDK.SetSDKOptionInt(33,
                    configEntity.mVideoFps);
            // This option gets four times the frame rate. For example, 15 fps sets it to 60.
            AnyChatCoreSDK.SetSDKOptionInt(32,
                    configEntity.mVideoFps * 4);
            AnyChatCoreSDK.SetSDKOptionInt(38,
                    configEntity.mResolutionWidth);
            AnyChatCoreSDK.SetSDKOptionInt(39,
                    configEntity.mResolutionHeight);
            AnyChatCoreSDK.SetSDKOptionInt(34,
                    configEntity.mVideoPreset);
        }
        // The mode itself and the options below are written in every mode.
        AnyChatCoreSDK.SetSDKOptionInt(35,
                configEntity.mConfigMode);

        AnyChatCoreSDK
                .SetSDKOptionInt(40, configEntity.mEnableP2P);

        AnyChatCoreSDK.SetSDKOptionInt(92,
                configEntity.mVideoOverlay);

        AnyChatCoreSDK.SetSDKOptionInt(3,
                configEntity.mEnableAEC);

        AnyChatCoreSDK.SetSDKOptionInt(18,
                configEntity.mUseHWCodec);
        AnyChatCoreSDK.SetSDKOptionInt(94,
                configEntity.mVideoRotateMode);
        AnyChatCoreSDK.SetSDKOptionInt(96,
                configEntity.mFixColorDeviation);
        AnyChatCoreSDK.SetSDKOptionInt(84,
                configEntity.mVideoShowGPURender);
        // Always set to 1, independent of the stored configuration.
        AnyChatCoreSDK.SetSDKOptionInt(98, 1);
    }
}
