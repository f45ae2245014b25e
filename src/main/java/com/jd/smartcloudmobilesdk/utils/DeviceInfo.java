/*
 * Reads identifiers of the host app and device through the SDK's context and caches each in a
 * static field, so a lookup that fails is tried again on the next call. Package name, version,
 * signing-certificate SHA-1 and APK MD5 come from the package manager and the installed APK file.
 * The device UUID joins the IMEI and the Wi-Fi MAC address with a dash. It is stored through
 * PreferenceUtils and read back from there on later runs. Reading the MAC can block the calling
 * thread while a background thread polls Wi-Fi for it.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public final class DeviceInfo {
    /**
     * -1 marks a version code not yet read; the string caches use null or empty for the same
     * purpose.
     */
    private static int cachedVersionCode = -1;
    private static String cachedVersionName = null;
    private static String cachedPackageName = null;
    private static String cachedSignatureHash = null;
    private static String cachedDeviceUuid = null;
    private static String cachedApkMd5 = null;
    /**
     * Both fields are set by macCallback under its own monitor, the same monitor buildDeviceUuid
     * waits on.
     */
    private static boolean macCallbackDone = false;
    private static String macAddress = null;
    private static final MacAddressCallback macCallback = new MacAddressCallback() {

        @Override
        public void onMacAddress(String mac) {
            // Here this is macCallback itself, so notifyAll wakes the waiter in buildDeviceUuid.
            // Setting the done flag lets a caller that reaches the monitor after the callback skip
            // waiting.
            synchronized (this) {
                macCallbackDone = true;
                macAddress = mac;
                this.notifyAll();
            }
        }
    };

    /**
     * Returns null when there is no context or the lookup throws, so callers leave their cache
     * unset.
     */
    private static PackageInfo getPackageInfo2(int flag) {
        try {
            Context context = JDSmartSDK.getInstance().getContext();
            if (context != null) {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPackageName() {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        Context context = JDSmartSDK.getInstance().getContext();
        if (context != null) {
            cachedPackageName = context.getPackageName();
        }
        // A null context leaves the cache null; the caller gets an empty string and the next call
        // tries again.
        return cachedPackageName == null ? "" : cachedPackageName;
    }

    public static int getVersionCode() {
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }
        PackageInfo info = getPackageInfo2(PackageManager.GET_CONFIGURATIONS);
        if (info != null) {
            cachedVersionCode = info.versionCode;
        }
        // Stays -1 if package info could not be read.
        return cachedVersionCode;
    }

    public static String getVersionName() {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        PackageInfo info = getPackageInfo2(PackageManager.GET_CONFIGURATIONS);
        if (info != null) {
            cachedVersionName = info.versionName;
        }
        return cachedVersionName == null ? "" : cachedVersionName;
    }

    public static String getSignatureSha1() {
        if (!TextUtils.isEmpty(cachedSignatureHash)) {
            return cachedSignatureHash;
        }
        try {
            PackageInfo info = getPackageInfo2(PackageManager.GET_SIGNATURES);
            if (info != null) {
                // Only the first signature is used. Its certificate's encoded bytes are hashed
                // with SHA-1 and turned into 40 uppercase hex characters.
                byte[] cert = info.signatures[0].toByteArray();
                ByteArrayInputStream input = new ByteArrayInputStream(cert);
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                X509Certificate c = (X509Certificate) cf.generateCertificate(input);
                cachedSignatureHash = bytesToHex(MessageDigest.getInstance("SHA1").digest(c.getEncoded()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedSignatureHash == null ? "" : cachedSignatureHash;
    }

    public static String getDeviceUuid() {
        if (!TextUtils.isEmpty(cachedDeviceUuid)) {
            return cachedDeviceUuid;
        }
        // buildDeviceUuid returns an empty string when neither IMEI nor MAC is found. That value
        // is cached but fails the isEmpty check above, so the next call builds again.
        cachedDeviceUuid = buildDeviceUuid();
        return cachedDeviceUuid == null ? "862258032599061-020000000000" : cachedDeviceUuid;
    }

    public static String getApkMd5() {
        if (!TextUtils.isEmpty(cachedApkMd5)) {
            return cachedApkMd5;
        }
        Context context = JDSmartSDK.getInstance().getContext();
        if (context != null) {
            // getPackageResourcePath gives the installed APK's path, and the whole file is hashed.
            String apkPath = context.getPackageResourcePath();
            File apk = new File(apkPath);
            cachedApkMd5 = fileMd5(apk);
        }
        return cachedApkMd5 == null ? "" : cachedApkMd5;
    }

    private static String fileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 1024-byte chunks, so the APK is never held in memory at once.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        // Signum 1 reads the digest as a non-negative number, and toString(16) writes it without
        // leading zeros.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16).toUpperCase();
    }

    /**
     * Valid only with text after the first dash, so both parts must be present. "3551-AB" passes,
     * "AB" fails, and "3551-" fails because split drops the empty trailing part.
     */
    private static boolean isValidUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        String[] s = uuid.split("-");
        return s.length > 1 && !TextUtils.isEmpty(s[1]);
    }

    private static String buildDeviceUuid() {
        if (TextUtils.isEmpty(cachedDeviceUuid)) {
            // Uses the default preferences (pref null) with a null default. A stored value without
            // a part after its dash is ignored and rebuilt.
            String cache = PreferenceUtils.getPreference(JDSmartSDK.getInstance().getContext(), null, "device_uuid", null);
            if (isValidUuid(cache)) {
                cachedDeviceUuid = cache;
            }
        }

        if (!TextUtils.isEmpty(cachedDeviceUuid)) {
            return cachedDeviceUuid;
        }

        TelephonyManager telephonyManager = (TelephonyManager) JDSmartSDK.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Dashes are removed from the device id before it is used.
        String imei = telephonyManager.getDeviceId();
        if (!TextUtils.isEmpty(imei)) {
            imei = imei.trim().replaceAll("-", "");
        }

        String mac = macAddress;
        if (mac == null) {
            // requestMacAddress may call back before returning, when the MAC is readable at once
            // or WifiManager is missing. Otherwise it starts a polling thread. The done flag,
            // checked under the monitor, covers the first case, where notifyAll fired before any
            // wait. The flag is never reset, so later builds do not wait.
            requestMacAddress(macCallback);

            synchronized (macCallback) {
                try {
                    if (!macCallbackDone) {
                        macCallback.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (macAddress == null) {
                mac = "";
            } else {
                mac = macAddress;
            }
        }

        if (!TextUtils.isEmpty(mac)) {
            // Dashes, dots and colons are removed, so AA:BB:CC:11:22:33 becomes AABBCC112233.
            mac = mac.trim().replaceAll("-|\\.|:", "");
        }
        StringBuilder sb = new StringBuilder();
        // IMEI 3551 and MAC AABBCC112233 give 3551-AABBCC112233. With no IMEI the result is just
        // the MAC, which isValidUuid rejects, so it is returned but not stored.
        if (!TextUtils.isEmpty(imei)) {
            sb.append(imei).append("-");
        }
        if (!TextUtils.isEmpty(mac)) {
            sb.append(mac);
        }

        String uuid = sb.toString();
        if (isValidUuid(uuid)) {
            PreferenceUtils.putPreference(JDSmartSDK.getInstance().getContext(), null, "device_uuid", uuid);
        }
        return uuid;
    }

    /**
     * Synchronized on the DeviceInfo class, so concurrent requests run the first lookup one at a
     * time. Each path reports through the callback: null when WifiManager is missing or setup
     * throws, the MAC directly when it is readable, otherwise from the polling thread.
     */
    private synchronized static void requestMacAddress(final MacAddressCallback callback) {
        try {
            final WifiManager wifiManager = (WifiManager) JDSmartSDK.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                if (callback != null) {
                    callback.onMacAddress(null);
                }
                return;
            }

            String mac = wifiManager.getConnectionInfo().getMacAddress();
            if (callback != null && mac != null) {
                callback.onMacAddress(mac);
                return;
            }

            final Object lock = new Object();
            Thread th = new Thread() {

                @Override
                public void run() {
                    String mac = null;
                    try {
                    // Turns Wi-Fi on so the address can be read, and turns it off again after
                    // polling if it was off before.
                    boolean wasEnabled = wifiManager.isWifiEnabled();
                    wifiManager.setWifiEnabled(true);
                    mac = wifiManager.getConnectionInfo().getMacAddress();
                    int tm = 0;
                    // Polls up to 60 times, waiting 500 ms each time on a lock nothing notifies.
                    // It gives up with null after about 30 seconds.
                    while (mac == null && tm++ < 60) {
                        synchronized (lock) {
                            try {
                                lock.wait(500);
                                mac = wifiManager.getConnectionInfo().getMacAddress();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!wasEnabled) {
                        wifiManager.setWifiEnabled(false);
                    }
                    } finally {
                    // The finally block releases the waiter in buildDeviceUuid even when the Wi-Fi
                    // calls throw.
                    if (callback != null) {
                        callback.onMacAddress(mac);
                    }
                    }
                }
            };
            th.start();

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onMacAddress(null);
            }
        }
    }

    private interface MacAddressCallback {
        void onMacAddress(String mac);
    }

    private static String bytesToHex(final byte[] bs) {
        if (bs == null) {
            return "";
        }
        final String hex = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            // Each byte becomes two hex digits, high nibble first, so 0x3F gives 3F. Masking with
            // 0xF0 keeps the index in 0..15 for negative bytes.
            sb.append(hex.charAt((bs[i] & 0xF0) >> 4)).append(hex.charAt(bs[i] & 0x0F));
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }
}
