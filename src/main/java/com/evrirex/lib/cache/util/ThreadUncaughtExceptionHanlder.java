/*
 * Implements Thread.UncaughtExceptionHandler by building a CRLF-separated text report of a
 * throwable. The report holds its message, the thread name, its stack trace, and its immediate
 * cause with that cause's stack. The overload that takes an Exception sends a caught exception
 * through the same formatting, using the current thread.
 */
package com.evrirex.lib.cache.util;

import android.content.Context;

public class ThreadUncaughtExceptionHanlder implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // collect simple info
        if (ex != null) {
            StringBuilder sb = new StringBuilder();
            String exMsg = ex.getMessage();
            if (exMsg != null) {
                sb.append(exMsg);
            }
            // The thread name follows the message on its own line, so a null message leaves that
            // first line empty.
            sb.append("\r\n").append(thread.getName()).append(" Trace: \r\n");
            StackTraceElement[] trace = ex.getStackTrace();
            if (null != trace) {
                // Each frame ends with CRLF even when its text is null, so line count matches
                // frame count.
                for (StackTraceElement traceElement : trace) {
                    String traceStr = traceElement.toString();
                    if (null != traceStr) {
                        sb.append(traceStr);
                    }
                    sb.append("\r\n");
                }
            }
            sb.append("Cause: ");
            // Only the direct cause is included and deeper links in the chain are not walked; the
            // "Cause: " label is appended even when there is no cause.
            Throwable cuase = ex.getCause();
            if (null != cuase) {
                String cuaseStr = cuase.toString();
                if (null != cuaseStr) {
                    sb.append(cuaseStr);
                }
            }
            sb.append("\r\nCause Stack:\r\n");
            cuase = ex.getCause();
            if (null != cuase) {
                StackTraceElement[] cuaseTrace = cuase.getStackTrace();
                if (null != cuaseTrace) {
                    for (StackTraceElement traceElement : cuaseTrace) {
                        String traceStr = traceElement.toString();
                        if (null != traceStr) {
                            sb.append(traceStr);
                        }
                        sb.append("\r\n");
                    }
                }
            }
        }
    }

    public ThreadUncaughtExceptionHanlder(Context ctx) {

    }

    public ThreadUncaughtExceptionHanlder() {

    }

    /**
     * Names whichever thread calls this as the source of the exception.
     */
    public void uncaughtException(Exception e) {
        uncaughtException(Thread.currentThread(), e);
    }
}
