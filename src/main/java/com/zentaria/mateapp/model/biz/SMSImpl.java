/*
 * Holds one EventHandler that, while registered with the SDK, sorts its results: completed ones
 * are posted to the main looper and sent to the ISMS by event type, and all others are logged.
 */
package com.zentaria.mateapp.model.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Wraps the MobSMS SDK: its results, which arrive on its own thread, reach the ISMS on the main
 * thread. Failures are only logged, as ISMS has no failure callbacks.
 */
public class SMSImpl {
    private static final String TAG = SMSImpl.class.getSimpleName();
    private static final String APP_KEY = "MOB_SMS_APP_KEY";
    private static final String APP_SECRET = "MOB_SMS_APP_SECRET";

    private final ISMS mSms;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final EventHandler mEventHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, int result, Object data) {
            // Failed or unfinished results are logged with event, result and data and never reach
            // ISMS.
            if (result != SMSSDK.RESULT_COMPLETE) {
                Log.e(TAG, "afterEvent() event = " + event + ", result = " + result + ", data = " + data);
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only code requests and code submissions are forwarded; any other completed
                    // event is dropped.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        mSms.Success_getSMSCode();
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        mSms.Success_submitSMSCode();
                    }
                }
            });
        }
    };

    public SMSImpl(Context context, ISMS sms) {
        mSms = sms;
    }

    /**
     * Passes the class's key and secret constants to the SDK along with the context.
     */
    public void initMobSMS(Context context) {
        SMSSDK.initSDK(context, APP_KEY, APP_SECRET);
    }

    public void registerEventHandler() {
        SMSSDK.registerEventHandler(mEventHandler);
    }

    /**
     * Passing the same mEventHandler instance lets the SDK remove what registerEventHandler added.
     */
    public void unRegisterEventHandler() {
        SMSSDK.unregisterEventHandler(mEventHandler);
    }
}
