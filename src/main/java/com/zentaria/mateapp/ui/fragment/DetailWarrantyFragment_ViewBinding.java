/*
 * Connects DetailWarrantyFragment's toolbar, both list views and hint text to views in an inflated
 * layout, and detaches them again on unbind.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.view.SideslipListView;

public class DetailWarrantyFragment_ViewBinding implements Unbinder {
  private DetailWarrantyFragment target;

  @UiThread
  public DetailWarrantyFragment_ViewBinding(DetailWarrantyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when an id is absent or
    // has another view type, so a layout missing any of these four fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.warranty_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.mine_bind_listview, "field 'listView'", SideslipListView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.listView_bind, "field 'lv'", ListView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips_show, "field 'tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailWarrantyFragment target = this.target;
    // A second unbind throws. Clearing target first lets a repeat call be detected, and nulling
    // the fields drops the fragment's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
    target.lv = null;
    target.tips = null;
  }
}
