/*
 * A search panel that stacks four pages in one FrameLayout: history and hot labels, in-progress
 * suggestions, results, and a no-data message. Each public show method first hides all four pages
 * and then makes its own page visible, filling it with the data passed in. History and hot words
 * become clickable labels that report the chosen word through the ISearchHotHis listener. Tapping
 * a suggestion instead sends a broadcast with action "mmp" and the text in the "text" extra. The
 * listener must be set through setSearchHotAndHis before any label is tapped.
 */
package com.zentaria.mateapp.mall;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.SearchBean;
import com.zentaria.mateapp.ui.view.MallFlowLayout;

import java.util.List;

public class SearchFrameLayout extends FrameLayout {
    private LayoutInflater inflater;
    private Context context;
    private TextView search_no_data;

    public SearchFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SearchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Clearing the flow layout first means repeated calls replace the labels instead of adding
     * duplicates; an empty list leaves it empty.
     */
    private void initData(final List<String> histroyList, final MallFlowLayout activityLabel) {
        activityLabel.removeAllViews();
        for (int i = 0; i < histroyList.size(); i++) {

            // Inflating against the flow layout without attaching gives the label that parent's
            // LayoutParams type; it is added explicitly below.
            final TextView textView = (TextView) inflater.inflate(R.layout.search_label_tv, activityLabel, false);
            textView.setText(histroyList.get(i));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it may be set after the labels
                    // are built, but it must be non-null by the time of the tap.
                    iSearchHotHis.sendSearch(textView.getText().toString());
                }
            });
            activityLabel.addView(textView);
        }
    }


    /**
     * typeFlag 1 uses SearchResultRecyclerAdapter and 2 uses SearchResultRecyclerExpAdapter; any
     * other value leaves the previous adapter in place. Each call creates a fresh adapter.
     */
    private void initRecyclerView(List<SearchBean> resultList, int typeFlag) {
        if (typeFlag == 1) {
            SearchResultRecyclerAdapter searchResultRecyclerAdapter = new SearchResultRecyclerAdapter(context, resultList);
            result_recycler.setAdapter(searchResultRecyclerAdapter);
            searchResultRecyclerAdapter.notifyDataSetChanged();
        } else if (typeFlag == 2) {
            SearchResultRecyclerExpAdapter searchResultRecyclerAdapter = new SearchResultRecyclerExpAdapter(context, resultList);
            result_recycler.setAdapter(searchResultRecyclerAdapter);
            searchResultRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void initSearchingRecyclerView(List<SearchBean> resultList) {
        SearchingRecyclerAdapter searchingRecyclerAdapter = new SearchingRecyclerAdapter(context, resultList);
        searching_recycler.setAdapter(searchingRecyclerAdapter);
        searchingRecyclerAdapter.notifyDataSetChanged();
        setSearchingCallBack(searchingRecyclerAdapter);
    }

    /**
     * Any receiver registered for the action "mmp" gets the tapped suggestion in the "text" extra.
     */
    private void setSearchingCallBack(SearchingRecyclerAdapter searchingRecyclerAdapter) {
        searchingRecyclerAdapter.setiSearchingClick(new SearchingRecyclerAdapter.ISearchingClick() {
            @Override
            public void getInfor(String text) {
                Intent intent = new Intent("mmp");
                intent.putExtra("text", text);
                context.sendBroadcast(intent);
            }
        });
    }

    public ISearchHotHis iSearchHotHis;

    public interface ISearchHotHis {
        void sendSearch(String searchText);
    }

    private View histroyView;
    private View noDatdView;
    private View resultView;
    private View searchingView;
    private MallFlowLayout history_search;
    private MallFlowLayout hot_search;
    private RecyclerView result_recycler;
    private RecyclerView searching_recycler;

    /**
     * Pages are added in this order, so the no-data page is on top; all four stay visible until
     * the first show method runs. Both recyclers get a vertical list with a divider; calling this
     * again would stack another decoration, and only the constructor calls it.
     */
    private void initView() {
        histroyView = View.inflate(getContext(), R.layout.history_frame_layout, null);
        searchingView = View.inflate(getContext(), R.layout.searching_frame_layout, null);
        resultView = View.inflate(getContext(), R.layout.reault_frame_layout, null);
        noDatdView = View.inflate(getContext(), R.layout.search_no_data_layout, null);
        addView(histroyView);
        addView(searchingView);
        addView(resultView);
        addView(noDatdView);
        searching_recycler = searchingView.findViewById(R.id.searching_recycler);
        result_recycler = resultView.findViewById(R.id.result_recycler);
        history_search = histroyView.findViewById(R.id.history_search);
        hot_search = histroyView.findViewById(R.id.hot_search);
        search_no_data = noDatdView.findViewById(R.id.search_no_data_textview);

        result_recycler.setLayoutManager(new LinearLayoutManager(context));
        result_recycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        searching_recycler.setLayoutManager(new LinearLayoutManager(context));
        searching_recycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

    }

    /**
     * INVISIBLE keeps each page laid out but not drawn; the pages overlap in the frame, so the
     * space they keep does not matter.
     */
    public void hideAllView() {
        histroyView.setVisibility(INVISIBLE);
        searchingView.setVisibility(INVISIBLE);
        resultView.setVisibility(INVISIBLE);
        noDatdView.setVisibility(INVISIBLE);
    }

    public void showHistoryView(List<String> histroyList, List<String> hotList) {
        hideAllView();
        histroyView.setVisibility(VISIBLE);
        initData(histroyList, history_search);
        initData(hotList, hot_search);
    }

    /**
     * Shows the history page again without rebuilding its labels.
     */
    public void showHistoryView() {
        hideAllView();
        histroyView.setVisibility(VISIBLE);
    }

    public void showSearchingView(List<SearchBean> resultList) {
        hideAllView();
        searchingView.setVisibility(VISIBLE);
        initSearchingRecyclerView(resultList);
    }

    public void showResultView(List<SearchBean> resultList, int typeFlag) {
        hideAllView();
        resultView.setVisibility(VISIBLE);
        initRecyclerView(resultList, typeFlag);
    }

    /**
     * For example, searchWord "cat" is shown as "cat" wrapped in double quotes.
     */
    public void showNoDataView(String searchWord) {
        hideAllView();
        noDatdView.setVisibility(VISIBLE);
        search_no_data.setText("\"" + searchWord + "\"");
    }


    public void setSearchHotAndHis(ISearchHotHis iSearchHotHis) {
        this.iSearchHotHis = iSearchHotHis;
    }
}
