/*
 * Shows the user's application list. Three fixed entries go in first, and entries returned by a
 * server request are then appended to the same list the adapter displays. onCreate fills the fixed
 * entries before it creates the adapter, and it starts the request only after the adapter is
 * attached, because the response callback notifies that adapter. A tapped row goes through
 * relationMatch, which reads a stored access token. Without a token, the first two positions show
 * a dialog. Otherwise the detail screen opens with the position and app id as extras.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MineAppBean;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.response.MineAppResult;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.ui.adapter.MineAppAdapter;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineApplicationActivity extends BaseActivity {

    private static final String TAG = MineApplicationActivity.class.getSimpleName();
    private RetrofitUtil retrofitUtil;
    private MineAppAdapter adapter;
    /**
     * Rows shown by the list: the three fixed entries at indices 0 to 2, then server entries in
     * response order. It is passed to the adapter constructor and appended to later, so the
     * adapter must be notified after appending.
     */
    private List<MineAppBean> mineAppBeanList;
    /**
     * Read once in onCreate and sent as the "userid" field of the request body.
     */
    private String userId;
    /**
     * 我的应用数据源
     */
    private List<MineAppResult.ApplicationBean> mAppBeanList;
    /**
     * Filled by ButterKnife.bind in onCreate, so it must not be used before that call.
     */
    @BindView(R.id.app_recycler_view)
    RecyclerView app_recycler_view;


    @Override
    protected int getLayoutId() {
        return R.layout.mine_application;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        retrofitUtil = new RetrofitUtil();
        userId = UserManager.getInstance().getUserId(this);
        // Both lists must exist before initApplication fills the first one and before the adapter
        // receives it.
        mineAppBeanList = new ArrayList<>();
        mAppBeanList = new ArrayList<>();
        initApplication();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        app_recycler_view.setLayoutManager(layoutManager);
        adapter = new MineAppAdapter(mineAppBeanList, this);
        adapter.setOnItemClickListener(new MineAppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String appId) {
                relationMatch(position, appId);
            }
        });
        app_recycler_view.setAdapter(adapter);
        // Started only after setAdapter, because the response callback calls notifyDataSetChanged
        // on the adapter field.
        getApp();
        getToolbarTitle().setText("我的应用");
    }


    /**
     * Opens the detail activity with the row position under "position" and the app id under
     * "appid". For the fixed rows the app id is empty.
     */
    public void viewClick(int position, String appId) {
        Intent intent = new Intent(this, MineAppInfoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("appid", appId);
        startActivity(intent);
    }

    /**
     * Positions 0 and 1 are the first two fixed entries, and only they get the dialog. Position 2
     * and every server row open the detail screen, just as viewClick does.
     */
    public void viewClickDialog(int position, String appId) {
        if (position == 0 || position == 1) {
            DialogUtil dialogUtil = new DialogUtil(this);
            dialogUtil.DialogRelationJD();
        } else {
            Intent intent = new Intent(this, MineAppInfoActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("appid", appId);
            startActivity(intent);
        }
    }

    /**
     * Order matters because click handling goes by index: entries 0 and 1 take the dialog branch.
     * Each fixed entry has an empty app id, an icon address, a name and a source label.
     */
    private void initApplication() {
        MineAppBean jdGoods = new MineAppBean("", "https://img30.360buyimg.com/smart/jfs/t14995/315/2061932288/95015/41340b31/5a66f5f4N648bc962.png", "京东购物", "来自于京东alpha服务");
        mineAppBeanList.add(jdGoods);

        MineAppBean jdHome = new MineAppBean("", "https://img30.360buyimg.com/smart/jfs/t19252/289/1945427835/26680/fb2dec3b/5addd086N1f6541b0.png", "京东家居控制", "来自于京东alpha服务");
        mineAppBeanList.add(jdHome);

        MineAppBean meiTuan = new MineAppBean("", "http://203.0.113.10:8514/group1/M00/01/C8/Ci59JFqmKA6AQTZiAABB8PYPAOQ799.png", "美团外卖", "晓乐预载应用");
        mineAppBeanList.add(meiTuan);
    }

    /**
     * A missing or empty token shows the dialog or details through viewClickDialog and then clears
     * the stored account info. For example, tapping position 1 shows the dialog and tapping
     * position 2 opens details. A non-empty token opens the detail screen for every position.
     */
    private void relationMatch(int position, String appId) {
        String accessToken = (String) SpUtils.getFromLocal(this, ApiConstants.ACCESS_TOKEN, "access_token", "");
        if (TextUtils.isEmpty(accessToken)) {
            viewClickDialog(position, appId);
            JDAccountUtils.getInstance().clearAccountInfo();
        } else {
            viewClick(position, appId);
        }
    }

    /**
     * 从服务器获取用户的应用列表
     */
    private void getApp() {
        // With no network, a toast shows and no request is made, so the list keeps only the fixed
        // entries.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!networkAvailable) {
            Toast.makeText(this, this.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request body is a JSON object holding only the user id under "userid", turned into
        // text by String.valueOf, which calls toString.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            String toJson = String.valueOf(jsonObject);
            retrofitUtil.getAppUrl("http://app-server.example:8890/AppInterface/")
                    .getMineApp(retrofitUtil.getRequestBody(toJson)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    String result = null;
                    try {
                        // requireNonNull turns an empty body into an exception that the catch
                        // below handles with the failure toast. A parse error or a null parsed
                        // result takes the same path.
                        result = Objects.requireNonNull(response.body()).string();
                        Log.d(TAG, "onResponse: " + result);
                        Gson gson = new Gson();
                        MineAppResult mineAppResult = gson.fromJson(result, MineAppResult.class);
                        //返回结果为数组类型
                        mAppBeanList = mineAppResult.getApplication();
                        if (mAppBeanList != null) {
                            for (int i = 0; i < mAppBeanList.size(); i++) {
                                MineAppBean mineAppBean = new MineAppBean();
                                mineAppBean.setAppId(mAppBeanList.get(i).getAppid());
                                mineAppBean.setAppImageId(mAppBeanList.get(i).getIcon());
                                mineAppBean.setAppName(mAppBeanList.get(i).getName());
                                mineAppBean.setAppSource(mAppBeanList.get(i).getSource());
                                mineAppBeanList.add(mineAppBean);
                                // Called inside the loop, so the view refreshes after each
                                // appended entry.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MineApplicationActivity.this, getString(R.string.mine_application_get_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // Transport-level failure: only the toast shows, and the list keeps what it
                    // already held.
                    Toast.makeText(MineApplicationActivity.this, getString(R.string.mine_application_get_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Reached when building the request body fails, in which case no request is sent.
            e.printStackTrace();
        }
    }
}
