/*
 * Writes directly to android.util.Log under the default tag, bypassing XesLog's config and
 * printers. Every method checks LoggerConfig.isEnable() first and drops the message while it is
 * false. XesLog uses error() here to report JSON parsing failures.
 */
package com.evrirex.lib.log;

import android.util.Log;

/**
 * 私有日志，仅用来在开发阶段调试输出使用
 * 如果想全盘应用至业务中，请改为LoggerConfig.setEnable(true)；
 */
public class PrivateLogger {

    private static final String TAG;


    static{
        // Read once when the class initializes; it does not change afterward.
        TAG=LoggerConfig.getDefaultTag();
    }

    public static void info(String message){
        if (LoggerConfig.isEnable()) {
            Log.i(TAG, message);
        }
    }


    public static void info(String message, Throwable throwable){
        if (LoggerConfig.isEnable()) {
            Log.i(TAG, message,throwable);
        }
    }

    public static void warn(String message){
        if (LoggerConfig.isEnable()) {
            Log.w(TAG, message);
        }
    }

    public static void warn(String message, Throwable throwable){
        if (LoggerConfig.isEnable()) {
            Log.w(TAG, message,throwable);
        }
    }

    public static void debug(String message){
        if (LoggerConfig.isEnable()) {
            Log.d(TAG, message);
        }
    }

    public static void debug(String message, Throwable throwable){
        if (LoggerConfig.isEnable()) {
            Log.d(TAG, message,throwable);
        }
    }

    public static void error(String message){
        if (LoggerConfig.isEnable()) {
            Log.e(TAG, message);
        }
    }

    public static void error(String message, Throwable throwable){
        if (LoggerConfig.isEnable()) {
            Log.e(TAG, message,throwable);
        }
    }
}
