/*
 * Connects EditSharpDeviceUI's eight annotated fields and its click method to views under a root
 * view, and releases them in unbind. The lookups work as in EditJDDeviceUI_ViewBinding, except
 * that offline_warning_icon is not looked up. The views for tv_right, edit_icon and
 * btn_delete_device are kept so that unbind can remove their debounced listeners. A second unbind
 * throws IllegalStateException.
 */
package com.zentaria.mateapp.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.widget.EditTextWithDel;
import com.zentaria.mateapp.iot.widget.RoundedImageView;

public class EditSharpDeviceUI_ViewBinding implements Unbinder {
  private EditSharpDeviceUI target;

  /**
   * Holds the tv_right view so that unbind can clear its listener.
   */
  private View view2131297384;

  /**
   * Holds the edit_icon view for the same reason.
   */
  private View view2131296544;

  /**
   * Holds btn_delete_device, which has no field in the target.
   */
  private View view2131296369;

  @UiThread
  public EditSharpDeviceUI_ViewBinding(EditSharpDeviceUI target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSharpDeviceUI_ViewBinding(final EditSharpDeviceUI target, View source) {
    this.target = target;

    View view;
    // Found first and then cast, because the same view also gets the click listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'editView' and method 'click'");
    target.editView = Utils.castView(view, R.id.tv_right, "field 'editView'", TextView.class);
    view2131297384 = view;
    // Each listener filters rapid repeated clicks, then forwards the view to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", TextView.class);
    target.device_icon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'device_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_icon, "field 'editdevice_icon' and method 'click'");
    target.editdevice_icon = Utils.castView(view, R.id.edit_icon, "field 'editdevice_icon'", ImageView.class);
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.editDevice_name = Utils.findRequiredViewAsType(source, R.id.device_edittext, "field 'editDevice_name'", EditTextWithDel.class);
    target.device_offline_info = Utils.findRequiredViewAsType(source, R.id.device_offline_info, "field 'device_offline_info'", TextView.class);
    target.roundedImage = Utils.findRequiredViewAsType(source, R.id.roundedImage, "field 'roundedImage'", RoundedImageView.class);
    // The message names only the method, because no field stores this view.
    view = Utils.findRequiredView(source, R.id.btn_delete_device, "method 'click'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSharpDeviceUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the guard and throw.
    this.target = null;

    target.editView = null;
    target.titleView = null;
    target.device_name = null;
    target.device_icon = null;
    target.editdevice_icon = null;
    target.editDevice_name = null;
    target.device_offline_info = null;
    target.roundedImage = null;

    // The listeners are removed so the clicked views stop referring to target.
    view2131297384.setOnClickListener(null);
    view2131297384 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
