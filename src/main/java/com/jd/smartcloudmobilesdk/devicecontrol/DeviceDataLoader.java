/*
 * Loads one device's detail record, answering first from a disk cache and then from a network
 * request, and prepares a trimmed copy of it for the web bridge. loadDevice must run first: it
 * stores the feed id and derives both cache keys from the constructor's prefix, and every cache
 * read and write uses those keys. Each successful result is written twice: the full record under
 * detailCacheKey for later cache loads, and a trimmed copy under cacheKey. The trimmed copy's file
 * name and stream list go to the shared WanDeviceInfoBridge, which also gets online status and
 * carries out command posts.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.ByteCipher;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.HashUtils;
import com.jd.smartcloudmobilesdk.utils.PreferenceUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载设备详情,先读缓存再从网络拉取.
 */
final class DeviceDataLoader {
    String feedId;
    /**
     * Value from the constructor, prepended to the feed id before hashing, so different prefixes
     * keep separate cache files for the same feed.
     */
    private String cachePrefix;
    Gson gson;
    /**
     * Latest detail record, from cache or network; getDevice returns null until one is set.
     */
    Result result;
    boolean status;
    /**
     * Hash of prefix plus feed id; names the trimmed cache file and is also given to the bridge as
     * its cache file name.
     */
    String cacheKey;
    /**
     * Hash of prefix, feed id and "_device_detail"; names the full detail file that
     * loadCachedResult reads and onSuccess writes.
     */
    String detailCacheKey;
    private JSONArray streams;

    private final List<String> excludedModels = Arrays.asList("NCN67S", "7TN7Y9");
    /**
     * Receives streams, online status and cache file name from this loader and performs
     * sendCommand posts.
     */
    WanDeviceInfoBridge commander;

    public DeviceDataLoader(String deviceId) {
        cachePrefix = deviceId;
        gson = new Gson();
        commander = new WanDeviceInfoBridge();
    }

    /**
     * Parses the file stored under detailCacheKey with Gson and also keeps it in result; an empty
     * file or any read or parse exception gives null.
     */
    private Result loadCachedResult() {
        try {
            final String json = CacheStore.loadCacheFile(detailCacheKey);
            if (!TextUtils.isEmpty(json)) {
                result = gson.fromJson(json, Result.class);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final ResultDevice getDevice() {
        if (null != result) {
            return result.getDevice();
        }
        return null;
    }

    public final void sendCommand(WVJBResponseCallback callback, String action, String url, String body) {
        commander.postRequest(callback, action, url, body);
    }

    /**
     * Builds the trimmed cache copy: the record is round-tripped through Gson into a JSONObject,
     * given an appinfo object holding the app version name and code, stripped of its access key,
     * and cut down to stream_id and current_value per stream. Exceptions while adding appinfo or
     * trimming are swallowed, so the save below still runs with whatever was built.
     */
    final void cacheResult(Result result) {
        String resultStr = gson.toJson(result);
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject appJson = new JSONObject();
            appJson.put("version_name", AppManager.getInstance().getVersionName());
            appJson.put("version_code", AppManager.getInstance().getVersionCode());
            resultJson.put("appinfo", appJson);
        } catch (Exception e) {
        }

        try {
            // opt result feed_id to cache
            JSONObject deviceJson = resultJson.getJSONObject("device");
            // Blanking access_key keeps the raw key out of this cache file; onSuccess stores an
            // encoded copy in preferences instead.
            deviceJson.put("access_key", "");
            deviceJson.put("feed_id", deviceJson.getString("feed_id"));

            // Kept in the field so the same array, trimmed or null when absent, is handed to the
            // bridge after saving.
            streams = resultJson.optJSONArray("streams");
            if (null != streams) {
                // 只保留stream_id和current_value
                JSONArray clipedStreams = new JSONArray();
                // Every other key of a stream is dropped, e.g. {stream_id:"power",
                // current_value:"1", name:"Power"} becomes {stream_id:"power", current_value:"1"}.
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream_item = streams.optJSONObject(i);
                    JSONObject streamItemJson = new JSONObject();
                    streamItemJson.put("stream_id", stream_item.opt("stream_id"));
                    streamItemJson.put("current_value", stream_item.opt("current_value"));
                    clipedStreams.put(streamItemJson);
                }
                streams = clipedStreams;
            }
        } catch (Exception e) {
        }
        CacheStore.saveCacheFile(resultJson.toString(), cacheKey);
        commander.streams = streams;
    }

    public final void setStatus(String status) {
        commander.onlineStatus = status;
    }

    /**
     * May call listener.onDetailLoad twice: first at once with cached data, then with the network
     * result, or with null on failure. The keys are computed before loadCachedResult because it
     * reads detailCacheKey.
     */
    public final void loadDevice(final String feedId, boolean loadFromCache, final DeviceControlManager.OnDeviceDataLoadListener listener) {
        this.feedId =  feedId;
        cacheKey = HashUtils.hash(cachePrefix + feedId);
        detailCacheKey =  HashUtils.hash(cachePrefix + feedId +"_device_detail");
        commander.cacheFileName = cacheKey;

        // load from cache
        if (loadFromCache) {
            result  = loadCachedResult();
        }

        // 有缓存的话先返回缓存数据
        if (result != null) {
            // Also runs when loadFromCache is false but an earlier call left result set, so that
            // record is reported and cached under the new key.
            cacheResult(result);
            if (null != listener) listener.onDetailLoad(result);
        }

        // load from network
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Long.parseLong throws NumberFormatException for a non-numeric feed id before any request
        // is sent.
        paramsMap.put("feed_id", Long.parseLong(feedId));

        NetManager.post("https://api.example/f/service/getStreamsAndH5Info", paramsMap, new ResponseCallback() {
			@Override
			public void onFinish() {
				super.onFinish();
			 	 if (null != listener) listener.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
				if (null != listener) listener.onStart();
			}

			@Override
            public void onSuccess(String data) {
                // The payload's result member is parsed into Result; a null parse returns without
                // notifying the listener. The full record is saved under detailCacheKey before the
                // listener runs, then cacheResult writes the trimmed copy.
                if (CommonUtil.isSuccess(data)) {
                    try {
                       String resultJson = new JSONObject(data).optString("result");
                        result = gson.fromJson(resultJson, Result.class);
                        if (null == result) return;
                        try {
                            JSONObject deviceJson = new JSONObject(resultJson);
                            String accessKey = deviceJson.optJSONObject("device").optString("access_key");
                            // A non-empty access key is encoded with ByteCipher and stored in
                            // preferences under names hashed from the feed id, so it is kept
                            // although the cache copy blanks it.
                            if (!TextUtils.isEmpty(accessKey)) {
                                accessKey = ByteCipher.encode(accessKey.getBytes());
                                PreferenceUtils.putPreference(JDSmartSDK.getInstance().getContext(), HashUtils.hash(DeviceDataLoader.this.feedId+"access_key"), HashUtils.hash("access_key"), accessKey);
                            }
                        } catch (Exception e ) { e.printStackTrace();}

                        CacheStore.saveCacheFile(gson.toJson(result), detailCacheKey);
                        // listener call
                        if (null != listener) listener.onDetailLoad(result);
                        cacheResult(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A response CommonUtil rejects is reported as onDetailLoad(null), the same as
                    // a transport failure.
                    if (null != listener) listener.onDetailLoad(null);
                }
            }

            @Override
            public void onFailure(String error) {
                if (null != listener) listener.onDetailLoad(null);
            }
        });
    }

    /**
     * Answers only for the feed loaded last: a matching id gives status 0 with result.status 1
     * when onlineStatus is "1" and 0 for anything else, null included; any other id gives the -100
     * network-error object. A null feedId throws NullPointerException from equals.
     */
    public final String buildStatusResponse(String feedId) {
        // 返回设备开关状态对象 {\"status\": 0,\"error\": null,\"result\": {\"status\":1}}
    	final String STATUS_DATA = String.format("{\"status\": 0,\"error\": null,\"result\": {\"status\":%s}}", "1".equals(commander.onlineStatus)?"1":"0");

        String result = STATUS_DATA;

        try {
            if (feedId.equals(this.feedId)) {
                // Parsing and reserializing normalises the template's spacing.
                return new JSONObject(result).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}";
    }
}
