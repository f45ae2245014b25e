/*
 * Routes clicks on StepthreeFragment's connect button and back arrow to its clickevent through
 * debouncing listeners. No view fields are bound, so unbind only detaches the two listeners and
 * rejects a second call.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class StepthreeFragment_ViewBinding implements Unbinder {
    private StepthreeFragment target;

    /**
     * Kept only so that unbind can detach the listeners.
     */
    private View view2131297231;
    private View view2131296720;

    @UiThread
    public StepthreeFragment_ViewBinding(final StepthreeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.sharp_device_connect, "method 'clickevent'");
        view2131297231 = view;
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
        StepthreeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // There are no view fields to clear, unlike the other step bindings, so unbind only
        // detaches the listeners.
        view2131297231.setOnClickListener(null);
        view2131297231 = null;
        view2131296720.setOnClickListener(null);
        view2131296720 = null;
    }
}
