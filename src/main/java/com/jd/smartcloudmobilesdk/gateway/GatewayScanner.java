/*
 * Polls the local command executor for nearby devices every 3 seconds and delivers each non-empty
 * result to a callback on the main thread. startScan builds one status request and schedules a
 * ScanTimerTask. The task reads stopped, timer, filterEnabled, productUuid and handler from this
 * object, so stopScan takes effect at the task's next check.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.Handler;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.utils.HashUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直连设备扫描类
 * 可以根据产品id来过滤出需要的设备
 */
public final class GatewayScanner {

    private final String tag = "GatewayScanner";

    /**
     * Read by ScanTimerTask after each command returns; true discards that result.
     */
    boolean stopped = false;
    /**
     * 计时器
     */
    Timer timer;
    /**
     * 扫描状态
     */
    int status = 0;
    /**
     * 是否过滤产品id
     */
    boolean filterEnabled = false;
    /**
     * Handler
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 需要扫描的产品id
     */
    String productUuid;

    /**
     * 构造方法
     *
     * @param productUuid 产品id,用来过滤直连设备
     */
    public GatewayScanner(String productUuid) {
        super();
        // Status is 1 from construction and is sent as the request's status field.
        this.status = 1;
        // A null productUuid becomes empty, which ScanTimerTask treats as no filter even when
        // filterEnabled is true.
        this.productUuid = productUuid == null ? "" : productUuid;
    }

    /**
     * 每 3 秒扫描一次，扫到的设备在主线程交给 callback
     */
    public void startScan(GatewayScanCallback callback) {
        // Cancelling the previous timer first keeps a single poller per scanner.
        stopScan();
        stopped = false;
        timer = new Timer();
        String appRand = HashUtils.hash(System.currentTimeMillis() + "" + new Random().nextInt(9999)).substring(0, 32);
        // The request and app_rand are built once, so every poll resends the same text; the first
        // poll runs at once and later ones 3000 ms apart.
        timer.schedule(new ScanTimerTask(this, buildStatusRequest(status, productUuid, appRand), appRand, callback), 0L, 3000L);
    }

    public void stopScan() {
        stopped = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 组装状态设置报文
     */
    static String buildStatusRequest(int status, String productUuid, String appRand) {
        JSONObject idt = new JSONObject();
        try {
            idt.put("app_rand", appRand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", 2);
        map.put("status", status);
        map.put("productuuid", productUuid);
        map.put("idt", idt);
        return new JSONObject(map).toString();
    }
}
