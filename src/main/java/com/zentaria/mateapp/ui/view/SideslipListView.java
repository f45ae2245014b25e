/*
 * dispatchTouchEvent handles each gesture before the ListView sees it. DOWN records the point and
 * the row under it. It also closes the open row unless the touch lands on that row's delete
 * button. MOVE decides, once past the touch slop, whether this is a horizontal drag on a row; if
 * so it cancels the list's own handling and scrolls the row's content. UP or CANCEL settles the
 * row open or shut. mOpenItem is the state that isAllowItemClick reads and turnNormal clears.
 */
package com.zentaria.mateapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to show a delete button: the row's last child, laid out past
 * its right edge. One row is open at a time; a touch anywhere but on its delete button closes it.
 * The listener hears of each row that opens.
 */
public class SideslipListView extends ListView {

    public interface onItemTouchListener {
        void onItemClick(View view, int position);
    }

    private final int mSlop;
    private onItemTouchListener mListener;
    private float mDownX, mDownY;
    private View mTouchItem;
    private int mTouchPosition;
    private View mOpenItem;
    /** 0: undecided, 1: sliding a row, 2: not a slide, 3: gesture used up by closing a row. */
    private int mState;

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTouchListener(onItemTouchListener listener) {
        mListener = listener;
    }

    /** True while a row shows its delete button. */
    public boolean isAllowItemClick() {
        return mOpenItem != null;
    }

    /** Slides the open row back. */
    public void turnNormal() {
        if (mOpenItem != null) {
            mOpenItem.scrollTo(0, 0);
            mOpenItem = null;
        }
    }

    /**
     * Returns 0 when the row is not a group with at least two children, so such a row cannot slide
     * open.
     */
    private static int menuWidth(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
                // The position is turned into a child index by subtracting the first visible
                // position, because the ListView's children are only its visible rows.
                mTouchItem = mTouchPosition == INVALID_POSITION ? null : getChildAt(mTouchPosition - getFirstVisiblePosition());
                mState = 0;
                // Closing happens when the touch is on another row, or on the open row left of its
                // button. Example: with a right edge of 1080 and a 200-wide button, a touch at x <
                // 880 closes the row.
                if (mOpenItem != null && (mOpenItem != mTouchItem || mDownX < mOpenItem.getRight() - menuWidth(mOpenItem))) {
                    turnNormal();
                    // State 3 swallows the rest of this gesture, so the touch that closed the row
                    // triggers nothing else.
                    mState = 3;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mState == 0 && Math.max(Math.abs(dx), Math.abs(dy)) > mSlop) {
                    // The larger axis decides the case. Example: with dx 20, dy 8 and slop 16 it
                    // becomes a slide; with no row under the finger it is never a slide.
                    mState = mTouchItem != null && Math.abs(dx) > Math.abs(dy) ? 1 : 2;
                    if (mState == 1) {
                        // A copy of the event, turned into CANCEL, makes the list abandon the
                        // gesture it had already started tracking.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mState == 1) {
                    // A row that is already open starts from its menu width, so dragging right
                    // closes it. The scroll is clamped to 0..menu. Example: with menu 200, a
                    // closed row dragged by dx -150 scrolls to 150.
                    int start = mTouchItem == mOpenItem ? menuWidth(mTouchItem) : 0;
                    mTouchItem.scrollTo(Math.max(0, Math.min(menuWidth(mTouchItem), start - (int) dx)), 0);
                }
                if (mState == 1 || mState == 3) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == 1) {
                    int menu = menuWidth(mTouchItem);
                    // A row past half the button opens fully. Example: with menu 200, a scrollX of
                    // 120 opens it and 90 snaps it shut.
                    if (mTouchItem.getScrollX() > menu / 2) {
                        mTouchItem.scrollTo(menu, 0);
                        mOpenItem = mTouchItem;
                        if (mListener != null) {
                            mListener.onItemClick(mTouchItem, mTouchPosition);
                        }
                    } else {
                        mTouchItem.scrollTo(0, 0);
                        if (mOpenItem == mTouchItem) {
                            mOpenItem = null;
                        }
                    }
                }
                // Returning true keeps this UP from reaching the list, so a slide or a closing
                // touch never fires an item click.
                if (mState == 1 || mState == 3) {
                    mState = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
