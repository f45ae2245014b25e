/*
 * Coordinates adding one sub-device to a gateway. It holds the client callback and the main-thread
 * Handler that every later stage uses to report its result. sendAddDevice starts the chain: a cmd
 * 6 command to the gateway, then server activation, then a cmd 3 command to the sub-device, then a
 * server bind. Each stage is a task or callback that receives this instance. The static helpers
 * map command codes and server failures to GatewayBindError values. A single instance lives in
 * InstanceHolder.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.ByteCipher;
import com.jd.smartcloudmobilesdk.utils.HashUtils;
import com.jd.smartcloudmobilesdk.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GatewayActivator {
   private final String TAG = "GatewayActivate";
   /**
    * Read each time a result is reported. While it is null, notifyError and the success and
    * failure paths post nothing.
    */
   GatewayBindCallback callback;
   Handler mainHandler;

   private GatewayActivator() {
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   /**
    * A null failure maps to the generic "202" error. Otherwise the server's code, message, feed id
    * and product name are copied across.
    */
   static GatewayBindError toBindError(ActiveFailed failed) {
      if(failed == null) {
         return createError("202", "添加失败");
      } else {
         GatewayBindError error = new GatewayBindError();
         error.setError_code(failed.getError_code());
         error.setError_info(failed.getError_msg());
         error.setFeed_id(failed.getFeed_id());
         error.setProduct_name(failed.getProduct_name());
         return error;
      }
   }

   /**
    * Maps a command-layer code to a bind error. For example, "3" becomes "103", while empty codes
    * and unlisted values such as "0" or "7" become "202". A non-numeric code makes parseInt throw
    * NumberFormatException. The callers that pass command codes do so inside a catch of Exception,
    * which then reports the generic error instead.
    */
   static GatewayBindError errorFromCode(String code) {
      if(TextUtils.isEmpty(code)) {
         return createError("202", "添加失败");
      } else {
         GatewayBindError error = new GatewayBindError();
         String msg;
         switch(Integer.parseInt(code)) {
         case 1:
            error.setError_code("101");
            msg = "此设备已添加";
            break;
         case 2:
            error.setError_code("102");
            msg = "网络异常，请稍后重试";
            break;
         case 3:
            error.setError_code("103");
            msg = "您的报警盒子已达到最大添加数，不能再添加新设备";
            break;
         case 4:
            error.setError_code("104");
            msg = "设备无响应，请重试";
            break;
         default:
            error.setError_code("202");
            msg = "添加失败";
            break;
         }

         error.setError_info(msg);
         return error;
      }
   }

   /**
    * devices must be non-null, since isEmpty is called on it. If device is null or the list is
    * empty, no request is made and the callback is never invoked. Exceptions are only printed, so
    * the caller's callback is not notified either.
    */
   static void batchActivate(GatewayDevice device, List<GatewayScanDevice> devices, ResponseCallback callback) {
      if(device != null && !devices.isEmpty()) {
         try {
            JSONObject mainDevice = new JSONObject();
            mainDevice.put("product_uuid", device.getProduct_uuid());
            mainDevice.put("feed_id", device.getFeed_id());
            // d_idt is sent only when the gateway's scan result carries one.
            if(device.getScanDevice().getD_idt() != null) {
               mainDevice.put("d_idt", device.getScanDevice().getD_idt().toJSONObject());
            }

            JSONArray subDevices = new JSONArray();
            Iterator<GatewayScanDevice> iterator = devices.iterator();

            while(iterator.hasNext()) {
               GatewayScanDevice subDevice = iterator.next();
               JSONObject entry = new JSONObject();
               entry.put("product_uuid", subDevice.getProductuuid());
               // The device id is the MAC with all punctuation stripped.
               entry.put("device_id", Pattern.compile("[`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(subDevice.getMac()).replaceAll("").trim());
               // Each new sub-device is sent with feed_id 0 and empty add info.
               entry.put("feed_id", 0);
               entry.put("device_add_info", "");
               subDevices.put(entry);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("main_device", mainDevice);
            params.put("devices", subDevices);
            NetManager.post("https://api.iot-service.example/f/service/batchActiveSig", params, callback);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   static GatewayBindError createError(String code, String info) {
      return new GatewayBindError(code, info);
   }

   /**
    * Reads the stored value under preference keys hashed from the feed id and "access_key". It
    * decrypts that value with ByteCipher and returns the hash of the plaintext. Any exception is
    * printed and gives an empty string, which is then sent as localkey.
    */
   private static String loadAccessKey(String feedId) {
      try {
         String stored = PreferenceUtils.getPreference(JDSmartSDK.getInstance().getContext(), HashUtils.hash(feedId + "access_key"), HashUtils.hash("access_key"), "");
         String key = HashUtils.hash(new String(ByteCipher.decrypt(stored)));
         return key;
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Entry point of the chain. The command's device block describes the gateway from its scan
    * result. The data block names the sub-device, using the protocol from the gateway's sub-device
    * description.
    */
   final void sendAddDevice(GatewayDevice gateway, GatewayScanDevice subDevice) {
      if(gateway != null && subDevice != null) {
         try {
            GatewayScanDevice gatewayScan = gateway.getScanDevice();
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("version", gatewayScan.getVersion());
            deviceJson.put("mac", gatewayScan.getMac());
            deviceJson.put("ip", gatewayScan.getIp());
            deviceJson.put("port", gatewayScan.getPort());
            deviceJson.put("productuuid", gatewayScan.getProductuuid());
            deviceJson.put("lancon", gatewayScan.getLancon());
            deviceJson.put("trantype", gatewayScan.getTrantype());
            deviceJson.put("feedid", gatewayScan.getFeedid());
            deviceJson.put("devkey", gatewayScan.getDevkey());
            deviceJson.put("dbg", new JSONObject());
            deviceJson.put("opt", new JSONObject());
            deviceJson.put("devtype", gatewayScan.getDevtype());
            deviceJson.put("protocol", gatewayScan.getProtocol());
            deviceJson.put("parentmac", gatewayScan.getParentmac());
            deviceJson.put("state", gatewayScan.getState());
            JSONObject dataJson = new JSONObject();
            dataJson.put("mac", subDevice.getMac());
            dataJson.put("protocol", gateway.getSubDevice().getProtocol());
            dataJson.put("productuuid", subDevice.getProductuuid());
            // cmd 6 asks the gateway to add the sub-device
            JSONObject command = new JSONObject();
            command.put("cmd", 6);
            command.put("localkey", loadAccessKey(gateway.getFeed_id()));
            command.put("device", deviceJson);
            command.put("data", dataJson);
            (new AddSubDeviceTask(this, subDevice, gateway)).execute(new String[]{command.toString().replaceAll("\\\\/", "/")});
            // Returning here means the error below is reached only on null arguments or an
            // exception.
            return;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.notifyError(subDevice, errorFromCode(""));
   }

   /**
    * device and error are final so the anonymous Runnable can deliver them later on the main
    * thread.
    */
   final void notifyError(final GatewayScanDevice device, final GatewayBindError error) {
      if(this.mainHandler != null && this.callback != null) {
         this.mainHandler.post(new Runnable() {
            public final void run() {
               GatewayActivator.this.callback.onError(device, error);
            }
         });
      }
   }

   /**
    * The instance is created when this holder class is first loaded. It is the only place the
    * private constructor is called.
    */
   static final class InstanceHolder {
      static final GatewayActivator INSTANCE = new GatewayActivator();

   }
}
