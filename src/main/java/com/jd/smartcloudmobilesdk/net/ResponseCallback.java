/*
 * Base listener whose start and finish hooks are optional no-ops, while success and failure must
 * be implemented; both receive plain text.
 */
package com.jd.smartcloudmobilesdk.net;

/**
 * 网络请求回调，由 RequestDispatcher 在主线程依次调用：onStart，onSuccess 或 onFailure，onFinish
 */
public abstract class ResponseCallback {

    public void onStart() {
    }

    public abstract void onSuccess(String response);

    public abstract void onFailure(String error);

    public void onFinish() {
    }
}
