/*
 * Binds XLHomeFragment's views by resource id following Butterknife's Unbinder pattern and sends
 * clicks on the help-center layout to fromThisToHelpCenter. The constructor fills the target's
 * fields and throws if a required view is missing or has the wrong type. unbind clears those
 * fields and the click listener, and a second call throws.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;
import com.youth.banner.Banner;

public class XLHomeFragment_ViewBinding implements Unbinder {
  private XLHomeFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View helpCenterView;

  @UiThread
  public XLHomeFragment_ViewBinding(final XLHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.fragment_home_xl_banner, "field 'mBanner'", Banner.class);
    target.mIvVoiceCommandHelp = Utils.findRequiredViewAsType(source, R.id.img_voice_command_help, "field 'mIvVoiceCommandHelp'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_home_xl_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.fragment_home_xl_container, "field 'mLayoutContainer'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.fragment_home_xl_help_center, "field 'mLayoutHelpCenter' and method 'fromThisToHelpCenter'");
    target.mLayoutHelpCenter = Utils.castView(view, R.id.fragment_home_xl_help_center, "field 'mLayoutHelpCenter'", RelativeLayout.class);
    helpCenterView = view;
    // Butterknife's debouncing listener swallows rapid repeat clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fromThisToHelpCenter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XLHomeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mIvVoiceCommandHelp = null;
    target.mViewPager = null;
    target.mLayoutContainer = null;
    target.mLayoutHelpCenter = null;

    // Dropping the listener releases the anonymous class that holds the target.
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
  }
}
