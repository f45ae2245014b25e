package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.utils.HashUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WiFi device scanner — encapsulates native CmdExec scanning via {@link JDSmartConfig},
 * Gson parsing, product UUID filtering, and random app_rand generation.
 *
 * <p>Holds the scan {@link Timer} and a main-thread {@link Handler}
 * used for safe UI callback delivery.</p>
 *
 * @see WiFiScanManager
 */
public final class WiFiScanner {

    private final String TAG = "JDWiFiScanner";
    Timer scanTimer;
    boolean stopped;
    private String productUuidFilter;
    String appRand;
    Handler mainHandler;

    public WiFiScanner() {
        String time = "" + System.currentTimeMillis();
        String rand = "" + new Random().nextInt(9999);
        String srcStr = time + rand;
        appRand = HashUtils.hash(srcStr).substring(0, 32);

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Filters a device list by the current product UUID setting.
     *
     * @param source device list to filter
     * @return filtered list (or original if no filter set)
     */
    private List<WiFiScanDevice> filterByProductUuid(List<WiFiScanDevice> source) {
        if (!TextUtils.isEmpty(productUuidFilter)) {
            if (source == null) {
                return source;
            }
            List<WiFiScanDevice> result = new ArrayList<WiFiScanDevice>();
            for (WiFiScanDevice device : source) {
                if (productUuidFilter.equals(device.getProductuuid())) {
                    result.add(device);
                }
            }
            return result;
        }
        return source;
    }

    /**
     * Builds the JSON request string for scanning.
     */
    static String buildScanRequest(String productUuid, String appRand) {
        JSONObject dt = new JSONObject();
        try {
            dt.put("app_rand", appRand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", 2);
        map.put("productuuid", productUuid);
        map.put("idt", dt);
        return new JSONObject(map).toString();
    }

    /**
     * Executes the actual scan via the native CmdExec, parses the result with Gson,
     * filters by product UUID, and returns the device list.
     *
     * @param request JSON request string
     * @param appRand app_rand used to tag devices
     * @return filtered device list, or null on error or when no device was found
     */
    final List<WiFiScanDevice> scanDevices(String request, String appRand) {
        try {
            String result = JDSmartConfig.getInstance().CmdExec(request);
            JLog.output("startScan result = " + result);
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            if (!"0".equals(code)) {
                return null;
            }
            String deviceArr = jsonObject.getString("device");
            List<WiFiScanDevice> lists = new Gson().fromJson(deviceArr,
                    new TypeToken<ArrayList<WiFiScanDevice>>() {
                    }.getType());
            if (lists != null && lists.size() > 0) {
                JSONArray jsonArr = new JSONArray(deviceArr);
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setOriginal(jsonArr.optString(i));
                    DeviceIdt deviceIdt = lists.get(i).getD_idt();
                    if (deviceIdt != null) {
                        deviceIdt.setApp_rand(appRand);
                    }
                }
                return filterByProductUuid(lists);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    final void setProductUuidFilter(String productUuid) {
        this.productUuidFilter = productUuid != null ? productUuid : "";
    }
}
