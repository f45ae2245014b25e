/*
 * Connects FPasswordThirdFragment to its inflated layout. The constructor looks up each view by
 * id, casts it into the matching fragment field, and wires three click listeners to
 * registerPwdResetShow, registerPwdEnsureShow and complete. unbind reverses this by nulling the
 * fields and detaching the listeners, and it may run only once.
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

public class FPasswordThirdFragment_ViewBinding implements Unbinder {
  private FPasswordThirdFragment target;

  /**
   * These three fields keep the views that got click listeners, so unbind can detach the listeners
   * later.
   */
  private View view2131297107;

  private View view2131297101;

  private View view2131297105;

  @UiThread
  public FPasswordThirdFragment_ViewBinding(final FPasswordThirdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.pwdErrorSet = Utils.findRequiredViewAsType(source, R.id.pwd_error_set, "field 'pwdErrorSet'", TextView.class);
    target.pwd_reset = Utils.findRequiredViewAsType(source, R.id.pwd_reset, "field 'pwd_reset'", EditText.class);
    target.pwd_ensure = Utils.findRequiredViewAsType(source, R.id.pwd_ensure, "field 'pwd_ensure'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pwd_reset_visibility, "field 'pwd_reset_visibility' and method 'registerPwdResetShow'");
    target.pwd_reset_visibility = Utils.castView(view, R.id.pwd_reset_visibility, "field 'pwd_reset_visibility'", ImageView.class);
    view2131297107 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to doClick, which
    // calls the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerPwdResetShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_ensure_visibility, "field 'pwd_ensure_visibility' and method 'registerPwdEnsureShow'");
    target.pwd_ensure_visibility = Utils.castView(view, R.id.pwd_ensure_visibility, "field 'pwd_ensure_visibility'", ImageView.class);
    view2131297101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerPwdEnsureShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_reset_complete, "field 'btnComplete' and method 'complete'");
    target.btnComplete = Utils.castView(view, R.id.pwd_reset_complete, "field 'btnComplete'", Button.class);
    view2131297105 = view;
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
    FPasswordThirdFragment target = this.target;
    // target is nulled below, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdErrorSet = null;
    target.pwd_reset = null;
    target.pwd_ensure = null;
    target.pwd_reset_visibility = null;
    target.pwd_ensure_visibility = null;
    target.btnComplete = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    view2131297107.setOnClickListener(null);
    view2131297107 = null;
    view2131297101.setOnClickListener(null);
    view2131297101 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
  }
}
