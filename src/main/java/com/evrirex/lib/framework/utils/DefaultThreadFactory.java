/*
 * Makes named threads for an executor. Each factory takes the next pool number from a counter
 * shared by all factories, and each thread it makes takes the next number from that factory's own
 * counter.
 */
package com.evrirex.lib.framework.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程名为"前缀-pool-序号-thread-序号"的非守护线程
 */
public class DefaultThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public DefaultThreadFactory() {
        this("xes");
    }

    public DefaultThreadFactory(String name) {
        // If this is the first factory created, the name "io" gives threads "io-pool-1-thread-1",
        // then "io-pool-1-thread-2".
        namePrefix = name + "-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        // A new Thread inherits the daemon flag and priority of the thread that creates it, so
        // both are reset here.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
