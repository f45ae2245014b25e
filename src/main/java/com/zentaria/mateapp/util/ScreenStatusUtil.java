/*
 * Tells whether the screen is unlocked. It is true only when the keyguard service exists and is
 * not restricting input, so a missing service counts as locked.
 */
package com.zentaria.mateapp.util;

import android.app.KeyguardManager;
import android.content.Context;

public class ScreenStatusUtil {
    private final static String TAG = "ScreenStatusUtil";

    public static boolean isScreenUnlocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && !km.inKeyguardRestrictedInputMode();
    }
}
