/*
 * Binds the fragment's recycler view, placeholder image and add button from the inflated layout,
 * and routes add-button clicks to addAddress. ButterKnife.bind in onCreateView creates it, and
 * unbind clears the same fields and the listener.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MeiTuanAddrFragment_ViewBinding implements Unbinder {
  private MeiTuanAddrFragment target;

  /**
   * Keeps the add button so unbind can detach its click listener.
   */
  private View view2131296892;

  @UiThread
  public MeiTuanAddrFragment_ViewBinding(final MeiTuanAddrFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.meituan_recycler_view = Utils.findRequiredViewAsType(source, R.id.meituan_recycler_view, "field 'meituan_recycler_view'", RecyclerView.class);
    target.meituan_null_addr_image = Utils.findRequiredViewAsType(source, R.id.meituan_null_addr_image, "field 'meituan_null_addr_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.meituan_add_addr_button, "field 'meituan_add_addr_button' and method 'addAddress'");
    target.meituan_add_addr_button = Utils.castView(view, R.id.meituan_add_addr_button, "field 'meituan_add_addr_button'", Button.class);
    view2131296892 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
    // addAddress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeiTuanAddrFragment target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meituan_recycler_view = null;
    target.meituan_null_addr_image = null;
    target.meituan_add_addr_button = null;

    // Detaching the listener drops its reference to the fragment through target.
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
  }
}
