/*
 * Wraps the linked-scene service calls: each static method forwards its arguments and callback to
 * NetManager.post with a fixed endpoint URL, so the URL alone selects the scene operation. Nine of
 * the ten methods pass a parameter map, and only deleteScene passes a bare string. No state is
 * kept here, and the response reaches the caller only through the ResponseCallback.
 */
package com.jd.smartcloudmobilesdk.scene;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

/**
 * 联动场景管理
 */
public class SceneManager {

    /**
     * 获取联动场景列表
     */
    public static void getSceneList(Map<String, Object> param, ResponseCallback responseCallback) {
        NetManager.post("https://api.example/c/service/listScene", param, responseCallback);
    }

    /**
     * 获取联动场景详情
     */
    public static void getSceneDetail(Map<String, Object> param, ResponseCallback responseCallback) {
        NetManager.post("https://api.example/c/service/getSceneDetail", param, responseCallback);
    }

    /**
     * 创建联动场景
     */
    public static void createScene(Map<String, Object> param, ResponseCallback responseCallback) {
        NetManager.post("https://api.example/c/service/createScene", param, responseCallback);
    }

    /**
     * 更新联动场景
     */
    public static void updateScene(Map<String, Object> param, ResponseCallback responseCallback) {
        NetManager.post("https://api.example/c/service/updateScene", param, responseCallback);
    }

    /**
     * 删除联动场景
     */
    public static void deleteScene(String sceneId, ResponseCallback responseCallback) {
        // The scene id string is passed directly as the request content, not wrapped in a map, so
        // this call uses the String overload of NetManager.post rather than the Map overload the
        // other methods use.
        NetManager.post("https://api.example/c/service/delScene", sceneId, responseCallback);
    }

    /**
     * 执行联动场景
     */
    public static void executeScene(Map<String, Object> param, ResponseCallback responseCallback) {
        NetManager.post("https://api.example/c/service/executeScene", param, responseCallback);
    }

    /**
     * 停止联动场景
     */
    public static void stopScene(Map<String, Object> param, ResponseCallback responseCallback) {
        NetManager.post("https://api.example/c/service/stopScene", param, responseCallback);
    }

    /**
     * 获取IFTTT设备列表
     */
    public static void getIFTTTDeviceList(Map<String, Object> param, ResponseCallback responseCallback) {
        // This endpoint sits under a different service path prefix than the other nine scene
        // calls, so a change to the shared base path has to be made here separately.
        NetManager.post("https://api.example/f/service/getIftttDeviceList", param, responseCallback);
    }

    /**
     * 获取联动场景历史记录列表
     */
    public static void getSceneRecord(Map<String, Object> param, ResponseCallback responseCallback) {
        NetManager.post("https://api.example/c/service/getSceneRecordList", param, responseCallback);
    }

    /**
     * 获取联动场景历史记录详情
     */
    public static void getSceneRecordDetail(Map<String, Object> param, ResponseCallback responseCallback) {
        NetManager.post("https://api.example/c/service/getSceneRecordDetail", param, responseCallback);
    }
    
}
