/*
 * Stand-in for the jdlink native library's smart-config engine (not the vendor's code): it hands out
 * handles, keeps the Wi-Fi configuration each handle is started with, and each loop call waits as one
 * round of sending would; nothing is sent.
 */
package com.jd.smart.jdlink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class JDConfig {
    private static final JDConfig INSTANCE = new JDConfig();
    private final AtomicLong handles = new AtomicLong();
    private final Map<Long, String> configs = new ConcurrentHashMap<>();

    public static JDConfig getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }

    public long init(int ssidLength, int pwdLength) {
        long handle = handles.incrementAndGet();
        configs.put(handle, "");
        return handle;
    }

    public void loop(long handle) {
        try {
            Thread.sleep(configs.containsKey(handle) ? 50 : 0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void release(long handle) {
        configs.remove(handle);
    }

    public void startWifiConfig(long handle, String ssid, int wifiRate, String pwd, int appRate, String vender,
                                int securityMode, byte[] buf) {
        if (configs.containsKey(handle)) {
            configs.put(handle, ssid);
        }
    }
}
