/*
 * Static wrappers for the server's IFTTT automation calls. Each method pairs one fixed endpoint
 * URL with the caller's parameter map and callback and hands all three, unchanged, to
 * NetManager.post. The class keeps no state and requires no call order. The caller decides what
 * the request body holds and handles the reply, which comes back only through the callback.
 */
package com.jd.smartcloudmobilesdk.ifttt;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

/**
 * IFTTT
 */
public class IFTTTManager {

    /**
     * Neither params nor callback is checked here. A null map or null callback goes on to
     * NetManager.post as it is, so that method decides what happens with it.
     */
    public static void checkStatus(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/checkStatus";
        NetManager.post(url, params, callback);
    }

    public static void createScript(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/upload";
        NetManager.post(url, params, callback);
    }

    /**
     * This endpoint path is not under the ifttt sub-path that the other methods share. Changing
     * that shared base path would not move this one.
     */
    public static void getIFTTTDeviceList(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/getIftttDeviceList";
        NetManager.post(url, params, callback);
    }

    public static void getIFTTTList(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/list";
        NetManager.post(url, params, callback);
    }

    public static void getLog(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/logic/log";
        NetManager.post(url, params, callback);
    }

    public static void getUserLogs(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/logs";
        NetManager.post(url, params, callback);
    }

    /**
     * Removing, starting and stopping a script are separate endpoints. This class does not check
     * their order, such as stop before remove; only the server can enforce one.
     */
    public static void removeScript(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/remove";
        NetManager.post(url, params, callback);
    }

    public static void scenarioActive(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/scenarioActived";
        NetManager.post(url, params, callback);
    }

    public static void startScript(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/start";
        NetManager.post(url, params, callback);
    }

    public static void stopScript(Map<String, Object> params, ResponseCallback callback) {
        String url = "https://api.acme.example/f/service/ifttt/stop";
        NetManager.post(url, params, callback);
    }
}
