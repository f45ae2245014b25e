/*
 * Runs doInBackground on a new thread at background priority and reports completion back through a
 * Handler, which moves status from RUNNING to FINISHED. The Handler is created together with the
 * task, so the task must be constructed on a thread that has a Looper, and the status change
 * happens on that thread.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.os.Handler;
import android.os.Message;

public abstract class AsyncTask<Params, Progress, Result> {
    public volatile boolean cancelled = false;
    public Status status = Status.PENDING;
    protected Thread thread;
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what) {
            default:
                return;

            case 1:
                status = AsyncTask.Status.FINISHED;
                break;
            }
        }
    };

    /**
     * Only sets the flag; the thread keeps running unless doInBackground reads cancelled and
     * returns early.
     */
    public void cancel()
    {
        cancelled = true;
    }

    protected abstract Result doInBackground();

    public final AsyncTask<Params, Progress, Result> execute(Params... params)
    {
        status = Status.RUNNING;
        thread = new Thread() {
            @Override
            public final void run()
            {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                
                Message msg = handler.obtainMessage();
                Object result = doInBackground();
                msg.obj = result;
                msg.what = 1;
                // A zero-delay post hands the result to the Handler's thread, so status becomes
                // FINISHED there rather than on the worker thread.
                handler.sendMessageDelayed(msg, 0L);
                
            }
        };
        thread.start();
        return this;
    }

    private static enum Status {

        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED
    }
}
