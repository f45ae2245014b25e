/*
 * Connects ToneCommentFragment to its layout. The constructor finds each annotated view by id,
 * stores it in the fragment's field, and wires the submit button to setCommentSubmit; unbind
 * clears those fields and the listener. Only the submit button gets a listener, so it is the only
 * view this class keeps.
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

public class ToneCommentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as released.
   */
  private ToneCommentFragment target;

  private View view7f0901ea;

  @UiThread
  public ToneCommentFragment_ViewBinding(final ToneCommentFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field, when the id is absent or belongs
    // to another view type.
    target.tone_comment_image = Utils.findRequiredViewAsType(source, R.id.tone_comment_image, "field 'tone_comment_image'", ImageView.class);
    target.tone_comment_name = Utils.findRequiredViewAsType(source, R.id.tone_comment_name, "field 'tone_comment_name'", TextView.class);
    target.tone_comment_grade = Utils.findRequiredViewAsType(source, R.id.tone_comment_grade, "field 'tone_comment_grade'", TextView.class);
    target.tone_comment_price = Utils.findRequiredViewAsType(source, R.id.tone_comment_price, "field 'tone_comment_price'", TextView.class);
    target.tone_comment_purchase = Utils.findRequiredViewAsType(source, R.id.tone_comment_purchase, "field 'tone_comment_purchase'", TextView.class);
    target.tone_comment_star = Utils.findRequiredViewAsType(source, R.id.tone_comment_star, "field 'tone_comment_star'", RatingBar.class);
    target.tone_comment_content = Utils.findRequiredViewAsType(source, R.id.tone_comment_content, "field 'tone_comment_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tone_comment_submit, "field 'tone_comment_submit' and method 'setCommentSubmit'");
    target.tone_comment_submit = Utils.castView(view, R.id.tone_comment_submit, "field 'tone_comment_submit'", Button.class);
    view7f0901ea = view;
    // Debouncing drops a click that follows too quickly on the previous one, so a fast double tap
    // on submit calls setCommentSubmit once.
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
    ToneCommentFragment target = this.target;
    // Calling unbind a second time throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tone_comment_image = null;
    target.tone_comment_name = null;
    target.tone_comment_grade = null;
    target.tone_comment_price = null;
    target.tone_comment_purchase = null;
    target.tone_comment_star = null;
    target.tone_comment_content = null;
    target.tone_comment_submit = null;

    // Removing the listener stops the button from holding a reference to the fragment.
    view7f0901ea.setOnClickListener(null);
    view7f0901ea = null;
  }
}
