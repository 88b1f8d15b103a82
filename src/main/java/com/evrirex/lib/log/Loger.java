/*
 * Static facade that forwards every call to XesLog at the matching level. No call here writes
 * anything itself. Context and boolean arguments are accepted but never read, so those overloads
 * behave like their plain tag/message counterparts. Throwables and maps travel to XesLog as extra
 * body objects rather than as stack traces. XesLog then renders them through toString or the
 * configured JSON parser.
 */
package com.evrirex.lib.log;

import android.content.Context;

import java.util.Map;

public final class Loger {

    /**
     * Tag used by v(msg), v(msg, tr) and d(msg, tr). XesLog prefixes every tag, so these calls
     * print under "nextapplog_xes".
     */
    private static String sTag = "xes";

    /**
     * Reads no state and returns true on every call.
     */
    public static boolean isDebug() {
        return true;
    }

    public static void setDebug(boolean isDebug) {
    }

    public static void v(String msg) {
        XesLog.vt(sTag, msg);
    }

    public static void v(String tag, String msg) {
        XesLog.vt(tag, msg);
    }

    /**
     * Behaves like v(tag, msg): context and debug are ignored.
     */
    public static void v(Context context, String tag, String msg, boolean debug) {
        XesLog.vt(tag, msg);
    }

    /**
     * The map is sent as one body object, so it appears via its toString unless a JSON parser is
     * configured.
     */
    public static void v(Context context, String tag, Map<String, String> msg, boolean debug) {
        XesLog.vt(tag, msg);
    }

    /**
     * The throwable becomes a second body object. Without a JSON parser the body reads "msg;" plus
     * tr.toString(), with no stack frames.
     */
    public static void v(String msg, Throwable tr) {
        XesLog.vt(sTag, msg, tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        XesLog.vt(tag, msg, tr);
    }

    /**
     * Untagged XesLog calls use the config's global tag, not sTag.
     */
    public static void d(String msg) {
        XesLog.d(msg);
    }

    public static void d(String format, Object... args) {
        XesLog.d(format, args);
    }

    public static void d(String tag, String msg) {
        XesLog.dt(tag, msg);
    }

    public static void d(Context context, String tag, String msg, boolean debug) {
        XesLog.dt(tag, msg);
    }

    public static void d(Context context, String tag, Map<String, String> msg, boolean debug) {
        XesLog.dt(tag, msg);
    }

    public static void d(String msg, Throwable tr) {
        XesLog.dt(sTag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        XesLog.dt(tag, msg, tr);
    }

    public static void i(String msg) {
        XesLog.i(msg);
    }

    public static void i(String tag, String msg) {
        XesLog.it(tag, msg);
    }

    public static void i(Context context, String tag, String msg, boolean istag) {
        XesLog.it(tag, msg);
    }

    public static void i(Context context, String tag, Map<String, String> msg, boolean istag) {
        XesLog.it(tag, msg);
    }

    /**
     * Unlike v and d with a throwable, this goes to the untagged XesLog.i, so the global tag is
     * used instead of sTag.
     */
    public static void i(String msg, Throwable tr) {
        XesLog.i(msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        XesLog.it(tag, msg, tr);
    }

    public static void w(String msg) {
        XesLog.w(msg);
    }

    public static void w(String tag, String msg) {
        XesLog.wt(tag, msg);
    }

    public static void w(Context context, String tag, String msg, boolean istag) {
        XesLog.wt(tag, msg);
    }

    public static void w(Context context, String tag, Map<String, String> msg, boolean istag) {
        XesLog.wt(tag, msg);
    }

    public static void w(String msg, Throwable tr) {
        XesLog.w(msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        XesLog.wt(tag, msg, tr);
    }

    public static void e(String msg) {
        XesLog.e(msg);
    }

    public static void e(String tag, String msg) {
        XesLog.et(tag, msg);
    }

    public static void e(Context context, String tag, String msg, Throwable tr, boolean istag) {
        XesLog.et(tag, msg, tr);
    }

    public static void e(Context context, String tag, String msg, boolean istag) {
        XesLog.et(tag, msg);
    }

    public static void e(Context context, String tag, Map<String, String> msg, boolean istag) {
        XesLog.et(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        XesLog.e(msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        XesLog.et(tag, msg, tr);
    }

    /**
     * Logs at debug level under the global tag, exactly as d(format, args) does.
     */
    public static void t(String format, Object... args) {
        XesLog.d(format, args);
    }


}
