/*
 * Process-wide singleton that submits callables to one cached thread pool and files their futures
 * in lists under a string key chosen by the caller, so all futures of one key can be cancelled
 * together. startThread, removeTaskThread and removeAllThreadTask are synchronized on the
 * instance, so a key's list is never changed by two of them at once. Futures that have finished
 * stay in their list until the key is removed.
 */
package com.evrirex.parentsmeeting.taldownload.queue.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs download threads, grouped under a key so a task's threads can be dropped together.
 */
public class ThreadPoolManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ThreadPoolManager INSTANCE;
    /**
     * A cached pool makes new threads as needed with no upper bound, so every submitted callable
     * can start at once.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<String, List<Future<?>>> mThreads = new ConcurrentHashMap<>();

    public static ThreadPoolManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ThreadPoolManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThreadPoolManager();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized boolean startThread(String key, Callable<?> callable) {
        if (key == null || callable == null) {
            return false;
        }
        // The callable is submitted before its future is filed, so it may already be running or
        // finished when it is added to the list.
        Future<?> future = mExecutor.submit(callable);
        List<Future<?>> list = mThreads.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mThreads.put(key, list);
        }
        list.add(future);
        return true;
    }

    /**
     * Forgets the key's threads; ones not yet started never run, running ones end through their
     * own stop or cancel flag.
     */
    public synchronized void removeTaskThread(String key) {
        if (key == null) {
            return;
        }
        List<Future<?>> list = mThreads.remove(key);
        if (list != null) {
            for (Future<?> future : list) {
                // Passing false sends no interrupt, so a running download keeps going until it
                // checks its own flag.
                future.cancel(false);
            }
        }
    }

    public synchronized void removeAllThreadTask() {
        // Iterates over a snapshot of the keys, so each key is removed exactly once while the map
        // shrinks.
        for (String key : new ArrayList<>(mThreads.keySet())) {
            removeTaskThread(key);
        }
    }
}
