/*
 * setStatusBarAlpha and addStatusBarColor both end in showFakeBar. On Lollipop and later it lets
 * the content lay out behind a transparent status bar. It then looks for the tagged bar anywhere
 * in the decor, recreates it when it sits under the other parent, creates it when absent, and
 * recolours it. createColorStatusBarView builds such a view at the height from getStatusBarHeight.
 * addMarginTopEqualStatusBarHeight pushes a view down by that height once.
 */
package com.zentaria.mateapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: the bar is made transparent and one view of the bar's height, in the decor or
 * the content view, tagged so that later calls reuse or move it, is drawn under it in the colour.
 */
public class BarUtils {
    private static final String TAG_FAKE_BAR = "fake_status_bar";
    /**
     * This tag key marks views whose top margin has already been raised.
     */
    private static final int KEY_MARGIN_ADDED = -123;

    /**
     * A black bar of the given alpha (0-255) over the content.
     */
    public static void setStatusBarAlpha(Activity activity, int alpha, boolean isDecor) {
        showFakeBar(activity, Color.argb(alpha, 0, 0, 0), isDecor);
    }

    /**
     * A bar of the given colour, darkened by alpha (0 keeps the colour as it is).
     */
    public static void addStatusBarColor(Activity activity, int color, int alpha, boolean isDecor) {
        showFakeBar(activity, barColor(color, alpha), isDecor);
    }

    public static View createColorStatusBarView(Activity activity, int color, int alpha) {
        View bar = new View(activity);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)));
        bar.setBackgroundColor(barColor(color, alpha));
        return bar;
    }

    public static void addMarginTopEqualStatusBarHeight(View view) {
        // The tag check makes repeated calls add the height only once. A view without margin
        // params is left unchanged.
        if (view.getTag(KEY_MARGIN_ADDED) != null
                || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin += getStatusBarHeight(view.getContext());
        view.setLayoutParams(lp);
        view.setTag(KEY_MARGIN_ADDED, true);
    }

    public static int getStatusBarHeight(Context context) {
        // The height is looked up as the platform's "status_bar_height" dimension. It is 0 when
        // the resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static void showFakeBar(Activity activity, int color, boolean isDecor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        ViewGroup parent = isDecor ? (ViewGroup) window.getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        // The search covers the whole decor, so a bar placed earlier under the other parent is
        // found as well.
        View bar = window.getDecorView().findViewWithTag(TAG_FAKE_BAR);
        // A bar under the wrong parent is detached and left for the branch below to rebuild under
        // the requested parent.
        if (bar != null && bar.getParent() != parent) {
            ((ViewGroup) bar.getParent()).removeView(bar);
            bar = null;
        }
        if (bar == null) {
            // It is created with alpha 0 so barColor leaves the colour unchanged; the line below
            // sets the colour for a reused bar as well.
            bar = createColorStatusBarView(activity, color, 0);
            bar.setTag(TAG_FAKE_BAR);
            parent.addView(bar);
        }
        bar.setBackgroundColor(color);
        bar.setVisibility(View.VISIBLE);
    }

    private static int barColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // The colour is darkened toward black and made opaque. Example: alpha 51 gives a factor of
        // 0.8, so red 200 becomes 160. Alpha 255 gives black.
        float a = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5));
    }
}
