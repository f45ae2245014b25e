/*
 * Gives subclasses their simple class name and a Handler on the main looper.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.Handler;
import android.os.Looper;

class BaseHandlerHolder {
   protected final String className = this.getClass().getSimpleName();
   protected Handler handler = new Handler(Looper.getMainLooper());
}
