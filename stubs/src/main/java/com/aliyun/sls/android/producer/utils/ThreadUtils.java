package com.aliyun.sls.android.producer.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Aliyun SLS Android producer SDK (not served by any registry): runs work on a
 * background thread.
 */
public final class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sls-worker");
        t.setDaemon(true);
        return t;
    });

    private ThreadUtils() {
    }

    public static void exec(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
