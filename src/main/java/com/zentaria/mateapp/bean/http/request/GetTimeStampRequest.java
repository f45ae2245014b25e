/*
 * Fetches the current server time and hands it to a listener. The constructor starts the call at
 * once through RetrofitUtil, which calls back into this object. onResponse parses the JSON body.
 * On status code "0" it passes statusdata.timestamp to the listener, and otherwise it shows
 * statusinfo in a toast.
 */
package com.zentaria.mateapp.bean.http.request;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.util.RetrofitUtil;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GetTimeStampRequest implements INet {
    private static final String TAG = GetTimeStampRequest.class.getSimpleName();
    private Context mContext;
    private TimeStampListener mListener;

    public interface TimeStampListener {
        void onTimeStampGet(long timeStamp) throws Exception;
    }

    /**
     * There is no separate start method: building the object sends the request, so the listener
     * must be ready before construction.
     */
    public GetTimeStampRequest(Context context, TimeStampListener listener) {
        mContext = context;
        mListener = listener;

        RetrofitUtil retrofitUtil = new RetrofitUtil(this);
        retrofitUtil.enqueue(retrofitUtil.getAppUrl("http://qmate.example:8986/Qmate/").getCurrentTime());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody responseBody = response.body();
        if (null == responseBody) {
            Log.i(TAG, "onResponse() responseBody is null!");
            return;
        }

        try {
            String strResponse = responseBody.string();
            JSONObject jsonResponse = new JSONObject(strResponse);
            // getString throws if either key is missing, so statusinfo must be present even on
            // success; the exception lands in the catch below.
            String statusCode = jsonResponse.getString("statuscode");
            String statusInfo = jsonResponse.getString("statusinfo");

            Log.i(TAG, "onResponse() status code = " + statusCode);
            // The code is compared as text, so "00" counts as failure.
            if (statusCode.equals("0")) {
                JSONObject statusdata = jsonResponse.getJSONObject("statusdata");
                long timestamp = statusdata.getLong("timestamp");
                // Exceptions thrown by the listener are caught below and only printed, and the
                // debug log after this call is then skipped.
                mListener.onTimeStampGet(timestamp);
                Log.d(TAG, "onResponse() timestamp = " + timestamp);
            } else {
                Log.i(TAG, "onResponse() status info = " + statusInfo);
                Toast.makeText(mContext, statusInfo, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {

    }
}
