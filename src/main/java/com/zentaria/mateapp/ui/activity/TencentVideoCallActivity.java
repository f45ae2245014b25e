/*
 * Runs a landscape video call in which several members can join. On creation it reads the room id
 * and key from the intent, queues a room join through MsgRoomHelper, shows the video in an
 * AVRootView and starts a one-second call clock. Entering the room, hiding the controls, clock
 * ticks, toasts, finishing and room-state reports all go through one main-thread Handler, keyed by
 * the MSG_ codes. When the room's members change, the tap gestures are bound again, members are
 * marked as in the room and the server is asked for room data; that reply can end the call when
 * too few users are online. A side drawer lists members fetched from the server and sends an
 * "invite" command to each one picked; room account ids are user ids times 10.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.Members;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.EnterRoomInfo;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.WarrantyRequest;
import com.zentaria.mateapp.bean.http.response.RoomInfoResult;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.tencent.IMsgRoomView;
import com.zentaria.mateapp.model.tencent.LoginHelper;
import com.zentaria.mateapp.model.tencent.MsgRoomHelper;
import com.zentaria.mateapp.ui.adapter.MemberListAdapter;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.zentaria.mateapp.util.ScreenStatusUtil;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 腾讯视频通话
 */

public class TencentVideoCallActivity extends BaseActivity implements IMsgRoomView, Handler.Callback,
        View.OnClickListener, VideoListener {

    @BindView(R.id.video_iv_cute)
    ImageView mIvSpeakControl;

    @BindView(R.id.video_iv_change_camera)
    ImageView mIvVideoControl;

    @BindView(R.id.video_iv_cancel)
    ImageView mIvVideoFinish;

    @BindView(R.id.video_swich_camera)
    ImageView mIvVideoSwitchCamera;                        //切换摄像头

    @BindView(R.id.video_talk_update_time)
    TextView mTvUpdateTime;                                //更新视频时间

    @BindView(R.id.rl_control)
    RelativeLayout mRlControl;                            //底部视频控制栏

    @BindView(R.id.video_img_add_member)
    ImageView mIvVideoAddMember;

    @BindView(R.id.listview)
    ListView mUserListView;

    @BindView(R.id.tv_add_member_cancel)
    TextView mTvInviteCancel;

    @BindView(R.id.tv_besure)
    TextView mTvInviteSure;

    @BindView(R.id.video_v4_drawerLayout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.fl_main_surface)
    RelativeLayout mSurfaceLayout;

    private static final String TAG = TencentVideoCallActivity.class.getSimpleName();

    /**
     * Base address given to RetrofitUtil.getAppUrl for both server calls, the member-list request
     * and the room-state report.
     */
    private static final String APP_URL = "http://app-server.example:8986/Qmate/";

    /**
     * Message codes read in handleMessage; they must stay distinct because hasMessages and
     * removeMessages pick pending messages by code.
     */
    private static final int MSG_ENTER_ROOM = 0;        //进入房间消息

    private static final int MSG_UPDATE_CONTROL = 1;    //更新控制按钮状态

    private static final int MSG_TIME_UPDATE = 2;       //更新通话时间

    private static final int MSG_NO_NETWORK = 3;        //无网络

    private static final int MSG_ACTIVITY_FINISH = 4;   //视频页面关闭

    private static final int MSG_UPDATE_ROOM_STATE = 5; //更新房间状态

    private static final int MSG_NETWORK_DISCONNECT = 6;//网络连接失败

    private String mNickName;                           //本人昵称

    private String mUserId;                             //本人邮箱

    private String mUserIcon;                           //本人头像

    private String mMacAddress;                         //本人Mac地址

    /**
     * Own dwUserId times 10 as text, so id 123 gives "1230"; it is matched against the room
     * identifiers and removed from them before they are stored.
     */
    private String mCurrentAccountId;                   //本人AnyChatId

    private String mAccountId;                          //邀请者AnyChatId

    private String mPrivateMapKey;                      //私有映射密钥

    /**
     * Seconds shown by the clock; handleMessage formats the value and then increments it, so the
     * first tick shows 00:00:00.
     */
    private int mVideoCallSeconds = 0;

    private int mRoomId;

    /**
     * Own numeric id from UserManager; every room account id here is this value times 10.
     */
    private int mDwUserId;

    private boolean mIsCreateRoom = false;

    private boolean mIsCameraOff = false;               //摄像头标识位

    private boolean mIsMicMuted = false;                //麦克风标识位

    /**
     * Lets the swap of video views 0 and 1 happen only once, the first time a second user joins.
     */
    private boolean mIsFirst = true;                    //是否首次进入房间

    /**
     * Set when the user taps hang up, so that member updates arriving while leaving do not start
     * another room-data report.
     */
    private boolean mIsClickCancel = false;

    /**
     * Built in initData with this activity as callback and set to null in onDestroy, so each
     * callback checks it for null before posting.
     */
    private Handler mHandler;

    /**
     * Background timer whose task only posts MSG_TIME_UPDATE, so the clock text is changed on the
     * main thread.
     */
    private Timer mTimer;

    private ToastUtil mToast;

    private MsgRoomHelper mHelper;

    /**
     * Built in initView; index 0 is the large full-screen view and the others are the small views.
     */
    private AVRootView mAVRootView = null;

    /**
     * Backing list of the drawer adapter, filled by requestMemberList; its in-room flags are set
     * in onUsersUpdateInfo.
     */
    private ArrayList<Members> mMemberList = new ArrayList<>();

    /**
     * Selection flags that run parallel to mMemberList by position; rows are added in
     * requestMemberList and reset to false after cancel or confirm.
     */
    private List<Boolean> mIsCheckedList = new ArrayList<>();

    /**
     * Members picked in the drawer for an invite; it is emptied after cancel or confirm.
     */
    private List<Members> mCheckedList = new ArrayList<>();

    /**
     * Identifiers from the last member update with the own id taken out, so its size counts remote
     * users only.
     */
    private LinkedList<String> mUserList = new LinkedList<>();

    private MemberListAdapter mMemberAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.video_call_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        ButterKnife.bind(this);
        // Global flag that marks a running call; it is cleared when the activity finishes and
        // again in onDestroy.
        Constants.isInVideoPlay = true;
        // When the screen is locked, the window also dismisses the keyguard, shows over the lock
        // screen and turns the screen on, so the call can be seen without unlocking; both branches
        // keep the screen on and force landscape.
        if (ScreenStatusUtil.isScreenUnlocked(this)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // initData queues MSG_ENTER_ROOM before initView builds mHelper; this works because the
        // message is handled only after onCreate returns, by which time mHelper exists. initTimer
        // comes last because its task posts to mHandler.
        initData();
        initView();
        initTimer();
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
        // mHelper is null after onDestroy, so the SDK resume is forwarded only while the helper
        // lives.
        if (mHelper != null) {
            mHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        if (mHelper != null) {
            mHelper.onPause();
        }
        // The window flags and portrait orientation are restored only when the activity is really
        // finishing, not on a plain pause.
        if (isFinishing()) {
            Constants.isInVideoPlay = false;
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
        if (mHelper != null) {
            mHelper.onDestroy();
            mHelper = null;
            Log.i(TAG, "onDestroy() mHelper is null!");
        }
        Constants.isInVideoPlay = false;
        mIsFirst = true;
        mIsClickCancel = false;
        // The timer is cancelled and the handler is emptied and set to null, so timer tasks and
        // late SDK or network callbacks cannot post to a dead activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mToast != null) {
            mToast.hide();
            mToast = null;
        }
    }

    //监听返回键，点击按钮取消退出视频页面
    @Override
    public void onBackPressed() {
        // super is not called, so the system back key never leaves the call; it only shows a
        // toast, and the hang-up button is the way out.
        new ToastUtil(TencentVideoCallActivity.this,
                R.layout.toast_single_center, getString(R.string.exit_video_call)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_iv_cute:
                toggleMic();
                break;
            case R.id.video_iv_change_camera:
                closeOrOpenCamera();
                break;
            case R.id.video_swich_camera:
                if (mHandler != null) {
                    mHelper.switchCamera();
                }
                break;

            case R.id.video_iv_cancel:
                Log.d(TAG, "onClick() video_iv_cancel");
                // The flag is set before quitting, so that membership changes caused by leaving do
                // not send GET_ROOM_DATA. finish follows at once, without waiting for the quit
                // callback.
                mIsClickCancel = true;
                this.handleFinishCall();
                this.finish();
                break;
            case R.id.video_img_add_member:
                Log.d(TAG, "onClick() video_img_add_member");
                // 打开抽屉式布局
                mDrawerLayout.openDrawer(Gravity.END);
                // Refreshes the rows so in-room states changed by onUsersUpdateInfo are shown when
                // the drawer opens.
                mMemberAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_add_member_cancel:
                // Clears every selection flag and the picked list; the drawer then closes.
                for (int i = 0; i < mIsCheckedList.size(); i++) {
                    mIsCheckedList.set(i, false);
                }
                mCheckedList.clear();
                // 关闭抽屉
                mDrawerLayout.closeDrawers();
                break;
            case R.id.tv_besure:
                Log.d(TAG, "onClick() tv_be_sure");
                // Sends one invite per picked member to the account id dwUserId times 10, so
                // member 45 gets 450; each send makes its own timestamp request first.
                for (int i = 0; i < mCheckedList.size(); i++) {
                    this.sendMessage(mCheckedList.get(i).getDwUserId() * 10, "invite");
                }
                for (int i = 0; i < mIsCheckedList.size(); i++) {
                    mIsCheckedList.set(i, false);
                }
                mCheckedList.clear();
                // 关闭抽屉
                mDrawerLayout.closeDrawers();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run after this callback; the plain
        // Handler made here does nothing in it.
        switch (msg.what) {
            case MSG_ENTER_ROOM:
                if (LoginHelper.isLogin()) {
                    this.enterRoom(mPrivateMapKey, mRoomId);
                }
                break;
            case MSG_TIME_UPDATE:
                // Converts the count and then advances it; 3725 seconds shows as 01:02:05.
                mTvUpdateTime.setText(this.getTimeShowString(mVideoCallSeconds++));
                break;
            case MSG_UPDATE_CONTROL:
                // Auto-hide of the controls, posted 5 s after start, after showVideoControl shows
                // them, or once two or more users are in the room.
                mRlControl.setVisibility(View.GONE);
                mIvVideoSwitchCamera.setVisibility(View.GONE);
                mIvVideoAddMember.setVisibility(View.GONE);
                break;
            case MSG_NO_NETWORK:
                mToast = new ToastUtil(TencentVideoCallActivity.this, R.layout.toast_single_center,
                        getString(R.string.video_call_no_network));
                mToast.show();
                break;
            case MSG_UPDATE_ROOM_STATE:
                // The type code travels boxed in msg.obj and is unboxed here before the server
                // report.
                int type = (int) msg.obj;
                Log.d(TAG, "updateRoomOnlineState() type = " + type);
                this.updateRoomOnlineState(type);
                // Any type below EXIT_ROOM queues an IN_ROOM report 20 s later, which queues the
                // next one in turn, so the server gets a report every 20 s. EXIT_ROOM itself does
                // not queue another, and quitRoom removes pending reports before sending it.
                if (type < EnterRoomInfo.EXIT_ROOM) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_ROOM_STATE, EnterRoomInfo.IN_ROOM), 20000);
                }
                break;
            case MSG_ACTIVITY_FINISH:
                this.finish();
                break;
            case MSG_NETWORK_DISCONNECT:
                mToast = new ToastUtil(TencentVideoCallActivity.this, R.layout.toast_single_center,
                        getString(R.string.video_call_finish));
                mToast.show();
                break;
            default:
                break;
        }
        return false;
    }

    // 进入房间回调
    @Override
    public void onEnterRoom() {
        Log.d(TAG, "onEnterRoom()");
    }

    // 进入房间失败回调
    @Override
    public void onEnterRoomFailed(String module, int errCode, String errMsg) {
        Log.d(TAG, "onEnterRoomFailed() module = " + module + ", errCode = " + errCode + ", errMsg = " + errMsg);
        if (mHandler != null) {
            // Shows the no-network toast first and finishes 1 s later, so the toast can be read.
            mHandler.sendEmptyMessage(MSG_NO_NETWORK);
            mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 1000);
        }
    }

    // 退出房间成功回调
    @Override
    public void onQuitRoomSuccess() {
        Log.d(TAG, "onQuitRoomSuccess()");
        if (mHandler != null) {
            // The activity closes 0.5 s after the SDK confirms the quit.
            mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 500);
        }
    }

    // 退出房间失败回调
    @Override
    public void onQuitRoomFailed(String module, int errCode, String errMsg) {
        Log.d(TAG, "onQuitRoomFailed() module = " + module + ", errCode = " + errCode + ", errMsg = " + errMsg);
    }

    // 房间断开回调
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        Log.d(TAG, "onRoomDisconnect() errCode = " + errCode + ", errMsg = " + errMsg);
        if (mHandler != null) {
            // A lost room shows the call-ended toast, then the activity finishes 0.5 s later.
            mHandler.sendEmptyMessage(MSG_NETWORK_DISCONNECT);
            mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 500);
        }
    }

    // 发送消息成功回调
    @Override
    public void onSendMsgSuccess(ILiveMessage message) {
        String received = ((ILiveTextMessage) message).getText();
        Log.d(TAG, "onSendMsgSuccess() received = " + received);
    }

    // 发送消息失败回调
    @Override
    public void onSendMsgFailed(String module, int errCode, String errMsg) {
        Log.d(TAG, "onSendMsgFailed() module = " + module + ", errCode = " + errCode + ", errMsg = " + errMsg);
    }

    // 房间视频成员变化回调
    @Override
    public void onUsersUpdateInfo(int eventId, LinkedList<String> identifiers) {
        Log.d(TAG, "onUsersUpdateInfo() eventId = " + eventId + ", identifiers.size = " + identifiers.size());
        // The views are swapped once, when the total grows to exactly two (self plus one) from a
        // smaller remote count; for example, 0 stored remote users and 2 new identifiers lead to
        // swapVideoView(0, 1).
        if (identifiers.size() > mUserList.size() && identifiers.size() == 2 && mIsFirst) {
            mAVRootView.swapVideoView(0, 1);
            mIsFirst = false;

        } else if (mUserList.size() > 0 && !mIsClickCancel) {
            Log.d(TAG, "onUsersUpdateInfo() start request room data!");
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ROOM_STATE, EnterRoomInfo.GET_ROOM_DATA));
            }
        }

        // Gestures are bound again for each view index on every update, since indexes move after a
        // swap: a tap on view 0 toggles the controls, and a tap on any other view swaps it into
        // view 0.
        for (int i = 0; i < identifiers.size(); i++) {
            Log.d(TAG, "onUsersUpdateInfo() identifier[" + i + "] = " + identifiers.get(i));
            AVVideoView videoView = mAVRootView.getViewByIndex(i);
            // Final copy of the loop index, for use inside the anonymous listener.
            final int temp = i;
            if (i == 0) {//本地摄像头画面展示在最大视图
                videoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        showVideoControl();
                        return super.onSingleTapConfirmed(e);
                    }
                });
            } else {
                videoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        Log.d(TAG, "onUsersUpdateInfo() onSingleTapConfirmed");
                        mAVRootView.swapVideoView(temp, 0);
                        return super.onSingleTapConfirmed(e);
                    }
                });
            }

            videoView.setVideoListener(this);
            videoView.setRotate(true);
            videoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
        }

        // Every member is reset, then those whose dwUserId times 10 appears in the identifiers are
        // marked in room; member 45 matches identifier "450".
        if (mMemberList != null && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).setInRoom(false);
            }
            for (int i = 0; i < identifiers.size(); i++) {
                for (int j = 0; j < mMemberList.size(); j++) {
                    String accountId = String.valueOf(mMemberList.get(j).getDwUserId() * 10);
                    if (identifiers.get(i).equals(accountId)) {
                        mMemberList.get(j).setInRoom(true);
                        if (mMemberAdapter != null) {
                            mMemberAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }

        Log.d(TAG, "onUsersUpdateInfo() mUserList.size = " + mUserList.size());
        Log.d(TAG, "onUsersUpdateInfo() mCurrentAccountId = " + mCurrentAccountId);

        // When no one is left, or the single remaining identifier is the own id and the previous
        // update held exactly one remote user, the controls are shown and the pending auto-hide is
        // removed so they stay visible.
        if (identifiers.size() == 0 || (identifiers.size() == mUserList.size() && identifiers.size() == 1
                && identifiers.get(0).equals(mCurrentAccountId))) {
            Log.d(TAG, "onUsersUpdateInfo() only current user video view!");
            mRlControl.setVisibility(View.VISIBLE);
            mIvVideoSwitchCamera.setVisibility(View.VISIBLE);
            if (mHandler != null && mHandler.hasMessages(MSG_UPDATE_CONTROL)) {
                mHandler.removeMessages(MSG_UPDATE_CONTROL);
            }
        } else if (identifiers.size() >= 2) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5000);
            }
        }
        mUserList.clear();
        // Removes the own id from the list the SDK passed in, so mUserList holds remote users
        // only.
        identifiers.remove(mCurrentAccountId);
        mUserList.addAll(identifiers);
    }

    @Override
    public void onFirstFrameRecved(int width, int height, int angle, String identifier) {
        Log.i(TAG, "onFirstFrameRecved() width = " + width
                + ", height = " + height + ", angle = " + angle
                + ", identifier = " + identifier + ", mDwUserId = " + mDwUserId);
        // Only the first frame of the own stream counts; 1 s later it starts the JOIN_ROOM report
        // chain, unless a room-state message is already pending, which stops a second chain from
        // starting.
        if (!TextUtils.isEmpty(identifier) && identifier.equals(String.valueOf(mDwUserId * 10))) {
            Log.i(TAG, "onFirstFrameRecved() start request join room!");
            if (mHandler != null && !mHandler.hasMessages(MSG_UPDATE_ROOM_STATE)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_ROOM_STATE, EnterRoomInfo.JOIN_ROOM), 1000);
            }
        }
    }

    @Override
    public void onHasVideo(String s, int i) {
        Log.i(TAG, "onHasVideo() identifier = " + s + ", srcType = " + i);
    }

    @Override
    public void onNoVideo(String s, int i) {
        Log.i(TAG, "onNoVideo() identifier = " + s + ", srcType = " + i);
    }

    @Override
    public void onVideoRequestErr(int result, String errMsg) {
        Log.d(TAG, "onVideoRequestErr() result = " + result + ", errMsg = " + errMsg);
    }

    @Override
    protected void onCloudMessageCallback(Bundle extras) {
        super.onCloudMessageCallback(extras);
    }

    @Override
    protected void cloudLogout() {
        // Ends the call when the cloud session logs out; the activity then finishes through
        // onQuitRoomSuccess.
        this.handleFinishCall();
    }

    @Override
    protected void dealMsg(String result) {
        // Expects JSON with an object "data" holding a string "action"; any parse error is printed
        // and ignored.
        Log.d(TAG, "dealMsg() msg = " + result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.getJSONObject("data");
            String action = data.getString("action");
            if ("finish".equals(action)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The "roomid" extra must be a numeric string: Integer.parseInt throws if it is missing or
        // not a number, and onCreate would fail.
        mIsCreateRoom = intent.getBooleanExtra("isCreateRoom", false);
        mPrivateMapKey = intent.getStringExtra("privateMapKey");
        mRoomId = Integer.parseInt(intent.getStringExtra("roomid"));
        Log.d(TAG, "onCreate() mRoomId = " + mRoomId);
        Log.d(TAG, "onCreate() mPrivateMapKey is empty = " + TextUtils.isEmpty(mPrivateMapKey));
        Log.d(TAG, "onCreate() mIsCreateRoom = " + mIsCreateRoom);

        AccountInfoTable xlInfo = UserManager.getInstance().getDisplayAccountInfo(this);
        Log.d(TAG, "initData() xlInfo = " + xlInfo.toString());
        mNickName = xlInfo.getNickName();
        mMacAddress = xlInfo.getMacAddress();
        mUserIcon = xlInfo.getUserIcon();
        mUserId = xlInfo.getUserId();
        // Display account id times 10 plus 1; an id of 123 gives "1231".
        mAccountId = String.valueOf(xlInfo.getDwUserId() * 10 + 1);     //邀请用户anyChatId,对方anyChatid区别于本人anyChatid*10+1
        mDwUserId = UserManager.getInstance().getDwUserId(this);
        mCurrentAccountId = String.valueOf(mDwUserId * 10);
        mHandler = new Handler(this);
        // The controls hide after 5 s unless they are touched, and the room join runs on the next
        // loop pass, after initView has built mHelper.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5000);
        mHandler.sendEmptyMessage(MSG_ENTER_ROOM);
    }

    private void initView() {
        mIvSpeakControl.setOnClickListener(this);
        mIvVideoControl.setOnClickListener(this);
        mIvVideoFinish.setOnClickListener(this);
        mIvVideoSwitchCamera.setOnClickListener(this);
        mIvVideoAddMember.setOnClickListener(this);
        mTvInviteCancel.setOnClickListener(this);
        mTvInviteSure.setOnClickListener(this);

        // The helper gets the own account id; the root view below is handed to it before being
        // added to the layout.
        mHelper = new MsgRoomHelper(this, mCurrentAccountId);
        mAVRootView = new AVRootView(this);
        //初始化小视图父控件画面显示位置
        mAVRootView.setGravity(0);
        //小画面间的左右边距
        mAVRootView.setSubMarginX(0);
        //小画面间的上下边距
        mAVRootView.setSubMarginY(0);
        //小画面间的padding
        mAVRootView.setSubPadding(0);
        //设置小画面宽高
        mAVRootView.setSubWidth(mAVRootView.getWidth() / 4);
        // Small views are a quarter of the root view's width and height.
        mAVRootView.setSubHeight(mAVRootView.getHeight() / 4);
        //设置大画面充满全屏
        mAVRootView.setLocalFullScreen(true);
        //是否将View置于顶层
        mAVRootView.setZOrderOnTop(false);
        //是否将View置于小窗体之上
        mAVRootView.setZOrderMediaOverlay(false);
        //设置视频根视图
        mHelper.setRootView(mAVRootView);
        mSurfaceLayout.addView(mAVRootView);

        // The adapter shares mMemberList, so rows added later show after notifyDataSetChanged.
        mMemberAdapter = new MemberListAdapter(this, mMemberList);
        mUserListView.setAdapter(mMemberAdapter);
        // 移除listview上方横线
        mUserListView.setDivider(null);
        this.listViewClick();

        // 设置抽屉的透明度
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // 设置抽屉可点击
        mDrawerLayout.setClickable(true);
        // While it slides, the drawer is brought to the front and the layout is requested again,
        // so it draws above the video surface.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // 将重新绘制抽屉，保证置于增加控件层的上方
                mDrawerLayout.bringChildToFront(drawerView);
                // 绘制抽屉需要重新绘制父布局，
                // 保证抽屉的z轴高度的正确性
                // 请求父布局重绘
                mDrawerLayout.requestLayout();
            }
        });
        // Runs after the adapter exists, because the response adds rows and notifies that adapter.
        this.requestMemberList();
    }

    // 计时器
    private void initTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_TIME_UPDATE);
                }
            }
        };
        mTimer = new Timer();
        // The first tick comes after 100 ms and then one every 1000 ms; the task is skipped once
        // mHandler is null.
        mTimer.schedule(task, 100, 1000);
    }

    private void enterRoom(String privateMapKey, int roomId) {
        if (LoginHelper.isLogin()) {
            if (mIsCreateRoom) {
                mHelper.joinEventRoom(privateMapKey, roomId);
            } else {
                mHelper.joinEventRoom(privateMapKey, roomId);
            }
        } else {
            Log.i(TAG, "enterRoom() is not login!");
        }
    }

    /**
     * 将秒转化为 00:00:00 格式的时间
     */
    private String getTimeShowString(int timeCount) {
        // Hours are not wrapped: 36000 s gives "10:00:00". Minutes and seconds are taken mod 60,
        // so 3725 gives 1, 2 and 5, formatted as "01:02:05".
        int hour = (int) TimeUnit.SECONDS.toHours(timeCount);
        int min = (int) (TimeUnit.SECONDS.toMinutes(timeCount) % 60);
        int second = timeCount % 60;
        return (hour >= 10 ? "" + hour : "0" + hour)
                + ":" + (min >= 10 ? "" + min : "0" + min)
                + ":" + (second >= 10 ? "" + second : "0" + second);
    }

    private void handleFinishCall() {
        // The tone always plays; quitting and clearing the views happen only while mHelper exists.
        playCancelTone();// 视频通话结束提示音
        if (mHelper != null) {
            this.quitRoom();
            mHelper.clearView();
        }
    }

    private void sendMessage(final int dwUserID, final String action) {
        Log.d(TAG, "sendMessage() dwUserID = " + dwUserID);
        // The command is built only after a server timestamp arrives, so sending is asynchronous
        // and does nothing if no timestamp is returned.
        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                ArrayList<Integer> anychatIds = new ArrayList<>();
                // The id list holds the own account id first and then the target; both are parsed
                // from strings into Integers.
                anychatIds.add(Integer.valueOf(mCurrentAccountId));
                anychatIds.add(Integer.valueOf(dwUserID));

                // The factory object for the action is cast to CommandRequestBean and then filled
                // with the caller's profile, the room id and the room key.
                CommandFactory.CommandRequestBean xlCommandRequestBean =
                        ((CommandFactory.CommandRequestBean) CommandFactory.instance().create(action));
                xlCommandRequestBean.setTimestamp(timestamp);
                xlCommandRequestBean.setAnimation(0);
                xlCommandRequestBean.setType(CommandFactory.TYPE_VIDEO_CALL);
                xlCommandRequestBean.setAction(action);
                xlCommandRequestBean.setNickName(mNickName);
                xlCommandRequestBean.setPrivateMapKey(mPrivateMapKey);
                xlCommandRequestBean.setRoomId(String.valueOf(mRoomId));
                xlCommandRequestBean.setAnychatIds(anychatIds);
                xlCommandRequestBean.setMacAddress(mMacAddress);
                xlCommandRequestBean.setUserIcon(mUserIcon);
                xlCommandRequestBean.setUserId(mUserId);

                String message = xlCommandRequestBean.classToJson();
                Log.d(TAG, "sendMessage() message action = " + action);
                Log.d(TAG, "sendMessage() dwUserID = " + dwUserID);
                // The JSON command goes to sendMsg, addressed to the target account id as text.
                sendMsg(String.valueOf(dwUserID), message);
            }
        });
    }

    /**
     * 显示控制面板
     */
    private void showVideoControl() {
        // Showing sets the three controls visible and queues a hide 5 s later; hiding sets them
        // gone and removes any pending hide, so a later show starts a fresh 5 s.
        if (mRlControl.getVisibility() != View.VISIBLE) {
            mRlControl.setVisibility(View.VISIBLE);
            mIvVideoSwitchCamera.setVisibility(View.VISIBLE);
            mIvVideoAddMember.setVisibility(View.VISIBLE);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5000);
            }
        } else {
            mRlControl.setVisibility(View.GONE);
            mIvVideoSwitchCamera.setVisibility(View.GONE);
            mIvVideoAddMember.setVisibility(View.GONE);
            if (mHandler.hasMessages(MSG_UPDATE_CONTROL)) {
                mHandler.removeMessages(MSG_UPDATE_CONTROL);
            }
        }
    }

    // 麦克风监听
    private void toggleMic() {
        // The helper gets the current muted flag before it flips: with false (sound on) the mic is
        // turned off and the icon changes to video_off, and the next tap passes true to turn it
        // back on.
        mHelper.enableMic(mIsMicMuted);
        if (mIsMicMuted == false) {
            mIvSpeakControl.setImageResource(R.mipmap.video_off);
            mIsMicMuted = true;
        } else {
            mIvSpeakControl.setImageResource(R.mipmap.video_on);
            mIsMicMuted = false;
        }
    }

    // 摄像头监听
    private void closeOrOpenCamera() {
        // Works like toggleMic: the current off flag is passed in, so the first tap passes false
        // to turn the camera off and then sets the flag true.
        mHelper.enableCamera(mIsCameraOff);
        if (mIsCameraOff == false) {
            mIvVideoControl.setImageResource(R.mipmap.close_camera);
            mIsCameraOff = true;
        } else {
            mIvVideoControl.setImageResource(R.mipmap.video_open_camera);
            mIsCameraOff = false;
        }
    }

    private void listViewClick() {
        mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Members already in the room cannot be picked; their row is made non-clickable.
                // Other rows toggle between white and red while their flag and their place in
                // mCheckedList change with them.
                if (mMemberList.get(position).isInRoom()) {
                    View childAt = view;
                    childAt.setClickable(false);
                } else {
                    if (mIsCheckedList.get(position)) {
                        view.setBackgroundResource(R.color.white);
                        mCheckedList.remove(mMemberList.get(position));
                        mIsCheckedList.set(position, false);
                    } else {
                        view.setBackgroundResource(R.color.red_repeat);
                        mCheckedList.add(mMemberList.get(position));
                        mIsCheckedList.set(position, true);
                    }
                }
            }
        });
    }

    private void requestMemberList() {
        // Without a network a toast is shown and the member list stays empty; nothing retries
        // later.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mToast = new ToastUtil(TencentVideoCallActivity.this, R.layout.toast_single_center,
                    getString(R.string.network_instability));
            mToast.show();
            return;
        }
        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                Log.d(TAG, "requestMemberList() timestamp = " + timestamp);
                WarrantyRequest request = new WarrantyRequest();
                request.setUserid(mUserId);
                request.setTimestamp(timestamp);
                String params = GsonUtil.toJson(request);
                Log.d(TAG, "requestMemberList() params = " + params);

                RetrofitUtil retrofitUtil = new RetrofitUtil();
                // Posts the JSON body of user id and timestamp to the warranty-list endpoint.
                retrofitUtil.getAppUrl(APP_URL).warrantyList(retrofitUtil.getRequestBody(params))
                        .enqueue(new retrofit2.Callback<ResponseBody>() {

                            @Override
                            public void onResponse(@Nullable Call<ResponseBody> call,
                                                   @NonNull Response<ResponseBody> response) {
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) {
                                    Log.e(TAG, "onResponse() responseBody is null!");
                                    return;
                                }
                                try {
                                    String result = responseBody.string();
                                    Log.d(TAG, "onResponse() result = " + result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    String statusCode = jsonObject.getString("statuscode");
                                    String statusInfo = jsonObject.getString("statusinfo");
                                    Log.d(TAG, "onResponse() statusCode = " + statusCode);
                                    // "0" means success: each entry of "statusdata" becomes a
                                    // Members object, and the own entry is marked in room and put
                                    // first so it heads the list.
                                    if (statusCode.equals("0")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("statusdata");
                                        int length = jsonArray.length();
                                        Log.d(TAG, "onResponse() length = " + length);
                                        for (int i = 0; i < length; i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            String userData = object.toString();
                                            Members members = GsonUtil.fromJson(userData, Members.class);
                                            Log.d(TAG, "onResponse() members = " + members.toString());
                                            if (mDwUserId == members.getDwUserId()) {
                                                Log.i(TAG, "onResponse() set in room");
                                                members.setInRoom(true);
                                                mMemberList.add(0, members);
                                            } else {
                                                mMemberList.add(members);
                                            }
                                            // Adds one flag per member, so mIsCheckedList keeps
                                            // the same length as mMemberList.
                                            mIsCheckedList.add(i, false);
                                            mMemberAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        mToast = new ToastUtil(TencentVideoCallActivity.this,
                                                R.layout.toast_single_center, statusInfo);
                                        mToast.show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@Nullable Call<ResponseBody> call,
                                                  @Nullable Throwable t) {
                                Log.e(TAG, "onFailure() enter");
                            }
                        });
            }
        });
    }

    private void updateRoomOnlineState(int type) {
        EnterRoomInfo info = new EnterRoomInfo();
        // The report carries the own account id (dwUserId times 10), the room id and the type
        // code, sent as a JSON body.
        info.setAccountId(mDwUserId * 10);
        info.setRoomId(mRoomId);
        info.setType(type);
        String requestData = GsonUtil.toJson(info);
        Log.d(TAG, "updateRoomOnlineState() requestData = " + requestData);

        RetrofitUtil retrofitUtil = new RetrofitUtil();
        retrofitUtil.getAppUrl(APP_URL).enterRoom(retrofitUtil.getRequestBody(requestData))
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call,
                                           @NonNull Response<ResponseBody> response) {
                        try {
                            // A missing body makes requireNonNull throw; the catch below prints it
                            // and ignores the reply.
                            String responseData = Objects.requireNonNull(response.body()).string();
                            Log.d(TAG, "onResponse() response result = " + responseData);
                            JSONObject jsonObject = new JSONObject(responseData);
                            String statusData = jsonObject.getString("statusdata");
                            String statusCode = jsonObject.getString("statuscode");
                            // With real data, code "0" parses the room list for handleRoomState,
                            // and any other code ends the call after 1 s. With empty data, only a
                            // non-zero code ends the call; a "0" reply is ignored.
                            if (!TextUtils.isEmpty(statusData) && !statusData.equals("null") &&
                                    !statusData.equals("[]")) {
                                String statusInfo = jsonObject.getString("statusinfo");
                                if ("0".equals(statusCode)) {
                                    RoomInfoResult result = GsonUtil.fromJson(responseData,
                                            RoomInfoResult.class);
                                    List<RoomInfoResult.StatusData> dataList = result.getStatusData();
                                    handleRoomState(dataList);
                                } else {
                                    Log.d(TAG, "onResponse() statusInfo = " + statusInfo);
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(MSG_NETWORK_DISCONNECT);
                                        mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 1000);
                                    }
                                }
                            } else {
                                Log.d(TAG, "onResponse() statusData is null!");
                                if (!"0".equals(statusCode)) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(MSG_NETWORK_DISCONNECT);
                                        mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 1000);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Log.d(TAG, "onFailure() request network failed!");
                        if (mHandler != null) {
                            // A failed request only shows a toast; the call and the 20 s report
                            // chain go on.
                            mHandler.sendEmptyMessage(MSG_NO_NETWORK);
                        }
                    }
                });
    }

    private void handleRoomState(List<RoomInfoResult.StatusData> dataList) {
        // An empty or missing list changes nothing.
        if (dataList == null || dataList.size() <= 0) {
            Log.d(TAG, "handleRoomState() dataList is null!");
            return;
        }
        int size = dataList.size();
        // When the room lists only the own account, the call ends and a DELETE_ROOM report is
        // queued after the EXIT_ROOM report that quitRoom sends.
        if (size == 1) {
            if (dataList.get(0).getAccountId() == mDwUserId * 10) {
                this.handleFinishCall();
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ROOM_STATE, EnterRoomInfo.DELETE_ROOM));
                }
                Log.d(TAG, "handleRoomState() only current user, quit Room!");
            }
        } else {
            // Users whose count is within 2 of the highest count are taken as online. For counts
            // 10, 9 and 7 the differences are 0, 1 and 3, so two are online and the call stays;
            // for counts 10 and 7 only one is online, and the room is left.
            int maxCount = 0;
            int onlineUserCount = 0;
            List<Integer> countList = new ArrayList<>();
            for (RoomInfoResult.StatusData data : dataList) {
                int count = data.getCount();
                Log.d(TAG, "handleRoomState() data = " + data.toString());
                if (maxCount < count) {
                    maxCount = count;
                }
                countList.add(count);
            }
            Log.d(TAG, "handleRoomState() maxCount = " + maxCount);
            // 计数与最大值相差不超过2的用户视为在线
            for (int i = 0; i < countList.size(); i++) {
                if ((maxCount - countList.get(i)) <= 2) {
                    onlineUserCount++;
                }
            }
            Log.d(TAG, "handleRoomState() onlineUserCount = " + onlineUserCount);
            // Leaves through quitRoom alone, without the tone or clearing the views; the activity
            // then closes from onQuitRoomSuccess.
            if (onlineUserCount < 2) {
                this.quitRoom();
                Log.d(TAG, "handleRoomState() other user offline, quit Room!");
            }
        }
    }

    private void quitRoom() {
        // Acts only after the room was entered. Pending room-state messages are removed so the 20
        // s chain stops, then an EXIT_ROOM report is queued, which does not start the chain again,
        // and the helper quits the room.
        if (mHelper != null && mHelper.isEnterRoom()) {
            if (mHandler.hasMessages(MSG_UPDATE_ROOM_STATE)) {
                mHandler.removeMessages(MSG_UPDATE_ROOM_STATE);
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_ROOM_STATE, EnterRoomInfo.EXIT_ROOM));
            mHelper.quitRoom();
        }
    }

}
