/*
 * Configures a device through the device's own access point. start registers a receiver and,
 * unless the home SSID is itself a product AP, requests WiFi scans for an AP whose SSID encodes
 * the configured product UUID. When one is found, the receiver replaces any saved profile for it,
 * adds an open profile and switches the phone to it. The AP's connectivity broadcast starts the
 * UDP key receive. onKeyReceived then sends the home SSID and password over TCP to the gateway
 * address, and onExchangeResult re-enables the home network. Back on the home network, the base
 * scan looks for the device; the cancelled flag, set by stop, makes the callbacks and receiver
 * return early.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.util.List;

/**
 * Connects to the device's access point and hands the home WiFi credentials to the device
 */
public final class WifiConnectTask extends WiFiConfigTask implements WiFiKeyExchange.KeyExchangeCallback {

    /**
     * Null when the SDK has no context; onKeyReceived, onExchangeResult and retryScan then skip
     * their work.
     */
    private final WifiManager wifiManager;
    private Context context;
    /**
     * True once a product AP has been chosen. It gates the receiver's connectivity branch and is
     * cleared when the phone is back on the home network.
     */
    private boolean targetFound = false;
    /**
     * True while start's AP search is running; scan results are examined only then.
     */
    private boolean searchingTarget = false;
    /**
     * SSID of the chosen AP as the scan reports it, without quotes. This class never clears it, so
     * once it is set the scan branch stays idle.
     */
    private String targetSsid;
    private JDSmartConfig config;
    /**
     * Stops a second start without a stop in between from registering the receiver again.
     */
    private boolean registered = false;
    private boolean cancelled = false;
    private boolean apLinked = false;
    private int scanAttempts = 0;
    private WifiStateReceiver receiver;

    public WifiConnectTask() {
        context = JDSmartSDK.getInstance().getContext();
        wifiManager = getWifiManager(context);
        config = JDSmartConfig.getInstance();
    }

    /**
     * Finds the saved network configuration for a wifi
     *
     * @param context Context
     * @param ssid    wifi
     * @return WifiConfiguration
     */
    private static WifiConfiguration findConfiguredNetwork(Context context, String ssid) {
        // Saved profiles store the SSID in double quotes, so the bare name is quoted before
        // comparing. Returns null when the list is unavailable or no profile matches.
        List<WifiConfiguration> configuredNetworks = getWifiManager(context).getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration wifiConfiguration : configuredNetworks) {
            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
                return wifiConfiguration;
            }
        }

        return null;
    }

    private static WifiManager getWifiManager(Context context) {
        return context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected final void start() {
        super.start();

        cancelled = false;

        if (registered) {
            return;
        }
        registered = true;

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.conn.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.WIFI_STATE_CHANGED");
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (null == receiver) {
            receiver = new WifiStateReceiver();
        }
        if (null != context) {
            context.registerReceiver(receiver, intentFilter);
        }

        // The first scan is requested here, and its results arrive in the receiver.
        if (!matchesProduct(configParam.getWifiSSID())) {
            searchingTarget = true;
            retryScan();
        }
    }

    @Override
    public final void onExchangeResult(boolean result) {
        if (cancelled) {
            return;
        }

        // The phone is moved back to the saved home network regardless of result.
        WifiConfiguration config = findConfiguredNetwork(context, configParam.getWifiSSID());
        if (config != null && wifiManager != null) {
            wifiManager.enableNetwork(config.networkId, true);
        }

    }

    @Override
    public final void onKeyReceived(byte[] key) {
        if (cancelled) {
            return;
        }
        if (wifiManager == null) {
            return;
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        long gateway = dhcpInfo.gateway;

        // The gateway value holds the address low byte first, so 0x0101A8C0 becomes 192.168.1.1.
        // The masks keep each octet between 0 and 255 even though the int is sign-extended into a
        // long.
        String ip = (gateway & 0xFF) + "." + ((gateway >> 8) & 0xFF) + "." + ((gateway >> 16) & 0xFF) + "." + (gateway >> 24 & 0xFF);

        // Sends the home SSID and password to the AP's gateway address, with this task as the
        // KeyExchangeCallback.
        WiFiKeyExchange.sendConfigOverTcp(this, key, ip, new String[]{configParam.getWifiSSID(), configParam.getWifiPwd()}, config);
    }

    /**
     * Checks whether an SSID belongs to a device access point of the configured product
     */
    final boolean matchesProduct(String ssid) {
        // After the JYAP prefix, the next eight bytes are skipped and the six after them are
        // compared with the product UUID; JYAP + 12345678 + ABC123 matches product ABC123. An SSID
        // too short for these bytes makes arraycopy throw, which is caught and yields false. Any
        // characters after those six are ignored.
        if ((ssid != null) && ssid.startsWith("JYAP")) {
            try {

                byte[] ssidBytes = ssid.substring(4, ssid.length()).getBytes();

                byte[] modelUUIDBytes = new byte[8];
                System.arraycopy(ssidBytes, 0, modelUUIDBytes, 0, 8);
                byte[] productUUIDBytes = new byte[6];
                System.arraycopy(ssidBytes, 8, productUUIDBytes, 0, 6);

                String productUuid = new String(productUUIDBytes, "UTF-8");
                return productUuid.equals(configParam.getProductUUID());
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    @Override
    protected final void stop() {
        super.stop();

        // Set first so that callbacks arriving during teardown return early. registered is cleared
        // so the next start registers the receiver again.
        cancelled = true;
        registered = false;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        WiFiScanManager.getInstance().stopScan();
    }

    final void retryScan() {
        apLinked = false;
        scanAttempts++;
        // scanAttempts is incremented before the test, so calls 1 to 10 request a scan and later
        // calls do nothing until a find resets the count. apLinked is cleared so the next link to
        // the AP starts a new key receive.
        if (scanAttempts < 11 && wifiManager != null) {
            wifiManager.startScan();
        }
    }

    /**
     * Receiving Wifi Status
     */
    private final class WifiStateReceiver extends BroadcastReceiver {
        /**
         * Handles connectivity changes and wifi scan results
         *
         * @param context Context
         * @param intent  Intent
         */
        @Override
        public final void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Ignored until a product AP has been chosen, and ignored after stop.
                if (networkInfo == null || !targetFound || cancelled) {
                    return;
                }

                if (("\"" + targetSsid + "\"").equals(networkInfo.getExtraInfo())) {
                    // Connectivity broadcasts can repeat, so apLinked limits the key receive to
                    // one start per link.
                    if (!apLinked) {
                        WiFiKeyExchange.receiveKeyFromUdp(WifiConnectTask.this, config);
                        apLinked = true;
                    }
                } else if (("\"" + configParam.getWifiSSID() + "\"").equals(networkInfo.getExtraInfo())) {
                    targetFound = false;
                    scanForDevices();
                }


            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Acts only while searching and before a target is chosen. Other registered
                // actions reach neither branch.
                if (TextUtils.isEmpty(targetSsid) && searchingTarget) {
                    if (cancelled) {
                        return;
                    }

                    boolean found = false;
                    for (ScanResult scanResult : wifiManager.getScanResults()) {
                        if (matchesProduct(scanResult.SSID)) {
                            targetSsid = scanResult.SSID;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        scanAttempts = 0;
                        targetFound = true;
                        searchingTarget = false;
                        WifiManager wifiManager = getWifiManager(WifiConnectTask.this.context);

                        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();

                        if (wifiConfigurations != null) {
                            for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                                // Uses contains rather than equals because saved SSIDs are quoted.
                                // Only the first matching profile is removed before the change is
                                // persisted.
                                if (wifiConfiguration != null && wifiConfiguration.SSID != null && wifiConfiguration.SSID.contains(targetSsid)) {
                                    wifiManager.removeNetwork(wifiConfiguration.networkId);
                                    break;
                                }
                            }
                            wifiManager.saveConfiguration();
                        }


                        // The AP is added as an open network, with no key management.
                        WifiConfiguration conf = new WifiConfiguration();
                        conf.SSID = "\"" + targetSsid + "\"";
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

                        WifiManager wifiManager1 = getWifiManager(WifiConnectTask.this.context);
                        wifiManager1.addNetwork(conf);
                        List<WifiConfiguration> list = wifiManager1.getConfiguredNetworks();
                        if (list == null) {
                            return;
                        }
                        for (WifiConfiguration i : list) {
                            if (i.SSID != null && i.SSID.equals("\"" + targetSsid + "\"")) {
                                // Disconnect, then enable with disableOthers set to true, then
                                // reconnect, so that the phone moves onto the AP. The AP's
                                // connectivity broadcast then starts the key receive.
                                wifiManager1.disconnect();
                                boolean res = wifiManager1.enableNetwork(i.networkId, true);
                                wifiManager1.reconnect();
                                break;
                            }
                        }

                    } else {
                        // No product AP appeared in this batch, so another scan is requested, up
                        // to the retry limit.
                        retryScan();
                    }

                }
            }
        }
    }
}
