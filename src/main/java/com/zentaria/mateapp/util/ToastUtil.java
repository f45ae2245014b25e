/*
 * The constructor inflates the layout and writes the text into its first TextView, searched
 * depth-first. It then builds a single Toast on the application context, centred on the screen.
 * show(millis) picks the built-in duration and posts a cancel after millis. hide drops that
 * pending cancel and cancels at once.
 */
package com.zentaria.mateapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast showing the text in the first TextView of the given layout, centred on the screen.
 */
public class ToastUtil {
    private final Toast mToast;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable lets removeCallbacks find the cancel posted earlier.
     */
    private final Runnable mCancel = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public ToastUtil(Context context, int layoutRes, String text) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView textView = findText(view);
        if (textView != null) {
            textView.setText(text);
        }
        mToast = new Toast(context.getApplicationContext());
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Shows the toast for about the given time in milliseconds.
     */
    public void show(int millis) {
        // A toast offers only two durations. Anything over 2000 ms uses LONG and anything else
        // SHORT; the posted cancel then ends the toast at millis if it is still showing. Example:
        // 3000 picks LONG and cancels at 3000 ms.
        mToast.setDuration(millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.show();
        // An earlier pending cancel is removed, so showing again restarts the timer.
        mHandler.removeCallbacks(mCancel);
        mHandler.postDelayed(mCancel, millis);
    }

    public void hide() {
        mHandler.removeCallbacks(mCancel);
        mToast.cancel();
    }

    /**
     * Children are searched in order, depth-first, and the first TextView found is returned. With
     * none found the result is null and no text is set.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
