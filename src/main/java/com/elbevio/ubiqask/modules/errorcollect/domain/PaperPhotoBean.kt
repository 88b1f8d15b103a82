/*
 * Holds one paper photo: its original and erased sources, cached full and crop bitmaps, rotation
 * and display flags. clearBitmap recycles the cached bitmaps of a list.
 */
package com.elbevio.ubiqask.modules.errorcollect.domain

import android.graphics.Bitmap
import android.graphics.RectF

data class PaperPhotoBean(
    var selected: Boolean = false,
    val originalUrl:String,
    val eraseUrl: String,
    var originalBitmap: Bitmap? = null,
    var originalCropBitmap: Bitmap? = null,
    var eraseBitmap: Bitmap? = null,
    var eraseCropBitmap: Bitmap? = null,
    var rotation: Float = 0f,
    var showOriginal: Boolean = false,
    var lastRect: RectF? = null,
)

/**
 * A null list is ignored. Recycled bitmaps must not be drawn again.
 */
fun List<PaperPhotoBean>?.clearBitmap() {
    this?.forEach {
        it.originalBitmap?.recycle()
        it.originalCropBitmap?.recycle()
        it.eraseBitmap?.recycle()
        it.eraseCropBitmap?.recycle()
    }
}
