/*
 * A bound service: the caller binds, receives DownloadBinder from onBind and calls startDownload.
 * OkHttp fetches the file on its own background thread and streams it to disk. Then install is
 * posted to the main thread through mHandler, where the installer is started with a FileProvider
 * content URI.
 */
package com.zentaria.mateapp.model.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update APK into the external cache folder and then asks the system to install it.
 */
public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();
    private final DownloadBinder mBinder = new DownloadBinder();
    /**
     * OkHttp callbacks run on a background thread; this main-looper handler moves install back to
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public class DownloadBinder extends Binder {
        public void startDownload(String url) {
            Log.d(TAG, "startDownload() url = " + url);
            // The file takes the URL's last path segment as its name, so .../app-2.apk becomes
            // app-2.apk in the external cache; an existing file of that name is overwritten.
            final File file = new File(getExternalCacheDir(), Uri.parse(url).getLastPathSegment());
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures are only logged; nothing is reported to the caller.
                    Log.e(TAG, "startDownload() failed", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx response is closed and dropped before any file is created.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "startDownload() HTTP " + response.code());
                        response.close();
                        return;
                    }
                    // try-with-resources closes both streams even when a read or write throws; the
                    // IOException then propagates and install is never posted.
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                }
            });
        }
    }

    private void install(File apk) {
        // The authority must match a FileProvider whose paths cover the external cache, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.zentaria.takephoto.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
