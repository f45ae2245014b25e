/*
 * Connects AddMyDanceActivity's annotated view fields to views in its layout and routes clicks on
 * six of them to directionClick. The one-argument constructor uses the window's decor view as the
 * root, and the other constructor searches any given root. Each lookup is by resource id and is
 * required: a missing id or a view of the wrong type fails binding with an exception whose text
 * names the field. unbind clears the fields and detaches the click listeners, and it may run only
 * once per binding.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class AddMyDanceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private AddMyDanceActivity target;

    /**
     * Each clickable view is kept so unbind can remove its click listener later.
     */
    private View view7fa5;
    private View view7fc1;
    private View view7f97;
    private View view7faa;
    private View view7f96;
    private View view7f95;

    @UiThread
    public AddMyDanceActivity_ViewBinding(AddMyDanceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMyDanceActivity_ViewBinding(final AddMyDanceActivity target, View source) {
        this.target = target;

        View view;
        // The total-time label is only bound to a field and gets no click listener.
        target.actionTotalTime = Utils.findRequiredViewAsType(source, R.id.all_time, "field 'actionTotalTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.control_down, "field 'down' and method 'directionClick'");
        target.down = Utils.castView(view, R.id.control_down, "field 'down'", ImageView.class);
        view7fa5 = view;
        // DebouncingOnClickListener drops rapid repeated clicks before forwarding them. This
        // matters for bt_save, whose handler starts navigation or an upload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.directionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.control_up, "field 'up' and method 'directionClick'");
        target.up = Utils.castView(view, R.id.control_up, "field 'up'", ImageView.class);
        view7fc1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.directionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.control_left, "field 'left' and method 'directionClick'");
        target.left = Utils.castView(view, R.id.control_left, "field 'left'", ImageView.class);
        view7f97 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.directionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.control_right, "field 'right' and method 'directionClick'");
        target.right = Utils.castView(view, R.id.control_right, "field 'right'", ImageView.class);
        view7faa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.directionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.control_ring, "field 'ring' and method 'directionClick'");
        target.ring = Utils.castView(view, R.id.control_ring, "field 'ring'", ImageView.class);
        view7f96 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.directionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'directionClick'");
        target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
        view7f95 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.directionClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddMyDanceActivity target = this.target;
        // Calling unbind a second time throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from referring to views of a torn-down layout.
        target.actionTotalTime = null;
        target.down = null;
        target.up = null;
        target.left = null;
        target.right = null;
        target.ring = null;
        target.bt_save = null;

        // Removing each listener breaks the link from the view back to the activity through its
        // anonymous listener, and the stored view is then dropped.
        view7fa5.setOnClickListener(null);
        view7fa5 = null;
        view7fc1.setOnClickListener(null);
        view7fc1 = null;
        view7f97.setOnClickListener(null);
        view7f97 = null;
        view7faa.setOnClickListener(null);
        view7faa = null;
        view7f96.setOnClickListener(null);
        view7f96 = null;
        view7f95.setOnClickListener(null);
        view7f95 = null;
    }
}
