/*
 * Shows details of one skill and an on/off switch whose state is kept in step with a server. The
 * view is filled from the "JD_switch" cache entry, then, when the network is up, two Retrofit
 * calls run: getIotState reads the remote switch state and getSkillDetails loads the name, icon
 * and example phrases for showSkillDetails. Turning the switch on posts the new state through
 * setIotState, while turning it off opens a DialogUtil dialog that is given this fragment. The
 * isFirst flag, shared by all methods, marks the next switch change as one to absorb, so changes
 * made by code send no request.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.JDShopConfRequest;
import com.zentaria.mateapp.bean.http.response.JDHomeStateResponse;
import com.zentaria.mateapp.bean.http.response.JDShopSkillResult;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.model.cache.ACache;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JDHomeFragment extends BaseFragment<MineAppInfoActivity> {

    private static final String TAG = "JDHomeFragment";
    @BindView(R.id.jd_home_app_name)
    TextView jd_home_app_name;
    @BindView(R.id.jd_home_app_source)
    TextView jd_home_app_source;
    @BindView(R.id.jd_home_app_switch)
    Switch jd_home_app_switch;
    @BindView(R.id.jd_home_app_image)
    ImageView jd_home_app_image;
    @BindView(R.id.jd_home_app_wakeup_words)
    TextView jd_home_app_wakeup_words;
    @BindView(R.id.jd_home_example_list)
    ListView jd_home_example_list;
    /**
     * Holds "JD_switch" as the text "true" or "false"; it is written when the server reports or
     * confirms a state and read only when the view is created.
     */
    private ACache mCache;
    private String skill_name;
    private String skill_example;
    private String skill_icon_big;
    /**
     * Replaced by a new instance on every request.
     */
    private RetrofitUtil retrofitUtil;
    /**
     * Assigned in getSkillDetails and read in that request's callback to map the reply.
     */
    private Gson gson;
    /**
     * When true, the listener swallows the next switch change and clears the flag, so a setChecked
     * done by code starts no request.
     */
    private boolean isFirst = true;

    /**
     * Filled in onCreateView and put into every request; it stays empty until then.
     */
    private String mUserId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jd_home, container, false);
        mActivity.getToolbarTitle().setText(getString(R.string.jd_home_title));
        // Read before getIotState and getSkillDetails run, because both build their requests from
        // it.
        mUserId = UserManager.getInstance().getUserId(mActivity);
        ButterKnife.bind(this, view);
        mCache = ACache.get(mActivity);

        //从缓存里面取switch的状态
        if (mCache.getAsString("JD_switch") != null) {
            String JD_switch = mCache.getAsString("JD_switch");
            jd_home_app_switch.setChecked(Boolean.parseBoolean(JD_switch));
        }

        // Offline, only a toast is shown; the switch keeps its cached value and isFirst stays
        // true.
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            // Both calls run at once and their replies can arrive in either order.
            getIotState();
            getSkillDetails();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts again with the change from the server reply absorbed rather than
        // sent back.
        isFirst = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Branches are checked in order: network first, then the isFirst flag, then the new
        // position.
        jd_home_app_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();

                } else if (isFirst) {
                    isFirst = false;
                } else if (buttonView.isChecked()) {
                    Log.d(TAG, "onCheckedChanged: start");
                    setIotState(true);
                } else {
                    Log.d(TAG, "onCheckedChanged: close");
                    // the next switch change is ignored
                    isFirst = true;
                    //弹出dialog
                    DialogUtil dialogUtil = new DialogUtil(mActivity);
                    dialogUtil.DialogCloseJDHome(JDHomeFragment.this);
                }
            }
        });
    }

    private void getIotState() {
        retrofitUtil = new RetrofitUtil();
        String url = "http://api.service.example:8987/JDSmart/IOTState/";
        // The user id plus "/" is appended to the base URL as the path for the state query.
        Call<ResponseBody> responseBodyCall = retrofitUtil.getAppUrl(url).getState(mUserId + "/");
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                //获取数据
                try {
                    // A null body makes requireNonNull throw, and the catch below treats it like a
                    // bad reply.
                    String s = Objects.requireNonNull(response.body()).string();
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    String data = String.valueOf(jsonObject.getString("data"));

                    Log.i(TAG, "onResponse: code = " + code);
                    Log.i(TAG, "onResponse: info = " + info);
                    // Only the exact text "true" turns the switch on; every other value counts as
                    // off.
                    if (data.equals("true")) {
                        mCache.put("JD_switch", "true");
                        // isFirst is still true here, so if this changes the switch the listener
                        // absorbs it instead of posting the state back.
                        jd_home_app_switch.setChecked(true);
                    } else {
                        mCache.put("JD_switch", "false");
                        jd_home_app_switch.setChecked(false);
                    }
                    Log.d(TAG, "onResponse: " + s);
                    // Cleared even when the switch did not change, so the next toggle counts as a
                    // user change.
                    isFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a failed parse the switch is still made live, keeping the position it
                    // had.
                    isFirst = false;
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                isFirst = false;
                // getString needs an attached fragment, so the toast is skipped once the fragment
                // is gone.
                if (isAdded()) {
                    Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the wanted state, then confirms it or rolls the switch back, depending on the reply.
     */
    public void setIotState(Boolean state) {
        // Clears the flag that the turn-off branch left set, so a rollback by revertSwitch behaves
        // as expected.
        isFirst = false;
        JDHomeStateResponse jdHomeStateResponse = new JDHomeStateResponse();
        jdHomeStateResponse.setUserId(mUserId);
        jdHomeStateResponse.setState(state);
        Gson gson = new Gson();
        String param = gson.toJson(jdHomeStateResponse);
        retrofitUtil = new RetrofitUtil();
        String url = "http://api.service.example:8987/";
        Call<ResponseBody> qmateInfoCall = retrofitUtil.getAppUrl(url).setState(retrofitUtil.getRequestBody(param));
        qmateInfoCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d(TAG, "onResponse:修改之后的返回状态");
                try {
                    String result = Objects.requireNonNull(response.body()).string();
                    Log.d(TAG, "onResponse: " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    String data = String.valueOf(jsonObject.getString("data"));
                    // Only code "0" with info "success" counts as success, and only then is the
                    // cache updated; every other outcome rolls the switch back.
                    if (code.equals("0")) {
                        if (info.equals("success")) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.jd_home_toast_update_success),
                                    Toast.LENGTH_SHORT).show();
                            mCache.put("JD_switch", String.valueOf(state));
                        } else {
                            Toast.makeText(mActivity, mActivity.getString(R.string.jd_home_toast_update_fail),
                                    Toast.LENGTH_SHORT).show();
                            revertSwitch(state);
                        }
                    } else if (code.equals("1")) {
                        // With either of these two data messages, the stored account info is
                        // cleared, authorization starts again and the activity is closed.
                        if (data.equals("User not found") || data.equals("此用户未关联京东账号。")) {
                            JDAccountUtils.getInstance().clearAccountInfo();
                            AuthAction.authorize();
                            mActivity.finish();
                        } else {
                            revertSwitch(state);
                        }
                    } else {
                        revertSwitch(state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    revertSwitch(state);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, mActivity.getString(R.string.jd_home_toast_update_fail),
                        Toast.LENGTH_SHORT).show();
                revertSwitch(state);
            }
        });
    }

    /**
     * Moves the switch back only if it still shows the requested state; for example, state true
     * with the switch on sets it off.
     */
    private void revertSwitch(boolean state) {
        if (jd_home_app_switch.isChecked() == state) {
            // The flag is raised around setChecked so the listener swallows this change and no new
            // request is sent.
            isFirst = true;
            jd_home_app_switch.setChecked(!state);
            isFirst = false;
        }
    }

    /**
     * Sets the switch on without a request; if the switch really flips while isFirst is true, the
     * listener absorbs it, and clearing the flag afterwards covers the case where it was already
     * on.
     */
    public void setOpeanSwitch() {
        jd_home_app_switch.setChecked(true);
        isFirst = false;
    }

    /**
     * Requests the skill's details and passes name, icon and example phrases to showSkillDetails.
     */
    private void getSkillDetails() {
        JDShopConfRequest jdConfRequest = new JDShopConfRequest();
        String method = "jd.smart.open.alpha.skill.getSkillDetails";
        jdConfRequest.setUserId(mUserId);
        jdConfRequest.setMethod(method);
        JDShopConfRequest.ParamJsonBean paramJsonBean = new JDShopConfRequest.ParamJsonBean();
        paramJsonBean.setAlpha_skill_id("2");
        gson = new Gson();
        // The parameters are serialized first and stored as a string in the outer request, so the
        // body carries JSON inside a JSON string.
        String param = gson.toJson(paramJsonBean);
        jdConfRequest.setParamJson(param);
        String content = gson.toJson(jdConfRequest);
        retrofitUtil = new RetrofitUtil();
        RequestBody requestBody = retrofitUtil.getRequestBody(content);
        String url = "http://api.service.example:8987/";
        Call<JsonObject> responseBodyCall = retrofitUtil.getAppUrl(url).getShoppingconf(requestBody);
        responseBodyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Retrofit leaves the body null for an unsuccessful reply, and then nothing is
                // shown.
                if (response.body() == null) {
                    return;
                }
                // Both code and data are read as strings; data holds further JSON text that is
                // parsed below.
                String deviceObj = Objects.requireNonNull(response.body()).get("code").getAsString();
                String s = Objects.requireNonNull(response.body()).get("data").getAsString();
                Log.d("JD", "onResponse: " + s);

                if (deviceObj.equals("0")) {
                    try {
                        JSONObject data =
                                new JSONObject(s);
                        // Only a reply carrying this wrapper key is mapped; otherwise the view
                        // stays empty.
                        if (data.has("jd_smart_open_alpha_skill_getSkillDetails_response")) {
                            JDShopSkillResult result =
                                    gson.fromJson(s, JDShopSkillResult.class);
                            skill_name =
                                    result.getJdSmartOpenAlphaSkillGetSkill().getResult().getData().getSkill_name();
                            skill_example =
                                    result.getJdSmartOpenAlphaSkillGetSkill().getResult().getData().getSkill_example();
                            // The phrases come as one string split on "/", so "a/b/c" gives three
                            // list rows.
                            String[] split = skill_example.split("/");
                            skill_icon_big =
                                    result.getJdSmartOpenAlphaSkillGetSkill().getResult().getData().getSkill_icon_big();
                            showSkillDetails(skill_name, skill_icon_big, split);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (deviceObj.equals("1")) {
                    // Code "1" with either message resets the account as in setIotState; other
                    // failures are ignored.
                    if (s.equals("User not found") || s.equals("此用户未关联京东账号。")) {
                        JDAccountUtils.getInstance().clearAccountInfo();
                        AuthAction.authorize();
                        mActivity.finish();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (isAdded()) {
                    Toast.makeText(mActivity, getString(R.string.jd_home_toast_update_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //显示技能
    private void showSkillDetails(String skill_name, String skill_icon_big, String[] skill_example) {
        // The reply can arrive after the fragment has left, when getString and the view fields
        // can't be used.
        if (mActivity != null) {
            if (isAdded()) {
                jd_home_app_name.setText(skill_name);
                jd_home_app_source.setText(getString(R.string.jd_home_source));
                // Glide is tied to this fragment, so the image load follows its lifecycle.
                Glide.with(this).load(skill_icon_big).into(jd_home_app_image);
                jd_home_app_wakeup_words.setText(getString(R.string.jd_home_wakeup_words));
                // Each example phrase is one row, shown in the text view of the item layout.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity,
                        R.layout.fragment_jd_shop_example_item, R.id.jd_shop_example_text, skill_example);
                jd_home_example_list.setAdapter(arrayAdapter);
            }
        }


    }


}
