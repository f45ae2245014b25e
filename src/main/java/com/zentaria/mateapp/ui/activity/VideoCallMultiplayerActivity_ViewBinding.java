/*
 * Binds VideoCallMultiplayerActivity's call controls, add-member invite buttons, member list and
 * drawer into its fields, and wires the full-screen tap to hideOrNot. The constructor looks up
 * each view by id under the source view, and unbind clears the same fields and detaches the
 * listener. unbind may run only once.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class VideoCallMultiplayerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private VideoCallMultiplayerActivity target;

  /**
   * Remembers the clicked view so unbind can detach the listener it was given.
   */
  private View view2131296590;

  @UiThread
  public VideoCallMultiplayerActivity_ViewBinding(VideoCallMultiplayerActivity target) {
    // Uses the decor view as the root, so views anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCallMultiplayerActivity_ViewBinding(final VideoCallMultiplayerActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different class; the
    // quoted description names the field in that error.
    target.mIvSpeakControl = Utils.findRequiredViewAsType(source, R.id.video_iv_cute, "field 'mIvSpeakControl'", ImageView.class);
    target.mIvVideoControl = Utils.findRequiredViewAsType(source, R.id.video_iv_change_camera, "field 'mIvVideoControl'", ImageView.class);
    target.mIvVideoFinish = Utils.findRequiredViewAsType(source, R.id.video_iv_cancel, "field 'mIvVideoFinish'", ImageView.class);
    // The add-member image, the two invite texts and the list view are bound only in this class,
    // not in VideoCallActivity_ViewBinding.
    target.mIvVideoAddMember = Utils.findRequiredViewAsType(source, R.id.video_img_add_member, "field 'mIvVideoAddMember'", ImageView.class);
    target.mIvVideoSwitchCamera = Utils.findRequiredViewAsType(source, R.id.video_swich_camera, "field 'mIvVideoSwitchCamera'", ImageView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.video_talk_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTvInviteSure = Utils.findRequiredViewAsType(source, R.id.tv_besure, "field 'mTvInviteSure'", TextView.class);
    target.mTvInviteCancel = Utils.findRequiredViewAsType(source, R.id.tv_add_member_cancel, "field 'mTvInviteCancel'", TextView.class);
    target.mMemberListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mMemberListView'", ListView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.video_v4_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRlControl = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'mRlControl'", RelativeLayout.class);
    target.mMainFrame = Utils.findRequiredViewAsType(source, R.id.fl_main_surface, "field 'mMainFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fm_full_screen, "method 'hideOrNot'");
    view2131296590 = view;
    // Debounced, so a quick double tap does not toggle hideOrNot twice.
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
    VideoCallMultiplayerActivity target = this.target;
    // Calling unbind twice throws here rather than nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSpeakControl = null;
    target.mIvVideoControl = null;
    target.mIvVideoFinish = null;
    target.mIvVideoAddMember = null;
    target.mIvVideoSwitchCamera = null;
    target.mTvUpdateTime = null;
    target.mTvInviteSure = null;
    target.mTvInviteCancel = null;
    target.mMemberListView = null;
    target.mDrawerLayout = null;
    target.mRlControl = null;
    target.mMainFrame = null;

    // Clearing the listener breaks the link from the view back to the activity through the
    // anonymous class.
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
  }
}
