/* Stand-in for Baidu location's LocationClient (a location service): reports the place the setting
 * standin.location names ("lat,lng,city"), on the main thread, again every scan span. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    /** The place this machine reports: latitude, longitude and city. */
    public static String[] place() {
        return System.getProperty("standin.location", "39.915119,116.403963,北京市").split(",", 3);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String[] place = place();
            BDLocation location = new BDLocation();
            location.latitude = Double.parseDouble(place[0]);
            location.longitude = Double.parseDouble(place[1]);
            // The type follows only the GPS option and the radius is fixed, whereas the library
            // reports how and how accurately the fix was got.
            location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            location.radius = option.openGps ? 10 : 40;
            if (option.needAddress) {
                location.city = place[2];
                location.address = place[2] + " " + place[0] + "," + place[1];
            }
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored, though the library uses it to bind its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
