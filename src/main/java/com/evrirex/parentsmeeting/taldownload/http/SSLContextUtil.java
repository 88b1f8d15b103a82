/*
 * Gives TLS clients the platform's default trust: an X509 trust manager from the system trust
 * store, built once when the class loads, and a socket factory made from it. The host name check
 * is the one HttpsURLConnection uses by default. If no X509 trust manager can be found, loading
 * the class fails.
 */
package com.evrirex.parentsmeeting.taldownload.http;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The system's TLS setup: default trust store and default host name check.
 */
public class SSLContextUtil {
    /**
     * Built during class initialisation, so an IllegalStateException from systemTrustManager
     * surfaces as an ExceptionInInitializerError on first use of the class.
     */
    public static final X509TrustManager trustManagers = systemTrustManager();
    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("no system trust manager", e);
        }
        // Reached when the factory returned managers but none of X509 type.
        throw new IllegalStateException("no system trust manager");
    }

    /**
     * Builds a new SSLContext on every call: no key managers (null), so no client certificate is
     * sent, and a null SecureRandom, so the default source is used.
     */
    public static SSLSocketFactory getDefaultSLLFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManagers}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("TLS not available", e);
        }
    }
}
