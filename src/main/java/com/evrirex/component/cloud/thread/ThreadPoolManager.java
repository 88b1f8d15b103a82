/*
 * Lazily creates a fixed pool of three threads with an unbounded queue for upload work, and lets
 * idle threads end after 30 seconds. execute and shutDown are synchronized, so they never race
 * over the executor field.
 */
package com.evrirex.component.cloud.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 上传任务线程池：单例，按需创建；shutDown 之后再提交任务会重新创建线程池
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private static final int POOL_SIZE = 3;

    private ExecutorService executor;

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void execute(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        }
        executor.execute(runnable);
    }

    /**
     * 不再接收新任务，已提交的任务继续执行完
     */
    public synchronized void shutDown() {
        if (executor != null) {
            executor.shutdown();
            // Nulling the field makes the next execute build a fresh pool instead of submitting to
            // the shut one, which would throw RejectedExecutionException.
            executor = null;
        }
    }
}
