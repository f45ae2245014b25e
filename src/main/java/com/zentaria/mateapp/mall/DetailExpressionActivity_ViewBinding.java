/*
 * Binds the views of the expression detail screen into the activity's fields by resource id, and
 * clears those fields again on unbind. The constructor looks up fifteen required views under a
 * root view and casts each one to its field's type. unbind nulls the same fields, and it can run
 * only once. To add a view to the screen, add both its lookup in the constructor and its reset in
 * unbind.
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

public class DetailExpressionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. unbind sets it to null, which marks the bindings as cleared.
   */
  private DetailExpressionActivity target;

  @UiThread
  public DetailExpressionActivity_ViewBinding(DetailExpressionActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailExpressionActivity_ViewBinding(DetailExpressionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or the
    // view has another type, so the layout must contain every one of these ids.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    target.moduleActivityDetailIcon = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_icon, "field 'moduleActivityDetailIcon'", ImageView.class);
    target.moduleActivityDetailName = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_name, "field 'moduleActivityDetailName'", TextView.class);
    target.moduleActivityDetailPurchase = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_purchase, "field 'moduleActivityDetailPurchase'", TextView.class);
    target.moduleActivityDetailGrade = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_grade, "field 'moduleActivityDetailGrade'", TextView.class);
    target.moduleActivityDetailTime = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_time, "field 'moduleActivityDetailTime'", TextView.class);
    target.moduleActivityDetailDeveloper = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_developer, "field 'moduleActivityDetailDeveloper'", TextView.class);
    target.moduleActivityDetailTab = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_tab, "field 'moduleActivityDetailTab'", TabLayout.class);
    target.moduleActivityDetailViewpager = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_viewpager, "field 'moduleActivityDetailViewpager'", ViewPager.class);
    target.moduleActivityDetailPrice = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_price, "field 'moduleActivityDetailPrice'", TextView.class);
    target.moduleActivityDetailCollect = Utils.findRequiredViewAsType(source, R.id.module_activity_detail_collect, "field 'moduleActivityDetailCollect'", TextView.class);
    target.detailPurchaseNowExp = Utils.findRequiredViewAsType(source, R.id.detail_purchase_now_exp, "field 'detailPurchaseNowExp'", TextView.class);
      target.moduleActivityDetailCollectImage=Utils.findRequiredViewAsType(source,R.id.module_activity_detail_collect_image,"field 'moduleActivityDetailCollectImage'",ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailExpressionActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first. The local copy is then used to null each field, so the
    // activity no longer holds the views.
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarMiddle = null;
    target.toolbarRight = null;
    target.moduleActivityDetailIcon = null;
    target.moduleActivityDetailName = null;
    target.moduleActivityDetailPurchase = null;
    target.moduleActivityDetailGrade = null;
    target.moduleActivityDetailTime = null;
    target.moduleActivityDetailDeveloper = null;
    target.moduleActivityDetailTab = null;
    target.moduleActivityDetailViewpager = null;
    target.moduleActivityDetailPrice = null;
    target.moduleActivityDetailCollect = null;
    target.detailPurchaseNowExp = null;
      target.moduleActivityDetailCollectImage=null;
  }
}
