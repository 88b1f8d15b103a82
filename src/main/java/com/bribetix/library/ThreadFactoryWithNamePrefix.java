/*
 * Creates threads named from a fixed prefix and a counter that starts at 1 and rises by one with
 * each thread.
 */
package com.bribetix.library;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads prefix-1, prefix-2, ...
 */
public class ThreadFactoryWithNamePrefix implements ThreadFactory {
    /**
     * Atomic, so threads created at the same time never get the same number.
     */
    private final AtomicInteger mCount = new AtomicInteger();
    private final String mPrefix;

    public ThreadFactoryWithNamePrefix(String prefix) {
        mPrefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, mPrefix + "-" + mCount.incrementAndGet());
    }
}
