/*
 * Runs on its own thread to write an activation command to a device through JDLink, retrying until
 * the reply's code is "0", and then hands off to the bind step. On success it posts a bind request
 * to the activator's main handler, which BindResponseCallback answers. On a final non-zero code,
 * or on any throwable, it delivers an error JSON shaped like a server error. The finally block
 * removes the device's MAC from macsInProgress whenever run ends.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smart.jdlink.JDLink;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

final class WriteToDeviceTask implements Runnable {

    private final DeviceActivator outer;
    private final String command;
    private final WiFiScanDevice device;
    private final ActiveResult result;

    WriteToDeviceTask(DeviceActivator outer, String command, WiFiScanDevice device, ActiveResult result) {
        this.outer = outer;
        this.command = command;
        this.device = device;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            String code = "-1";
            String msg = "";
            // At most five attempts, counted on the shared outer.retryCount; for example, replies
            // "-1", "-1", "0" stop after three. If the count is already 5 when the loop starts, no
            // attempt is made, and the error path reports code -1 with an empty message.
            while (!"0".equals(code) && outer.retryCount < 5) {
                outer.retryCount++;
                String writeResult = JDLink.a().joylink2_cmd_exec(command);
                JSONObject jsonObject = new JSONObject(writeResult);
                code = jsonObject.optString("code");
                msg = jsonObject.optString("msg");
            }

            // Reset so the next task starts counting from zero.
            outer.retryCount = 0;
            if ("0".equals(code)) {
                // The bind request is posted to the main handler, so it may still be pending after
                // the finally block below has released the MAC.
                outer.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> bindParams = new HashMap<>();
                        bindParams.put("product_uuid", device.getProductuuid());
                        bindParams.put("device_name", "");
                        bindParams.put("feed_id", result.getFeed_id());
                        bindParams.put("access_key", result.getAccess_key());
                        NetManager.post("https://cloud.example/f/service/bind", bindParams,
                                new BindResponseCallback(outer, result, device));
                    }
                });
            } else {
                // A non-numeric code throws here and is caught below, where an error is delivered.
                int status = Integer.parseInt(code);
                String errorInfo = msg;
                // errorInfo 经转义后写入，避免破坏 JSON 结构
                String errInfo = String.format(Locale.getDefault(),
                        "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":%s}}", status,
                        status, JSONObject.quote(errorInfo));
                // The error JSON reuses the device's reply code as both status and errorCode. For
                // example, code "3" with msg "busy" gives {"status": 3,"error": {"errorCode":
                // 3,"errorInfo":"busy"}}.
                if (outer.handler != null && outer.callback != null) {
                    DeliverErrorTask deliverErrorTask =
                        new DeliverErrorTask(outer, device, errInfo);
                    outer.handler.post(deliverErrorTask);
                }
            }
    } catch (Throwable t) {
      t.printStackTrace();
      if (outer.handler != null && outer.callback != null) {
        // Any throwable, including a failed parse of the JDLink reply, is reported with status and
        // errorCode -1 and its quoted toString as errorInfo.
        String errInfo = String.format(Locale.getDefault(),
                "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":%s}}", -1,
                -1, JSONObject.quote(String.valueOf(t)));
        outer.handler.post(new DeliverErrorTask(outer, device, errInfo));
      }
    } finally {
      outer.macsInProgress.remove(device.getMac());
    }
  }
}
