/*
 * Stand-in for the jdlink native library's BLE helpers (not the vendor's code): the phone's P-256 key
 * pair, the ECDH secret agreed with a device's key, and packets of type 1 (the packet's third byte) coded
 * after their 4-byte header with that secret (AES counter mode, through JDLinkSoftAp) once there is one;
 * other packets pass as they are. The app authentication always refuses.
 */
package com.jd.smart.jdlink;

import android.content.Context;

import com.jd.smart.jdlink.model.EccKeyInfo;

import java.math.BigInteger;
import java.util.Arrays;

public class JDLinkBle {
    private static final JDLinkBle INSTANCE = new JDLinkBle();
    private EccKeyInfo keys;
    private byte[] secret;
    private String localKey;

    public static JDLinkBle getInstance() {
        return INSTANCE;
    }

    public boolean authenticate(Context context) {
        return false;
    }

    public synchronized byte[] encode(byte[] data) {
        return secret == null || data.length < 4 || data[2] != 1 ? data
                : JDLinkSoftAp.concat(Arrays.copyOf(data, 4), JDLinkSoftAp.getInstance().aesEncode(Arrays.copyOfRange(data, 4, data.length), secret));
    }

    public synchronized byte[] decode(byte[] data) {
        return secret == null || data.length < 4 || data[2] != 1 ? data
                : JDLinkSoftAp.concat(Arrays.copyOf(data, 4), JDLinkSoftAp.getInstance().aesDecode(Arrays.copyOfRange(data, 4, data.length), secret));
    }

    public synchronized byte[] getPublicKey() {
        if (keys == null) {
            keys = JDLinkSoftAp.getInstance().uEccMakeKey(new EccKeyInfo());
            secret = null;
        }
        return keys.getPubkey();
    }

    /** Keys as hex text: the public key 64 bytes x||y, the private key 32 bytes. */
    public synchronized void initKey(String publicKey, String privateKey) {
        keys = new EccKeyInfo();
        keys.setPubkey(hex(publicKey, 64));
        keys.setPrikey(hex(privateKey, 32));
        secret = null;
    }

    public synchronized void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    /** Agrees the secret with a device's public key: 0 on success, -1 without a key pair or on a bad key. */
    public synchronized int sharedSecret(byte[] devicePK) {
        try {
            secret = JDLinkSoftAp.getInstance().secretKey(devicePK, keys.getPrikey());
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public synchronized byte[] testGetSecret() {
        return secret;
    }

    private static byte[] hex(String text, int length) {
        byte[] bytes = new BigInteger(text, 16).toByteArray();
        byte[] out = new byte[length];
        int n = Math.min(length, bytes.length);
        System.arraycopy(bytes, bytes.length - n, out, length - n, n);
        return out;
    }
}
