/*
 * Thin wrappers over android.util.Log at debug, info, warning and error level. The one-argument
 * forms use DownloadConfig.TAG. Every message goes through String.valueOf, so a null message is
 * written as the text "null".
 */
package com.evrirex.parentsmeeting.taldownload.utils;

import android.util.Log;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Download log, tagged with DownloadConfig.TAG unless a tag is given.
 */
public class DLogUtils {

    public static void d(String msg) {
        Log.d(DownloadConfig.TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(DownloadConfig.TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(DownloadConfig.TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DownloadConfig.TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The stack trace of the throwable as text.
     */
    public static String getExceptStack(Throwable e) {
        // A null throwable gives an empty string, so callers can append the result without
        // checking.
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the full trace, including any causes, into the StringWriter as
        // one multi-line string.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
