/*
 * Wraps an existing view in a new FrameLayout that also holds an error panel and a loading panel,
 * then puts that frame back where the view was. The three showX methods switch between content,
 * loading and error by toggling visibility. The error panel's retry text calls the registered
 * OnReloadingListener.
 */
package com.zentaria.mateapp.mall.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.mateapp.R;

/**
 * 网络断开时添加的view
 *
 */

public class InternetErrorHelper {

    private Context mContext;
    private LayoutInflater mInflater;
    private OnReloadingListener mOnReloadingListener;
    private View mErrorRootView;
    private View mTargetView;
    private View loadingView;

    /**
     * Passes 0 as the layout resource, so the given targetView is always the one wrapped.
     * targetView must already have a parent ViewGroup, because its parent is looked up and cast.
     */
    public InternetErrorHelper(Context context, View targetView) {
        initView(context, 0, targetView);
    }

    /**
     * Sets the inflater before initOtherView runs, because that method inflates the overlays with
     * it.
     */
    private void initView(Context context, int targetViewRec, View targetView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        initOtherView(targetViewRec, targetView);
    }

    private void initOtherView(int targetViewRec, View targetView) {
        if (targetViewRec != 0) {
            mTargetView = mInflater.inflate(targetViewRec, null);
        } else {
            mTargetView = targetView;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(layoutParams);
        // The cast and indexOfChild assume the target is attached; a detached view gives a null
        // parent here.
        ViewGroup targetParent = (ViewGroup) mTargetView.getParent();
        int targetIndex = targetParent.indexOfChild(mTargetView);
        targetParent.removeView(mTargetView);   //先从原来的parent删除，在加入framelayout,避免fragment切换的时候出现view已经有parent的错误。
        frameLayout.addView(mTargetView);

        // Children are added in the order target, error, loading, so in the FrameLayout the
        // loading panel is drawn on top, then error, then content.
        mErrorRootView = mInflater.inflate(R.layout.mall_internet_error_layout, null);

        frameLayout.addView(mErrorRootView);
        TextView tvCheckAgain = (TextView) mErrorRootView.findViewById(R.id.mall_check_again);
        tvCheckAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing until setOnReloadingListener has been called.
                if (mOnReloadingListener != null) {
                    mOnReloadingListener.onReloading();
                }
            }
        });

        loadingView = mInflater.inflate(R.layout.mall_internet_loading_layout, null);
        frameLayout.addView(loadingView);
        // The frame is inserted at the target's former index, so in an ordered parent such as
        // a LinearLayout the content keeps its position.
        targetParent.addView(frameLayout, targetIndex);

        // Both overlays start hidden, so until a showX call the content is shown as before.
        mErrorRootView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Each of the three showX methods leaves exactly one layer visible. The null checks only
     * matter if initialization failed partway.
     */
    public void showErrorView() {
        if (mTargetView != null) {
            mTargetView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (mErrorRootView != null) {
            mErrorRootView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingView() {
        if (mTargetView != null) {
            mTargetView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (mErrorRootView != null) {
            mErrorRootView.setVisibility(View.GONE);
        }
    }

    public void showContentView() {
        if (mTargetView != null) {
            mTargetView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (mErrorRootView != null) {
            mErrorRootView.setVisibility(View.GONE);
        }
    }


    public void setOnReloadingListener(OnReloadingListener onReloadingListener) {
        mOnReloadingListener = onReloadingListener;
    }

    public interface OnReloadingListener {
        void onReloading();
    }
}
