/*
 * Holds one process-wide map from each OkHttp Call to its monitoring entity, shared by
 * LogMonitorInterceptor and HttpEventListener across threads; an entry stays until remove is
 * called.
 */
package com.evrirex.common.logerhelper.network;

import com.evrirex.lib.monitor.entity.AppMonitorNetworkEntity;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class HttpLogCache {
    private static final HttpLogCache ourInstance = new HttpLogCache();

    private ConcurrentHashMap<Call, AppMonitorNetworkEntity> mCacheMap = new ConcurrentHashMap<>();

    public static HttpLogCache getInstance() {
        return ourInstance;
    }

    private HttpLogCache() {
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null call or entity throws.
     */
    public void put(Call call, AppMonitorNetworkEntity entity) {
        mCacheMap.put(call, entity);


    }

    public AppMonitorNetworkEntity get(Call call) {
        return mCacheMap.get(call);
    }

    public AppMonitorNetworkEntity remove(Call call) {
        return mCacheMap.remove(call);
    }
}
