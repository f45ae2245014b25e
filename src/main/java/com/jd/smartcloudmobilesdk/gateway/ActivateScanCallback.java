/*
 * Filters one scan pass from the active scanner and, once the gateway is known, asks the server to
 * batch-activate the matching sub-devices. Each device is first compared with the gateway's feed
 * id, which records the gateway in device's scan-device slot. It is then kept only if its devtype
 * is 2 and its product uuid equals the sub-device product uuid. After the pass the scanner is
 * stopped without cancelling its countdown, and BatchActiveCallback receives the kept list with
 * the same scanner and gateway.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ActivateScanCallback extends GatewayScanCallback {

    final GatewayActiveScanner activeScanner;
    final GatewayDevice device;

    ActivateScanCallback(GatewayActiveScanner scanner, GatewayDevice gatewayDevice) {
        super();
        activeScanner = scanner;
        device = gatewayDevice;
    }

    @Override
    protected final void onScanResult(List<GatewayScanDevice> scanResults) {
        if (scanResults != null && !scanResults.isEmpty()) {
            List<GatewayScanDevice> needActive = new ArrayList<>();
            Iterator subDevice = scanResults.iterator();

            // The nested do-while loops act as filters: the inner one moves to the next device
            // while devtype is not 2, the outer one while the product uuid differs, so only a
            // device passing both reaches the add below.
            while (true) {
                GatewayScanDevice scanDevice;
                do {
                    do {
                        if (!subDevice.hasNext()) {
                            // Reached once every device has been read. The gateway may have been
                            // recorded in this pass or an earlier one; without it, or without
                            // candidates, nothing is sent and polling goes on.
                            if (device.getScanDevice() == null || needActive.isEmpty()) {
                                return;
                            }
                            // Passing false leaves the countdown running, so tick callbacks
                            // continue while the activation request is in flight.
                            activeScanner.stopScan(false);
                            if (needActive.isEmpty()) {
                                return;
                            }
                            JSONArray devices = new JSONArray();
                            Iterator iterator = needActive.iterator();

                            while (iterator.hasNext()) {
                                scanDevice = (GatewayScanDevice) iterator.next();

                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("product_uuid", scanDevice.getProductuuid());
                                    // Strips every character in the bracket class, which holds
                                    // ASCII and full-width punctuation, so a MAC such as
                                    // AA:BB:CC:DD:EE:FF is sent as AABBCCDDEEFF.
                                    jsonObject.put("device_id", Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(scanDevice.getMac()).replaceAll("").trim());
                                    // An empty or null feed id is sent as the number 0; otherwise
                                    // the feed id string is sent.
                                    jsonObject.put("feed_id", TextUtils.isEmpty(scanDevice.getFeedid()) ? 0 : scanDevice.getFeedid());
                                    jsonObject.put("device_add_info", "");
                                    devices.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            Map<String, Object> params = new HashMap<>();
                            params.put("devices", devices);
                            NetManager.post("https://api.vendor.example/f/service/batchActiveSig", params, new BatchActiveCallback(activeScanner, needActive, device));
                            return;
                        }

                        scanDevice = (GatewayScanDevice) subDevice.next();
                        // Runs for every device before the devtype and product filters, so the
                        // gateway itself is recorded even though it is not added to the list.
                        if (scanDevice.getFeedid().equals(device.getFeed_id())) {
                            device.setScanDevice(scanDevice);
                        }
                    } while (scanDevice.getDevtype() != 2);
                } while (!scanDevice.getProductuuid().equals(device.getSubDevice().getProduct_uuid()));

                needActive.add(scanDevice);
            }
        }
    }
}
