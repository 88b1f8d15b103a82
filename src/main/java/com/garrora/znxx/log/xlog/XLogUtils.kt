/*
 * Reads the version name and version code of the app's own package, each with a fixed fallback.
 */
package com.garrora.znxx.log.xlog

import android.content.Context
import android.content.pm.PackageManager

object XLogUtils {

    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        var versionName: String? = null
        try {
            val info = packageManager.getPackageInfo(context.packageName, 0)
            versionName = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Falls back to 1.0.0 when the package is not found or its versionName is null.
        return versionName ?: "1.0.0"
    }

    fun getVersionCode(context: Context): String {
        val packageManager = context.packageManager
        // The return inside the inline runCatching exits the function. Any failure yields 0, but
        // only NameNotFoundException is printed.
        kotlin.runCatching {
            return packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        }.onFailure {
            if (it is PackageManager.NameNotFoundException) {
                it.printStackTrace()
            }
        }
        return "0"
    }
}
