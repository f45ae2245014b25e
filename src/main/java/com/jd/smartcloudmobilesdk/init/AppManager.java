/*
 * A process-wide singleton that holds the app key, access token, channel, user identity fields and
 * an app-validated flag. Getters return an empty string in place of null, except that the channel
 * falls back to a fixed default. Facts about the installed app and device come from DeviceInfo,
 * and the auth strings are hashed from them together with the app key. The validated flag is
 * cached in memory and also stored through PreferenceUtils under keys hashed from the app key.
 * This means setAppKey must run before isValidated or setValidated, and JDSmartSDK must already
 * hold a context.
 */
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

import com.jd.smartcloudmobilesdk.utils.DeviceInfo;
import com.jd.smartcloudmobilesdk.utils.HashUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.PreferenceUtils;

public class AppManager {

    private String accessToken;
    private String appKey;
    /**
     * In-memory cache of the stored flag. Once it is true, isValidated stops reading storage, so
     * only setValidated(false) can turn it off again.
     */
    private boolean validated;
    private String channel;
    private String userName;
    private String userPin;
    private String userTgt;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return SingletonHolder.instance;
    }

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public String getAppKey() {
        return appKey == null ? "" : appKey;
    }

    public String getAppMD5() {
        return DeviceInfo.getApkMd5();
    }

    public String getAppSignature() {
        return DeviceInfo.getSignatureSha1();
    }

    /**
     * The package name and app key are each followed by the salt, then hashed and upper-cased. For
     * example, package "p", salt "s" and key "k" give hash("psks").toUpperCase().
     */
    public String getAuthIdentity(String salt) {
        return HashUtils.hash(getPackageName() + salt + getAppKey() + salt).toUpperCase();
    }

    /**
     * This works the same as getAuthIdentity but uses the app's signing SHA-1 in place of the
     * package name. Both values depend on setAppKey having run first.
     */
    public String getAuthSignature(String salt) {
        return HashUtils.hash(getAppSignature() + salt + getAppKey() + salt).toUpperCase();
    }

    public String getChannel() {
        return channel == null ? "acme" : channel;
    }

    public String getDeviceUUID() {
        return DeviceInfo.getDeviceUuid();
    }

    public String getPackageName() {
        return DeviceInfo.getPackageName();
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getUserPin() {
        return userPin == null ? "" : userPin;
    }

    public String getUserTgt() {
        return userTgt == null ? "" : userTgt;
    }

    public int getVersionCode() {
        return DeviceInfo.getVersionCode();
    }

    public String getVersionName() {
        return DeviceInfo.getVersionName();
    }

    /**
     * Storage is read only while the cached flag is false, so a false answer is checked again on
     * every call. The storage key is hashed from the current app key, which means a different app
     * key reads a different stored flag.
     */
    public boolean isValidated() {
        if (!validated) {
            Context content = JDSmartSDK.getInstance().getContext();
            String key = HashUtils.hash(getAppKey() + "validated");
            String defaultKey = HashUtils.hash("validated");
            Boolean val = PreferenceUtils.getPreference(content, key, defaultKey, false);
            validated = val;
        }
        return validated;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        JLog.output("accessToken set");
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        JLog.output("appKey = " + appKey);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public void setUserTgt(String userTgt) {
        this.userTgt = userTgt;
    }

    /**
     * The in-memory flag and the stored flag are both updated, using the same hashed key pair that
     * isValidated reads. The context comes from JDSmartSDK, so init must have run first.
     */
    public void setValidated(boolean validated) {
        this.validated = validated;

        Context content = JDSmartSDK.getInstance().getContext();
        String key = HashUtils.hash(getAppKey() + "validated");
        String defaultKey = HashUtils.hash("validated");
        PreferenceUtils.putPreference(content, key, defaultKey, validated);
    }

    private static final class SingletonHolder {
        private static final AppManager instance = new AppManager();
    }
}
