/*
 * Connects TencentControlActivity's seven view fields to views found by id and sets debounced
 * click listeners on three of them. The camera and voice images both call click(View) with the
 * tapped view, so that method has to tell them apart by the view it gets, while the emotion image
 * calls emotionClick() with no argument. The findRequired and cast helpers throw when an id is
 * missing or a view has another type, and the message names the field. unbind() nulls every field
 * and detaches the three listeners; it may run once only.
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

public class TencentControlActivity_ViewBinding implements Unbinder {
  private TencentControlActivity target;

  /**
   * cameraView, voiceView and emotionView keep the clickable views separately from the target's
   * fields, so unbind can detach listeners after those fields are nulled.
   */
  private View cameraView;

  private View voiceView;

  private View emotionView;

  @UiThread
  public TencentControlActivity_ViewBinding(TencentControlActivity target) {
    // Without an explicit source, the window's decor view is searched, so the ids may sit anywhere
    // in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TencentControlActivity_ViewBinding(final TencentControlActivity target, View source) {
    this.target = target;

    View view;
    target.mLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.pg_loading, "field 'mLoadProgressBar'", ProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.control_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLayoutSurfaceView = Utils.findRequiredViewAsType(source, R.id.control_surfaceView, "field 'mLayoutSurfaceView'", RelativeLayout.class);
    // The description names both the field and the method, so a missing iv_camera view produces an
    // error that names both.
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'mImgCamera' and method 'click'");
    target.mImgCamera = Utils.castView(view, R.id.iv_camera, "field 'mImgCamera'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through unchanged; here it is the iv_camera view, and for the
        // listener below it is the iv_voice view.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'mImgVoice' and method 'click'");
    target.mImgVoice = Utils.castView(view, R.id.iv_voice, "field 'mImgVoice'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emotion_slither, "field 'mImgEmotionSlither' and method 'emotionClick'");
    target.mImgEmotionSlither = Utils.castView(view, R.id.iv_emotion_slither, "field 'mImgEmotionSlither'", ImageView.class);
    emotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // emotionClick receives no view, unlike click, because only the emotion image uses it.
        target.emotionClick();
      }
    });
    // The view must be an InterceptViewPager in the layout, or the typed lookup throws.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_control, "field 'mViewPager'", InterceptViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TencentControlActivity target = this.target;
    // Nulling target first makes a second unbind call throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadProgressBar = null;
    target.mToolbar = null;
    target.mLayoutSurfaceView = null;
    target.mImgCamera = null;
    target.mImgVoice = null;
    target.mImgEmotionSlither = null;
    target.mViewPager = null;

    // Listeners are removed through the saved references, since the target's image fields were
    // already nulled above.
    cameraView.setOnClickListener(null);
    cameraView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    emotionView.setOnClickListener(null);
    emotionView = null;
  }
}
