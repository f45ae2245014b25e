/*
 * Reports whether any network the system knows of is connected, by scanning ConnectivityManager's
 * list of networks.
 */
package com.zentaria.mateapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();

    //use to verify network connection state
    //return true if network connection success  else return false
    public static boolean isNetworkAvailable(AppCompatActivity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            // Logs the state and type name of each entry and returns true at the first CONNECTED
            // one. A null or empty list, or no connected entry, gives false. For example, with
            // [DISCONNECTED, CONNECTED] it logs both entries and returns true.
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    Log.i(TAG, "isNetworkAvailable() State[" + i + "] = " + networkInfo[i].getState());
                    Log.i(TAG, "isNetworkAvailable() TypeName[" + i + "] = " + networkInfo[i].getTypeName());
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
