/* Replacement for the NewbieGuide library (no registry serves it): shows its guide pages one after
 * another over the activity, once per label unless alwaysShow or setShowCounts say otherwise. */
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "";
    private boolean alwaysShow;
    private int showCounts = 1;

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public NewbieGuide setShowCounts(int count) {
        showCounts = count;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** Counts the showing under the label and lays the first page over the content once it is laid out. */
    public void show() {
        // This works without setLabel, whereas the library throws when no label was set.
        SharedPreferences shown = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        int times = shown.getInt(label, 0);
        if ((!alwaysShow && times >= showCounts) || pages.isEmpty()) {
            return;
        }
        shown.edit().putInt(label, times + 1).apply();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override
            public void run() {
                showPage(content, 0);
            }
        });
    }

    private void showPage(final ViewGroup content, final int index) {
        if (index >= pages.size() || activity.isFinishing()) {
            return;
        }
        final View[] layer = new View[1];
        layer[0] = pages.get(index).createView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(layer[0]);
                showPage(content, index + 1);
            }
        });
        content.addView(layer[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
