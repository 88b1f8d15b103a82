/*
 * Works out whether the running process is the app's main process. getProcessName finds this
 * process's name by matching its pid in the running-process list, and isMainProcess compares that
 * name with the package name.
 */
package com.garrora.znxx.log.xlog

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils

object ProcessUtil {

    fun getProcessName(cxt: Context): String? {
        val pid = android.os.Process.myPid()
        val am = cxt.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns null when the list is unavailable, and also when no entry has this pid.
        val runningAppProcessInfo = am.runningAppProcesses ?: return null
        runningAppProcessInfo.forEach {
            if (it.pid == pid) {
                return it.processName
            }
        }
        return null
    }

    fun isMainProcess(context: Context?, currentProcessName: String?): Boolean {
        // A missing name or a null context counts as the main process.
        if (TextUtils.isEmpty(currentProcessName)) return true
        try {
            if (context != null) {
                return context.packageName == currentProcessName //主进程名是包名
            }
        } catch (e: Exception) {
            //出现异常时默认返回主进程
            return true
        }
        return true
    }

    fun isMainProcess(context: Context): Boolean {
        return isMainProcess(context, getProcessName(context))
    }
}
