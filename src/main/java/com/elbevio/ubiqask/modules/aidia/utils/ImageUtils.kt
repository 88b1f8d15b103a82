/*
 * Bitmap helpers for camera-style images: saving JPEG files, rotating, mirroring, scaling and
 * sample-size reduction, and tap-to-focus area mapping. The module also holds byte helpers for
 * reading streams, checking the JPEG header and packing integers. Methods that take a recycle flag
 * free the source bitmap only after the new bitmap exists, and only when it is a different object.
 * Every method is stateless except for the constant header bytes.
 */
package com.elbevio.ubiqask.modules.aidia.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Arrays

object ImageUtils {
    /**
     * The leading bytes that isJPG compares against the first three bytes of the data.
     */
    private val JPEG_SIGNATURE = byteArrayOf(
        0xff.toByte(),
        0xd8.toByte(),
        0xff.toByte()
    )

    /**
     * 检测文件夹存在，保存文件，文件命名
     */
    fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        fileDir: String?
    ): File? {
        // Saves at full JPEG quality 100 under the external cache directory.
        return saveBitmap(context, bitmap, 100, fileName, fileDir)
    }

    /**
     * 检测文件夹存在，保存文件，文件命名
     */
    fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        quality: Int,
        fileName: String,
        fileDir: String?
    ): File? {
        var file: File? = null
        try {
            // The target folder is fileDir under the app's external cache directory. mkdir creates
            // only that last level.
            val dirPath = (context.externalCacheDir?.toString() + File.separator
                    + fileDir)
            val mediaDir = File(dirPath)
            if (!mediaDir.exists()) {
                mediaDir.mkdir()
            }
            file = File(dirPath, fileName)
            // An existing file of the same name is deleted, so the new image replaces it.
            if (file!!.exists()) {
                file.delete()
            }

            val fos = BufferedOutputStream(
                FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        }

        return file
    }

    /**
     * Same flow as saveBitmap, but fullDir is used as given instead of being placed under the
     * cache directory.
     */
    fun saveBitmapToFullDir(
        bitmap: Bitmap,
        quality: Int,
        fileName: String,
        fullDir: String
    ): File? {
        var file: File? = null
        try {
            val mediaDir = File(fullDir)
            if (!mediaDir.exists()) {
                mediaDir.mkdir()
            }
            file = File(fullDir, fileName)
            if (file!!.exists()) {
                file.delete()
            }

            val fos = BufferedOutputStream(
                FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        }

        return file
    }

    /**
     * Maps a tap at screen point (x, y) to a focus rectangle in the -1000..1000 coordinate space
     * centred on the preview. For example, with a preview spanning 0..1000 horizontally, unitx is
     * 0.5 and centerX is 500. A tap at x=500 with areaWidth 100 gives left = (500-50-500)/0.5 =
     * -100 and right = -100 + 100/0.5 = 100.
     */
    fun calculateTapArea(
        focusWidth: Int,
        focusHeight: Int,
        areaMultiple: Float,
        x: Float,
        y: Float,
        previewleft: Int,
        previewRight: Int,
        previewTop: Int,
        previewBottom: Int
    ): Rect {
        val areaWidth = (focusWidth.toFloat() * areaMultiple).toInt()
        val areaHeight = (focusHeight.toFloat() * areaMultiple).toInt()
        val centerX = (previewleft + previewRight) / 2
        val centerY = (previewTop + previewBottom) / 2
        val unitx = (previewRight - previewleft).toDouble() / 2000
        val unity = (previewBottom - previewTop).toDouble() / 2000
        val left = clamp(((x - areaWidth / 2 - centerX) / unitx).toInt(), -1000, 1000)
        val top = clamp(((y - areaHeight / 2 - centerY) / unity).toInt(), -1000, 1000)
        // Right and bottom build on the already clamped left and top, then are clamped again. A
        // rectangle near an edge can therefore shrink.
        val right = clamp((left + areaWidth / unitx).toInt(), -1000, 1000)
        val bottom = clamp((top + areaHeight / unity).toInt(), -1000, 1000)
        return Rect(left, top, right, bottom)
    }

    /**
     * Returns false for null data rather than treating missing frames as dark.
     */
    fun isDark(lumaData: ByteArray?, previewWidth: Int, previewHeight: Int): Boolean {
        val length = previewWidth * previewHeight
        if (lumaData == null) return false

        // Only the first width*height bytes are read, which is the luma plane when the buffer
        // holds more.
        val size = if (lumaData.size < length) lumaData.size else length
        // Samples roughly every previewHeight/100 bytes of the luma plane; the step is at least one
        // byte so the index always advances.
        val inc = Math.max(previewHeight / 100.0f, 1.0f)
        var stat_all = 0
        var i = 0
        while (i < size) {
            stat_all = stat_all + (lumaData[i].toInt() and 0xff)
            i = (i + inc).toInt()
        }
        // The sample sum is divided by size using integer division, then multiplied by inc. About
        // size/inc samples were taken, so this approximates their mean brightness; a mean under 70
        // counts as dark.
        stat_all = (stat_all / size * inc).toInt()

        return stat_all < 70
    }

    /**
     * Returns src unchanged when degrees is 0 or src is null.
     */
    fun rotate(src: Bitmap?, degrees: Int, isRecycle: Boolean): Bitmap? {
        if (degrees != 0 && src != null) {
            val matrix = Matrix()
            matrix.postRotate(degrees.toFloat())
            // The rotation pivots on the bitmap centre. createBitmap then returns a bitmap sized
            // to the rotated bounds, with filtering on.
            matrix.setRotate(
                degrees.toFloat(), src.width.toFloat() / 2,
                src.height.toFloat() / 2
            )
            val rotated = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
            if (isRecycle && src != rotated) {
                src.recycle()
            }
            return rotated
        }
        return src
    }

    fun isEmptyBitmap(src: Bitmap?): Boolean {
        return src == null || src.width <= 0 || src.height <= 0
    }

    /**
     * Round-trips the image through an in-memory JPEG at quality 100 and decodes it with
     * inSampleSize. For example, a value of 4 yields roughly a quarter of the width and height.
     * The source may be recycled because decoding uses the captured bytes, not src.
     */
    fun compressBySampleSize(src: Bitmap?, simpleSize: Int, recycle: Boolean): Bitmap? {
        if (isEmptyBitmap(src)) {
            return null
        }
        val options = BitmapFactory.Options()

        val baos = ByteArrayOutputStream()
        src!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val baosdata = baos.toByteArray()

        options.inSampleSize = simpleSize

        try {
            baos.flush()
            baos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (recycle && !src.isRecycled) {
            src.recycle()
        }

        return BitmapFactory.decodeByteArray(baosdata, 0, baosdata.size, options)
    }

    fun scale(
        src: Bitmap?,
        scaleWidth: Float,
        scaleHeight: Float,
        recycle: Boolean
    ): Bitmap? {
        if (isEmptyBitmap(src)) {
            return null
        }
        val matrix = Matrix()
        matrix.setScale(scaleWidth, scaleHeight)
        val bitmap = Bitmap.createBitmap(
            src!!, 0, 0, src.width, src.height, matrix, true
        )

        // The source is recycled only when the caller asks for it, it is not already recycled, and
        // createBitmap returned a new object.
        if (recycle && !src.isRecycled && bitmap != src) {
            src.recycle()
        }
        return bitmap
    }

    /**
     * Scales so that the longer side equals limit while keeping the aspect ratio. For example,
     * 4000x3000 with limit 1000 gives scale min(0.25, 0.333) = 0.25, which yields 1000x750. A
     * limit of zero or less, or both sides strictly below limit, returns src as is.
     */
    fun scaleLimit(src: Bitmap?, limit: Float, recycle: Boolean): Bitmap? {
        if (isEmptyBitmap(src)) {
            return null
        }
        if (limit <= 0) {
            return src
        }

        if (src!!.width < limit && src.height < limit) {
            return src
        }

        val scale = Math.min((limit / src.width).toDouble(), (limit / src.height).toDouble()).toFloat()
        return scale(src, scale, scale, recycle)
    }

    /**
     * Reads the stream in 4096-byte chunks until read returns -1. Any exception gives an empty
     * array, as does a null stream. The input stream is not closed here.
     */
    fun toByteArray(`in`: InputStream?): ByteArray {
        if (`in` == null) {
            return ByteArray(0)
        }
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        var bytesRead: Int
        try {
            do {
                bytesRead = `in`.read(buffer, 0, buffer.size)
                if (bytesRead == -1) {
                    break
                }

                out.write(buffer, 0, bytesRead)
            } while (true)
        } catch (e: Exception) {
            return ByteArray(0)
        } finally {
            try {
                out.close()
            } catch (e: IOException) {
            }

        }
        return out.toByteArray()
    }

    fun isJPG(data: ByteArray?): Boolean {
        if (data == null || data.size < 3) {
            return false
        }
        val temp = byteArrayOf(data[0], data[1], data[2])
        return Arrays.equals(JPEG_SIGNATURE, temp)
    }

    /**
     * Combines length bytes starting at offset into an Int. Big-endian reads forward;
     * little-endian starts at the last byte and walks backward. For example, bytes 0x01,0x02 give
     * 258 big-endian and 513 little-endian. With more than four bytes, the earlier bytes shift out
     * of the Int.
     */
    private fun pack(
        bytes: ByteArray,
        offset: Int,
        length: Int,
        littleEndian: Boolean
    ): Int {
        var offset = offset
        var length = length
        var step = 1
        if (littleEndian) {
            offset += length - 1
            step = -1
        }

        var value = 0
        while (length-- > 0) {
            value = (value shl 8) or (bytes[offset].toInt() and 0xFF)
            offset += step
        }
        return value
    }

    /**
     * @param bitmap 要处理的图片
     * @param rotate 要旋转的角度
     * @param mirrorX 是否做反转效果
     * @return 处理后的图片
     */
    fun rotateBitmap(bitmap: Bitmap?, rotate: Int, mirrorX: Boolean): Bitmap? {
        val w = bitmap?.width
        val h = bitmap?.height
        val matrix = Matrix()
        // The mirror is applied after the rotation, so it flips the already rotated image
        // horizontally. Filtering is off in createBitmap.
        matrix.postRotate(rotate.toFloat())
        if (mirrorX) {
            matrix.postScale(-1f, 1f)
        }
        var bmp: Bitmap? = null
        if (bitmap != null) {
            bmp = Bitmap.createBitmap(bitmap, 0, 0, w!!, h!!, matrix, false)
            // The input is recycled only when createBitmap returned a distinct object.
            if (bmp != bitmap) {
                bitmap.recycle() //回收旧的bitmap
            }
        }
        return bmp
    }


    /**
     * Each value is truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2. A null or empty
     * input gives four zeros, not an empty array.
     */
    fun convertArray(array: FloatArray?): IntArray {
        if (array == null || array.size == 0) {
            return IntArray(4)
        }
        val outputIntArray = IntArray(array.size)
        outputIntArray.indices.forEach {
            outputIntArray[it] = array[it].toInt()
        }
        return outputIntArray
    }

    /**
     * Returns max when x is above it, min when x is below it, and x otherwise. The code assumes
     * min is not greater than max.
     */
    fun clamp(x: Int, min: Int, max: Int): Int {
        return if (x > max) max else if (x < min) min else x
    }
}
