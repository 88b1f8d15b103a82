/*
 * Writes to Android's Log with each tag prefixed "Omni-". The rv_ variants add "RV-", and the
 * three-argument i joins module and tag with "-", so module "a" and tag "b" log under "Omni-a-b".
 */
package com.bribetix.utils;

import android.util.Log;

/**
 * Log output of the video modules; rv_* lines belong to remote video.
 */
public class OmniLog {
    private static final String PREFIX = "Omni-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void i(String module, String tag, String msg) {
        Log.i(PREFIX + module + "-" + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void rv_d(String tag, String msg) {
        Log.d(PREFIX + "RV-" + tag, msg);
    }

    public static void rv_e(String tag, String msg) {
        Log.e(PREFIX + "RV-" + tag, msg);
    }
}
