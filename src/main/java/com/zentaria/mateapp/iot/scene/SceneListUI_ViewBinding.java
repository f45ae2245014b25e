/*
 * Connects SceneListUI's three annotated fields to views found under a root view, and routes
 * help-icon clicks through a debouncing listener to the activity's onClick. unbind clears those
 * fields and the listener. The one-argument constructor uses the window's decor view as root, so
 * the content layout must already be set.
 */
package com.zentaria.mateapp.iot.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class SceneListUI_ViewBinding implements Unbinder {
    private SceneListUI target;

    private View ivRightView;

    @UiThread
    public SceneListUI_ViewBinding(SceneListUI target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SceneListUI_ViewBinding(final SceneListUI target, View source) {
        this.target = target;

        // findRequired calls throw if the id is missing, and the message names the field.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_Right' and method 'onClick'");
        target.iv_Right = Utils.castView(view, R.id.iv_right, "field 'iv_Right'", ImageView.class);
        // The view is kept so that unbind can detach its click listener.
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneListUI target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.iv_Right = null;
        target.mSwipeLayout = null;

        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
