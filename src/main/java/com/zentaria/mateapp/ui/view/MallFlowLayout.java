/*
 * onMeasure first measures every child with its margins. It then runs flow with place false to get
 * the content size and adds the padding around it. onLayout runs the same flow with place true
 * against the width it was given. Because both passes use the same walk, the rows are measured and
 * laid out with the same breaks.
 */
package com.zentaria.mateapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the next child does not
 * fit. Children's margins apply.
 */
public class MallFlowLayout extends ViewGroup {

    public MallFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // An UNSPECIFIED width means no limit, so every child goes on one row.
        int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int[] size = flow(max, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Walks the children in rows no wider than max, placing them if asked; returns {width, height}. */
    private int[] flow(int max, boolean place) {
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are measured but take no space and are never placed.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps the first child of a row on that row even when it is wider than
            // max. Example: with max 100 and widths 60 and 50, the second child starts a new row
            // at y equal to the first row's height.
            if (x > 0 && x + w > max) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            if (place) {
                // Positions are offset by the padding and the child's own left and top margins.
                // The child's rectangle is its measured size, without margins.
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            width = Math.max(width, x);
        }
        // The height is the completed rows plus the last one. With no visible children the result
        // is {0, 0}.
        return new int[]{width, y + rowHeight};
    }

    /**
     * MarginLayoutParams are needed here because flow casts every child's params to that type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Rejecting other params makes the ViewGroup convert them through
     * generateLayoutParams(LayoutParams) when a child is added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
