/* Replacement for the wheel picker's WheelView (no registry serves it): draws its items on a
 * wheel that scrolls, flings and snaps, and reports the item it settles on. */
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /**
     * Five rows are fixed in this stub, whereas the library's WheelView lets the number of visible
     * items be set with setItemsVisibleCount.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private float lineSpacingMultiplier = 1.6f;
    /** Scroll position in px; item i is centred at i * itemHeight(). */
    private float position;
    private int selected = -1;
    private ValueAnimator snap;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is fixed at 18sp in this stub, whereas the library's WheelView takes it
        // from setTextSize.
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        text.setTextAlign(Paint.Align.CENTER);
        line.setColor(0xffd5d5d5);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                if (snap != null) {
                    snap.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                moveTo(position + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * itemHeight());
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                scroller.fling(0, (int) position, 0, (int) -vy, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                settle(Math.round(position / itemHeight() + (e.getY() - getHeight() / 2f) / itemHeight()));
                return true;
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        position = 0;
        selected = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return text.getFontSpacing() * lineSpacingMultiplier;
    }

    private int wrap(int index) {
        int n = count();
        return ((index % n) + n) % n;
    }

    private void moveTo(float value) {
        position = cyclic ? value : Math.max(0, Math.min(value, (count() - 1) * itemHeight()));
        invalidate();
    }

    private void settle(int index) {
        final int target = cyclic ? index : Math.max(0, Math.min(index, count() - 1));
        snap = ValueAnimator.ofFloat(position, target * itemHeight());
        snap.setDuration(200);
        snap.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() == 1f) {
                    select(target);
                }
            }
        });
        snap.start();
    }

    private void select(int index) {
        int item = wrap(index);
        if (item != selected) {
            selected = item;
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()
                && (snap == null || !snap.isRunning())) {
            settle(Math.round(position / itemHeight()));
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle(Math.round(position / itemHeight()));
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Items are drawn flat in this stub, with no perspective scaling, whereas the library's
     * WheelView draws them curved around a wheel.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float item = itemHeight();
        float centre = getHeight() / 2f;
        canvas.drawLine(0, centre - item / 2, getWidth(), centre - item / 2, line);
        canvas.drawLine(0, centre + item / 2, getWidth(), centre + item / 2, line);
        int first = (int) Math.floor(position / item) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!cyclic && (i < 0 || i >= n)) {
                continue;
            }
            float y = centre + i * item - position;
            boolean inCentre = Math.abs(y - centre) < item / 2;
            text.setColor(inCentre ? 0xff2a2a2a : 0xffa8a8a8);
            canvas.drawText(String.valueOf(adapter.getItem(wrap(i))), getWidth() / 2f,
                    y - (text.ascent() + text.descent()) / 2, text);
        }
    }
}
