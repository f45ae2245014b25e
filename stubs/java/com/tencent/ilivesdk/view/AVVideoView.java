/* Stand-in for Tencent iLive's AVVideoView (a renderer): one slot of an AVRootView, showing one
 * member's video. */
package com.tencent.ilivesdk.view;

import android.view.GestureDetector;

public class AVVideoView extends BaseVideoView {

    String identifier;
    int srcType;
    VideoListener videoListener;
    GestureDetector.SimpleOnGestureListener gestureListener;

    public String getIdentifier() {
        return identifier;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureListener = listener;
    }

    public void setRotate(boolean rotate) {
    }

    public void setDiffDirectionRenderMode(BaseRenderMode mode) {
    }
}
