/*
 * Runs the expression search screen: a toolbar edit box, a delete button, a search button, and a
 * frame layout that swaps between history, suggestion, result and no-data views. onCreate binds
 * the views, wires the listeners and receiver, then loads hot and history terms. Searches start
 * from three paths with the same request arguments: typing (suggestions through the shared
 * dataUtil), the search button (full results through its own DataUtil) and an "EXP_SEARCHING"
 * broadcast (full results through dataUtil). InternetErrorHelper overlays an error or loading view
 * until a callback calls showContentView.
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

public class MyExpSearchActivity extends BaseActivity {
    @BindView(R.id.mall_toolbar_return)
    ImageView mallToolbarReturn;
    @BindView(R.id.mall_toolbar_edit)
    EditText mallToolbarEdit;
    @BindView(R.id.mall_toolbar_delete)
    ImageView mallToolbarDelete;
    @BindView(R.id.mall_toolbar_search)
    TextView mallToolbarSearch;
    @BindView(R.id.my_exp_frame_layout)
    MyExpFrameLayout myExpFrameLayout;
    /**
     * Shared by the hot and history load, the text watcher and the broadcast receiver; each of
     * them registers its own callback on it.
     */
    private DataUtil dataUtil = new DataUtil();
    /**
     * Built in onCreate, once the bound frame layout exists.
     */
    private InternetErrorHelper internetErrorHelper = null;
    private MyExpSearchingBroadcastReceiver expSearchingBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, since every later call in onCreate uses the bound view fields.
        ButterKnife.bind(this);
        // Created before getHotAndHistoryData, which calls it right away.
        internetErrorHelper = new InternetErrorHelper(this, myExpFrameLayout);
        setEditTextListener();
        setMyAppLeftListener();
        setMyAppRightListener();
        getHotAndHistoryData();
        setExpSearchHotAndHistory();
        setMallToolbarDeleteListener();
        initBroast();
    }

    /**
     * Listens for "EXP_SEARCHING"; onDestroy unregisters the same receiver object.
     */
    private void initBroast() {
        expSearchingBroadcastReceiver = new MyExpSearchingBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("EXP_SEARCHING");
        registerAppReceiver(expSearchingBroadcastReceiver, intentFilter);
    }

    private void setMallToolbarDeleteListener() {
        mallToolbarDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which shows the history view and hides this
                // button.
                mallToolbarEdit.setText("");
            }
        });
    }

    private void setExpSearchHotAndHistory() {

        // Tapping a hot or history term copies it into the edit box; the text change fires the
        // watcher and starts a suggestion search, and setSelection puts the cursor after the last
        // character.
        myExpFrameLayout.setExpSearchRessult(new MyExpFrameLayout.IExpSearchResult() {
            @Override
            public void sentString(String text) {
                mallToolbarEdit.setText(text);
                mallToolbarEdit.setSelection(text.length());

            }
        });
    }

    /**
     * Without a network connection the error view is shown; otherwise the loading view stays until
     * a callback shows the content.
     */
    private void setInternetViewListener() {
        if (!TonePlayUtils.isNetworkConnected(this)) {
            internetErrorHelper.showErrorView();
        } else {
            internetErrorHelper.showLoadingView();
        }
    }

    public void getHotAndHistoryData() {
        setInternetViewListener();
        dataUtil.getHotAndHistoryData("0", "");
        dataUtil.setHotAndHostoryCallBack(new DataUtil.HotAndHistoryCallBack() {
            @Override
            public void getData(List<String> history, List<String> hot) {
                internetErrorHelper.showContentView();
                myExpFrameLayout.showHistoryView(history, hot);
            }
        });
    }

    private void setMyAppRightListener() {
        mallToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box starts no search.
                if (mallToolbarEdit.getText().toString().length() != 0) {
                    if (mallToolbarEdit.getText().length() == 0) {
                        Toast.makeText(MyExpSearchActivity.this, getString(R.string.search_input_text), Toast.LENGTH_SHORT).show();
                    }
                    setInternetViewListener();
                    // This uses the same arguments as the live search. Only the callback differs:
                    // it shows the full result view instead of suggestions.
                    // Own DataUtil, so a suggestion request made while typing cannot take over
                    // this result callback.
                    DataUtil searchDataUtil = new DataUtil();
                    searchDataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()), mallToolbarEdit.getText().toString(), "2", "1", "10");
                    searchDataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                        @Override
                        public void getSearchData(List<SearchBean> list) {
                            // On an empty result the no-data view names the query; if the box was
                            // cleared while the request ran, the history view returns instead.
                            if (list.size() == 0) {
                                if (mallToolbarEdit.getText().length() != 0) {
                                    internetErrorHelper.showContentView();
                                    myExpFrameLayout.showNoDataView(mallToolbarEdit.getText().toString());
                                } else {
                                    internetErrorHelper.showContentView();
                                    myExpFrameLayout.showHistoryView();
                                }
                            } else {
                                internetErrorHelper.showContentView();
                                myExpFrameLayout.showResultView(list);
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
                finish();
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
                // Clearing the box returns to history and hides the delete button without sending
                // a request.
                if (s.length() == 0) {
                    myExpFrameLayout.showHistoryView();
                    mallToolbarDelete.setVisibility(View.INVISIBLE);
                } else {
                    mallToolbarDelete.setVisibility(View.VISIBLE);
                    // Each text change sends a request with the current box text and a fresh
                    // timestamp.
                    dataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()), mallToolbarEdit.getText().toString(), "2", "1", "10");
                    dataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                        @Override
                        public void getSearchData(List<SearchBean> list) {
                            // The overlay is cleared before one of the three views is chosen.
                            internetErrorHelper.showContentView();
                            if (list.size() == 0) {
                                if (mallToolbarEdit.getText().length() == 0) {
                                    myExpFrameLayout.showHistoryView();
                                } else {
                                    myExpFrameLayout.showNoDataView(mallToolbarEdit.getText().toString());
                                }
                            } else {

                                myExpFrameLayout.showSearchingView(list);
                            }
                        }
                    });
                    // Typing any text makes the search button clickable again.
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
        // Pairs with the registration in initBroast.
        unregisterReceiver(expSearchingBroadcastReceiver);
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen.
        return R.layout.activity_my_exp_search;
    }

    /**
     * Reads the "exp_text" extra, hides every view of the frame layout, then runs the same search
     * and shows either the results or the no-data view for that text.
     */
    public class MyExpSearchingBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String text = intent.getStringExtra("exp_text");
            myExpFrameLayout.hideAllView();
            dataUtil.getSearchResultData("", String.valueOf(System.currentTimeMillis()), text, "2", "1", "10");
            dataUtil.setSearchResultCallBack(new DataUtil.SearchResultCallBack() {
                @Override
                public void getSearchData(List<SearchBean> list) {
                    if (list.size() == 0) {
                        internetErrorHelper.showContentView();
                        myExpFrameLayout.showNoDataView(text);
                    } else {
                        internetErrorHelper.showContentView();
                        myExpFrameLayout.showResultView(list);
                    }
                }
            });
        }
    }
}
