/* Stand-in for MobSMS (a sign-in service): sends a code it makes, logged as the SMS would bring
 * it, and checks the code it is given against the last one sent to that number. */
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> sent = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** The stand-in needs no app key: nothing is checked here. */
    public static void initSDK(android.content.Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Only logs the code it makes, where the real SMSSDK library sends it to the phone by SMS.
     */
    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        sent.put(country + phone, code);
        Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": your verification code is " + code);
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        // Checks locally against the last code made for that number, where the real library checks
        // it with its service.
        String expected = sent.get(country + phone);
        if (expected != null && expected.equals(code)) {
            sent.remove(country + phone);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    private static void deliver(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, "SMSSDK").start();
    }
}
