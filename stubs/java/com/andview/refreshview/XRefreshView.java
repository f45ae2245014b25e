/* Replacement for the XRefreshView library (no registry serves it): wraps one scrolling child;
 * pulled down at its top it refreshes, pulled up at its end it loads more, telling its listener. */
package com.andview.refreshview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private final TextView header;
    private final TextView footer;
    private final int threshold;
    private final int touchSlop;
    private View content;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoRefresh;
    private boolean refreshing;
    private boolean loading;
    private long lastRefreshTime;
    private int pinnedTime;
    private float downY;
    private float lastY;
    /** Positive while the header is pulled out, negative while the footer is. */
    private int offset;

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            if (!refreshing) {
                setOffset(0);
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = Math.round(60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is a single text label, whereas the library's default header also shows an
        // arrow and a progress indicator.
        header = label(context);
        footer = label(context);
    }

    private TextView label(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh && pullRefreshEnable && !refreshing) {
            startRefresh();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoRefresh(boolean enable) {
        autoRefresh = enable;
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /** How long the header stays after a refresh ends, in ms. */
    public void setPinnedTime(int time) {
        pinnedTime = time;
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
        header.setText("Refreshed");
        removeCallbacks(hideHeader);
        if (pinnedTime > 0) {
            postDelayed(hideHeader, pinnedTime);
        } else {
            hideHeader.run();
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                lastY = y;
                return dy > touchSlop && canPullDown() || -dy > touchSlop && canPullUp();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                int next = offset + Math.round((y - lastY) / 2);
                lastY = y;
                if (next > 0 && canPullDown() || next < 0 && canPullUp()) {
                    setOffset(next);
                } else {
                    setOffset(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && offset != 0) {
                    listener.onRelease(offset);
                }
                if (offset >= threshold) {
                    startRefresh();
                } else if (-offset >= threshold) {
                    loading = true;
                    setOffset(-threshold);
                    if (listener != null) {
                        listener.onLoadMore(false);
                    }
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canPullDown() {
        return pullRefreshEnable && !refreshing && !loading && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return pullLoadEnable && !refreshing && !loading && content != null && !content.canScrollVertically(1);
    }

    private void startRefresh() {
        refreshing = true;
        removeCallbacks(hideHeader);
        setOffset(threshold);
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    private void setOffset(int value) {
        offset = value;
        if (value >= 0) {
            header.setText(refreshing ? "Refreshing..." : value >= threshold ? "Release to refresh"
                    : lastRefreshTime > 0 ? "Pull to refresh, last " + DateFormat.format("HH:mm", lastRefreshTime)
                    : "Pull to refresh");
            if (listener != null && value > 0) {
                listener.onHeaderMove(value / (double) threshold, value);
            }
        } else {
            footer.setText(loading ? "Loading..." : -value >= threshold ? "Release to load more" : "Pull to load more");
        }
        header.getLayoutParams().height = Math.max(value, 0);
        footer.getLayoutParams().height = Math.max(-value, 0);
        header.requestLayout();
        footer.requestLayout();
    }
}
