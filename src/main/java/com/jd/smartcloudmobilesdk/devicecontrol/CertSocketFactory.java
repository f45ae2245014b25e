/*
 * Builds an Apache HTTP client SSL socket factory whose TLS context trusts only the single X.509
 * certificate bundled as the "server.cer" asset. createSocketFactory reads the asset and
 * loadCertificate wraps the certificate in a fresh in-memory key store. The private constructor
 * turns that store into trust managers for sslContext, and createSocket() then hands out
 * unconnected sockets from that context.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class CertSocketFactory extends SSLSocketFactory
{
    /**
     * Created as the instance is built, before the constructor body runs; the constructor
     * initializes it with the trust managers and passes no key managers.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    private CertSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
    {
        super(truststore);

        // 只信任证书库中的证书
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);

        sslContext.init(null, tmf.getTrustManagers(), null);
    }


    private static KeyStore loadCertificate(InputStream ins)
    {
        CertificateFactory cerFactory = null;
        InputStream cafis = null;
        Certificate ca = null;
        try {
            cerFactory = CertificateFactory.getInstance("X.509");
            cafis = new BufferedInputStream(ins);

            ca = cerFactory.generateCertificate(cafis);
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally
        {
            if(cafis!=null)
            {
                try {
                    cafis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        KeyStore ks = null;

        try {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store, which must happen before any entry is set;
            // the certificate goes under the alias "ca".
            ks.load(null, null);
            ks.setCertificateEntry("ca", ca);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ks;
    }
    public static SSLSocketFactory createSocketFactory(Context context)
    {
        SSLSocketFactory factory = null;

        try {
            KeyStore trustStore = CertSocketFactory.loadCertificate(context.getAssets().open("server.cer"));
            CertSocketFactory certFactory = new CertSocketFactory(trustStore);
            return certFactory;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure, such as a missing asset, leaves factory null, so callers must handle a null
        // result.
        return factory;
    }


    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
