/*
 * Binds VideoReceiveActivity's camera surface, caller-name text and frame layout to its fields by
 * id, and clears them on unbind. Each lookup throws if the view is missing or of the wrong type.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class VideoReceiveActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private VideoReceiveActivity target;

  @UiThread
  public VideoReceiveActivity_ViewBinding(VideoReceiveActivity target) {
    // Searches from the decor view, so the whole window is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoReceiveActivity_ViewBinding(VideoReceiveActivity target, View source) {
    this.target = target;

    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.mysurfaceview, "field 'mSurfaceView'", SurfaceView.class);
    target.mTvCaller = Utils.findRequiredViewAsType(source, R.id.tv_caller_name, "field 'mTvCaller'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.receive_frame_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoReceiveActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.mTvCaller = null;
    target.frameLayout = null;
  }
}
