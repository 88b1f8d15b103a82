/*
 * Installs one handler as both the process default and the main thread's handler. On an
 * OutOfMemoryError it asks AppMonitor for a heap dump, then passes every exception on to a handler
 * that was set before.
 */
package com.evrirex.lib.monitor;

import android.os.Looper;

public class OOMExceptionhandler {
    public static void init() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Both earlier handlers are read before the new one is set; read afterwards, they would
        // point back at it.
        final Thread.UncaughtExceptionHandler stadardHander = Looper.getMainLooper().getThread().getUncaughtExceptionHandler();
        final Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (e instanceof OutOfMemoryError) {
                    AppMonitor.getInstance().dumpHprof();
                }
                // A thread without its own handler reports its ThreadGroup, whose
                // uncaughtException forwards to the default handler, now this one, so that case is
                // skipped to avoid a loop.
                if (stadardHander != null && !(stadardHander instanceof ThreadGroup)) {
                    stadardHander.uncaughtException(t, e);
                } else if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(exceptionHandler);
    }
}
