/*
 * Wires the Sharp network-config screen's views to fields of SharpDeviceConfigNetUI and sends
 * clicks on four views to its single onClick, then undoes all of it in unbind. The constructor
 * looks each view up under the given root, fails if any is missing, casts it and stores it on the
 * target. The four clickable views are also kept here, so unbind can detach their listeners. Call
 * unbind once; afterwards every bound field on the target is null, and a second call throws.
 */
package com.zentaria.mateapp.iot.netconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class SharpDeviceConfigNetUI_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it first so that a repeated call can be
   * detected.
   */
  private SharpDeviceConfigNetUI target;

  /**
   * Kept only so unbind can remove its listener; tv_action has no field on the target.
   */
  private View actionView;

  private View startBindView;

  private View changeWifiView;

  private View showPwdView;

  @UiThread
  public SharpDeviceConfigNetUI_ViewBinding(SharpDeviceConfigNetUI target) {
    // Uses the activity's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharpDeviceConfigNetUI_ViewBinding(final SharpDeviceConfigNetUI target, View source) {
    this.target = target;

    View view;
    // Throws if btn_start_bind is absent from source; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_start_bind, "field 'btn_start_bind' and method 'onClick'");
    target.btn_start_bind = Utils.castView(view, R.id.btn_start_bind, "field 'btn_start_bind'", TextView.class);
    startBindView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick, so the target must tell the sources apart by
        // view id.
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType both finds and casts, and throws if the view is missing or of another
    // class.
    target.mConfigHintView = Utils.findRequiredViewAsType(source, R.id.tv_config_hint, "field 'mConfigHintView'", TextView.class);
    target.mWifiSSIDText = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'mWifiSSIDText'", EditText.class);
    target.mWifiPwdText = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'mWifiPwdText'", EditText.class);
    // mLoadingLayout is bound as a plain View, with no cast.
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.layout_loading, "field 'mLoadingLayout'");
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", TextView.class);
    target.sharp_bind_success = Utils.findRequiredViewAsType(source, R.id.sharp_bind_success, "field 'sharp_bind_success'", LinearLayout.class);
    target.hint_message = Utils.findRequiredViewAsType(source, R.id.hint_message, "field 'hint_message'", TextView.class);
    target.name_device = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name_device'", TextView.class);
    target.mac_device = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'mac_device'", TextView.class);
    // show_wifi_pwd is both a field and a click source, so it is cast and also remembered for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.show_wifi_pwd, "field 'show_wifi_pwd' and method 'onClick'");
    target.show_wifi_pwd = Utils.castView(view, R.id.show_wifi_pwd, "field 'show_wifi_pwd'", ImageView.class);
    showPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_action and btn_change_wifi get click handling only; the target has no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_wifi, "method 'onClick'");
    changeWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy, so the target's fields can still be cleared after this.target is set to null.
    SharpDeviceConfigNetUI target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the target throws NullPointerException.
    target.btn_start_bind = null;
    target.mConfigHintView = null;
    target.mWifiSSIDText = null;
    target.mWifiPwdText = null;
    target.mLoadingLayout = null;
    target.mTimeView = null;
    target.sharp_bind_success = null;
    target.hint_message = null;
    target.name_device = null;
    target.mac_device = null;
    target.show_wifi_pwd = null;

    // Removing the listeners breaks the link from the views back to the target.
    actionView.setOnClickListener(null);
    actionView = null;
    startBindView.setOnClickListener(null);
    startBindView = null;
    changeWifiView.setOnClickListener(null);
    changeWifiView = null;
    showPwdView.setOnClickListener(null);
    showPwdView = null;
  }
}
