/*
 * Provides a process-wide singleton that runs submitted Runnables one at a time, in submission
 * order, on a single background thread.
 */
package com.evrirex.lib.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StrictModeHandler {
    private ExecutorService singlePool;

    public static StrictModeHandler getInstance() {
        return StrictModeHandler.InstanceHolder.INSTANCE;
    }


    private StrictModeHandler() {
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
    }

    public void execute(Runnable runnable) {
        if (singlePool != null) {
            singlePool.execute(runnable);
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * ensures only one instance is built even when several threads call at once.
     */
    private static final class InstanceHolder {
        private static final StrictModeHandler INSTANCE = new StrictModeHandler();

        private InstanceHolder() {
        }
    }
}
