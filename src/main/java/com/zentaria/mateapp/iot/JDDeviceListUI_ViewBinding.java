/*
 * Connects JDDeviceListUI to its layout: the constructor looks up five views into the activity's
 * public fields and gives four views a debouncing click listener that forwards to viewClick.
 * unbind undoes this and may run only once.
 */
package com.zentaria.mateapp.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class JDDeviceListUI_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private JDDeviceListUI target;

  /**
   * The four View fields keep the clickable views so that unbind can remove their listeners.
   */
  private View view2131296363;

  private View view2131297260;

  private View view2131297227;

  private View view2131296729;

  @UiThread
  public JDDeviceListUI_ViewBinding(JDDeviceListUI target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDDeviceListUI_ViewBinding(final JDDeviceListUI target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type makes it throw.
    target.sharp_icon = Utils.findRequiredViewAsType(source, R.id.sharp_icon, "field 'sharp_icon'", ImageView.class);
    target.jd_icon = Utils.findRequiredViewAsType(source, R.id.jd_icon, "field 'jd_icon'", ImageView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.sharp_listView = Utils.findRequiredViewAsType(source, R.id.lv_sharp_device, "field 'sharp_listView'", ListView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_jd_device, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_devices, "method 'viewClick'");
    view2131296363 = view;
    // All four listeners call the same viewClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_layout, "method 'viewClick'");
    view2131297260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharp, "method 'viewClick'");
    view2131297227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jd, "method 'viewClick'");
    view2131296729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JDDeviceListUI target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sharp_icon = null;
    target.jd_icon = null;
    target.mSwipeLayout = null;
    target.sharp_listView = null;
    target.mListView = null;

    // Removing the listeners means the views no longer call into the released target.
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
    view2131297227.setOnClickListener(null);
    view2131297227 = null;
    view2131296729.setOnClickListener(null);
    view2131296729 = null;
  }
}
