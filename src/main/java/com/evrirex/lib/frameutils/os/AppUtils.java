/*
 * Reads the app's own version name, version code and label, the system's available memory and the
 * current process name. The package lookups return a fallback instead of throwing: an empty string
 * for names and -1 for the version code.
 */
package com.evrirex.lib.frameutils.os;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * Any exception, such as the package not being found, is swallowed and becomes null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo pi = context == null ? null : packageInfo(context);
        // An empty string stands both for a failed lookup and for a package without a versionName.
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo pi = context == null ? null : packageInfo(context);
        // -1 marks a failed lookup; versionCode is deprecated in favour of the long version code,
        // hence the suppression.
        return pi == null ? -1 : pi.versionCode;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            // String.valueOf turns the label CharSequence into a String.
            return String.valueOf(pm.getApplicationLabel(ai));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 系统可用内存（字节）
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; 0 is returned only when no ActivityManager is available.
        return mi.availMem;
    }

    public static String getProcessName() {
        // Delegates to XesProcessUtils.
        return XesProcessUtils.getCurProcessName();
    }
}
