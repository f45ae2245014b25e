/*
 * Binds the tab layout and view pager of a MineCollectionFragment to its fields when constructed.
 * Unbind nulls both fields and may be called only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineCollectionFragment_ViewBinding implements Unbinder {
  private MineCollectionFragment target;

  @UiThread
  public MineCollectionFragment_ViewBinding(MineCollectionFragment target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type throws with the quoted field description.
    target.mine_collection_tab = Utils.findRequiredViewAsType(source, R.id.mine_collection_tab, "field 'mine_collection_tab'", TabLayout.class);
    target.mine_collection_pager = Utils.findRequiredViewAsType(source, R.id.mine_collection_pager, "field 'mine_collection_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCollectionFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mine_collection_tab = null;
    target.mine_collection_pager = null;
  }
}
