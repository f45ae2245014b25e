/*
 * An Android Handler base that holds its activity only through a weak reference and passes each
 * incoming message to a subclass method together with that activity.
 */
package com.zentaria.mateapp.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class BaseHandler<T extends Activity> extends Handler {
    private WeakReference<T> weakReferenceActivity=null;

    public BaseHandler(T activity) {
        weakReferenceActivity = new WeakReference<T>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // get() returns null once the activity has been garbage-collected, so an implementation
        // receives null and must handle it.
        handleMessage(msg, weakReferenceActivity.get());
    }

    public abstract void handleMessage(Message msg, T activity);
}
