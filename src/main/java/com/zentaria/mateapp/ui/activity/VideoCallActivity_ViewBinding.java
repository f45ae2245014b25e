/*
 * Binds VideoCallActivity's views into its fields and wires one click handler, then undoes both.
 * The constructor finds each required view by id under the source view and assigns it to the
 * matching field. It also puts a debounced listener on the full-screen view that calls hideOrNot.
 * unbind clears every field and detaches that listener, and may run only once.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class VideoCallActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings have already been cleared.
   */
  private VideoCallActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131296590;

  @UiThread
  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    // The window's decor view is the search root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mIvSpeakControl = Utils.findRequiredViewAsType(source, R.id.video_iv_cute, "field 'mIvSpeakControl'", ImageView.class);
    target.mIvVideoControl = Utils.findRequiredViewAsType(source, R.id.video_iv_change_camera, "field 'mIvVideoControl'", ImageView.class);
    target.mIvVideoFinish = Utils.findRequiredViewAsType(source, R.id.video_iv_cancel, "field 'mIvVideoFinish'", ImageView.class);
    target.mIvVideoSwitchCamera = Utils.findRequiredViewAsType(source, R.id.video_swich_camera, "field 'mIvVideoSwitchCamera'", ImageView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.video_talk_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.video_v4_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRlControl = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'mRlControl'", RelativeLayout.class);
    target.mMainFrame = Utils.findRequiredViewAsType(source, R.id.fl_main_surface, "field 'mMainFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fm_full_screen, "method 'hideOrNot'");
    view2131296590 = view;
    // The debounced listener drops rapid repeat taps, so one burst of taps runs hideOrNot once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideOrNot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSpeakControl = null;
    target.mIvVideoControl = null;
    target.mIvVideoFinish = null;
    target.mIvVideoSwitchCamera = null;
    target.mTvUpdateTime = null;
    target.mDrawerLayout = null;
    target.mRlControl = null;
    target.mMainFrame = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
  }
}
