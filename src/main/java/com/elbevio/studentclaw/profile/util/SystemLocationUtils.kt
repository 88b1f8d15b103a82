/*
 * Reports whether the system location setting is on, and returns false when no LocationManager is
 * available.
 */
package com.elbevio.studentclaw.profile.util

import android.content.Context
import android.location.LocationManager
import android.os.Build

/**
 * 是否已开启系统「位置信息」。
 *
 * Android 9 (API 28)+ 使用 [LocationManager.isLocationEnabled]；
 * 低版本通过 GPS / 网络定位 provider 判断。
 */
fun Context.isSystemLocationEnabled(): Boolean {
    val lm = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        lm.isLocationEnabled
    } else {
        // Before API 28, the setting counts as on when either the GPS or the network provider is
        // enabled.
        lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
