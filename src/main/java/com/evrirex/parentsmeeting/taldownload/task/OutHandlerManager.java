/*
 * Owns one shared background Looper thread and a static main-thread Handler. The first getInstance
 * creates the singleton and starts a thread that prepares a Looper, publishes it under the class
 * lock with notifyAll, and then loops. getMyLooper waits on that same lock until the Looper has
 * been published. post and postDelayed run work on the main thread.
 */
package com.evrirex.parentsmeeting.taldownload.task;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.parentsmeeting.taldownload.queue.thread.ThreadPoolManager;

public class OutHandlerManager {

    private static volatile OutHandlerManager INSTANCE;

    /**
     * Bound to the main Looper, so runnables given to post and postDelayed run on the UI thread.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static Looper myLooper;

    public static OutHandlerManager getInstance() {
        if (INSTANCE == null) {
            // The double-checked creation locks on ThreadPoolManager.class, and the volatile field
            // makes the new instance visible to other threads.
            synchronized (ThreadPoolManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OutHandlerManager();
                    // Started only inside the creation branch, so the Looper thread is started
                    // once, together with the singleton.
                    new Thread(new MsgDownloadRunnable()).start();

                }
            }
        }
        return INSTANCE;
    }

    /**
     * Calls made before the background Looper is ready wait until that thread has prepared it.
     */
    public Looper getMyLooper() {
        boolean interrupted = false;
        synchronized (OutHandlerManager.class) {
            while (myLooper == null) {
                try {
                    OutHandlerManager.class.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        }
        // The interrupt status is restored after the loop, so the caller still sees it even though
        // the wait went on until the Looper existed.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return myLooper;
    }

    public static Handler getMainHandler() {
        return mMainHandler;
    }

    public static boolean post(Runnable r) {
        return mMainHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return mMainHandler.postDelayed(r, delayMillis);
    }

    /**
     * 创建一个带消息循环的线程，并记录其 Looper
     */
    private static class MsgDownloadRunnable implements Runnable {
        @Override
        public void run() {
            Looper.prepare();
            synchronized (OutHandlerManager.class) {
                myLooper = Looper.myLooper();
                // Wakes every thread blocked in getMyLooper.
                OutHandlerManager.class.notifyAll();
            }
            // Blocks this thread and processes messages for every Handler built on this Looper.
            Looper.loop();
        }
    }
}
