/*
 * Links MineXLManagerActivity's listView field to the view with id mine_lv_xl, and sets it back to
 * null on unbind.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineXLManagerActivity_ViewBinding implements Unbinder {
  private MineXLManagerActivity target;

  @UiThread
  public MineXLManagerActivity_ViewBinding(MineXLManagerActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineXLManagerActivity_ViewBinding(MineXLManagerActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing or is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.mine_lv_xl, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineXLManagerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
