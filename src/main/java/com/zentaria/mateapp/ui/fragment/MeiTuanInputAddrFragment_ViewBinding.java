/*
 * Binds the name, phone, community, floor and sex views of a MeiTuanInputAddrFragment to its
 * fields. Taps on the phone field go to checkTel and taps on the community row go to nextMap.
 * Unbind clears all six fields and both listeners, and may run only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MeiTuanInputAddrFragment_ViewBinding implements Unbinder {
  private MeiTuanInputAddrFragment target;

  /**
   * Kept so unbind can detach the checkTel listener.
   */
  private View telClickView;

  /**
   * Kept so unbind can detach the nextMap listener.
   */
  private View communityLayoutClickView;

  @UiThread
  public MeiTuanInputAddrFragment_ViewBinding(final MeiTuanInputAddrFragment target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.meituan_edit_name, "field 'nameText'", EditText.class);
    View view;
    // One lookup serves both the telText field and its click handler. A missing view throws with
    // the quoted description.
    view = Utils.findRequiredView(source, R.id.meituan_edit_tel, "field 'telText' and method 'checkTel'");
    target.telText = Utils.castView(view, R.id.meituan_edit_tel, "field 'telText'", EditText.class);
    telClickView = view;
    // Debouncing drops a tap that comes while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTel();
      }
    });
    target.communityText = Utils.findRequiredViewAsType(source, R.id.meituan_edit_community, "field 'communityText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.meituan_edit_community_layout, "field 'meituan_edit_community_layout' and method 'nextMap'");
    target.meituan_edit_community_layout = Utils.castView(view, R.id.meituan_edit_community_layout, "field 'meituan_edit_community_layout'", RelativeLayout.class);
    communityLayoutClickView = view;
    // Debouncing here keeps a double tap from pushing two map fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMap();
      }
    });
    // Plain field bindings: these two views get no listener.
    target.floorText = Utils.findRequiredViewAsType(source, R.id.meituan_edit_floor, "field 'floorText'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.meituan_edit_sex_radio, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeiTuanInputAddrFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.telText = null;
    target.communityText = null;
    target.meituan_edit_community_layout = null;
    target.floorText = null;
    target.radioGroup = null;

    // Listeners are detached last, after the fragment fields are cleared.
    telClickView.setOnClickListener(null);
    telClickView = null;
    communityLayoutClickView.setOnClickListener(null);
    communityLayoutClickView = null;
  }
}
