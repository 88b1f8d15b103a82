/*
 * Converts bitmaps to JPEG data. The data is either written to a file path or returned as a
 * single-line Base64 string, and a helper treats null or zero-sized bitmaps as empty.
 */
package com.garrora.smart.lib.outer.util

import android.graphics.Bitmap
import android.util.Base64
import com.garrora.smart.lib.outer.KLog
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    /**
     * Deletes any existing file at the path, writes the bitmap as JPEG at the given quality and
     * returns the file, or logs and returns null if any step throws.
     */
    private fun saveBitmap(bitmap: Bitmap, fileName: String, quality: Int = 100): File? {
        try {
            val file = File(fileName)
            if (file.exists()) {
                file.delete()
            }
            val out = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            out.flush()
            out.close()
            return file
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            KLog.e("TakePhotoImpl", "saveBitmap error:$e")
        }
        return null
    }

    private fun isEmptyBitmap(src: Bitmap?): Boolean {
        return src == null || src.width <= 0 || src.height <= 0
    }

    fun bitmap2Base64(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // Uses JPEG at quality 80, and NO_WRAP keeps the Base64 text free of line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
    }

}
