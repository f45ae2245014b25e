/*
 * Connects CommentFragment to its inflated layout. The constructor finds each view by id, checks
 * its type, stores it in the fragment's fields, and routes taps on the submit button to
 * setCommentSubmit. unbind reverses this by clearing those fields and the click listener, and it
 * may run only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class CommentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private CommentFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View commentSubmitView;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the field.
    target.comment_image = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'comment_image'", ImageView.class);
    target.comment_name = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'comment_name'", TextView.class);
    target.comment_grade = Utils.findRequiredViewAsType(source, R.id.comment_grade, "field 'comment_grade'", TextView.class);
    target.comment_price = Utils.findRequiredViewAsType(source, R.id.comment_price, "field 'comment_price'", TextView.class);
    target.comment_category = Utils.findRequiredViewAsType(source, R.id.comment_category, "field 'comment_category'", TextView.class);
    target.comment_developer = Utils.findRequiredViewAsType(source, R.id.comment_developer, "field 'comment_developer'", TextView.class);
    target.comment_posttime = Utils.findRequiredViewAsType(source, R.id.comment_posttime, "field 'comment_posttime'", TextView.class);
    target.comment_star = Utils.findRequiredViewAsType(source, R.id.comment_star, "field 'comment_star'", RatingBar.class);
    target.comment_content = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'comment_content'", EditText.class);
    // The submit view is looked up once and then used both for the field and for the click
    // handler.
    view = Utils.findRequiredView(source, R.id.comment_submit, "field 'comment_submit' and method 'setCommentSubmit'");
    target.comment_submit = Utils.castView(view, R.id.comment_submit, "field 'comment_submit'", Button.class);
    commentSubmitView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not call
    // setCommentSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCommentSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_image = null;
    target.comment_name = null;
    target.comment_grade = null;
    target.comment_price = null;
    target.comment_category = null;
    target.comment_developer = null;
    target.comment_posttime = null;
    target.comment_star = null;
    target.comment_content = null;
    target.comment_submit = null;

    // Removing the listener drops its reference to the fragment.
    commentSubmitView.setOnClickListener(null);
    commentSubmitView = null;
  }
}
