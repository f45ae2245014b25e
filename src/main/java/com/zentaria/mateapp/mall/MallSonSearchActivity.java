/*
 * Drives a search screen with two tabs, a query field and a SearchFrameLayout that switches among
 * hot/history, live suggestion, result and no-data views. Every request goes through one DataUtil,
 * and each search path registers a new search-result callback right after sending its request.
 * checked holds the selected tab as 1 or 2 and is sent as the search type, while typing sends type
 * "0" for suggestions. A broadcast with action "mmp" and a "text" extra runs a full search, and
 * InternetErrorHelper wraps the frame layout to show loading, error or content.
 */
package com.zentaria.mateapp.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.SearchBean;
import com.zentaria.mateapp.mall.service.DataUtil;
import com.zentaria.mateapp.mall.service.InternetErrorHelper;
import com.zentaria.mateapp.mall.service.TonePlayUtils;
import com.zentaria.mateapp.ui.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.List;

public class MallSonSearchActivity extends BaseActivity {
    @BindView(R.id.mall_toolbar_return)
    ImageView mallToolbarReturn;
    @BindView(R.id.mall_toolbar_edit)
    EditText mallToolbarEdit;
    @BindView(R.id.mall_toolbar_delete)
    ImageView mallToolbarDelete;
    @BindView(R.id.mall_toolbar_search)
    TextView mallToolbarSearch;
    @BindView(R.id.mall_tab_layout)
    TabLayout mallTabLayout;
    @BindView(R.id.search_frame_layout)
    SearchFrameLayout searchFrameLayout;

    /**
     * One DataUtil serves hot/history, live suggestion and result requests; each path sets its own
     * callback on it.
     */
    private  DataUtil dataUtil = new DataUtil();
    private InternetErrorHelper internetErrorHelper = null;
    private boolean clickSearch = false;
    private MySearchingBroadcastReceiver receiver;
    /**
     * Selected tab as a type number: 1 for the first tab, 2 for the second; it starts at 1 to
     * match the tab selected at start.
     */
    private int checked = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_son_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The helper wraps searchFrameLayout, so ButterKnife.bind must run first or that field
        // would still be null.
        internetErrorHelper = new InternetErrorHelper(this,searchFrameLayout);
        setTabLayout();
        setTabLayoutListener();
        setEditTextListener();
        setSearchTextViewListener();
        setSearchImageViewClick();
        // Loads hot/history for type "1", matching the initial value of checked.
        getHotAndHistoryData("1");
        clickHotAndHisSearch();
        setmallToolbarDeleteListener();
        initBroast();
        setInternetRLoadingData();
    }

    private void setInternetRLoadingData(){
        internetErrorHelper.setOnReloadingListener(new InternetErrorHelper.OnReloadingListener() {
            @Override
            public void onReloading() {
                // Reload repeats the hot/history request for the currently selected tab.
                getHotAndHistoryData(String.valueOf(checked));
            }
        });
    }

    private void initBroast() {
        receiver = new MySearchingBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach MySearchingBroadcastReceiver.
        intentFilter.addAction("mmp");
        registerAppReceiver(receiver, intentFilter);
    }

    private void setmallToolbarDeleteListener(){
        mallToolbarDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mallToolbarEdit.setText("");
            }
        });
    }

    private void clickHotAndHisSearch(){
        searchFrameLayout.setSearchHotAndHis(new SearchFrameLayout.ISearchHotHis() {
            @Override
            public void sendSearch(String text) {
                // Setting the text fires the TextWatcher, so a tapped hot or history entry starts
                // a suggestion search; the selection puts the cursor at the end, e.g. index 3 for
                // a three-letter entry.
                mallToolbarEdit.setText(text);
                mallToolbarEdit.setSelection(text.length());
            }
        });
    }

    private void setInternetViewListener(){
        // Only chooses which state the helper shows; the caller still sends its request either
        // way.
        if (!TonePlayUtils.isNetworkConnected(MallSonSearchActivity.this)){
            internetErrorHelper.showErrorView();
        }else{
            internetErrorHelper.showLoadingView();
        }
    }

    public void getHotAndHistoryData(String type){
        setInternetViewListener();
        dataUtil.getHotAndHistoryData(String.valueOf(type),"");
        // The new callback switches the helper to content, then hands both lists to the frame
        // layout.
        dataUtil.setHotAndHostoryCallBack(new DataUtil.HotAndHistoryCallBack() {
            @Override
            public void getData(List<String> history, List<String> hot) {
                internetErrorHelper.showContentView();
                searchFrameLayout.showHistoryView(history,hot);
            }
        });
    }

    private void setSearchImageViewClick(){
        mallToolbarReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen and dismisses the soft keyboard opened for the search field.
                finish();
                hintKbOne();
            }
        });
    }


    private void setTabLayoutListener(){
        mallTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Offline, selecting a tab only shows a toast and checked keeps the previous tab.
                if (!TonePlayUtils.isNetworkConnected(MallSonSearchActivity.this)){
                    Toast.makeText(MallSonSearchActivity.this,getString(R.string.network_instability),Toast.LENGTH_SHORT).show();
                }else{
                    // Tab position 0 or 1 becomes type 1 or 2.
                    checked = tab.getPosition() + 1;
                    // With a query present, the search reruns under the new tab's type; with an
                    // empty field the tab's hot/history list is loaded instead.
                    if (mallToolbarEdit.getText().toString().length() != 0){
                            searchFrameLayout.hideAllView();
                            // Arguments are an empty string, the current time in milliseconds as
                            // text, the query, the tab type, then "1" and "10".
                            dataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()), mallToolbarEdit.getText().toString(), String.valueOf(tab.getPosition() + 1), "1", "10");
                            dataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                                @Override
                                public void getSearchData(List<SearchBean> list) {
                                    if (list.size() == 0){
                                        internetErrorHelper.showContentView();
                                        searchFrameLayout.showNoDataView(mallToolbarEdit.getText().toString());
                                    }else{
                                        internetErrorHelper.showContentView();
                                        searchFrameLayout.showResultView(list,checked);
                                    }
                                }
                            });
                    }else{
                        getHotAndHistoryData(String.valueOf(tab.getPosition() + 1));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void setSearchTextViewListener(){
        mallToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same network check as tab selection; offline taps only show a toast.
                if (!TonePlayUtils.isNetworkConnected(MallSonSearchActivity.this)){
                    Toast.makeText(MallSonSearchActivity.this,getString(R.string.network_instability),Toast.LENGTH_SHORT).show();
                }else{
                    // An empty field shows a prompt toast instead of searching.
                    if (mallToolbarEdit.getText().toString().length() != 0){
                        clickSearch = true;
                        dataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()),
                                mallToolbarEdit.getText().toString(), String.valueOf(checked), "1", "10");
                        dataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                            @Override
                            public void getSearchData(List<SearchBean> list) {
                                if (list.size() == 0){
                                    searchFrameLayout.showNoDataView(mallToolbarEdit.getText().toString());
                                }else{
                                    internetErrorHelper.showContentView();
                                    searchFrameLayout.showResultView(list,checked);
                                }
                            }
                        });
                    }else{
                        Toast.makeText(getApplicationContext(),getString(R.string.search_input_text),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void setEditTextListener() {
        mallToolbarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides the clear button and returns the frame to its history view; the
                // else branch below also reloads hot/history for the tab.
                if (charSequence.length() == 0){
                    mallToolbarDelete.setVisibility(ImageView.INVISIBLE);
                    searchFrameLayout.showHistoryView();
                }
                if (charSequence.length() != 0){
                    mallToolbarDelete.setVisibility(ImageView.VISIBLE);
                    // Live suggestions use type "0" rather than checked, so they are not tied to
                    // the selected tab.
                    dataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()),
                            charSequence.toString(), "0", "1", "10");
                    dataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                        @Override
                        public void getSearchData(List<SearchBean> list) {
                            if (list.size() == 0){
                                // The field is re-read when the reply arrives: if it was cleared
                                // meanwhile, history is shown instead of a no-data message.
                                if (mallToolbarEdit.getText().length() != 0){
                                    searchFrameLayout.showNoDataView(mallToolbarEdit.getText().toString());
                                }else{
                                    searchFrameLayout.showHistoryView();
                                }
                            }else{
                                internetErrorHelper.showContentView();
                                searchFrameLayout.showSearchingView(list);
                            }
                        }
                    });
                }else{
                    // Reloads hot/history for the selected tab once the field becomes empty.
                    getHotAndHistoryData(String.valueOf(String.valueOf(checked)));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private void setTabLayout() {
        // Fixed mode with fill gravity spreads the two tabs evenly across the width.
        mallTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mallTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Black text for unselected tabs, red for the selected one.
        mallTabLayout.setTabTextColors(Color.BLACK, Color.RED);
        TabLayout.Tab tab = mallTabLayout.newTab().setText(getString(R.string.mall_app));
        mallTabLayout.addTab(tab);
        TabLayout.Tab tab2 = mallTabLayout.newTab().setText(getString(R.string.mall_emotion));
        mallTabLayout.addTab(tab2);
        mallTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#F74051"));
        // Posting runs setIndicator on a later UI pass, after the tabs added above are in place.
        mallTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mallTabLayout, 60, 60);
            }
        });
    }


    //隐藏键盘
    private void hintKbOne() {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window token comes from the search field, so the keyboard opened for it is the one
        // hidden.
        if (imm.isActive())
            //如果开启
            imm.hideSoftInputFromWindow(mallToolbarEdit.getWindowToken(), 0);
    }

    /**
     * Reaches TabLayout's private mTabStrip field by reflection, so it depends on the support
     * TabLayout having a field of that name, then gives each tab view equal weight with side
     * margins, narrowing the space each tab and its indicator occupy.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display density; at density 2.0, 60 dip becomes
        // 120 px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly between tabs before the margins shrink
            // each share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * Runs a full result search for the broadcast's "text" extra under the current tab type,
     * hiding the frame's other views first.
     */
    public class MySearchingBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            final String result = intent.getStringExtra("text");
            searchFrameLayout.hideAllView();
            dataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()),
                    result, String.valueOf(checked), "1", "10");
            dataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                @Override
                public void getSearchData(List<SearchBean> list) {
                    // The query captured from the intent labels the no-data view, since the edit
                    // field may hold different text.
                    if (list.size() == 0) {
                        internetErrorHelper.showContentView();
                        searchFrameLayout.showNoDataView(result);
                    } else {
                        internetErrorHelper.showContentView();
                        searchFrameLayout.showResultView(list,checked);
                    }
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver set up in initBroast when the activity is destroyed.
        unregisterReceiver(receiver);
    }
}
