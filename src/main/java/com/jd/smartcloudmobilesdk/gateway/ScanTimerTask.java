/*
 * Performs one poll of a GatewayScanner on the Timer's thread. It executes the status request and
 * drops the answer if the scanner stopped meanwhile. It then parses the device array, tags each
 * device with its raw JSON and the scan's app_rand, optionally filters by product uuid, and posts
 * a non-empty list to the main-thread handler. Any exception, such as a null result or a missing
 * device field, ends that poll silently, and the next tick tries again.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScanTimerTask extends TimerTask {

    final GatewayScanner scanner;
    final String command;
    final String appRand;
    final GatewayScanCallback callback;

    ScanTimerTask(GatewayScanner scanner, String command, String appRand, GatewayScanCallback callback) {
        super();
        this.scanner = scanner;
        this.command = command;
        this.appRand = appRand;
        this.callback = callback;
    }

    public final void run() {
        try {
            String result = JDSmartConfig.getInstance().CmdExec(command);
            // CmdExec can block, so the stop check comes after it; a scan stopped during the call
            // delivers nothing.
            if (scanner.stopped || scanner.timer == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(result);
            if (!"0".equals(jsonObject.optString("code"))) {
                return;
            }
            final String jsonArrayStr = jsonObject.getString("device");
            Gson gson = new Gson();
            List<GatewayScanDevice> list = gson.fromJson(jsonArrayStr,
                new TypeToken<ArrayList<GatewayScanDevice>>() {
                }.getType());
            if (list != null) {
                if (list.size() <= 0) {
                    return;
                }
                // The same text is read again as a JSONArray so that index i gives the i-th
                // device's raw JSON.
                final JSONArray jsonArray = new JSONArray(jsonArrayStr);
                for (int i = 0; i < list.size(); ++i) {
                    list.get(i).setOriginal(jsonArray.optString(i));
                    DeviceIdt d_idt = list.get(i).getD_idt();
                    if (d_idt != null) {
                        d_idt.setApp_rand(appRand);
                    }
                }
                List<GatewayScanDevice> filtered = list;
                // Example: with productUuid P1 and devices of P1 and P2, only the P1 device is
                // delivered; an empty productUuid keeps the whole list.
                if (scanner.filterEnabled && !TextUtils.isEmpty(scanner.productUuid) && list != null) {
                    filtered = new ArrayList<>();
                    for (final GatewayScanDevice device : list) {
                        if (scanner.productUuid.equals(device.getProductuuid())) {
                            filtered.add(device);
                        }
                    }
                }
                final List<GatewayScanDevice> results = filtered;
                // A filter that removes every device posts nothing for that poll.
                if (results != null && results.size() > 0) {
                    scanner.handler.post(new Runnable() {
                        public final void run() {
                            // The callback is checked again on the main thread when the posted
                            // runnable runs.
                            if (callback != null) {
                                callback.onScanResult(results);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
