package com.zentaria.mateapp.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.Members;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.anychat.ConfigEntity;
import com.zentaria.mateapp.bean.anychat.ConfigService;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.WarrantyRequest;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.ui.adapter.MemberListAdapter;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.zentaria.mateapp.util.ScreenStatusUtil;
import com.zentaria.mateapp.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own Handler.Callback, so the delayed hiding of the control bar, the per-second call
 * clock and the delayed finish all run on the main thread through handleMessage.
 */
public class VideoCallMultiplayerActivity extends BaseActivity implements View
        .OnClickListener, Handler.Callback {

    private static final String TAG = "VideoCallMultiplayerActivity";
    @BindView(R.id.video_v4_drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.listview)
    ListView mMemberListView;
    @BindView(R.id.video_img_add_member)
    ImageView mIvVideoAddMember;
    @BindView(R.id.video_iv_cancel)
    ImageView mIvVideoFinish;
    @BindView(R.id.video_iv_change_camera)
    ImageView mIvVideoControl;
    @BindView(R.id.video_iv_cute)
    ImageView mIvSpeakControl;
    @BindView(R.id.video_swich_camera)
    ImageView mIvVideoSwitchCamera;
    @BindView(R.id.tv_besure)
    TextView mTvInviteSure;
    @BindView(R.id.tv_add_member_cancel)
    TextView mTvInviteCancel;
    @BindView(R.id.video_talk_update_time)
    TextView mTvUpdateTime;
    @BindView(R.id.fl_main_surface)
    FrameLayout mMainFrame;
    @BindView(R.id.rl_control)
    RelativeLayout mRlControl;
    /**
     * Geometry for the one large view: full screen width with a 4:3 height, centred by negative
     * margins. It is built in initView and shared by whichever surface is shown large.
     */
    private FrameLayout.LayoutParams mLargeParams;

    /**
     * What codes for mHandler, each handled in handleMessage. Several can be pending at once, and
     * each is removed by its own code.
     */
    private static final int MSG_UPDATE_CONTROL = 1;
    private static final int MSG_TIME_UPDATE = 2;
    private static final int MSG_NO_NETWORK = 3;
    private static final int MSG_ACTIVITY_FINISH = 4;
    /**
     * Surface views by index. Index 0 is the local preview, and index n shows the user at index n
     * of mDwUserIdList.
     */
    private List<SurfaceView> mSurfaceList;
    /**
     * Members from the last successful list request, with the own entry first. Positions match
     * mIsCheckedList and the adapter rows.
     */
    private ArrayList<Members> mMemberList;
    /**
     * Slot geometry by index: 0 is the large layout, 1 the first small slot at the top left, and 2
     * to 5 the further small slots.
     */
    private ArrayList<ViewGroup.LayoutParams> mSvLayoutList;
    /**
     * Index in mSurfaceList of the view that currently uses the large layout. It starts at 1
     * because the first remote user is given the large layout while the local view sits in slot
     * 1's small geometry.
     */
    private int mBigIdx = 1;
    private ToastUtil mToast;
    /**
     * Seconds shown by the call clock. handleMessage displays the value and then increments it, so
     * the first tick shows 00:00:00.
     */
    private int mVideoCallSeconds = 0;
    private boolean mIsCameraOpen = true;
    private boolean mIsMicMuted = false;
    private AnyChatCoreSDK mAnyChatCoreSDK;
    private int mRoomId;
    private int mDwUserId;
    private MemberListAdapter mMemberAdapter;
    /**
     * Room user id per surface index. initData seeds index 0 with 0 as the entry for the local
     * view, so each remote id sits at the same index as its surface.
     */
    private List<Integer> mDwUserIdList;
    private Handler mHandler;
    private Timer mTimer;
    /**
     * Own account id times 10, the form in which room user ids appear (refreshMemberInRoom and the
     * invite path multiply by 10 the same way). It is put into the anychatIds field of every
     * command sent.
     */
    private int mAnychatId;
    private String mNickName;
    private String mMacAddress;
    private String mUserIcon;
    /**
     * Mirrors whether the control bar is visible. Every path that shows or hides mRlControl flips
     * or sets it.
     */
    private boolean mIsShow = true;
    /**
     * One flag per row of mMemberList marking it as picked for invitation, while mCheckedList
     * holds the picked Members themselves. Both are reset after confirm, after cancel and when a
     * new list arrives.
     */
    private List<Boolean> mIsCheckedList = new ArrayList<>();
    private List<Members> mCheckedList = new ArrayList<>();
    /**
     * Account info read in initData. Its nickname, address and icon go into every command, and its
     * user id goes into the member request.
     */
    private AccountInfoTable mXlInfo = null;

    /**
     * Toggles the control bar. Showing it also schedules MSG_UPDATE_CONTROL, which hides it again
     * after five seconds; hiding it drops that pending message, so a later show starts a fresh
     * timer.
     */
    @OnClick(R.id.video_play_fullscreen)
    public void hideOrNot() {
        if (!mIsShow) {
            mRlControl.setVisibility(View.VISIBLE);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5 * 1000);
            }
        } else {
            mRlControl.setVisibility(View.GONE);
            mHandler.removeMessages(MSG_UPDATE_CONTROL);
        }
        mIsShow = !mIsShow;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_play;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        // Views must be bound before initView sets listeners and layouts on them.
        ButterKnife.bind(this);
        // Both branches keep the screen on in landscape. The keyguard flags are added only when
        // the screen is locked.
        if (ScreenStatusUtil.isScreenUnlocked(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //保持常亮，显示在锁屏界面之上并点亮屏幕
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams
                    .FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // initData supplies the room id and Handler, initView creates mSurfaceList, and
        // initAnyChat binds its index 0 and enters mRoomId. The clock timer then posts to the
        // Handler, which must already exist.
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
        // The static flag marks a call in progress until onDestroy clears it. The member list is
        // fetched again on each resume, so the drawer is rebuilt from the server.
        Constants.isInVideoPlay = true;
        requestMemberList();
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
        Log.i(TAG, "onDestroy()");
        // Stops camera and audio for -1, the target the code uses for the local side, before
        // leaving the room and unregistering from SDK events.
        mAnyChatCoreSDK.UserCameraControl(-1, 0);
        mAnyChatCoreSDK.UserSpeakControl(-1, 0);
        //退出房间
        mAnyChatCoreSDK.LeaveRoom(-1);
        //处理传感器
        mAnyChatCoreSDK.removeEvent(this);
        mAnyChatCoreSDK.mSensorHelper.DestroySensor();

        // Dropping all messages and nulling the Handler stops pending hides, toasts and finishes.
        // The timer task checks for null, so a tick that fires before cancel takes effect posts
        // nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //清除正在视频通话标志
        Constants.isInVideoPlay = false;
    }

    @Override
    public void onBackPressed() {
        // Back only shows a toast and does not call super, so the call ends only through the
        // hang-up button or the room events.
        mToast = new ToastUtil(this, R.layout.toast_single_center, getString(R
                .string.exit_video_call));
        mToast.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_NO_NETWORK only shows a toast; MSG_ACTIVITY_FINISH, posted separately, is what
        // closes the activity. Every code returns true, so each message counts as handled.
        switch (msg.what) {
            case MSG_UPDATE_CONTROL:
                // Auto-hide of the control bar, five seconds after it was last shown.
                mRlControl.setVisibility(View.GONE);
                mIsShow = false;
                break;
            case MSG_TIME_UPDATE:
                // Example: at 3725 seconds getTimeShowString returns 01:02:05.
                mTvUpdateTime.setText(getTimeShowString(mVideoCallSeconds++));
                break;
            case MSG_NO_NETWORK:
                mToast = new ToastUtil(this, R.layout.toast_single_center, getString(R
                        .string.video_call_finish));
                mToast.show();
                break;
            case MSG_ACTIVITY_FINISH:
                this.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onCloudMessageCallback(Bundle bundle) {
        if (bundle == null) {
            Log.i(TAG, "onCloudMessageCallback() bundle is null");
            return;
        }

        int type = bundle.getInt("type", -1);
        int dwUserId = bundle.getInt("dwUserId", -1);
        Log.d(TAG, "onCloudMessageCallback() type = " + type);
        if (1 == type) {//用户进入房间/退出房间
            boolean isEnter = bundle.getBoolean("bEnter", false);

            // Any entry or exit cancels both the pending no-network toast and the pending finish
            // that type 4 scheduled, so the call continues.
            if (mHandler != null && mHandler.hasMessages(MSG_NO_NETWORK)) {
                //隐藏Toast正在退出视频通话
                Log.d(TAG, "onCloudMessageCallback() removeMessages:MSG_NO_NETWORK");
                mHandler.removeMessages(MSG_NO_NETWORK);
            }
            if (mHandler != null && mHandler.hasMessages(MSG_ACTIVITY_FINISH)) {
                Log.d(TAG, "onCloudMessageCallback() removeMessages:MSG_ACTIVITY_FINISH");
                mHandler.removeMessages(MSG_ACTIVITY_FINISH);
            }

            Log.d(TAG, "onCloudMessageCallback() bEnter = " + isEnter);
            if (isEnter) {
                // The online count the SDK reports at this moment is used as the slot index. If it
                // is 1, the user gets the large layout; addChatMember ignores an id it already
                // shows.
                addChatMember(dwUserId, AnyChatCoreSDK.getInstance().GetRoomOnlineUsers
                        (mRoomId).length);
                refreshMemberInRoom(dwUserId, true);
            } else {
                // When nobody else remains, the activity ends. Otherwise only the leaving user's
                // view is removed and that member's in-room flag is cleared.
                int[] onlineUserCount = mAnyChatCoreSDK.GetRoomOnlineUsers(mRoomId);
                if (onlineUserCount.length == 0) {//进来的其他人全走了，自己也该走了
                    Log.i(TAG, "onCloudMessageCallback() all user exit room");
                    exitRoom(dwUserId);
                } else {
                    removeChatMember(dwUserId);
                    refreshMemberInRoom(dwUserId, false);
                }
            }
        } else if (0 == type) {
            //打开所有的本地视频采集和远程视频显示
            mAnyChatCoreSDK.UserCameraControl(-1, 1);
            //打开本地音频采集和远程音频回放
            mAnyChatCoreSDK.UserSpeakControl(-1, 1);
            // Each user already online gets slot i + 1, so the first takes the large layout (idx
            // 1) and the rest take small slots 2 onward.
            int[] onlineUsers = AnyChatCoreSDK.getInstance().GetRoomOnlineUsers(mRoomId);
            Log.i(TAG, "onCloudMessageCallback() onlineUserCount = " + onlineUsers.length);
            for (int i = 0; i < onlineUsers.length; i++) {
                addChatMember(onlineUsers[i], i + 1);
            }
        } else if (3 == type) {//其它成员主动退出房间
            mToast = new ToastUtil(this, R.layout.toast_single_center, getString(R
                    .string.video_call_finish));
            mToast.show();
            // The finish is delayed three seconds so the toast can be read. A type 1 event within
            // that time cancels it.
            mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 3000);
        } else if (4 == type) {
            int state = bundle.getInt("dwState", -1);
            Log.i(TAG, "onCloudMessageCallback() state = " + state);
            if (state == 0) {
                Log.i(TAG, "onCloudMessageCallback() network error");
                mToast = new ToastUtil(this, R.layout.toast_single_center, getString(R
                        .string.video_call_no_network));
                mToast.show();
                // Two timers: at 15 seconds a second toast appears, and at 18 seconds the activity
                // closes, unless a type 1 event removes both first.
                mHandler.sendEmptyMessageDelayed(MSG_NO_NETWORK, 15 * 1000);
                mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_FINISH, 18 * 1000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_iv_change_camera:
                closeOrOpenCamera();
                break;

            case R.id.video_iv_cute:
                toggleMic();
                break;

            case R.id.video_iv_cancel:
                Log.d(TAG, "onClick() video_iv_cancel");
                // Sends a finish command and stops audio and video for every online user, then
                // plays the cancel tone and closes. Leaving the room happens in onDestroy.
                int[] onlineUserCount = mAnyChatCoreSDK.GetRoomOnlineUsers(mRoomId);
                Log.d(TAG, "onClick() onlineUserCount.length = " + onlineUserCount.length);
                for (int userID : onlineUserCount) {
                    sendMessage(userID, "finish");
                    //停止在线成员音频上传
                    mAnyChatCoreSDK.UserSpeakControl(userID, 0);
                    //停止在线成员视频上传
                    mAnyChatCoreSDK.UserCameraControl(userID, 0);
                }
                playCancelTone();
                finish();
                break;

            case R.id.video_img_add_member:
                Log.d(TAG, "onClick() video_img_add_member");
                // Opening the drawer also shows the control bar and restarts its five-second
                // auto-hide.
                mRlControl.setVisibility(View.VISIBLE);
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_UPDATE_CONTROL);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5 * 1000);
                }
                mIsShow = true;

                // The drawer is locked closed in initView, which blocks swipes but still lets
                // openDrawer show it from the end edge.
                mDrawerLayout.openDrawer(Gravity.END);

                if (mMemberAdapter != null) {
                    mMemberAdapter.notifyDataSetChanged();
                }
                // The adapter is refreshed first so that in-room flags set by room events are
                // drawn, and the row listener is installed on each open.
                listViewClick();
                break;

            case R.id.tv_besure:
                Log.d(TAG, "onClick() tv_be_sure");

                // 先获取当前视频房间内的人员数量，判断邀请后人数是否超过5人
                int[] onlineUserCounts = AnyChatCoreSDK.getInstance().GetRoomOnlineUsers(mRoomId);
                // The size check does not depend on i. If online users plus picked members exceed
                // five, the first pass shows the toast and breaks, so no invite is sent; otherwise
                // every picked member is invited. Example: 3 online plus 2 picked is 5 and both
                // are sent, while 3 plus 3 is 6 and none are. Invites go to the member id times
                // 10, the room form of the id.
                for (int i = 0; i < mCheckedList.size(); i++) {
                    if ((onlineUserCounts.length + mCheckedList.size()) > 5) {
                        mToast = new ToastUtil(VideoCallMultiplayerActivity.this,
                                R.layout.toast_single_center, getString(R.string
                                .video_call_too_many_people_toast));
                        mToast.show();
                        break;
                    } else {
                        sendMessage(mCheckedList.get(i).getDwUserId() * 10, "invite");
                    }
                }
                // Selections are cleared whether or not any invites went out.
                for (int i = 0; i < mIsCheckedList.size(); i++) {
                    mIsCheckedList.set(i, false);
                }
                mCheckedList.clear();
                mDrawerLayout.closeDrawers();
                break;

            case R.id.tv_add_member_cancel:
                for (int i = 0; i < mIsCheckedList.size(); i++) {
                    mIsCheckedList.set(i, false);
                }
                mCheckedList.clear();
                mDrawerLayout.closeDrawers();
                break;

            case R.id.video_swich_camera:
                //切换摄像头
                AnyChatCoreSDK.mCameraHelper.SwitchCamera();
                break;
        }
    }

    private void initData() {
        // The room id arrives as a string extra. If it is missing or not numeric, parseInt throws
        // NumberFormatException and onCreate fails.
        mRoomId = Integer.parseInt(getIntent().getStringExtra("roomid"));
        mAnychatId = UserManager.getInstance().getDwUserId(this) * 10;
        mDwUserId = UserManager.getInstance().getDwUserId(this);
        Log.d(TAG, "initData() mDwUserId = " + mDwUserId);
        mXlInfo = UserManager.getInstance().getDisplayAccountInfo(this);
        mNickName = mXlInfo.getNickName();
        mMacAddress = mXlInfo.getMacAddress();
        mUserIcon = mXlInfo.getUserIcon();
        // The Handler is created on the main thread during onCreate, so handleMessage runs there.
        // The first auto-hide of the control bar is scheduled five seconds out.
        mHandler = new Handler(this);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5 * 1000);
        mMemberList = new ArrayList<>();
        mDwUserIdList = new ArrayList<>();
        // The 0 placeholder keeps index 0 for the local view, matching mSurfaceList.
        mDwUserIdList.add(0);
    }

    private void requestMemberList() {
        // Without network only a toast is shown, and the existing list stays as it was.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mToast = new ToastUtil(this, R.layout.toast_single_center,
                    getString(R.string.network_instability));
            mToast.show();
            return;
        }

        final String userid = mXlInfo.getUserId();
        Log.d(TAG, "requestMemberList() userid = " + userid);

        // A timestamp is fetched first and sent with the user id as the JSON body of the member
        // request.
        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                Log.d(TAG, "requestMemberList() timestamp = " + timestamp);

                WarrantyRequest warrantyRequest = new WarrantyRequest();
                warrantyRequest.setUserid(userid);
                warrantyRequest.setTimestamp(timestamp);
                String params = GsonUtil.toJson(warrantyRequest);
                Log.d(TAG, "requestMemberList() params = " + params);

                RetrofitUtil retrofitUtil = new RetrofitUtil();
                retrofitUtil.getAppUrl("http://server.example:8986/api/").warrantyList(retrofitUtil
                        .getRequestBody(params))
                        .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@Nullable Call<ResponseBody> call,
                                           @NonNull Response<ResponseBody> response) {
                        // An empty body is only logged, leaving the previous list in place.
                        ResponseBody body = response.body();
                        if (body == null) {
                            Log.e(TAG, "onResponse() responseBody is null!");
                            return;
                        }
                        try {
                            String result = body.string();
                            Log.d(TAG, "onResponse() result = " + result);
                            JSONObject jsonObject = new JSONObject(result);
                            String statuscode = jsonObject.getString("statuscode");
                            String statusinfo = jsonObject.getString("statusinfo");

                            Log.d(TAG, "onResponse() statuscode = " + statuscode);
                            // Only statuscode "0" rebuilds the list; any other code shows the
                            // server's statusinfo. Parsing errors, including missing keys, are
                            // caught and printed.
                            if (statuscode.equals("0")) {//请求数据成功
                                JSONArray jsonArray = jsonObject.getJSONArray("statusdata");
                                int length = jsonArray.length();
                                Log.d(TAG, "onResponse() length = " + length);
                                mMemberList.clear();
                                mIsCheckedList.clear();
                                mCheckedList.clear();

                                for (int i = 0; i < length; i++) {//解析list
                                    //开始解析Member
                                    JSONObject member = jsonArray.getJSONObject(i);
                                    String memberString = member.toString();
                                    Members members = new Gson().fromJson(memberString, Members
                                            .class);
                                    Log.d(TAG, "onResponse() members = " + members.toString());
                                    // The own entry goes to the front and is marked as in the
                                    // room, so its row cannot be picked. mDwUserId is compared
                                    // unscaled here because the list carries plain account ids.
                                    if (mDwUserId == members.getDwUserId()) {
                                        Log.i(TAG, "onResponse() set in room");
                                        members.setInRoom(true);
                                        mMemberList.add(0, members);
                                    } else {
                                        mMemberList.add(members);
                                    }
                                    // One false flag per parsed member keeps mIsCheckedList the
                                    // same length as mMemberList.
                                    mIsCheckedList.add(i, false);
                                }
                                // A new adapter replaces the previous one on every successful
                                // response.
                                mMemberAdapter = new MemberListAdapter(getApplicationContext(),
                                        mMemberList);

                                mMemberListView.setAdapter(mMemberAdapter);

                                // 设置 item之间无分割线
                                mMemberListView.setDivider(null);
                            } else {//返回数据有异常
                                mToast = new ToastUtil(VideoCallMultiplayerActivity.this, R
                                        .layout.toast_single_center, statusinfo);
                                mToast.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Call<ResponseBody> call, @Nullable Throwable
                            t) {
                        // Failure is only logged, and the drawer keeps the previous list.
                        Log.e(TAG, "onFailure() enter");
                    }
                });
            }
        });
    }

    private void initTimerShowTime() {
        // The task runs on the Timer's own thread, so it only posts MSG_TIME_UPDATE and the text
        // is set in handleMessage. The first tick comes after 100 ms, then one follows every
        // second.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_TIME_UPDATE);
                }
            }
        };

        mTimer = new Timer();
        mTimer.schedule(task, 100, 1000);
    }

    private void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;      // 屏幕宽度（像素）
        int height = dm.heightPixels;
        Log.d(TAG, "initView() width = " + width + ", height = " + height);

        // 为主视频区域初始化LayoutParams
        mLargeParams = new FrameLayout.LayoutParams(width, width / 4 * 3);
        // The large layout is full width, with a height of width/4*3 (the division is done first).
        // The negative margins centre that box vertically and crop the overflow. Example: at 1920
        // x 1080 the height is 1440 and the margins are -(1440 - 1080)/2 = -180 at top and bottom.
        int marginBig = -(width / 4 * 3 - height) / 2;
        mLargeParams.setMargins(0, marginBig, 0, marginBig);

        // 设置第一个
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(height / 3, height / 4);
        // A small slot is a third of the screen height wide and a quarter of it high. Slot 1 sits
        // at the top left, and the local view starts there.
        params0.setMargins(0, 0, 0, 0);

        mSvLayoutList = new ArrayList<>();
        mSvLayoutList.add(0, mLargeParams);
        mSvLayoutList.add(1, params0);
        // Remote users 2 to 5 (the room holds at most 5 others) get small views below the first,
        // four to a column.
        for (int slot = 2; slot <= 5; slot++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(height / 3, height / 4);
            // The left margin steps one column width every four slots, and the top margin steps
            // one row per slot. Example with height 1080: slot 2 sits at (0, 270), slot 4 at (0,
            // 810) and slot 5 at (360, 0).
            params.setMargins((slot - 1) / 4 * height / 3, (slot - 1) % 4 * height / 4, 0, 0);
            mSvLayoutList.add(slot, params);
        }

        // The local preview is index 0 of mSurfaceList and is never replaced later; switchVideo
        // only changes its layout.
        SurfaceView localVideoSV = new SurfaceView(this);
        localVideoSV.setLayoutParams(params0);
        mMainFrame.addView(localVideoSV);
        mSurfaceList = new ArrayList<>();
        mSurfaceList.add(localVideoSV);

        // Locked closed so a swipe cannot open the member drawer. The transparent scrim keeps the
        // video fully visible while the drawer is open.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setClickable(false);
        //控制按钮
        //添加成员
        mIvVideoAddMember.setOnClickListener(this);
        //关闭视频
        mIvVideoFinish.setOnClickListener(this);
        //开关摄像头
        mIvVideoControl.setOnClickListener(this);
        mIvSpeakControl.setOnClickListener(this);
        // 邀请好友
        mTvInviteSure.setOnClickListener(this);
        mTvInviteCancel.setOnClickListener(this);
        mIvVideoSwitchCamera.setOnClickListener(this);
    }

    private void initAnyChat() {
        // The camera helper gets its context before loadMainSurface registers the local holder
        // with it. The local view is bound before EnterRoom, and the video options are applied
        // after it.
        mAnyChatCoreSDK = AnyChatCoreSDK.getInstance();
        mAnyChatCoreSDK.mSensorHelper.initSensor(getApplicationContext());
        // 初始化Camera操作类
        AnyChatCoreSDK.mCameraHelper.SetContext(getApplicationContext());
        // 加载本地视频显示
        loadMainSurface(mSurfaceList.get(0));
        mAnyChatCoreSDK.EnterRoom(mRoomId, "");
        mAnyChatCoreSDK.AudioSetVolume(1, 100); // 将音量播放设置最大值
        applyVideoConfig();
    }

    /**
     * Formats seconds as hh:mm:ss, zero-padding each field below 10. Hours are not capped, so
     * 36000 seconds gives 10:00:00 and 360000 gives 100:00:00; 59 gives 00:00:59.
     */
    public String getTimeShowString(int alreadyTime) {

        int hours, minute, second;
        hours = (int) TimeUnit.SECONDS.toHours(alreadyTime);
        minute = (int) (TimeUnit.SECONDS.toMinutes(alreadyTime) % 60);
        second = alreadyTime % 60;
        return ((hours >= 10 ? "" : "0") + hours) + ":" +
                ((minute >= 10 ? "" : "0") + minute) + ":" +
                ((second >= 10 ? "" : "0") + second);
    }

    /**
     * 加载本地视频显示
     *
     * @param localSurface 本地surfaceview
     */
    private void loadMainSurface(SurfaceView localSurface) {
        // When the option reads 3, the Java capture path is taken, as the inline comment says. The
        // camera helper then receives the local holder's surface callbacks and, with exactly two
        // cameras, device 1 is selected.
        int iSdkOption = AnyChatCoreSDK.GetSDKOptionInt(95);
        Log.i(TAG, "loadMainSurface() iSdkOption = " + iSdkOption);
        if (iSdkOption == 3) { // 当使用Java环境下的视频采集时
            localSurface.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);

            // 当手机上有两个摄像头时，使用前置摄像头
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() == 2) {
                AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
            }
        } else {

            // On the other path a device is selected only when exactly one is listed and its name
            // contains Front. With a null list, no devices or several, no selection is made here.
            final String[] videoCaputres = mAnyChatCoreSDK.EnumVideoCapture();
            if (videoCaputres != null && videoCaputres.length == 1) {
                for (String videoCapture : videoCaputres) {
                    if (videoCapture.contains("Front")) {
                        mAnyChatCoreSDK.SelectVideoCapture(videoCapture);
                        break;
                    }
                }
            }
        }

        // Both paths end by binding the local holder to the video helper.
        mAnyChatCoreSDK.mVideoHelper.bindVideo(localSurface.getHolder());
    }

    private void applyVideoConfig() {
        // Custom mode (mConfigMode == 1) first applies a fixed block of video options, setting
        // option 31 only when the configured bitrate is 0. The options after the block are applied
        // in every mode, several of them taken from ConfigEntity fields.
        ConfigEntity configEntity = ConfigService.LoadConfig(this);
        if (configEntity.mConfigMode == 1)// 自定义视频参数配置
        {
            // 视频参数设置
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
        AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.mVideoOverlay);
        // 是否启用硬件编码 (0.不启用 1.启用)
        AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.mUseHWCodec);
        // 是否启用本地视频自动旋转（0:不启用 1:启用）
        AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.mVideoRotateMode);
        // 是否启用视频颜色增强功能(0: 不启用 1: 启用)
        AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.mFixColorDeviation);
        // 是否启用OpenGL渲染视频画面
        AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.mVideoShowGPURender);
        AnyChatCoreSDK.SetSDKOptionInt(98, 0);
        AnyChatCoreSDK.SetSDKOptionInt(3, 1);
        AnyChatCoreSDK.SetSDKOptionInt(4, 0);
        AnyChatCoreSDK.SetSDKOptionInt(1, 1);
        AnyChatCoreSDK.SetSDKOptionInt(2, 1);
        AnyChatCoreSDK.SetSDKOptionInt(76, 3);
        AnyChatCoreSDK.SetSDKOptionInt(8, 40000);
        AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.mVideoShowGPURender);
        // Colour enhancement is passed as one JSON string. If a put throws, the exception is
        // printed and the object is sent with the keys added so far.
        JSONObject colorenhance = new JSONObject();
        // 亮度，
        try {
            colorenhance.put("brightness", 50);
            // 对比度
            colorenhance.put("contrast", 72);
            // 饱和度
            colorenhance.put("saturation", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnyChatCoreSDK.SetSDKOptionString(112, colorenhance.toString());
        Log.d(TAG, "applyVideoConfig() set success");
    }

    /**
     * Room ids are the stored member id times 10, so each member whose scaled id matches gets the
     * flag. The list is not redrawn here; the add-member button calls notifyDataSetChanged before
     * showing it.
     */
    private void refreshMemberInRoom(int dwUserId, boolean enter) {
        if (mMemberList == null || mMemberListView == null) {
            return;
        }
        for (int i = 0; i < mMemberList.size(); i++) {
            if (dwUserId == (mMemberList.get(i).getDwUserId()) * 10) {
                mMemberList.get(i).setInRoom(enter);
            }
        }
    }

    /**
     * Removes the leaving user's view, makes the local feed large again if a remote feed was
     * large, then drops the id and reapplies slot geometry so the remaining small views close the
     * gap.
     */
    private void removeChatMember(int dwUserId) {
        int dwUserIdPos = getDwUserIdPos(dwUserId);
        mMainFrame.removeView(mSurfaceList.get(dwUserIdPos));
        mSurfaceList.remove(dwUserIdPos);
        if (mBigIdx != 0) {
            switchVideo(0);
        }
        mDwUserIdList.remove(dwUserIdPos);
        updateParams();
    }

    /**
     * Reassigns geometry and click targets by current index from 1 upward. Listeners capture the
     * slot number, so after a removal they are replaced to keep taps pointing at the right index.
     * Example: with views at 1, 2 and 3 and view 2 removed, the former view 3 moves to slot 2's
     * geometry and its taps switch index 2.
     */
    private void updateParams() {
        for (int i = 1; i < mSurfaceList.size(); i++) {
            mSurfaceList.get(i).setLayoutParams(mSvLayoutList.get(i));
            final int slot = i;
            mSurfaceList.get(i).setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           switchVideo(slot);
                                                       }
                                                   }
            );
        }
    }

    /**
     * Linear search for the first index in mDwUserIdList holding the id. That index is also the
     * user's position in mSurfaceList.
     */
    private int getDwUserIdPos(int dwUserId) {
        int count = 0;
        for (Integer integer : mDwUserIdList) {
            if (dwUserId == integer.intValue()) {
                break;
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * An id already in mDwUserIdList is skipped, so repeated events for one user add no second
     * view. idx picks the geometry: 1 means the large layout, and any other value means the small
     * slot of that index, drawn above the large view by setZOrderMediaOverlay. Audio and video for
     * the user are opened and the view bound only in surfaceCreated, once the surface exists.
     */
    private void addChatMember(final int dwUserId, final int idx) {
        Log.i(TAG, "addChatMember() idx = " + idx + ", dwUserId = " + dwUserId);
        for (Integer integer : mDwUserIdList) {
            if (integer.intValue() == dwUserId) {
                Log.i(TAG, "addChatMember() this user had load");
                return;
            }
        }
        mDwUserIdList.add(dwUserId);
        final SurfaceView surfaceView = new SurfaceView(this);
        if (idx != 1) {
            Log.i(TAG, "addChatMember() this is normal surface " + idx);
            surfaceView.setZOrderMediaOverlay(true);
            surfaceView.setLayoutParams(mSvLayoutList.get(idx));
            surfaceView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchVideo(idx);
                        }
                    }
            );
        } else {
            Log.i(TAG, "addChatMember() this is big surface, idx = " + idx);
            surfaceView.setLayoutParams(mLargeParams);
        }
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // 打开其他人的视频
                mAnyChatCoreSDK.UserCameraControl(dwUserId, 1);
                // 打开其他人的音频
                mAnyChatCoreSDK.UserSpeakControl(dwUserId, 1);
                int bindVideo = mAnyChatCoreSDK.mVideoHelper.bindVideo(surfaceView.getHolder());
                mAnyChatCoreSDK.mVideoHelper.setVideoUser(bindVideo, dwUserId);
                Log.i(TAG, "addChatMember() idx = " + idx + ", SetVideoUser completed: " +
                        bindVideo);
                // When a remote feed takes the large layout, the small local view becomes tappable
                // so it can swap itself in.
                if (idx == 1) {
                    mSurfaceList.get(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchVideo(0);
                        }
                    });
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int
                    height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // The view is appended right after its id, so its list index equals its position in
        // mDwUserIdList.
        mSurfaceList.add(surfaceView);
        Log.i(TAG, "addChatMember() idx = " + idx + ", size = " + mSurfaceList.size());
        mMainFrame.addView(surfaceView);
    }

    private void listViewClick() {
        // Members already in the room only have their row made unclickable. For others a tap
        // toggles selection: the first tap colours the row and adds the member to mCheckedList,
        // and the second reverts both. The position indexes mMemberList and mIsCheckedList alike.
        mMemberListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMemberList.get(position).isInRoom()) {
                    view.setClickable(false);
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

    /**
     * Fetches a timestamp, then builds a command for the action carrying the own nickname, room
     * id, device address, icon and scaled own id, and passes its JSON with the target id to
     * sendMsg. dwUserID must already be in room form: callers pass online room ids or a member id
     * times 10.
     */
    private void sendMessage(final int dwUserID, final String action) {
        Log.d(TAG, "sendMessage() dwUserID = " + dwUserID);
        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) throws Exception {
                ArrayList<Integer> sendToId = new ArrayList<>();
                sendToId.add(mAnychatId);

                CommandFactory.CommandRequestBean requestBean = (CommandFactory.CommandRequestBean)
                        CommandFactory.instance().create(action);
                requestBean.setTimestamp(timestamp);
                requestBean.setAnimation(0);
                requestBean.setType(CommandFactory.TYPE_VIDEO_CALL);//视频聊天室消息
                requestBean.setAction(action);
                requestBean.setNickName(mNickName);
                requestBean.setRoomId(String.valueOf(mRoomId));
                requestBean.setAnychatIds(sendToId);
                requestBean.setMacAddress(mMacAddress);
                requestBean.setUserIcon(mUserIcon);

                String message = requestBean.classToJson();
                Log.d(TAG, "sendMessage() message = " + message);
                Log.d(TAG, "sendMessage() dwUserID = " + dwUserID);
                sendMsg(String.valueOf(dwUserID), message);
            }
        });
    }

    /**
     * Makes the view at index i large, and does nothing when i already equals mBigIdx. Index 0
     * keeps its SurfaceView and only changes layout, while a remote view that becomes large is
     * replaced by a new SurfaceView bound to the same user from mDwUserIdList.
     */
    private void switchVideo(final int i) {
        Log.i(TAG, "switchVideo() i = " + i + ", mBigIdx = " + mBigIdx);
        if (i == mBigIdx) {
            Log.i(TAG, "switchVideo() i == mBigIdx, return");
            return;
        }
        if (i != 0) {
            if (mBigIdx == 0) {
                // Local to remote: the local view takes the tapped view's small geometry and
                // becomes tappable to return. The tapped index gets a fresh large view that is
                // bound at once.
                mSurfaceList.get(0).setLayoutParams(mSurfaceList.get(i).getLayoutParams());
                mSurfaceList.get(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchVideo(0);
                    }
                });
                mMainFrame.removeView(mSurfaceList.get(i));
                SurfaceView newNormalSv = new SurfaceView(this);
                newNormalSv.setLayoutParams(mLargeParams);
                mSurfaceList.set(i, newNormalSv);
                mMainFrame.addView(mSurfaceList.get(i));

                int bindVideo = mAnyChatCoreSDK.mVideoHelper.bindVideo(mSurfaceList.get(i)
                        .getHolder());
                mAnyChatCoreSDK.mVideoHelper.setVideoUser(bindVideo, mDwUserIdList.get(i));
            } else {
                // Remote to remote: the current large view takes the tapped view's small geometry
                // and is layered above the large one, and a tap on it switches back to its own
                // index factPos. The tapped index gets a fresh large view that is bound at once.
                mSurfaceList.get(mBigIdx).setLayoutParams(mSurfaceList.get(i).getLayoutParams());
                final int factPos = mBigIdx;
                mSurfaceList.get(mBigIdx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchVideo(factPos);
                    }
                });
                mSurfaceList.get(mBigIdx).setZOrderMediaOverlay(true);
                mMainFrame.removeView(mSurfaceList.get(i));
                SurfaceView newNormalSv = new SurfaceView(this);
                newNormalSv.setLayoutParams(mLargeParams);
                mSurfaceList.set(i, newNormalSv);
                mMainFrame.addView(mSurfaceList.get(i));
                int bindVideo = mAnyChatCoreSDK.mVideoHelper.bindVideo(mSurfaceList.get(i)
                        .getHolder());
                mAnyChatCoreSDK.mVideoHelper.setVideoUser(bindVideo, mDwUserIdList.get(i));
            }
            mBigIdx = i;
        } else { // 本地视频切换为大画面，其余画面重新创建
            // Remote to local: the local view takes the large layout, and a tap on it toggles the
            // control bar like hideOrNot. The former large view takes the local view's old
            // geometry; because that happens before the loop, the saved list holds that geometry
            // at index mBigIdx. Every remote view is then removed and recreated with its saved
            // geometry, layered above, and bound to its user only once its surface is created.
            FrameLayout.LayoutParams zeroParam = (FrameLayout.LayoutParams) mSurfaceList.get(0)
                    .getLayoutParams();
            mSurfaceList.get(0).setLayoutParams(mLargeParams);
            mSurfaceList.get(0).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!mIsShow) {
                                mRlControl.setVisibility(View.VISIBLE);
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROL, 5 * 1000);
                                }
                            } else {
                                mRlControl.setVisibility(View.GONE);
                                mHandler.removeMessages(MSG_UPDATE_CONTROL);
                            }
                            mIsShow = !mIsShow;
                        }
                    }
            );
            mSurfaceList.get(mBigIdx).setLayoutParams(zeroParam);
            List<ViewGroup.LayoutParams> tempParams = new ArrayList<>();
            for (int j = 1; j < mSurfaceList.size(); j++) {
                tempParams.add(mSurfaceList.get(j).getLayoutParams());
                mMainFrame.removeView(mSurfaceList.get(j));
            }
            int size = mSurfaceList.size();
            Log.i(TAG, "switchVideo: size " + size);
            for (int j = 1; j < size; j++) {
                final int position = j;
                final SurfaceView newNormalSv = new SurfaceView(this);
                newNormalSv.setLayoutParams(tempParams.get(j - 1));
                mSurfaceList.set(j, newNormalSv);
                mMainFrame.addView(mSurfaceList.get(j));
                mSurfaceList.get(j).setZOrderMediaOverlay(true);

                newNormalSv.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        int bindVideo = mAnyChatCoreSDK.mVideoHelper.bindVideo(mSurfaceList.get
                                (position).getHolder());
                        mAnyChatCoreSDK.mVideoHelper.setVideoUser(bindVideo, mDwUserIdList.get
                                (position));
                        mSurfaceList.get(position).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switchVideo(position);
                            }
                        });
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int
                            height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                });
            }
            mBigIdx = 0;
        }
    }

    /**
     * 关闭或打开麦克风
     */
    private void toggleMic() {
        // mIsMicMuted is true while the microphone is off. It starts false, with audio on.
        if (!mIsMicMuted) {
            //关闭本地音频采集
            mAnyChatCoreSDK.UserSpeakControl(-1, 0);
            mIvSpeakControl.setImageResource(R.mipmap.video_off);
            mIsMicMuted = true;
        } else {
            //打开本地音频采集
            mAnyChatCoreSDK.UserSpeakControl(-1, 1);
            mIvSpeakControl.setImageResource(R.mipmap.video_on);
            mIsMicMuted = false;
        }
    }

    /**
     * 关闭或打开摄像头
     */
    private void closeOrOpenCamera() {
        // mIsCameraOpen starts true, so the first tap takes the close branch.
        if (mIsCameraOpen) {
            //关闭本地视频采集
            mAnyChatCoreSDK.UserCameraControl(-1, 0);
            mIvVideoControl.setImageResource(R.mipmap.close_camera);
            mIsCameraOpen = false;
        } else {
            //打开本地视频采集
            mAnyChatCoreSDK.UserCameraControl(-1, 1);
            mIvVideoControl.setImageResource(R.mipmap.video_open_camera);
            mIsCameraOpen = true;
        }
    }

    /**
     * Reached when the last other user leaves. The formatted text is only logged, not shown; the
     * activity then finishes, and onDestroy leaves the room.
     */
    private void exitRoom(int dwUserId) {
        String strToastInfo = String.format(getString(R.string.exit_room), dwUserId);
        Log.d(TAG, "exitRoom() strToastInfo = " + strToastInfo);
        finish();
    }
}
