/*
 * Binds and unbinds the name edit box of `MineModifyNameFragment`, looking it up by id in the
 * inflated view.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineModifyNameFragment_ViewBinding implements Unbinder {
  private MineModifyNameFragment target;

  @UiThread
  public MineModifyNameFragment_ViewBinding(MineModifyNameFragment target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks this view or the view is not an `EditText`.
    target.modify_name_edit = Utils.findRequiredViewAsType(source, R.id.modify_name_edit, "field 'modify_name_edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineModifyNameFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modify_name_edit = null;
  }
}
