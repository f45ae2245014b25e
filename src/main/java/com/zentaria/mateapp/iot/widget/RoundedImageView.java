/*
 * Draws the parent's round image first, then strokes a ring over it with mBorder, whose width is
 * 2dp.
 */
package com.zentaria.mateapp.iot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zentaria.mateapp.util.CircleImageView;

/**
 * A round image with a ring around it, light grey until setBorderColor changes it.
 */
public class RoundedImageView extends CircleImageView {
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorder.setColor(0xFFDDDDDD);
    }

    public void setBorderColor(int color) {
        mBorder.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the stroke keeps the ring inside the view, as the stroke is centred on the
        // path; e.g. 100x80 at density 2 gives stroke 4 and radius 38.
        float radius = (Math.min(getWidth(), getHeight()) - mBorder.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBorder);
    }
}
