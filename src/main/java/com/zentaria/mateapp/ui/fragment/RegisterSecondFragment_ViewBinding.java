/*
 * Binds RegisterSecondFragment's number label, code field, send-code button and next button from
 * the layout. The two buttons are wired to getVerifyCode and next through debounced click
 * listeners. unbind nulls all four fields and removes both listeners, and it can be called only
 * once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class RegisterSecondFragment_ViewBinding implements Unbinder {
  private RegisterSecondFragment target;

  /**
   * The send-code button, kept so that unbind can remove its listener.
   */
  private View viewfe22f402;

  /**
   * The next button, kept for the same reason.
   */
  private View viewa3005ea;

  @UiThread
  public RegisterSecondFragment_ViewBinding(final RegisterSecondFragment target, View source) {
    this.target = target;

    View view;
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.register_tv_tel, "field 'tv_tel'", TextView.class);
    target.et_input_verifyCode = Utils.findRequiredViewAsType(source, R.id.register_et_verifyCode, "field 'et_input_verifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn_getVerfiyCode, "field 'btn_get_verifyCode' and method 'getVerifyCode'");
    target.btn_get_verifyCode = Utils.castView(view, R.id.register_btn_getVerfiyCode, "field 'btn_get_verifyCode'", Button.class);
    viewfe22f402 = view;
    // Debouncing drops a click that arrives before the last one is handled, so a double tap does
    // not request two SMS codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn_next, "field 'btn_next' and method 'next'");
    target.btn_next = Utils.castView(view, R.id.register_btn_next, "field 'btn_next'", Button.class);
    viewa3005ea = view;
    // Debounced the same way, so one tap submits the code once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSecondFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tel = null;
    target.et_input_verifyCode = null;
    target.btn_get_verifyCode = null;
    target.btn_next = null;

    // Both listeners are removed so that neither button keeps a reference to the fragment.
    viewfe22f402.setOnClickListener(null);
    viewfe22f402 = null;
    viewa3005ea.setOnClickListener(null);
    viewa3005ea = null;
  }
}
