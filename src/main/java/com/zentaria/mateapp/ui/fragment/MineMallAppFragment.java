/*
 * Shows one app the user owns from the mall, lets them switch it on or off, update it and open a
 * comment screen. onCreateView binds the views, restores the last known switch state from ACache
 * and starts getAppId, whose response fills the fields, sets the switch, layouts and comment
 * button, then calls showAppInfo. setAppSwitch and setAppUpdate send change requests; setAppUpdate
 * reloads through getAppId when it succeeds. The isFirst flag is shared by every path that touches
 * the switch: while it is true, the next checked-change event is swallowed, so changes the code
 * makes itself send no request.
 */
package com.zentaria.mateapp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.response.MineAppInfoResult;
import com.zentaria.mateapp.model.cache.ACache;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type argument makes mActivity a MineAppInfoActivity, so it can supply the toolbar title and
 * host the CommentFragment in its frame.
 */
public class MineMallAppFragment extends BaseFragment<MineAppInfoActivity> {

    private static final String TAG = MineMallAppFragment.class.getSimpleName();

    @BindView(R.id.mine_mall_app_comment)
    Button comment_button;

    @BindView(R.id.mine_mall_app_switch)
    Switch switch_button;

    @BindView(R.id.mine_mall_app_old_layout)
    LinearLayout old_layout;

    @BindView(R.id.mine_mall_app_new_layout)
    LinearLayout new_layout;

    @BindView(R.id.mine_mall_app_update)
    TextView mine_mall_app_update;

    @BindView(R.id.mine_mall_app_image)
    ImageView mine_mall_app_image;

    @BindView(R.id.mine_mall_app_name)
    TextView mine_mall_app_name;

    @BindView(R.id.mine_mall_app_developer)
    TextView mine_mall_app_developer;

    @BindView(R.id.mine_mall_app_date)
    TextView mine_mall_app_date;

    @BindView(R.id.mine_mall_app_example)
    ListView mine_mall_app_example;

    @BindView(R.id.mine_mall_app_detail)
    TextView mine_mall_app_detail;

    /**
     * Keeps the switch state per app under two keys: the app id maps to itself as a presence
     * marker, and the id written twice maps to "true" or "false"; for id "42" the keys are "42"
     * and "4242".
     */
    private ACache mAcache;

    private RetrofitUtil retrofitUtil;

    private String userId;
    private String mAppId;
    /**
     * These fields are copied from the app_detail object of the info response and stay null or 0
     * until the first response arrives.
     */
    private String mDate;
    private String mPosttime;
    private String mAppSwitch;
    private String mIcon;
    private int mIsComment;
    private String mVersion;
    private String mAppDetail;
    private String mPrice;
    private String mGrade;
    private String mName;
    private String mNewVersion;
    private String mDeveloper;
    private String mCategory;
    private String mExampleList;
    private int mIsNeedUpdate;

    /**
     * While true, the switch listener only clears this flag and sends nothing, so the first check
     * change after it is set is treated as made by code, not by the user.
     */
    private boolean isFirst = true;

    /**
     * Copies the loaded app fields into the arguments and swaps CommentFragment into the host
     * frame; the back stack entry makes Back return here, which recreates this view and reloads
     * the info.
     */
    @OnClick(R.id.mine_mall_app_comment)
    void Comment(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("appid", mAppId);
        bundle.putSerializable("icon", mIcon);
        bundle.putSerializable("name", mName);
        bundle.putSerializable("grade", mGrade);
        bundle.putSerializable("price", mPrice);
        bundle.putSerializable("category", mCategory);
        bundle.putSerializable("developer", mDeveloper);
        bundle.putSerializable("posttime", mPosttime);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(bundle);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mine_app_info_frame,fragment,null)
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.mine_mall_app_update)
    void updateDialog(){
        // mNewVersion is only set by a successful info response, so taps made before it arrives do
        // nothing.
        if(mNewVersion != null){
            new DialogUtil(mActivity).DialogUpdateMineMallApp(this, mNewVersion);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_mall_app, container, false);
        ButterKnife.bind(this, view);
        mActivity.getToolbarTitle().setText(getString(R.string.mine_mall_app_title));
        // This must follow ButterKnife.bind, because setting a click listener makes a view
        // clickable again; the button stays disabled until a response reports that the user has
        // not yet commented.
        comment_button.setClickable(false);

        retrofitUtil = new RetrofitUtil();
        mAcache = ACache.get(mActivity);
        userId = UserManager.getInstance().getUserId(mActivity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mAppId = (String) arguments.getSerializable("appid");
            Log.d(TAG, "getAppId: " + mAppId);
            // the cached switch state is stored under the app id written twice
            if (mAcache.getAsString(mAppId) != null) {
                Boolean aBoolean = Boolean.valueOf(mAcache.getAsString(mAppId + mAppId));
                switch_button.setChecked(aBoolean);
            }
            getAppId();
        }

        // Checking turns the app on with app_switch 0; unchecking sets isFirst again and opens a
        // confirm dialog, so a later setOpeanSwitch that checks it back is swallowed rather than
        // sent.
        switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    if (buttonView.isChecked()) {
                        Log.d(TAG, "onCheckedChanged: open");
                        setAppSwitch(0);
                    } else {
                        Log.d(TAG, "onCheckedChanged: dialog close");
                        isFirst = true;
                        new DialogUtil(mActivity).DialogCloseMineApplication(MineMallAppFragment.this);
                    }
                }
            }
        });


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is rebuilt after returning from the back stack, the first switch change
        // again counts as one made by the code.
        isFirst = true;
    }


    /**
     * Loads the app's info for this user and id and updates the UI and the cache from it; with no
     * network it only shows a toast, and nothing on screen changes.
     */
    private void getAppId() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", userId);
                jsonObject.put("appid", mAppId);
                String request = String.valueOf(jsonObject);
                retrofitUtil.getAppUrl("http://mall.example:8890/AppInterface/")
                        .getMineAppInfo(retrofitUtil.getRequestBody(request)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            // Any failure in this block, such as a null body, a missing app_detail
                            // or a null switch value, falls to the catch below, which clears
                            // isFirst and shows the network toast.
                            String result = Objects.requireNonNull(response.body()).string();
                            Log.d(TAG, "onResponse: " + result);

                            //将获取的结果通过Gson把结果取出
                            Gson gson = new Gson();
                            MineAppInfoResult mineAppInfoResult = gson.fromJson(result, MineAppInfoResult.class);
                            mDate = mineAppInfoResult.getApp_detail().getDate();
                            mPosttime = mineAppInfoResult.getApp_detail().getPosttime();
                            mAppSwitch = mineAppInfoResult.getApp_detail().getApp_switch();
                            mIcon = mineAppInfoResult.getApp_detail().getIcon();
                            mIsComment = mineAppInfoResult.getApp_detail().getIscomment();
                            mVersion = mineAppInfoResult.getApp_detail().getVersion();
                            // An empty version string is stored as "0".
                            if(mVersion.equals("")) mVersion = "0";
                            mAppDetail = mineAppInfoResult.getApp_detail().getApp_detail();
                            mPrice = mineAppInfoResult.getApp_detail().getPrice();
                            mGrade = mineAppInfoResult.getApp_detail().getGrade();
                            mName = mineAppInfoResult.getApp_detail().getName();
                            mNewVersion = mineAppInfoResult.getApp_detail().getNewversion();
                            mDeveloper = mineAppInfoResult.getApp_detail().getDeveloper();
                            mCategory = mineAppInfoResult.getApp_detail().getCategory();
                            mExampleList = mineAppInfoResult.getApp_detail().getVoice_command_example();


                            if(mAppSwitch.equals("0")){
                                // isFirst is set before setChecked so that, if the state changes,
                                // the listener swallows that change instead of sending it back to
                                // the server.
                                isFirst = true;
                                switch_button.setChecked(true);
                                mAcache.put(mAppId, mAppId);
                                mAcache.put(mAppId + mAppId, "true");
                            }else {
                                isFirst = true;
                                switch_button.setChecked(false);
                                mAcache.put(mAppId, mAppId);
                                mAcache.put(mAppId + mAppId, "false");
                            }

                            mIsNeedUpdate = mineAppInfoResult.getApp_detail().getIsNeedUpdate();
                            if(mIsNeedUpdate > 0){
                                new_layout.setVisibility(View.VISIBLE);
                                old_layout.setVisibility(View.GONE);
                            }else {
                                new_layout.setVisibility(View.GONE);
                                old_layout.setVisibility(View.VISIBLE);
                            }

                            // Cleared again here in case setChecked changed nothing and the
                            // listener never consumed the flag.
                            isFirst = false;
                            // A value of 0 means no comment has been written, so only then does
                            // the button become clickable; any other value keeps the disabled look
                            // and the non-clickable state set in onCreateView.
                            if(mIsComment == 0){
                                comment_button.setBackgroundResource(R.drawable.bg_btn_stroke_light_blue);
                                comment_button.setTextColor(Color.parseColor("#4F81B9"));
                                comment_button.setText(getString(R.string.mine_mall_app_no_comment));
                                comment_button.setClickable(true);
                            }else {
                                comment_button.setBackgroundResource(R.drawable.bg_btn_disable_light_blue);
                                comment_button.setTextColor(Color.parseColor("#FFFFFF"));
                                comment_button.setText(getString(R.string.mine_mall_app_comment));
                            }
                            showAppInfo(mIcon, mName, mDeveloper, mDate, mExampleList, mAppDetail);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isFirst = false;
                            Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        isFirst = false;
                        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback may arrive after the fragment has left its activity, where getString and
     * Glide.with(this) would fail, so everything is skipped unless it is still added.
     */
    private void showAppInfo(String mIcon, String mName, String mDeveloper, String mDate, String mExampleList, String mDetailList) {
        if (mActivity != null && isAdded()) {

            Glide.with(this).load(mIcon).into(mine_mall_app_image);
            String name = getString(R.string.mine_mall_app_name_text) + mName;
            String developer = getString(R.string.mine_mall_app_developer_text) + "'" + mDeveloper + "'";
            String date = getString(R.string.mine_mall_app_date_text) + mDate;

            mine_mall_app_name.setText(name);
            mine_mall_app_developer.setText(developer);
            mine_mall_app_date.setText(date);

            // The examples come as one comma-separated string, so "a,b" shows two rows; an empty
            // string gives a single empty row.
            String[] split = mExampleList.split(",");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.fragment_jd_shop_example_item, R.id.jd_shop_example_text, split);
            mine_mall_app_example.setAdapter(adapter);

            mine_mall_app_detail.setText(mDetailList);
        }
    }

    /**
     * Checks the switch again without sending a request; the listener sees the isFirst value left
     * by the off branch and swallows the change.
     */
    public void setOpeanSwitch() {
        switch_button.setChecked(true);
        isFirst = false;
    }

    /**
     * Sends the new switch state, 0 for on, and the cache is written only when the reply's info
     * field is "success", so a failed request leaves the cached state as it was.
     */
    public void setAppSwitch(int changeNum) {
        // Cleared first so that switch changes made while the request is running reach the
        // listener as user changes.
        isFirst = false;
        if (mAppId != null) {
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userid", userId);
                    jsonObject.put("appid", mAppId);
                    jsonObject.put("app_switch", changeNum);
                    String request = String.valueOf(jsonObject);
                    retrofitUtil.getAppUrl("http://mall.example:8890/AppInterface/")
                            .setMineAppSwitch(retrofitUtil.getRequestBody(request)).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                String result = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse: " + result);

                                JSONObject jsonObject = new JSONObject(result);
                                String info = jsonObject.getString("info");
                                if (info.equals("success")) {
                                    Toast.makeText(mActivity, getString(R.string.jd_home_toast_update_success), Toast.LENGTH_SHORT).show();
                                    // app_switch 0 means the app is switched on
                                    if (changeNum == 0) {
                                        mAcache.put(mAppId, mAppId);
                                        mAcache.put(mAppId + mAppId, "true");
                                    } else {
                                        mAcache.put(mAppId, mAppId);
                                        mAcache.put(mAppId + mAppId, "false");
                                    }
                                } else {
                                    Toast.makeText(mActivity, getString(R.string.jd_home_toast_update_fail), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Toast.makeText(mActivity, getString(R.string.jd_home_toast_update_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server to move this app to mNewVersion; both ids must be loaded first, otherwise
     * nothing is sent.
     */
    public void setAppUpdate() {
        if (mAppId != null && mNewVersion != null) {
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userid", userId);
                    jsonObject.put("appid", mAppId);
                    jsonObject.put("version", mNewVersion);
                    String request = String.valueOf(jsonObject);
                    retrofitUtil.getAppUrl("http://mall.example:8890/AppInterface/")
                            .setMineAppUpdate(retrofitUtil.getRequestBody(request)).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                String result = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse: " + result);

                                JSONObject jsonObject = new JSONObject(result);
                                String info = jsonObject.getString("code");
                                // A code of "0" counts as success, and the info is then fetched
                                // again so the layouts, switch and version reflect the update.
                                if (info.equals("0")) {
                                    getAppId();
                                } else {
                                    Toast.makeText(mActivity, getString(R.string.mine_mall_app_toast_update), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Toast.makeText(mActivity, getString(R.string.mine_mall_app_toast_update), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
