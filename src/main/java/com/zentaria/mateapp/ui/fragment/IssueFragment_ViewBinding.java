/*
 * Connects IssueFragment to its layout: the constructor finds each view by id and stores it in the
 * fragment's fields. It also sends clicks on the class row and the commit button to issueOnClick
 * through debouncing listeners. unbind reverses this by clearing the fields and listeners, and it
 * can run only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class IssueFragment_ViewBinding implements Unbinder {
  private IssueFragment target;

  /**
   * Kept so unbind can remove the class row's click listener.
   */
  private View view7f0901b2;

  /**
   * Kept so unbind can remove the commit button's click listener.
   */
  private View view7f0901b0;

  @UiThread
  public IssueFragment_ViewBinding(final IssueFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the message names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.issue_layout_class, "field 'classRelativeLayout' and method 'issueOnClick'");
    target.classRelativeLayout = Utils.castView(view, R.id.issue_layout_class, "field 'classRelativeLayout'", RelativeLayout.class);
    view7f0901b2 = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach issueOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.issueOnClick(p0);
      }
    });
    target.typeText = Utils.findRequiredViewAsType(source, R.id.issue_type, "field 'typeText'", TextView.class);
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.issue_comment_content, "field 'contentEditText'", EditText.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.issue_comment_content_count, "field 'countTextView'", TextView.class);
    target.photoGridView = Utils.findRequiredViewAsType(source, R.id.issue_add_photo, "field 'photoGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.issue_commit, "field 'commitButton' and method 'issueOnClick'");
    target.commitButton = Utils.castView(view, R.id.issue_commit, "field 'commitButton'", Button.class);
    view7f0901b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.issueOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classRelativeLayout = null;
    target.typeText = null;
    target.contentEditText = null;
    target.countTextView = null;
    target.photoGridView = null;
    target.commitButton = null;

    // Removing the listeners lets the views no longer reach the fragment once they are unbound.
    view7f0901b2.setOnClickListener(null);
    view7f0901b2 = null;
    view7f0901b0.setOnClickListener(null);
    view7f0901b0 = null;
  }
}
