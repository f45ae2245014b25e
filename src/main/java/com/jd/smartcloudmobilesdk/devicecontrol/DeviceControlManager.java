/*
 * Static entry points for device control. Listing and renaming post to fixed endpoints through
 * NetManager, and openDevicePage connects a device's H5 page to a WebView. openDevicePage builds a
 * JsBridgeHandler holding a DeviceDataLoader for the device and the caller's control listener,
 * then creates the JavaScript bridge and loads the device detail. Only a detail that includes an
 * h5 entry initializes the bridge with that URL. After that, the caller's optional load listener
 * receives every load event.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.app.Activity;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备控制入口：设备列表、改名，以及设备的 H5 控制页
 */
public final class DeviceControlManager {

    /**
     * 设备详情加载回调；详情取不到时 onDetailLoad 收到 null
     */
    public interface OnDeviceDataLoadListener {
        void onDetailLoad(Result result);

        void onStart();

        void onFinish();
    }

    /**
     * H5 控制页要求原生界面做的事
     */
    public interface OnDeviceControlListener {
        void openUrl(String url);

        void config(String data);

        void showLoading(boolean show);

        void addSubDevice();

        void onRefresh(String feedId, String data);

        void configActionBar(String data);

        void finish();

        void showTitle(boolean show);

        void setNavigationBarTitle(String title);

        void setNavigationBarRightItem(String item);

        void jumpNativePage(String page);

        void shareSTH(JSONObject data);

        void onPageError();

        void notice(String pageType);

        void alert(String message, WVJBResponseCallback callback);

        void toast(String message);
    }

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private DeviceControlManager() {
    }

    public static void getDeviceList(ResponseCallback callback) {
        // Sends an empty parameter map rather than null.
        NetManager.post("https://api.example/c/service/getDeviceList", new HashMap<String, Object>(), callback);
    }

    public static void editDeviceName(String name, String feedId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        // Neither name nor feedId is checked; both are sent as given.
        params.put("device_name", name);
        NetManager.post("https://api.example/c/service/editDeviceName", params, callback);
    }

    /**
     * 在 webView 中打开设备的 H5 控制页：先取设备详情（有缓存先用缓存），再加载详情里 h5 的页面；
     * 页面的请求由 JsBridgeHandler 处理
     */
    public static void openDevicePage(Activity activity, final WebView webView, String deviceId, String feedId,
                                      OnDeviceControlListener controlListener,
                                      final OnDeviceDataLoadListener loadListener) {
        // The handler's fields are set before loading starts, so both are in place when initData
        // hands the handler to the bridge.
        final JsBridgeHandler handler = new JsBridgeHandler();
        handler.deviceState = new DeviceDataLoader(deviceId);
        handler.listener = controlListener;
        // The bridge is created up front but initialized only inside onDetailLoad, so a detail
        // load without h5 leaves the WebView untouched.
        final WebViewJavascriptBridge bridge = new WebViewJavascriptBridge(activity);
        handler.deviceState.loadDevice(feedId, true, new OnDeviceDataLoadListener() {
            @Override
            public void onDetailLoad(Result result) {
                // A null result, or one without h5, skips the page; the load listener still
                // receives the result, even when it is null.
                if (result != null && result.getH5() != null) {
                    bridge.initData(result.getH5().getUrl(), webView, handler);
                }
                // Each forward checks loadListener first, so callers may pass null.
                if (loadListener != null) {
                    loadListener.onDetailLoad(result);
                }
            }

            @Override
            public void onStart() {
                if (loadListener != null) {
                    loadListener.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (loadListener != null) {
                    loadListener.onFinish();
                }
            }
        });
    }
}
