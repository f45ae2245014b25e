package com.zentaria.mateapp.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gallery pager animation: the centred page is full size and its neighbours shrink and fade with
 * their distance from the centre.
 */
public class FragmentViewPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float d = Math.min(1f, Math.abs(position));
        float scale = 1f - d * (1f - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - d * (1f - MIN_ALPHA));
    }
}
