/*
 * ButterKnife binding for LoginActivity. The constructor finds the login views in the given root,
 * stores them in the activity's fields and points four clickable views at the activity's single
 * click(View) handler through debouncing listeners. unbind reverses this by nulling the fields and
 * detaching the listeners, and may run only once.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * The four click targets are kept here only so unbind can remove their listeners.
   */
  private View loginView;

  private View pwdVisibilityView;

  private View findPasswordView;

  private View registerView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent, so a layout change fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'click'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    loginView = view;
    // Clicks pass through a debouncing listener, so rapid repeated taps do not each reach the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share click(View); the handler tells them apart by the view it receives.
        target.click(p0);
      }
    });
    target.mEdtUserName = Utils.findRequiredViewAsType(source, R.id.et_login_userName, "field 'mEdtUserName'", EditText.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mEdtPassword'", EditText.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.activity_login_head_image, "field 'mIvHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_pwd_visibility, "field 'mIvPwdVisibility' and method 'click'");
    target.mIvPwdVisibility = Utils.castView(view, R.id.login_pwd_visibility, "field 'mIvPwdVisibility'", ImageView.class);
    pwdVisibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These two views are bound only for clicks; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.tv_findPassword, "method 'click'");
    findPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'click'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLogin = null;
    target.mEdtUserName = null;
    target.mEdtPassword = null;
    target.mIvHead = null;
    target.mIvPwdVisibility = null;

    // Removing the listeners drops each view's reference back to the activity.
    loginView.setOnClickListener(null);
    loginView = null;
    pwdVisibilityView.setOnClickListener(null);
    pwdVisibilityView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
