/*
 * Shows the home screen's pager of bound devices, with one info page per account row stored in the
 * local account table and a trailing "add device" page, plus a promotional banner. Requests are
 * scheduled through a main-thread Handler. The data request fetches the bound-device list,
 * rewrites the account table and posts a message that rebuilds the pages from that table. The
 * banner request caches its JSON and shows it. The add page calls back into this fragment to
 * register a device by MAC address or to start a socket thread that sends login details to a
 * device, and both paths then refresh the list. Static counters in Constants are updated for use
 * elsewhere.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.AddWarrantyRequest;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.LoginRequest;
import com.zentaria.mateapp.bean.http.request.WarrantyRequest;
import com.zentaria.mateapp.bean.http.response.BannerResult;
import com.zentaria.mateapp.db.MateDataContract;
import com.zentaria.mateapp.db.bean.DeviceInfoBean;
import com.zentaria.mateapp.db.bean.SocketConnectInfoBean;
import com.zentaria.mateapp.db.handler.AccountInfoHandler;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.cache.ACache;
import com.zentaria.mateapp.model.socket.MinaThread;
import com.zentaria.mateapp.ui.activity.CommandHelpActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.view.FragmentViewPageTransformer;
import com.zentaria.mateapp.util.BarUtils;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Handler.Callback, so every delayed request funnels through handleMessage on the
 * thread that created mHandler.
 */
public class XLHomeFragment extends BaseFragment<MainActivity> implements Handler.Callback {
    private static final String TAG = "XLHomeFragment";

    /**
     * Message codes for handleMessage; each maps to exactly one action there.
     */
    private static final int MSG_REQUEST_BANNER = 0;
    private static final int MSG_REQUEST_DATA = 1;
    private static final int MSG_SHOW_DATA = 2;
    private static final int MSG_REQUEST_BATTERY_LEVEL = 3;

    /**
     * Default delay before a queued request runs; the socket path waits six times this value (1200
     * ms).
     */
    private static final int DELAY_REQUEST_TIME = 200; //毫秒

    @BindView(R.id.fragment_home_xl_container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.fragment_home_xl_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.fragment_home_xl_banner)
    Banner mBanner; //轮播图
    @BindView(R.id.fragment_home_xl_help_center)
    RelativeLayout mLayoutHelpCenter;
    @BindView(R.id.img_voice_command_help)
    ImageView mIvVoiceCommandHelp;

    /**
     * Disk cache holding the raw banner JSON under "banner" and the last device-list response
     * under "stringResult".
     */
    private ACache mACache;
    /**
     * Bound-device count from the previous successful response; -1 means no response yet, so the
     * first success always counts as a change and clears the saved display account.
     */
    private int mLastDeviceCount = -1;
    /**
     * Current user's id, read on attach; sent in every request and compared against each account
     * row's owner id.
     */
    private String mUserId = "";
    /**
     * Created in onCreate and nulled in onDestroy, so code that runs later must tolerate null.
     */
    private Handler mHandler = null;
    /**
     * Page list shared by reference with mViewPagerAdapter, so edits here change what the pager
     * shows once the adapter is reset or notified.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * One indicator dot per page, kept in page order so onPageSelected can highlight the dot at
     * the selected position.
     */
    private List<ImageView> mPointList = new ArrayList<>();
    private MyViewPagerAdapter mViewPagerAdapter = null;
    /**
     * Single "add device" page, reused as the last page every time the list is rebuilt.
     */
    private XLHomeAddInfoFragment mAddInfoFragment = null;

    public static XLHomeFragment newInstance() {
        return new XLHomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach()");
        // The host must be a MainActivity; any other context throws ClassCastException here.
        mActivity = (MainActivity) context;

        // Read once per attach, so a user change while attached is not picked up until the
        // fragment is attached again.
        mUserId = UserManager.getInstance().getUserId(mActivity);
        Log.i(TAG, "onAttach() mUserId = " + mUserId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");

        // Reapplied in onHiddenChanged as well, because other tabs may change the status bar
        // alpha.
        BarUtils.setStatusBarAlpha(mActivity, 25, true);

        mACache = ACache.get(mActivity);
        // Built in onCreate, which runs on the main thread, so handleMessage and every UI update
        // it triggers run there too.
        mHandler = new Handler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // The order below matters: views must be bound before the guide can highlight
        // mIvVoiceCommandHelp, and initAdapter must create mAddInfoFragment and the adapter before
        // parseAndShowData reuses them.
        View view = inflater.inflate(R.layout.fragment_home_new_xl, container, false);
        ButterKnife.bind(this, view);
        addGuideView();
        initAdapter();
        // Renders whatever the account table already holds, so pages appear before any network
        // reply arrives.
        parseAndShowData();
        registerObserver(mActivity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        // Each resume schedules a fresh device-list and banner request, or, when offline, only
        // warns.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        if (mHandler != null) {
            // Drops pending delayed requests so none fire after the fragment is gone; the handler
            // is then nulled.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        unregisterObserver(mActivity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged() hidden = " + hidden);
        Log.i(TAG, "onHiddenChanged() isVisible() = " + isVisible());
        // When the tab becomes visible, a refresh is scheduled after 200 ms; when it is hidden, a
        // pending refresh is cancelled so hidden tabs do not poll.
        if (isVisible() && mActivity != null) {
            BarUtils.setStatusBarAlpha(mActivity, 25, true);
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, DELAY_REQUEST_TIME);
        } else {
            if (mHandler != null && mHandler.hasMessages(MSG_REQUEST_DATA)) {
                mHandler.removeMessages(MSG_REQUEST_DATA);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_REQUEST_BANNER) {
            requestBanner();
        } else if (MSG_REQUEST_DATA == msg.what) {
            requestData();
        } else if (MSG_SHOW_DATA == msg.what) {
            parseAndShowData();
        } else if (MSG_REQUEST_BATTERY_LEVEL == msg.what) {
            // The battery request always targets page 0, the first device page queued by
            // updateViewPager; when page 0 is the add page nothing is sent.
            if (mFragmentList.get(0) instanceof XLHomeInfoFragment) {
                ((XLHomeInfoFragment) mFragmentList.get(0)).sendDataToDevice();
            }
        }
        return true;
    }

    /**
     * Shows a first-run overlay that circles the voice-command help icon; it closes only through
     * img_guide_known in guide_view, because tapping elsewhere is disabled.
     */
    private void addGuideView() {
        Animation animationEnter = new AlphaAnimation(0, 1);
        animationEnter.setDuration(600);
        animationEnter.setFillAfter(true);
        Animation animationExit = new AlphaAnimation(1, 0);
        animationExit.setDuration(600);
        animationExit.setFillAfter(true);

        NewbieGuide.with(mActivity)
                .setLabel("guide")
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(mIvVoiceCommandHelp, HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.guide_view, R.id.img_guide_known)
                )
                .show();
    }

    /**
     * Forwards a battery reading to the page on screen only when that page is a device info page;
     * before views are bound, or while the add page is showing, the reading is dropped.
     */
    public void setBatteryLevel(String level, int dwUserId) {
        if (mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            Fragment fragment = mFragmentList.get(currentItem);
            if (fragment instanceof XLHomeInfoFragment) {
                ((XLHomeInfoFragment) fragment).setBatteryLevel(level, dwUserId);
            }
        }
    }

    @OnClick(R.id.fragment_home_xl_help_center)
    void fromThisToHelpCenter() {
        toNextActivity(CommandHelpActivity.class);
    }

    /**
     * Starts the given activity from the host activity with no extras.
     */
    private void toNextActivity(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(mActivity, clz);
        startActivity(intent);
    }

    /**
     * Registers a device by MAC address. It first fetches a server timestamp, then posts the user
     * id, MAC and timestamp as JSON. A statuscode of "0" triggers an immediate device-list
     * refresh, and the server's statusinfo text is toasted for success and failure alike. A failed
     * HTTP status or a transport error is only logged.
     */
    private void requestAddWarranty(final String macAddress) {
        new GetTimeStampRequest(getContext(), new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timeStamp) {
                AddWarrantyRequest request = new AddWarrantyRequest();
                request.setMacaddress(macAddress);
                request.setUserid(mUserId);
                request.setTimestamp(timeStamp);
                String jsonString = GsonUtil.toJson(request);
                RetrofitUtil mRetrofitUtil = new RetrofitUtil();
                mRetrofitUtil.getAppUrl("http://service.example:8986/api/").addWarranty(mRetrofitUtil.getRequestBody(jsonString))
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(@Nullable Call<ResponseBody> call,
                                                   @Nullable Response<ResponseBody> response) {
                                // A null response would throw NullPointerException here, outside
                                // the try block below.
                                if (Objects.requireNonNull(response).isSuccessful()) {
                                    try {
                                        Log.i(TAG, "onResponse() enter scan onResponse");
                                        // A null body or malformed JSON ends in the catch block,
                                        // so neither the refresh nor the toast happens.
                                        String result = Objects.requireNonNull(response.body()).string();
                                        Log.i(TAG, "onResponse() result =  " + result);
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("statuscode"); //0代表正确
                                        String statusInfo = jsonObject.getString("statusinfo"); //提示信息
                                        if (status.equals("0")) {
                                            requestData();
                                        }
                                        showToast(statusInfo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.i(TAG, "onResponse() scan fail");
                                }
                            }

                            @Override
                            public void onFailure(@Nullable Call<ResponseBody> call, @Nullable Throwable t) {
                                Log.i(TAG, "onFailure() request fail!");
                            }
                        });
            }
        });
    }

    /**
     * Starts the pager with only the add page and wires the page-change listener. Two offscreen
     * pages on each side stay alive, and pages are spaced 40 px apart over the pager background
     * color.
     */
    private void initAdapter() {
        mAddInfoFragment = XLHomeAddInfoFragment.newInstance();
        setXLHomeAddInfoFragmentCallBack(mAddInfoFragment);
        mFragmentList.add(mAddInfoFragment);
        mViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mViewPagerAdapter);
        //左右两张图
        mViewPager.setOffscreenPageLimit(2);
        //设置图片间的间距
        mViewPager.setPageMargin(40);
        //为Pager设置间距间的样式
        mViewPager.setPageMarginDrawable(R.color.pager_bg_color);
        //给ViewPager添加动画(FragmentViewPageTransformer 是个自定义的动画类）
        mViewPager.setPageTransformer(true, new FragmentViewPageTransformer());
        //为ViewPager设置事件监听器，OnPageChangeListener()是ViewPager的一个内部接口
        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    //重写onPageSelected（）方法，界面滑动后，会将当前界面的索引传进该函数，供我们参考
                    @Override
                    public void onPageSelected(int position) {
                        // For each selected page, the listener highlights its dot, records the
                        // matching account row as the displayed account, and asks a device page to
                        // query its device.
                        Log.i(TAG, "onPageSelected() position = " + position);
                        for (int i = 0; i < mPointList.size(); i++) {
                            if (position == i) {
                                mPointList.get(i).setImageResource(
                                        R.mipmap.fragment_xl_home_point_check);
                            } else {
                                mPointList.get(i).setImageResource(
                                        R.mipmap.fragment_xl_home_point_uncheck);
                            }
                        }

                        List<AccountInfoTable> tables =
                                AccountInfoHandler.getInstance(mActivity).queryAllDatas();
                        // With an empty account table, only the dots are updated; no account is
                        // saved and no device is queried.
                        if (tables == null || tables.size() <= 0) {
                            return;
                        }

                        // Pages and table rows share indexes, except the add page at the end. With
                        // two rows, selecting position 2 (the add page) fails this check, so the
                        // saved display account stays unchanged.
                        if (tables.size() > position) {
                            //保存当前显示的account info
                            AccountInfoTable table = tables.get(position);
                            UserManager.getInstance().saveDisplayAccountInfo(mActivity,
                                    table);
                        }

                        // The add page is not an XLHomeInfoFragment, so selecting it sends
                        // nothing.
                        Fragment fragment = mFragmentList.get(position);
                        if (fragment instanceof XLHomeInfoFragment) {
                            ((XLHomeInfoFragment) fragment).sendDataToDevice();
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    /**
     * Connects the add page's two actions: registering a MAC with the server, or opening a socket
     * to a device and then refreshing the device list after 1200 ms, giving the device time to
     * bind.
     */
    private void setXLHomeAddInfoFragmentCallBack(XLHomeAddInfoFragment fragment) {
        fragment.setAddXLCallBackListener(
                new XLHomeAddInfoFragment.IAddXLOnCallBack() {
                    @Override
                    public void addXL(String macAddress) {
                        requestAddWarranty(macAddress);
                    }

                    @Override
                    public void sendInfo(String currentIp, int tcpPort) {
                        startupMinaThread(currentIp, tcpPort);
                        // mHandler is not null-checked here, so this callback assumes the fragment
                        // has not been destroyed.
                        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA,
                                DELAY_REQUEST_TIME * 6);
                    }
                });
    }

    private void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Skipped when detached, because mActivity is then null and no toast can be built.
     */
    private void showToast(String msg, int duration) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, duration).show();
        }
    }

    /**
     * Needs connectivity; when offline it toasts and returns without fetching a timestamp. When
     * online, the JSON login message is built once the timestamp arrives and sent on a new
     * MinaThread to the given IP and TCP port.
     */
    private void startupMinaThread(final String currentIp, final int tcpPort) {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Log.i(TAG, "sendInfo() network available!");
            showToast(getString(R.string.network_instability));
            return;
        }

        new GetTimeStampRequest(getContext(), new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timeStamp) {
                String jsonMsg = getJsonMsg(timeStamp);
                Log.i(TAG, "sendInfo() jsonMsg built");
                MinaThread minaThread = new MinaThread(jsonMsg, currentIp, tcpPort);
                minaThread.start();
            }
        });
    }

    /**
     * Builds the socket payload from the current user id, the supplied timestamp, the stored login
     * phone number and password, and the numeric dwUserId. The command type is 1 when
     * Constants.sIsTencentCloud is set and 0 otherwise.
     */
    private String getJsonMsg(long timeStamp) {
        int dwUserId = UserManager.getInstance().getDwUserId(mActivity);
        LoginRequest loginUserInfo = UserManager.getInstance().getLoginUserInfo(mActivity);
        SocketConnectInfoBean socketConnectInfoBean = new SocketConnectInfoBean();
        socketConnectInfoBean.getAddDevice().setUserId(mUserId);
        socketConnectInfoBean.getAddDevice().setTimestamp(timeStamp);
        socketConnectInfoBean.getAddDevice().setTel(loginUserInfo.getTel());
        socketConnectInfoBean.getAddDevice().setPassword(loginUserInfo.getPassword());
        socketConnectInfoBean.getAddDevice().setDwUserId(String.valueOf(dwUserId));
        if (Constants.sIsTencentCloud) {
            socketConnectInfoBean.getAddDevice().setCmdType(1);
        } else {
            socketConnectInfoBean.getAddDevice().setCmdType(0);
        }
        String jsonMsg = GsonUtil.toJson(socketConnectInfoBean);
        Log.i(TAG, "getJsonMsg() params built");
        return jsonMsg;
    }

    /**
     * Offline, it only warns, and only when a display account is already saved; nothing is
     * scheduled. Online, it queues the device-list request, shows any cached banner straight away
     * so the banner is not empty while loading, and queues a fresh banner request; both run 200 ms
     * later.
     */
    private void initData() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Log.d(TAG, "initData() network unavailable!");

            AccountInfoTable strDisplayAccount =
                    UserManager.getInstance().getDisplayAccountInfo(mActivity);
            if (!strDisplayAccount.isEmpty()) {
                Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            }

            return;
        }

        //1、发消息请求主接口，获取智能管家列表，
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, DELAY_REQUEST_TIME);

        //2、再发消息请求banner，显示banner
        String strBannerData = mACache.getAsString("banner");
        Log.i(TAG, "initData() strBannerData = " + strBannerData);
        if (!TextUtils.isEmpty(strBannerData)) {
            setBanner(strBannerData);
        }
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_BANNER, DELAY_REQUEST_TIME);
    }

    /**
     * Fetches banner data with no request body. The raw body is cached before parsing, so the next
     * initData can show it instantly. A failure is silently ignored, which leaves any cached
     * banner in place.
     */
    private void requestBanner() {
        RetrofitUtil mRetrofitUtil = new RetrofitUtil();
        mRetrofitUtil.getAppUrl("http://service.example:8986/api/").selectBanner()
                .enqueue(
                        new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(@NonNull Call<ResponseBody> call,
                                                   @NonNull Response<ResponseBody> response) {
                                try {
                                    String string = Objects.requireNonNull(response.body()).string();
                                    mACache.put("banner", string);
                                    setBanner(string);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ResponseBody> call,
                                                  @NonNull Throwable t) {
                            }
                        });
    }

    /**
     * Loads each banner entry, whatever its path type, into its ImageView through Glide.
     */
    private class MineLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * Parses the banner JSON and collects one picture URL per entry, in order. When statusdata is
     * null the banner is left as it was. The banner auto-plays every 5000 ms, and start() must
     * come after all the setters.
     */
    private void setBanner(String result) {
        BannerResult bannerResult = GsonUtil.fromJson(result, BannerResult.class);
        //图片地址
        List<String> picUrls = new ArrayList<>();
        List<BannerResult.StatusdataBean> statusdata = bannerResult.getStatusdata();
        if (statusdata != null) {
            for (int i = 0; i < statusdata.size(); i++) {
                picUrls.add(statusdata.get(i).getPictureUrl());
            }
            mBanner.setBannerStyle(1);
            //设置图片加载器
            mBanner.setImageLoader(new MineLoader());
            //设置图片集合
            mBanner.setImages(picUrls);
            //设置轮播的动画效果
            mBanner.setBannerAnimation(Transformer.Default);
            //设置轮播时间
            mBanner.setDelayTime(5000);
            //设置是否为自动轮播
            mBanner.isAutoPlay(true);
            //设置指示器的位置,小点点,左中右
            mBanner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            mBanner.start();
        }
    }

    /**
     * Refreshes the bound-device list. After a server timestamp, it posts the user id and
     * timestamp. The raw reply is cached, and on statuscode "0" the account table is rebuilt from
     * it before MSG_SHOW_DATA asks the main thread to rebuild the pages from the table.
     */
    private void requestData() {
        Log.i(TAG, "requestData() enter");

        new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timeStamp) {
                Log.i(TAG, "requestData() timestamp = " + timeStamp);
                WarrantyRequest warrantyRequest = new WarrantyRequest();
                warrantyRequest.setUserid(mUserId);
                warrantyRequest.setTimestamp(timeStamp);

                String params = GsonUtil.toJson(warrantyRequest);
                Log.i(TAG, "requestData() params = " + params);
                RetrofitUtil retrofitUtil = new RetrofitUtil();
                retrofitUtil.getAppUrl("http://service.example:8986/api/").warrantyBind_List(retrofitUtil.getRequestBody(params))
                        .enqueue(
                                new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(
                                            @NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                        try {
                                            String stringResponse = Objects.requireNonNull(response.body()).string();
                                            Log.d(TAG, "onResponse() stringResponse = " + stringResponse);
                                            // Cached before the status check, so even a failure
                                            // reply replaces the stored "stringResult".
                                            saveToCache(stringResponse);

                                            DeviceInfoBean deviceInfoBean =
                                                    GsonUtil.fromJson(stringResponse, DeviceInfoBean.class);
                                            if (deviceInfoBean.getStatusCode().equals("0")) {
                                                Constants.sXLBindCount = deviceInfoBean.getStatusData().size();
                                                // A changed count means devices were added or
                                                // removed, so the saved display account may point at
                                                // the wrong row; clearing it lets parseAndShowData
                                                // pick the first row again.
                                                if (mLastDeviceCount != Constants.sXLBindCount) {
                                                    Log.d(TAG, "onResponse() mLastDeviceCount = " + mLastDeviceCount);
                                                    //说明有新的智能管家，需要清空之前显示的账号
                                                    UserManager.getInstance().clearDisplayAccountInfo(mActivity);
                                                    mLastDeviceCount = Constants.sXLBindCount;
                                                }

                                                // The whole table is wiped before re-inserting, so
                                                // rows for devices missing from the reply disappear.
                                                AccountInfoHandler.getInstance(mActivity).deleteAllData();//清空数据库表
                                                List<DeviceInfoBean.StatusData> statusDataArrayList =
                                                        deviceInfoBean.getStatusData();
                                                for (int i = 0; i < statusDataArrayList.size(); i++) {
                                                    String mac = statusDataArrayList.get(i).getMac();
                                                    String adminName = statusDataArrayList.get(i).getAdminName();
                                                    List<AccountInfoTable> accountInfo =
                                                            statusDataArrayList.get(i).getAccountInfo();
                                                    // Each device entry must carry at least one account;
                                                    // the first is treated as this device's row and is
                                                    // tagged with the device's MAC and admin name.
                                                    AccountInfoTable accountInfoTable = accountInfo.get(0);
                                                    accountInfoTable.setMac(mac);
                                                    accountInfoTable.setAdminName(adminName);
                                                    //如果是协管账号
                                                    if (!mUserId.equals(accountInfoTable.getUserId())) {
                                                        accountInfoTable.setType(1);
                                                        accountInfoTable.setRemark(accountInfo.get(1).getRemark());
                                                    }

                                                    Log.d(TAG, "onResponse() accountInfo = " + accountInfoTable.toString());
                                                    Log.i(TAG, "onResponse() accountInfo.getMac() = " + accountInfoTable.getMac());

                                                    // Rows are keyed by MAC, so a MAC that repeats
                                                    // within one reply updates the earlier row instead
                                                    // of adding a second.
                                                    AccountInfoTable accountInfoData =
                                                            AccountInfoHandler.getInstance(mActivity).queryAccountInfoData(accountInfoTable.getMac());
                                                    //查看数据库中是否已保存该mac的accountInfo
                                                    if (accountInfoData == null) {
                                                        boolean bRet =
                                                                AccountInfoHandler.getInstance(mActivity).addAccountInfoData(accountInfoTable);
                                                        Log.i(TAG, "onResponse() add accountInfo, bRet = " + bRet);
                                                    } else {
                                                        boolean bRet =
                                                                AccountInfoHandler.getInstance(mActivity).updateAccountInfoData(accountInfoTable);
                                                        Log.i(TAG, "onResponse() update accountInfo, bRet = " + bRet);
                                                    }
                                                }

                                                // Page rebuilding goes through the handler so that
                                                // it runs on the handler's thread.
                                                mHandler.sendEmptyMessage(MSG_SHOW_DATA);
                                            } else {
                                                showToast(getString(R.string.get_xl_bind_failed));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (mHandler != null) {
                                                // On any parse or database error the pages are still
                                                // rebuilt, showing whatever the table holds at that
                                                // point.
                                                mHandler.sendEmptyMessage(MSG_SHOW_DATA);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<ResponseBody> call,
                                                          @NonNull Throwable t) {
                                        Log.d(TAG, "onFailure() request failed!");
                                        showToast(mActivity.getString(R.string.network_instability));
                                    }
                                });
            }
        });
    }

    /**
     * Empty or null replies are not cached, so the previous entry survives.
     */
    private void saveToCache(String result) {
        if (TextUtils.isEmpty(result)) {
            Log.i(TAG, "saveToCache() result is null!");
            return;
        }

        mACache.put("stringResult", result);
        Log.i(TAG, "saveToCache() result = " + result);
    }

    /**
     * Appends one info page per table row and then the add page, so pages and rows share indexes.
     * With two rows the list becomes [info0, info1, add] with three dots. The adapter is set again
     * to force a rebuild, and the previous position is restored. Each dot is 25 by 25 px with 10
     * px side margins. The first row is also saved as the display account, and its battery is
     * requested after 1000 ms.
     */
    private void updateViewPager(List<AccountInfoTable> tables) {
        Log.i(TAG, "updateViewPager() tables.size() = " + tables.size());
        for (int i = 0; i < tables.size(); i++) {
            mFragmentList.add(XLHomeInfoFragment.newInstance(tables.get(i)));
            if (i == 0) {
                //延时请求第一个智能管家的电量
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_BATTERY_LEVEL, 1000);

                //保存第一个
                UserManager.getInstance().saveDisplayAccountInfo(mActivity, tables.get(0));
            }
        }
        mFragmentList.add(mAddInfoFragment);
        // Read before setAdapter, which would otherwise reset the position to 0.
        int currentItem = mViewPager.getCurrentItem();
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(currentItem);

        //设置点
        int pointWidth = 25;
        int pointHeight = 25;

        // The dot matching the restored position is drawn checked so the indicator matches the
        // page on screen.
        for (int i = 0; i < mFragmentList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(pointWidth, pointHeight);
            layoutParams.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(layoutParams);

            if (i == currentItem) {
                imageView.setImageResource(R.mipmap.fragment_xl_home_point_check);
            } else {
                imageView.setImageResource(R.mipmap.fragment_xl_home_point_uncheck);
            }
            mLayoutContainer.addView(imageView);
            mPointList.add(imageView);
        }
    }

    /**
     * Rebuilds pages and dots from the account table; callers need not clear anything first,
     * because lists, pager views and dots are all cleared here. It also sets sXLBindCount to the
     * row count and decides isBindXL.
     */
    private void parseAndShowData() {
        mFragmentList.clear();
        mViewPager.removeAllViews();
        mPointList.clear();
        mLayoutContainer.removeAllViews();

        List<AccountInfoTable> tables = AccountInfoHandler.getInstance(mActivity).queryAllDatas();
        if (tables != null && tables.size() > 0) {
            Constants.sXLBindCount = tables.size();
            Log.i(TAG, "parseAndShowData() tables.size() = " + tables.size());
            //是接口请求获取到的数据
            for (int i = 0; i < tables.size(); i++) {
                int type = tables.get(i).getType();
                String strUserId = tables.get(i).getUserId();
                Log.i(TAG, "parseAndShowData() type = " + type + ", strUserId = " + strUserId + ", mUserId = " + mUserId);
                if (type == 0 && strUserId.equals(mUserId)) {
                    Constants.isBindXL = true;
                    Log.i(TAG, "parseAndShowData() isBindXL = true!");
                    break;
                } else {
                    Constants.isBindXL = false;
                }
            }
            updateViewPager(tables);

            AccountInfoTable strDisplayAccount = UserManager.getInstance().getDisplayAccountInfo(mActivity);
            // Keeps an existing display-account choice; the first row is saved only when none is
            // stored.
            if (strDisplayAccount.isEmpty()) {
                AccountInfoTable table = tables.get(0);
                UserManager.getInstance().saveDisplayAccountInfo(mActivity, table);
            }

        } else {
            // With no rows, the pager shows only the add page and both static counters are reset.
            Constants.isBindXL = false;
            Constants.sXLBindCount = 0;
            mFragmentList.add(mAddInfoFragment);
            mViewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pager adapter over the shared page list.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        private MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        //每次刷新时重建所有页面
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as changed makes notifyDataSetChanged drop and recreate all
            // pages, so reordered or replaced fragments never show stale content.
            return POSITION_NONE;
        }
    }

    /**
     * Registered while the view exists and released in onDestroy; null means not registered.
     */
    private AccountContentObserver mAccountObserver;

    /**
     * The null check on mAccountObserver keeps repeated onCreateView calls from registering a
     * second observer. Only the account-info URI itself is watched, not URIs beneath it.
     */
    private void registerObserver(Context context) {
        Log.d(TAG, "registerObserver() enter");
        if (context == null) {
            Log.e(TAG, "registerObserver() context is null");
            return;
        }

        if (mAccountObserver == null) {
            mAccountObserver = new AccountContentObserver();
            context.getContentResolver().registerContentObserver(MateDataContract.AccountInfo.CONTENT_URI, false, mAccountObserver);
        }
    }

    private void unregisterObserver(Context context) {
        Log.d(TAG, "unregisterObserver() enter");
        if (context == null) {
            Log.e(TAG, "unregisterObserver() context is  null");
            return;
        }

        if (mAccountObserver != null) {
            // Nulling after unregistering lets a later registerObserver register again.
            context.getContentResolver().unregisterContentObserver(mAccountObserver);
            mAccountObserver = null;
        }
    }

    /**
     * Watches the account table and logs each change notification; it does not rebuild the pages.
     */
    private class AccountContentObserver extends ContentObserver {

        AccountContentObserver() {
            // Built with no Handler, so onChange runs directly on the thread that delivers the
            // notification, not on the main thread.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "AccountContentObserver() selfChange = " + selfChange);
        }
    }
}
