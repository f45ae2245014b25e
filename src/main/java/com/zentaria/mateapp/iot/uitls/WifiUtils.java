/*
 * Inspects the current Wi-Fi connection: one method decides whether it runs in the 5 GHz band, and
 * the other returns the network name.
 */
package com.zentaria.mateapp.iot.uitls;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

public class WifiUtils {


    /**
     * 检查当前WiFi是否为5G频段
     */
    public static boolean isWifi5G(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifiManager.getConnectionInfo();
        int freq = 0;
        // Newer releases report the frequency directly. Older ones look it up by matching the SSID
        // against the last scan results, leaving 0 if none match.
        if (Build.VERSION.SDK_INT > 21) {
            freq = winfo.getFrequency();
        } else {
            String ssid = winfo.getSSID();
            if (ssid != null && ssid.length() > 2) {
                // Strips the first and last characters, the quotes around the name, so the quoted
                // "Home" becomes Home before matching scan results.
                String realSsid = ssid.substring(1, ssid.length() - 1); // real ssid;
                List<ScanResult> scanResults = wifiManager.getScanResults();

                for (ScanResult scanRes : scanResults) {
                    if (scanRes.SSID.equals(realSsid)) {
                        freq = scanRes.frequency;
                        break;
                    }
                }
            }
        }
        // Only a frequency strictly between 4900 and 5900 MHz counts as 5 GHz, so 2437 MHz or the
        // default 0 gives false.
        if (freq > 4900 && freq < 5900) {
            return true;
        }

        return false;
    }

    public static String getWifiSSID(Context context){
        String ssid = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            // A quoted (UTF-8) SSID loses its quotes; a hex one is kept. Any exception returns "".
            if (!wifiInfo.getSSID().startsWith("\"")){
                ssid = wifiInfo.getSSID();
            }else {
                ssid = ""+ wifiInfo.getSSID().replaceAll("\"", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ssid;
    }
}
