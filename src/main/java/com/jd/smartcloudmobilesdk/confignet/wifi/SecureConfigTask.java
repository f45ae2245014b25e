/*
 * Fetches the product's secret key over HTTP, then drives secure provisioning through the shared
 * config adapter while the base task scans for the device. On a successful reply it stores the key
 * in configParam, creates a handle and starts one background thread that keeps calling
 * loop(handle). It then passes the SSID, password, key and a 32-byte header to startWifiConfig.
 * The session counter lets stop, or a later start, invalidate a reply that is still in flight.
 * lock serialises init, loop and release on the handle.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.AsyncTaskExecutor;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecureConfigTask extends WiFiConfigTask {

    /**
     * Zero means there is no handle. It is set under lock in onSuccess and reset to zero after
     * release in stop.
     */
    long handle = 0;
    /**
     * Keeps the loop thread running; stop clears it, and the thread exits at its next check.
     */
    boolean looping = false;

    final Object lock = new Object();

    /**
     * Incremented by every start and every stop; a reply whose captured session no longer matches
     * is discarded.
     */
    private volatile int session = 0;

    /**
     * Method description: for int type to byte array
     *
     * @param n Integer
     * @return byte Array
     */
    static byte[] toBytes(int n, ByteOrder byteOrder) {
        // Writes the four bytes of n in the given order. For example, 40000 (0x9C40) gives 40 9C
        // 00 00 in little-endian order and 00 00 9C 40 in big-endian order. Any order other than
        // LITTLE_ENDIAN is treated as big-endian.
        byte[] b = new byte[4];
        int i = 0;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            for (i = 0; i < b.length; i++) {
                b[i] = (byte) ((n >> 8 * i) & 0xFF);
            }
        } else // ByteOrder.BIG_ENDIAN
        {
            for (i = 0; i < b.length; i++) {
                b[i] = (byte) ((n >> 8 * (b.length - i - 1)) & 0xFF);
            }
        }
        return b;
    }

    @Override
    protected final void start() {
        super.start();
        // Captures this run's session so that the asynchronous reply can tell whether it is still
        // current.
        final int mySession = ++session;

        HashMap<String, Object> params = new HashMap<>();
        params.put("product_uuid", configParam.getProductUUID());

        NetManager.post("https://api.example/c/service/getProductByProdUuid", params, new ResponseCallback() {
            @Override
            public final void onFailure(String message) {
                reportFailure(message);

            }

            @Override
            public final void onSuccess(String message) {
                if (CommonUtil.isSuccess(message)) {

                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String secretKey = jsonObject.optJSONObject("result").optString("secret_key");
                        if (TextUtils.isEmpty(secretKey)) {
                            // A missing or empty secret_key falls back to a fixed string, so
                            // configuration still goes ahead.
                            secretKey = "YOUR_DEFAULT_SECRET_KEY";
                        }
                        if (null != configParam) {
                            configParam.setSecretKey(secretKey);

                            String wifiSsid = configParam.getWifiSSID();
                            String wifiPwd = configParam.getWifiPwd();

                            synchronized (lock) {
                                // Checked under lock so stop cannot release between this test and
                                // init; a stale reply creates no handle.
                                if (mySession != session) {
                                    return;
                                }
                                handle = JDSmartConfig.getInstance().init(0, 4320);
                            }

                            // Only one loop thread is started; while it runs, later replies leave
                            // it in place and it uses whatever handle is current.
                            if (!looping) {
                                looping = true;
                                AsyncTaskExecutor.execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        while (looping && handle != 0) {

                                            synchronized (lock) {
                                                // Rechecked under lock because stop may have
                                                // released the handle since the outer test.
                                                if (looping && handle != 0) {
                                                    JDSmartConfig.getInstance().loop(handle);
                                                }
                                            }
                                        }
                                    }
                                });
                            }

                            try {
                                // Config header: eight little-endian ints
                                ByteArrayOutputStream headerStream = new ByteArrayOutputStream();

                                // Eight ints of four bytes each, so configHeader is 32 bytes long.
                                byte[] magic = toBytes(0x23, ByteOrder.LITTLE_ENDIAN);
                                headerStream.write(magic);
                                byte[] type = toBytes(0x05, ByteOrder.LITTLE_ENDIAN);
                                headerStream.write(type);
                                byte[] connectTimeout = toBytes(2 * 1000, ByteOrder.LITTLE_ENDIAN);
                                headerStream.write(connectTimeout);
                                byte[] retry = toBytes(10, ByteOrder.LITTLE_ENDIAN);
                                headerStream.write(retry);
                                byte[] release = toBytes(20, ByteOrder.LITTLE_ENDIAN);
                                headerStream.write(release);
                                byte[] connect = toBytes(40000, ByteOrder.LITTLE_ENDIAN);
                                headerStream.write(connect);
                                byte[] requestTimeout = toBytes(1409460416, ByteOrder.LITTLE_ENDIAN);
                                headerStream.write(requestTimeout);

                                byte[] reserved = toBytes(0x0000, ByteOrder.LITTLE_ENDIAN);
                                headerStream.write(reserved);

                                byte[] configHeader = headerStream.toByteArray();

                                headerStream.close();

                                // The lengths passed are the strings' Java char counts.
                                JDSmartConfig.getInstance().startWifiConfig(handle, wifiSsid, wifiSsid.length(), wifiPwd, wifiPwd.length(), secretKey, secretKey.length(), configHeader);

                            } catch (Exception e) {
                                // Errors while building the header or starting the config are
                                // reported with the exception's message; JSON parse errors below
                                // are only printed.
                                String errorMsg = e.getMessage();
                                reportFailure(errorMsg);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    reportFailure(message);
                }
            }
        });

        scanForDevices();
    }

    @Override
    protected final void stop() {
        super.stop();

        // Bumping session first makes any pending reply return before it creates a handle.
        synchronized (lock) {
            session++;
        }
        looping = false;
        // The outer test avoids locking when there is nothing to free. The inner test repeats it
        // under the same lock that init and loop use.
        if (handle != 0) {
            synchronized (lock) {
                looping = false;
                if (handle != 0) {
                    JDSmartConfig.getInstance().release(handle);
                    handle = 0;
                }
            }
        }

        WiFiScanManager.getInstance().stopScan();
    }
}
