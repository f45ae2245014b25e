/*
 * Binds ControlActivity's views from a root view with ButterKnife's Utils lookups and wires three
 * image views to click handlers through debouncing listeners. The constructor fills the activity's
 * fields and keeps each clickable view, so unbind can later clear both the fields and the
 * listeners. Unbind works once; a second call throws because the target reference is already gone.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.view.InterceptViewPager;

public class ControlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ControlActivity target;

  /**
   * Holds the camera view so unbind can detach its listener; the two view fields below do the same
   * for the voice and emotion views.
   */
  private View view2131296708;

  private View view2131296727;

  private View view2131296713;

  @UiThread
  public ControlActivity_ViewBinding(ControlActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set; a
    // required lookup fails if an id is not found under this root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlActivity_ViewBinding(final ControlActivity target, View source) {
    this.target = target;

    View view;
    target.mLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.pg_loading, "field 'mLoadProgressBar'", ProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.control_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLayoutSurfaceView = Utils.findRequiredViewAsType(source, R.id.control_surfaceView, "field 'mLayoutSurfaceView'", RelativeLayout.class);
    // The camera and voice views both call the same click(View) method, which receives the tapped
    // view so it can tell them apart.
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'mImgCamera' and method 'click'");
    target.mImgCamera = Utils.castView(view, R.id.iv_camera, "field 'mImgCamera'", ImageView.class);
    view2131296708 = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the main thread has
    // finished handling the current one, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'mImgVoice' and method 'click'");
    target.mImgVoice = Utils.castView(view, R.id.iv_voice, "field 'mImgVoice'", ImageView.class);
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emotion_slither, "field 'mImgEmotionSlither' and method 'emotionClick'");
    target.mImgEmotionSlither = Utils.castView(view, R.id.iv_emotion_slither, "field 'mImgEmotionSlither'", ImageView.class);
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike click(View), this handler receives no view argument.
        target.emotionClick();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_control, "field 'mViewPager'", InterceptViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlActivity target = this.target;
    // The target reference is the only record of whether the bindings are still live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadProgressBar = null;
    target.mToolbar = null;
    target.mLayoutSurfaceView = null;
    target.mImgCamera = null;
    target.mImgVoice = null;
    target.mImgEmotionSlither = null;
    target.mViewPager = null;

    // Listeners are cleared so the views stop holding anonymous classes that reference the
    // activity.
    view2131296708.setOnClickListener(null);
    view2131296708 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
