/*
 * Connects RegisterThirdFragment to its layout. The constructor looks up each annotated view in
 * the source view by id, assigns it to the fragment's field, and attaches click listeners that
 * call the fragment's handlers; unbind reverses all of this. The three clickable views are kept in
 * fields here so their listeners can be removed later.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class RegisterThirdFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterward marks the binding as released.
   */
  private RegisterThirdFragment target;

  private View view7f090222;

  private View view7f090220;

  private View view7f090215;

  @UiThread
  public RegisterThirdFragment_ViewBinding(final RegisterThirdFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, naming the field, when the id is missing
    // from the layout or belongs to a different view type.
    target.pwdErrorSet = Utils.findRequiredViewAsType(source, R.id.pwd_error_set, "field 'pwdErrorSet'", TextView.class);
    target.pwd_reset = Utils.findRequiredViewAsType(source, R.id.register_pwd_reset, "field 'pwd_reset'", EditText.class);
    target.pwd_ensure = Utils.findRequiredViewAsType(source, R.id.register_pwd_ensure, "field 'pwd_ensure'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_pwd_reset_visibility, "field 'pwd_reset_visibility' and method 'registerPwdResetShow'");
    target.pwd_reset_visibility = Utils.castView(view, R.id.register_pwd_reset_visibility, "field 'pwd_reset_visibility'", ImageView.class);
    view7f090222 = view;
    // DebouncingOnClickListener drops a click that follows too quickly on the previous one, so a
    // fast double tap on the eye icon toggles the field only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerPwdResetShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_pwd_ensure_visibility, "field 'pwd_ensure_visibility' and method 'registerPwdEnsureShow'");
    target.pwd_ensure_visibility = Utils.castView(view, R.id.register_pwd_ensure_visibility, "field 'pwd_ensure_visibility'", ImageView.class);
    view7f090220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerPwdEnsureShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_complete, "field 'btnComplete' and method 'complete'");
    target.btnComplete = Utils.castView(view, R.id.register_complete, "field 'btnComplete'", Button.class);
    view7f090215 = view;
    // The same debouncing means a fast double tap on the complete button calls complete once, not
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterThirdFragment target = this.target;
    // A second unbind throws here instead of working on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdErrorSet = null;
    target.pwd_reset = null;
    target.pwd_ensure = null;
    target.pwd_reset_visibility = null;
    target.pwd_ensure_visibility = null;
    target.btnComplete = null;

    // Listeners are removed so the views no longer reach the fragment through their click
    // handlers.
    view7f090222.setOnClickListener(null);
    view7f090222 = null;
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f090215.setOnClickListener(null);
    view7f090215 = null;
  }
}
