/*
 * Handles the server's reply to the batch activation request sent by ActivateScanCallback. From
 * the reply's success list it decides which of the sent devices to report, keeping only those
 * whose parent MAC equals the recorded gateway's MAC. It posts them through the active scanner's
 * handler to its callback. A failed request, a reply without success status, or malformed JSON
 * reports nothing.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class BatchActiveCallback extends ResponseCallback {

    final GatewayActiveScanner activeScanner;
    final List scanDevices;
    final GatewayDevice device;

    BatchActiveCallback(GatewayActiveScanner scanner, List list, GatewayDevice gatewayDevice) {
        super();
        activeScanner = scanner;
        scanDevices = list;
        device = gatewayDevice;
    }

    @Override
    public final void onSuccess(String response) {
        if (CommonUtil.isSuccess(response)) {
            try {
                // The success list is read as raw text from result and parsed by Gson into
                // ActiveSucceed entries; a missing success_list gives an empty string, which Gson
                // turns into null.
                JSONObject jsonObject = (new JSONObject(response)).optJSONObject("result");
                String successList = jsonObject.optString("success_list");
                Type type = new TypeToken<List<ActiveSucceed>>() {
                }.getType();
                List<ActiveSucceed> activeSucceeds = (new Gson()).fromJson(successList, type);
                List<GatewayScanDevice> results = new ArrayList<>();
                Iterator scanDevice = scanDevices.iterator();

                label48:
                while (true) {
                    GatewayScanDevice scanDevice1;
                    // A device is kept on either of two paths: its feed id is empty and its parent
                    // MAC matches the gateway, or some success entry carries its feed id and the
                    // parent MAC matches.
                    do {
                        if (!scanDevice.hasNext()) {
                            // Nothing is posted when no device qualifies or when the scanner has
                            // no handler or callback; ScanResultNotifier reads the callback again
                            // when it runs.
                            if (!results.isEmpty() && activeScanner.handler != null && activeScanner.callback != null) {
                                activeScanner.handler.post(new ScanResultNotifier(activeScanner, results));
                            }

                            return;
                        }

                        scanDevice1 = (GatewayScanDevice) scanDevice.next();
                        if (TextUtils.isEmpty(scanDevice1.getFeedid()) && scanDevice1.getParentmac().equals(device.getScanDevice().getMac())) {
                            results.add(scanDevice1);
                        } else {
                            // With a null success list the loop condition moves straight to the
                            // next device. With an empty one, control falls into the entry loop
                            // below, which has nothing to match and also moves on.
                            if (activeSucceeds == null) {
                                continue;
                            }

                            if (activeSucceeds.isEmpty()) {
                                continue;
                            }
                            break;
                        }
                    } while (activeSucceeds == null);

                    // Each success entry with a non-empty feed id is compared. A device is added
                    // once for every entry carrying its feed id, and running out of entries
                    // resumes the outer device loop.
                    Iterator active = activeSucceeds.iterator();

                    while (true) {
                        while (true) {
                            ActiveSucceed activeSucceed;
                            do {
                                if (!active.hasNext()) {
                                    continue label48;
                                }

                                activeSucceed = (ActiveSucceed) active.next();
                            } while (TextUtils.isEmpty(activeSucceed.getFeed_id()));

                            if (activeSucceed.getFeed_id().equals(scanDevice1.getFeedid())) {
                                if (scanDevice1.getParentmac().equals(device.getScanDevice().getMac())) {
                                    results.add(scanDevice1);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A failed request reports nothing to the scanner's callback.
     */
    @Override
    public final void onFailure(String errMsg) {
    }
}
