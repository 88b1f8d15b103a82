/*
 * Abstract base that holds a tag and forwards each level to XesLog's tagged method, so output
 * appears under "nextapplog_" plus the tag. Overloads that take a Throwable fold its printed stack
 * trace into the message first. XesLog then receives a single body object.
 */
package com.evrirex.lib.log.logger;

import com.evrirex.lib.log.XesLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应该使用此类，该类可以集成多种个性化定制需求左右。
 *
 */
public abstract class Logger {

    public final static String ANR_LOGGER_NAME = "anrlog";

    public final static String CRASH_LOGGER_NAME = "crashlog";

    protected String mTag;

    public Logger(String tag) {
        mTag = tag;
    }

    /**
     * msg is sent as one object and rendered via toString or the configured JSON parser.
     */
    public void i(Object msg) {
        XesLog.it(mTag, msg);
    }

    public void i(Object msg, Throwable tr) {
        XesLog.it(mTag, withTrace(msg, tr));
    }

    public void d(Object msg) {
        XesLog.dt(mTag, msg);
    }

    public void d(Object msg, Throwable tr) {
        XesLog.dt(mTag, withTrace(msg, tr));
    }

    public void w(Object msg) {
        XesLog.wt(mTag, msg);
    }

    public void w(Object msg, Throwable tr) {
        XesLog.wt(mTag, withTrace(msg, tr));
    }

    public void e(Object msg) {
        XesLog.et(mTag, msg);
    }

    public void e(Object msg, Throwable tr) {
        XesLog.et(mTag, withTrace(msg, tr));
    }

    public void v(Object msg) {
        XesLog.vt(mTag, msg);
    }

    public void v(Object msg, Throwable tr) {
        XesLog.vt(mTag, withTrace(msg, tr));
    }

    /**
     * Appends the throwable's stack trace to msg; with no throwable msg is logged as is.
     */
    private static Object withTrace(Object msg, Throwable tr) {
        if (tr == null) {
            return msg;
        }
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        // For msg "load failed" and an IOException, the result is "load failed", a newline, then
        // the full printed trace. A null msg becomes the text "null".
        return msg + "\n" + sw;
    }

    private boolean logMethod = true;

    public void setLogMethod(boolean is) {
        this.logMethod = is;
    }

}
