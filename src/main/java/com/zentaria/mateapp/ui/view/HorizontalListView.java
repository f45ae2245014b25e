/*
 * Mirrors the adapter into a single LinearLayout, which is this scroll view's only child.
 * setAdapter moves the data observer to the new adapter, clears the row and calls fill. fill asks
 * the adapter for the view at each position and passes in the child already at that index so the
 * adapter can reuse it. Both a data change and an invalidation rerun fill, so the row follows the
 * adapter's count.
 */
package com.zentaria.mateapp.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling list: one row holding a view for each adapter item, rebuilt (reusing
 * the views already there) whenever the adapter's data changes. Taps reach the item views.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter from calling fill on this view once it has been
        // replaced.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The row is cleared first so that the new adapter is never offered the previous adapter's
        // views to reuse.
        mRow.removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    private void fill() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = mRow.getChildAt(i);
            View view = mAdapter.getView(i, old, mRow);
            // A different view replaces the old child at the same index, so child indices stay
            // equal to adapter positions.
            if (view != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                mRow.addView(view, i);
            }
        }
        // Leftover children are trimmed: going from 5 items to 3 removes children 3 and 4.
        if (mRow.getChildCount() > count) {
            mRow.removeViews(count, mRow.getChildCount() - count);
        }
    }
}
