/*
 * vibrateFeedback gets the system Vibrator from the context and fires one pulse, 20 ms unless
 * another length is given. API 26 and up uses VibrationEffect with default amplitude; older
 * versions use the deprecated long overload.
 */
package com.elbevio.ubiqask.modules.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * 点击/长按时的短振动反馈
 */
object VibratorUtils {

    private const val DEFAULT_DURATION = 20L

    @JvmStatic
    @JvmOverloads
    fun vibrateFeedback(context: Context?, milliseconds: Long = DEFAULT_DURATION) {
        // A null context, or a service that is not a Vibrator, returns quietly.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // Devices without vibration hardware are skipped before any vibrate call.
        if (!vibrator.hasVibrator()) {
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(milliseconds)
            }
        } catch (e: SecurityException) {
            // 没有振动权限时不振动
        }
    }
}
