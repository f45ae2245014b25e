/*
 * ButterKnife.bind creates this binding. It looks up each annotated view by id, stores it in the
 * fragment's fields and sends button clicks to config. unbind reverses that. It clears the fields
 * and the listener, and it can run only once per binding.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class JDShopFragment_ViewBinding implements Unbinder {
  private JDShopFragment target;

  private View jdShopButtonView;

  @UiThread
  public JDShopFragment_ViewBinding(final JDShopFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and its
    // message names the field.
    target.jd_shop_app_name = Utils.findRequiredViewAsType(source, R.id.jd_shop_app_name, "field 'jd_shop_app_name'", TextView.class);
    target.jd_shop_app_source = Utils.findRequiredViewAsType(source, R.id.jd_shop_app_source, "field 'jd_shop_app_source'", TextView.class);
    target.jd_shop_app_image = Utils.findRequiredViewAsType(source, R.id.jd_shop_app_image, "field 'jd_shop_app_image'", ImageView.class);
    target.jd_shop_app_wakeup_words = Utils.findRequiredViewAsType(source, R.id.jd_shop_app_wakeup_words, "field 'jd_shop_app_wakeup_words'", TextView.class);
    target.jd_shop_example_list = Utils.findRequiredViewAsType(source, R.id.jd_shop_example_list, "field 'jd_shop_example_list'", ListView.class);
    View view = Utils.findRequiredView(source, R.id.jd_shop_button, "field 'jd_shop_button' and method 'config'");
    target.jd_shop_button = Utils.castView(view, R.id.jd_shop_button, "field 'jd_shop_button'", Button.class);
    // The button is kept here so unbind can remove its click listener.
    jdShopButtonView = view;
    // The debouncing listener drops further clicks until the main thread has run once more, so a
    // quick double tap does not push two fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.config();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JDShopFragment target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jd_shop_app_name = null;
    target.jd_shop_app_source = null;
    target.jd_shop_app_image = null;
    target.jd_shop_app_wakeup_words = null;
    target.jd_shop_example_list = null;
    target.jd_shop_button = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it alive.
    jdShopButtonView.setOnClickListener(null);
    jdShopButtonView = null;
  }
}
