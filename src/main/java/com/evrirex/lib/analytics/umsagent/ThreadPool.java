/*
 * Keeps two static executors that are built on first use: a fixed pool of 10 threads for
 * independent tasks, and a single-thread executor shared by execSingle and singleSubmit. Creation
 * is synchronized, so each executor is built only once. Only the fixed pool is ever shut down.
 */
package com.evrirex.lib.analytics.umsagent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Lazily created shared executors with synchronized creation. singlePool runs its tasks one at a
 * time in submission order.
 */
public class ThreadPool {
    private static ExecutorService fixedPool;
    private static ExecutorService singlePool;
    private static final int FIXED_THREAD_COUNT = 10;

    public static synchronized void execute(Runnable runnable) {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(FIXED_THREAD_COUNT);
        }
        // A null runnable is ignored, while singleSubmit passes its callable straight to submit.
        if (runnable != null) {
            fixedPool.execute(runnable);
        }
    }

    public static synchronized void execSingle(Runnable runnable) {
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
        if (runnable != null) {
            singlePool.execute(runnable);
        }
    }

    public static synchronized <V> Future<V> singleSubmit(Callable<V> callable) {
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
        return singlePool.submit(callable);
    }

    public static void shutdown() {
        if (fixedPool != null) {
            // Already queued tasks still run; clearing the field makes the next execute build a
            // fresh pool.
            fixedPool.shutdown();
            fixedPool = null;
        }
    }
}
