/*
 * Generates AES keys and encrypts or decrypts with AES in CBC mode with PKCS5 padding. Encrypt and
 * decrypt build the same constant IV, so data round-trips only when both use the same key, such as
 * one from generateKey. Every method reports failure by printing the stack trace and returning
 * null.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密算法.
 */
public final class AesCipher {
	/**
	 * 产生256bit位密钥.
	 */
	public static byte[] generateKey() {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");

			// 使用安全的随机源
			SecureRandom sr = new SecureRandom();
			// A 256-bit key encodes to 32 bytes.
			keyGen.init(256, sr);

			return keyGen.generateKey().getEncoded();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();

			return null;
		}
	}

	/**
	 * 加密数据.
	 */
	public static byte[] encrypt(byte[] key, String clear) {
		try {
			SecretKeySpec raw = new SecretKeySpec(key, "AES");
			IvParameterSpec iv = new IvParameterSpec("b70ec56326b24f39".getBytes());

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, raw, (iv));
			// PKCS5 padding always adds 1 to 16 bytes, so a 5-byte UTF-8 input gives 16 bytes of
			// ciphertext and a 16-byte input gives 32.
			byte[] encrypted = cipher.doFinal(clear.getBytes("UTF-8"));
			return encrypted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密数据.
	 */
	public static byte[] decrypt(byte[] key, byte[] encrypted) {
		try {
			SecretKeySpec raw = new SecretKeySpec(key, "AES");
			IvParameterSpec iv = new IvParameterSpec("b70ec56326b24f39".getBytes());
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, raw, (iv));
			byte[] decrypted = cipher.doFinal(encrypted);
			return decrypted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
