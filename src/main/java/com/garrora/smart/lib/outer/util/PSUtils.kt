/*
 * Chooses how far to shrink a photo. When height divided by width, in integer division, is below
 * 2, the long side is aimed at 1080 px; otherwise the width is aimed at 720 px. A width of 0 makes
 * that division throw ArithmeticException.
 */
package com.garrora.smart.lib.outer.util

import android.graphics.BitmapFactory
import android.util.Pair

object PSUtils {
    /**
     * For 3000x4000, 4000/1080 = 3 with remainder 760, giving (3, true) so a further resize is
     * needed after sampling. For 1000x2500, 1000/720 = 1 with a remainder, giving (1, true).
     */
    fun getFullSimpleSize(options: BitmapFactory.Options): Pair<Int, Boolean> {
        val srcW = options.outWidth
        val srcH = options.outHeight
        // 长宽比 小于2 保持在1080，否则720
        val samplePhoto = srcH / srcW < 2
        var handRatio = 1
        var needSecondCompress = false
        if (samplePhoto) {
            val maxLength = srcW.coerceAtLeast(srcH)
            handRatio = maxLength / 1080
            //需要二次处理
            if ((maxLength % 1080) != 0) {
                needSecondCompress = true
            }
        } else if (srcW > 720) {
            handRatio = srcW / 720
            if ((srcW % 720) != 0) {
                needSecondCompress = true
            }
        }
        if (handRatio < 1) {
            handRatio = 1
        }
        return Pair.create(handRatio, needSecondCompress)
    }

    /**
     * Returns the same factor as getFullSimpleSize but without the remainder flag.
     */
    fun getFullSimpleSize2(options: BitmapFactory.Options): Int {
        val srcW = options.outWidth
        val srcH = options.outHeight
        // 长宽比 小于2 保持在1080，否则720
        val samplePhoto = srcH / srcW < 2
        var handRatio = 1
        if (samplePhoto) {
            val maxLength = srcW.coerceAtLeast(srcH)
            handRatio = maxLength / 1080
        } else if (srcW > 720) {
            handRatio = srcW / 720
        }
        return Math.max(1, handRatio)
    }

    /**
     * For 3000x4000 the scale is 1080/4000 = 0.27, and for 1000x2500 it is 720/1000 = 0.72. A tall
     * image 720 px wide or narrower returns 0.
     */
    fun getFullScale(w: Int, h: Int): Float {
        var maxLength = w
        return if ((h / w) < 2) {
            maxLength = w.coerceAtLeast(h)
            1080f / maxLength
        } else if (w > 720) {
            720f / maxLength
        } else {
            0f
        }
    }
}
