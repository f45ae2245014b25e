/*
 * Connects CommandHelpFragment to its layout. When ButterKnife.bind runs, this class looks up the
 * TabLayout and ViewPager by id and stores them in the fragment's fields; unbind sets those fields
 * back to null. No click listeners are bound, so unbind has nothing else to detach.
 */
package com.zentaria.mateapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class CommandHelpFragment_ViewBinding implements Unbinder {

    private CommandHelpFragment target;

    @UiThread
    public CommandHelpFragment_ViewBinding(CommandHelpFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout; the quoted description names
        // the field in the error.
        target.command_help_tab = Utils.findRequiredViewAsType(source, R.id.command_help_tab, "field 'command_help_tab'", TabLayout.class);
        target.command_help_pager = Utils.findRequiredViewAsType(source, R.id.command_help_pager, "field 'command_help_pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommandHelpFragment target = this.target;
        // The first unbind clears target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.command_help_tab = null;
        target.command_help_pager = null;

    }
}
