package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.authorize.AppValidator;
import com.jd.smartcloudmobilesdk.authorize.ValidateCallback;
import com.jd.smartcloudmobilesdk.init.AppManager;

import java.util.Map;

public class NetManager {

    /**
     * 下载文件
     *
     * @param url
     * @param tag
     * @param filePath
     * @param callback
     */
    public static void downLoad(final String url, final String tag, final String filePath,
                                final ResponseCallback callback) {
        if (!AppManager.getInstance().isValidated()) {
            // 先完成应用校验，再发起下载
            AppValidator.validateApp(new ValidateCallback() {

                @Override
                public void onFailure(String error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(String body) {
                    RequestDispatcher.sendRequest("DOWN", url, tag, filePath, callback);
                }

            });
            return;
        }
        RequestDispatcher.sendRequest("DOWN", url, tag, filePath, callback);
    }

    /**
     * GET 请求
     *
     * @param url
     * @param callback
     */
    public static void get(String url, ResponseCallback callback) {
        RequestDispatcher.getRequest(true, url, null, "", callback);
    }

    /**
     * GET 参数请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void get(String url, Map<String, Object> params, ResponseCallback callback) {
        RequestDispatcher.getParams(true, url, null, params, callback);
    }

    /**
     * POST 请求
     *
     * @param url
     * @param callback
     */
    public static void post(String url, ResponseCallback callback) {
        RequestDispatcher.postRequest(true, url, "", callback);
    }

    /**
     * POST 请求
     *
     * @param url
     * @param json
     * @param callback
     */
    public static void post(String url, String json, ResponseCallback callback) {
        RequestDispatcher.postRequest(true, url, json, callback);
    }

    /**
     * POST 参数请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void post(String url, Map<String, Object> params, ResponseCallback callback) {
        RequestDispatcher.postParams(true, url, params, callback);
    }
}
