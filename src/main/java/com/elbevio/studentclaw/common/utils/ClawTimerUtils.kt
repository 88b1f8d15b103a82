/*
 * Turns a duration into display text: whole hours with an hours suffix, or zero-padded minutes and
 * seconds.
 */
package com.elbevio.studentclaw.common.utils

object ClawTimerUtils {
    fun formatSeconds(seconds: Int): String {
        // From 3600 seconds up, only truncated hours show; for example, 5400 gives 1 hour.
        return if (seconds >= 60 * 60) {
            (seconds / (60 * 60)).toString() + "小时"
        } else {
            // 分钟
            val minute: Int = seconds / 60
            // 秒
            val second: Int = seconds % 60
            // Below an hour the minutes stay under 60; for example, 125 gives "02 : 05".
            String.format("%02d : %02d", minute, second)
        }
    }

    fun formatMilliseconds(millisecond: Long): String {
        // Adding 500 rounds to the nearest second; for example, 1499 ms gives 1 and 1500 ms gives
        // 2.
        var seconds: Int = ((millisecond + 500) / 1000).toInt()
        return formatSeconds(seconds)
    }
}
