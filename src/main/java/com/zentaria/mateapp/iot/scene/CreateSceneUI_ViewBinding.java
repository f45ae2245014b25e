/*
 * Binds CreateSceneUI's list, right-hand text view and name input to its fields. Clicks on the
 * right-hand text and on the add-scene area go to its onClick. The one-argument constructor looks
 * views up in the activity window's decor view, so the content must be set first. unbind releases
 * the three fields and both listeners, and throws if called twice.
 */
package com.zentaria.mateapp.iot.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.widget.EditTextWithDel;

public class CreateSceneUI_ViewBinding implements Unbinder {
  private CreateSceneUI target;

  private View view2131297384;

  private View view2131297195;

  @UiThread
  public CreateSceneUI_ViewBinding(CreateSceneUI target) {
    // Every id is searched across the whole window's view tree, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSceneUI_ViewBinding(final CreateSceneUI target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.scene_list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightView' and method 'onClick'");
    target.rightView = Utils.castView(view, R.id.tv_right, "field 'rightView'", TextView.class);
    view2131297384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editTextWithDel = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'editTextWithDel'", EditTextWithDel.class);
    // The add area has no field, only a listener; its view is kept in view2131297195 so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.scene_layout_add, "method 'onClick'");
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSceneUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.rightView = null;
    target.editTextWithDel = null;

    // Each listener is removed before its view reference is dropped, because afterwards there
    // would be no handle left to reach it.
    view2131297384.setOnClickListener(null);
    view2131297384 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
  }
}
