/*
 * Binds nine views of the store screen layout to fields of a MallMainFragment by id and class, and
 * clears them again in unbind. No listeners are set here; the fragment adds its own click handling
 * in initView after binding. A second unbind throws, because target is nulled by the first.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.view.HorizontalListView;
import com.youth.banner.Banner;

public class MallMainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run.
   */
  private MallMainFragment target;

  @UiThread
  public MallMainFragment_ViewBinding(MallMainFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has a different class, so the layout must
    // contain all nine views.
    target.mLvApplication = Utils.findRequiredViewAsType(source, R.id.application_list_view, "field 'mLvApplication'", HorizontalListView.class);
    target.mLvEmotion = Utils.findRequiredViewAsType(source, R.id.emotion_list_view, "field 'mLvEmotion'", HorizontalListView.class);
    target.mLvTone = Utils.findRequiredViewAsType(source, R.id.tone_list_view, "field 'mLvTone'", HorizontalListView.class);
    target.mLayoutApplication = Utils.findRequiredViewAsType(source, R.id.ll_application, "field 'mLayoutApplication'", LinearLayout.class);
    target.mLayoutEmotion = Utils.findRequiredViewAsType(source, R.id.ll_emotion, "field 'mLayoutEmotion'", LinearLayout.class);
    target.mLayoutTone = Utils.findRequiredViewAsType(source, R.id.ll_tone, "field 'mLayoutTone'", LinearLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mall_banner, "field 'mBanner'", Banner.class);
    target.mallInputSearchView = Utils.findRequiredViewAsType(source, R.id.mall_input_search_view, "field 'mallInputSearchView'", LinearLayout.class);
    target.btHelping = Utils.findRequiredViewAsType(source, R.id.bt_helping, "field 'btHelping'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.mLvApplication = null;
    target.mLvEmotion = null;
    target.mLvTone = null;
    target.mLayoutApplication = null;
    target.mLayoutEmotion = null;
    target.mLayoutTone = null;
    target.mBanner = null;
    target.mallInputSearchView = null;
    target.btHelping = null;
  }
}
