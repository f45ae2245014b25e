/*
 * Binds a sub-device through a gateway. bindDevice stores the callback, creates a fresh app_rand,
 * parses the QR code and starts a CmdExecTask with a request for devices of the gateway's product.
 * The task records the gateway, overlays the QR code's MAC and product uuid, and reports a missing
 * gateway through bindCallback. parseQrCode turns the several QR text layouts into a map of named
 * fields, returning an empty map when nothing can be read.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.utils.ByteCipher;
import com.jd.smartcloudmobilesdk.utils.HashUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直连设备绑定工具
 * 通过发送设备到网关来完成设备绑定
 */
final class GatewayBinder extends BaseHandlerHolder {
    /**
     * 绑定设备回调
     */
    GatewayBindCallback bindCallback;

    private GatewayBinder() {
    }

    /**
     * 扫描网关，把二维码中的子设备（device_mac、product_uuid）交给 feed id 与 gateway 相同的网关添加
     */
    final void bindDevice(GatewayDevice gateway, String qrCode, GatewayBindCallback callback) {
        bindCallback = callback;
        // app_rand is the first 32 characters of a hash over the current time in milliseconds
        // followed by a random number from 0 to 9998, so each bind sends a new value.
        String appRand = HashUtils.hash(System.currentTimeMillis() + "" + new Random().nextInt(9999)).substring(0, 32);
        // The gateway's own product uuid goes into the request, and the QR map is handed to the
        // task for use once the gateway is found.
        new CmdExecTask(this, appRand, gateway, parseQrCode(qrCode)).execute(buildBindRequest(gateway.getProduct_uuid(), appRand));
    }

    /**
     * 组装请求报文
     */
    static String buildBindRequest(String productUuid, String appRand) {
        JSONObject idt = new JSONObject();
        try {
            idt.put("app_rand", appRand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same shape as GatewayScanner.buildStatusRequest with status fixed at 1: cmd 2, status 1,
        // productuuid, and idt holding app_rand. Key order in the output follows the HashMap and
        // is not fixed.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", 2);
        map.put("status", 1);
        map.put("productuuid", productUuid);
        map.put("idt", idt);
        return new JSONObject(map).toString();
    }

    /**
     * 解析二维码，返回productuuid deviceid mac
     *
     * @param qrcode 二维码内容
     */
    static Map<String, String> parseQrCode(String qrcode) {
        Map<String, String> result = new HashMap<>();
        // Null or empty input returns an empty map.
        if (TextUtils.isEmpty(qrcode)) {
            return result;
        }
        try {
            // Layout one is b=token--feed, e.g. b=abc--42 gives token abc and feed_id 42. Pieces
            // after the second are ignored, and with no -- separator nothing is put and the map
            // comes back empty.
            if (qrcode.startsWith("b=")) {
                qrcode = qrcode.substring("b=".length());
                String[] split = qrcode.split("--");
                if (split.length >= 2) {
                    result.put("token", split[0]);
                    result.put("feed_id", split[1]);
                    return result;
                }
            } else if (qrcode.contains("app.vendor.example/download?")) {
                // Layout two is a download link whose query, the text after the first ?, starts
                // with a letter and =; that letter picks how the decoded payload is sliced.
                String[] split = qrcode.split("[?]");
                if (split.length >= 2) {
                    if (split[1] == null) {
                        return result;
                    }
                    if (split[1].startsWith("a=")) {
                        String substring = split[1].substring("a=".length());
                        // Each query branch URL-decodes the value, decodes it with ByteCipher,
                        // builds a string in the platform default charset and reads product_uuid
                        // from its first 6 characters, the length of the literal used.
                        substring = URLDecoder.decode(substring, "UTF-8");
                        byte[] result1 = ByteCipher.decode(substring);
                        substring = new String(result1);
                        String character = substring;
                        result.put("product_uuid", character.substring(0, "abc123".length()));
                        // For a and c, the text after the first 6 characters is device_type; b and
                        // d keep only product_uuid, and e puts nothing.
                        result.put("device_type", character.substring("abc123".length()));
                    } else if (split[1].startsWith("b=")) {
                        String substring = split[1].substring("b=".length());
                        substring = URLDecoder.decode(substring, "UTF-8");
                        byte[] result1 = ByteCipher.decode(substring);
                        substring = new String(result1);
                        String character = substring;
                        result.put("product_uuid", character.substring(0, "abc123".length()));
                    } else if (split[1].startsWith("c=")) {
                        String substring = split[1].substring("c=".length());
                        substring = URLDecoder.decode(substring, "UTF-8");
                        byte[] result1 = ByteCipher.decode(substring);
                        substring = new String(result1);
                        String character = substring;
                        result.put("product_uuid", character.substring(0, "abc123".length()));
                        result.put("device_type", character.substring("abc123".length()));
                    } else if (split[1].startsWith("d=")) {
                        String substring = split[1].substring("d=".length());
                        substring = URLDecoder.decode(substring, "UTF-8");
                        byte[] result1 = ByteCipher.decode(substring);
                        substring = new String(result1);
                        String character = substring;
                        result.put("product_uuid", character.substring(0, "abc123".length()));
                    } else if (split[1].startsWith("e=")) {
                    } else if (split[1].startsWith("f=")) {
                        String substring = split[1].substring("f=".length());
                        substring = URLDecoder.decode(substring, "UTF-8");
                        byte[] result1 = ByteCipher.decode(substring);
                        substring = new String(result1);
                        String character = substring;
                        // Everything from the first $$$ on is dropped before slicing.
                        if (character.contains("$$$")) {
                            String[] strings = character.split("\\$\\$\\$");
                            character = strings[0];
                        }
                        result.put("product_uuid", character.substring(0, "abc123".length()));
                        // The token is the 32 characters after the product uuid and device_id is
                        // the rest, so a 40-character payload gives product_uuid at 0-5, token at
                        // 6-37 and device_id at 38-39.
                        result.put("token", character.substring("abc123".length(), "abc123".length() + "12345678901234567890123456789012".length()));
                        result.put("device_id", character.substring("abc123".length() + "12345678901234567890123456789012".length()));
                    } else if (split[1].startsWith("g=")) {
                        String substring = split[1].substring("g=".length());
                        substring = URLDecoder.decode(substring, "UTF-8");
                        byte[] result1 = ByteCipher.decode(substring);
                        substring = new String(result1);
                        String character = substring;
                        result.put("product_uuid", character.substring(0, "abc123".length()));
                        // The g form is the only one that yields device_mac, which CmdExecTask
                        // writes onto the scan device.
                        result.put("device_mac", character.substring("abc123".length()));
                    } else if (split[1].startsWith("y=")) {
                        String substring = split[1].substring("y=".length());
                        substring = URLDecoder.decode(substring, "UTF-8");
                        byte[] result1 = ByteCipher.decode(substring);
                        substring = new String(result1);
                        String character = substring;
                        result.put("product_uuid", character.substring(0, "abc123".length()));
                        // The y form gives device_id as the rest after the product uuid.
                        result.put("device_id", character.substring("abc123".length()));
                    }
                }
            }
        } catch (Exception e) {
            // A failure here, such as a payload shorter than the slice offsets, returns an empty
            // map rather than the keys already put.
            e.printStackTrace();
            result.clear();
        }
        // An unrecognised layout also returns the empty map.
        return result;
    }


    /**
     * 静态内部类单例实现
     */
    static final class InstanceHolder {
        static final GatewayBinder INSTANCE = new GatewayBinder();
    }

}
