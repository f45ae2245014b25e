/*
 * Stand-in for the jdlink native library's SoftAP helpers (not the vendor's code): P-256 keys as 64-byte
 * x||y (33 bytes compressed by packCRCZoomIN, expanded by packCRCZoomOUT), ECDH, AES in counter mode,
 * CRC-16/MODBUS and SHA-256 session keys, all on the JDK's crypto.
 */
package com.jd.smart.jdlink;

import com.jd.smart.jdlink.model.EccKeyInfo;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JDLinkSoftAp {
    private static final JDLinkSoftAp INSTANCE = new JDLinkSoftAp();
    private final SecureRandom random = new SecureRandom();

    public static JDLinkSoftAp getInstance() {
        return INSTANCE;
    }

    public byte[] aesEncode(byte[] data, byte[] key) {
        return ctr(data, key);
    }

    public byte[] aesDecode(byte[] data, byte[] key) {
        return ctr(data, key);
    }

    public short packCRC(byte[] buf, int length) {
        int crc = 0xffff;
        for (int i = 0; i < length; i++) {
            crc ^= buf[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xa001 : crc >>> 1;
            }
        }
        return (short) crc;
    }

    public byte[] packCRCZoomIN(byte[] publicKey) {
        byte[] packed = new byte[33];
        packed[0] = (byte) ((publicKey[63] & 1) == 0 ? 2 : 3);
        System.arraycopy(publicKey, 0, packed, 1, 32);
        return packed;
    }

    public byte[] packCRCZoomOUT(byte[] packed) {
        ECParameterSpec curve = curve();
        BigInteger p = ((ECFieldFp) curve.getCurve().getField()).getP();
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(packed, 1, 33));
        BigInteger rhs = x.pow(3).add(curve.getCurve().getA().multiply(x)).add(curve.getCurve().getB()).mod(p);
        BigInteger y = rhs.modPow(p.add(BigInteger.ONE).shiftRight(2), p);
        if (y.testBit(0) != (packed[0] == 3)) {
            y = p.subtract(y);
        }
        return concat(unsigned(x), unsigned(y));
    }

    public byte[] random32() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return bytes;
    }

    public byte[] secretKey(byte[] devicePK, byte[] privateKey) {
        try {
            ECParameterSpec curve = curve();
            KeyFactory factory = KeyFactory.getInstance("EC");
            ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(devicePK, 0, 32)),
                    new BigInteger(1, Arrays.copyOfRange(devicePK, 32, 64)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(factory.generatePrivate(new ECPrivateKeySpec(new BigInteger(1, privateKey), curve)));
            agreement.doPhase(factory.generatePublic(new ECPublicKeySpec(point, curve)), true);
            return agreement.generateSecret();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad key", e);
        }
    }

    public byte[] sessionKey(byte[] random, byte[] secret) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(concat(random, secret));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public EccKeyInfo uEccMakeKey(EccKeyInfo info) {
        KeyPair pair = generate();
        ECPublicKey pub = (ECPublicKey) pair.getPublic();
        info.setPrikey(unsigned(((ECPrivateKey) pair.getPrivate()).getS()));
        info.setPubkey(concat(unsigned(pub.getW().getAffineX()), unsigned(pub.getW().getAffineY())));
        return info;
    }

    private static KeyPair generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ECParameterSpec curve() {
        return ((ECPublicKey) generate().getPublic()).getParams();
    }

    private static byte[] ctr(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            int length = key.length >= 32 ? 32 : key.length >= 24 ? 24 : 16;
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, length), "AES"),
                    new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The 32 low bytes of a non-negative number. */
    private static byte[] unsigned(BigInteger n) {
        byte[] bytes = n.toByteArray();
        byte[] out = new byte[32];
        int length = Math.min(32, bytes.length);
        System.arraycopy(bytes, bytes.length - length, out, 32 - length, length);
        return out;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
