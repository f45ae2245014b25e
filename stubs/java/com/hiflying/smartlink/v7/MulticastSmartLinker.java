/* Stand-in for hiflying smartlink's multicast linker, with a simulated device: a moment after
 * start it reports itself linked (MAC from the setting standin.smartlink.mac), then completed. */
package com.hiflying.smartlink.v7;

import android.content.Context;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

public class MulticastSmartLinker implements ISmartLinker {

    private static final MulticastSmartLinker instance = new MulticastSmartLinker();

    private volatile OnSmartLinkListener listener;
    private Thread device;

    public static MulticastSmartLinker getInstance() {
        return instance;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    /**
     * The password and context are ignored, nothing is sent and onTimeOut is never called, unlike
     * the library, which multicasts the credentials and reports a timeout when no device links.
     */
    @Override
    public synchronized void start(Context context, String password, String ssid) throws Exception {
        if (ssid == null || ssid.isEmpty()) {
            throw new IllegalArgumentException("no SSID");
        }
        stop();
        device = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    OnSmartLinkListener l = listener;
                    if (l != null) {
                        l.onLinked(new SmartLinkedModule(System.getProperty("standin.smartlink.mac", "ACCF23A1B2C3")));
                    }
                    Thread.sleep(200);
                    l = listener;
                    if (l != null) {
                        l.onCompleted();
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        }, "smartlink-device");
        device.start();
    }

    @Override
    public synchronized void stop() {
        if (device != null) {
            device.interrupt();
            device = null;
        }
    }
}
