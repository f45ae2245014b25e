/*
 * Shows a paged list of user reviews (AssessBean) for one app id, choosing one of three loaders by
 * typeTag, so the host must call setAppId and setTypeTag before the view is created. onCreateView
 * finds the views, attaches a scroll listener and requests page "1". Each loader asks DataUtil for
 * a page and registers a callback. On the first page that callback either shows the empty hint or
 * stores the list and builds the adapter. Scrolling idle onto the last item advances current and
 * calls the same loader again, and the listener, loaders and refreshData all read current to tell
 * the first page from later ones.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.CustomDecoration;
import com.zentaria.mateapp.mall.RecyclerViewNoBugLinearLayoutManager;
import com.zentaria.mateapp.mall.mallbean.AssessBean;
import com.zentaria.mateapp.mall.service.DataUtil;
import com.zentaria.mateapp.mall.service.InternetErrorHelper;
import com.zentaria.mateapp.mall.service.TonePlayUtils;
import com.zentaria.mateapp.ui.adapter.AssessFragmentAdapter;

import java.util.List;

public class UserAssessFragment extends Fragment {
    private static final String TAG = "UserAssessFragment";
    private RecyclerView mRecycler;                         //页面主要Recycler
    private LinearLayout linearLayout;                      //没有数据的提示图片
    private FrameLayout frameLayout;                        //存放网络错误和加载页面的框架
    private List<AssessBean> lists = null;                  //定义数据源
    private DataUtil dataUtil = new DataUtil();             //网络请求工具类
    public static int sLoadState = 1;                       //加载状态，2 表示没有更多数据
    private String appId;                                   //当前App Id
    private InternetErrorHelper internetErrorHelper = null; //处理网络异常部分工具类
    /**
     * 1 selects application reviews, 2 Expression reviews and 3 Tone reviews; any other value
     * loads nothing, since both switches lack a default.
     */
    private int typeTag;                                    //该页面需要的标记
    private RecyclerViewNoBugLinearLayoutManager manager = null;
    private AssessFragmentAdapter adapter = null;
    /**
     * Starts at 1 and is only ever increased; while it is 1 the callbacks treat a result as a
     * fresh load that replaces lists.
     */
    private int current = 1;                                //用于分页，记录当前页码
    private int lastVisibleItem = 0;                        //最后一个可见子项的位置

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to container; initView must run before the listener and the
        // first request, because both use mRecycler, manager and internetErrorHelper created
        // there.
        View view = inflater.inflate(R.layout.fragment_assess_layout, container, false);
        //初始化布局
        initView(view);
        //滑动回调
        setRecyclerScrollLoadMore();
        //获取请求数据，传入标记
        getChoseFromWhere();

        return view;
    }

    /**
     * (设置Recycler滑动时回调，此方法是用于加载更多数据的回调，简单易用。
     * 属于监听滑动的，若不喜欢，可用自己喜欢的方法实现加载更多即可）
     */
    private void setRecyclerScrollLoadMore() {
        //添加滑动监听
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads more only when scrolling has stopped on the final item, e.g. 5 items with
            // lastVisibleItem 4 gives 4 + 1 == 5.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 如果滑动到了底部，滑动监听状态为静止，自动加载下一页的数据，并重新勾兑数据，同时适配器去    发刷新信号，刷新UI
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == manager.getItemCount()) {

                    // Advanced before the request so the callback sees a value above 1 and takes
                    // its refreshData branch instead of replacing lists.
                    current = current + 1;
                    // The page goes out as text, so page 2 is sent as "2"; an unknown typeTag
                    // still advances current without a request.
                    switch (typeTag) {
                        case 1:
                            initDataApplication(String.valueOf(current));
                            break;
                        case 2:
                            initDataExpression(String.valueOf(current));
                            break;
                        case 3:
                            initDataTone(String.valueOf(current));
                            break;
                    }

                }
            }

            // Recorded on every scroll event so the idle check uses the latest last-visible
            // position.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滑动更新最后item
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    //根据网络判断是正常加载还是网络错误视图显示
    private void setInternetView() {
        // Offline shows the error view; otherwise the loading view stays until a callback calls
        // showContentView.
        if (!TonePlayUtils.isNetworkConnected(getContext())) {
            internetErrorHelper.showErrorView();
        } else {
            internetErrorHelper.showLoadingView();
        }
    }

    /**
     * 应用评论部分数据的加载
     */
    private void initDataApplication(final String current) {
        //如果此时数据是空的，那么界面加载为空界面，
        if (lists == null) {
            // lists stays null until a non-empty first page arrives, so the loading or error view
            // is shown only while nothing has been displayed yet.
            setInternetView();
        }
        //联网拿提交的应用评论数据
        dataUtil.getDetailUserAssess(appId, current, "5");
        //解析出来的数据给应用显示
        dataUtil.setDetailUserAssess(new DataUtil.DetailUserCallBack() {
            // The callback reads the field UserAssessFragment.this.current, not the current
            // parameter that shadows it inside this method.
            @Override
            public void getData(List<AssessBean> list) {
                if (UserAssessFragment.this.current == 1) {
                    // An empty first page reveals the no-data layout and hides the recycler;
                    // showContentView removes the loading view either way.
                    if (list.size() == 0) {
                        internetErrorHelper.showContentView();
                        linearLayout.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.INVISIBLE);
                    } else {
                        //只解析服务器没返回错误数据的数据，否则不解析
                        internetErrorHelper.showContentView();
                        mRecycler.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.INVISIBLE);
                        // This list object becomes the adapter's data source in initAdapter.
                        lists = list;
                        initAdapter();
                    }
                } else {
                    // For later pages refreshData only calls notifyDataSetChanged on the existing
                    // adapter.
                    refreshData();
                }
            }
        });
    }

    /**
     * Expression 评论部分数据的加载
     */
    private void initDataExpression(final String current) {
        //如果此时数据是空的，那么界面加载为空界面此时数据是空的，那么界面加载为空界面
        if (lists == null) {
            setInternetView();
        }
        //联网拿提交的Expression评论数据
        dataUtil.getMyExpUserAssess(appId, current, "3");
        //解析出来的数据给应用显示
        dataUtil.setMyExpAssessCallback(new DataUtil.MyExpAssessCallBack() {
            @Override
            public void getData(List<AssessBean> list) {
                // Same first-page rule as initDataApplication, with lists set before the views
                // switch over.
                if (UserAssessFragment.this.current == 1) {
                    if (list.size() == 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        internetErrorHelper.showContentView();
                        mRecycler.setVisibility(View.INVISIBLE);
                    } else {
                        lists = list;
                        mRecycler.setVisibility(View.VISIBLE);
                        internetErrorHelper.showContentView();
                        linearLayout.setVisibility(View.INVISIBLE);
                        initAdapter();
                    }
                } else {
                    refreshData();
                }
            }
        });

    }

    /**
     * Tone 评论部分数据的加载
     */
    private void initDataTone(final String current) {
        //如果此时数据是空的，那么界面加载为空界面此时数据是空的，那么界面加载为空界面
        if (lists == null) {
            // Results for Tone arrive through the same setMyExpAssessCallback registration that
            // initDataExpression uses.
            setInternetView();
        }
        //联网拿提交的Tone评论数据
        dataUtil.getToneUserAssessData(appId, current, "5");
        //解析出来的数据给应用显示
        dataUtil.setMyExpAssessCallback(new DataUtil.MyExpAssessCallBack() {
            @Override
            public void getData(List<AssessBean> list) {
                if (UserAssessFragment.this.current == 1) {
                    if (list.size() == 0) {
                        internetErrorHelper.showContentView();
                        linearLayout.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.INVISIBLE);
                    } else {
                        //只解析服务器没返回错误数据的数据，否则不解析
                        internetErrorHelper.showContentView();
                        mRecycler.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.INVISIBLE);
                        lists = list;
                        // Here current is 1, so refreshData takes its initAdapter branch and
                        // builds the adapter over lists.
                        refreshData();
                    }
                } else {
                    refreshData();
                }
            }
        });
    }

    //第一页重新创建适配器，之后的页只通知刷新
    private void refreshData() {
        // Later pages need adapter to exist already, which holds only after a non-empty first page
        // built it.
        if (current == 1) {
            internetErrorHelper.showContentView();
            initAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //初始化了适配器
    private void initAdapter() {
        //把请求到的数据放进去，然后通知适配器更新
        adapter = new AssessFragmentAdapter(getContext(), lists);
        // A new adapter on each first-page load replaces any earlier one on the recycler.
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //初始化控件
    private void initView(View view) {
        mRecycler = (RecyclerView) view.findViewById(R.id.assess_recycler);
        linearLayout = (LinearLayout) view.findViewById(R.id.module_fragment_app_detail_linear);
        frameLayout = (FrameLayout) view.findViewById(R.id.module_fragment_app_detail_frame);

        // The helper draws its loading and error views inside frameLayout and is used by
        // setInternetView and every callback.
        internetErrorHelper = new InternetErrorHelper(getContext(), frameLayout);
        //初始化显示设置
        mRecycler.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.INVISIBLE);
        //Recycler管理器
        manager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        // Kept in a field because the scroll listener queries it for positions and the item count.
        mRecycler.setLayoutManager(manager);

        //给RecyclerView设置间距
        mRecycler.addItemDecoration(new CustomDecoration(
                getContext(), 1, R.drawable.mall_recycler_decoration_divider_love, 0));

    }

    /**
     * Every request sends appId, so it has to be set before onCreateView runs.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    //接收评论数据的类型标记
    public void setTypeTag(int typeTag) {
        this.typeTag = typeTag;
    }

    /**
     * Only forwards to the superclass; visibility changes trigger no loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    //判断是哪个页面的哪种评论数据
    private void getChoseFromWhere() {
        // Each branch asks for page "1", matching the initial value of current.
        switch (this.typeTag) {
            case 1:                         //应用评论
                initDataApplication("1");
                break;
            case 2:
                initDataExpression(("1"));  //表情评论
                break;
            case 3:                         //应用Tone评论
                initDataTone("1");
                break;
        }
    }
}
