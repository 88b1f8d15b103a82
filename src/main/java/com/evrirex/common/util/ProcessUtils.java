/*
 * Finds the current process name and caches the first non-empty result in a static field, so later
 * calls skip the lookup. It uses Application.getProcessName on P and later; earlier versions use
 * ActivityThread.currentProcessName through reflection, falling back to /proc/self/cmdline.
 * getProcessNameByFile reads the cmdline file directly without caching, and hasActivityInProcess
 * classifies a name by its suffix.
 */
package com.evrirex.common.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ProcessUtils {

    private static String mProcessName;

    public static String getCurProcessName(Context context) {
        // A null or empty name is not treated as cached, so the lookup repeats.
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            mProcessName = processName;
            return mProcessName;
        }
        try {
            // currentProcessName is static, hence the null receiver.
            String processName = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod( "currentProcessName").invoke( null);
            mProcessName = processName;
            return mProcessName;
        } catch (Exception e) {
            if (TextUtils.isEmpty(mProcessName)) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")))
                        ){
                    StringBuilder processName = new StringBuilder();
                    int c;
                    // read returns 0 at the NUL that ends the name in cmdline and -1 at end of
                    // file; both stop the loop, so only the name before any arguments is kept.
                    while ((c = reader.read()) > 0) {
                        processName.append( (char) c);
                    }
                    mProcessName = processName.toString();
                } catch (IOException e1) {
                    // A read failure leaves mProcessName unset, and that value is what gets
                    // returned.
                    e1.printStackTrace();
                }
            }
        }
        return mProcessName;
    }

    public static String getProcessNameByFile() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            // cmdline has no newline, so readLine returns the whole content including NUL
            // separators; trim drops the trailing NULs because they fall below U+0020.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Reached only after a failure; an empty file gives null from readLine instead.
        return null;
    }

    /**
     * 判断一个进程是否会有ActivityThread
     * @param process
     * @return
     */
    public static boolean hasActivityInProcess(String process) {
        // Names ending in any of these four suffixes give false; null and every other name give
        // true.
        if (process != null && (process.endsWith("speech") || process.endsWith("livedaemon")
                || process.endsWith("download") || process.endsWith("pushservice"))) {
            return false;
        }
        return true;
    }
}
