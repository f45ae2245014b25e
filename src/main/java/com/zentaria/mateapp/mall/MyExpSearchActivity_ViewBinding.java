/*
 * Connects MyExpSearchActivity's five view fields to the views with the matching ids, and sets
 * them back to null on unbind. The one-argument constructor uses the activity window's decor view
 * as the root for the lookup.
 */
package com.zentaria.mateapp.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MyExpSearchActivity_ViewBinding implements Unbinder {
  private MyExpSearchActivity target;

  @UiThread
  public MyExpSearchActivity_ViewBinding(MyExpSearchActivity target) {
    // The decor view is the root of the whole window, so every id below is searched in the full
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExpSearchActivity_ViewBinding(MyExpSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or is not of the given type,
    // naming the field in the message.
    target.mallToolbarReturn = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_return, "field 'mallToolbarReturn'", ImageView.class);
    target.mallToolbarEdit = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_edit, "field 'mallToolbarEdit'", EditText.class);
    target.mallToolbarDelete = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_delete, "field 'mallToolbarDelete'", ImageView.class);
    target.mallToolbarSearch = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_search, "field 'mallToolbarSearch'", TextView.class);
    target.myExpFrameLayout = Utils.findRequiredViewAsType(source, R.id.my_exp_frame_layout, "field 'myExpFrameLayout'", MyExpFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExpSearchActivity target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared.
    this.target = null;

    target.mallToolbarReturn = null;
    target.mallToolbarEdit = null;
    target.mallToolbarDelete = null;
    target.mallToolbarSearch = null;
    target.myExpFrameLayout = null;
  }
}
