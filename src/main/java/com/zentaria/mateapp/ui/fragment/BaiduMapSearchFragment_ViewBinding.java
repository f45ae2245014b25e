/*
 * Connects BaiduMapSearchFragment's four annotated fields to the views in its layout and routes
 * clicks on the return and submit layouts to searchReturn and searchSubmit. The constructor looks
 * up each view by id and fails with the quoted field description if a view is missing or has the
 * wrong type. It keeps the two clickable views so that unbind can detach their listeners. unbind
 * nulls every bound field and listener, and it can run only once for each binding.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class BaiduMapSearchFragment_ViewBinding implements Unbinder {
  private BaiduMapSearchFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the return layout.
   */
  private View view2131296332;

  private View view2131296333;

  @UiThread
  public BaiduMapSearchFragment_ViewBinding(final BaiduMapSearchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.baidu_map_search_return_layout, "field 'baidu_map_search_return_layout' and method 'searchReturn'");
    target.baidu_map_search_return_layout = Utils.castView(view, R.id.baidu_map_search_return_layout, "field 'baidu_map_search_return_layout'", LinearLayout.class);
    view2131296332 = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap on return
    // calls searchReturn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchReturn();
      }
    });
    target.baidu_map_search_edit = Utils.findRequiredViewAsType(source, R.id.baidu_map_search_edit, "field 'baidu_map_search_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.baidu_map_search_submit, "field 'baidu_map_search_submit' and method 'searchSubmit'");
    target.baidu_map_search_submit = Utils.castView(view, R.id.baidu_map_search_submit, "field 'baidu_map_search_submit'", LinearLayout.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchSubmit();
      }
    });
    target.baidu_map_search_recycler_view = Utils.findRequiredViewAsType(source, R.id.baidu_map_search_recycler_view, "field 'baidu_map_search_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduMapSearchFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baidu_map_search_return_layout = null;
    target.baidu_map_search_edit = null;
    target.baidu_map_search_submit = null;
    target.baidu_map_search_recycler_view = null;

    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
