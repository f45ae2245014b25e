/*
 * Binds QrcodeSharedFragment's toolbar and QR image view from the inflated layout, failing if
 * either required id is missing or has the wrong type. unbind nulls both fields again.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class QrcodeSharedFragment_ViewBinding implements Unbinder {
  private QrcodeSharedFragment target;

  @UiThread
  public QrcodeSharedFragment_ViewBinding(QrcodeSharedFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.QRcode_share_toolbar, "field 'toolbar'", Toolbar.class);
    target.img_shareQRCode = Utils.findRequiredViewAsType(source, R.id.mine_img_share_QRcode, "field 'img_shareQRCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeSharedFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.toolbar = null;
    target.img_shareQRCode = null;
  }
}
