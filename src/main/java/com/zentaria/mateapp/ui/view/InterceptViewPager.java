package com.zentaria.mateapp.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, so that a page with its own drag controls gets
 * every touch. Pages still change through setCurrentItem.
 */
public class InterceptViewPager extends ViewPager {
    private boolean mShouldIntercept = true;

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldIntercept(boolean shouldIntercept) {
        mShouldIntercept = shouldIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mShouldIntercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mShouldIntercept && super.onTouchEvent(ev);
    }
}
