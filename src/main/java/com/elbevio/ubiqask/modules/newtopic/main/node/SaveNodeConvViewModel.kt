/*
 * Turns a rendered view into a shareable image and builds share settings for it.
 * getBitmapFromScrollView captures a laid-out view. saveBitmapToFile writes a bitmap to the image
 * cache, choosing format and scale by byte size and calling resizeBitmap for the largest ones.
 * createQRCode draws a black-and-white code bitmap, and the two share-entity builders return a
 * fresh object on each call.
 */
package com.elbevio.ubiqask.modules.newtopic.main.node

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

class SaveNodeConvViewModel : ViewModel() {

    companion object {
        /**
         * Byte-count limit equal to six 1920x1080 ARGB_8888 frames at 4 bytes per pixel,
         * 49,766,400 bytes; above it saveBitmapToFile switches to JPEG.
         */
        private var SIZE_OF_BIG_BITMAP = 1920 * 1080 * 4 * 6
        /**
         * Twice the big limit, 99,532,800 bytes; above it the bitmap is also halved in each
         * dimension before saving.
         */
        private var SIZE_OF_LARGE_BITMAP = SIZE_OF_BIG_BITMAP * 2
    }

    fun getShareEntity(): ShareEntity {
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
     * Variant with empty title and tip and a hidden cancel button; every other field matches
     * getShareEntity.
     */
    fun getPadShareEntity(): ShareEntity {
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


    /**
     * Renders the view at its current width and height, so it must already be laid out;
     * Bitmap.createBitmap rejects a zero width or height.
     */
    fun getBitmapFromScrollView(scrollView: View): Bitmap {
        val bitmap = Bitmap.createBitmap(scrollView.width, scrollView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }


    /**
     * Scales the whole bitmap by 0.5 into a new bitmap of half the width and height, e.g. a
     * 1000x4000 source gives a 500x2000 result.
     */
    fun resizeBitmap(originalBitmap: Bitmap): Bitmap {
        val outWidth = originalBitmap.width
        val outHeight = originalBitmap.height

        // 创建一个新的缩放矩阵
        val matrix = Matrix()
        // Scaling by 0.5 on both axes makes the drawn source exactly fill the half-size target;
        // odd sizes truncate, e.g. 1001 wide gives 500.
        matrix.setScale(0.5f, 0.5f)

        // 使用createBitmap方法还原bitmap大小
        val decodedBitmap =
            Bitmap.createBitmap((outWidth / 2f).toInt(), (outHeight / 2f).toInt(), Bitmap.Config.ARGB_8888)

        // 绘制缩放后的图片
        val canvas = Canvas(decodedBitmap)
        // Draws the full original scaled down to fill the new bitmap.
        canvas.drawBitmap(originalBitmap, matrix, null)

        return decodedBitmap
    }

    /**
     * 将bitmap保存到图片缓存目录
     */
    fun saveBitmapToFile(bitmap: Bitmap, fileName: String): File? {
        var out: FileOutputStream? = null
        try {
            var file = File(FileCacheUtils.getCacheImageDir())
            if (!file.exists()) {
                file.mkdirs()
            }
            // Bitmaps above the big limit are written as JPEG and get a .jpg name; the rest are
            // written as PNG and named .png.
            var fileName = if (bitmap.byteCount > SIZE_OF_BIG_BITMAP) {
                "$fileName.jpg"
            } else {
                "$fileName.png"
            }
            file = File(file, fileName)
            out = FileOutputStream(file)
            // Example: a 1080x12000 ARGB_8888 bitmap is 51,840,000 bytes, so it is saved full size
            // as JPEG at quality 85; at 1080x24000 it is halved first, quartering its pixel count.
            if (bitmap.byteCount > SIZE_OF_LARGE_BITMAP) {
                resizeBitmap(bitmap).compress(Bitmap.CompressFormat.JPEG, 85, out)
            } else if (bitmap.byteCount > SIZE_OF_BIG_BITMAP) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            }
            out.flush()
            return file
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            if (null != out) {
                out.close()
            }
        }
    }


    /**
     * 根据字符串内容创建二维码
     *
     * @param textToEncode 文字内容
     * @param qrCodeWidth  宽度
     * @return Bitmap
     */
    fun createQRCode(textToEncode: String, qrCodeWidth: Int): Bitmap? {
        try {
            val hints = HashMap<EncodeHintType, Any>()
            // 二维码边距设置为0
            hints[EncodeHintType.MARGIN] = 0
            // 容错级别
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            val bitMatrix = QRCodeWriter().encode(textToEncode, BarcodeFormat.QR_CODE, qrCodeWidth, qrCodeWidth, hints)
            val bitWidth = bitMatrix.width
            val bitHeight = bitMatrix.height
            // RGB_565 has no alpha channel, which is enough for a pure black-and-white image and
            // uses half the memory of ARGB_8888.
            val convertBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.RGB_565)
            for (x in 0 until bitWidth) {
                for (y in 0 until bitHeight) {
                    // Set cells become opaque black (-0x1000000 is 0xFF000000) and clear cells
                    // opaque white (-0x1 is 0xFFFFFFFF).
                    convertBitmap.setPixel(x, y, if (bitMatrix[x, y]) -0X1000000 else -0x1)
                }
            }
            return convertBitmap
        } catch (e: WriterException) {
            return null
        }
    }
}
