/*
 * Counts calls to addCount in one-second windows on its own handler thread. A repeating task
 * clears the counter every second, and each addCount posts an increment to the same thread, so
 * resets and increments never run at the same time.
 */
package com.evrirex.lib.analytics.umsagent;

import android.os.Handler;
import android.os.HandlerThread;

public class UmsLogMonitor {
    private HandlerThread handlerThreadLogMonitor;
    private Handler handlerLogMonitor;
    private Runnable runnableLogMonitor;
    private CountRunnable runnableLogCount;
    private int currentCount = 0;
    private final int maxCount = 15;

    public UmsLogMonitor() {
        handlerThreadLogMonitor = new HandlerThread("logMonitor");
        handlerThreadLogMonitor.start();
        handlerLogMonitor = new Handler(handlerThreadLogMonitor.getLooper());
        runnableLogMonitor = new Runnable() {
            @Override
            public void run() {
                // 每秒清零一次计数
                currentCount = 0;
                // Re-posts itself so the counter is cleared again one second later, for as long as
                // the thread runs.
                handlerLogMonitor.postDelayed(runnableLogMonitor, 1000);
            }
        };
        handlerLogMonitor.post(runnableLogMonitor);
        // One runnable is reused for all counts; each post queues another run, and curLog holds
        // only the latest value.
        runnableLogCount = new CountRunnable();
    }

    private class CountRunnable implements Runnable {
        private String curLog;

        public void setCurLog(String curLog) {
            this.curLog = curLog;
        }

        @Override
        public void run() {
            // Runs on the monitor thread, so it is ordered with the one-second reset and needs no
            // lock.
            currentCount++;
        }
    }

    public void addCount(String curLog) {
        if (runnableLogCount != null) {
            runnableLogCount.setCurLog(curLog);
            handlerLogMonitor.post(runnableLogCount);
        }
    }
}
