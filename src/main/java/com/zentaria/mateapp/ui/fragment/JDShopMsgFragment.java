/*
 * Shows and edits a user's JD shopping settings: a delivery address and an on/off switch stored on
 * the server. onCreateView either redraws from cached fields or calls getShoppingConf. That
 * request fills the address panel, or falls through to getAddrList when no address is set. Tapping
 * an address panel opens JDShopAddrFragment with this fragment as its target; the chosen address
 * comes back in onActivityResult, which caches it and calls saveshoppingconf. Toggling the button
 * updates switch_btn before saving, and mSavedSwitchBtn keeps the last confirmed value so
 * onSaveFailed can roll back. All three calls post the same JDShopConfRequest shape to one
 * endpoint and differ only in method name and params.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.JDShopConfRequest;
import com.zentaria.mateapp.bean.http.response.JDShopAddrResult;
import com.zentaria.mateapp.bean.http.response.JDShopMsgResult;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.iot.uitls.NetworkUtils;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 京东购物信息
 */

public class JDShopMsgFragment extends BaseFragment<MineAppInfoActivity> {

    private static final String TAG = "JDShopMsgFragment";


    /**
     * These views are assigned by JDShopMsgFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, so they are null before that and after unbind.
     */
    @BindView(R.id.voice_shop_user_name)
    TextView voice_shop_user_name;//姓名
    @BindView(R.id.voice_shop_user_mobile)
    TextView voice_shop_user_mobile;//手机号
    @BindView(R.id.voice_shop_user_full_address)
    TextView voice_shop_user_full_address;//地址
    /**
     * The three RelativeLayouts are alternate panels: the info panel when an address is known, the
     * null panel when there is no data or no authorization, and the chose panel when no address is
     * set but an address list came back.
     */
    @BindView(R.id.voice_shop_user_null_msg)
    RelativeLayout voice_shop_user_null_msg;//无用户信息
    @BindView(R.id.voice_shop_user_msg)
    RelativeLayout voice_shop_user_msg;//有用户信息
    @BindView(R.id.voice_shop_user_chose_msg)
    RelativeLayout voice_shop_user_chose_msg;//选择默认地址
    @BindView(R.id.voice_shop_button)
    Button voice_shop_button;//开启关闭京东购物


    /**
     * Sent as address_id on every save and passed to the picker as addressId; it stays 0 until the
     * server or the picker supplies one.
     */
    private int mAddressId = 0;
    /**
     * 1 means shopping is on, so the button offers to turn it off; 2 means off. Any other value
     * leaves both the label and the click handler doing nothing. It is set from the server in
     * getShoppingConf and changed before each save is confirmed.
     */
    private int switch_btn;//开启关闭购物
    /**
     * The last switch value the server accepted, which onSaveFailed copies back. Example:
     * switch_btn is 2, a tap sets it to 1 and saves; on failure switch_btn returns to 2 and the
     * label to the on text.
     */
    private int mSavedSwitchBtn;//已保存的开启关闭状态
    /**
     * These cached address fields live on the fragment instance, so they outlast its view and let
     * onCreateView redraw without refetching. All three null means no address has been loaded yet.
     */
    private String mName;
    private String mMobilie;
    private String mFullAddress;
    private Gson gson;
    private RetrofitUtil retrofitUtil;
    private JDShopConfRequest jdShopConfRequest;
    private List<JDShopAddrResult.GetAddrsResponseBean.ResultBean.DataBean> mAddrList;

    /**
     * Supplies the device id (its MAC address in lower case) for every request. It is assigned in
     * onCreateView, so the request methods rely on that having run first.
     */
    private AccountInfoTable mXlInfo = null;


    @OnClick(R.id.voice_shop_user_msg)
    void nextUserAddr() {//有用户信息用户选择京东收货地址
        // Same guard as in onCreateView: the info panel leads to the picker only once an address
        // is cached.
        if (mName != null && mMobilie != null && mFullAddress != null) {
            nextAddr();
        }
    }

    @OnClick(R.id.voice_shop_user_chose_msg)
    void nextChose(){//没有用户信息用户点击除了开启关闭京东购物进入用户选择界面
        nextAddr();
    }

    @OnClick(R.id.voice_shop_button)
    void voiceShopSwitch() {//开启关闭京东购物
        // The button is made unclickable while a save is in flight and made clickable again by the
        // save callbacks, so a second toggle cannot overlap the first.
        switch (switch_btn) {
            case 1://现在是开启状态用户设置为关闭状态
                // Turning off goes through a confirmation dialog that is given this fragment;
                // closeShop applies value 2 the same way case 2 applies 1.
                new DialogUtil(mActivity).DialogVoiceShopClose(this);
                break;
            case 2://现在是关闭状态用户设置为开启状态
                voice_shop_button.setText(getString(R.string.jd_shop_msg_off_button));
                switch_btn = 1;
                voice_shop_button.setClickable(false);
                // The address id is resent unchanged, so this save only flips the switch.
                saveshoppingconf(1, mAddressId);
                break;
        }
    }

    public void nextAddr() {
        JDShopAddrFragment jdShopAddrFragment = new JDShopAddrFragment();
        Bundle bundle = new Bundle();
        // setTargetFragment with request code 0 lets the picker deliver its choice back through
        // onActivityResult.
        bundle.putInt("addressId", mAddressId);
        Log.d(TAG, "nextAddr: " + mAddressId);
        jdShopAddrFragment.setArguments(bundle);
        jdShopAddrFragment.setTargetFragment(this, 0);
        // replace plus addToBackStack destroys this fragment's view but keeps the instance, so the
        // cached fields survive and going back rebuilds the view from them.
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.mine_app_info_frame, jdShopAddrFragment, null).addToBackStack(null).commit();
    }

    public void closeShop() {
        voice_shop_button.setText(getString(R.string.jd_shop_msg_on_button));
        switch_btn = 2;
        voice_shop_button.setClickable(false);
        saveshoppingconf(2, mAddressId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.voice_shop_msg, container, false);
        ButterKnife.bind(this, view);
        mXlInfo = UserManager.getInstance().getDisplayAccountInfo(mActivity);
        mActivity.getToolbarTitle().setText(getString(R.string.jd_shop_msg_title));
        // The info panel starts unclickable and is enabled only after an address has been shown.
        voice_shop_user_msg.setClickable(false);
        if (mName != null && mMobilie != null && mFullAddress != null) {
            showAddress(mName, mMobilie, mFullAddress, switch_btn);
            voice_shop_user_msg.setClickable(true);
        } else {
            // Without a network, the empty panel is shown and no request is made.
            if(!NetworkUtil.isNetworkAvailable(mActivity)){
                Toast.makeText(mActivity,getString(R.string.network_instability),Toast.LENGTH_SHORT).show();
                showNullAddress();
            }
            else {
                getShoppingConf();
            }
        }

        return view;
    }

    /**
     * 获取用户信息，判断用户情况
     */
    private void getShoppingConf() {
        // The request wraps a second JSON string: the param bean is serialized into paramJson,
        // then the whole request is serialized again for the body. The method name selects the
        // operation on the shared endpoint.
        jdShopConfRequest = new JDShopConfRequest();
        jdShopConfRequest.setUserId(UserManager.getInstance().getUserId(mActivity));
        jdShopConfRequest.setMethod("jd.smart.open.alpha.config.getshoppingconf");
        JDShopConfRequest.ParamJsonBean paramJsonBean = new JDShopConfRequest.ParamJsonBean();
        paramJsonBean.setClient_ip(NetworkUtils.getIp(getContext()));
        paramJsonBean.setDevice_id(mXlInfo.getMacAddress().toLowerCase());
        paramJsonBean.setVersion("1");
        gson = new Gson();
        String paramJson = gson.toJson(paramJsonBean);
        jdShopConfRequest.setParamJson(paramJson);
        String params = gson.toJson(jdShopConfRequest);
        Log.d(TAG, "getShoppingConf: params" + params);
        retrofitUtil = new RetrofitUtil();
        RequestBody requestBody = retrofitUtil.getRequestBody(params);
        retrofitUtil.getAppUrl("http://api.example:8987/").getShoppingconf(requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The callback may run after the view is gone; this isAdded check guards every
                // later use of views and getString.
                if (!isAdded() || response.body() == null) {
                    return;
                }
                Log.d(TAG, "onResponse: " + Objects.requireNonNull(response.body()).toString());
                // The envelope has a string code and a data field that itself holds JSON text.
                // Code 0 means data should be parsed; code 1 carries an error message in data.
                String code = Objects.requireNonNull(response.body()).get("code").getAsString();
                String data = Objects.requireNonNull(response.body()).get("data").getAsString();
                Log.d(TAG, "onResponse: " + data);
                if (code.equals("0")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // An error_response inside data means the account has not granted access;
                        // it is handled like missing data.
                        if (jsonObject.has("error_response")) {
                            Log.d(TAG, "onResponse: 用户未授权");

                            //弹吐司
                            showNullAddress();
                            Toast.makeText(mActivity, getString(R.string.jd_shop_msg_toast_no_competence), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("jd_smart_open_alpha_config_getshoppingconf_response")) {
                            JDShopMsgResult jdShopMsgResult = gson.fromJson(data, JDShopMsgResult.class);
                            // The value is stored as both current and confirmed, since it came
                            // from the server.
                            switch_btn = jdShopMsgResult.getJdSmartOpenAlphaConfig().getResult().getData().getConfigInfo().getSwitch_btn();
                            mSavedSwitchBtn = switch_btn;
                            JDShopMsgResult.JdSmartOpenAlphaConfig.ResultBean.DataBean.AddressBean addressBean = jdShopMsgResult.getJdSmartOpenAlphaConfig().getResult().getData().getAddress();
                            // With no address set on the server, the address list is fetched
                            // instead so the user can pick one.
                            if (addressBean != null) {
                                mAddressId = jdShopMsgResult.getJdSmartOpenAlphaConfig().getResult().getData().getAddress().getId();
                                mName = addressBean.getName();
                                mMobilie = addressBean.getMobile();
                                mFullAddress = addressBean.getFull_address();
                                Log.d(TAG, "onResponse: " + mAddressId + mName + mMobilie + mFullAddress + switch_btn);
                                showAddress(mName, mMobilie, mFullAddress, switch_btn);
                                voice_shop_user_msg.setClickable(true);
                            } else {
                                getAddrList();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code.equals("1")) {
                    // Either of these messages means the account link is gone: stored account info
                    // is cleared, authorization restarts and the activity closes.
                    if (data.equals("User not found") || data.equals("此用户未关联京东账号。")) {
                        JDAccountUtils.getInstance().clearAccountInfo();
                        AuthAction.authorize();
                        mActivity.finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                showNullAddress();
            }
        });
    }

    /**
     * Fills the info panel and sets the button label from the switch value. The parameter shadows
     * the field, so the caller decides which value is shown.
     */
    private void showAddress(String name, String mobile, String fullAddress, int switch_btn) {
        voice_shop_user_name.setText(name);
        voice_shop_user_mobile.setText(mobile);
        voice_shop_user_full_address.setText(fullAddress);
        switch (switch_btn) {
            case 1:
                voice_shop_button.setText(getString(R.string.jd_shop_msg_off_button));
                break;
            case 2:
                voice_shop_button.setText(getString(R.string.jd_shop_msg_on_button));
                break;
        }
    }

    /**
     * Empty state: hides the info panel, shows the no-info panel, and disables the button with the
     * light disabled background and the on label. The guard matters because network callbacks call
     * this.
     */
    private void showNullAddress() {
        if (mActivity != null && isAdded()) {
            voice_shop_user_msg.setVisibility(View.GONE);
            voice_shop_user_null_msg.setVisibility(View.VISIBLE);
            voice_shop_button.setEnabled(false);
            voice_shop_button.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
            voice_shop_button.setText(getString(R.string.jd_shop_msg_on_button));
        }
    }

    /**
     * switch_btn is restored before the isAdded check, so the field stays right even when the view
     * is gone; the visible state is then redrawn and the button made clickable again.
     */
    private void onSaveFailed() {
        switch_btn = mSavedSwitchBtn;
        if (!isAdded()) {
            return;
        }
        showAddress(mName, mMobilie, mFullAddress, switch_btn);
        voice_shop_button.setClickable(true);
        Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新京东购物信息
     *
     * @param switchBtn 开启关闭状态
     * @param addressId 地址id
     */
    public void saveshoppingconf(final int switchBtn, int addressId) {
        // Same request shape as getShoppingConf, but it sends address_id and switch_btn instead of
        // version.
        jdShopConfRequest = new JDShopConfRequest();
        jdShopConfRequest.setUserId(UserManager.getInstance().getUserId(mActivity));
        jdShopConfRequest.setMethod("jd.smart.open.alpha.config.saveshoppingconf");
        JDShopConfRequest.ParamJsonBean paramJsonBean = new JDShopConfRequest.ParamJsonBean();
        paramJsonBean.setClient_ip(NetworkUtils.getIp(getContext()));
        paramJsonBean.setDevice_id(mXlInfo.getMacAddress().toLowerCase());
        paramJsonBean.setAddress_id(addressId);
        paramJsonBean.setSwitch_btn(switchBtn);
        gson = new Gson();
        String paramJson = gson.toJson(paramJsonBean);
        Log.d(TAG, "saveshoppingconf: " + paramJson);
        jdShopConfRequest.setParamJson(paramJson);
        String params = gson.toJson(jdShopConfRequest);
        retrofitUtil = new RetrofitUtil();
        RequestBody paramBody = retrofitUtil.getRequestBody(params);
        retrofitUtil.getAppUrl("http://api.example:8987/").getShoppingconf(paramBody).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A missing body counts as a failure and rolls back.
                if (response.body() == null) {
                    onSaveFailed();
                    return;
                }
                Log.d(TAG, "onResponse: " + Objects.requireNonNull(response.body()).toString());
                // Success is judged by info being "success", not by code as in the fetch
                // callbacks.
                String info = Objects.requireNonNull(response.body()).get("info").getAsString();
                if (info.equals("success")) {
                    // The confirmed value advances before the isAdded check, so a later rollback
                    // uses it even if the view is gone.
                    mSavedSwitchBtn = switchBtn;
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(mActivity, getString(R.string.jd_home_toast_update_success), Toast.LENGTH_SHORT).show();
                    voice_shop_button.setClickable(true);
                } else {
                    onSaveFailed();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                onSaveFailed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries a choice, and the request code is ignored. The extras address_id
        // (default 0), name, mobilie and full_address replace the cached address, which is then
        // saved with the current switch value.
        switch (resultCode) {
            case Activity.RESULT_OK:
                int addressId = data.getIntExtra("address_id", 0);
                String name = data.getStringExtra("name");
                String mobilie = data.getStringExtra("mobilie");
                String fullAddress = data.getStringExtra("full_address");
                mAddressId = addressId;
                mName = name;
                mMobilie = mobilie;
                mFullAddress = fullAddress;
                // Only fields change here; the panel text comes from them the next time
                // onCreateView draws.
                saveshoppingconf(switch_btn, mAddressId);
                Log.d(TAG, "onActivityResult: " + addressId);
                Log.d(TAG, "onActivityResult: " + name);
                Log.d(TAG, "onActivityResult: " + mobilie);
                Log.d(TAG, "onActivityResult: " + fullAddress);
                break;
            default:
                break;
        }
    }

    /**
     * 当用户没有设置地址时获取地址选择默认地址
     */
    private void getAddrList() {
        // Same request shape with the getAddrs method; it uses a local Gson, unlike the other two
        // calls.
        JDShopConfRequest jdShopAddrRequest = new JDShopConfRequest();
        jdShopAddrRequest.setUserId(UserManager.getInstance().getUserId(mActivity));
        jdShopAddrRequest.setMethod("jd.smart.open.alpha.config.getAddrs");
        JDShopConfRequest.ParamJsonBean paramJsonBean = new JDShopConfRequest.ParamJsonBean();
        paramJsonBean.setClient_ip(NetworkUtils.getIp(getContext()));
        paramJsonBean.setDevice_id(mXlInfo.getMacAddress().toLowerCase());
        paramJsonBean.setVersion("1");
        Gson gson = new Gson();
        String paramJson = gson.toJson(paramJsonBean);
        jdShopAddrRequest.setParamJson(paramJson);
        String params = gson.toJson(jdShopAddrRequest);
        retrofitUtil = new RetrofitUtil();
        RequestBody paramBody = retrofitUtil.getRequestBody(params);
        retrofitUtil.getAppUrl("http://api.example:8987/").getShoppingconf(paramBody).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!isAdded() || response.body() == null) {
                    return;
                }
                Log.d(TAG, "onResponse: " + Objects.requireNonNull(response.body()).toString());
                String code = Objects.requireNonNull(response.body()).get("code").getAsString();
                String data = Objects.requireNonNull(response.body()).get("data").getAsString();
                Log.d(TAG, "onResponse: " + data);
                if (code.equals("0")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only the getAddrs response key is handled; any other payload leaves the
                        // view unchanged.
                        if (jsonObject.has("jd_smart_open_alpha_config_getAddrs_response")) {
                            JDShopAddrResult jdShopAddrResult = gson.fromJson(data, JDShopAddrResult.class);
                            mAddrList = jdShopAddrResult.getAddrs_response().getResult().getData();
                            // A non-null list, even an empty one, shows the chose panel that leads
                            // to the picker, with the button disabled as in showNullAddress.
                            if (mAddrList != null) {
                                voice_shop_user_msg.setVisibility(View.GONE);
                                voice_shop_user_null_msg.setVisibility(View.GONE);
                                voice_shop_user_chose_msg.setVisibility(View.VISIBLE);
                                voice_shop_button.setEnabled(false);
                                voice_shop_button.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
                                voice_shop_button.setText(getString(R.string.jd_shop_msg_on_button));
                            } else {
                                showNullAddress();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (code.equals("1")) {
                    if (data.equals("User not found") || data.equals("此用户未关联京东账号。")) {
                        JDAccountUtils.getInstance().clearAccountInfo();
                        AuthAction.authorize();
                        mActivity.finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                showNullAddress();
            }
        });
    }


}
