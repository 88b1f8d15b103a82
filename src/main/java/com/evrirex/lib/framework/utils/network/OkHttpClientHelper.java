/*
 * Holds one OkHttpClient built when the class loads. It speaks HTTP/1.1 and HTTP/2, with a 10 s
 * connect timeout and a 30 s read timeout. Its dispatcher comes from getDefaultDispatcher.
 */
package com.evrirex.lib.framework.utils.network;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class OkHttpClientHelper {

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .dispatcher(getDefaultDispatcher())
            .protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2)))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private static ExecutorService executorService = null;

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Creates a new Dispatcher on every call, so only the one made during class loading belongs to
     * the shared client.
     */
    public static synchronized Dispatcher getDefaultDispatcher() {
        Dispatcher dispatcher = new Dispatcher();
        executorService = dispatcher.executorService();
        return dispatcher;
    }
}
