/*
 * Entry points for network configuration. QR parsing goes to WiFiConfigManager, while product
 * lookup and unbind post parameter maps through NetManager. Each of the three start methods copies
 * its model into a WiFiConfigParam and hands it, together with a command string, to the
 * WiFiConfigManager singleton. The three stop methods all make the identical stopConfig call, so
 * they do not distinguish between modes.
 */
package com.jd.smartcloudmobilesdk.confignet;

import com.jd.smartcloudmobilesdk.confignet.wifi.ResultFilterCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigManager;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备配网入口：二维码解析、产品查询、解绑，以及三种配网方式的启停（都交给 WiFiConfigManager）
 */
public final class ConfigNetManager {

    private static final ConfigNetManager instance = new ConfigNetManager();

    private ConfigNetManager() {
    }

    public static ConfigNetManager getInstance() {
        return instance;
    }

    /**
     * Static pass-through; the map comes straight from WiFiConfigManager.parseQrContent.
     */
    public static Map<String, String> parseQRCode(String qrCode) {
        return WiFiConfigManager.parseQrContent(qrCode);
    }

    /**
     * 查询产品信息，返回给调用方的 result 去掉 secret_key
     */
    public static void getProductByProductUUID(String productUuid, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_uuid", productUuid);
        // The caller's callback is wrapped rather than passed directly, so the filtering described
        // above happens before the caller sees the result.
        NetManager.post("https://api.example/c/service/getProductByProdUuid", params, new ResultFilterCallback(callback));
    }

    public static void unbindDevice(String feedId, int type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        // type is boxed as an Integer in the map, while feed_id stays a String.
        params.put("type", type);
        NetManager.post("https://cloud.example/f/service/unbind", params, callback);
    }

    public void startOneStepConfigNative(OneStepNativeModel model, WiFiConfigCallback callback) {
        // The model's package-private fields are read directly, so a null model throws
        // NullPointerException before anything starts. Native and SoftAP modes fix configType at 0
        // and the MAC at null.
        start("1113", model.ssid, model.pwd, model.productUuid, 0, null, callback);
    }

    public void startSoftApConfig(SoftApModel model, WiFiConfigCallback callback) {
        start("1114", model.ssid, model.pwd, model.productUuid, 0, null, callback);
    }

    public void startOneStepConfigCloud(OneStepCloudModel model, WiFiConfigCallback callback) {
        // Only the cloud mode forwards the model's configType and deviceMac; the command string is
        // passed as written.
        start("11XX", model.ssid, model.pwd, model.productUuid, model.configType, model.deviceMac, callback);
    }

    public void stopOneStepConfigNative() {
        WiFiConfigManager.SingletonHolder.getInstance().stopConfig();
    }

    public void stopSoftApConfig() {
        WiFiConfigManager.SingletonHolder.getInstance().stopConfig();
    }

    public void stopOneStepConfigCloud() {
        WiFiConfigManager.SingletonHolder.getInstance().stopConfig();
    }

    /**
     * The three modes differ only in cmd and in the last two values, so a new mode needs just
     * another call to this method.
     */
    private static void start(String cmd, String ssid, String pwd, String productUuid, int configType,
                              String deviceMac, WiFiConfigCallback callback) {
        // productUuid goes into the constructor and the remaining values are set afterwards; none
        // of them is validated here.
        WiFiConfigParam param = new WiFiConfigParam(productUuid);
        param.setWifiSSID(ssid);
        param.setWifiPwd(pwd);
        param.setConfigType(configType);
        param.setDeviceMac(deviceMac);
        WiFiConfigManager.SingletonHolder.getInstance().startConfigWithParam(cmd, param, callback);
    }
}
