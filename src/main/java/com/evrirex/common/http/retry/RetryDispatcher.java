/*
 * Lazily creates one shared main-thread Handler and chooses which Looper delayed retries are
 * posted to.
 */
package com.evrirex.common.http.retry;

import android.os.Handler;
import android.os.Looper;

/**
 *
 * 重试事件分发器
 *
 */
public class RetryDispatcher {

    private final Handler mainHandler;

    public static RetryDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RetryDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    private static final class InstanceHolder {

        private static final RetryDispatcher INSTANCE = new RetryDispatcher();
    }

    public Handler getDefaultHandler() {
        return mainHandler;
    }

    public Handler getOrCreateDispatchHandler() {
        // A thread without a Looper cannot host a Handler, so it falls back to the main thread;
        // otherwise a new Handler is made on each call.
        if(Looper.myLooper() == null) {
            return mainHandler;
        }

        return new Handler(Looper.myLooper());
    }
}
