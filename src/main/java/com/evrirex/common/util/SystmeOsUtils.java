/*
 * Finds the current process's name and caches the first name found in a static field for later
 * calls. getCurProcessName matches its own pid in the running app processes and falls back to
 * reading /proc/<pid>/cmdline when the ActivityManager or its process list is null.
 */
package com.evrirex.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class SystmeOsUtils {
    private static String processName;

    /**
     * 获得当前进程的名字
     *
     * @param context
     * @return 进程名
     */

    public static String getCurProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            // A null result from /proc is stored, but the check above treats null as not cached,
            // so later calls retry.
            return processName = getProcessName(android.os.Process.myPid());
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesslist = activityManager.getRunningAppProcesses();
        if (appProcesslist == null) {
            return processName = getProcessName(android.os.Process.myPid());
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesslist) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                return appProcess.processName;
            }
        }
        // No matching pid returns null without caching, so the next call looks again.
        return null;
    }

    // 从 /proc/<pid>/cmdline 读取进程名
    protected static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments and no newline, so readLine returns the whole
            // content; trim() strips the trailing NUL because it removes every char at or below
            // U+0020.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any Throwable, such as a missing /proc entry, yields null after the reader is
            // closed.
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
