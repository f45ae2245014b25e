/*
 * Connects EmotionFragment's ten view fields to views found by id in an inflated layout, and
 * clears them all on unbind. The fields are a send button, a message input, an emotion icon, an
 * emotion panel, a pager, three page indicators, a refresh container and a record list. The
 * constructor must run before the fragment touches any of these fields, and unbind may run only
 * once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.zentaria.mateapp.R;

public class EmotionFragment_ViewBinding implements Unbinder {
  private EmotionFragment target;

  @UiThread
  public EmotionFragment_ViewBinding(EmotionFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing from the layout or
    // belongs to a different view type, so the layout must contain all ten ids.
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.bt_send, "field 'mBtnSend'", Button.class);
    target.mEdtInputMessage = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEdtInputMessage'", EditText.class);
    target.mIvEmotion = Utils.findRequiredViewAsType(source, R.id.iv_emotion, "field 'mIvEmotion'", ImageView.class);
    target.mEmotionLayout = Utils.findRequiredViewAsType(source, R.id.container_emotion_item, "field 'mEmotionLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_emotion, "field 'mViewPager'", ViewPager.class);
    // The three indicators are bound one per id as separate RadioButton fields.
    target.mCircleIndicatorOne = Utils.findRequiredViewAsType(source, R.id.indicator_one, "field 'mCircleIndicatorOne'", RadioButton.class);
    target.mCircleIndicatorTwo = Utils.findRequiredViewAsType(source, R.id.indicator_two, "field 'mCircleIndicatorTwo'", RadioButton.class);
    target.mCircleIndicatorThree = Utils.findRequiredViewAsType(source, R.id.indicator_three, "field 'mCircleIndicatorThree'", RadioButton.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'mRefreshView'", XRefreshView.class);
    target.mLvRecord = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLvRecord'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionFragment target = this.target;
    // Throws if unbind runs twice, since target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be garbage-collected while the fragment instance itself
    // lives on.
    target.mBtnSend = null;
    target.mEdtInputMessage = null;
    target.mIvEmotion = null;
    target.mEmotionLayout = null;
    target.mViewPager = null;
    target.mCircleIndicatorOne = null;
    target.mCircleIndicatorTwo = null;
    target.mCircleIndicatorThree = null;
    target.mRefreshView = null;
    target.mLvRecord = null;
  }
}
