/*
 * Assigns and clears the listView field of an OrderInstructionUI; this is the binding object that
 * ButterKnife.bind(this) uses in that activity.
 */
package com.zentaria.mateapp.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class OrderInstructionUI_ViewBinding implements Unbinder {
    private OrderInstructionUI target;

    @UiThread
    public OrderInstructionUI_ViewBinding(OrderInstructionUI target) {
        // With no source view given, the window's decor view is searched, so the content layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderInstructionUI_ViewBinding(OrderInstructionUI target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.voice_order_list, "field 'listView'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderInstructionUI target = this.target;
        // Nulling the target makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
