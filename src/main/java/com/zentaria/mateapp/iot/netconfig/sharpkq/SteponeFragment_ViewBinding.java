/*
 * Wires SteponeFragment's layout. The Wi-Fi configuration view is both assigned to wifi_config and
 * given a click handler, while the back arrow only gets a click handler. Both route through
 * debouncing listeners to clickevent, and unbind clears the field and both listeners, throwing if
 * called twice.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class SteponeFragment_ViewBinding implements Unbinder {
    private SteponeFragment target;

    private View view2131297452;
    private View view2131296720;

    @UiThread
    public SteponeFragment_ViewBinding(final SteponeFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding, and castView then checks that
        // the view is a TextView.
        view = Utils.findRequiredView(source, R.id.wifi_config, "field 'wifi_config' and method 'clickevent'");
        target.wifi_config = Utils.castView(view, R.id.wifi_config, "field 'wifi_config'", TextView.class);
        view2131297452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickevent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'clickevent'");
        view2131296720 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickevent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SteponeFragment target = this.target;
        // The second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifi_config = null;

        // Removing the listeners stops the stored views from keeping the fragment reachable.
        view2131297452.setOnClickListener(null);
        view2131297452 = null;
        view2131296720.setOnClickListener(null);
        view2131296720 = null;
    }
}
