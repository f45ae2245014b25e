/*
 * ButterKnife binding for VideoRequestActivity, reached through ButterKnife.bind(this) in
 * onCreate. The constructor finds each annotated view in the activity window, stores it in the
 * matching field, and routes clicks on the cancel icon to cancel(). unbind reverses this by
 * nulling the fields and removing the click listener.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class VideoRequestActivity_ViewBinding implements Unbinder {
  private VideoRequestActivity target;

  private View cancelView;

  @UiThread
  public VideoRequestActivity_ViewBinding(VideoRequestActivity target) {
    // The one-argument form searches the activity's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRequestActivity_ViewBinding(final VideoRequestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or the view has a different type, so the layout must
    // contain all of these.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.mTvRemarkName = Utils.findRequiredViewAsType(source, R.id.tv_remarkName, "field 'mTvRemarkName'", TextView.class);
    target.mTvAdminName = Utils.findRequiredViewAsType(source, R.id.tv_adminName, "field 'mTvAdminName'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.mysurface, "field 'mSurfaceView'", SurfaceView.class);
    // The cancel icon is also kept in cancelView so that unbind can detach its listener.
    // DebouncingOnClickListener ignores quick repeat taps before calling cancel().
    view = Utils.findRequiredView(source, R.id.iv_cancle, "field 'mIvCancel' and method 'cancel'");
    target.mIvCancel = Utils.castView(view, R.id.iv_cancle, "field 'mIvCancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.request_rl, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRequestActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.mTvRemarkName = null;
    target.mTvAdminName = null;
    target.mSurfaceView = null;
    target.mIvCancel = null;
    target.mRelativeLayout = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
