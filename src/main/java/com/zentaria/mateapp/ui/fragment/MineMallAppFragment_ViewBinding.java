/*
 * Binds the views and click handlers of MineMallAppFragment to its layout and releases them again.
 * The constructor looks up each required view by id, casts it into the matching fragment field and
 * wires the comment and update views to the fragment's Comment and updateDialog methods. unbind
 * clears those fields and listeners so the fragment no longer holds views after its view is gone.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineMallAppFragment_ViewBinding implements Unbinder {
  private MineMallAppFragment target;

  /**
   * Kept so that unbind can detach the two click listeners it set.
   */
  private View commentClickView;
  private View updateClickView;

  @UiThread
  public MineMallAppFragment_ViewBinding(final MineMallAppFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the layout lacks the id, so a missing
    // view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.mine_mall_app_comment, "field 'comment_button' and method 'Comment'");
    target.comment_button = Utils.castView(view, R.id.mine_mall_app_comment, "field 'comment_button'", Button.class);
    commentClickView = view;
    // The debouncing listener ignores a second click that arrives straight after the first, so a
    // double tap cannot push two comment screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Comment();
      }
    });
    target.switch_button = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_switch, "field 'switch_button'", Switch.class);
    target.old_layout = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_old_layout, "field 'old_layout'", LinearLayout.class);
    target.new_layout = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_new_layout, "field 'new_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_mall_app_update, "field 'mine_mall_app_update' and method 'updateDialog'");
    target.mine_mall_app_update = Utils.castView(view, R.id.mine_mall_app_update, "field 'mine_mall_app_update'", TextView.class);
    updateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDialog();
      }
    });
    target.mine_mall_app_image = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_image, "field 'mine_mall_app_image'", ImageView.class);
    target.mine_mall_app_name = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_name, "field 'mine_mall_app_name'", TextView.class);
    target.mine_mall_app_developer = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_developer, "field 'mine_mall_app_developer'", TextView.class);
    target.mine_mall_app_date = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_date, "field 'mine_mall_app_date'", TextView.class);
    target.mine_mall_app_example = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_example, "field 'mine_mall_app_example'", ListView.class);
    target.mine_mall_app_detail = Utils.findRequiredViewAsType(source, R.id.mine_mall_app_detail, "field 'mine_mall_app_detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMallAppFragment target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_button = null;
    target.switch_button = null;
    target.old_layout = null;
    target.new_layout = null;
    target.mine_mall_app_update = null;
    target.mine_mall_app_image = null;
    target.mine_mall_app_name = null;
    target.mine_mall_app_developer = null;
    target.mine_mall_app_date = null;
    target.mine_mall_app_example = null;
    target.mine_mall_app_detail = null;

    // Removing the listeners drops their references to the fragment, which each one holds through
    // target.
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
  }
}
