/*
 * Supplies what sharing a question needs: preset share entities, a bitmap drawn from a view, QR
 * code bitmaps, and a way to save an image into the cache image directory. getBitmapFromScrollView
 * returns a bitmap that saveBitmapToFile can write. saveBitmapToFile picks PNG or JPEG by
 * comparing the bitmap's byte count with the two companion thresholds, and calls resizeBitmap for
 * the largest ones. No state is kept apart from those thresholds.
 */
package com.elbevio.ubiqask.modules.topic.ui.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View

import androidx.lifecycle.ViewModel

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.elbevio.ubiqask.modules.feature.topicchat.utils.ShareUtils
import com.elbevio.ubiqask.modules.utils.FileCacheUtils
import com.evrirex.lib.share.entity.ShareEntity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShareConvViewModel : ViewModel() {

    /**
     * A new entity is built on each read, so a caller can change the returned one without
     * affecting later reads.
     */
    val shareEntity: ShareEntity
        get() {
            val shareEntity = ShareEntity()
            shareEntity.title = ShareUtils.DEFAULT_SHARE_TITLE
            shareEntity.description = ShareUtils.DEFAULT_SHARE_DESC
            shareEntity.tip = ShareUtils.DEFAULT_SHARE_TIP
            shareEntity.shareType = 2
            shareEntity.isNeedPreView = 0
            shareEntity.agentKey = "question_share"
            shareEntity.shareScene = 39
            return shareEntity
        }

    /**
     * Same share type, scene and agent key as shareEntity, but with an empty title and tip and the
     * cancel button turned off.
     */
    val padShareEntity: ShareEntity
        get() {
            val shareEntity = ShareEntity()
            shareEntity.title = ""
            shareEntity.description = ShareUtils.DEFAULT_SHARE_DESC
            shareEntity.tip = ""
            shareEntity.shareType = 2
            shareEntity.isNeedPreView = 0
            shareEntity.isNeedShowCancelButton = false
            shareEntity.agentKey = "question_share"
            shareEntity.shareScene = 39
            return shareEntity
        }

    fun getBitmapFromScrollView(scrollView: View): Bitmap {
        // The bitmap takes the view's current laid-out size, so the view must already be laid out;
        // a zero width or height makes createBitmap throw IllegalArgumentException.
        val h = scrollView.height


        val bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }

    fun resizeBitmap(originalBitmap: Bitmap): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height

        val matrix = Matrix()
        // The whole original is scaled by 0.5 into a new bitmap of half the width and height.
        matrix.setScale(0.5f, 0.5f)
        // Halving truncates odd sizes, e.g. 1081 x 3001 becomes 540 x 1500.
        val resizedBitmap = Bitmap.createBitmap((width /
                2.0f).toInt(), (height / 2.0f).toInt(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(resizedBitmap)
        canvas.drawBitmap(originalBitmap, matrix, null)
        return resizedBitmap
    }

    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap, fileName: String): File? {
        // Declared outside the try so finally can close it; an IOException thrown by close is not
        // caught and is the one declared by @Throws.
        var out: FileOutputStream? = null
        try {
            val imagePath = FileCacheUtils.getCacheImageDir()
            val fileDir = File(imagePath)
            if (!fileDir.exists()) {
                // The mkdirs result is not checked; if the directory still does not exist, opening
                // the stream below throws and the method returns null.
                fileDir.mkdirs()
            }
            val finalFileName: String
            // Bitmaps above the big limit are JPEG-encoded below and get a .jpg name; the rest are
            // PNG and named .png.
            finalFileName = if (bitmap.byteCount > SIZE_OF_BIG_BITMAP) {
                "$fileName.jpg"
            } else {
                "$fileName.png"
            }
            val file = File(fileDir, finalFileName)
            out = FileOutputStream(file)
            // With ARGB_8888 at 4 bytes per pixel, 1080 x 12000 is 51,840,000 bytes, above only
            // the big limit, so it is written full size as JPEG. 1080 x 24000 is 103,680,000
            // bytes, above 99,532,800, so it is first halved to 540 x 12000.
            if (bitmap.byteCount > SIZE_OF_LARGE_BITMAP) {
                val resizedBitmap = resizeBitmap(bitmap)
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            } else if (bitmap.byteCount > SIZE_OF_BIG_BITMAP) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            }
            out.flush()
            return file
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (out != null) {
                out.close()
            }
        }
        return null
    }

    fun createQRCode(textToEncode: String, qrCodeWidth: Int): Bitmap? {
        try {
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.MARGIN] = 0 // 设置边距为0
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H // 设置错误校正水平
            // Width and height are both qrCodeWidth, so the code is square; the loops use the
            // matrix's own dimensions.
            val bitMatrix = QRCodeWriter().encode(textToEncode, BarcodeFormat.QR_CODE, qrCodeWidth, qrCodeWidth, hints)
            val width = bitMatrix.width
            val height = bitMatrix.height

            // 转换 BitMatrix 到 Bitmap
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Set modules become opaque black and the rest opaque white; RGB_565 stores no
                    // alpha.
                    bmp.setPixel(x, y, if (bitMatrix[x, y]) -0x1000000 else -0x1)
                }
            }
            return bmp
        } catch (e: WriterException) {
            return null
        }
    }

    companion object {
        /**
         * Thresholds compared with Bitmap.byteCount in saveBitmapToFile; the large one is twice
         * this, 99,532,800 bytes.
         */
        private var SIZE_OF_BIG_BITMAP = 49766400
        private var SIZE_OF_LARGE_BITMAP = 49766400 * 2
    }
}
