/*
 * Shows one page of up to five tone items for the signed-in user, without paging. onCreate binds
 * the views, shows a loading or error placeholder based on connectivity, then runs initData. A
 * successful response replaces the list contents and posts message 10, and the handler then
 * installs the layout manager, divider and a new adapter before showing the content view. A parse
 * error or network failure shows the error view, whose retry action runs initData again.
 */
package com.zentaria.mateapp.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.mall.mallbean.MyToneBean;
import com.zentaria.mateapp.mall.request.MyToneRequest;
import com.zentaria.mateapp.mall.service.InternetErrorHelper;
import com.zentaria.mateapp.mall.service.TonePlayUtils;
import com.zentaria.mateapp.ui.activity.BaseActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyToneActivity extends BaseActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_middle)
    TextView toolbarMiddle;

    @BindView(R.id.my_tone_recycler)
    RecyclerView myToneRecycler;

    /**
     * Filled by initData and handed to each new adapter; it is cleared before parsing each
     * response, so a retry does not duplicate rows.
     */
    private List<MyToneBean.ToneBean> lists = new ArrayList<>();
    private InternetErrorHelper internetErrorHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();          //初始化页面
        initInternetView();  //设置网络错误页面
        setToolBarSearchListener(); //点击返回按钮关闭页面
        initData();
        setCheckAgainListener();
    }

    private void setCheckAgainListener() {
        internetErrorHelper.setOnReloadingListener(new InternetErrorHelper.OnReloadingListener() {
            @Override
            public void onReloading() {
                initData();
            }
        });
    }

    private void initInternetView() {
        internetErrorHelper = new InternetErrorHelper(this, myToneRecycler);
        // Offline shows the error view at once; otherwise the loading view stays until the handler
        // shows the content.
        if (!TonePlayUtils.isNetworkConnected(this)){
            internetErrorHelper.showErrorView();
        }else {
            internetErrorHelper.showLoadingView();
        }
    }

    /**
     * Runs from the handler after every successful load, giving the list a layout manager, a
     * divider and a fresh adapter over lists.
     */
    private void setMyToneRecyclerAdapter() {
        myToneRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));//设置linearlayoutManager布局管理器
        myToneRecycler.addItemDecoration(new CustomDecoration(this, OrientationHelper.VERTICAL, R.drawable.mall_recycler_decoration_divider_love, 0));
        MyToneRecyclerAdapter adapter = new MyToneRecyclerAdapter(getApplicationContext(), lists);
        myToneRecycler.setAdapter(adapter);
    }

    private void setToolBarSearchListener() {
        toolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //初始化页面
    private void initView() {
        toolbarLeft.setImageResource(R.mipmap.icon_search_back);
        toolbarMiddle.setText(getString(R.string.mall_tone));
     }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_tone;
    }

    /**
     * Message 10 means lists holds the parsed response and the adapter can be built.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                setMyToneRecyclerAdapter();
                //关闭进度条
                internetErrorHelper.showContentView();
            }
        }
    };

    private void initData() {
        String uuid = UserManager.getInstance().getUserId(this);
        MyToneRequest msg = new MyToneRequest();
        msg.setUuid(uuid);
        // Always asks for page 1 with a page size of 5, since this screen has no load-more.
        msg.setPage("1");
        msg.setPagesize("5");
        ApiClient.getMallService("http://mall-api.example:8890/MallInterface/").get_tone_list(msg).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("tone");
                    lists.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        MyToneBean.ToneBean data = new MyToneBean.ToneBean();
                        data.setPurchases(jsonObj.getInt("purchases"));
                        data.setPrice(jsonObj.getDouble("price"));
                        // The grade passes through checkGrade, so the bean stores display text
                        // rather than the raw value.
                        data.setGrade(checkGrade(jsonObj.getString("grade")));
                        data.setIcon(jsonObj.getString("icon"));
                        data.setName(jsonObj.getString("name"));
                        data.setCommodityid(jsonObj.getString("commodityid"));
                        data.setIsPurchase(jsonObj.getString("isPurchase"));
                        data.setTone_info(jsonObj.getString("tone_info"));
                        data.setTone_url(jsonObj.getString("tone_url"));
                        lists.add(data);
                    }
                    handler.sendEmptyMessage(10);
                } catch (Exception e) {
                    e.printStackTrace();
                    internetErrorHelper.showErrorView();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                internetErrorHelper.showErrorView();
            }
        });
    }

    /**
     * An empty grade yields the detail_grade text; any other value is substituted into the
     * purchases_grade format, e.g. "4.5" fills that string's placeholder.
     */
    public String checkGrade(String g) {
        if ("".equals(g)) {
            return getString(R.string.detail_grade);
        } else {
            return String.format(getString(R.string.purchases_grade), g);
        }
    }
}
