package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.utils.ByteCipher;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * WiFi device configuration entry manager.
 * Delegates to {@link WiFiConfigTask} implementations based on cmd type.
 *
 * <p>Cmd dispatch:
 * <ul>
 *     <li>"1903" → {@link ScanStopTask}</li>
 *     <li>"1113" → {@link SecureConfigTask}</li>
 *     <li>"1114" → {@link WifiConnectTask}</li>
 *     <li>"11XX" and any other "11" prefix → {@link RuleConfigTask}</li>
 * </ul>
 * </p>
 *
 * <p>Usage: call {@link #startConfig(String, WiFiConfigCallback)} or
 * {@link #startConfigWithParam(String, WiFiConfigParam, WiFiConfigCallback)}
 * to begin provisioning a new device. Call {@link #stopConfig()} to abort.</p>
 */
public final class WiFiConfigManager {

    private WiFiConfigTask configTask;

    private WiFiConfigManager() {
    }

    /**
     * Holder with lazy initialization (thread-safe).
     */
    public static final class SingletonHolder {
        private static final WiFiConfigManager INSTANCE = new WiFiConfigManager();

        public static WiFiConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Stops the current configuration task.
     */
    public final void stopConfig() {
        stopCurrentTask();
    }

    /**
     * Starts a configuration task for the given device.
     *
     * @param productUUID   the target product UUID
     * @param wiFiCallback  configuration result callback
     */
    public final void startConfig(String productUUID, WiFiConfigCallback wiFiCallback) {
        WiFiConfigParam configParam = new WiFiConfigParam(productUUID);
        startConfigWithParam("1903", configParam, wiFiCallback);
    }

    /**
     * Starts a configuration task using the specified cmd type and parameters.
     * Stops any previously running task before starting a new one.
     *
     * @param cmd           "1903", "1113", "1114", "11XX" or another "11" prefixed type
     * @param configParam   configuration parameters
     * @param wiFiCallback  configuration result callback
     */
    public final void startConfigWithParam(String cmd, WiFiConfigParam configParam, WiFiConfigCallback wiFiCallback) {
        // Stop any existing task before starting a new one
        stopCurrentTask();

        WiFiConfigTask task;
        switch (cmd) {
            case "1113":
                task = new SecureConfigTask();
                break;
            case "1114":
                task = new WifiConnectTask();
                break;
            case "1903":
                task = new ScanStopTask();
                break;
            case "11XX":
                task = new RuleConfigTask();
                break;
            default:
                if (cmd.startsWith("11")) {
                    task = new RuleConfigTask();
                } else {
                    task = null;
                }
                break;
        }
        this.configTask = task;
        if (configTask != null) {
            configTask.setConfigParam(configParam);
            configTask.setCallback(wiFiCallback);
            configTask.start();
        }
    }

    /**
     * Stops the currently running configuration task, if any.
     */
    public final void stopCurrentTask() {
        if (configTask != null) {
            configTask.stop();
        }
    }

    /**
     * Parses a QR code string and extracts device provisioning information.
     *
     * <p>Supports two QR code formats:</p>
     * <ul>
     *   <li><b>Simple:</b> {@code b={token}--{feedid}}</li>
     *   <li><b>Rich:</b> {@code .../download?a=DETAIL}</li>
     * </ul>
     *
     * @param qrCode the scanned QR code string
     * @return a map containing parsed fields (product_uuid, device_type, token, device_id, etc.)
     *         or empty map if parsing fails
     */
    public static Map<String, String> parseQrContent(String qrCode) {
        Map<String, String> infoMap = new HashMap<>();

        if (TextUtils.isEmpty(qrCode)) {
            return infoMap;
        }

        try {
            // Simple format: b={token}--{feedid}
            if (qrCode.startsWith("b=")) {
                String content = qrCode.substring(2);
                String[] datas = content.split("--");
                if (datas.length >= 2) {
                    infoMap.put("token", datas[0]);
                    infoMap.put("feed_id", datas[1]);
                }
                return infoMap;
            }

            // Rich format: .../download?a=DETAIL
            if (qrCode.contains("qr.example/download?")) {
                String[] tools = qrCode.split("[?]");
                if (tools.length < 2 || tools[1] == null) {
                    return infoMap;
                }

                // Type a: product_uuid(6) + device_type(rest)
                if (tools[1].startsWith("a=")) {
                    String detail = tools[1].substring(2);
                    detail = URLDecoder.decode(detail, "UTF-8");
                    String decode = new String(ByteCipher.decode(detail));
                    infoMap.put("product_uuid", decode.substring(0, 6));
                    infoMap.put("device_type", decode.substring(6));

                // Type b: product_uuid(6) only
                } else if (tools[1].startsWith("b=")) {
                    String detail = tools[1].substring(2);
                    detail = URLDecoder.decode(detail, "UTF-8");
                    String decode = new String(ByteCipher.decode(detail));
                    infoMap.put("product_uuid", decode.substring(0, 6));

                // Type c: product_uuid(6) + device_type(rest)
                } else if (tools[1].startsWith("c=")) {
                    String detail = tools[1].substring(2);
                    detail = URLDecoder.decode(detail, "UTF-8");
                    String decode = new String(ByteCipher.decode(detail));
                    infoMap.put("product_uuid", decode.substring(0, 6));
                    infoMap.put("device_type", decode.substring(6));

                // Type d: product_uuid(6) only
                } else if (tools[1].startsWith("d=")) {
                    String detail = tools[1].substring(2);
                    detail = URLDecoder.decode(detail, "UTF-8");
                    String decode = new String(ByteCipher.decode(detail));
                    infoMap.put("product_uuid", decode.substring(0, 6));

                // Type e: not parsed
                } else if (tools[1].startsWith("e=")) {
                    return infoMap;
                // Type f: product_uuid(6) + token(32) + device_id(rest)
                } else if (tools[1].startsWith("f=")) {
                    String detail = tools[1].substring(2);
                    detail = URLDecoder.decode(detail, "UTF-8");
                    String decode = new String(ByteCipher.decode(detail));
                    if (decode.contains("$$$")) {
                        String[] mtarr = decode.split("\\$\\$\\$");
                        decode = mtarr[0];
                    }
                    infoMap.put("product_uuid", decode.substring(0, 6));
                    infoMap.put("token", decode.substring(6, 38));
                    infoMap.put("device_id", decode.substring(38));

                // Type g: product_uuid(6) + device_mac(rest)
                } else if (tools[1].startsWith("g=")) {
                    String detail = tools[1].substring(2);
                    detail = URLDecoder.decode(detail, "UTF-8");
                    String decode = new String(ByteCipher.decode(detail));
                    infoMap.put("product_uuid", decode.substring(0, 6));
                    infoMap.put("device_mac", decode.substring(6));

                // Type y: product_uuid(6) + device_id(rest)
                } else if (tools[1].startsWith("y=")) {
                    String detail = tools[1].substring(2);
                    detail = URLDecoder.decode(detail, "UTF-8");
                    String decode = new String(ByteCipher.decode(detail));
                    infoMap.put("product_uuid", decode.substring(0, 6));
                    infoMap.put("device_id",decode.substring(6));
                }

                return infoMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            infoMap.clear();
        }

        return infoMap;
    }

}
