/*
 * Thin wrappers over Bugly's logging and caught-exception reporting that fall back to Logcat when
 * the Bugly call fails.
 */
package com.evrirex.lib.frameutils.os;

import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 崩溃平台日志与主动上报
 */
public class XesCrashReport {

    public static void d(String tag, String msg) {
        try {
            // Catching Throwable also covers errors such as a class missing at runtime; in the
            // fallback a null msg is logged as the text "null".
            BuglyLog.d(tag, msg);
        } catch (Throwable e) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void postCatchedException(Throwable throwable) {
        try {
            CrashReport.postCatchedException(throwable);
        } catch (Throwable e) {
            // Logs the throwable being reported, not the failure of the Bugly call.
            Log.e("XesCrashReport", "postCatchedException", throwable);
        }
    }
}
