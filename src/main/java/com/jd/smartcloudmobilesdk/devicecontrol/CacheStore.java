/*
 * Keeps a per-device JSON cache file in the app cache directory and folds freshly received stream
 * values into it. syncStreams either merges new current_value entries into a given array, or loads
 * the cached document, merges into its "streams" array, writes it back and returns just the
 * stream_id/current_value pairs. mergeCurrentValues is the shared step and edits the cache array
 * in place.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CacheStore {


    /**
     * 加载Cache文件
     */
    public static String loadCacheFile(String deviceId) {
        // Stays null when reading fails, so callers see null instead of an exception.
        String json = null;
        try {
            File file = new File(CommonUtil.getAppCacheDir(JDSmartSDK.getInstance().getContext()), deviceId);
            json = CommonUtil.loadStringFromFile(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * 合并缓存和当前数据
     */
    private static JSONArray mergeCurrentValues(JSONArray currentNodes, JSONArray cacheNodes) {
        // Matches entries by stream_id over all pairs, so every matching cache entry is updated,
        // and among current entries that share an id the last one wins. Example: current
        // [{stream_id:"power",current_value:1}] turns a cached power entry's 0 into 1 and keeps
        // its other fields.
        for(int i=0;i<currentNodes.length();i++){
            JSONObject currentNode = currentNodes.optJSONObject(i);
            for(int j=0;j<cacheNodes.length();j++){
                JSONObject itemNode = cacheNodes.optJSONObject(j);
                // A current entry without a current_value key, for which opt returns null, leaves
                // the cached value as it was.
                if(currentNode.optString("stream_id").equals(itemNode.optString("stream_id"))&&currentNode.opt("current_value")!=null){
                    try {
                        itemNode.put("current_value",currentNode.opt("current_value"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return  cacheNodes;
    }


    /**
     * @param currentNodes 新获取的数据
     * @param cacheNodes 缓存文件的数据
     * @param syncCache 是否要同步写到缓存
     * @param cachePath 本地缓存文件名，存放streams信息
     */
    public static JSONArray syncStreams(JSONArray currentNodes, JSONArray cacheNodes, boolean syncCache, String cachePath){

        // Without sync, the given cache array is merged and returned whole, and nothing touches
        // disk.
        if(!syncCache){
            return mergeCurrentValues(currentNodes,cacheNodes);
        }else {
            try {
                String cacheJson = CacheStore.loadCacheFile(cachePath);
                if (cacheJson == null) {
                    // No cache file yields null rather than an array.
                    return null;
                }
                JSONObject cacheJsonObject = new JSONObject(cacheJson);
                JSONArray cStreams = cacheJsonObject.optJSONArray("streams");
                cStreams = mergeCurrentValues(currentNodes, cStreams);
                cacheJsonObject.put("streams", cStreams);
                // The result keeps only merged entries that hold a current_value, and only their
                // two fields.
                JSONArray newStreams = new JSONArray();
                for(int i=0; i<cStreams.length(); i++) {
                    JSONObject jsonI = cStreams.optJSONObject(i);
                    if (jsonI.opt("current_value") != null) {
                        JSONObject newJsonI = new JSONObject();
                        newJsonI.put("stream_id", jsonI.optString("stream_id"));
                        newJsonI.put("current_value", jsonI.opt("current_value"));
                        newStreams.put(newJsonI);
                    }

                }
                CacheStore.saveCacheFile(cacheJsonObject.toString(), cachePath);
                return newStreams;
            } catch (JSONException e) {
                e.printStackTrace();
                // Invalid cache JSON also yields null, and the file is not rewritten.
                return null;
            }

        }


    }



    /**
     * 保存Cache文件
     */
    public static void saveCacheFile(String data, String fileName) {
        try {


            File file = new File(CommonUtil.getAppCacheDir(JDSmartSDK.getInstance().getContext()), fileName);
            CommonUtil.saveStringToFile(data, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
