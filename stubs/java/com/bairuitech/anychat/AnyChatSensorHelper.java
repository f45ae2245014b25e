/* Stand-in for AnyChat's sensor helper (it turns video with the phone); nothing to sense here. */
package com.bairuitech.anychat;

import android.content.Context;

public class AnyChatSensorHelper {

    public void initSensor(Context context) {
    }

    public void DestroySensor() {
    }
}
