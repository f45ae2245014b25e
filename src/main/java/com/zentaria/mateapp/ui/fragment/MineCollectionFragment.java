/*
 * Shows a collections screen as two tabs over a ViewPager, one page for applications and one for
 * expressions. After the view is bound, the page fragment list and the tab title list are built in
 * matching order. An adapter that reads both lists is then attached to the pager, and the
 * TabLayout is linked to it. The position in each list ties a page to its title.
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

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.activity.MineCollectionActivity;

import java.util.ArrayList;

public class MineCollectionFragment extends BaseFragment<MineCollectionActivity> {
    @BindView(R.id.mine_collection_tab)
    TabLayout mine_collection_tab;
    @BindView(R.id.mine_collection_pager)
    ViewPager mine_collection_pager;

    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabValue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_collection, container, false);
        // Sets the host activity's toolbar title on every view creation.
        mActivity.setToolBarTitle(getString(R.string.mine_collection_title));
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lists must exist before the adapter and setupWithViewPager run, because the tab
        // link reads getCount and getPageTitle.
        initFragment();
        initTabValue();
        // The child manager is used because the pages are nested inside this fragment.
        CollectionPagerAdapter pagerAdapter = new CollectionPagerAdapter(getChildFragmentManager());
        mine_collection_pager.setAdapter(pagerAdapter);
        mine_collection_tab.setupWithViewPager(mine_collection_pager);
    }

    /**
     * 实例化Fragment
     */
    private void initFragment() {
        // The order here sets page positions: 0 is applications, 1 is expressions.
        fragments = new ArrayList<>();
        CollectionApplicationFragment applicationFragment = new CollectionApplicationFragment();
        CollectionExpressionFragment expressionFragment = new CollectionExpressionFragment();
        fragments.add(applicationFragment);
        fragments.add(expressionFragment);
    }

    /**
     * 初始化tab里面的标题
     */
    private void initTabValue(){
        // Titles must stay in the same order and count as the fragments list, or getPageTitle
        // would return the wrong title or go out of range.
        tabValue = new ArrayList<>();
        tabValue.add(getString(R.string.mine_collection_tab_application));
        tabValue.add(getString(R.string.mine_collection_tab_expression));
        // Fixed mode shares the tab bar width between both tabs.
        mine_collection_tab.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Inner class, so it reads the outer fragment's current lists on each call.
     */
    class CollectionPagerAdapter extends FragmentPagerAdapter {

         CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter calls this only when its manager holds no fragment for the position, so
            // the list entries are the first instances.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragments list, so tabValue needs at least as many
            // entries.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabValue.get(position);
        }
    }


}
