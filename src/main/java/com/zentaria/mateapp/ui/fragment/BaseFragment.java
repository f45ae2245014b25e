/*
 * Shared fragment base that stores the attached host as the type parameter T and runs a delayed
 * lazyLoad hook when the fragment becomes visible. Visibility arrives through onResume and
 * onPause, through setUserVisibleHint, and through onHiddenChanged, which forwards to
 * setUserVisibleHint. Paths that make the fragment visible post lazyLoadDelayRunnable on a
 * main-thread Handler, and paths that hide it remove the runnable. The runnable records when it
 * ran, and the visible-hint path compares that time against the gap before posting again.
 * Subclasses override lazyLoad, onHide and the other empty hooks, while the remaining lifecycle
 * overrides only call super.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment<T> extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Milliseconds between becoming visible and running lazyLoad; a pause or hide inside this
     * window cancels the load.
     */
    private static final long LAZY_LOAD_DELAY_TIME = 800;
    private static final long LAZY_LOAD_GAP_TIME = 1800000;
    protected Handler handler;
    protected T mActivity;

    /**
     * Starts at 0, so the first due check passes, because the current time minus 0 is far above
     * 1800000 ms.
     */
    private long lastLazyLoadTimestamp;
    private boolean isVisible;
    private boolean isLazyLoaded;
    private long lazyLoadDelayTime = LAZY_LOAD_DELAY_TIME;
    private long lazyLoadGapTime = LAZY_LOAD_GAP_TIME;

    public BaseFragment() {
        // Bound to the main looper, so lazyLoad runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast to T is unchecked after erasure, so a host of the wrong type fails with
        // ClassCastException only where a subclass uses mActivity as its concrete type.
        mActivity = (T) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (T) activity;
    }

    protected T getRealActivity() {
        return mActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged");
        // Routes show and hide transactions into the same path as visibility hints, so hidden=true
        // becomes a hint of false.
        setUserVisibleHint(!hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        isVisible = true;
        boolean dueToCacheExpire = System.currentTimeMillis() - this.lastLazyLoadTimestamp >= lazyLoadGapTime;

        if (isVisible || dueToCacheExpire) {
            // The same Runnable instance is posted and removed, which lets onPause and a hidden
            // hint cancel a pending load by reference.
            handler.postDelayed(lazyLoadDelayRunnable, lazyLoadDelayTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        isVisible = false;
        handler.removeCallbacks(lazyLoadDelayRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d(TAG, "setUserVisibleHint");
        // A hint of "visible" schedules a lazy load once the last one is 30 minutes old; a hint of
        // "hidden" cancels a pending load.
        if (getUserVisibleHint()) {
            isVisible = true;
            boolean dueToCacheExpire = System.currentTimeMillis() - this.lastLazyLoadTimestamp >= lazyLoadGapTime;

            if (isVisible && isVisible()) {
                //再次扔进队列后further onPause()会把它删除掉
                if (dueToCacheExpire) {
                    handler.postDelayed(lazyLoadDelayRunnable, lazyLoadDelayTime);
                }
            }
        }
        else {
            isVisible = false;
            handler.removeCallbacks(lazyLoadDelayRunnable);

            // onHide runs only while the framework still reports the fragment as visible, meaning
            // added, not hidden and with its view attached.
            if (isVisible()) {
                onHide();
            }
        }
    }

    //  Fragment's state
    public void update() { }
    protected void lazyLoad() { }
    protected void onShow() { }
    protected void onHide() { }

    private Runnable lazyLoadDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // The timestamp is set before lazyLoad runs, so the gap is measured from when a load
            // starts.
            lastLazyLoadTimestamp = System.currentTimeMillis();
            lazyLoad();
            isLazyLoaded = true;
        }
    };
}
