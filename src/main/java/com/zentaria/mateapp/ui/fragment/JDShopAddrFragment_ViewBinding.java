/*
 * Binds JDShopAddrFragment's one RecyclerView field by id and nulls it on unbind.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class JDShopAddrFragment_ViewBinding implements Unbinder {
  private JDShopAddrFragment target;

  @UiThread
  public JDShopAddrFragment_ViewBinding(JDShopAddrFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.addr_recycler_view = Utils.findRequiredViewAsType(source, R.id.voice_shop_addr_recycler_view, "field 'addr_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JDShopAddrFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addr_recycler_view = null;
  }
}
