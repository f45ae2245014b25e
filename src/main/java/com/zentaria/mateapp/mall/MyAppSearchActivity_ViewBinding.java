/*
 * Copies five views into a MyAppSearchActivity: the back and clear icons, the text field, the
 * search label and the MyAppFrameLayout. It nulls them again on unbind. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. Each
 * required lookup throws an exception naming the field if the id is missing or holds another view
 * type.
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

public class MyAppSearchActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which makes any later unbind throw IllegalStateException.
   */
  private MyAppSearchActivity target;

  @UiThread
  public MyAppSearchActivity_ViewBinding(MyAppSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAppSearchActivity_ViewBinding(MyAppSearchActivity target, View source) {
    this.target = target;

    target.mallToolbarReturn = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_return, "field 'mallToolbarReturn'", ImageView.class);
    target.mallToolbarEdit = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_edit, "field 'mallToolbarEdit'", EditText.class);
    target.mallToolbarDelete = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_delete, "field 'mallToolbarDelete'", ImageView.class);
    target.mallToolbarSearch = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_search, "field 'mallToolbarSearch'", TextView.class);
    target.myAppFrameLayout = Utils.findRequiredViewAsType(source, R.id.my_app_frame_layout, "field 'myAppFrameLayout'", MyAppFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAppSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null and must not be used.
    target.mallToolbarReturn = null;
    target.mallToolbarEdit = null;
    target.mallToolbarDelete = null;
    target.mallToolbarSearch = null;
    target.myAppFrameLayout = null;
  }
}
