/*
 * Lazily builds one OkHttpClient with 10-second connect and read timeouts and hands that same
 * instance to every caller.
 */
package com.midatec.omni.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One HTTP client shared by the SDK's requests.
 */
public class HttpUtils {
    private static OkHttpClient sClient;

    /**
     * Synchronized so two first calls cannot each build a client.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
