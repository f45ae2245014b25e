/*
 * Stacks four panels in one FrameLayout and shows one at a time: history and hot-search labels, a
 * suggestion list, a result list and a no-data message. initView creates and adds the panels and
 * configures both lists once. Every show method hides all panels through hideAllView, makes its
 * panel visible and then fills it. Label clicks go to the IExpSearchResult set by
 * setExpSearchRessult. A picked suggestion is broadcast as "EXP_SEARCHING" with the text under
 * "exp_text", and results are drawn by SearchResultRecyclerExpAdapter.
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

public class MyExpFrameLayout extends FrameLayout {

    private View histroyView;
    private View searchingView;
    private View resultView;
    private View noDataView;
    private RecyclerView searching_recycler;
    private RecyclerView result_recycler;
    private MallFlowLayout history_search;
    private MallFlowLayout hot_search;
    private LayoutInflater inflater;
    private TextView textView;
    private Context context;
    /**
     * Must be set before labels can be clicked, since each label's handler calls it directly
     * without a null check.
     */
    public IExpSearchResult iExpSearchResult;

    public MyExpFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MyExpFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyExpFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Clears the flow layout and adds one label per list entry, so repeated calls replace the
     * labels. Each label reports its own current text when clicked; an empty list leaves the
     * layout empty.
     */
    private void initData(List<String> hotAndHistoryBeanList, MallFlowLayout mallFlowLayout) {
        mallFlowLayout.removeAllViews();
        for (int i = 0; i < hotAndHistoryBeanList.size(); i++) {
            // The parent is passed only so the label gets layout parameters fitting the flow
            // layout; attachToRoot is false because addView below attaches it.
            final TextView tv = (TextView) inflater.inflate(R.layout.search_label_tv, mallFlowLayout, false);
            tv.setText(hotAndHistoryBeanList.get(i));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    iExpSearchResult.sentString(tv.getText().toString());
                }
            });
            mallFlowLayout.addView(tv);
        }
    }

    private void initRecyclerView(List<SearchBean> appGoodsList) {
        // A fresh adapter per call means the previous result list is discarded, not merged.
        SearchResultRecyclerExpAdapter searchResultRecyclerAdapter = new SearchResultRecyclerExpAdapter(context, appGoodsList);

        result_recycler.setAdapter(searchResultRecyclerAdapter);
        searchResultRecyclerAdapter.notifyDataSetChanged();
    }

    private void initRecyclerViewSearching(List<SearchBean> appGoodsList) {
        SearchingRecyclerAdapter searchingRecyclerAdapter = new SearchingRecyclerAdapter(context, appGoodsList);
        searching_recycler.setAdapter(searchingRecyclerAdapter);
        searchingRecyclerAdapter.notifyDataSetChanged();
        // The hook goes on each new adapter, since the one replaced held the previous hook.
        setSearchingClickListener(searchingRecyclerAdapter);
    }

    private void setSearchingClickListener(SearchingRecyclerAdapter searchingRecyclerAdapter) {
        searchingRecyclerAdapter.setiSearchingClick(new SearchingRecyclerAdapter.ISearchingClick() {
            @Override
            public void getInfor(String text) {
                // Sent to any receiver registered for this action, with the picked text in the
                // "exp_text" extra.
                Intent intent = new Intent("EXP_SEARCHING");
                intent.putExtra("exp_text", text);
                context.sendBroadcast(intent);
            }
        });

    }

    private void initView() {

        // Inflating without a parent and adding with FrameLayout's default parameters makes all
        // four panels fill this view and overlap, so visibility alone picks the one shown.
        histroyView = View.inflate(getContext(), R.layout.history_frame_layout, null);
        searchingView = View.inflate(getContext(), R.layout.searching_frame_layout, null);
        resultView = View.inflate(getContext(), R.layout.reault_frame_layout, null);
        noDataView = View.inflate(getContext(), R.layout.search_no_data_layout, null);
        addView(histroyView);
        addView(searchingView);
        addView(resultView);
        addView(noDataView);
        searching_recycler = searchingView.findViewById(R.id.searching_recycler);
        result_recycler = resultView.findViewById(R.id.result_recycler);
        history_search = histroyView.findViewById(R.id.history_search);
        hot_search = histroyView.findViewById(R.id.hot_search);
        textView = noDataView.findViewById(R.id.search_no_data_textview);

        // Both lists get their layout manager and divider once here, since repeating this on each
        // show call would stack extra dividers.
        searching_recycler.setLayoutManager(new LinearLayoutManager(context));
        searching_recycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        result_recycler.setLayoutManager(new LinearLayoutManager(context));
        result_recycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    public void hideAllView() {
        // INVISIBLE hides a panel while keeping it in the layout at its full size.
        histroyView.setVisibility(INVISIBLE);
        searchingView.setVisibility(INVISIBLE);
        resultView.setVisibility(INVISIBLE);
        noDataView.setVisibility(INVISIBLE);
    }

    /**
     * Refills both label groups from the given lists each time it is called.
     */
    public void showHistoryView(List<String> history, List<String> hot) {
        hideAllView();
        histroyView.setVisibility(VISIBLE);
        initData(history, history_search);
        initData(hot, hot_search);
    }

    /**
     * Reuses the labels from the last two-list call; nothing is reloaded.
     */
    public void showHistoryView() {
        hideAllView();
        histroyView.setVisibility(VISIBLE);
    }

    public void showSearchingView(List<SearchBean> result) {
        hideAllView();
        searchingView.setVisibility(VISIBLE);
        initRecyclerViewSearching(result);
    }

    public void showResultView(List<SearchBean> result) {
        hideAllView();
        resultView.setVisibility(VISIBLE);
        initRecyclerView(result);
    }

    public void showNoDataView(String text) {
        hideAllView();
        noDataView.setVisibility(VISIBLE);
        // The text is quoted, so a query of tea appears as "tea".
        textView.setText("\"" + text + "\"");
    }

    public void setExpSearchRessult(IExpSearchResult expSearchRessult) {
        iExpSearchResult = expSearchRessult;
    }

    public interface IExpSearchResult {
        void sentString(String result);
    }
}
