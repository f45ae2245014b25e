/*
 * Binds DetailToneActivity's four ButterKnife fields (the toolbar's left image, title and right
 * button, and the purchase button) from a root view, and clears them in unbind. No listeners are
 * attached here; the activity sets its own. A second unbind throws because the target is already
 * null.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class DetailToneActivity_ViewBinding implements Unbinder {
  private DetailToneActivity target;

  @UiThread
  public DetailToneActivity_ViewBinding(DetailToneActivity target) {
    // The decor view is the root, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailToneActivity_ViewBinding(DetailToneActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    target.detailPurchaseNowTone = Utils.findRequiredViewAsType(source, R.id.detail_purchase_now_tone, "field 'detailPurchaseNowTone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailToneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarMiddle = null;
    target.toolbarRight = null;
    target.detailPurchaseNowTone = null;
  }
}
