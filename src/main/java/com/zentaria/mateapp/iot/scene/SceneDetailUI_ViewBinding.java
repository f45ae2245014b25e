/*
 * Connects the views of a SceneDetailUI screen to its fields and sends clicks on four of those
 * views to its clickEvent method, then undoes both in unbind. The constructor finds each required
 * view by id under a source root view and casts it to the field's type. For each clickable view it
 * also stores the view in a private field, so unbind can still reach it. unbind may run only once:
 * it clears the target first, and a second call throws.
 */
package com.zentaria.mateapp.iot.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.widget.EditTextWithDel;

public class SceneDetailUI_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, so null here means the bindings were already
   * cleared.
   */
  private SceneDetailUI target;

  /**
   * The four private View fields hold the clickable views so unbind can remove their listeners
   * after the target's fields are nulled.
   */
  private View view2131297384;

  private View view2131297373;

  private View view2131296362;

  private View view2131297195;

  @UiThread
  public SceneDetailUI_ViewBinding(SceneDetailUI target) {
    // Uses the window's decor view as the search root, so the layout must already be set;
    // otherwise findRequiredView throws for the first missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneDetailUI_ViewBinding(final SceneDetailUI target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    // Found untyped first because one view serves both as a field and as a click target; castView
    // then enforces the TextView type, and the quoted description goes into the error message on
    // failure.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mRightView' and method 'clickEvent'");
    target.mRightView = Utils.castView(view, R.id.tv_right, "field 'mRightView'", TextView.class);
    view2131297384 = view;
    // The debouncing listener drops a click that comes while an earlier one is still being
    // handled, so a fast double tap calls clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'mLeftView' and method 'clickEvent'");
    target.mLeftView = Utils.castView(view, R.id.tv_left, "field 'mLeftView'", TextView.class);
    view2131297373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mBackView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'mActionButton' and method 'clickEvent'");
    target.mActionButton = Utils.castView(view, R.id.btn_action, "field 'mActionButton'", TextView.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.mEditScrollView = Utils.findRequiredViewAsType(source, R.id.sv_edit, "field 'mEditScrollView'", ScrollView.class);
    target.mEditListView = Utils.findRequiredViewAsType(source, R.id.lv_edit, "field 'mEditListView'", ListView.class);
    target.mDetailListView = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'mDetailListView'", ListView.class);
    target.mEditTextWithDel = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'mEditTextWithDel'", EditTextWithDel.class);
    // This view only gets a listener and has no target field, so the private field is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.scene_layout_add, "method 'clickEvent'");
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneDetailUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRightView = null;
    target.mLeftView = null;
    target.mBackView = null;
    target.mActionButton = null;
    target.mEditScrollView = null;
    target.mEditListView = null;
    target.mDetailListView = null;
    target.mEditTextWithDel = null;

    // Listeners are removed through the saved views because the target's fields were nulled just
    // above.
    view2131297384.setOnClickListener(null);
    view2131297384 = null;
    view2131297373.setOnClickListener(null);
    view2131297373 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
  }
}
