/*
 * Wraps Retrofit for the app. It builds an AppUrl service for a base URL, builds JSON and image
 * multipart request bodies, and runs calls asynchronously. enqueue passes each outcome to
 * whichever listener the constructor injected. An INet receives the raw Call and Response. An
 * INetCallback receives the body as a string, together with the Bundle given to setBundle.
 * Listener calls happen on the main thread.
 */
package com.zentaria.mateapp.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zentaria.mateapp.bean.AppUrl;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.model.biz.INetCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//网络请求工具类
public class RetrofitUtil {
    private static final String TAG = RetrofitUtil.class.getSimpleName();

    /**
     * Set only by the INet constructor. Otherwise it stays null and enqueue skips it.
     */
    private INet mINet;

    private INetCallback mCallback;

    /**
     * Passed unchanged to INetCallback.onResponse; null unless setBundle was called.
     */
    private Bundle mBundle;

    public RetrofitUtil() {
    }

    /**
     * 构造器注入
     *
     * @param iNet 网络操作接口
     */
    public RetrofitUtil(INet iNet) {
        this.mINet = iNet;
    }

    /**
     * 构造器注入
     *
     * @param iNetCallback 网络操作接口
     */
    public RetrofitUtil(INetCallback iNetCallback) {
        this.mCallback = iNetCallback;
    }

    /**
     * <p>Bundle 用于保存网络请求时如果需要传递值给后续回调，set进来，回调中取出</p>
     *
     * @param bundle 传递数据
     */
    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }


    /**
     * get {@link Retrofit}
     *
     * @param baseUrl retrofit base url
     * @return retrofit instance
     */
    private Retrofit getRetrofit(String baseUrl) {
        // A new Retrofit instance is built on each call, with Gson conversion. Callbacks are
        // posted through a main-looper Handler, so enqueue's listeners run on the main thread.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }


    public AppUrl getAppUrl(String baseUrl) {
        Retrofit retrofit = getRetrofit(baseUrl);
        return retrofit.create(AppUrl.class);
    }

    public RequestBody getRequestBody(String jsonStr) {
        // The content type carries charset UTF-8. The string is sent as given, with no check that
        // it is JSON.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
    }

    public MultipartBody.Part getFileBody(File file) {
        // Each file is labelled image/png whatever its real format, and is sent under the form
        // field name img with its own file name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        return MultipartBody.Part.createFormData("img", file.getName(), fileBody);
    }

    /**
     * These callbacks run on the main thread (getRetrofit's callback executor). If both mINet and mCallback
     * are set, both are notified.
     */
    public void enqueue(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // isSuccessful means an HTTP code from 200 to 299. Any other code takes the else
                // branch, even though a reply arrived.
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse() response is success!");
                    if (mINet != null) {
                        mINet.onResponse(call, response);
                    }
                    if (mCallback != null) {
                        // string() reads and decodes the whole body into memory in one call.
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            Log.i(TAG, "onResponse() responseBody is null!");
                            mCallback.onFailure("response body is null!");
                            return;
                        }
                        try {
                            // The bundle is read at response time, so a setBundle call made after
                            // enqueue still reaches the callback. If reading the body fails, the
                            // error is printed and passed to mCallback.onFailure.
                            String json = responseBody.string();
                            mCallback.onResponse(json, mBundle);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mCallback.onFailure(e.toString());
                        }
                    }
                } else {
                    Log.d(TAG, "onResponse() response is failed!");
                    if (mINet != null) {
                        mINet.onError(call, response);
                    }
                    if (mCallback != null) {
                        mCallback.onFailure("response is failed!");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure() enter");
                if (mINet != null) {
                    mINet.onFailure(call, t);
                }
                if(mCallback != null) {
                    mCallback.onFailure(t.toString());
                }
            }
        });
    }
}
