/*
 * Lists the user's saved delivery addresses from the server and returns the tapped one to the
 * fragment that opened this one. onCreateView reads the account info, whose MAC address goes into
 * the request, and the preselected "addressId" argument, then calls getAddrs when the network is
 * up. The reply is mapped into a DataBean list and shown through JDShopAddrAdapter. A tap hands
 * id, name, mobile and full address to the target fragment's onActivityResult and pops this
 * fragment off the back stack.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.JDShopConfRequest;
import com.zentaria.mateapp.bean.http.response.JDShopAddrResult;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.iot.uitls.NetworkUtils;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.ui.adapter.JDShopAddrAdapter;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JDShopAddrFragment extends BaseFragment<MineAppInfoActivity> {
    private static final String TAG = "JDShopAddrFragment";
    /**
     * Must be loaded before getAddrs, which lower-cases its MAC address for the device id.
     */
    private AccountInfoTable mXlInfo = null;
    @BindView(R.id.voice_shop_addr_recycler_view)
    RecyclerView addr_recycler_view;
    private List<JDShopAddrResult.GetAddrsResponseBean.ResultBean.DataBean> mAddrList;
    /**
     * The address id passed in as "addressId"; it stays 0 when no arguments are given or the key
     * is missing.
     */
    private int chooseId;
    /**
     * address_id, name, mobilie and full_address hold the last tapped address until it is sent
     * back.
     */
    private int address_id;
    private String name;
    private String mobilie;
    private String full_address;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_shop_addr, container, false);
        ButterKnife.bind(this, view);
        mXlInfo = UserManager.getInstance().getDisplayAccountInfo(mActivity);
        // Reads the preselected id before the adapter that uses it is built.
        getMsgId();
        mActivity.getToolbarTitle().setText(getString(R.string.jd_shop_address_title));
        // Starts empty so the field is set even when the request is never sent.
        mAddrList = new ArrayList<>();
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }else {
            getAddrs();
        }
        return view;
    }

    private void getAddrs() {
        String userId = UserManager.getInstance().getUserId(mActivity);
        JDShopConfRequest jdConfRequest = new JDShopConfRequest();
        String method = "jd.smart.open.alpha.config.getAddrs";
        jdConfRequest.setUserId(userId);
        jdConfRequest.setMethod(method);
        JDShopConfRequest.ParamJsonBean paramJsonBean = new JDShopConfRequest.ParamJsonBean();
        // The request carries the client IP, the lower-cased MAC as device id and the fixed
        // version "1".
        paramJsonBean.setClient_ip(NetworkUtils.getIp(getContext()));
        paramJsonBean.setDevice_id(mXlInfo.getMacAddress().toLowerCase());
        paramJsonBean.setVersion("1");
        Gson gson = new Gson();
        String param = gson.toJson(paramJsonBean);
        // As in the other requests, the parameters are nested as a JSON string inside the outer
        // JSON.
        jdConfRequest.setParamJson(param);
        String content = gson.toJson(jdConfRequest);
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        RequestBody requestBody = retrofitUtil.getRequestBody(content);
        String url = "http://api.service.example:8987/";
        Call<JsonObject> responseBodyCall = retrofitUtil.getAppUrl(url).getShoppingconf(requestBody);
        responseBodyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A null body, as for an unsuccessful reply, leaves the list empty without a
                // message.
                if (response.body() == null) {
                    return;
                }
                Log.d(TAG, "onResponse: " + Objects.requireNonNull(response.body()).toString());
                String deviceObj = Objects.requireNonNull(response.body()).get("code").getAsString();
                String s = Objects.requireNonNull(response.body()).get("data").getAsString();
                Log.d(TAG, "onResponse: " + s);

                if (deviceObj.equals("0")) {
                    try {
                        JSONObject data =
                                new JSONObject(s);
                        // Only a reply carrying this wrapper key is mapped into JDShopAddrResult.
                        if (data.has("jd_smart_open_alpha_config_getAddrs_response")) {
                            JDShopAddrResult result =
                                    gson.fromJson(s, JDShopAddrResult.class);
                            mAddrList = result.getAddrs_response().getResult().getData();
                            // With no data list the recycler view gets no adapter and stays empty.
                            if (mAddrList != null) {
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                                addr_recycler_view.setLayoutManager(linearLayoutManager);
                                // chooseId is handed to the adapter so it can mark the address
                                // that was selected before.
                                JDShopAddrAdapter addrAdapter = new JDShopAddrAdapter(mAddrList, chooseId);
                                addrAdapter.setOnItemClickListener(new JDShopAddrAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int pos,
                                            JDShopAddrResult.GetAddrsResponseBean.ResultBean.DataBean data) {
                                        Log.d(TAG, "onItemClick: " + pos);
                                        // Shows the check icon on the tapped row before the result
                                        // is sent and the fragment is closed.
                                        ImageView item_icon_check = view.findViewById(R.id.voice_shop_addr_item_icon);
                                        item_icon_check.setVisibility(View.VISIBLE);
                                        address_id = data.getId();
                                        name = data.getName();
                                        mobilie = data.getMobile();
                                        full_address = data.getFull_address();
                                        sendAddrResult(Activity.RESULT_OK, address_id, name, mobilie, full_address);
                                    }
                                });
                                addr_recycler_view.setAdapter(addrAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (deviceObj.equals("1")) {
                    // Code "1" with either message clears the account, starts authorization again
                    // and closes the activity.
                    if (s.equals("User not found") || s.equals("此用户未关联京东账号。")) {
                        JDAccountUtils.getInstance().clearAccountInfo();
                        AuthAction.authorize();
                        mActivity.finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getMsgId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            chooseId = bundle.getInt("addressId");
            Log.d(TAG, "getMsgId: " + chooseId);
        }
    }

    /**
     * Delivers the picked address straight to the target fragment's onActivityResult under its
     * request code, then leaves this screen.
     */
    private void sendAddrResult(int resultCode, int id, String name, String mobilie, String address) {
        // Without a target fragment nothing is sent and the fragment stays open.
        if ((getTargetFragment() == null)){
            Log.d(TAG, "sendAddrResult: return");
            return;
        }
        Intent intent = new Intent();
        Log.d(TAG, "sendAddrResult: " + id + name + mobilie + address);
        // The receiver must read these exact keys, including "mobilie" as spelled.
        intent.putExtra("address_id", id);
        intent.putExtra("name", name);
        intent.putExtra("mobilie", mobilie);
        intent.putExtra("full_address", address);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
        // Popping after delivery returns the user to the fragment that got the result.
        mActivity.getSupportFragmentManager().popBackStack();
    }


}
