/*
 * Runs player tasks on one lazily created background thread, in the order they are submitted. The
 * first execute call builds the executor under a class lock, and later calls reuse it. The
 * executor has one core thread, an unbounded queue and core time-out enabled, so the thread exits
 * after 30 idle seconds and a new one is created for the next task.
 */
package com.evrirex.parentsmeeting.module.play.util;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayerThread {
    private static Logger logger = LoggerFactory.getLogger("PlayerThread");
    /**
     * Volatile so that the double-checked null test never sees a half-built executor.
     */
    private static volatile ThreadPoolExecutor poolExecutor;

    public static void execute(Runnable r) {
        if (poolExecutor == null) {
            synchronized (PlayerThread.class) {
                if (poolExecutor == null) {
                    poolExecutor = new ThreadPoolExecutor(1, 1,
                            30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),new ThreadFactory() {
                        @Override
                        public Thread newThread(final Runnable r) {
                            Thread thread = new Thread(r, "player-Pool-" + r) {
                                @Override
                                public synchronized void start() {
                                    logger.d("newThread:start:id=" + getId());
                                    super.start();
                                }
                            };
                            logger.d("newThread:r=" + r);
                            return thread;
                        }
                    }, new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            // Only logs, so a rejected task is dropped without running.
                            logger.d("rejectedExecution:r=" + r);
                        }
                    });
                    // Without this, the single core thread would stay alive for good once it has
                    // started.
                    poolExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        poolExecutor.execute(r);
    }
}
