/*
 * Binds MineToneFragment's empty-state layout, next-mall button and recycler view from the given
 * root view into its fields, and routes clicks on the button to nextMall. The constructor fills
 * the fields, and unbind undoes both the fields and the click listener. unbind can run only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MineToneFragment_ViewBinding implements Unbinder {
  private MineToneFragment target;

  /**
   * Kept so that unbind can later detach the click listener from the button.
   */
  private View view505204ff;

  @UiThread
  public MineToneFragment_ViewBinding(final MineToneFragment target, View source) {
    this.target = target;

    View view;
    target.mine_null_tone = Utils.findRequiredViewAsType(source, R.id.mine_null_tone, "field 'mine_null_tone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_tone_next_mall_btn, "field 'mine_tone_next_mall_btn' and method 'nextMall'");
    target.mine_tone_next_mall_btn = Utils.castView(view, R.id.mine_tone_next_mall_btn, "field 'mine_tone_next_mall_btn'", Button.class);
    view505204ff = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not run nextMall twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMall();
      }
    });
    target.tone_recycler_view = Utils.findRequiredViewAsType(source, R.id.fragment_mine_tone_recycler_view, "field 'tone_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineToneFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mine_null_tone = null;
    target.mine_tone_next_mall_btn = null;
    target.tone_recycler_view = null;

    view505204ff.setOnClickListener(null);
    view505204ff = null;
  }
}
