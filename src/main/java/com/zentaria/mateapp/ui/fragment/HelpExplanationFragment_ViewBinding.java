/*
 * ButterKnife binding that fills HelpExplanationFragment.listView from the given root and clears
 * it in unbind; a second unbind throws IllegalStateException.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class HelpExplanationFragment_ViewBinding implements Unbinder {
  private HelpExplanationFragment target;

  @UiThread
  public HelpExplanationFragment_ViewBinding(HelpExplanationFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException when voice_order_list is missing from the layout or is not a
    // ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.voice_order_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpExplanationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
