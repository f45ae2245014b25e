/*
 * Shows one category's app list in a pull-to-refresh RecyclerView, requesting five items per page
 * from DataUtil. requestData reads the "num" and "category" arguments and asks for page 1, while
 * initData, run from onActivityCreated, installs the callback that receives each reply. That
 * callback either reveals the no-data panel or stores the list and, when current is 1, builds a
 * new adapter, otherwise notifying the existing one. The scroll listener, the refresh gesture and
 * the reload button all send the same request with typeNum + 1 and the category, sharing the
 * current page counter.
 */
package com.zentaria.mateapp.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.MyAppBean;
import com.zentaria.mateapp.mall.service.DataUtil;
import com.zentaria.mateapp.mall.service.InternetErrorHelper;
import com.zentaria.mateapp.mall.service.TonePlayUtils;
import com.zentaria.mateapp.ui.adapter.MallMyApplicationAdapter;

import java.util.List;

public class MallMyAppFragment  extends LazyBaseFragment{

  public  static int sLoadState = 1;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private RecyclerViewNoBugLinearLayoutManager manager = null;
  private MallMyApplicationAdapter adapter = null;
  /**
   * Page number sent with requests; refresh and requestData reset it to 1, and the scroll listener
   * increments it before asking for the next page.
   */
  private int current = 1;
  /**
   * Updated on every scroll event so the idle check below can tell whether the last row is on
   * screen.
   */
  private int lastVisibleItem = 0;
  private DataUtil dataUtil = new DataUtil();
  /**
   * Set from the latest non-empty callback; the adapter and the item click handler both read from
   * this reference.
   */
  private List<MyAppBean.CategoryInfor> lists;
  /**
   * Index from the "num" argument; requests send typeNum + 1, so num 0 becomes type 1.
   */
  private int typeNum = 0;
  private String category = null;
  private LinearLayout linearLayout;
  private InternetErrorHelper internetErrorHelper = null;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_application, container,false);
    // Order matters: initView finds the views that the later steps use, and internetErrorHelper
    // must exist before initCheckAgainListener registers on it.
    initView(view);
    initSetInternetView();
    initCheckAgainListener();
    setLayoutSwipeLayoutListener();
    setRecyclerViewLoadMore();
    return view;
  }


  //創建新fragment的方法
  public static MallMyAppFragment newInstance(int num, String category){
    // Values go into the arguments bundle, which Android keeps across fragment re-creation;
    // requestData reads them back by these keys.
    MallMyAppFragment f = new MallMyAppFragment();
        Bundle b = new Bundle();
    b.putInt("num",num);
    b.putString("category",category);
    f.setArguments(b);
    return f;
  }

  private void setRecyclerViewLoadMore(){
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisibleItem = manager.findLastVisibleItemPosition();
      }
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Loads more only when scrolling stops with the last row visible and the list holds at
        // least five items; with five items the last index is 4, so 4 + 1 == 5 requests page
        // current + 1.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == manager.getItemCount() && lists.size() >= 5) {//加载更多数据
          current++;
          dataUtil.getMyAppData(String.valueOf(current), "5", typeNum+1, category);
        }
      }
    });
  }

  private void setLayoutSwipeLayoutListener(){
    swipeRefreshLayout.setColorSchemeColors(Color.RED);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        if (TonePlayUtils.isNetworkConnected(getContext())){
          // Asks for page 1 and resets current so the next callback rebuilds the adapter instead
          // of only notifying it.
          dataUtil.getMyAppData("1", "5", typeNum + 1, category);
          current = 1;
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }else{
          internetErrorHelper.showErrorView();
          // Offline, the gesture is disabled; the data callback re-enables it when a non-empty
          // list arrives.
          swipeRefreshLayout.setEnabled(false);
        }
      }
    });
  }

  private void initCheckAgainListener(){
    internetErrorHelper.setOnReloadingListener(new InternetErrorHelper.OnReloadingListener() {
      @Override
      public void onReloading() {
        dataUtil.getMyAppData("1", "5", typeNum + 1, category);
      }
    });
  }

  private void initSetInternetView(){
    // The helper wraps the recycler view and switches it between loading, error and content
    // states.
    internetErrorHelper = new InternetErrorHelper(getContext(), recyclerView);
    if (TonePlayUtils.isNetworkConnected(getContext())){
      internetErrorHelper.showLoadingView();
    }else {
      internetErrorHelper.showErrorView();
      swipeRefreshLayout.setEnabled(false);
    }
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initData();
  }

  private void initRecyclerAdapter() {
    adapter = new MallMyApplicationAdapter(getContext(), lists);
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    setAdapterItemListener();
  }

  private void setAdapterItemListener(){
    adapter.setOnItenClickListener(new MallMyApplicationAdapter.OnAppItemClickListener() {
      @Override
      public void setOnAppItemClickListner(View view, int position) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // position indexes lists, the same list handed to the adapter, so the app id read belongs
        // to the tapped row.
        intent.putExtra("appid",lists.get(position).getAppid());
        getContext().startActivity(intent);
      }
    });
  }

  public void initData(){
    dataUtil.setDataCallBack(new DataUtil.DataCallBack(){
      @Override
      public void getData( List<MyAppBean.CategoryInfor> list) {
        // An empty reply disables refresh and shows the no-data panel over the content area.
        if (list.size() == 0){
          swipeRefreshLayout.setEnabled(false);
          internetErrorHelper.showContentView();
          linearLayout.setVisibility(View.VISIBLE);
        }else {
          swipeRefreshLayout.setEnabled(true);
          linearLayout.setVisibility(View.INVISIBLE);
          swipeRefreshLayout.setRefreshing(false);
          lists = list;
          refreshData();
        }
      }
    });
  }

  private void refreshData(){
    // current == 1 means a first load or refresh, which needs a fresh adapter on the new list;
    // later pages only notify the existing adapter.
    if (current == 1){
      internetErrorHelper.showContentView();
      initRecyclerAdapter();
    }else {
      adapter.notifyDataSetChanged();
    }
  }

  private void initView(View view) {
    swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.app_swipe_refresh_layout);
    recyclerView = (RecyclerView)view.findViewById(R.id.my_application_recyclerView);
    linearLayout = (LinearLayout)view.findViewById(R.id.my_application_no_data);
    manager = new RecyclerViewNoBugLinearLayoutManager(getContext());
    recyclerView.setLayoutManager(manager);
    recyclerView.addItemDecoration(new CustomDecoration(getContext(), DividerItemDecoration.VERTICAL, R.drawable.mall_recycler_decoration_divider_love, 0));
    // The no-data panel starts hidden and becomes visible only when a callback delivers an empty
    // list.
    linearLayout.setVisibility(View.INVISIBLE);
  }

  @Override
  public void requestData() {
      typeNum = getArguments().getInt("num");
      category = getArguments().getString("category");
      // Reads back the values newInstance stored, then requests the first page of five for type
      // typeNum + 1.
      dataUtil.getMyAppData("1", "5", typeNum+1, category);
      current = 1;
  }

}
