/*
 * Sends the bind request built by GatewayBinder to the local command executor on a background
 * thread, then parses the returned device list on the main thread. Each parsed device keeps its
 * raw JSON and the request's app_rand. The device whose feed id equals the gateway's becomes the
 * gateway's scan device and is passed, with the QR code's MAC and product uuid, to
 * GatewayActivator. The finally block reports error 201 through the binder's handler whenever no
 * gateway was recorded, including after the early returns.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one gateway command off the main thread. For the result whose feed id matches the gateway,
 * it hands the device to GatewayActivator.
 */
final class CmdExecTask extends AsyncTask<String, Void, String> {

    final GatewayBinder binder;
    final String appRand;
    final GatewayDevice device;
    final Map qrParams;

    CmdExecTask(GatewayBinder binder, String appRand,
                GatewayDevice device, Map qrParams) {
        super();
        this.binder = binder;
        this.appRand = appRand;
        this.device = device;
        this.qrParams = qrParams;
    }

    /**
     * params[0] is the request JSON; any Throwable, not only exceptions, yields null, so
     * onPostExecute takes the not-found path.
     */
    protected final String doInBackground(String... params) {
        try {
            String executing = JDSmartConfig.getInstance().CmdExec(params[0]);
            return executing;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    protected final void onPostExecute(String result) {
        try {
            // These returns still run the finally block, so a null result, a non-zero code or an
            // empty list all end in the 201 error when no gateway was recorded.
            if (result == null) {
                return;
            }
            JSONObject object = new JSONObject(result);
            if (!"0".equals(object.optString("code"))) {
                return;
            }
            String json = object.optString("device");
            Gson gson = new Gson();
            List sScanDevices = gson.fromJson(json, new DeviceListTypeToken(this).getType());
            if (sScanDevices == null || sScanDevices.size() <= 0) {
                return;
            }
            // The same text is also read as a JSONArray so that index i gives the raw JSON of the
            // i-th parsed device.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < sScanDevices.size(); ++i) {
                ((GatewayScanDevice) sScanDevices.get(i)).setOriginal(jsonArray.optString(i));
                DeviceIdt d_idt = ((GatewayScanDevice) sScanDevices.get(i)).getD_idt();
                if (d_idt != null) {
                    d_idt.setApp_rand(appRand);
                }
                // Several devices sharing the gateway's feed id would each trigger an add; the
                // last one stays recorded as the scan device.
                if (device.getFeed_id().equals(((GatewayScanDevice) sScanDevices.get(i)).getFeedid())) {
                    device.setScanDevice((GatewayScanDevice) sScanDevices.get(i));
                    GatewayScanDevice scanDevice = device.getScanDevice();
                    if (scanDevice == null) {
                        scanDevice = new GatewayScanDevice();
                    }
                    // 用二维码中的mac和产品id覆盖扫描结果
                    if (qrParams != null && !qrParams.isEmpty()) {
                        // A missing key sets null here; only the g= form of parseQrCode puts
                        // device_mac, so other QR forms leave the MAC null.
                        scanDevice.setMac((String) qrParams.get("device_mac"));
                        scanDevice.setProductuuid((String) qrParams.get("product_uuid"));
                    }
                    device.getSubDevice().setProtocol(3);
                    // The callback is set on the shared activator before sendAddDevice is called,
                    // replacing any callback from an earlier bind.
                    GatewayActivator.InstanceHolder.INSTANCE.callback = binder.bindCallback;
                    GatewayActivator.InstanceHolder.INSTANCE.sendAddDevice(device, scanDevice);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } finally {
            // 如果无网关则回调错误信息
            if (device.getScanDevice() == null) {
                // The error is dropped when the binder has no handler or callback.
                if (binder.handler != null && binder.bindCallback != null) {
                    binder.handler.post(new BindErrorNotifier(binder, new GatewayBindError("201", "未发现设备")));
                }
            }
        }
    }

}
