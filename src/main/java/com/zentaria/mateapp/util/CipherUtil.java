/*
 * Encrypts and decrypts strings with DES and carries the ciphertext as Base64 text. The public
 * String methods turn the text and key into bytes with the platform default charset. They pass
 * those bytes to private byte-array methods, which build a SecretKey from a DESKeySpec through a
 * SecretKeyFactory and run a Cipher in one doFinal call. Decryption undoes encryption only when
 * the same key string and charset are used on both sides.
 */
package com.zentaria.mateapp.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.util.Log;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密和加密
 */

public class CipherUtil {

    private static final String TAG = "CipherUtil";

    /*
     * 加密方式
     */
    private static final String DES = "DES";

    /*
     * Des加密
     *
     * @param text 需要被加密的数据
     * @param key  密钥
     */
    public static String encrypt(String text, String key) throws Exception {
        // key.getBytes() must give at least 8 bytes or DESKeySpec throws, and only the first 8
        // bytes form the key, so longer keys that share a prefix act the same.
        byte[] src_key = encrypt(text.getBytes(), key.getBytes());
        return new BASE64Encoder().encode(src_key);
    }

    /*
     * Des解密
     *
     * @param text 需要被解密的数据
     * @param key  密钥
     */
    public static String decrypt(String text, String key) throws IOException, Exception {
        // A null text returns null instead of throwing, but a null key still throws.
        if (text == null)
            return null;
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] buf = decoder.decodeBuffer(text);
        // A wrong key or damaged Base64 input can make doFinal throw instead of returning bytes.
        byte[] src = decrypt(buf, key.getBytes());
        // The plaintext bytes are read back with the default charset, matching the getBytes() call
        // in encrypt.
        return new String(src);
    }

    /*
     * 加密
     *
     * @param src     数据源
     * @param key     Des密钥
     */
    private static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom random = new SecureRandom();
        // 由密钥创建DESKeySpec
        DESKeySpec keySpec = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
        SecretKey src_key = keyFactory.generateSecret(keySpec);
        // 创建Cipher对象
        Cipher cipher = Cipher.getInstance(DES);

        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, src_key, random);
        // 开始执行加密操作
        return cipher.doFinal(src);
    }

    /*
     * 解密
     *
     * @param src     数据源
     * @param key     Des密钥
     */
    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {

        SecureRandom random = new SecureRandom();

        // 由密钥创建DESKeySpec
        DESKeySpec keySpec = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);

        // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
        SecretKey src_key = keyFactory.generateSecret(keySpec);

        // 创建Cipher对象
        Cipher cipher = Cipher.getInstance(DES);

        // 用密钥初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, src_key, random);

        // Logs the raw ciphertext bytes at debug level before they are decrypted.
        Log.d(TAG, "decrypt: data = " + Arrays.toString(src));
        // 开始执行解密操作
        return cipher.doFinal(src);
    }
}
