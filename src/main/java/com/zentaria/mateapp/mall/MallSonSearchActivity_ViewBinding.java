/*
 * Copies six toolbar, tab and frame views from the layout into the matching fields of a
 * MallSonSearchActivity, and nulls them again on unbind. The one-argument constructor searches
 * under the window's decor view, so the activity's content view must already be set when it runs.
 * Each lookup goes through Utils.findRequiredViewAsType, which throws an exception naming the
 * field if the id is missing or the view has another type. A binding can be unbound only once.
 */
package com.zentaria.mateapp.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MallSonSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null here means the binding has already been
   * cleared.
   */
  private MallSonSearchActivity target;

  @UiThread
  public MallSonSearchActivity_ViewBinding(MallSonSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallSonSearchActivity_ViewBinding(MallSonSearchActivity target, View source) {
    this.target = target;

    target.mallToolbarReturn = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_return, "field 'mallToolbarReturn'", ImageView.class);
    target.mallToolbarEdit = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_edit, "field 'mallToolbarEdit'", EditText.class);
    target.mallToolbarDelete = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_delete, "field 'mallToolbarDelete'", ImageView.class);
    target.mallToolbarSearch = Utils.findRequiredViewAsType(source, R.id.mall_toolbar_search, "field 'mallToolbarSearch'", TextView.class);
    target.mallTabLayout = Utils.findRequiredViewAsType(source, R.id.mall_tab_layout, "field 'mallTabLayout'", TabLayout.class);
    target.searchFrameLayout = Utils.findRequiredViewAsType(source, R.id.search_frame_layout, "field 'searchFrameLayout'", SearchFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallSonSearchActivity target = this.target;
    // A second unbind call reaches this throw because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the binding is
    // released.
    target.mallToolbarReturn = null;
    target.mallToolbarEdit = null;
    target.mallToolbarDelete = null;
    target.mallToolbarSearch = null;
    target.mallTabLayout = null;
    target.searchFrameLayout = null;
  }
}
