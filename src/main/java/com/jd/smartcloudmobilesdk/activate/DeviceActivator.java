/*
 * Drives activation and binding of scanned Wi-Fi devices against the cloud service. bind sends
 * devices without a feed id straight to activate, and queries the rest in one getBindStatus
 * request. Any device reported unbound (0) or not entered (-1) is then activated too. activate
 * fetches an activation package and starts a WriteToDeviceTask thread, which writes it to the
 * device and sends the bind request answered by BindResponseCallback. All results reach the shared
 * callback through Deliver tasks posted to the main-looper handler, and macsInProgress blocks a
 * second activation of a MAC that is under way.
 */
package com.jd.smartcloudmobilesdk.activate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活和绑定辅助类
 *
 */

final class DeviceActivator {

  private DeviceActivator() {

  }

  /**
   * Holder idiom: the JVM creates the instance when Holder is first used, and class initialisation
   * runs that creation once.
   */
  static final class Holder {

    static final DeviceActivator instance = new DeviceActivator();
  }

  // 1. 已激活  -->  绑定
  // 2. 未激活  -->  激活  -->  绑定
  Handler handler;
  /**
   * MACs with an activation under way. It is a Vector, so each add or remove call from the request
   * callbacks and the write thread is synchronized.
   */
  Vector<String> macsInProgress;
  /**
   * Counts write attempts of the running WriteToDeviceTask loop; it is shared by all tasks and
   * reset to 0 when a loop ends.
   */
  int retryCount;
  /**
   * Set by each bind call and read by every Deliver task when it runs, so results still pending
   * from an earlier call go to the latest callback.
   */
  BindCallback callback;

  {
    macsInProgress = new Vector<>();
    handler = new Handler(Looper.getMainLooper());
  }

  final void bind(List<WiFiScanDevice> devices, BindCallback callback) {
    if (devices == null || devices.isEmpty()) {
      return;
    }
    this.callback = callback;
    devices = new ArrayList<>(devices);

    // 根据 feedid 是否为空或 "0" 分成已激活设备（绑定） 与 未激活设备（激活，绑定）
    List<WiFiScanDevice> activatedDevices = new ArrayList<>();
    List<WiFiScanDevice> unactivatedDevices = new ArrayList<>();
    for (WiFiScanDevice device : devices) {
      // A feed id of "0" counts as unactivated, matching the "0" that activate writes into an
      // empty feed id. For example, "" or "0" goes to activation, while "12345" goes to the status
      // query.
      if (TextUtils.isEmpty(device.getFeedid()) || "0".equals(device.getFeedid())) {
        // 未激活设备
        unactivatedDevices.add(device);
      } else {
        // 已激活设备
        activatedDevices.add(device);
      }
    }

    if (!unactivatedDevices.isEmpty()) {
      // 激活设备
      for (WiFiScanDevice device : unactivatedDevices) {
        activate(device);
      }
    }

    if (!activatedDevices.isEmpty()) {
      // 先查询绑定状态
      queryBindStatus(activatedDevices);
    }
  }

  /**
   * All feed ids go in one request, and only the first non-empty product uuid found is sent for
   * the whole list.
   */
  private void queryBindStatus(final List<WiFiScanDevice> devices) {
    if (devices.isEmpty()) {
      return;
    }
    String productUuid = "";
    JSONArray feedIds = new JSONArray();
    for (WiFiScanDevice device : devices) {
      feedIds.put(device.getFeedid());
      if (TextUtils.isEmpty(productUuid)) {
        productUuid = device.getProductuuid();
      }
    }
    Map<String, Object> params = new HashMap<>();
    params.put("feed_id", feedIds);
    params.put("product_uuid", productUuid);
    NetManager.post("https://cloud.example/c/service/getBindStatus", params, new ResponseCallback() {
      @Override
      public void onSuccess(String response) {
        // A response that is not a success is passed to onError for every device.
        if (CommonUtil.isSuccess(response)) {
          try {
            JSONObject json = new JSONObject(response);
            JSONArray resultArray = json.optJSONArray("result");
            for (int i = 0; i < devices.size(); i++) {
              WiFiScanDevice device = devices.get(i);
              JSONObject jsonObject = null;
              // Linear search for the entry whose feed_id equals this device's. A device with no
              // matching entry gets no callback and is not activated. If "result" is missing,
              // resultArray is null, and the exception goes to the catch below.
              for (int j = 0; j < resultArray.length(); j++) {
                JSONObject tmp = resultArray.optJSONObject(j);
                if (device.getFeedid().equals(tmp.optString("feed_id"))) {
                  jsonObject = tmp;
                  break;
                }
              }
              if (jsonObject != null) {
                BindResult bindResult = new BindResult();
                // A missing bind_status reads as -1, so it is treated like "not entered" and leads
                // to activation.
                bindResult.setBindStatus(jsonObject.optInt("bind_status", -1));
                String feedId = jsonObject.optString("feed_id");
                if (!TextUtils.isEmpty(feedId)) {
                  bindResult.setFeedId(feedId);
                }
                String deviceName = jsonObject.optString("device_name");
                if (!TextUtils.isEmpty(deviceName)) {
                  bindResult.setDeviceName(deviceName);
                }
                bindResult.setDeviceMac(device.getMac());

                //0 未绑定  -1未录入  1已绑定
                int bindStatus = bindResult.getBindStatus();
                // Status 0 or -1 re-runs activation with the device's existing feed id, because
                // activate only fills in "0" when it is empty. Any other status is delivered as
                // already bound.
                if (bindStatus == 0 || bindStatus == -1) {
                  // 激活+绑定
                  activate(device);
                } else {
                  // 已绑定
                  if (handler != null && callback != null) {
                    DeliverSuccessTask deliverSuccessTask =
                        new DeliverSuccessTask(DeviceActivator.this, device, bindResult);
                    handler.post(deliverSuccessTask);
                  }
                }
              }
            }
          } catch (Exception e) {
            // Parse errors are logged and the raw response is passed to onError for every device.
            e.printStackTrace();
            for (WiFiScanDevice device : devices) {
              if (handler != null && callback != null) {
                handler.post(new DeliverErrorTask(DeviceActivator.this, device, response));
              }
            }
          }
        } else {
          for (WiFiScanDevice device : devices) {
            if (handler != null && callback != null) {
              handler.post(new DeliverErrorTask(DeviceActivator.this, device, response));
            }
          }
        }
      }

      @Override
      public void onFailure(String msg) {
        for (WiFiScanDevice device : devices) {
          if (handler != null && callback != null) {
            DeliverFailureTask deliverFailureTask =
                new DeliverFailureTask(DeviceActivator.this, device, msg);
            handler.post(deliverFailureTask);
          }
        }
      }
    });
  }

  /**
   * Returns silently for null, or for a MAC still in macsInProgress. The MAC is added in onStart
   * and released on the error paths below or in WriteToDeviceTask's finally block.
   */
  final void activate(final WiFiScanDevice scanDevice) {
    if (scanDevice == null) {
      return;
    }
    if (macsInProgress.contains(scanDevice.getMac())) {
      return;
    }

    if (TextUtils.isEmpty(scanDevice.getFeedid())) {
      // This changes the caller's device object, which keeps feed id "0" afterwards.
      scanDevice.setFeedid("0");
    }
    Map<String, Object> params = new HashMap<>();
    params.put("product_uuid", scanDevice.getProductuuid());
    String mac = scanDevice.getMac();
    Pattern p = Pattern.compile(
        "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    Matcher m = p.matcher(mac);
    // Strips the listed ASCII and full-width punctuation from the MAC to form device_id. For
    // example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; characters not in the class, such as
    // '-', are kept.
    String deviceId = m.replaceAll("").trim();
    params.put("device_id", deviceId);
    params.put("feed_id", scanDevice.getFeedid());
    if (scanDevice.getD_idt() != null) {
      params.put("d_idt", scanDevice.getD_idt().toJSONObject());
    }
    NetManager.post("https://cloud.example/f/service/activateSig", params, new ResponseCallback() {
      @Override
      public void onSuccess(String response) {
        String writeCmd;
        JSONObject dataObject = null;

        try {
          JSONObject jsonObject = new JSONObject(response);
          String status = jsonObject.optString("status");
          String data = jsonObject.optString("result");

          if (!"0".equals(status)) {
            macsInProgress.remove(scanDevice.getMac());
            if (handler != null && callback != null) {
              DeliverErrorTask deliverErrorTask = new DeliverErrorTask(DeviceActivator.this,
                  scanDevice,response);
              handler.post(deliverErrorTask);
            }
            return;
          }

          // 激活包
          ActiveResult activeResult = new Gson().fromJson(data, ActiveResult.class);
          if (activeResult == null) {
            macsInProgress.remove(scanDevice.getMac());
            if (handler != null && callback != null) {
              handler.post(new DeliverErrorTask(DeviceActivator.this, scanDevice, response));
            }
            return;
          }

          ActivateData activateData = new ActivateData();
          activateData.setLancon(1);
          activateData.setMac(scanDevice.getMac());
          activateData.setFeedid(activeResult.getFeed_id());
          activateData.setAccesskey(activeResult.getAccess_key());
          activateData.setLocalkey(HashUtils.toLocalKey(activeResult.getAccess_key()));
          activateData.setServer(activeResult.getServer_ip());
          activateData.setTcpaes(activeResult.getAes_server_ip());

          if(activeResult.getJoylink_server() != null){
            activateData.setJoylink_server(activeResult.getJoylink_server());
          }

          // If serialising fails, dataObject stays null and the command is still sent with
          // "data":null.
          try{dataObject = new JSONObject(new Gson().toJson(activateData));

            //cidt
            if (activeResult.getC_idt() != null) {
              dataObject.put("c_idt", activeResult.getC_idt().toJSONObject());
            }
          } catch (JSONException e){
            e.printStackTrace();
          }

          // The device's original JSON is inserted verbatim, so getOriginal must return a JSON
          // value for the command to be well formed.
          writeCmd = String.format("{\"cmd\":3,\"device\":%s,\"data\":%s}", scanDevice.getOriginal(),
              dataObject);

          // Writing runs on a new thread, so the retry loop stays off the thread that delivered
          // this response. The MAC stays in macsInProgress until that task ends.
          Thread write2DeviceThread =
              new Thread(new WriteToDeviceTask(DeviceActivator.this, writeCmd, scanDevice, activeResult));
          write2DeviceThread.start();
        } catch (JSONException e) {
          e.printStackTrace();
          // Only the in-progress mark is cleared here; no callback is posted in this case.
          macsInProgress.remove(scanDevice.getMac());
          return;
        }
      }

      @Override
      public void onStart() {
        super.onStart();
        // The MAC is recorded only once the request starts. It is removed in onFailure, on the
        // error paths above, or when the write task ends.
        macsInProgress.add(scanDevice.getMac());
      }

      @Override
      public void onFailure(String msg) {
        macsInProgress.remove(scanDevice.getMac());
        if (handler != null && callback != null) {
          DeliverFailureTask deliverFailureTask =
              new DeliverFailureTask(DeviceActivator.this, scanDevice, msg);
          handler.post(deliverFailureTask);
        }
      }
    });
  }
}
