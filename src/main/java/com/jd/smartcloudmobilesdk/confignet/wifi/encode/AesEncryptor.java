/*
 * Encrypts text with AES in CBC mode with PKCS5 padding. The 16-byte key comes from the password's
 * default-charset bytes, and the IV is a fixed string.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    public static byte[] encryptAes(String password, String text) throws Exception {
        byte[] passBytes = password.getBytes();
        byte[] keyBytes = new byte[16];
        // At most 16 password bytes are copied into the key. A shorter password leaves the
        // remaining key bytes at 0, and a longer one is cut off.
        for (int i = 0; i < passBytes.length && i < keyBytes.length; i++) {
            keyBytes[i] = passBytes[i];
        }
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec("b70ec56326b24f39".getBytes()));
        return cipher.doFinal(text.getBytes());
    }
}
