/*
 * Connects the edit fragment to its layout. The constructor looks up each required view in source,
 * casts it into the matching fragment field and attaches debounced click listeners that call
 * checkTel and nextMap. unbind reverses this by clearing the fields and both listeners, and it may
 * run only once.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class MeiTuanEditFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it, and a second unbind throws.
     */
    private com.zentaria.mateapp.ui.fragment.MeiTuanEditFragment target;

    /**
     * The two clicked views are kept so that unbind can remove their listeners.
     */
    private View telView;
    private View communityLayoutView;

    @UiThread
    public MeiTuanEditFragment_ViewBinding(final com.zentaria.mateapp.ui.fragment.MeiTuanEditFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException carrying the given description when
        // the id is missing from the layout, so a mismatched layout fails at bind time.
        target.nameText = Utils.findRequiredViewAsType(source, R.id.meituan_edit_name, "field 'nameText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.meituan_edit_tel, "field 'telText' and method 'checkTel'");
        target.telText = Utils.castView(view, R.id.meituan_edit_tel, "field 'telText'", EditText.class);
        telView = view;
        // A debounced listener drops taps that arrive while an earlier debounced click is still
        // being handled, so a quick double tap calls checkTel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkTel();
            }
        });
        target.communityText = Utils.findRequiredViewAsType(source, R.id.meituan_edit_community, "field 'communityText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.meituan_edit_community_layout, "field 'meituan_edit_community_layout' and method 'nextMap'");
        target.meituan_edit_community_layout = Utils.castView(view, R.id.meituan_edit_community_layout, "field 'meituan_edit_community_layout'", RelativeLayout.class);
        communityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextMap();
            }
        });
        target.floorText = Utils.findRequiredViewAsType(source, R.id.meituan_edit_floor, "field 'floorText'", EditText.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.meituan_edit_sex_radio, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.zentaria.mateapp.ui.fragment.MeiTuanEditFragment target = this.target;
        // Stops a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameText = null;
        target.telText = null;
        target.communityText = null;
        target.meituan_edit_community_layout = null;
        target.floorText = null;
        target.radioGroup = null;

        // Listeners are removed so the views no longer call into the fragment.
        telView.setOnClickListener(null);
        telView = null;
        communityLayoutView.setOnClickListener(null);
        communityLayoutView = null;
    }
}
