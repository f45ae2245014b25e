/*
 * Finds SceneAddTaskUI's device gallery, attribute list and device-name text by id and stores them
 * in its fields. No click listeners are attached, so unbind only nulls those three fields. A
 * second unbind throws IllegalStateException.
 */
package com.zentaria.mateapp.iot.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class SceneAddTaskUI_ViewBinding implements Unbinder {
  private SceneAddTaskUI target;

  @UiThread
  public SceneAddTaskUI_ViewBinding(SceneAddTaskUI target) {
    // The decor view covers the whole window, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneAddTaskUI_ViewBinding(SceneAddTaskUI target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the view tree or the view is not a
    // Gallery.
    target.device_g = Utils.findRequiredViewAsType(source, R.id.device_g, "field 'device_g'", Gallery.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.sc_attr_select, "field 'listView'", ListView.class);
    target.device_name = Utils.findRequiredViewAsType(source, R.id.sc_device_name, "field 'device_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneAddTaskUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_g = null;
    target.listView = null;
    target.device_name = null;
  }
}
