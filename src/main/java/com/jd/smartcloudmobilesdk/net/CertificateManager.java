/*
 * Manages the pinned server certificate in two steps. fetchCertificate sends a request wrapped in
 * RSA and AES, then checks the reply's SHA-256 signature. If the signature matches, it decrypts
 * the server certificate and a check flag and saves the flag, the subject name and the public key
 * hex in the "server_cert" preferences. checkCertificates runs from CertTrustManager during each
 * TLS check and reads those values back, using built-in fallbacks when they are empty. It finds
 * the chain certificate with the expected subject and compares its public key hex. On a mismatch
 * it wipes the stored values, fetches again and fails the handshake.
 */
package com.jd.smartcloudmobilesdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.AesCipher;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.HexUtil;
import com.jd.smartcloudmobilesdk.utils.PreferenceUtils;
import com.jd.smartcloudmobilesdk.utils.Sha256Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * 证书管理
 */
public final class CertificateManager {

    private CertificateManager() {
    }

    /**
     * 从服务器获取证书信息和是否校验标志
     */
    public final void fetchCertificate() {
        // The hex string is parsed as an X.509-encoded RSA public key. The same key wraps the
        // request's AES key here and unwraps the server's secret in the reply.
        String publicKey = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100A583415D2C3E75F81B8A05167BB8A7DD62B3DC4353C2AB92121F1E65E826F71CCCFAB16778D4658603F5DF34CE46DA2D0B54EBAE4BDDD5731B374C9C9414C98BEC4D70C82A2E266846587644FB81E62636608985DADC50199EF6F939BECD85D3E4FAB6DFDF9DF209AA6E88985CE81734EDCB923F8CA176BAB62810E9CD919C200CF1FA825B1101AE48578A797E6BEDC750F00ACFDE6453FEC90440AD4B0AEAB49816FBD27A9486B19656620A60FAEA987ACE44FB457A37A97CE9BD30E6236633AC34880A83E832B52573D009C90E4B29DF2C8C37413A55ACA889FD925A2B1D9D1F96B9EA2B3D1EA49923412D4209D1031BF8E5539E75DD7DA2AFD2EE10D9EA9D0203010001";
        String rsaContent = "example";
        JSONObject json = new JSONObject();
        try {
            byte[] encoded = HexUtil.fromHex(publicKey);
            X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(encoded);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(encodedKeySpec);

            // A new AES key is made on each call. It encrypts the message and is then itself
            // RSA-encrypted into the secret field.
            byte[] aesKey = AesCipher.generateKey();

            String encrypted = HexUtil.toHex(AesCipher.encrypt(aesKey, rsaContent));
            String secret;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            secret = HexUtil.toHex(cipher.doFinal(aesKey));
            // The signature covers the two hex strings joined together. For example, encrypted
            // "AB" and secret "CD" give sha256Hex("ABCD").
            String signature = Sha256Utils.sha256Hex(encrypted + secret);
            String version = "2.0";
            json.put("version", version);
            json.put("message", encrypted);
            json.put("secret", secret);
            json.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("domain", "api.acme.example");
        params.put("json", json.toString());
        String url = "http://api.acme.example/c/service/getLastCertificateByDomainV2";
        RequestDispatcher.postParams(false, url, params, new ResponseCallback() {

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(String body) {
                // A reply that CommonUtil does not judge a success leaves every stored value
                // unchanged.
                if (!CommonUtil.isSuccess(body)) {
                    return;
                }
                try {
                    JSONObject bodyObject = new JSONObject(body);
                    // If the result object is missing, the next call throws. The catch at the end
                    // takes that exception and nothing is stored.
                    JSONObject resultObject = bodyObject.optJSONObject("result");
                    String version = resultObject.optString("version");
                    String secret = resultObject.optString("secret");
                    String signature = resultObject.optString("signature");
                    String certificate = resultObject.optString("certificate");
                    String lower = resultObject.optString("lower");
                    // The reply is accepted only when its signature equals the SHA-256 hex of
                    // secret followed by certificate. For example, secret "AA" and certificate
                    // "BB" must give sha256Hex("AABB"). On a mismatch nothing is stored.
                    if (!signature.equals(Sha256Utils.sha256Hex(secret + certificate))) {
                        return;
                    }
                    String publicKeyHex = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100A583415D2C3E75F81B8A05167BB8A7DD62B3DC4353C2AB92121F1E65E826F71CCCFAB16778D4658603F5DF34CE46DA2D0B54EBAE4BDDD5731B374C9C9414C98BEC4D70C82A2E266846587644FB81E62636608985DADC50199EF6F939BECD85D3E4FAB6DFDF9DF209AA6E88985CE81734EDCB923F8CA176BAB62810E9CD919C200CF1FA825B1101AE48578A797E6BEDC750F00ACFDE6453FEC90440AD4B0AEAB49816FBD27A9486B19656620A60FAEA987ACE44FB457A37A97CE9BD30E6236633AC34880A83E832B52573D009C90E4B29DF2C8C37413A55ACA889FD925A2B1D9D1F96B9EA2B3D1EA49923412D4209D1031BF8E5539E75DD7DA2AFD2EE10D9EA9D0203010001";
                    byte[] encoded = HexUtil.fromHex(publicKeyHex);
                    X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(encoded);
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    PublicKey key = keyFactory.generatePublic(encodedKeySpec);

                    byte[] encSecret = HexUtil.fromHex(secret);
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    // The secret is unwrapped with the public key, so the server must have
                    // encrypted it with the matching private key. The result is the AES key used
                    // for both certificate and lower.
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    byte[] decSecret = cipher.doFinal(encSecret);

                    byte[] decCertificate = AesCipher.decrypt(decSecret, HexUtil.fromHex(certificate));
                    byte[] decLower = AesCipher.decrypt(decSecret, HexUtil.fromHex(lower));
                    // If lower cannot be decrypted, the stored check flag keeps its earlier value.
                    // Only the exact text "1" turns checking on; any other decrypted text stores
                    // false, and checkCertificates then skips pinning.
                    if (decLower != null) {
                        String lowerVal = new String(decLower);
                        boolean checkCert = "1".equals(lowerVal);
                        PreferenceUtils.putPreference(JDSmartSDK.getInstance().getContext(), "server_cert",
                                "need_check_cert", checkCert);
                        new StringBuilder("lower = ").append(lowerVal).append(" isCheck = ").append("1".equals(lowerVal));
                    }
                    InputStream inputStreamCert = new ByteArrayInputStream(decCertificate);
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(inputStreamCert);
                    String certtype = x509Cert.getType();
                    Integer.toString(x509Cert.getVersion());
                    String certDN = x509Cert.getSubjectDN().getName();
                    // The subject is stored in getSubjectDN().getName() form, the same form
                    // checkCertificates compares against. Both sides must keep using that method
                    // for the strings to match.
                    PreferenceUtils.putPreference(JDSmartSDK.getInstance().getContext(), "server_cert", "cert_subject_name", certDN);
                    String notBefore = x509Cert.getNotBefore().toString();
                    String notAfter = x509Cert.getNotAfter().toString();
                    new StringBuilder("截止日期:").append(x509Cert.getNotAfter().getTime());
                    String certSerialNumber = x509Cert.getSerialNumber().toString(16);
                    String certIssuerDN = x509Cert.getIssuerDN().getName();
                    String sigAlgName = x509Cert.getSigAlgName();
                    byte[] sig = x509Cert.getSignature();
                    String signStr = HexUtil.toHex(sig);
                    String algorithm = x509Cert.getPublicKey().getAlgorithm();
                    String publicKey = HexUtil.toHex(x509Cert.getPublicKey().getEncoded());
                    // The public key is stored as the hex of its encoded form, which is exactly
                    // how checkCertificates builds keyHex from the chain.
                    PreferenceUtils.putPreference(JDSmartSDK.getInstance().getContext(), "server_cert", "cert_public_key", publicKey);

                    inputStreamCert.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * SSL证书校验
     *
     * @param validates
     * @throws CertificateException
     */
    final void checkCertificates(X509Certificate[] validates) throws CertificateException {
        // The flag defaults to true, so pinning is active until a successful fetch stores false.
        Boolean isCheck = PreferenceUtils.getPreference(JDSmartSDK.getInstance().getContext(),
                "server_cert", "need_check_cert", true);

        if (!isCheck) {
            return;
        }
        String name = null;
        String keyHex = null;
        // The chain is searched in order and the search stops at the first subject match. If no
        // certificate matches, keyHex stays null, can never equal defKeyHex, and validation fails.
        for (X509Certificate cert : validates) {
            name = cert.getSubjectDN().getName();
            String defName = PreferenceUtils.getPreference(JDSmartSDK.getInstance().getContext(),
                    "server_cert", "cert_subject_name", "");
            // With no stored subject, a built-in subject name is expected instead.
            if (TextUtils.isEmpty(defName)) {
                defName = "CN=*.acme.example,O=Acme Inc.,L=Example City,ST=Example State,C=CN";
            }
            if (defName.equals(name)) {
                PublicKey key = cert.getPublicKey();
                keyHex = HexUtil.toHex(key.getEncoded());
                break;
            }
        }
        String defKeyHex = PreferenceUtils.getPreference(JDSmartSDK.getInstance().getContext(),
                "server_cert", "cert_public_key", "");
        // With no stored key, the built-in key hex is used instead. The subject and key fall back
        // separately, so one can be stored while the other uses its default.
        if (TextUtils.isEmpty(defKeyHex)) {
            defKeyHex = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100D09D0F2744D0478159DC771A3BCAC2F9F45069D4862DC3AB5A8D5922D56E2482DE7515B2C6DE081F79C7D3A5791F4D1E0EA76E9A817D6DD3748C166E0A5B00587EDEA35784043F99D9F19C8BA7C2D0A9C3137D85CE515297773AF0BD3C3FF836C51280420B426DA992AB8C81E2F6102990AA36F76F6969F99290FD4DD627B9583405844FE9E4967114629CBB3D411F659FC62AE5DE2980D2E4C4867895F21EB295815D519252F5BC2C7CD160BEA0CE1B496D90FAD09C2930E0ED2C6BE346A6003128F543D47C54DE1BFDB890F797BE32862F9C32E51A88DB5751E20D55537A87A7243ABEAF5D360C96FA63691B3E61FEFAB7CA22E66A8F273229E4DFF14AEEAD0203010001";
        }
        // Newlines are removed only from the expected hex. keyHex is compared exactly as
        // HexUtil.toHex produced it.
        defKeyHex = defKeyHex.replaceAll("\n", "");
        // A mismatch wipes the whole "server_cert" file, including the check flag, so the next
        // check defaults to pinning with the fallbacks. The new fetch then runs before the
        // exception fails the handshake.
        if (!defKeyHex.equals(keyHex)) {
            Context context = JDSmartSDK.getInstance().getContext();
            if (context != null) {
                SharedPreferences preference = context.getSharedPreferences("server_cert", 0);
                if (preference != null) {
                    preference.edit().clear().commit();
                }
            }
            // The fetch URL is plain http, so that request does not pass through the TLS check
            // that called this method.
            fetchCertificate();
            throw new CertificateException("Certificate validation failed");
        }
    }

    public static final class CertificateManagerHolder {
        /**
         * The instance is created when the holder class is first used, and it is shared by
         * fetchCertificate callers and CertTrustManager.
         */
        private static final CertificateManager instance = new CertificateManager();

        public static CertificateManager getInstance() {
            return instance;
        }
    }
}
