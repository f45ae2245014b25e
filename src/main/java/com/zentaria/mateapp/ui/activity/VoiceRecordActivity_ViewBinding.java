/*
 * Binds and unbinds the two views of VoiceRecordActivity. The constructor looks each one up by id
 * in the source view and throws if it is missing or of the wrong type. unbind nulls both fields,
 * so the activity no longer holds them.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.zentaria.mateapp.R;

public class VoiceRecordActivity_ViewBinding implements Unbinder {
  private VoiceRecordActivity target;

  @UiThread
  public VoiceRecordActivity_ViewBinding(VoiceRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceRecordActivity_ViewBinding(VoiceRecordActivity target, View source) {
    this.target = target;

    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.xrL_update_list, "field 'mRefreshView'", XRefreshView.class);
    target.mLvRecord = Utils.findRequiredViewAsType(source, R.id.lv_voice_record, "field 'mLvRecord'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRecordActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.mLvRecord = null;
  }
}
