/*
 * Binds the @BindView fields of PurchaseDetailActivity to views found under a root view and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup uses ButterKnife's findRequiredViewAsType, which throws when a view is missing or
 * has another class. Only the annotated fields appear here; the header views that setAddViewMethod
 * finds by itself are not touched.
 */
package com.zentaria.mateapp.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class PurchaseDetailActivity_ViewBinding implements Unbinder {
  private PurchaseDetailActivity target;

  @UiThread
  public PurchaseDetailActivity_ViewBinding(PurchaseDetailActivity target) {
    // Searching from the decor view covers everything shown in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseDetailActivity_ViewBinding(PurchaseDetailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent or the view's
    // class does not match.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    target.purchaseAppAdmin = Utils.findRequiredViewAsType(source, R.id.purchase_app_admin, "field 'purchaseAppAdmin'", TextView.class);
    target.purchaseAppNumber = Utils.findRequiredViewAsType(source, R.id.purchase_app_number, "field 'purchaseAppNumber'", TextView.class);
    target.purchaseAppBottomPrice = Utils.findRequiredViewAsType(source, R.id.purchase_app_bottom_price, "field 'purchaseAppBottomPrice'", TextView.class);
    target.purchaseAppSubmit = Utils.findRequiredViewAsType(source, R.id.purchase_app_submit, "field 'purchaseAppSubmit'", TextView.class);
    target.detailPurchaseWx = Utils.findRequiredViewAsType(source, R.id.detail_purchase_wx, "field 'detailPurchaseWx'", ImageView.class);
    target.detailCheckWx = Utils.findRequiredViewAsType(source, R.id.detail_check_wx, "field 'detailCheckWx'", RelativeLayout.class);
    target.detailPurchaseThree = Utils.findRequiredViewAsType(source, R.id.detail_purchase_three, "field 'detailPurchaseThree'", LinearLayout.class);
    target.detailPurchaseTwo = Utils.findRequiredViewAsType(source, R.id.detail_purchase_two, "field 'detailPurchaseTwo'", LinearLayout.class);
    target.purchaseAppFrameLayout = Utils.findRequiredViewAsType(source, R.id.purchase_app_frame_layout, "field 'purchaseAppFrameLayout'", FrameLayout.class);
    target.purchaseAppTextMore = Utils.findRequiredViewAsType(source, R.id.purchase_app_text_more, "field 'purchaseAppTextMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseDetailActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before the fields are cleared, so this binding no
    // longer holds the activity.
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarMiddle = null;
    target.toolbarRight = null;
    target.purchaseAppAdmin = null;
    target.purchaseAppNumber = null;
    target.purchaseAppBottomPrice = null;
    target.purchaseAppSubmit = null;
    target.detailPurchaseWx = null;
    target.detailCheckWx = null;
    target.detailPurchaseThree = null;
    target.detailPurchaseTwo = null;
    target.purchaseAppFrameLayout = null;
    target.purchaseAppTextMore = null;
  }
}
