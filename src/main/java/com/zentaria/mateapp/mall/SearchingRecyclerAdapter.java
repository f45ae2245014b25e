/*
 * Lists search suggestions as text rows and reports the name of a tapped row through
 * ISearchingClick. The adapter itself is the click listener for every row: onCreateViewHolder
 * registers it on each inflated row, onBindViewHolder tags the row layout with its name, and
 * onClick forwards the clicked view's tag. setiSearchingClick must be called before any row is
 * tapped, since onClick calls the listener directly.
 */
package com.zentaria.mateapp.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.SearchBean;

import java.util.List;

public class SearchingRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<SearchBean> list;
    private ISearchingClick iSearchingClick;
    public SearchingRecyclerAdapter(Context context, List<SearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.searching_item_layout, parent, false);
        // One listener is shared by all rows, so the tapped row is identified by its tag, not by a
        // position.
        view.setOnClickListener(this);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The tag carries the name so the shared onClick can pass it on without reading the list.
        myHolder.searchingLayout.setTag(list.get(position).getName());
        myHolder.mTextView.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Casts the clicked view's tag to String and hands it to the registered callback.
        iSearchingClick.getInfor((String)v.getTag());
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout searchingLayout;
        private TextView mTextView;
        public MyViewHolder(View itemView) {
            super(itemView);
            searchingLayout = (LinearLayout) itemView.findViewById(R.id.searching_linear);
            mTextView = (TextView) itemView.findViewById(R.id.searching_text);
        }
    }

    /**
     * Callback that receives the tapped suggestion's name.
     */
    public interface ISearchingClick{
        void getInfor(String infor);
    }

    public void setiSearchingClick(ISearchingClick iSearchingClick) {
        this.iSearchingClick = iSearchingClick;
    }
}
