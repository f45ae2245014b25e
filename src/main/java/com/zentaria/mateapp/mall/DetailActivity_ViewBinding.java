/*
 * Finds each view that DetailActivity's fields need inside a root view, stores it in that field,
 * and later sets those fields back to null in unbind. The one-argument constructor uses the
 * activity's window decor view as the root, so it only works once the content view has been set.
 * The two-argument constructor accepts any root view. Each lookup goes through
 * findRequiredViewAsType, which fails when the id is absent or the view has another type, quoting
 * the field name. unbind can succeed only once per instance.
 */
package com.zentaria.mateapp.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the fields; null means the bindings were already cleared.
   */
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Passing the decor view means every id is searched across the whole window, the toolbar
    // included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: if an id is missing from the layout or its view is not the stated
    // class, construction stops with an exception naming the quoted field, and the fields after it
    // stay unset.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    target.detailTabLayout = Utils.findRequiredViewAsType(source, R.id.detail_tab_layout, "field 'detailTabLayout'", TabLayout.class);
    target.moduleAppDetailIcon = Utils.findRequiredViewAsType(source, R.id.module_app_detail_icon, "field 'moduleAppDetailIcon'", ImageView.class);
    target.moduleAppDetailCollect = Utils.findRequiredViewAsType(source, R.id.module_app_detail_collect, "field 'moduleAppDetailCollect'", TextView.class);
    target.moduleAppDetailName = Utils.findRequiredViewAsType(source, R.id.module_app_detail_name, "field 'moduleAppDetailName'", TextView.class);
    target.moduleAppDetailPurchases = Utils.findRequiredViewAsType(source, R.id.module_app_detail_purchases, "field 'moduleAppDetailPurchases'", TextView.class);
    target.moduleAppDetailGrade = Utils.findRequiredViewAsType(source, R.id.module_app_detail_grade, "field 'moduleAppDetailGrade'", TextView.class);
    target.moduleAppDetailCategory = Utils.findRequiredViewAsType(source, R.id.module_app_detail_category, "field 'moduleAppDetailCategory'", TextView.class);
    target.moduleAppDetailPosttime = Utils.findRequiredViewAsType(source, R.id.module_app_detail_posttime, "field 'moduleAppDetailPosttime'", TextView.class);
    target.moduleAppDetailDeveloper = Utils.findRequiredViewAsType(source, R.id.module_app_detail_developer, "field 'moduleAppDetailDeveloper'", TextView.class);
    target.detailViewpager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detailViewpager'", ViewPager.class);
    target.detailPurchasePrice = Utils.findRequiredViewAsType(source, R.id.detail_purchase_price, "field 'detailPurchasePrice'", TextView.class);
    target.detailPurchaseNow = Utils.findRequiredViewAsType(source, R.id.detail_purchase_now, "field 'detailPurchaseNow'", TextView.class);
    target.moduleAppDetailIscollect = Utils.findRequiredViewAsType(source, R.id.module_app_detail_iscollect, "field 'moduleAppDetailIscollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks this binding as spent; nulling the activity fields below
    // then releases the views it held.
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarMiddle = null;
    target.toolbarRight = null;
    target.detailTabLayout = null;
    target.moduleAppDetailIcon = null;
    target.moduleAppDetailCollect = null;
    target.moduleAppDetailName = null;
    target.moduleAppDetailPurchases = null;
    target.moduleAppDetailGrade = null;
    target.moduleAppDetailCategory = null;
    target.moduleAppDetailPosttime = null;
    target.moduleAppDetailDeveloper = null;
    target.detailViewpager = null;
    target.detailPurchasePrice = null;
    target.detailPurchaseNow = null;
    target.moduleAppDetailIscollect = null;
  }
}
