/*
 * Routes crash reports, debug and error log lines and error hooks to the one CatchedException
 * given to setFrameCrashReport. Each static method passes its arguments on unchanged and is a
 * silent no-op while no handler is set. A later call replaces the earlier handler, and passing
 * null turns forwarding off again.
 */
package com.evrirex.lib.framework.utils;

/**
 * 错误捕获上报相关
 */
public class FrameCrashReport {
    private static CatchedException catchedException;

    /**
     * 设置上报信息类
     */
    public static void setFrameCrashReport(CatchedException exception) {
        catchedException = exception;
    }

    public interface CatchedException {
        public void postCatchedException(Throwable throwable);

        public void d(String tag, String message);

        public void e(String tag, String message);

        public void addError(ErrorRun run);
    }

    public static void postCatchedException(Throwable throwable) {
        if (catchedException != null) {
            catchedException.postCatchedException(throwable);
        }
    }

    public static void d(String tag, String message) {
        if (catchedException != null) {
            catchedException.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (catchedException != null) {
            catchedException.e(tag, message);
        }
    }

    public static void addError(ErrorRun run) {
        if (catchedException != null) {
            catchedException.addError(run);
        }
    }
}
