/*
 * Handles touches in dispatchTouchEvent, feeding them to the parent's swipe logic, and shares one
 * static slot, sOpen, across all instances to track the row left open.
 */
package com.zentaria.mateapp.iot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zentaria.mateapp.ui.view.SwipeItemLayout;

/**
 * A list row (content first, menu after it) that handles its own horizontal swipe, so it works in
 * any list. Opening one row closes the row opened before.
 */
public class SwipeMenuLayout extends SwipeItemLayout {
    /**
     * Static, so shared by every instance; cleared by quickClose and by a gesture that ends with
     * this row closed.
     */
    private static SwipeMenuLayout sOpen;
    private final int mSlop;
    private boolean mDragging;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the menu at once, without animation. */
    public void quickClose() {
        close();
        if (sOpen == this) {
            sOpen = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detached rows drop out of sOpen so it does not keep pointing at a recycled view.
        quickClose();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (sOpen != null && sOpen != this) {
                    sOpen.quickClose();
                }
                onSwipeDown(ev);
                mDragging = false;
                super.dispatchTouchEvent(ev);
                // Returning true on DOWN keeps the rest of the gesture coming here even if no
                // child consumes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (onSwipeMove(ev, mSlop)) {
                    if (!mDragging) {
                        mDragging = true;
                        // Once a swipe starts, the parent list is stopped from taking the gesture
                        // to scroll.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Children get a cancel so a pressed button in the row does not fire a
                        // click.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onSwipeUp()) {
                    // Records this row if the release left it open, or clears the slot.
                    sOpen = isOpen() ? this : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
