/*
 * Connects ContactFragment to its layout. Both rows are found by id, type-checked, stored in the
 * fragment and given click listeners that call makeCall and makeExplorer. unbind clears the fields
 * and both listeners, and throws if it is called a second time.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * makeCallView and makeExplorerView keep the clickable views so that unbind can detach their
   * listeners.
   */
  private View makeCallView;

  private View makeExplorerView;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.make_call, "field 'make_call' and method 'makeCall'");
    target.make_call = Utils.castView(view, R.id.make_call, "field 'make_call'", RelativeLayout.class);
    makeCallView = view;
    // The debouncing listener ignores rapid repeat taps, so a fast double tap does not start two
    // calls or two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.make_explorer, "field 'make_explorer' and method 'makeExplorer'");
    target.make_explorer = Utils.castView(view, R.id.make_explorer, "field 'make_explorer'", RelativeLayout.class);
    makeExplorerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeExplorer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.make_call = null;
    target.make_explorer = null;

    // Detaching both listeners releases their references to the fragment.
    makeCallView.setOnClickListener(null);
    makeCallView = null;
    makeExplorerView.setOnClickListener(null);
    makeExplorerView = null;
  }
}
