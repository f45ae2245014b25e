/*
 * Holds one process-wide Handler for posting Runnables to the thread that called initInstance();
 * getInstance() returns null until then.
 */
package com.zentaria.mateapp.model.tencent;

import android.os.Handler;

public class BackgroundTasks {
    private static BackgroundTasks instance;

    /**
     * A Handler made with no arguments binds to the calling thread's Looper.
     */
    private Handler mHandler = new Handler();

    public void runOnUiThread(Runnable run) {
        mHandler.post(run);
    }

    public static BackgroundTasks getInstance() {
        return instance;
    }

    public static void initInstance() {
        instance = new BackgroundTasks();
    }
}
