/* Replacement for NewbieGuide's GuidePage (no registry serves it): one guide page, a dimmed layer
 * with holes around its highlighted views and the given layout on top. */
package com.app.hubert.guide.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<View> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int layoutRes;
    private int[] clickIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /**
     * The shape is ignored, so every hole is a circle whose diameter is the view's longer side;
     * the library draws the shape passed.
     */
    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        highLights.add(view);
        return this;
    }

    /** The page's layout; a tap on a view with one of the ids moves on. */
    public GuidePage setLayoutRes(int resId, int... ids) {
        layoutRes = resId;
        clickIds = ids;
        return this;
    }

    /** Builds this page's layer; next runs when the page is done with. */
    public View createView(Activity activity, View.OnClickListener next) {
        Layer layer = new Layer(activity);
        if (layoutRes != 0) {
            LayoutInflater.from(activity).inflate(layoutRes, layer, true);
        }
        for (int id : clickIds) {
            View view = layer.findViewById(id);
            if (view != null) {
                view.setOnClickListener(next);
            }
        }
        layer.setClickable(true);
        if (everywhereCancelable) {
            layer.setOnClickListener(next);
        }
        return layer;
    }

    private class Layer extends FrameLayout {
        private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context) {
            super(context);
            dim.setColor(0xb2000000);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int[] self = new int[2];
            int[] at = new int[2];
            getLocationInWindow(self);
            Path path = new Path();
            for (View view : highLights) {
                if (view == null) {
                    continue;
                }
                view.getLocationInWindow(at);
                float radius = Math.max(view.getWidth(), view.getHeight()) / 2f;
                path.addCircle(at[0] - self[0] + view.getWidth() / 2f, at[1] - self[1] + view.getHeight() / 2f,
                        radius, Path.Direction.CW);
            }
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, dim);
        }
    }
}
