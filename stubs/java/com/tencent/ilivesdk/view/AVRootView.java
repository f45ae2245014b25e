/* Stand-in for Tencent iLive's AVRootView (a renderer): a plain view holding ten video slots;
 * slot 0 fills it, the others sit in a column at its right. Video is not drawn. */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.tencent.ilivesdk.ILiveSDK;

public class AVRootView extends SurfaceView {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final AVVideoView[] views = new AVVideoView[10];
    private final GestureDetector taps;
    private int subWidth;
    private int subHeight;
    private int subMarginX;
    private int subMarginY;
    private int subPadding;

    public AVRootView(Context context) {
        super(context);
        for (int i = 0; i < views.length; i++) {
            views[i] = new AVVideoView();
        }
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                GestureDetector.SimpleOnGestureListener listener = viewAt(e.getX(), e.getY()).gestureListener;
                return listener != null && listener.onSingleTapConfirmed(e);
            }
        });
    }

    public void bindIdAndView(int index, int srcType, String id) {
        views[index].identifier = id;
        views[index].srcType = srcType;
    }

    public AVVideoView getViewByIndex(int index) {
        return views[index];
    }

    /** Shows the member's video in the slot bound to it, or else in the first free slot. */
    public void renderVideoView(boolean render, final String id, final int srcType, boolean autoRender) {
        if (!render) {
            closeUserView(id, srcType, autoRender);
            return;
        }
        final AVVideoView view = find(id) != null ? find(id) : find(null);
        if (view == null || !ILiveSDK.getInstance().getContextEngine().getVideoUserList(srcType).contains(id)) {
            return;
        }
        view.identifier = id;
        view.srcType = srcType;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (id.equals(view.identifier) && view.videoListener != null) {
                    view.videoListener.onHasVideo(id, srcType);
                    // The first frame is always reported as 640 by 480 with angle 0, while iLive
                    // passes the size and angle of the frame actually received.
                    view.videoListener.onFirstFrameRecved(640, 480, 0, id);
                }
            }
        });
    }

    public void closeUserView(final String id, final int srcType, boolean autoRender) {
        final AVVideoView view = find(id);
        if (view == null) {
            return;
        }
        view.identifier = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (view.videoListener != null) {
                    view.videoListener.onNoVideo(id, srcType);
                }
            }
        });
    }

    /** Swaps what two slots show; each slot keeps its listeners. */
    public void swapVideoView(int a, int b) {
        String id = views[a].identifier;
        int srcType = views[a].srcType;
        bindIdAndView(a, views[b].srcType, views[b].identifier);
        bindIdAndView(b, srcType, id);
    }

    public void onDestory() {
        for (AVVideoView view : views) {
            view.identifier = null;
        }
    }

    /**
     * Has no effect here, as with setGravity below; in iLive these change how the slots are laid
     * out.
     */
    public void setLocalFullScreen(boolean full) {
    }

    public void setGravity(int gravity) {
    }

    public void setSubWidth(int width) {
        subWidth = width;
    }

    public void setSubHeight(int height) {
        subHeight = height;
    }

    public void setSubMarginX(int margin) {
        subMarginX = margin;
    }

    public void setSubMarginY(int margin) {
        subMarginY = margin;
    }

    public void setSubPadding(int padding) {
        subPadding = padding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return taps.onTouchEvent(event);
    }

    private AVVideoView find(String id) {
        for (AVVideoView view : views) {
            if (id == null ? view.identifier == null : id.equals(view.identifier)) {
                return view;
            }
        }
        return null;
    }

    private AVVideoView viewAt(float x, float y) {
        float left = getWidth() - subMarginX - subWidth;
        for (int i = 1; i < views.length; i++) {
            float top = subMarginY + (i - 1) * (subHeight + subPadding);
            if (views[i].identifier != null && x >= left && x < left + subWidth && y >= top && y < top + subHeight) {
                return views[i];
            }
        }
        return views[0];
    }
}
