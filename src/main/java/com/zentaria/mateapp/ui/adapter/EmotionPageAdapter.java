/*
 * Pages through a ViewPager over views the caller has already built. Each page object is the view
 * itself, so the adapter only adds and removes those views from the container.
 */
package com.zentaria.mateapp.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class EmotionPageAdapter extends PagerAdapter {

    private ArrayList<View> mPageList;


    public EmotionPageAdapter(ArrayList<View> page) {
        mPageList = page;



    }

    @Override
    public int getCount() {
        return mPageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the same view it added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view without destroying it, so it can be added again later from the list.
        container.removeView(mPageList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mPageList.get(position));
        return mPageList.get(position);
    }




}
