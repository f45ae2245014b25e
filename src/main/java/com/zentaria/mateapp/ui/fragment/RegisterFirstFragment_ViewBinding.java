/*
 * Binds RegisterFirstFragment's phone field and next button from the layout and sends debounced
 * clicks on the button to next. unbind clears both fields and detaches the listener.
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

public class RegisterFirstFragment_ViewBinding implements Unbinder {
  private RegisterFirstFragment target;

  private View viewa3005ea;

  @UiThread
  public RegisterFirstFragment_ViewBinding(final RegisterFirstFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.register_btn_next, "field 'btn_next' and method 'next'");
    target.btn_next = Utils.castView(view, R.id.register_btn_next, "field 'btn_next'", Button.class);
    // Held so that unbind can remove the click listener set just below.
    viewa3005ea = view;
    // Debouncing keeps a quick double tap from calling next, and so from sending the phone check,
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.register_et_tel, "field 'et_tel'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFirstFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_next = null;
    target.et_tel = null;

    // The listener is removed so that the button no longer refers to the fragment.
    viewa3005ea.setOnClickListener(null);
    viewa3005ea = null;
  }
}
