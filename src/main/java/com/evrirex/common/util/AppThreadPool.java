/*
 * Singleton that hands each runnable to the shared executor from ExecutorUtil. The holder class
 * builds the single instance the first time getInstance runs.
 */
package com.evrirex.common.util;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * @see ExecutorUtil
 */
@Deprecated
public class AppThreadPool {

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private AppThreadPool() {
    }

    public static AppThreadPool getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void execute(Runnable runnable) {
        ExecutorUtil.getThreadPoolExecutor().execute(runnable);
    }

    /**
     * The JVM initializes this class only once, on first access, so the instance is created lazily
     * without explicit locking.
     */
    private static final class InstanceHolder {
        private static final AppThreadPool INSTANCE = new AppThreadPool();
    }
}
