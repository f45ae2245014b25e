/*
 * Connects StepfourFragment's layout to its view fields and click method. The constructor looks up
 * each required view by id, filling the five view fields and routing clicks on the retry button
 * and the back arrow through debouncing listeners to clickevent. unbind reverses this and may be
 * called only once.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class StepfourFragment_ViewBinding implements Unbinder {
    private StepfourFragment target;

    /**
     * These hold the two clickable views so unbind can remove their listeners.
     */
    private View view2131297138;
    private View view2131296720;

    @UiThread
    public StepfourFragment_ViewBinding(final StepfourFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout or the view is the wrong
        // type. The quoted text names the field in that error.
        target.sharp_device_wifiname = Utils.findRequiredViewAsType(source, R.id.sharp_device_wifiname, "field 'sharp_device_wifiname'", TextView.class);
        target.progressNumber = Utils.findRequiredViewAsType(source, R.id.progressNumber, "field 'progressNumber'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.layout_normal = Utils.findRequiredViewAsType(source, R.id.layout_normal, "field 'layout_normal'", LinearLayout.class);
        target.layout_error = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.reBind_device, "method 'clickevent'");
        view2131297138 = view;
        // Further clicks that arrive before the first one has been handled are ignored.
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
        StepfourFragment target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the fragment from holding views after its layout is gone.
        target.sharp_device_wifiname = null;
        target.progressNumber = null;
        target.progressBar = null;
        target.layout_normal = null;
        target.layout_error = null;

        view2131297138.setOnClickListener(null);
        view2131297138 = null;
        view2131296720.setOnClickListener(null);
        view2131296720 = null;
    }
}
