/*
 * Wires XLHomeInfoFragment to its layout. Seven fields receive views found in the given root, and
 * seven views get debounced listeners that call the fragment's jump and setting methods with no
 * arguments. The iot layout is both a field and a click target; the other six targets are kept
 * only here, for unbind. unbind clears the fields, removes every listener and may run only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class XLHomeInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null is how a repeated unbind is detected.
   */
  private XLHomeInfoFragment target;

  /**
   * Each of these seven views holds one click listener; they are stored only so unbind can remove
   * it.
   */
  private View remoteControlView;

  private View iotView;

  private View deviceManagerView;

  private View videoChatView;

  private View leaveWordView;

  private View danceView;

  private View chatRecordView;

  /**
   * Only a (target, source) form exists, so the caller must supply the fragment's root view.
   */
  @UiThread
  public XLHomeInfoFragment_ViewBinding(final XLHomeInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type, so a layout change fails at bind time rather than on first use.
    target.fragmentHomeXlInfoRemark = Utils.findRequiredViewAsType(source, R.id.fragment_home_xl_info_remark, "field 'fragmentHomeXlInfoRemark'", TextView.class);
    target.mIvIot = Utils.findRequiredViewAsType(source, R.id.iv_iot, "field 'mIvIot'", ImageView.class);
    target.fragmentHomeXlInfoManager = Utils.findRequiredViewAsType(source, R.id.fragment_home_xl_info_manager, "field 'fragmentHomeXlInfoManager'", TextView.class);
    // This one view is both the mLayoutIot field and the jumpToIot target, so it is looked up once
    // and cast separately.
    view = Utils.findRequiredView(source, R.id.fragment_home_xl_click_iot, "field 'mLayoutIot' and method 'jumpToIot'");
    target.mLayoutIot = Utils.castView(view, R.id.fragment_home_xl_click_iot, "field 'mLayoutIot'", LinearLayout.class);
    iotView = view;
    // Each listener calls its own fragment method directly, with no view argument, so one handler
    // per view is needed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToIot();
      }
    });
    target.mTvIotName = Utils.findRequiredViewAsType(source, R.id.iv_iot_name, "field 'mTvIotName'", TextView.class);
    // The battery icon and text are plain fields with no click handling here.
    target.mIvUpdateBatteryLevel = Utils.findRequiredViewAsType(source, R.id.iv_battery_level_update, "field 'mIvUpdateBatteryLevel'", ImageView.class);
    target.mTvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'mTvBatteryLevel'", TextView.class);
    // The remaining six targets are looked up only for their listeners; the fragment gets no
    // reference to them.
    view = Utils.findRequiredView(source, R.id.fragment_home_xl_remote_control, "method 'jumpToRemoteControl'");
    remoteControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToRemoteControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_device_manager, "method 'setDeviceManagerJump'");
    deviceManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDeviceManagerJump();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_xl_video_chat, "method 'jumpToVideoChat'");
    videoChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToVideoChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_xl_leave_word, "method 'jumpToLeaveWord'");
    leaveWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToLeaveWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_xl_xl_dance, "method 'jumpToXLDance'");
    danceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToXLDance();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_xl_chat_record, "method 'jumpToChatRecord'");
    chatRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToChatRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XLHomeInfoFragment target = this.target;
    // A second unbind throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment object itself lives on.
    target.fragmentHomeXlInfoRemark = null;
    target.mIvIot = null;
    target.fragmentHomeXlInfoManager = null;
    target.mLayoutIot = null;
    target.mTvIotName = null;
    target.mIvUpdateBatteryLevel = null;
    target.mTvBatteryLevel = null;

    // Removing each listener breaks the reference from that view back to the fragment; the order
    // of removal has no effect.
    remoteControlView.setOnClickListener(null);
    remoteControlView = null;
    iotView.setOnClickListener(null);
    iotView = null;
    deviceManagerView.setOnClickListener(null);
    deviceManagerView = null;
    videoChatView.setOnClickListener(null);
    videoChatView = null;
    leaveWordView.setOnClickListener(null);
    leaveWordView = null;
    danceView.setOnClickListener(null);
    danceView = null;
    chatRecordView.setOnClickListener(null);
    chatRecordView = null;
  }
}
