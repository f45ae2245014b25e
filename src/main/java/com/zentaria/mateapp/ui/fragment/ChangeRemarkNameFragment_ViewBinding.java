/*
 * Links ChangeRemarkNameFragment's toolbar, remark EditText and save TextView to the layout by id.
 * Clicks on the save view go to savaName through a debouncing listener. Each lookup fails with the
 * quoted field description when the view is absent or of another type. unbind nulls the three
 * fields, removes the save listener, and throws if it is called again.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class ChangeRemarkNameFragment_ViewBinding implements Unbinder {
  private ChangeRemarkNameFragment target;

  /**
   * Retained so that unbind can detach the save click listener.
   */
  private View view2131296980;

  @UiThread
  public ChangeRemarkNameFragment_ViewBinding(final ChangeRemarkNameFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.remark_name_toolbar, "field 'toolbar'", Toolbar.class);
    target.et_remarkName = Utils.findRequiredViewAsType(source, R.id.mine_et_remarkName, "field 'et_remarkName'", EditText.class);
    // Looked up without a type first because this view is both a bound field and a click source.
    view = Utils.findRequiredView(source, R.id.mine_tv_saveName, "field 'tv_saveName' and method 'savaName'");
    target.tv_saveName = Utils.castView(view, R.id.mine_tv_saveName, "field 'tv_saveName'", TextView.class);
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savaName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeRemarkNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_remarkName = null;
    target.tv_saveName = null;

    view2131296980.setOnClickListener(null);
    view2131296980 = null;
  }
}
