/*
 * Connects JDHomeFragment's six view fields to views found by id in the given layout, and nulls
 * them again on unbind.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class JDHomeFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields; null marks the bindings as already cleared.
   */
  private JDHomeFragment target;

  @UiThread
  public JDHomeFragment_ViewBinding(JDHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error.
    target.jd_home_app_name = Utils.findRequiredViewAsType(source, R.id.jd_home_app_name, "field 'jd_home_app_name'", TextView.class);
    target.jd_home_app_source = Utils.findRequiredViewAsType(source, R.id.jd_home_app_source, "field 'jd_home_app_source'", TextView.class);
    target.jd_home_app_switch = Utils.findRequiredViewAsType(source, R.id.jd_home_app_switch, "field 'jd_home_app_switch'", Switch.class);
    target.jd_home_app_image = Utils.findRequiredViewAsType(source, R.id.jd_home_app_image, "field 'jd_home_app_image'", ImageView.class);
    target.jd_home_app_wakeup_words = Utils.findRequiredViewAsType(source, R.id.jd_home_app_wakeup_words, "field 'jd_home_app_wakeup_words'", TextView.class);
    target.jd_home_example_list = Utils.findRequiredViewAsType(source, R.id.jd_home_example_list, "field 'jd_home_example_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JDHomeFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binder no longer holds the
    // fragment.
    this.target = null;

    target.jd_home_app_name = null;
    target.jd_home_app_source = null;
    target.jd_home_app_switch = null;
    target.jd_home_app_image = null;
    target.jd_home_app_wakeup_words = null;
    target.jd_home_example_list = null;
  }
}
