/* Stand-in for Tencent iLive's callback (a video host): each request's result, on the main thread. */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
