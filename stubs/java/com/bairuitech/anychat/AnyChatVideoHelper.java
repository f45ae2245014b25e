/* Stand-in for AnyChat's video helper (a renderer): binds surfaces to users and tells its listener
 * when a bound user's video arrives. Video is not drawn. */
package com.bairuitech.anychat;

import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class AnyChatVideoHelper {

    public interface VideoDataListener {
        void videoVisible();
    }

    private final Map<Integer, Integer> users = new HashMap<>();
    private int nextIndex;
    private VideoDataListener listener;

    public int bindVideo(SurfaceHolder holder) {
        users.put(nextIndex, -1);
        return nextIndex++;
    }

    public void setVideoUser(int index, int userId) {
        users.put(index, userId);
    }

    public void unBindVideo(int index) {
        users.remove(index);
    }

    public void setVdListener(VideoDataListener l) {
        listener = l;
    }

    /** The first frame of the user's video came in. */
    void videoArrived(int userId) {
        if (listener != null && users.containsValue(userId)) {
            listener.videoVisible();
        }
    }
}
