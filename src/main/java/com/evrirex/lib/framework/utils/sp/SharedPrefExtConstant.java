/*
 * Holds the log tag and a mutable switch for log output.
 */
package com.evrirex.lib.framework.utils.sp;

class SharedPrefExtConstant {
    public static final String TAG = "SpExt";
    /**
     * 日志输出开关
     */
    public static boolean LOG_ENABLE = true;
}
