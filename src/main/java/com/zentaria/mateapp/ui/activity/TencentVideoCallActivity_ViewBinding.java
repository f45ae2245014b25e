/*
 * Fills twelve view fields of TencentVideoCallActivity by looking up views by id and casting them,
 * without attaching any listeners; click handling is left to the activity itself. unbind() sets
 * the same twelve fields to null and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class TencentVideoCallActivity_ViewBinding implements Unbinder {
  private TencentVideoCallActivity target;

  @UiThread
  public TencentVideoCallActivity_ViewBinding(TencentVideoCallActivity target) {
    // The window's decor view serves as the source, so all twelve ids are searched in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TencentVideoCallActivity_ViewBinding(TencentVideoCallActivity target, View source) {
    this.target = target;

    // Field names do not follow the ids (mIvSpeakControl comes from video_iv_cute, mIvVideoControl
    // from video_iv_change_camera), so renaming a layout id means changing the matching lookup
    // here.
    target.mIvSpeakControl = Utils.findRequiredViewAsType(source, R.id.video_iv_cute, "field 'mIvSpeakControl'", ImageView.class);
    target.mIvVideoControl = Utils.findRequiredViewAsType(source, R.id.video_iv_change_camera, "field 'mIvVideoControl'", ImageView.class);
    target.mIvVideoFinish = Utils.findRequiredViewAsType(source, R.id.video_iv_cancel, "field 'mIvVideoFinish'", ImageView.class);
    target.mIvVideoSwitchCamera = Utils.findRequiredViewAsType(source, R.id.video_swich_camera, "field 'mIvVideoSwitchCamera'", ImageView.class);
    target.mIvVideoAddMember = Utils.findRequiredViewAsType(source, R.id.video_img_add_member, "field 'mIvVideoAddMember'", ImageView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.video_talk_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTvInviteSure = Utils.findRequiredViewAsType(source, R.id.tv_besure, "field 'mTvInviteSure'", TextView.class);
    target.mTvInviteCancel = Utils.findRequiredViewAsType(source, R.id.tv_add_member_cancel, "field 'mTvInviteCancel'", TextView.class);
    target.mRlControl = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'mRlControl'", RelativeLayout.class);
    target.mSurfaceLayout = Utils.findRequiredViewAsType(source, R.id.fl_main_surface, "field 'mSurfaceLayout'", RelativeLayout.class);
    // Each lookup throws when the id is missing or the view is not of the stated class, naming the
    // field in the message.
    target.mUserListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mUserListView'", ListView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.video_v4_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TencentVideoCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the activity keeps no view
    // references after unbinding.
    target.mIvSpeakControl = null;
    target.mIvVideoControl = null;
    target.mIvVideoFinish = null;
    target.mIvVideoSwitchCamera = null;
    target.mIvVideoAddMember = null;
    target.mTvUpdateTime = null;
    target.mTvInviteSure = null;
    target.mTvInviteCancel = null;
    target.mRlControl = null;
    target.mSurfaceLayout = null;
    target.mUserListView = null;
    target.mDrawerLayout = null;
  }
}
