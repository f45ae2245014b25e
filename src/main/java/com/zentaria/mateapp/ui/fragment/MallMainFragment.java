/*
 * Shows a store home screen with a rotating image banner and three horizontal lists of up to four
 * items each (applications, emotions, tones), plus buttons that open other activities.
 * onCreateView binds the views and shows a loading view. Then initBanner and initData each use a
 * cached JSON string from ACache if one is present; if not, they post a delayed handler message
 * that starts a network request. Banner replies go straight into the Banner. List replies are
 * parsed into three lists, and a MSG_UPDATE_LIST message makes handleMessage build the adapters
 * and show the content. The error view of InternetErrorHelper offers a reload, which repeats both
 * loads.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MallAETBean;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.mall.MallMyAppActivity;
import com.zentaria.mateapp.mall.MallSonSearchActivity;
import com.zentaria.mateapp.mall.MyExpressionActivity;
import com.zentaria.mateapp.mall.MyToneActivity;
import com.zentaria.mateapp.mall.SearchHelpActivity;
import com.zentaria.mateapp.mall.request.FirstHotRequest;
import com.zentaria.mateapp.mall.service.InternetErrorHelper;
import com.zentaria.mateapp.mall.service.TonePlayUtils;
import com.zentaria.mateapp.model.cache.ACache;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.adapter.HorizontalListAdapter;
import com.zentaria.mateapp.ui.view.HorizontalListView;
import com.zentaria.mateapp.util.BarUtils;
import com.zentaria.mateapp.util.GlideApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallMainFragment extends BaseFragment<MainActivity> implements Handler.Callback, View.OnClickListener {
    private final static String TAG = MallMainFragment.class.getSimpleName();
    /**
     * Caps each of the three lists: with six items in "tone", only the first four are shown.
     */
    private static final int MAX_LENGTH = 4;
    /**
     * Message codes sent through mHandler and handled in handleMessage.
     */
    private static final int MSG_UPDATE_LIST = 0;
    private static final int MSG_REQUEST_DATA = 1;
    private static final int MSG_REQUEST_BANNER_DATA = 2;
    @BindView(R.id.ll_tone)
    LinearLayout mLayoutTone;
    @BindView(R.id.ll_application)
    LinearLayout mLayoutApplication;
    @BindView(R.id.ll_emotion)
    LinearLayout mLayoutEmotion;
    @BindView(R.id.application_list_view)
    HorizontalListView mLvApplication;
    @BindView(R.id.emotion_list_view)
    HorizontalListView mLvEmotion;
    @BindView(R.id.tone_list_view)
    HorizontalListView mLvTone;
    @BindView(R.id.mall_banner)
    Banner mBanner;
    @BindView(R.id.mall_input_search_view)
    LinearLayout mallInputSearchView;
    @BindView(R.id.bt_helping)
    ImageView btHelping;
    /**
     * Wraps the scroll view and switches it between loading, error and content views; it is
     * created in initView, so every use must come after onCreateView.
     */
    private InternetErrorHelper internetErrorHelper = null;
    /**
     * Picture URLs for the banner, refilled on each banner parse.
     */
    private ArrayList<String> mBannerList = new ArrayList<>();
    private ACache mACache = null;
    /**
     * Filled by parseJsonData and passed to adapters by initLayout; each list is cleared at the
     * start of a parse so that reloads do not add duplicates.
     */
    private List<MallAETBean> mMallEmotionList = new ArrayList<>();
    private List<MallAETBean> mMallApplicationList = new ArrayList<>();
    private List<MallAETBean> mMallToneList = new ArrayList<>();
    /**
     * Created in onCreateView with this fragment as its callback and set to null in onDestroy;
     * after that, parseJsonData posts nothing.
     */
    private Handler mHandler = null;

    public static MallMainFragment newInstance() {
        return new MallMainFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_main_fragment_new, container, false);
        // Binding must come before initView, which sets listeners on the bound fields.
        ButterKnife.bind(this, view);
        // The status bar is made transparent and painted with a fixed color, and the content is
        // pushed below it by a top margin equal to the status bar height.
        BarUtils.setStatusBarAlpha(mActivity, 0, true);
        container.addView(BarUtils.createColorStatusBarView(mActivity, Color.parseColor("#2E305E"), 0));
        BarUtils.addStatusBarColor(mActivity, Color.parseColor("#2E305E"), 0, false);
        BarUtils.addMarginTopEqualStatusBarHeight(view);
        initView(view);
        // The cache and the handler must exist before initBanner and initData, which read the
        // cache and may post messages.
        mACache = ACache.get(mActivity);
        mHandler = new Handler(this);
        initBanner();
        initData();
        setDataReloading();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending request and update messages so that none of them run after the
            // fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs on the looper of the thread that created the handler in onCreateView, so requests
        // start there and initLayout changes views on that thread.
        switch (message.what) {
            case MSG_UPDATE_LIST:
                initLayout();
                break;
            case MSG_REQUEST_DATA:
                requestData();
                break;
            case MSG_REQUEST_BANNER_DATA:
                requestBannerData();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Each view registered in initView opens its own activity; other ids are ignored.
        switch (view.getId()) {
            case R.id.ll_application:
                startActivity(new Intent(getActivity(), MallMyAppActivity.class));
                break;
            case R.id.ll_emotion:
                startActivity(new Intent(getActivity(), MyExpressionActivity.class));
                break;
            case R.id.ll_tone:
                startActivity(new Intent(getActivity(), MyToneActivity.class));
                break;
            case R.id.mall_input_search_view:
                startActivity(new Intent(getActivity(), MallSonSearchActivity.class));
                break;
            case R.id.bt_helping:
                startActivity(new Intent(getActivity(), SearchHelpActivity.class));
                break;
        }
    }

    private void initView(View v) {
        mLayoutApplication.setOnClickListener(this);
        mLayoutEmotion.setOnClickListener(this);
        mLayoutTone.setOnClickListener(this);
        mallInputSearchView.setOnClickListener(this);
        btHelping.setOnClickListener(this);
        ScrollView layout = v.findViewById(R.id.mall_main_fragment_linear);
        internetErrorHelper = new InternetErrorHelper(getContext(), layout);
        // The loading view stays until initLayout shows the content or a request shows the error
        // view.
        internetErrorHelper.showLoadingView();
    }

    private void initData() {
        // Reads the reply that requestData cached with a 3600-second lifetime; a hit skips the
        // network, while a missing or empty entry schedules a request 500 ms later.
        String resultFromjealmall = mACache.getAsString("data");
        if (!TextUtils.isEmpty(resultFromjealmall)) {
            parseJsonData(resultFromjealmall);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, 500);
        }
    }
    /**
     * 重新加载
     */
    private void setDataReloading() {
        internetErrorHelper.setOnReloadingListener(new InternetErrorHelper.OnReloadingListener() {
            @Override
            public void onReloading() {
                // Both loads are repeated; entries still in the cache are served from it without a
                // request.
                initData();
                initBanner();
            }
        });
    }

    private void requestData() {
        // With no connection, the error view is shown at once and no request is made.
        if (!TonePlayUtils.isNetworkConnected(getContext())) {
            internetErrorHelper.showErrorView();
            return;
        }
        String uuid = UserManager.getInstance().getUserId(getContext());
        final String timestamp = String.valueOf(System.currentTimeMillis());
        FirstHotRequest request = new FirstHotRequest();
        request.setUuid(uuid);
        request.setTimestamp(timestamp);

        ApiClient.getMallService("http://data.mall.example:8890/Interface/").get_first_hot_data(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@Nullable Call<JsonObject> call, @Nullable Response<JsonObject> response) {
                // requireNonNull throws if the callback is given a null response.
                JsonObject object = Objects.requireNonNull(response).body();
                if (object == null) {
                    Log.e(TAG, "onResponse() responseBody is null!");
                } else {
                    try {
                        JSONObject obj = new JSONObject(object.toString());
                        String returnCode = obj.getString("code");
                        // Only code "1" is treated as a server error; any other value is parsed
                        // and cached. A reply without "code" makes getString throw, and the catch
                        // below swallows it, leaving the current view as it is.
                        if (returnCode.equals("1")) {
                            Toast.makeText(getContext(), getString(R.string.server_return_error), Toast.LENGTH_SHORT).show();
                            internetErrorHelper.showErrorView();
                        } else {
                            // Parsing posts the list update before the reply is written to the
                            // cache.
                            parseJsonData(object.toString());
                            // 超时设置为3600秒，表示在这60分钟内不再重新请求数据
                            mACache.put("data", object.toString(), 3600);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
                // A failure after the user left has no screen to show; otherwise the error view
                // offers a reload.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
                internetErrorHelper.showErrorView();
            }
        });
    }

    private void initBanner() {
        String result = mACache.getAsString("banners");
        if (!TextUtils.isEmpty(result)) {
            parseJsonDataBanner(result);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_BANNER_DATA, 500);
        }
    }

    private void requestBannerData() {
        if (!TonePlayUtils.isNetworkConnected(getContext())) {
            internetErrorHelper.showErrorView();
            return;
        }
        // This request carries no user id or timestamp, unlike the list request.
        ApiClient.getMallService("http://banner.mall.example:8986/Service/").get_mall_banner().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@Nullable Call<JsonObject> call, @Nullable Response<JsonObject> response) {
                JsonObject object = Objects.requireNonNull(response).body();
                if (object == null) {
                    Log.e(TAG, "onResponse() responseBody is null!");
                } else {
                    // Only a success reply is cached, without the lifetime given to "data", so later
                    // initBanner calls reuse it while the entry exists and an error reply is asked
                    // again.
                    JsonElement status = object.get("statuscode");
                    // A string "0" or a number 0 both match, since getAsString turns the number
                    // into "0"; a missing or non-primitive status is not cached.
                    if (status instanceof JsonPrimitive && "0".equals(status.getAsString())) {
                        mACache.put("banners", object.toString());
                    }
                    // The reply is parsed even when it was not cached, so an error reply still
                    // reaches parseJsonDataBanner and its toast.
                    parseJsonDataBanner(object.toString());
                }
            }

            @Override
            public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
                Log.i(TAG, "onFailure() server exception!");
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void parseJsonDataBanner(String result) {
        try {
            // Cleared first so that a new reply replaces the URL list instead of adding to it.
            mBannerList.clear();

            JSONObject o = new JSONObject(result);
            boolean ret = "0".equals(o.getString("statuscode"));
            if (ret) {
                JSONArray dataArray = o.getJSONArray("statusdata");
                // Each entry needs "pictureUrl"; a missing one throws, and the catch leaves the
                // banner without a restart.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);
                    mBannerList.add(object.getString("pictureUrl"));
                }
                mBanner.setImageLoader(new MyLoader());
                mBanner.setImages(mBannerList);
                //设置banner动画效果
                mBanner.setBannerAnimation(Transformer.DepthPage);
                //设置自动轮播
                mBanner.isAutoPlay(true);
                //设置轮播时间
                mBanner.setDelayTime(5000);
                //设置指示器位置（当banner模式中有指示器时）
                mBanner.setIndicatorGravity(6);
                //banner设置方法全部调用完毕时最后调用
                mBanner.start();
            } else {
                Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseJsonData(String result) {
        try {
            mMallApplicationList.clear();
            mMallToneList.clear();
            mMallEmotionList.clear();

            // A missing "data" object or any of its three arrays throws before an update is
            // posted, so the lists stay empty and the loading view remains.
            JSONObject dataJson = new JSONObject(result).getJSONObject("data");
            JSONArray emotionArray = dataJson.getJSONArray("emotion");
            JSONArray toneArray = dataJson.getJSONArray("tone");
            JSONArray applicationArray = dataJson.getJSONArray("application");
            Gson gson = new Gson();
            // One loop fills all three lists, each taking min(length, 4) items: 2 applications, 5
            // emotions and 0 tones give lists of 2, 4 and 0.
            for (int i = 0; i < MAX_LENGTH; i++) {
                if (i < applicationArray.length()) {
                    MallAETBean application = gson.fromJson(applicationArray.getJSONObject(i).toString(), MallAETBean.class);
                    mMallApplicationList.add(application);
                }
                if (i < emotionArray.length()) {
                    MallAETBean emotion = gson.fromJson(emotionArray.getJSONObject(i).toString(), MallAETBean.class);
                    mMallEmotionList.add(emotion);
                }
                if (i < toneArray.length()) {
                    MallAETBean tone = gson.fromJson(toneArray.getJSONObject(i).toString(), MallAETBean.class);
                    mMallToneList.add(tone);
                }
            }
            // The handler is null after onDestroy, so a reply that arrives late updates nothing.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() {
        // Each list gets a new adapter with its own type code, replacing any earlier adapter.
        HorizontalListAdapter maAadapter = new HorizontalListAdapter(getContext(), mMallApplicationList, 1);
        mLvApplication.setAdapter(maAadapter);

        HorizontalListAdapter mExadapter = new HorizontalListAdapter(getContext(), mMallEmotionList, 2);
        mLvEmotion.setAdapter(mExadapter);

        HorizontalListAdapter mToadapter = new HorizontalListAdapter(getContext(), mMallToneList, 3);
        internetErrorHelper.showContentView();
        mLvTone.setAdapter(mToadapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Image loader for the banner: it passes each picture URL to Glide, which loads it into the
     * banner's ImageView.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            GlideApp.with(context).load(path).into(imageView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged() hidden = " + hidden);
        // Showing the fragment again repeats both loads; cached entries make this cheap, and
        // expired ones trigger new requests.
        if (isVisible() && isResumed()) {
            initBanner();
            initData();
        }
        //恢复到原来的状态
        if (isVisible() && mActivity != null) {
            BarUtils.setStatusBarAlpha(mActivity, 0, true);
            BarUtils.addStatusBarColor(mActivity, Color.parseColor("#2E305E"), 0, false);
            BarUtils.addMarginTopEqualStatusBarHeight(Objects.requireNonNull(getView()));
        }
    }
}
