/*
 * Runs network requests asked for by started intents, as a two-step chain driven through the
 * INetCallback it implements. An intent with action action_request_network and an extras bundle
 * first triggers a GET for the server time, unless the bundle's is_request_timestamp flag is
 * false. That reply comes back to onResponse, which stores the timestamp in the same bundle,
 * clears the flag and issues the POST through RequestNetworkManager. The POST reply also returns
 * to onResponse and, because the flag is now false, is handed to DecodeNetworkDataManager. The
 * bundle is the only state carried between the two steps.
 */
package com.zentaria.mateapp.model.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zentaria.mateapp.db.bean.ServerTimestampBean;
import com.zentaria.mateapp.model.biz.INetCallback;
import com.zentaria.mateapp.model.net.DecodeNetworkDataManager;
import com.zentaria.mateapp.model.net.RequestNetworkManager;
import com.zentaria.mateapp.util.GsonUtil;

public class RequestNetworkService extends Service implements INetCallback {

    private static final String TAG = RequestNetworkService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");

        // The system delivers a null intent when it restarts this sticky service; that case and an
        // intent without an action are ignored, and the service stays sticky.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            Log.i(TAG, "onStartCommand() intent is null!");
            return Service.START_STICKY;
        }

        if (intent.getAction().equals("action_request_network")) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                Log.i(TAG, "onStartCommand() bundle is null!");
                return Service.START_STICKY;
            }
            // The flag defaults to true, so a bundle that lacks it always fetches the timestamp
            // before posting.
            boolean isRequestTimestamp = bundle.getBoolean("is_request_timestamp", true);
            Log.d(TAG, "onStartCommand() isRequestTimestamp = " + isRequestTimestamp);
            if (isRequestTimestamp) {
                String strRequestTime = "http://api.example:8986/Qmate/&time/systemcurrenttime/get";
                RequestNetworkManager.instance().handleGetRequest(strRequestTime, bundle, this);
            } else {
                RequestNetworkManager.instance().handlePostRequest(bundle, this);
            }
        }

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onResponse(String strResult, Bundle bundleParameter) {
        if (TextUtils.isEmpty(strResult) || bundleParameter == null) {
            Log.i(TAG, "onResponse() result or bundle is null!");
            return;
        }
        Log.i(TAG, "onResponse() result = " + strResult);
        // This uses the same default as onStartCommand, so a bundle missing the flag is treated as
        // a timestamp reply.
        boolean isRequestTimestamp = bundleParameter.getBoolean("is_request_timestamp", true);
        if (isRequestTimestamp) {
            ServerTimestampBean bean = GsonUtil.fromJson(strResult, ServerTimestampBean.class);
            String strStatusCode = bean.getStatusCode();
            if (strStatusCode.equals("0")) {
                long lTimestamp = bean.getStatusData().getTimestamp();
                Log.i(TAG, "onResponse() timestamp = " + lTimestamp);
                bundleParameter.putLong("request_timestamp", lTimestamp);
                // Clearing the flag before the POST is what routes its reply to the decode branch
                // below; if it stayed true, the POST result would be parsed as a timestamp reply.
                bundleParameter.putBoolean("is_request_timestamp", false);
                RequestNetworkManager.instance().handlePostRequest(bundleParameter, this);
            } else {
                Log.i(TAG, "onResponse() status info = " + bean.getStatusInfo());
            }
        } else {
            DecodeNetworkDataManager.instance(this).decodePostData(strResult, bundleParameter);
        }
    }

    @Override
    public void onFailure(String strFailedInfo) {
        Log.e(TAG, "onFailure() strFailedInfo = " + strFailedInfo);
    }

}
