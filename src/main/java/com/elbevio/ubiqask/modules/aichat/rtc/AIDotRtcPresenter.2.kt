package com.elbevio.ubiqask.modules.aichat.rtc

import android.graphics.Bitmap
import android.media.Image

import com.elbevio.ubiqask.modules.aichat.utils.ImageRecordUtils
import com.evrirex.lib.log.Loger

import java.nio.ByteBuffer

/**
 * Reads plane 0 as tightly packed ARGB_8888 pixels. Returns null on null input or any exception,
 * which is logged.
 */
fun ImageRecordUtils.Companion.imageToBitmap(image: Image?): Bitmap? {
    if (image == null) return null
    try {
        val buffer: ByteBuffer = image.planes[0].buffer
        val pixelStride: Int = image.planes[0].pixelStride
        val rowStride: Int = image.planes[0].rowStride
        // Extra bytes at the end of each row. Example: width 1080, pixelStride 4, rowStride 4352
        // gives 4352 - 4320 = 32 bytes, i.e. 8 extra pixels per row.
        val rowPadding: Int = rowStride - pixelStride * image.width

        // 创建带填充的位图
        val bitmap: Bitmap = Bitmap.createBitmap(
            image.width + rowPadding / pixelStride,
            image.height,
            Bitmap.Config.ARGB_8888
        )
        bitmap.copyPixelsFromBuffer(buffer);

        // 裁剪掉填充部分
        if (rowPadding != 0) {
            // Returns a copy cropped back to the real image width.
            return Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height)
        }

        return bitmap
    } catch (e: Exception) {
        Loger.e("ImageRecordUtils", "Error converting image to bitmap", e)
        return null
    }
}
