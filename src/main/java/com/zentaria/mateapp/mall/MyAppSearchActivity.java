/*
 * Runs the app search screen: a toolbar with back, text field, clear and search controls above a
 * MyAppFrameLayout that shows history, suggestions, results or a no-data message. onCreate binds
 * the views, wires every listener, asks DataUtil for history and hot terms, and registers a
 * receiver for "APP_SEARCHING". Typing sends suggestion requests on the shared dataUtil. The
 * search button and a picked suggestion, which comes back here as a broadcast, both ask for full
 * results and show them in the result list. InternetErrorHelper wraps the frame layout and
 * switches it between error, loading and content states around these requests.
 */
package com.zentaria.mateapp.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.List;

public class MyAppSearchActivity extends BaseActivity {
    @BindView(R.id.mall_toolbar_return)
    ImageView mallToolbarReturn;
    @BindView(R.id.mall_toolbar_edit)
    EditText mallToolbarEdit;
    @BindView(R.id.mall_toolbar_delete)
    ImageView mallToolbarDelete;
    @BindView(R.id.mall_toolbar_search)
    TextView mallToolbarSearch;
    @BindView(R.id.my_app_frame_layout)
    MyAppFrameLayout myAppFrameLayout;
    private MyAppSearchingBroadcastReceiver appSearchingBroadcastReceiver;
    /**
     * Shared by the history request, the typing suggestions and the broadcast receiver; the search
     * button uses its own instance instead.
     */
    private DataUtil dataUtil = new DataUtil();
    private InternetErrorHelper internetErrorHelper = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_app_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run first, because every setup step below reads the bound view fields.
        ButterKnife.bind(this);
        // Created after binding because it needs the bound frame layout.
        internetErrorHelper = new InternetErrorHelper(MyAppSearchActivity.this, myAppFrameLayout);
        setEditTextListener();
        setMyAppLeftListener();
        setMyAppRightListener();
        getHotAndHistoryData();
        // The label click listener is set after the history request, but labels can only be
        // clicked after onCreate returns, so the listener is always in place first.
        setHisAndHotSearch();
        setMallToolbarDeleteListener();
        initBroast();
    }

    /**
     * Inner and non-static so it can use this activity's frame layout, helper and shared dataUtil;
     * it turns a suggestion picked in MyAppFrameLayout into a full search.
     */
    public class MyAppSearchingBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String text = intent.getStringExtra("app_text");
            // Hides every panel so the old suggestion list disappears while the request is
            // pending.
            myAppFrameLayout.hideAllView();
            // The second argument is the current time in milliseconds as text, and the query is
            // the text carried by the broadcast, not the field's current content.
            dataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()), text, "1", "1", "10");
            dataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                @Override
                public void getSearchData(List<SearchBean> searchResult) {
                    // No network check or loading view comes first on this path. Empty results
                    // show the no-data panel quoting the picked text; otherwise the result list is
                    // shown.
                    if (searchResult.size() == 0) {
                        //显示无数据界面
                        internetErrorHelper.showContentView();
                        myAppFrameLayout.showNoDataView(text);
                    } else {
                        internetErrorHelper.showContentView();
                        //显示结果列表界面
                        myAppFrameLayout.showResultView(searchResult);

                    }
                }
            });
        }


    }

    private void initBroast() {
        appSearchingBroadcastReceiver = new MyAppSearchingBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Filters on the same action string that MyAppFrameLayout sends for a picked suggestion.
        intentFilter.addAction("APP_SEARCHING");
        registerAppReceiver(appSearchingBroadcastReceiver, intentFilter);
    }

    private void setMallToolbarDeleteListener() {
        mallToolbarDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires onTextChanged with length 0, which shows the history
                // panel and hides this button.
                mallToolbarEdit.setText("");
            }
        });

    }

    private void setHisAndHotSearch() {
        myAppFrameLayout.setAppSearchRessult(new MyAppFrameLayout.IAppSearchResult() {
            @Override
            public void sentString(String result) {
                // Setting the text triggers the text watcher, so a suggestion request follows; the
                // cursor is then placed at the end, for example at 3 for tea.
                mallToolbarEdit.setText(result);
                mallToolbarEdit.setSelection(result.length());
            }
        });
    }

    private void setInterNetViewListener() {
        // With no connection the error view is shown; otherwise the loading view stays up until a
        // callback calls showContentView.
        if (!TonePlayUtils.isNetworkConnected(MyAppSearchActivity.this)) {
            internetErrorHelper.showErrorView();
        } else {
            internetErrorHelper.showLoadingView();
        }
    }

    private void getHotAndHistoryData() {
        setInterNetViewListener();
        dataUtil.getHotAndHistoryData("0", "");
        // The reply fills both label groups and then switches the helper back to content.
        dataUtil.setHotAndHostoryCallBack(new DataUtil.HotAndHistoryCallBack() {
            @Override
            public void getData(List<String> history, List<String> hot) {
                internetErrorHelper.showContentView();
                myAppFrameLayout.showHistoryView(history, hot);
            }
        });
    }

    private void setMyAppRightListener() {
        mallToolbarSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field only shows a hint; the next check is its exact complement, so no
                // request is made in that case.
                if (mallToolbarEdit.getText().length() == 0) {
                    Toast.makeText(MyAppSearchActivity.this, getString(R.string.search_input_text), Toast.LENGTH_SHORT).show();
                }
                if (mallToolbarEdit.getText().toString().length() != 0) {
                    setInterNetViewListener();
                    // Own DataUtil, so a suggestion request made while typing cannot take over
                    // this result callback.
                    DataUtil searchDataUtil = new DataUtil();
                    searchDataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()), mallToolbarEdit.getText().toString(), "1", "1", "10");
                    searchDataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                        @Override
                        public void getSearchData(List<SearchBean> searchResult) {
                            // The field is read again when the reply arrives. If it was cleared
                            // meanwhile the history panel returns; otherwise the no-data panel
                            // quotes its current text. For example, if tea is searched and edited
                            // to teas before the reply, "teas" is quoted.
                            if (searchResult.size() == 0) {
                                if (mallToolbarEdit.getText().length() == 0) {
                                    internetErrorHelper.showContentView();
                                    //显示历史界面
                                    myAppFrameLayout.showHistoryView();
                                } else {
                                    internetErrorHelper.showContentView();
                                    //显示无数据界面
                                    myAppFrameLayout.showNoDataView(mallToolbarEdit.getText().toString());
                                }
                            } else {
                                internetErrorHelper.showContentView();
                                //显示结果列表界面
                                myAppFrameLayout.showResultView(searchResult);
                            }
                        }
                    });

                }
            }
        });
    }

    private void setMyAppLeftListener() {
        mallToolbarReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the activity, which leads to the receiver being removed in onDestroy.
                MyAppSearchActivity.this.finish();
            }
        });
    }

    private void setEditTextListener() {
        mallToolbarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field returns to the history panel and hides the clear button; any
                // other change requests suggestions for the whole field text, not only the changed
                // part.
                if (s.length() == 0) {
                    myAppFrameLayout.showHistoryView();
                    mallToolbarDelete.setVisibility(View.INVISIBLE);
                } else {
                    mallToolbarDelete.setVisibility(View.VISIBLE);
                    dataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()), mallToolbarEdit.getText().toString(), "1", "1", "10");
                    dataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                        @Override
                        public void getSearchData(List<SearchBean> searchResult) {
                            // The empty-field check repeats here because the field may have been
                            // cleared before the reply arrived.
                            if (searchResult.size() == 0) {
                                if (mallToolbarEdit.getText().length() == 0) {
                                    //显示历史界面
                                    myAppFrameLayout.showHistoryView();
                                } else {
                                    //显示无数据界面
                                    myAppFrameLayout.showNoDataView(mallToolbarEdit.getText().toString());
                                }
                            } else {
                                //显示联想主界面
                                myAppFrameLayout.showSearchingView(searchResult);
                            }
                        }
                    });
                    // Re-enables the search button after every non-empty change.
                    mallToolbarSearch.setClickable(true);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver created in initBroast once the base teardown has run.
        unregisterReceiver(appSearchingBroadcastReceiver);
    }
}
