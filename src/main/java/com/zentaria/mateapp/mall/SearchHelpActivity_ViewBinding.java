/*
 * Binds SearchHelpActivity's toolbar image, title and button and six question/answer text-view
 * pairs. It looks each id up under a root view and writes the view into the matching activity
 * field. Construction does every lookup at once, and unbind later nulls those same fields, once
 * per binding. Both constructors end in the two-argument one, which stores the target that unbind
 * needs.
 */
package com.zentaria.mateapp.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class SearchHelpActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets this to null, which marks the binding as spent.
   */
  private SearchHelpActivity target;

  @UiThread
  public SearchHelpActivity_ViewBinding(SearchHelpActivity target) {
    // Searches the whole window from its decor view, so the activity's content layout must already
    // be in place, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHelpActivity_ViewBinding(SearchHelpActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted field name only labels that error.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_middle, "field 'toolbarMiddle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
    target.textViewQ1 = Utils.findRequiredViewAsType(source, R.id.text_view_Q1, "field 'textViewQ1'", TextView.class);
    target.textViewA1 = Utils.findRequiredViewAsType(source, R.id.text_view_A1, "field 'textViewA1'", TextView.class);
    target.textViewQ2 = Utils.findRequiredViewAsType(source, R.id.text_view_Q2, "field 'textViewQ2'", TextView.class);
    target.textViewA2 = Utils.findRequiredViewAsType(source, R.id.text_view_A2, "field 'textViewA2'", TextView.class);
    target.textViewQ3 = Utils.findRequiredViewAsType(source, R.id.text_view_Q3, "field 'textViewQ3'", TextView.class);
    target.textViewA3 = Utils.findRequiredViewAsType(source, R.id.text_view_A3, "field 'textViewA3'", TextView.class);
    target.textViewQ4 = Utils.findRequiredViewAsType(source, R.id.text_view_Q4, "field 'textViewQ4'", TextView.class);
    target.textViewA4 = Utils.findRequiredViewAsType(source, R.id.text_view_A4, "field 'textViewA4'", TextView.class);
    target.textViewQ5 = Utils.findRequiredViewAsType(source, R.id.text_view_Q5, "field 'textViewQ5'", TextView.class);
    target.textViewA5 = Utils.findRequiredViewAsType(source, R.id.text_view_A5, "field 'textViewA5'", TextView.class);
    target.textViewQ6 = Utils.findRequiredViewAsType(source, R.id.text_view_Q6, "field 'textViewQ6'", TextView.class);
    target.textViewA6 = Utils.findRequiredViewAsType(source, R.id.text_view_A6, "field 'textViewA6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHelpActivity target = this.target;
    // The first call clears target, so a second unbind throws here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view reference lets the activity drop its views; @CallSuper requires any
    // override to still reach this code.
    target.toolbarLeft = null;
    target.toolbarMiddle = null;
    target.toolbarRight = null;
    target.textViewQ1 = null;
    target.textViewA1 = null;
    target.textViewQ2 = null;
    target.textViewA2 = null;
    target.textViewQ3 = null;
    target.textViewA3 = null;
    target.textViewQ4 = null;
    target.textViewA4 = null;
    target.textViewQ5 = null;
    target.textViewA5 = null;
    target.textViewQ6 = null;
    target.textViewA6 = null;
  }
}
