/*
 * Walks the device's network interfaces and their addresses in order, returning the first
 * non-loopback IPv4 address as text.
 */
package com.zentaria.mateapp.iot.uitls;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {
    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * The phone's first IPv4 address that is not a loopback one, or "" when it has none.
     */
    public static String getIp(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The error is logged and the method falls through to return "".
            Log.e(TAG, "getIp()", e);
        }
        return "";
    }
}
