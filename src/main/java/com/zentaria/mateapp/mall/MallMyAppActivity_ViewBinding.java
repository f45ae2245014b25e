/*
 * Binds MallMyAppActivity's toolbar, view pager and tab layout fields to their layout views and
 * sends the two toolbar clicks to the activity's handlers, following ButterKnife's Unbinder
 * contract. The constructor does every lookup once. unbind clears the fields and listeners, and a
 * second call to it throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MallMyAppActivity_ViewBinding implements Unbinder {
  private MallMyAppActivity target;

  /**
   * Held here so unbind can detach the click listener after the target's own toolbarLeft field has
   * been nulled.
   */
  private View toolbarLeftView;
  private View toolbarRightView;

  @UiThread
  public MallMyAppActivity_ViewBinding(MallMyAppActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallMyAppActivity_ViewBinding(final MallMyAppActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_left, "field 'toolbarLeft' and method 'setToolbarLeftEndActivity'");
    target.toolbarLeft = Utils.castView(view, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    toolbarLeftView = view;
    // The debouncing listener filters rapid repeat taps so setToolbarLeftEndActivity is not
    // triggered several times in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToolbarLeftEndActivity();
      }
    });
    target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'setToolBarSearchListener'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToolBarSearchListener();
      }
    });
    target.mallViewpager = Utils.findRequiredViewAsType(source, R.id.mall_viewpager, "field 'mallViewpager'", ViewPager.class);
    target.mallTablayout = Utils.findRequiredViewAsType(source, R.id.mall_tablayout, "field 'mallTablayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallMyAppActivity target = this.target;
    // target is nulled below, so a second unbind reaches this check and fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarMiddle = null;
    target.toolbarRight = null;
    target.mallViewpager = null;
    target.mallTablayout = null;

    // Listeners are removed through the views kept in this class because the target's fields were
    // already cleared above.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
  }
}
