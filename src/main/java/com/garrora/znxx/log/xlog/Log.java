/*
 * Offers a static logging front whose calls forward to one LogImp installed with setLogImp. Each
 * forwarding method does nothing while none is installed, so lines logged before then are lost.
 * The appender calls open, flush and close the output the implementation writes to.
 */
package com.garrora.znxx.log.xlog;

/**
 * Front of the file logger: forwards to the installed LogImp (see Xlog); calls made before
 * setLogImp are dropped.
 */
public class Log {

    /**
     * Levels run from 0 for verbose to 5 for fatal, and are passed to LogImp.log as plain ints.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    /**
     * The contract an implementation must meet: write one line, open, flush and close the
     * appender, switch console output, and cap the file size.
     */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays);

        void appenderClose();

        void appenderFlush();

        void setConsoleLogOpen(boolean open);

        void setMaxFileSize(long size);
    }

    /**
     * Declared volatile so an implementation installed on one thread is seen by calls on others.
     * Setting it to null turns forwarding off again.
     */
    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    /**
     * The arguments pass through unchanged, so their meaning and valid ranges are up to the
     * installed implementation.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        if (logImp != null) {
            logImp.appenderOpen(level, mode, cacheDir, logDir, namePrefix, cacheDays);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    public static void appenderFlush() {
        if (logImp != null) {
            logImp.appenderFlush();
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        if (logImp != null) {
            logImp.setConsoleLogOpen(open);
        }
    }

    public static void setMaxFileSize(long size) {
        if (logImp != null) {
            logImp.setMaxFileSize(size);
        }
    }

    /**
     * Every level helper below funnels through here, so this one null check covers them all.
     */
    private static void log(int level, String tag, String msg) {
        if (logImp != null) {
            logImp.log(level, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    public static void f(String tag, String msg) {
        log(LEVEL_FATAL, tag, msg);
    }
}
