/* Stand-in for the Baidu map SDK's BaiduMap (a renderer): keeps where the map looks and tells its
 * listener, on the main thread, when that changes. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener listener;

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * This is ignored, whereas the library draws a location marker from it.
     */
    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        listener = l;
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        // The map jumps at once on the next main-loop turn, whereas the library animates and
        // reports each step.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MapStatus from = status;
                status = update.status;
                if (listener != null) {
                    listener.onMapStatusChangeStart(from);
                    listener.onMapStatusChangeStart(from, 3);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            }
        });
    }
}
