package com.elbevio.ubiqask.modules.main.utils

import android.content.Context
import android.content.Intent
import android.os.Process

object AppUtils {
    /**
     * Starts the app again from its launcher screen in a fresh task and ends this process, so
     * settings read only at start-up take effect.
     */
    @JvmStatic
    fun relaunchApp(context: Context?) {
        context ?: return
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
