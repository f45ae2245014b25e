/*
 * Shows the master switch for MeiTuan delivery and a button that opens address management. The
 * view starts from the cached "meiTuanSwitch" value, then selectState asks the server and updates
 * the switch, the cache and the button. A user toggle to on sends updateState(true), while a
 * toggle to off opens a confirmation dialog that is given this fragment. All these paths share
 * isFirst: while it is true, the switch listener only clears it, so a change made by code sends no
 * request.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.MeiTuanStateRequest;
import com.zentaria.mateapp.model.cache.ACache;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 美团外卖总开关
 */
public class MeiTuanFragment extends BaseFragment<MineAppInfoActivity> {

    @BindView(R.id.meituan_image)
    ImageView meituan_image;
    @BindView(R.id.meituan_button)
    Button meituan_button;
    @BindView(R.id.meituan_switch)
    Switch meituan_switch;
    private String userId;
    /**
     * Keeps the last known switch state as "true" or "false" text across visits.
     */
    private ACache mCache;
    private RetrofitUtil retrofitUtil;
    /**
     * Server state from the last successful query.
     */
    private boolean state;
    private static final String TAG = MeiTuanFragment.class.getSimpleName();
    /**
     * When true, the next switch callback is treated as made by code and sends nothing. It is set
     * again when the view is destroyed and before leaving for the address screen.
     */
    private boolean isFirst = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_meituan, container, false);
        ButterKnife.bind(this, mView);
        mActivity.getToolbarTitle().setText(getString(R.string.meituan_title));
        mActivity.getSubTitle().setText("");
        mCache = ACache.get(mActivity);
        // The cached value is applied before onViewCreated attaches the listener, so it triggers
        // no callback. Any text other than "true", in any letter case, reads as false.
        if (mCache.getAsString("meiTuanSwitch") != null) {
            String meiTuanSwitch = mCache.getAsString("meiTuanSwitch");
            meituan_switch.setChecked(Boolean.parseBoolean(meiTuanSwitch));
        }
        retrofitUtil = new RetrofitUtil();
        //设置地址管理按钮初始状态为不可点击
        meituan_button.setClickable(false);
        // Also sets userId, which updateState later reuses.
        selectState();
        // The image is loaded only while the fragment is attached to an activity.
        if (mActivity != null && isAdded()) {
            Glide.with(this)
                    .load("http://203.0.113.10:8514/group1/M00/01/C8/Ci59JFqmKA6AQTZiAABB8PYPAOQ799.png")
                    .into(meituan_image);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view's first change made by code will be absorbed again.
        isFirst = true;
    }

    //状态切换监听
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        meituan_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 判断网络状态 若是网络正常 则发送修改美团总开关请求，否则 提示网络不稳定
                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                    // A callback caused by code, such as the server result, only consumes the
                    // flag.
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        if (buttonView.isChecked()) {
                            Log.d(TAG, "onCheckedChanged: start");
                            updateState(true);
                        } else {
                            Log.d(TAG, "onCheckedChanged: close");
                            // Set before the dialog so that if code turns the switch back on, for
                            // example through setOpeanSwitch, that change sends no request.
                            isFirst = true;
                            new DialogUtil(mActivity).DialogCloseMeiTuan(MeiTuanFragment.this);
                        }
                    }
                } else {
                    // Without network the switch keeps its new position, and nothing is sent or
                    // cached.
                    Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.meituan_button)
    void manageAddr() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_app_info_frame, new MeiTuanAddrFragment(), null)
                .addToBackStack(null)
                .commit();
        // The view that is rebuilt after returning starts with the flag set.
        isFirst = true;
    }

    /**
     * 获取MeiTuan状态
     */
    private void selectState() {
        userId = UserManager.getInstance().getUserId(mActivity);
        // 判断网络状态 若是网络正常 则发送获取美团总开关请求，否则 提示网络不稳定
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {
                    MeiTuanStateRequest meiTuanStateRequest = new MeiTuanStateRequest();
                    meiTuanStateRequest.setTimestamp(timeStamp);
                    meiTuanStateRequest.setUserId(userId);

                    String meiTuanStateRequestData = new Gson().toJson(meiTuanStateRequest);
                    Log.d(TAG, "meiTuanStateRequest =" + meiTuanStateRequestData);
                    Call<ResponseBody> responseBodyCall = retrofitUtil.getAppUrl("http://qmate.example:8986/Qmate/")
                            .getMeiTuanSelectState(retrofitUtil.getRequestBody(meiTuanStateRequestData));
                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                final String jsonData = Objects.requireNonNull(response.body()).string();
                                //开始解析,判断状态码
                                Log.d(TAG, "onResponse: " + jsonData);
                                JSONObject jsonObject = new JSONObject(jsonData);
                                String statuscode = jsonObject.getString("statuscode");
                                // On status 0 the server state is applied. setChecked fires the
                                // listener only when the state actually changes, which consumes
                                // isFirst, so the flag is also cleared explicitly for the
                                // unchanged case.
                                if (statuscode.equals("0")) {
                                    state = jsonObject.getBoolean("statusdata");
                                    meituan_switch.setChecked(state);
                                    mCache.put("meiTuanSwitch", String.valueOf(state));
                                    isFirst = false;
                                    meituan_button.setClickable(true);
                                } else if(statuscode.equals("2")){
                                    meituan_button.setClickable(true);
                                    Toast.makeText(mActivity, getString(R.string.meituan_add_address), Toast.LENGTH_SHORT).show();
                                    meituan_switch.setChecked(false);
                                    mCache.put("meiTuanSwitch", String.valueOf(false));
                                    meituan_switch.setClickable(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure lets later toggles through, but the address
                                // button stays unclickable.
                                isFirst = false;
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            // Same as a parse failure, plus a toast.
                            isFirst = false;
                            Toast.makeText(mActivity, mActivity.getString(R.string.meituan_select_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更改美团总开关状态
     */
    public void updateState(Boolean isChecked) {
        // Cleared first so the user's next toggles are handled again after the dialog or after a
        // return.
        isFirst = false;
        // 判断网络状态 若是网络正常 则发送修改美团总开关请求，否则 提示网络不稳定
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {
                    MeiTuanStateRequest meiTuanStateRequest = new MeiTuanStateRequest();
                    meiTuanStateRequest.setTimestamp(timeStamp);
                    meiTuanStateRequest.setUserId(userId);
                    meiTuanStateRequest.setState(isChecked);

                    String meiTuanStateRequestData = new Gson().toJson(meiTuanStateRequest);
                    Log.d(TAG, "meiTuanStateRequest =" + meiTuanStateRequestData);
                    Call<ResponseBody> responseBodyCall = retrofitUtil.getAppUrl("http://qmate.example:8986/Qmate/")
                            .setMeiTuanUpdateState(retrofitUtil.getRequestBody(meiTuanStateRequestData));
                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                final String jsonData = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse: " + jsonData);
                                //开始解析,判断状态码
                                JSONObject jsonObject = new JSONObject(jsonData);
                                String statuscode = jsonObject.getString("statuscode");
                                if (statuscode.equals("0")) {
                                    // The cache changes only when the server confirms with status
                                    // 0.
                                    mCache.put("meiTuanSwitch", String.valueOf(isChecked));
                                    Toast.makeText(mActivity, getString(R.string.jd_home_toast_update_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mActivity, getString(R.string.jd_home_toast_update_fail), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // A parse failure shows no toast and leaves the cache alone.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.jd_home_toast_update_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更改开关状态为开，不请求网络
     */
    public void setOpeanSwitch() {
        // Turns the switch on from code. If isFirst is true, as after the close branch, the
        // listener only clears it. If it is false and the switch was off, the listener runs
        // updateState(true).
        meituan_switch.setChecked(true);
        isFirst = false;
    }
}
