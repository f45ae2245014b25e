/*
 * Binds the image, switch and button views of a MeiTuanFragment to its fields and sends clicks on
 * the button to its manageAddr method. The constructor does all lookups at once, and unbind clears
 * the fields and the listener. Unbind may be called only once per binding.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MeiTuanFragment_ViewBinding implements Unbinder {
  private MeiTuanFragment target;

  /**
   * Keeps the button view so unbind can detach the click listener after the fragment's own field
   * has been cleared.
   */
  private View meituanButtonClickView;

  @UiThread
  public MeiTuanFragment_ViewBinding(final MeiTuanFragment target, View source) {
    this.target = target;

    target.meituan_image = Utils.findRequiredViewAsType(source, R.id.meituan_image, "field 'meituan_image'", ImageView.class);
    target.meituan_switch = Utils.findRequiredViewAsType(source, R.id.meituan_switch, "field 'meituan_switch'", Switch.class);
    View view;
    // One lookup serves both the button field and its click handler.
    view = Utils.findRequiredView(source, R.id.meituan_button, "field 'meituan_button' and method 'manageAddr'");
    target.meituan_button = Utils.castView(view, R.id.meituan_button, "field 'meituan_button'", Button.class);
    meituanButtonClickView = view;
    // The debouncing listener drops a tap that comes while an earlier one is still being handled,
    // so a fast double tap does not call manageAddr twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageAddr();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeiTuanFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meituan_image = null;
    target.meituan_switch = null;
    target.meituan_button = null;

    meituanButtonClickView.setOnClickListener(null);
    meituanButtonClickView = null;
  }
}
