/*
 * Looks up the activity's three annotated views by id and assigns them to its fields, with
 * findRequiredViewAsType throwing if one is missing or has another type. unbind clears those
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.zentaria.mateapp.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MyToneActivity_ViewBinding implements Unbinder {
  private MyToneActivity target;

  @UiThread
  public MyToneActivity_ViewBinding(MyToneActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyToneActivity_ViewBinding(MyToneActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
    target.myToneRecycler = Utils.findRequiredViewAsType(source, R.id.my_tone_recycler, "field 'myToneRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyToneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarMiddle = null;
    target.myToneRecycler = null;
  }
}
