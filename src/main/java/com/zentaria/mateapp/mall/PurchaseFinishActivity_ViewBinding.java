/*
 * Binds the five fixed views of PurchaseFinishActivity from a root view and clears them again. The
 * one-argument constructor uses the activity window's decor view as the root.
 * findRequiredViewAsType fails if an id is absent or has the wrong type, and names the field in
 * its message. unbind nulls the same fields and the stored target, so a second call throws
 * IllegalStateException. The per-kind row views are not touched here; the activity assigns those
 * itself.
 */
package com.zentaria.mateapp.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class PurchaseFinishActivity_ViewBinding implements Unbinder {
    private PurchaseFinishActivity target;

    @UiThread
    public PurchaseFinishActivity_ViewBinding(PurchaseFinishActivity target) {
        // The decor view holds the whole window, so every id in the activity's content layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseFinishActivity_ViewBinding(PurchaseFinishActivity target, View source) {
        this.target = target;

        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
        target.textApplicationIntro = Utils.findRequiredViewAsType(source, R.id.text_application_intro, "field 'textApplicationIntro'", TextView.class);
        target.textLinearPurchaseSuccess = Utils.findRequiredViewAsType(source, R.id.text_Linear_purchase_success, "field 'textLinearPurchaseSuccess'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseFinishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLeft = null;
        target.toolbarMiddle = null;
        target.toolbarRight = null;
        target.textApplicationIntro = null;
        target.textLinearPurchaseSuccess = null;
    }
}
