/*
 * Connects SteptwoFragment to its inflated view. The constructor finds each required view by id,
 * stores three of them in the fragment's public fields, and gives the eye icon, the next button
 * and the back arrow debouncing click listeners that all call clickevent. The three listener views
 * are kept in fields so unbind can detach them later. unbind clears the fragment's fields and the
 * listeners and may run once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class SteptwoFragment_ViewBinding implements Unbinder {
  private SteptwoFragment target;

  private View view2131297242;

  private View view2131297228;

  private View view2131296720;

  @UiThread
  public SteptwoFragment_ViewBinding(final SteptwoFragment target, View source) {
    this.target = target;

    View view;
    target.sharp_wifi_pwd = Utils.findRequiredViewAsType(source, R.id.sharp_wifi_pwd, "field 'sharp_wifi_pwd'", EditText.class);
    // This view is both a field and a click source, so it is found once, cast to ImageView, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.sharp_wifipwd_show, "field 'sharp_wifipwd_show' and method 'clickevent'");
    target.sharp_wifipwd_show = Utils.castView(view, R.id.sharp_wifipwd_show, "field 'sharp_wifipwd_show'", ImageView.class);
    view2131297242 = view;
    // doClick gets the clicked view, so clickevent can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickevent(p0);
      }
    });
    target.sharp_device_wifiname = Utils.findRequiredViewAsType(source, R.id.sharp_device_wifiname, "field 'sharp_device_wifiname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sharp_bind_next, "method 'clickevent'");
    view2131297228 = view;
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
    SteptwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.sharp_wifi_pwd = null;
    target.sharp_wifipwd_show = null;
    target.sharp_device_wifiname = null;

    view2131297242.setOnClickListener(null);
    view2131297242 = null;
    view2131297228.setOnClickListener(null);
    view2131297228 = null;
    view2131296720.setOnClickListener(null);
    view2131296720 = null;
  }
}
