/*
 * Serves requests that the device control web page sends over the JavaScript bridge and answers
 * each one through its callback. handleMessage parses {type, data}: types found in urlMap go to
 * fixed service URLs with the current device's product_id and feed_id added, and a switch sends
 * the rest to network calls, cached data or the native listener. deviceState must be set before
 * messages arrive, since most branches read its feedId, result or commander. Device answers share
 * one envelope: status 0, an error object and a result.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultProduct;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsBridgeHandler implements WebViewJavascriptBridge.MessageHandler {

    /**
     * Maps bridge message types to the service URLs they are forwarded to; it is filled once in
     * the constructor and only read afterwards.
     */
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * Set from outside this class; it supplies the current feedId, the cached result, the cache
     * key and the commander used for requests.
     */
    DeviceDataLoader deviceState;

    /**
     * Receives UI actions; every use checks it for null first, so with no listener those actions
     * are dropped.
     */
    DeviceControlManager.OnDeviceControlListener listener;

    //url替换
    public JsBridgeHandler () {
        urlMap.put("getDeviceHistoryData", "https://open.example/c/service/getDeviceHistoryData");
        urlMap.put("getIftttInfoByDeviceInfo", "https://open.example/f/service/getIftttInfoByDeviceInfo");
        urlMap.put("cleanDeviceHistoryData", "https://open.example/c/service/cleanDeviceHistoryData");
        urlMap.put("getKeyUsers", "https://open.example/f/service/getKeyUsers");
        urlMap.put("writeAliasOfKey", "https://open.example/f/service/writeAliasOfKey");
        urlMap.put("unbindKeys", "https://open.example/f/service/unbindKeys");
        urlMap.put("getSmartLockRecords", "https://open.example/f/service/getSmartLockRecords");
        urlMap.put("deleteSmartLockRecords", "https://open.example/f/service/deleteSmartLockRecords");
        urlMap.put("clearKeysHistory", "https://open.example/f/service/clearKeysHistory");
        urlMap.put("getUserId", "https://open.example/c/service/getUserNewUId");
        urlMap.put("getWifiHistory", "https://open.example/f/service/getHistoryData");
    }


    /**
     * 构建多个子设备列表
     */
    static List buildSubDeviceList(Result result) {

        // Returns an empty list, never null, when there is no result or no sub-device list; the
        // items are JSONObjects held in a raw List.
        List list = new ArrayList();

        if (result == null || result.getDevice().getSub_devices() == null) {
            return list;
        }

        for (Result subResult : result.getDevice().getSub_devices()) {
            try {
                JSONObject item = new JSONObject();

                ResultDevice device = subResult.getDevice();
                ResultProduct product = subResult.getProduct();

                // A sub-device without device info still yields an item, holding only the product
                // fields, or an empty object if product is missing too.
                if (device != null) {
                    item.put("feed_id", device.getFeed_id());
                    item.put("id", device.getFeed_id());
                    item.put("device_name", device.getDevice_name());
                    // protocal_type is fixed at 2; is_master is 0 only when main_sub_type is 2 and
                    // 1 otherwise, so a sub type of 1 gives is_master 1.
                    item.put("protocal_type", 2);
                    if (device.getMain_sub_type() == 2) {
                        item.put("is_master", 0);
                    } else {
                        item.put("is_master", 1);
                    }
                }

                if (product != null) {
                    item.put("uuid", product.getProduct_uuid());
                    item.put("product_id", product.getProduct_id());
                }


                list.add(item);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 组装H5 API需要的设备数据
     */
    String buildDeviceResponse(Result result) {

        JSONObject err = new JSONObject();
        JSONObject resultJson = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            err.put("errorCode", 0);
            err.put("errorInfo", "");

            root.put("status", 0);
            root.put("error", err);

            // Unlike the sub-device items, feed_id and id are sent as strings here.
            resultJson.put("feed_id", String.valueOf(result.getDevice().getFeed_id()));
            resultJson.put("id", String.valueOf(result.getDevice().getFeed_id()));
            resultJson.put("device_name", result.getDevice().getDevice_name());
            resultJson.put("protocal_type", 2);
            if (result.getDevice().getMain_sub_type() == 2) {
                resultJson.put("is_master", 0);

            } else {
                resultJson.put("is_master", 1);
            }
            // Without a product, uuid and product_id are left out of the result.
            if (result.getProduct() != null) {
                resultJson.put("uuid", result.getProduct().getProduct_uuid());
                resultJson.put("product_id", result.getProduct().getProduct_id());
            }

            root.put("result", resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    /**
     * 构建多个子设备的数据
     */
    static String buildListResponse(List subList) {

        JSONObject err = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            err.put("errorCode", 0);
            err.put("errorInfo", "");

            root.put("status", 0);
            root.put("error", err);
            // A null list is sent as an empty-string result rather than an empty array; any
            // failure returns "" instead of an envelope.
            root.put("result", subList != null ? new JSONArray(subList) : "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return root.toString();
    }

    @Override
    public void handleMessage(String data, final WVJBResponseCallback callback) {
        try {
            // Any exception raised in here, such as a non-numeric feedId in Long.parseLong or
            // missing data, is caught at the end and stops handling without calling callback.
            JSONObject params = new JSONObject(data);
            final String type = params.optString("type");
            // This check comes before the switch, so these types never reach it; the page's data
            // gets product_id (when known) and the numeric feed_id, overwriting any values the
            // page sent.
            if (urlMap.containsKey(type)) {
                JSONObject dataJSON = params.optJSONObject("data");
                if (dataJSON == null) {
                    dataJSON = new JSONObject();
                }
                if (deviceState.result.getProduct() != null){
                    dataJSON.put("product_id", deviceState.result.getProduct().getProduct_id());
                }
                dataJSON.put("feed_id", Long.parseLong(deviceState.feedId));
                deviceState.sendCommand(callback, type, urlMap.get(type), dataJSON.toString());
                return;
            }

            switch (type) {
                case "controlDevice": {
                    // Here data is a JSON string holding an array of commands, which is sent as
                    // the command field next to this device's feed_id.
                    String controlData = params.optString("data");
                    JSONArray control = new JSONArray(controlData);
                    JSONObject command = new JSONObject();
                    try {
                        command.put("feed_id", Long.parseLong(deviceState.feedId));
                        command.put("command", control);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    deviceState.commander.postRequest(callback, type, "https://open.example/f/service/controlDevice", command.toString());
                }
                break;
                case "getNetworkType":
                    String networkType = WanDeviceInfoBridge.getActiveNetworkJson();
                    if (callback != null) {
                        callback.callback(networkType);
                    }
                    break;
                case "get":
                case "GET":
                    // GET uses the page's full URL, while POST below only appends the page's url
                    // to a fixed service prefix and adds feed_id.
                    NetManager.get(params.optString("url"), new ResultDataCallback(deviceState.commander, callback));
                    break;
                case "post":
                case "POST": {
                    // getJSONObject throws when data is missing or not an object, and the outer
                    // catch ends handling.
                    JSONObject dataJSON = params.getJSONObject("data");
                    dataJSON.put("feed_id", Long.parseLong(deviceState.feedId));
                    deviceState.sendCommand(callback, type, "https://open.example/s/" + params.optString("url"), dataJSON.toString());
                }
                break;
                case "initDeviceData":
                    // Answers with the raw cached text for this device, or with null when no cache
                    // file can be read.
                    String feedJsonString = CacheStore.loadCacheFile(deviceState.cacheKey);
                    if (callback != null) {
                        callback.callback(feedJsonString);
                    }
                    break;
                case "openUrl":
                    if (listener != null) {
                        listener.openUrl(params.optString("url"));
                    }
                    break;
                case "open":
                    String uri = params.optString("url");
                    if (TextUtils.isEmpty(uri))
                        return;
                    String scheme = uri.substring(0, uri.indexOf("//"));
                    if("http:".equalsIgnoreCase(scheme)||"https:".equalsIgnoreCase(scheme)){
                        if (listener != null) {
                            listener.openUrl(uri);
                        }
                        return;
                    }
                    if("weLian:".equalsIgnoreCase(scheme)){

                        return;
                    }
                    break;
                case "config":
                    if (deviceState.getDevice() != null) {
                        JSONObject dataObj = params.optJSONObject("data");
                        if (dataObj.has("showOnline")) {
                            // showOnline true maps to status "0" and false to "1"; the value is
                            // written on the device first and then copied into deviceState.
                            deviceState.getDevice().setStatus(dataObj.getBoolean("showOnline") ? "0" : "1");
                            deviceState.setStatus(deviceState.getDevice().getStatus());
                        }
                    }
                    if (listener != null) {
                        listener.config(params.optString("data"));
                    }
                    break;
                case "loading": {
                    if (listener != null) {
                        listener.showLoading(params.optBoolean("show"));
                    }
                    break;
                }
                case "addSubDevice": {
                    if (listener != null) {
                        listener.addSubDevice();
                    }
                    break;
                }
                case "jumpSubDevice": {
                    if (listener != null) {
                        listener.onRefresh(deviceState.feedId, params.getString("data"));
                    }
                    break;
                }
                case "configActionBar": {
                    if (listener != null) {
                        listener.configActionBar(params.optString("data"));
                    }
                    break;
                }
                case "closeWindow":
                case "close": {
                    if (listener != null) {
                        listener.finish();
                    }
                    break;
                }
                case "getSnapshot": {
                    JSONObject dataJSON = params.optJSONObject("data");
                    // -100 marks pullMode as absent, so the request carries it only when the page
                    // supplied one.
                    int pullMode = -100;
                    if(dataJSON != null && dataJSON.has("pullMode")) {
                        pullMode = dataJSON.optInt("pullMode");
                    }
                    // The target id comes from data.feed_id when data is an object, and otherwise
                    // from data read as a plain string.
                    String feed_id = dataJSON != null ? dataJSON.optString("feed_id") : params.optString("data");
                    JSONObject snapshotParams = new JSONObject();
                    try {
                        snapshotParams.put("feed_id", Long.parseLong(deviceState.feedId));
                        snapshotParams.put("digest", "");
                        if (pullMode != -100) {
                            snapshotParams.put("pullMode", pullMode);
                        }
                        // A different id replaces the numeric feed_id with the given string, while
                        // an empty or equal id keeps this device. Example: with feedId "100", a
                        // request for "200" asks for device "200"; digest is always sent empty.
                        if (!TextUtils.isEmpty(feed_id) && !feed_id.equals(deviceState.feedId)) {
                            snapshotParams.put("feed_id", feed_id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    deviceState.commander.postRequest(callback, type, "https://open.example/f/service/getStreamSnapshot", snapshotParams.toString());
                    break;
                }
                case "toggle_title": {
                    JSONObject dataJSON = params.optJSONObject("data");
                    // Only an explicit 0 hides the title; a missing toggle_value defaults to -1
                    // and shows it.
                    int isToggle = dataJSON.optInt("toggle_value", -1);
                    if (listener != null) {
                        listener.showTitle(isToggle == 0 ? false : true);
                    }
                    break;
                }
                case "setNavigationBarTitle": {
                    if (listener != null) {
                        listener.setNavigationBarTitle(params.optString("data"));
                    }
                    break;
                }
                case "setNavigationBarRightItem": {
                    if (listener != null) {
                        listener.setNavigationBarRightItem(params.optString("data"));
                    }
                    break;
                }
                case "isOnline": {
                    JSONObject dataJSON = params.optJSONObject("data");
                    String feed_id = dataJSON != null ? dataJSON.optString("feed_id") : params.optString("data");
                    // An empty id falls back to this device.
                    feed_id = TextUtils.isEmpty(feed_id) ? deviceState.feedId : feed_id;
                    if (callback != null) {
                        callback.callback(deviceState.buildStatusResponse(feed_id));
                    }
                    break;
                }
                case "getDeviceProperty": {
                    JSONObject dataJSON = params.optJSONObject("data");
                    String feed_id = "";
                    if (dataJSON != null) {
                        feed_id = dataJSON.optString("feed_id");

                    }
                    // A different device is fetched from the service and reshaped; the current
                    // device is answered from the cached result with no request.
                    if (!TextUtils.isEmpty(feed_id) && !feed_id.equals(deviceState.feedId)) {

                        JSONObject ps = new JSONObject();
                        ps.put("feed_id", feed_id);
                        postAndRespond(false, "https://open.example/f/service/getStreamsAndH5Info", ps.toString(), callback);
                    } else {
                        if (callback != null) {
                            callback.callback(buildDeviceResponse(deviceState.result));
                        }
                    }
                    break;
                }
                case "getSubDevicesProperty": {
                    JSONObject dataJSON = params.optJSONObject("data");
                    String feed_id = dataJSON != null ? dataJSON.optString("feed_id") : params.optString("data");

                    // Same rule as above, but it builds the sub-device list response instead of a
                    // single device.
                    if (!TextUtils.isEmpty(feed_id) && !feed_id.equals(deviceState.feedId)) {

                        JSONObject ps = new JSONObject();
                        ps.put("feed_id", feed_id);
                        postAndRespond(true, "https://open.example/f/service/getStreamsAndH5Info", ps.toString(), callback);
                    } else {
                        String resp = buildListResponse(buildSubDeviceList(deviceState.result));
                        if (callback != null) {
                            callback.callback(resp);
                        }
                    }
                    break;
                }
                case "jumpNativePage": {
                    if (listener != null) {
                        listener.jumpNativePage(params.optString("data"));
                    }
                    break;
                }
                case "shareSTH": {
                    if (listener != null) {
                        JSONObject dataObj = params.optJSONObject("data");
                        listener.shareSTH(dataObj);
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onLoadError() {
        if (listener != null) {
            listener.onPageError();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (listener != null) {
            listener.showLoading(loading);

            if (loading) {
                // Each time loading starts, the commander's current streams are merged into the
                // cache file and replaced by the reduced stream_id/current_value list, or by null
                // when there is no cache file; this happens only while a listener is set.
                WanDeviceInfoBridge info = deviceState.commander;
                if (!JsonUtil.isEmpty(info.streams)) {
                    // 把当前数据点同步到缓存
                    info.streams = CacheStore.syncStreams(info.streams, null, true, info.cacheFileName);
                }
            }
        }
    }

    @Override
    public void reset() {

        if (listener != null) {
            listener.configActionBar(null);
        }
    }

    @Override
    public void onPageLoaded(String pageType) {
        if (listener != null) {
            listener.notice(pageType);
        }
    }

    @Override
    public void showAlert(String message, WVJBResponseCallback callback) {
        if (listener != null) {
            listener.alert(message, callback);
        }
    }


    @Override
    public void showToast(String message) {
        if (listener != null) {
            listener.toast(message);
        }
    }

    private void postAndRespond(final boolean isList, final String url, String params, final WVJBResponseCallback callback) {
        NetManager.post(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // r stays "" when the response is not valid JSON, and callback still receives that
                // empty string.
                String r = "";
                try {
                    JSONObject json = new JSONObject(result);
                    Gson gson = new Gson();
                    String result1 = json.optString("result");
                    // A non-empty result is read with Gson as a Result and reshaped like the local
                    // responses; otherwise the whole response JSON is passed through unchanged.
                    if (!TextUtils.isEmpty(result1)) {
                        Result response = gson.fromJson(result1, Result.class);
                        r = isList ? buildListResponse(buildSubDeviceList(response)) :
                                buildDeviceResponse(response);
                    } else {
                        r = json.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.callback(r);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    try {
                        // A network failure answers with status and errorCode -100 and a message
                        // asking the user to check the network.
                        callback.callback((new JSONObject("{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}").toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
