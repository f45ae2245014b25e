package com.zentaria.mateapp.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content, filling the row, and whose other children form a
 * menu laid out past its right edge. A horizontal drag scrolls the row to reveal the menu; on
 * release it settles open or closed. In a RecyclerView the drags are driven by
 * {@link OnSwipeItemTouchListener}.
 */
public class SwipeItemLayout extends ViewGroup {
    private float mDownX, mDownY;
    private int mDownScroll;
    /** 0: undecided, 1: dragging the row, 2: not a horizontal drag. */
    private int mState;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMenuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            measure(getChildAt(i), i == 0 ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            h = Math.max(h, getChildAt(i).getMeasuredHeight());
        }
        int exact = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getMeasuredHeight() != h) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), exact);
            }
        }
        int w = getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredWidth();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private static void measure(View child, int widthSpec, int heightSpec) {
        LayoutParams lp = child.getLayoutParams();
        child.measure(getChildMeasureSpec(widthSpec, 0, lp.width), getChildMeasureSpec(heightSpec, 0, lp.height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(x, 0, x + w, b - t);
            x += w;
        }
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    protected void onSwipeDown(MotionEvent e) {
        mDownX = e.getRawX();
        mDownY = e.getRawY();
        mDownScroll = getScrollX();
        mState = 0;
    }

    /** Follows a move; returns true once the gesture is a horizontal drag of this row. */
    protected boolean onSwipeMove(MotionEvent e, int slop) {
        float dx = e.getRawX() - mDownX;
        float dy = e.getRawY() - mDownY;
        if (mState == 0 && Math.max(Math.abs(dx), Math.abs(dy)) > slop) {
            mState = Math.abs(dx) > Math.abs(dy) ? 1 : 2;
        }
        if (mState == 1) {
            scrollTo(Math.max(0, Math.min(getMenuWidth(), mDownScroll - (int) dx)), 0);
        }
        return mState == 1;
    }

    /** Ends the gesture, settling open past half the menu; returns whether it was a drag. */
    protected boolean onSwipeUp() {
        boolean dragged = mState == 1;
        if (dragged) {
            scrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0, 0);
        }
        mState = 0;
        return dragged;
    }

    /**
     * Lets the SwipeItemLayout rows of a RecyclerView be swiped open. One row is open at a time: a
     * touch anywhere but on the open row's menu closes it and is used up; a tap on the menu closes
     * it after the tap.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mSlop;
        private SwipeItemLayout mItem;
        private SwipeItemLayout mOpen;

        public OnSwipeItemTouchListener(Context context) {
            mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (mOpen != null && (mOpen != mItem || e.getX() < mOpen.getRight() - mOpen.getMenuWidth())) {
                        mOpen.close();
                        mOpen = null;
                        mItem = null;
                        return true;
                    }
                    if (mItem != null) {
                        mItem.onSwipeDown(e);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mItem != null && mItem.onSwipeMove(e, mSlop)) {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mOpen != null && mOpen == mItem) {
                        mOpen.close();
                        mOpen = null;
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mItem == null) {
                return;
            }
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                mItem.onSwipeMove(e, mSlop);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mItem.onSwipeUp();
                mOpen = mItem.isOpen() ? mItem : null;
                mItem = null;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
