/*
 * Gives shared access to the main thread: it posts runnables through one static main-looper
 * Handler, creates new main-looper handlers on request, and fans main-looper message logging out
 * to a list of Printers. Registering a printer installs a dispatcher as the looper's logger, which
 * forwards each line to every registered printer in the order they were added.
 */
package com.evrirex.lib.frameutils.thread;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;

public class XesMainHandlerUtils {
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    static ArrayList<Printer> printers = new ArrayList<>();

    static Printer mainPrinter = new Printer() {
        @Override
        public void println(String x) {
            for (int i = 0; i < printers.size(); i++) {
                printers.get(i).println(x);
            }
        }
    };

    /**
     * 建议使用 {@link #createMainHandler()}
     */
    @Deprecated
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * 使用此方法创建主线程 handler
     */
    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public static void addMessageLogging(Printer printer) {
        // Installs the same dispatcher again on every call. Removing the last printer leaves the
        // dispatcher in place with nothing to forward to.
        Looper.getMainLooper().setMessageLogging(mainPrinter);
        printers.add(printer);
    }

    public static void removeMessageLogging(Printer printer) {
        printers.remove(printer);
    }
}
