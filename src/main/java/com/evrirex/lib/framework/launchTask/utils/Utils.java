/*
 * Decides whether the current process is the app's main process by comparing the process name with
 * the package name.
 */
package com.evrirex.lib.framework.launchTask.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.os.XesProcessUtils;

/**
 * 进程工具
 */
public class Utils {

    public static String getCurProcessName(Context context) {
        return XesProcessUtils.getCurProcessName();
    }

    /**
     * 进程名等于包名即主进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurProcessName(context);
        // An empty process name counts as the main process, while a null context counts as not
        // main.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }
}
