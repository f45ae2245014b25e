/*
 * Connects BaiduMapFragment's annotated fields to views in an inflated layout, and routes clicks
 * on the card view and the location icon to searchAddress and mapLocation. The constructor looks
 * up each view by id and throws, with a message naming the field, when a required view is absent.
 * It keeps the two clickable views so that unbind can detach their listeners. unbind clears every
 * bound field and listener and works only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.zentaria.mateapp.R;

public class BaiduMapFragment_ViewBinding implements Unbinder {
  private BaiduMapFragment target;

  private View view2131296326;

  private View view2131296328;

  @UiThread
  public BaiduMapFragment_ViewBinding(final BaiduMapFragment target, View source) {
    this.target = target;

    View view;
    target.baidu_map_city = Utils.findRequiredViewAsType(source, R.id.baidu_map_city, "field 'baidu_map_city'", TextView.class);
    view = Utils.findRequiredView(source, R.id.baidu_map_card_view, "field 'baidu_map_search_view' and method 'searchAddress'");
    target.baidu_map_search_view = Utils.castView(view, R.id.baidu_map_card_view, "field 'baidu_map_search_view'", CardView.class);
    view2131296326 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so rapid taps do
    // not open two search fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAddress();
      }
    });
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", TextureMapView.class);
    view = Utils.findRequiredView(source, R.id.baidu_map_location, "field 'baidu_map_location' and method 'mapLocation'");
    target.baidu_map_location = Utils.castView(view, R.id.baidu_map_location, "field 'baidu_map_location'", ImageView.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapLocation();
      }
    });
    target.baidu_map_recycler_view = Utils.findRequiredViewAsType(source, R.id.baidu_map_recycler_view, "field 'baidu_map_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduMapFragment target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baidu_map_city = null;
    target.baidu_map_search_view = null;
    target.bmapView = null;
    target.baidu_map_location = null;
    target.baidu_map_recycler_view = null;

    // Listeners are removed from the saved views so the detached views no longer call into the
    // fragment.
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
  }
}
