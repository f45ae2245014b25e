/*
 * Broadcasts the WiFi credentials by one-step config while the base task scans for the device.
 * start packs the SSID, password, product UUID, config type and an optional MAC into JSON and
 * encodes it with WifiRuleEncoder. A background task then repeats a cycle of 10 seconds of
 * back-to-back OneStepConfig sends followed by 10 seconds of silence, until it is cancelled. stop
 * cancels that task and halts the shared scanner.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.encode.WifiRuleEncoder;
import com.jd.smartcloudmobilesdk.utils.AsyncTask;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the encoded WiFi configuration through one-step config and scans for the device
 */
public final class RuleConfigTask extends WiFiConfigTask {

    /**
     * Stays null when encoding fails, which is why stop checks it before cancelling.
     */
    private AsyncTask<Void, Void, Void> sendTask;

    @Override
    protected final void start() {
        super.start();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssid", configParam.getWifiSSID());
            jsonObject.put("pass", configParam.getWifiPwd());
            jsonObject.put("pro_uuid", configParam.getProductUUID());
            jsonObject.put("config_type", configParam.getConfigType());
            // mac_id is added only when a MAC is set; an empty string counts as unset.
            if (!TextUtils.isEmpty(configParam.getDeviceMac())) {
                jsonObject.put("mac_id", configParam.getDeviceMac());
            }

            String configJson = jsonObject.toString();
            final byte[] encoded = WifiRuleEncoder.encodeConfigJson(configJson);
            if (encoded != null) {

                sendTask = new AsyncTask<Void, Void, Void>() {
                    // Per-cycle switch read by the sender thread; it is volatile so that the
                    // thread sees the value set after the 10-second send window.
                    volatile boolean stopped;

                    @Override
                    public final void cancel() {
                        super.cancel();
                        // Interrupting ends a pending Thread.sleep early. The catch below swallows
                        // the resulting exception, and the while test then sees cancelled.
                        if (thread != null) {
                            thread.interrupt();
                        }
                    }

                    @Override
                    protected final Void doInBackground() {
                        while (!cancelled) {
                            try {
                                stopped = false;

                                // A new sender thread is made each cycle because a Thread cannot
                                // be restarted. It calls OneStepConfig repeatedly until stopped or
                                // cancelled is set.
                                Thread sendThread = new Thread() {
                                    @Override
                                    public final void run() {
                                        while (!stopped && !cancelled) {
                                            JDSmartConfig.getInstance().OneStepConfig(encoded, encoded.length);
                                        }
                                    }
                                };
                                sendThread.start();

                                //Send 10 seconds
                                Thread.sleep(10000);

                                // Ends this cycle's sender; the following sleep is the pause
                                // before the next thread starts.
                                stopped = true;
                                //Stop for 10 seconds
                                Thread.sleep(10000);
                            } catch (Throwable ignored) {
                            }
                        }
                        return null;
                    }
                };
                sendTask.execute(new Void[0]);
            } else {
                // A null encoding is reported as JSON in which status and errorCode are both 101.
                String errorFormat = "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":\"%s\"}}";
                String errorMsg = String.format(Locale.getDefault(), errorFormat, 101, 101, "JDLinkConfig rule is empty");
                reportFailure(errorMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Scanning starts even when encoding failed or building the JSON threw.
        scanForDevices();
    }

    @Override
    public final void stop() {
        super.stop();

        if (null != sendTask) {
            sendTask.cancel();
        }

        WiFiScanManager.getInstance().stopScan();
    }
}
