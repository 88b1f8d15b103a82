/*
 * Runs Runnables on the main thread through one shared Handler that is created on first use;
 * createMainHandler instead gives a caller its own Handler, so that caller can remove its own
 * messages without touching the shared one.
 */
package com.evrirex.lib.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class AppMainHandler {

    private static Handler sMainHandler;

    /**
     * It is synchronized so that two threads racing on first use still end up with one shared
     * instance.
     */
    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * 新建一个主线程Handler，便于调用方单独移除自己的消息
     */
    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean post(Runnable runnable) {
        return getMainHandler().post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static boolean postDelayed(Runnable runnable, int delayMillis) {
        return postDelayed(runnable, (long) delayMillis);
    }

    public static void remove(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }
}
