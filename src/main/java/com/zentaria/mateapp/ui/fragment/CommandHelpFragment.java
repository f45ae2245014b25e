/*
 * Shows command help as two pages, a video page and an explanation page, in a ViewPager linked to
 * a TabLayout. onCreateView sets the host activity's toolbar title and binds the views.
 * onViewCreated then builds the page list and the title list before setting the adapter, because
 * the adapter reads both by position. Leaving a tab calls JZVideoPlayer.goOnPlayOnPause.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.activity.CommandHelpActivity;

import java.util.ArrayList;

public class CommandHelpFragment extends BaseFragment<CommandHelpActivity> {
    @BindView(R.id.command_help_tab)
    TabLayout command_help_tab;
    @BindView(R.id.command_help_pager)
    ViewPager command_help_pager;
    /**
     * Parallel to fragments: index 0 is the video tab's title and index 1 the order tab's, so both
     * lists must keep the same length and order.
     */
    private ArrayList<String> tabValue;
    /**
     * getCount uses this list's size, so adding a page here without a matching title in tabValue
     * makes getPageTitle throw.
     */
    private ArrayList<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_command_help, container, false);
        // mActivity must already be set here, since the title goes on the host activity's toolbar.
        mActivity.setToolBarTitle(getString(R.string.command_help_title));
        ButterKnife.bind(this, mView);
        return mView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
        initTabValue();

        // Pages are added through getChildFragmentManager, so they live and die with this
        // fragment's view.
        CommandHelpAdapter mAdapter = new CommandHelpAdapter(getChildFragmentManager());
        command_help_pager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so this tab text
        // comes from tabValue.
        command_help_tab.setupWithViewPager(command_help_pager);
    }
    private void initFragment() {
        fragments = new ArrayList<>();
        HelpVideoFragment videoFragment = new HelpVideoFragment();
        HelpExplanationFragment explanationFragment = new HelpExplanationFragment();
        fragments.add(videoFragment);
        fragments.add(explanationFragment);
    }

    private void initTabValue() {
        tabValue = new ArrayList<>();
        tabValue.add(getString(R.string.command_help_tab_video));
        tabValue.add(getString(R.string.command_help_tab_order));
        // MODE_FIXED shows both tabs at once, splitting the bar's width between them.
        command_help_tab.setTabMode(TabLayout.MODE_FIXED);
        command_help_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // This fires for whichever tab loses selection, so switching in either direction
                // calls goOnPlayOnPause.
                JZVideoPlayer.goOnPlayOnPause();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Serves the instances held in fragments and the titles in tabValue, index for index.
     */
    class CommandHelpAdapter extends FragmentPagerAdapter {
        CommandHelpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager has no fragment for that
            // position yet, so these exact instances are handed over once.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // With the two pages added in initFragment, this is 2.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabValue.get(position);
        }
    }
}
