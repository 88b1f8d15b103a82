/*
 * Runs tasks on two lazily created executors: a ten-thread pool for independent work and a single
 * thread that runs tasks one at a time in submission order.
 */
package com.synevex.bury;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

    /**
     * The fixed pool is created lazily without locking, so two first calls racing from different
     * threads may each create one.
     */
    private static final int FIXED_THREAD_COUNT = 10;//固定线程数
    private static ExecutorService fixedPool;
    private static ExecutorService singlePool;

    /**
     * A null task is ignored, though the pool is still created.
     */
    public static void execute(Runnable task) {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(FIXED_THREAD_COUNT);
        }
        if (task != null) {
            fixedPool.execute(task);
        }
    }

    public static void execSingle(Runnable task) {
        ExecutorService pool = getSinglePool();

        if (task != null) {
            pool.execute(task);
        }
    }

    /**
     * Returns a Future so callers can wait on the result of a single-thread task.
     */
    public static <V> Future<V> singleSubmit(Callable<V> task) {
        return getSinglePool().submit(task);
    }

    private static synchronized ExecutorService getSinglePool() {
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
        return singlePool;
    }


    /**
     * Only the fixed pool stops; queued tasks still finish, and a later execute builds a new pool,
     * while the single pool stays alive.
     */
    public static void shutdown(){
        if(fixedPool != null){
            fixedPool.shutdown();
            fixedPool = null;
        }
    }
}
