/*
 * Holds one OkHttpClient shared by the network code; a default client is created on first read if
 * none has been set.
 */
package com.evrirex.lib.network.httpUtil;

import okhttp3.OkHttpClient;

/**
 * 网络库共用的OkHttpClient，未设置时使用默认实例
 */
public class NetworkClientConfig {

    private static OkHttpClient sClient;

    public static synchronized void setHttpClient(OkHttpClient client) {
        sClient = client;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            // The default is created lazily under the class lock and then reused; a later
            // setHttpClient replaces it.
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
