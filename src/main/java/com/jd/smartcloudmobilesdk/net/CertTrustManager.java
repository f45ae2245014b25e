/*
 * An X509TrustManager for TLS connections. It first runs the platform's default trust manager,
 * then requires a non-empty chain whose leaf has a subject. Finally it passes the chain to
 * CertificateManager.checkCertificates, which compares subject and public key with the stored
 * values. Construction picks the first X509TrustManager from the default factory.
 */
package com.jd.smartcloudmobilesdk.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 先用系统默认的信任管理器校验服务器证书，再对照保存的证书主题和公钥进行校验
 */
final class CertTrustManager implements X509TrustManager {

    private X509TrustManager delegate;

    CertTrustManager() {
        try {
            TrustManagerFactory instance =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA set.
            instance.init((KeyStore) null);
            for (TrustManager manager : instance.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    delegate = (X509TrustManager) manager;
                    break;
                }
            }
            // If no delegate is found, the constructor throws. So every constructed instance has a
            // delegate, and the null checks below never skip the system check.
            if (delegate == null) {
                throw new IllegalStateException("Couldn't find X509TrustManager");
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (delegate != null) {
            delegate.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // The empty chain is rejected before the delegate runs, so chain[0] below is always in
        // range.
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("checkServerTrusted X509Certificate is null or empty");
        }

        if (delegate != null) {
            // The delegate throws CertificateException for a chain the system does not trust. The
            // pin check below therefore only sees chains the platform has already accepted.
            delegate.checkServerTrusted(chain, authType);
        }

        X509Certificate certificate = chain[0];
        if (certificate == null) {
            throw new IllegalArgumentException("checkServerTrusted certificates is null");
        }

        if (certificate.getSubjectX500Principal() == null) {
            throw new IllegalArgumentException("checkServerTrusted X500Principal is null");
        }

        // This last step may throw CertificateException. When it does, it has also cleared the
        // stored pins and started a new certificate fetch.
        CertificateManager.CertificateManagerHolder.getInstance().checkCertificates(chain);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
