/*
 * Builds a new 1x1 fully transparent bitmap on every call, usable as an empty placeholder image.
 */
package com.elbevio.studentclaw.common.web

import android.graphics.Bitmap
import android.graphics.Color

private val FallbackVideoPoster: () -> Bitmap =
    {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.TRANSPARENT)
        }
    }
