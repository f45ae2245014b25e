/*
 * Binds HelpVideoFragment's grid and player fields to views in its layout by id, and clears them
 * on unbind. It attaches no listeners, and a second unbind throws IllegalStateException.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.zentaria.mateapp.R;

public class HelpVideoFragment_ViewBinding implements Unbinder {
  private HelpVideoFragment target;

  @UiThread
  public HelpVideoFragment_ViewBinding(HelpVideoFragment target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a view of another type throws during binding,
    // before the fragment uses the fields.
    target.help_video_recycler_view = Utils.findRequiredViewAsType(source, R.id.help_video_recycler_view, "field 'help_video_recycler_view'", RecyclerView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.help_video_player, "field 'player'", JZVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.help_video_recycler_view = null;
    target.player = null;
  }
}
