/*
 * Holds the app-wide MediaPlayer in a public static field that TonePlayDao reads and replaces, and
 * offers a network-availability check.
 */
package com.zentaria.mateapp.mall.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TonePlayUtils {
    public static MediaPlayer player = null;

    /**
     * Returns the current value of player in both branches, so it is null whenever the field is
     * null.
     */
    public static MediaPlayer getMeidaPlayer(){
        if(player != null){
            return player;
        }else{
            return null;
        }
    }
    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network.
     * Otherwise it returns the active network's isAvailable() result.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }
}
