/*
 * A single eager instance splits each full URL at its first '&' into a Retrofit base and a
 * relative path, builds a Retrofit service for that base and hands the call to a RetrofitUtil that
 * carries the caller's bundle and callback.
 */
package com.zentaria.mateapp.model.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zentaria.mateapp.model.biz.INetCallback;
import com.zentaria.mateapp.util.RetrofitUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends RequestNetworkService's requests. A full URL is the Retrofit base and the path joined by
 * '&' ("http://host/Qmate/&XFAccount/usrSig"); the reply reaches the callback on the main thread
 * with the request's bundle.
 */
public class RequestNetworkManager {
    private static final String TAG = RequestNetworkManager.class.getSimpleName();
    private static final RequestNetworkManager INSTANCE = new RequestNetworkManager();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String path);

        @POST
        Call<ResponseBody> post(@Url String path, @Body RequestBody body);
    }

    public static RequestNetworkManager instance() {
        return INSTANCE;
    }

    public void handleGetRequest(String fullUrl, Bundle bundle, INetCallback callback) {
        String[] parts = fullUrl.split("&", 2);
        util(bundle, callback).enqueue(api(parts[0]).get(parts[1]));
    }

    /**
     * POSTs the bundle's "request_data" JSON to its "request_full_url", with "request_timestamp"
     * as the body's "timestamp" when the bundle holds one.
     */
    public void handlePostRequest(Bundle bundle, INetCallback callback) {
        String[] parts = bundle.getString("request_full_url", "").split("&", 2);
        String data = bundle.getString("request_data", "{}");
        if (bundle.containsKey("request_timestamp")) {
            try {
                // The bundle's long is added as a JSON number, replacing any timestamp already in
                // the data.
                data = new JSONObject(data).put("timestamp", bundle.getLong("request_timestamp")).toString();
            } catch (JSONException e) {
                // On bad JSON the original text is still sent, without the timestamp.
                Log.e(TAG, "handlePostRequest() request_data is not a JSON object: " + data);
            }
        }
        Log.d(TAG, "handlePostRequest() " + parts[0] + parts[1] + " " + data);
        RetrofitUtil util = util(bundle, callback);
        util.enqueue(api(parts[0]).post(parts[1], util.getRequestBody(data)));
    }

    private Api api(String baseUrl) {
        // A new Retrofit is built for every request; callbacks run through the main-thread
        // Handler, and Retrofit rejects a base URL whose path does not end in '/'.
        return new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(mMainHandler::post)
                .build().create(Api.class);
    }

    private static RetrofitUtil util(Bundle bundle, INetCallback callback) {
        RetrofitUtil util = new RetrofitUtil(callback);
        // The bundle travels with the call so the callback gets back the request's own bundle.
        util.setBundle(bundle);
        return util;
    }
}
