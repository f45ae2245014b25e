/*
 * Connects MineSettingFragment's @BindView fields and its totarget click handler to the views of
 * the inflated layout, and undoes both in unbind. Each of the seven entry layouts is found,
 * type-checked and stored on the fragment. Each also gets a listener that passes the clicked view
 * on to totarget, which then branches on its id. Six more views are bound as plain fields. The
 * constructor must finish before the fragment touches any bound field, and unbind may be called
 * only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineSettingFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the bindings as already released.
   */
  private MineSettingFragment target;

  /**
   * This field and the six View fields after it each keep one clickable layout so that unbind can
   * remove its listener. The constructor sets all seven.
   */
  private View view2131296949;

  private View view2131296953;

  private View view2131296954;

  private View view2131296945;

  private View view2131296950;

  private View view2131296955;

  private View view2131296947;

  @UiThread
  public MineSettingFragment_ViewBinding(final MineSettingFragment target, View source) {
    this.target = target;

    View view;
    // If the layout has no view with this id, findRequiredView throws IllegalStateException with
    // the description string. A missing view is therefore reported at binding time instead of
    // showing up later as a null field.
    view = Utils.findRequiredView(source, R.id.mine_layout_detail, "field 'layout_detail' and method 'totarget'");
    target.layout_detail = Utils.castView(view, R.id.mine_layout_detail, "field 'layout_detail'", RelativeLayout.class);
    view2131296949 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap on an
    // entry starts its screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0, the clicked view, lets the switch in totarget tell which entry was tapped.
        // The six listeners below pass the view on the same way.
        target.totarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_manageXL, "field 'layout_manageXL' and method 'totarget'");
    target.layout_manageXL = Utils.castView(view, R.id.mine_layout_manageXL, "field 'layout_manageXL'", RelativeLayout.class);
    view2131296953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.totarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_relation_jd, "field 'layout_relation_jd' and method 'totarget'");
    target.layout_relation_jd = Utils.castView(view, R.id.mine_layout_relation_jd, "field 'layout_relation_jd'", RelativeLayout.class);
    view2131296954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.totarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_application, "field 'layout_application' and method 'totarget'");
    target.layout_application = Utils.castView(view, R.id.mine_layout_application, "field 'layout_application'", RelativeLayout.class);
    view2131296945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.totarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_expression, "field 'layout_expression' and method 'totarget'");
    target.layout_expression = Utils.castView(view, R.id.mine_layout_expression, "field 'layout_expression'", RelativeLayout.class);
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.totarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_tone, "field 'layout_tone' and method 'totarget'");
    target.layout_tone = Utils.castView(view, R.id.mine_layout_tone, "field 'layout_tone'", RelativeLayout.class);
    view2131296955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.totarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_collection, "field 'layout_collection' and method 'totarget'");
    target.layout_collection = Utils.castView(view, R.id.mine_layout_collection, "field 'layout_collection'", RelativeLayout.class);
    view2131296947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.totarget(p0);
      }
    });
    // The remaining views have no click handler, so each one is found and type-checked in a single
    // call.
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'tv_user_name'", TextView.class);
    target.img_userIcon = Utils.findRequiredViewAsType(source, R.id.round_view, "field 'img_userIcon'", ImageView.class);
    target.image_jd_icon = Utils.findRequiredViewAsType(source, R.id.image_jd_icon, "field 'image_jd_icon'", ImageView.class);
    target.mine_layout_application_icon = Utils.findRequiredViewAsType(source, R.id.mine_layout_application_icon, "field 'mine_layout_application_icon'", ImageView.class);
    target.mine_layout_expression_icon = Utils.findRequiredViewAsType(source, R.id.mine_layout_expression_icon, "field 'mine_layout_expression_icon'", ImageView.class);
    target.mine_layout_tone_icon = Utils.findRequiredViewAsType(source, R.id.mine_layout_tone_icon, "field 'mine_layout_tone_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSettingFragment target = this.target;
    // Guards against a second unbind. The field is cleared right after this check, so any later
    // call reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null so the fragment keeps no references to views after unbind.
    target.layout_detail = null;
    target.layout_manageXL = null;
    target.layout_relation_jd = null;
    target.layout_application = null;
    target.layout_expression = null;
    target.layout_tone = null;
    target.layout_collection = null;
    target.tv_user_name = null;
    target.img_userIcon = null;
    target.image_jd_icon = null;
    target.mine_layout_application_icon = null;
    target.mine_layout_expression_icon = null;
    target.mine_layout_tone_icon = null;

    // Listeners are removed last, using the kept references, so the views no longer refer back to
    // the fragment through the captured target.
    view2131296949.setOnClickListener(null);
    view2131296949 = null;
    view2131296953.setOnClickListener(null);
    view2131296953 = null;
    view2131296954.setOnClickListener(null);
    view2131296954 = null;
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
  }
}
