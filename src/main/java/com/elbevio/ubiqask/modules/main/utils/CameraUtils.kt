package com.elbevio.ubiqask.modules.main.utils

import android.content.Context
import android.content.pm.PackageManager

object CameraUtils {
    /**
     * Whether the device has any camera, front or back.
     */
    @JvmStatic
    fun hasCamera(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }
}
