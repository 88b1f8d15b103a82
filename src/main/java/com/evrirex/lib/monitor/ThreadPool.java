/*
 * Runs tasks either on a shared pool of four threads or on one single-thread executor that keeps
 * submission order.
 */
package com.evrirex.lib.monitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Lazily created shared executors; the fixed pool's null check is not synchronized, so first calls
 * from two threads can each create that pool.
 */
public class ThreadPool {

    private final static int FIXED_THREAD_COUNT = 4;
    private static ThreadPoolExecutor fixedPool;
    private static ExecutorService singlePool;

    public static void execute(Runnable runnable) {

        if (fixedPool == null) {
            // Four core and four maximum threads with an unbounded queue, so extra tasks wait
            // rather than being rejected; with core timeout allowed, idle threads exit after 30
            // seconds.
            fixedPool = new ThreadPoolExecutor(FIXED_THREAD_COUNT, FIXED_THREAD_COUNT, 30000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            fixedPool.allowCoreThreadTimeOut(true);
        }

        // A null task still creates the pool but submits nothing.
        if (runnable != null) {
            fixedPool.execute(runnable);
        }
    }

    static void execSingle(Runnable runnable) {

        // Creation is locked here, so only one single-thread executor is made, and tasks passed in
        // run one at a time in order.
        synchronized (ThreadPool.class) {
            if (singlePool == null) {
                singlePool = Executors.newSingleThreadExecutor();
            }
        }

        if (runnable != null) {
            singlePool.execute(runnable);
        }
    }

}
