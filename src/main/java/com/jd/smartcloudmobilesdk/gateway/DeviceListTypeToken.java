/*
 * TypeToken subclass whose type argument lets Gson parse the device array into an ArrayList of
 * GatewayScanDevice.
 */
package com.jd.smartcloudmobilesdk.gateway;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class DeviceListTypeToken extends TypeToken<ArrayList<GatewayScanDevice>> {

    final CmdExecTask task;

    DeviceListTypeToken(CmdExecTask task) {
        super();
        this.task = task;
    }
}
