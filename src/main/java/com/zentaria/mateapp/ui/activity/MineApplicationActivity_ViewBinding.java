/*
 * Links the activity's RecyclerView field to the view with id app_recycler_view in a given root,
 * which defaults to the window's decor view, and clears the link on unbind. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineApplicationActivity_ViewBinding implements Unbinder {
  private MineApplicationActivity target;

  @UiThread
  public MineApplicationActivity_ViewBinding(MineApplicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineApplicationActivity_ViewBinding(MineApplicationActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or has another type, and the description string names the field
    // in that error.
    target.app_recycler_view = Utils.findRequiredViewAsType(source, R.id.app_recycler_view, "field 'app_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineApplicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_recycler_view = null;
  }
}
