/*
 * Sends asynchronous HTTP GET requests through one shared OkHttp client, adding a map of query
 * parameters to the given URL.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TalJsBridgeNetUtil {

    static OkHttpClient okHttpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting times out after 30 seconds, and each read or write times out after 60
        // seconds.
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS);
        okHttpClient = builder.build();
    }

    /**
     * 执行get 请求
     *
     * @param requestUrl 请求的url/
     * @param params     请求的参数/
     */
    public static void sendGet(String requestUrl, Map<String, String> params, Callback callback) {
        final Request.Builder builder = new Request.Builder().url(requestUrl);
        final Request build = builder.build();
        HttpUrl.Builder httpbuilder = build.url().newBuilder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpbuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        builder.url(httpbuilder.build());
        // Returns at once, and the callback runs later on an OkHttp thread.
        okHttpClient.newCall(builder.build()).enqueue(callback);
    }
}
