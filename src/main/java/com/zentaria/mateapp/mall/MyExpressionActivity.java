/*
 * Shows the signed-in user's emotion items in a paged vertical list, fetched five per page from
 * the mall service. onCreate binds the views and shows a loading or error placeholder based on
 * connectivity, then requests page 1. Each response appends parsed items to the shared list and
 * posts message 10 to the handler, whose refreshData either builds a new adapter (when current is
 * 1) or notifies the existing one. Pull-to-refresh restarts paging at page 1, and stopping on the
 * last row requests the next page while sLoadState is 1. A failed first page shows the error view,
 * while a failed later page rolls the page counter back.
 */
package com.zentaria.mateapp.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.mall.mallbean.ExpressionBean;
import com.zentaria.mateapp.mall.request.MyExpRequest;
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

public class MyExpressionActivity extends BaseActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_middle)
    TextView toolbarMiddle;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;

    @BindView(R.id.my_exp_recycler)
    RecyclerView myExpRecycler;

    @BindView(R.id.swiftRefreshLayout_expression)
    SwipeRefreshLayout swiftRefreshLayoutExpression;

    private InternetErrorHelper internetErrorHelper = null;

    private LinearLayoutManager manager = null;
    private MyExpRecyclerAdapter adapter = null;

    /**
     * Position of the last visible row, updated on every scroll and compared with the adapter's
     * item count once scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Page number of the latest request; refreshData treats 1 as a fresh load and any higher value
     * as an append to rows already shown.
     */
    private int current = 1;
    /**
     * Backing list shared with the adapter: responses append to it and refresh clears it, so the
     * adapter keeps reading this same instance.
     */
    private List<ExpressionBean.EmotionBean> lists = new ArrayList<>();
    /**
     * Load-more gate where 1 allows another page and 2 is set once a page comes back empty; being
     * static, it outlives an instance and is reset to 1 in onCreate and on refresh.
     */
    public static int sLoadState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();          //初始化页面
        initSetInternetView();  //设置网络错误页面
        setToolBarSearchListener(); //点击事件去搜索页面
        // Reset here because the static value may still be 2 from an earlier instance of this
        // screen that reached the end of its list.
        sLoadState = 1;
        // The first page is requested before any adapter exists; the adapter is only created once
        // the response reaches refreshData.
        getMyExpData(1);
        setCheckAgainListener();
        setSwiftRecyclerListener(); //下拉刷新
        setRecyclerViewLoadMore(); //上拉加载更多

    }

    /**
     * Opens the detail screen for the tapped row with that row's emotionid; the position indexes
     * the same list the adapter displays.
     */
    private void setRecyclerItemListener() {
        adapter.setOnItenClickListener(new MyExpRecyclerAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListner(View view, int position) {
                Intent intent = new Intent(MyExpressionActivity.this, DetailExpressionActivity.class);
                intent.putExtra("emotionid", lists.get(position).getEmotionid());
                startActivity(intent);
            }
        });
    }

    private void setRecyclerViewLoadMore() {
        myExpRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped with the final row visible, e.g. with 10
                // items loaded lastVisibleItem must be 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (lastVisibleItem + 1) == manager.getItemCount()) {
                    if (sLoadState == 1) {
                        // The page number advances before the request is sent, and a request that
                        // fails moves it back.
                        current += 1;
                        getMyExpData(current);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }


        });
    }

    private void setSwiftRecyclerListener() {
        swiftRefreshLayoutExpression.setColorSchemeColors(Color.RED);
        swiftRefreshLayoutExpression.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging restarts: the list is cleared and the adapter notified so stale rows
                // vanish, then page 1 is requested and refreshData builds a new adapter because
                // current is 1.
                current = 1;
                sLoadState = 1;
                lists.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getMyExpData(1);
            }
        });
    }

    private void setCheckAgainListener() {
        internetErrorHelper.setOnReloadingListener(new InternetErrorHelper.OnReloadingListener() {
            @Override
            public void onReloading() {
                // The error view's retry action asks for page 1 again; refreshData then decides
                // from current how to present the result.
                getMyExpData(1);
            }
        });
    }

    private void initSetInternetView() {
        internetErrorHelper = new InternetErrorHelper(this, myExpRecycler);
        // The placeholder is chosen before any request: the error view when offline, otherwise the
        // loading view, which showContentView in refreshData later replaces.
        if (!TonePlayUtils.isNetworkConnected(this)) {
            internetErrorHelper.showErrorView();
        } else {
            internetErrorHelper.showLoadingView();
        }
    }

    private void setToolBarSearchListener() {
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyExpressionActivity.this, MyExpSearchActivity.class);
                startActivity(intent);
            }
        });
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
        toolbarMiddle.setText(getString(R.string.mall_emotion));
        toolbarRight.setBackgroundResource(R.mipmap.mall_search3);
        manager = new LinearLayoutManager(getApplicationContext());
        myExpRecycler.setLayoutManager(manager);//设置linearlayoutManager布局管理器
        myExpRecycler.addItemDecoration(new CustomDecoration(this, OrientationHelper.VERTICAL, R.drawable.mall_recycler_decoration_divider_love, 0));
    }

    private void setRecyclerViewAdapter() {
        // The adapter wraps the shared lists instance, so later appends only need
        // notifyDataSetChanged; the click listener must be attached to each new adapter.
        adapter = new MyExpRecyclerAdapter(getApplicationContext(), lists);
        myExpRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setRecyclerItemListener(); //去详情页面
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_expression;
    }

    /**
     * Message 10 means parsed items are in lists; the handler runs refreshData on the thread that
     * created it, where the views belong.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                //展示结果
                refreshData();
            }
        }

    };

    /**
     * Requests the given page of five items for the current user id; each entry of the response's
     * "emotion" array becomes a bean, with "commodityid" stored as the emotion id.
     */
    public void getMyExpData(final int page) {
        String uuid = UserManager.getInstance().getUserId(this);
        MyExpRequest msg = new MyExpRequest();
        msg.setUuid(uuid);
        msg.setPage(String.valueOf(page));
        msg.setPagesize("5");
        ApiClient.getMallService("http://mall-api.example:8890/MallInterface/").get_expression_list(msg).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("emotion");
                    // An empty array marks the end of the data: sLoadState 2 stops the scroll
                    // listener from requesting more, while refreshData still runs below.
                    if (jsonArray.length() == 0) {
                        sLoadState = 2;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        ExpressionBean.EmotionBean data = new ExpressionBean.EmotionBean();
                        data.setPurchases(jsonObj.getInt("purchases"));
                        data.setPrice(jsonObj.getDouble("price"));
                        data.setGrade(jsonObj.getDouble("grade"));
                        data.setEmotionid(jsonObj.getString("commodityid"));
                        data.setIcon(jsonObj.getString("icon"));
                        data.setName(jsonObj.getString("name"));
                        data.setIsPurchase(jsonObj.getString("isPurchase"));
                        // Only the exact string "true" marks the item as checked; any other value
                        // leaves the bean's default.
                        if (jsonObj.getString("isPurchase").equals("true")) {
                            data.setChecked(true);
                        }
                        lists.add(data);
                    }
                    handler.sendEmptyMessage(10);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a later page the counter moves back only if no newer request has changed it,
                // e.g. page 3 failing while current is 3 sets it to 2, so the next scroll retries
                // page 3.
                if (page > 1) {
                    if (current == page) {
                        current = page - 1;
                    }
                } else {
                    // A failed first page stops the refresh spinner and shows the error view with
                    // its retry action.
                    swiftRefreshLayoutExpression.setRefreshing(false);
                    internetErrorHelper.showErrorView();
                }
            }
        });
    }

    private void refreshData() {

        // current 1 means a first load or refresh: show the content view, install a fresh adapter
        // and stop the spinner; later pages only notify the existing adapter of appended rows.
        if (current == 1) {
            internetErrorHelper.showContentView();
            setRecyclerViewAdapter();
            swiftRefreshLayoutExpression.setRefreshing(false);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
