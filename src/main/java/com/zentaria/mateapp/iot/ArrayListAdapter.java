package com.zentaria.mateapp.iot;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters over a List: setList shows the given list (kept, not copied) and
 * refreshes the view.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected List<T> mList;

    public ArrayListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
