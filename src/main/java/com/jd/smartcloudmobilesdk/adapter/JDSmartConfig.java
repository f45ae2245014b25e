/*
 * A process-wide facade that adds no state of its own and forwards each call unchanged to one of
 * four link singletons. JDLink takes raw commands, the log switch, one-step config and its
 * version. JDConfig runs a handle-based Wi-Fi config session, and JDLinkBle holds the key setup,
 * the shared secret and encode/decode. JDLinkSoftAp covers AES, CRC packing, ECC key making,
 * secret and session keys, and random bytes. The only call order shown is for JDConfig: init
 * returns a long handle that startWifiConfig, loop and release then take.
 */
package com.jd.smartcloudmobilesdk.adapter;

import android.content.Context;

import com.jd.smart.jdlink.JDConfig;
import com.jd.smart.jdlink.JDLink;
import com.jd.smart.jdlink.JDLinkBle;
import com.jd.smart.jdlink.JDLinkSoftAp;
import com.jd.smart.jdlink.model.EccKeyInfo;

public class JDSmartConfig {
    private JDSmartConfig() {
    }

    /**
     * Returns the one instance held by SingletonHolder, so every caller shares the same facade.
     */
    public static JDSmartConfig getInstance() {
        return JDSmartConfig.SingletonHolder.INSTANCE;
    }

    /**
     * Passes the command string through and returns the link layer's string reply unchanged.
     */
    public String CmdExec(String cmd) {
        return JDLink.getInstance().joylink2_cmd_exec(cmd);
    }

    public void LogSwitch(int flag) {
        JDLink.getInstance().joylink2_log_switch(flag);
    }

    /**
     * The length argument is passed through as given alongside the byte array; it is not checked
     * against the array here.
     */
    public int OneStepConfig(byte[] ssidPwd, int length) {
        return JDLink.getInstance().joylink2_onestep_config(ssidPwd, length);
    }

    public String Version() {
        return JDLink.getInstance().joylink2_get_version();
    }

    public byte[] aesDecode(byte[] data, byte[] key) {
        return JDLinkSoftAp.getInstance().aesDecode(data, key);
    }

    public byte[] aesEncode(byte[] data, byte[] key) {
        return JDLinkSoftAp.getInstance().aesEncode(data, key);
    }

    public boolean authenticate(Context context) {
        return JDLinkBle.getInstance().authenticate(context);
    }

    public byte[] decode(byte[] data) {
        return JDLinkBle.getInstance().decode(data);
    }

    public byte[] encode(byte[] data) {
        return JDLinkBle.getInstance().encode(data);
    }

    public byte[] getPublicKey() {
        return JDLinkBle.getInstance().getPublicKey();
    }

    public String getVersion() {
        return JDConfig.getInstance().getVersion();
    }

    /**
     * Returns a handle built from the two lengths; keep it and pass the same value to
     * startWifiConfig, loop and release.
     */
    public long init(int ssidLength, int pwdLength) {
        return JDConfig.getInstance().init(ssidLength, pwdLength);
    }

    public void initKey(String publicKey, String privateKey) {
        JDLinkBle.getInstance().initKey(publicKey, privateKey);
    }

    public void loop(long handle) {
        JDConfig.getInstance().loop(handle);
    }

    public short packCRC(byte[] buf, int length) {
        return JDLinkSoftAp.getInstance().packCRC(buf, length);
    }

    public byte[] packCRCZoomIN(byte[] data) {
        return JDLinkSoftAp.getInstance().packCRCZoomIN(data);
    }

    public byte[] packCRCZoomOUT(byte[] data) {
        return JDLinkSoftAp.getInstance().packCRCZoomOUT(data);
    }

    public byte[] random32() {
        return JDLinkSoftAp.getInstance().random32();
    }

    /**
     * Ends the session for a handle obtained from init.
     */
    public void release(long handle) {
        JDConfig.getInstance().release(handle);
    }

    public byte[] secretKey(byte[] devicePK, byte[] ecdhKey) {
        return JDLinkSoftAp.getInstance().secretKey(devicePK, ecdhKey);
    }

    public byte[] sessionKey(byte[] random, byte[] secretKey) {
        return JDLinkSoftAp.getInstance().sessionKey(random, secretKey);
    }

    public void setLocalKey(String localKey) {
        JDLinkBle.getInstance().setLocalKey(localKey);
    }

    public int sharedSecret(byte[] devicePK) {
        return JDLinkBle.getInstance().sharedSecret(devicePK);
    }

    /**
     * The string and length pairs are forwarded separately, so each length must match its string
     * as the link layer expects.
     */
    public void startWifiConfig(long handle, String ssid, int ssidLength, String pwd, int pwdLength, String secretKey, int secretKeyLength, byte[] buf) {
        JDConfig.getInstance().startWifiConfig(handle, ssid, ssidLength, pwd, pwdLength, secretKey, secretKeyLength, buf);
    }

    public byte[] testGetSecret() {
        return JDLinkBle.getInstance().testGetSecret();
    }

    public EccKeyInfo uEccMakeKey(EccKeyInfo secret) {
        return JDLinkSoftAp.getInstance().uEccMakeKey(secret);
    }

    /**
     * The JVM builds INSTANCE once, when getInstance first loads this holder class.
     */
    private static final class SingletonHolder {
        private static final JDSmartConfig INSTANCE = new JDSmartConfig();
    }
}
