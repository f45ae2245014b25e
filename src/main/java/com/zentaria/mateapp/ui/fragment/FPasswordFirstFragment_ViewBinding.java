/*
 * Binds an FPasswordFirstFragment to its layout. It stores the next button and the phone field in
 * the fragment's fields and routes clicks on the button to next through a debouncing listener.
 * unbind clears those fields and the listener, and it throws if called twice.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class FPasswordFirstFragment_ViewBinding implements Unbinder {
    private FPasswordFirstFragment target;

    /**
     * Keeps the next button so that unbind can remove its click listener.
     */
    private View view2131296371;

    @UiThread
    public FPasswordFirstFragment_ViewBinding(final FPasswordFirstFragment target,
                                              View source) {
        this.target = target;

        View view;
        // Throws when the layout has no such id; the quoted text names both the field and the
        // click method in that error.
        view = Utils.findRequiredView(source, R.id.btn_fpw_next, "field 'btn_fpw_next' and method 'next'");
        target.btn_fpw_next = Utils.castView(view, R.id.btn_fpw_next, "field 'btn_fpw_next'", Button.class);
        view2131296371 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        // The phone field must also be an EditText, or the cast check throws.
        target.et_tel = Utils.findRequiredViewAsType(source, R.id.fpw_et_input_tel, "field 'et_tel'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FPasswordFirstFragment target = this.target;
        // target is nulled on the first call, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_fpw_next = null;
        target.et_tel = null;

        // Detaching the listener stops the button from calling back into the fragment.
        view2131296371.setOnClickListener(null);
        view2131296371 = null;
    }
}
