/*
 * Each item is drawn at its row distance from mSelected, shifted by mOffset. A drag changes
 * mOffset. Each time the offset passes half a row, mSelected steps by one and the offset is pulled
 * back by a row, so it stays within ±half a row. Release zeroes the offset, which is the snap, and
 * compares the selection with the one recorded at touch-down. Text sizes and row height scale with
 * the display density.
 */
package com.zentaria.mateapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scrolling picker. The selected item sits in the middle, largest and darkest; the
 * others shrink and fade with their distance. Dragging moves the list; on release it snaps to the
 * item nearest the middle and, if that changed, tells the listener. setData selects the middle item.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * The preferred height is five rows.
     */
    private static final int VISIBLE_ROWS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxText;
    private final float mMinText;
    private final float mRowHeight;
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private int mDownSelected;
    private float mOffset;
    private float mLastY;
    private onSelectListener mListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMaxText = 22 * density;
        mMinText = 12 * density;
        mRowHeight = 40 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    public void setData(List<String> data) {
        mData = data;
        // The middle item is selected: 7 items give index 3, 6 give 3, and an empty list gives 0.
        mSelected = data.size() / 2;
        mOffset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mRowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            float y = middle + (i - mSelected) * mRowHeight + mOffset;
            // near is 1 at the middle and falls linearly to 0 at half the view's height away;
            // items at or beyond that are skipped. Example: with a 200 dp height and 40 dp rows, a
            // neighbour 40 dp away gets near 0.6. That gives text of 18 dp and alpha 185.
            float near = 1 - Math.min(1, Math.abs(y - middle) / middle);
            if (near <= 0) {
                continue;
            }
            mPaint.setTextSize(mMinText + (mMaxText - mMinText) * near);
            mPaint.setAlpha((int) (80 + 175 * near));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is asked not to intercept, so a scroll container cannot take over the
                // vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                mDownSelected = mSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Example: with rows of 40 and an offset of +25, the previous item is selected and
                // the offset becomes -15. At the first or last item the loop stops, and the clamp
                // below holds the offset at half a row.
                while (mOffset > mRowHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= mRowHeight;
                }
                while (mOffset < -mRowHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mRowHeight;
                }
                mOffset = Math.max(-mRowHeight / 2, Math.min(mRowHeight / 2, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                // The listener hears only of a selection that changed during this gesture. The
                // size check keeps an empty list, whose index stays 0, from being read.
                if (mListener != null && mSelected != mDownSelected && mSelected < mData.size()) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
