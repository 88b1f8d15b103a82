/*
 * Builds TLS pieces for HTTP clients. Socket factories are backed by the platform's default X509
 * trust manager. A hostname verifier, in publish builds, also requires the host to contain one of
 * the WHITE_HOST suffixes. verifyLocal logs the peer certificates, writes the first one's encoding
 * to a file on external storage and returns true. getSSLSocketFactory wraps any setup failure in a
 * RuntimeException, while initSSLFactory passes its checked exceptions to the caller.
 */
package com.evrirex.common.http;

import android.os.Environment;
import android.util.Log;

import com.evrirex.common.config.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketClient {
    private static final String TAG = SSLSocketClient.class.getSimpleName();

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            //创建加密套接字
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; trust comes from the
            // default manager below.
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] getTrustManager() {
        return new TrustManager[]{defaultTrustManager()};
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            // Initialising with a null KeyStore loads the platform's default set of trusted CAs.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Returns the first X509 manager the factory offers; later ones are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when the factory yields no X509TrustManager at all.
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * 直接属于白名单
     */
    public static String[] WHITE_HOST = {".edu-one.example", ".img-one.example", ".group-one.example",
        ".tutor-one.example", ".group-one.example", ".tutor-two.example"};

    /**
     * Each call builds a new verifier; the publish flag is read at verification time, not when the
     * verifier is built.
     */
    public static   HostnameVerifier getHostnameVerifier() {
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            /**
             * 域名中包含白名单中的任一后缀即属于白名单
             *
             * @param host 域名
             */
            public boolean isInWhiteList(String host) {
                for (int i = 0; i < WHITE_HOST.length; i++) {
                    // Uses contains, not endsWith, so a host such as "a.edu-one.example.net" also
                    // matches.
                    if (host.contains(WHITE_HOST[i])) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean verify(String s, SSLSession sslSession) {
                HostnameVerifier xes = HttpsURLConnection.getDefaultHostnameVerifier();
                // Outside publish builds only the platform's default hostname check applies.
                if (!AppConfig.isPulish) {  //不校验白名单
                    return xes.verify(s, sslSession);
                } else {
                    // The list check runs first, so hosts without a listed suffix are rejected
                    // before the default verifier is consulted.
                    return isInWhiteList(s) && xes.verify(s, sslSession);
                }
            }
        };
        return hostnameVerifier;
    }

    public static boolean verifyLocal(String s, SSLSession sslSession) {
        // Starts as an empty array, so the loop and length check below still work when
        // getPeerCertificates throws.
        Certificate[] peerCertificates = new Certificate[0];
        try {
            peerCertificates = sslSession.getPeerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
        }

        for (Certificate certificate : peerCertificates) {
            Log.d(TAG, "verify: " + certificate.toString());
        }

        try {
            // With no peer certificates the array is empty and nothing is written.
            if (peerCertificates.length > 0) {
                createFileWithByte(peerCertificates[0].getEncoded());
            }
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        // The result is true whatever the certificates or the file write produced.
        return true;
    }

    private static void createFileWithByte(byte[] bytes) {
        // Uses the fixed name ca.cer in the external storage root; deleting any existing file
        // first means each call replaces the previous certificate.
        File file = new File(Environment.getExternalStorageDirectory(), "ca.cer");
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (file.exists()) { //如果文件存在，则删除
                file.delete();
            }
            file.createNewFile(); //创建文件
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The earlier flush has already emptied the buffer, so closing the file stream before
            // the buffered one loses no bytes.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用指定的信任管理器创建SSLSocketFactory
     *
     * @param trustManager 信任管理器
     * @return SSLSocketFactory
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    public static SSLSocketFactory initSSLFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException,
            KeyManagementException {
        // Requests "TLS" where getSSLSocketFactory requests "SSL", but trust comes from the
        // manager the caller passes in.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    /**
     * Repeats the factory lookup on each call, returning the first default X509 manager.
     */
    public static X509TrustManager initX509TrustManager() {
        return defaultTrustManager();
    }
}
