/*
 * Reserves room after each item in getItemOffsets and paints the divider into that room in onDraw,
 * both sized by size(); in a vertical list the divider spans the parent's width less padding and
 * margin.
 */
package com.zentaria.mateapp.mall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a divider after each item of a vertical (or horizontal) list, inset
 * by margin pixels at both ends.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final boolean mVertical;
    private final int mMargin;

    public CustomDecoration(Context context, int orientation, @DrawableRes int drawableId, int margin) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Any orientation other than VERTICAL is treated as horizontal.
        mVertical = orientation == LinearLayoutManager.VERTICAL;
        mMargin = margin;
    }

    private int size() {
        // At least 1px, so a drawable with no intrinsic size, such as a ColorDrawable reporting
        // -1, still shows a line.
        return Math.max(1, mVertical ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mVertical ? 0 : size(), mVertical ? size() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mVertical) {
                // Adding the translation keeps the divider under an item while it animates.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                // E.g. width 1080, no padding and margin 30 give a divider from x 30 to 1050.
                mDivider.setBounds(parent.getPaddingLeft() + mMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - mMargin, top + size());
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop() + mMargin,
                        left + size(), parent.getHeight() - parent.getPaddingBottom() - mMargin);
            }
            mDivider.draw(c);
        }
    }
}
