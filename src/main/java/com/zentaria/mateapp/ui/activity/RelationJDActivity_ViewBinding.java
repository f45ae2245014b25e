/*
 * Binds RelationJDActivity's three view fields from a source view and sends clicks on the unbind
 * view to unbind_jd(). unbind() reverses this by nulling the fields and removing the listener; it
 * works once, and a second call throws IllegalStateException.
 */
package com.zentaria.mateapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class RelationJDActivity_ViewBinding implements Unbinder {
  private RelationJDActivity target;

  /**
   * Kept apart from the target's field, so unbind can still detach the listener after
   * target.unbind_jd is set to null.
   */
  private View unbindJdView;

  @UiThread
  public RelationJDActivity_ViewBinding(RelationJDActivity target) {
    // With no source given, the window's decor view is searched, which covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelationJDActivity_ViewBinding(final RelationJDActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names both the field and the
    // click method for that message.
    view = Utils.findRequiredView(source, R.id.unbind_jd, "field 'unbind_jd' and method 'unbind_jd'");
    target.unbind_jd = Utils.castView(view, R.id.unbind_jd, "field 'unbind_jd'", TextView.class);
    unbindJdView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // one quick double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unbind_jd();
      }
    });
    target.mine_relation_jd_name = Utils.findRequiredViewAsType(source, R.id.mine_relation_jd_name, "field 'mine_relation_jd_name'", TextView.class);
    target.mine_relation_jd_image = Utils.findRequiredViewAsType(source, R.id.mine_relation_jd_image, "field 'mine_relation_jd_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationJDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unbind_jd = null;
    target.mine_relation_jd_name = null;
    target.mine_relation_jd_image = null;

    unbindJdView.setOnClickListener(null);
    unbindJdView = null;
  }
}
