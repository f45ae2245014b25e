/*
 * Sends HTTP requests through one shared OkHttp client and reports each outcome on the Android
 * main thread. The public entry points build a Request.Builder (query parameters for GET, a JSON
 * body for POST, an optional download path) and pass it to send. send adds signing and caller
 * headers, posts onStart and enqueues the call. On the OkHttp thread the response becomes body
 * text, the saved file path or an error string, and deliver posts onSuccess or onFailure followed
 * by onFinish. URL errors caught before sending go through fail, so callers see the same start,
 * failure, finish order.
 */
package com.jd.smartcloudmobilesdk.net;

import android.os.Handler;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.init.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 发送网络请求；sign 为 true 时带上 AppManager 的 appKey 和 accessToken
 */
public final class RequestDispatcher {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every request, so its connection pool and its 15 s connect and 30 s read
     * limits apply to each call.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so every callback method runs on the UI thread in the order it was
     * posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void getParams(boolean sign, String url, Map<String, String> headers,
                                 Map<String, Object> params, ResponseCallback callback) {
        // parse returns null rather than throwing for a malformed or non-http URL, so the failure
        // goes to the callback.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, "invalid url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(sign, new Request.Builder().url(builder.build()), headers, callback, null);
    }

    public static void postParams(boolean sign, String url, Map<String, Object> params, ResponseCallback callback) {
        // Null params become an empty JSON object; otherwise org.json builds the object from the
        // map, e.g. {a=1} becomes {"a":1}.
        String body = params == null ? "{}" : new JSONObject(params).toString();
        postRequest(sign, url, body, callback);
    }

    public static void getRequest(boolean sign, String url, Map<String, String> headers, String body,
                                  ResponseCallback callback) {
        getParams(sign, url, headers, null, callback);
    }

    public static void postRequest(boolean sign, String url, String jsonBody, ResponseCallback callback) {
        Request.Builder builder;
        try {
            // url(String) throws IllegalArgumentException for a malformed URL; a null jsonBody is
            // sent as an empty body, not as JSON null.
            builder = new Request.Builder().url(url).post(RequestBody.create(JSON, jsonBody == null ? "" : jsonBody));
        } catch (IllegalArgumentException e) {
            fail(callback, "invalid url: " + url);
            return;
        }
        send(sign, builder, null, callback, null);
    }

    /**
     * type 为 "DOWN" 时把 url 的内容保存到 filePath，成功时回调 filePath
     */
    public static void sendRequest(String type, String url, String tag, String filePath, ResponseCallback callback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url).tag(tag);
        } catch (IllegalArgumentException e) {
            fail(callback, "invalid url: " + url);
            return;
        }
        send(false, builder, null, callback, "DOWN".equals(type) ? filePath : null);
    }

    private static void send(boolean sign, Request.Builder builder, Map<String, String> headers,
                             final ResponseCallback callback, final String downloadPath) {
        if (sign) {
            builder.header("appkey", AppManager.getInstance().getAppKey());
            builder.header("accesstoken", AppManager.getInstance().getAccessToken());
        }
        // Caller headers are applied after signing and header() replaces same-named values, so a
        // caller header named appkey wins over the signed one.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // onStart is posted before the call is queued, so it reaches the main thread ahead of any
        // result the OkHttp thread posts.
        start(callback);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellation end here; String.valueOf turns a null
                // message into the text null.
                deliver(callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx responses still read the body, so onFailure gets e.g. HTTP 404
                        // followed by the server's text.
                        deliver(callback, false, "HTTP " + response.code() + " " + response.body().string());
                    } else if (downloadPath != null) {
                        save(response.body().byteStream(), downloadPath);
                        deliver(callback, true, downloadPath);
                    } else {
                        deliver(callback, true, response.body().string());
                    }
                } catch (IOException e) {
                    deliver(callback, false, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally releases the connection whichever branch ran.
                    response.close();
                }
            }
        });
    }

    /**
     * Creates missing parent directories, then copies in 8 KB chunks until read returns -1,
     * overwriting any existing file; if the file cannot be opened, the IOException becomes
     * onFailure.
     */
    private static void save(InputStream in, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Keeps the normal order for errors found before sending: onStart, then onFailure, then
     * onFinish.
     */
    private static void fail(ResponseCallback callback, String error) {
        start(callback);
        deliver(callback, false, error);
    }

    private static void start(final ResponseCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    private static void deliver(final ResponseCallback callback, final boolean success, final String body) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(body);
                    }
                } finally {
                    // onFinish runs even if onSuccess or onFailure throws; the exception still
                    // propagates on the main thread afterwards.
                    callback.onFinish();
                }
            }
        });
    }
}
