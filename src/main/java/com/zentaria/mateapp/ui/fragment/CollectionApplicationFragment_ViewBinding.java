/*
 * Connects CollectionApplicationFragment to its layout. ButterKnife.bind constructs this class
 * with the fragment and its root view. The constructor looks up three required views by id, stores
 * them in the fragment's fields and routes the button's clicks to nextMall. unbind reverses all of
 * this and may run only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class CollectionApplicationFragment_ViewBinding implements Unbinder {

    private CollectionApplicationFragment target;
    /**
     * Kept only so unbind can remove the click listener from the button.
     */
    private View view2131296415;

    @UiThread
    public CollectionApplicationFragment_ViewBinding(final CollectionApplicationFragment target, View source) {
        this.target = target;

        // If the id is missing, findRequiredViewAsType throws; the quoted description names the
        // field in that error.
        target.collection_null_app = Utils.findRequiredViewAsType(source, R.id.collection_null_app, "field 'collection_null_app'", LinearLayout.class);
        View view;
        // The same view fills the field and gets the click listener, so the description string
        // names both.
        view = Utils.findRequiredView(source, R.id.collection_app_next_mall_btn, "field 'next_mall_btn' and method 'nextMall'");
        target.next_mall_btn = Utils.castView(view, R.id.collection_app_next_mall_btn, "field 'next_mall_btn'", Button.class);
        view2131296415 = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap
        // does not start MainActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextMall();
            }
        });
        target.collection_application_recycler_view = Utils.findRequiredViewAsType(source, R.id.collection_application_recycler_view, "field 'collection_application_recycler_view'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionApplicationFragment target = this.target;
        // The first unbind sets target to null, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.collection_null_app = null;
        target.next_mall_btn = null;
        target.collection_application_recycler_view = null;

        // The button's listener refers to target, so clearing it drops that reference.
        view2131296415.setOnClickListener(null);
        view2131296415 = null;
    }
}
