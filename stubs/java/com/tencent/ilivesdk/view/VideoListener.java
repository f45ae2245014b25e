/* Stand-in for Tencent iLive's VideoListener: video arriving in, or leaving, a video view. */
package com.tencent.ilivesdk.view;

public interface VideoListener {
    void onFirstFrameRecved(int width, int height, int angle, String id);

    void onHasVideo(String id, int srcType);

    void onNoVideo(String id, int srcType);
}
