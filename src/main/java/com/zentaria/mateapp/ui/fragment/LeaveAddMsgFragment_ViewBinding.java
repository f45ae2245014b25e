/*
 * Binds the two views that LeaveAddMsgFragment marks with BindView. The constructor looks up each
 * id in the inflated view and fails if it is missing or has the wrong type, while unbind clears
 * both fields and drops the target.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class LeaveAddMsgFragment_ViewBinding implements Unbinder {
    private LeaveAddMsgFragment target;

    @UiThread
    public LeaveAddMsgFragment_ViewBinding(LeaveAddMsgFragment target, View source) {
        this.target = target;

        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.leave_content, "field 'mEdtContent'", EditText.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.leave_content_count, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveAddMsgFragment target = this.target;
        // Because the target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtContent = null;
        target.mTvContent = null;
    }
}
