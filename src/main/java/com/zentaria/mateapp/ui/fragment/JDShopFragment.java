/*
 * Shows the details of one shopping skill and lets the user open a follow-up configuration screen.
 * When the view is created, the fragment binds its views and sets the toolbar title. If the
 * network is available, it posts a request for skill details and handles the reply asynchronously.
 * A code "0" reply is parsed a second time, from a JSON string, into the name, icon and example
 * list shown on screen. A code "1" reply with one of two account messages clears the stored
 * account, restarts authorization and closes the activity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.JDShopConfRequest;
import com.zentaria.mateapp.bean.http.response.JDShopSkillResult;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Objects;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JDShopFragment extends BaseFragment<MineAppInfoActivity> {
    @BindView(R.id.jd_shop_app_name)
    TextView jd_shop_app_name;
    @BindView(R.id.jd_shop_app_source)
    TextView jd_shop_app_source;
    @BindView(R.id.jd_shop_app_image)
    ImageView jd_shop_app_image;
    @BindView(R.id.jd_shop_app_wakeup_words)
    TextView jd_shop_app_wakeup_words;
    @BindView(R.id.jd_shop_example_list)
    ListView jd_shop_example_list;
    @BindView(R.id.jd_shop_button)
    Button jd_shop_button;
    /**
     * The three skill fields are written only in the response callback and are not read anywhere
     * else in this class.
     */
    private String skill_name;
    private String skill_example;
    private String skill_icon_big;
    /**
     * Created in getSkillDetails before the call is enqueued, so it is already set when the
     * callback uses it for parsing.
     */
    private Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_jd_shop,container,false);
        ButterKnife.bind(this,view);
        mActivity.getToolbarTitle().setText(getString(R.string.jd_shop_title));
        // Without a network only a toast is shown, no request is sent and there is no retry, so
        // the views keep their layout defaults.
        if(!NetworkUtil.isNetworkAvailable(mActivity)){
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }else{
            getSkillDetails();
        }
        return view;
    }

    @OnClick(R.id.jd_shop_button)
    void config(){
        // The replacement is added to the back stack, so Back returns to this fragment.
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_app_info_frame,new JDShopMsgFragment(),null)
                .addToBackStack(null).commit();
    }

    /**
     * 获取京东音箱购物信息
     */
    private void getSkillDetails(){
        JDShopConfRequest jdShopConfRequest = new JDShopConfRequest();
        jdShopConfRequest.setUserId(UserManager.getInstance().getUserId(mActivity));
        JDShopConfRequest.ParamJsonBean paramJsonBean = new JDShopConfRequest.ParamJsonBean();
        // The skill id is always the fixed string "1".
        paramJsonBean.setAlpha_skill_id("1");
        String method = "jd.smart.open.alpha.skill.getSkillDetails";
        jdShopConfRequest.setMethod(method);
        gson = new Gson();
        // The parameters are serialized to a JSON string and stored in one field of the outer
        // request, so that string is embedded again inside the outer JSON.
        jdShopConfRequest.setParamJson(gson.toJson(paramJsonBean));
        String param = gson.toJson(jdShopConfRequest);
        RetrofitUtil util = new RetrofitUtil();
        RequestBody requestBody = util.getRequestBody(param);
        // On Android, Retrofit delivers these callbacks on the main thread, which lets them touch
        // views directly.
        util.getAppUrl("http://api.example:8987/").getShoppingconf(requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A missing body, as with a non-2xx reply, goes through onFailure, so the user
                // sees the same toast as for a network error.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String code = Objects.requireNonNull(response.body()).get("code").getAsString();
                // Here "data" is a string that holds JSON, so it must be parsed again below.
                String result = Objects.requireNonNull(response.body()).get("data").getAsString();
                Log.d("JD", "onResponse: "+result);
                // Only codes "0" and "1" are handled, and any other code is ignored without
                // feedback.
                if (code.equals("0")) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // If this key is absent, nothing is displayed.
                        if(object.has("jd_smart_open_alpha_skill_getSkillDetails_response")){
                            JDShopSkillResult shopSkillResult = gson.fromJson(result,JDShopSkillResult.class);
                            skill_name = shopSkillResult.getJdSmartOpenAlphaSkillGetSkill().getResult().getData().getSkill_name();
                            skill_example = shopSkillResult.getJdSmartOpenAlphaSkillGetSkill().getResult().getData().getSkill_example();
                            // For example, "a/b/c" gives three list rows, and text with no slash
                            // gives one row.
                            String[] skill_examples = skill_example.split("/");
                            skill_icon_big = shopSkillResult.getJdSmartOpenAlphaSkillGetSkill().getResult().getData().getSkill_icon_big();
                            showSkillDetails(skill_name,skill_icon_big,skill_examples);
                        }
                    } catch (JSONException e) {
                        // Malformed data is only logged, and the screen stays unfilled.
                        e.printStackTrace();
                    }
                }else if(code.equals("1")){
                    // Only these two exact messages start re-authorization, and any other code-1
                    // message is ignored.
                    if(result.equals("User not found")||result.equals("此用户未关联京东账号。")){
                        JDAccountUtils.getInstance().clearAccountInfo();
                        AuthAction.authorize();
                        mActivity.finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // The reply can arrive after the fragment is detached, and getString on a detached
                // fragment throws IllegalStateException.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(mActivity, getString(R.string.jd_home_toast_update_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 展示购物信息
     * @param skill_name    音箱购物的skill_name
     * @param skill_icon_big    音箱购物图标路径
     * @param skill_example 音箱例句
     */
    private void showSkillDetails(String skill_name,String skill_icon_big,String[] skill_example){
        // The same detach check applies here, because this runs from the asynchronous callback.
        if(mActivity != null && isAdded()){
            jd_shop_app_name.setText(skill_name);
            jd_shop_app_source.setText(getString(R.string.jd_home_source));
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(skill_icon_big).into(jd_shop_app_image);
            jd_shop_app_wakeup_words.setText(getString(R.string.jd_shop_wakeup_words));
            // Each example string becomes one row: the item layout is inflated and the text is set
            // on its jd_shop_example_text view.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, R.layout.fragment_jd_shop_example_item,R.id.jd_shop_example_text,skill_example);
            jd_shop_example_list.setAdapter(arrayAdapter);
        }

    }
}
