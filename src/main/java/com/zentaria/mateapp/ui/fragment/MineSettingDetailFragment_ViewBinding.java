/*
 * Wires the views of MineSettingDetailFragment's layout into its fields and sends clicks on six of
 * them to its handler methods, then undoes both in unbind. The constructor finds each view in the
 * source tree, checks its type and stores it on the target. For each clickable view it also keeps
 * its own reference, so that unbind can detach the listener later. The constructor must finish
 * before the fragment uses any bound field, and unbind may run only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineSettingDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private MineSettingDetailFragment target;

  /**
   * This field and the five View fields after it each hold one view that got a click listener.
   * They are kept only so unbind can remove those listeners, and the constructor assigns all six.
   */
  private View view2131297032;

  private View view2131296943;

  private View view2131296948;

  private View view2131296952;

  private View view2131296944;

  private View view2131296929;

  @UiThread
  public MineSettingDetailFragment_ViewBinding(final MineSettingDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, if the layout
    // has no view with this id. A layout change that drops a bound view therefore fails at bind
    // time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.my_modify_name_layout, "field 'modifyUserName' and method 'modifyName'");
    // castView checks that the found view is a LinearLayout and throws if it is not. The same
    // lookup, cast and listener steps repeat for each clickable view below.
    target.modifyUserName = Utils.castView(view, R.id.my_modify_name_layout, "field 'modifyUserName'", LinearLayout.class);
    view2131297032 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid double
    // tap calls modifyName only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyName();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_info_round_view, "field 'userRoundView' and method 'modifyImage'");
    target.userRoundView = Utils.castView(view, R.id.mine_info_round_view, "field 'userRoundView'", ImageView.class);
    view2131296943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyImage();
      }
    });
    // Views that need a field but no click handler use findRequiredViewAsType, which does the
    // lookup and the type check in one call.
    target.image_oval = Utils.findRequiredViewAsType(source, R.id.image_oval, "field 'image_oval'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_layout_contact, "field 'layout_contact' and method 'toContact'");
    target.layout_contact = Utils.castView(view, R.id.mine_layout_contact, "field 'layout_contact'", RelativeLayout.class);
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_issue, "field 'layout_issue' and method 'toIssue'");
    target.layout_issue = Utils.castView(view, R.id.mine_layout_issue, "field 'layout_issue'", RelativeLayout.class);
    view2131296952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIssue();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_VersionUpdate, "field 'layout_update' and method 'versionUpdate'");
    target.layout_update = Utils.castView(view, R.id.mine_layout_VersionUpdate, "field 'layout_update'", RelativeLayout.class);
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_exit, "field 'btn_exit' and method 'exit'");
    target.btn_exit = Utils.castView(view, R.id.mine_btn_exit, "field 'btn_exit'", TextView.class);
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'tv_userName'", TextView.class);
    target.imageViewAlpha = Utils.findRequiredViewAsType(source, R.id.imageView_alpha, "field 'imageViewAlpha'", ImageView.class);
    target.mine_version_information = Utils.findRequiredViewAsType(source, R.id.mine_version_information, "field 'mine_version_information'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSettingDetailFragment target = this.target;
    // A second call finds target already null and throws here, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyUserName = null;
    target.userRoundView = null;
    target.image_oval = null;
    target.layout_contact = null;
    target.layout_issue = null;
    target.layout_update = null;
    target.btn_exit = null;
    target.tv_userName = null;
    target.imageViewAlpha = null;
    target.mine_version_information = null;

    // Removing the listeners drops their hold on the fragment, which each anonymous listener keeps
    // through the captured target.
    view2131297032.setOnClickListener(null);
    view2131297032 = null;
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131296952.setOnClickListener(null);
    view2131296952 = null;
    view2131296944.setOnClickListener(null);
    view2131296944 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
  }
}
