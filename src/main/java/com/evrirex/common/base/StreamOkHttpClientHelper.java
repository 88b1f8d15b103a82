/*
 * Holds one shared OkHttpClient, built when the class loads, with its own dispatcher, AlHttpDns
 * lookup, HTTP/1.1 and HTTP/2, a 10 s connect timeout and a 30 s read timeout.
 */
package com.evrirex.common.base;

import com.evrirex.common.http.AlHttpDns;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class StreamOkHttpClientHelper {

    /**
     * Declared before okHttpClient, so its null initializer runs first. Building the client then
     * calls getDefaultDispatcher, which stores that dispatcher's executor here; each later call
     * replaces it.
     */
    private static ExecutorService executorService = null;

    private final static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .dispatcher(getDefaultDispatcher())
            .dns(AlHttpDns.getInstance())
            .protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2)))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    synchronized
    public static Dispatcher getDefaultDispatcher() {
        Dispatcher dispatcher = new Dispatcher();
        executorService = dispatcher.executorService();
        return dispatcher;
    }

}
