/*
 * Looks up the five views the activity annotates and assigns each to the matching field, with
 * findRequiredViewAsType throwing if a view is missing or of another type. The one-argument
 * constructor searches the window's decor view. unbind nulls those fields and the stored target,
 * so calling it a second time throws IllegalStateException.
 */
package com.zentaria.mateapp.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MyExpressionActivity_ViewBinding implements Unbinder {
  private MyExpressionActivity target;

  @UiThread
  public MyExpressionActivity_ViewBinding(MyExpressionActivity target) {
    // The search root is the window's decor view, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExpressionActivity_ViewBinding(MyExpressionActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    target.myExpRecycler = Utils.findRequiredViewAsType(source, R.id.my_exp_recycler, "field 'myExpRecycler'", RecyclerView.class);
    target.swiftRefreshLayoutExpression = Utils.findRequiredViewAsType(source, R.id.swiftRefreshLayout_expression, "field 'swiftRefreshLayoutExpression'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExpressionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarMiddle = null;
    target.toolbarRight = null;
    target.myExpRecycler = null;
    target.swiftRefreshLayoutExpression = null;
  }
}
