/*
 * Stand-in for the jdlink native library's smart-config engine (not the vendor's code): it hands out
 * handles, and each loop call on a live handle takes the time of one round of sending; nothing is sent.
 */
package com.jd.smart.jdlink;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class JDConfig {
    private static final JDConfig INSTANCE = new JDConfig();
    private final AtomicLong handles = new AtomicLong();
    private final Set<Long> live = ConcurrentHashMap.newKeySet();

    public static JDConfig getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }

    public long init(int ssidLength, int pwdLength) {
        long handle = handles.incrementAndGet();
        live.add(handle);
        return handle;
    }

    public void loop(long handle) {
        try {
            Thread.sleep(live.contains(handle) ? 50 : 0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void release(long handle) {
        live.remove(handle);
    }

    public void startWifiConfig(long handle, String ssid, int wifiRate, String pwd, int appRate, String vender,
                                int securityMode, byte[] buf) {
    }
}
