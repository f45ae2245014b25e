/*
 * Attaches AddDeviceUI.viewClick as the click handler of the two add-device buttons and detaches
 * both again in unbind.
 */
package com.zentaria.mateapp.iot.netconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class AddDeviceUI_ViewBinding implements Unbinder {
    private AddDeviceUI target;

    private View view2131297239;
    private View view2131296748;

    @UiThread
    public AddDeviceUI_ViewBinding(AddDeviceUI target) {
        // Uses the window's decor view as the root, so both button IDs are searched in the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDeviceUI_ViewBinding(final AddDeviceUI target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the ID, and the debouncing listener drops
        // further clicks until the current one has been handled.
        view = Utils.findRequiredView(source, R.id.sharp_smart_device, "method 'viewClick'");
        view2131297239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.jd_smart_device, "method 'viewClick'");
        view2131296748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, so each binding is released exactly once; clearing the listeners
        // drops the references they hold to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131297239.setOnClickListener(null);
        view2131297239 = null;
        view2131296748.setOnClickListener(null);
        view2131296748 = null;
    }
}
