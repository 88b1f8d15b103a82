package com.elbevio.ubiqask.modules.aidia.rtc

import android.graphics.Bitmap
import android.media.Image
import com.elbevio.ubiqask.modules.aichat.utils.ImageRecordUtils
import com.evrirex.lib.log.Loger
import java.nio.Buffer

/**
 * 将Image图像对象转换为Bitmap对象以便进行后续处理
 *
 * @param image 要转换的Image图像对象
 * @return 转换后的Bitmap对象，如果图像为null或转换失败则返回null
 */
fun ImageRecordUtils.Companion.imageToBitmap(image: Image?): Bitmap? {
    // 检查image是否为null
    if (image == null) return null

    // Any failure while reading planes or building the bitmap is logged and turns into a null
    // result, never a thrown exception.
    try {
        // 获取图像的平面数据
        val planes = image.planes
        // 获取像素数据缓冲区
        val buffer = planes[0].buffer
        // 获取像素步长
        val pixelStride = planes[0].pixelStride
        // 获取行步长
        val rowStride = planes[0].rowStride
        // 计算行填充大小
        val rowPadding = rowStride - pixelStride * image.width

        // 创建带有适当宽度的Bitmap
        val bitmap = Bitmap.createBitmap(
            image.width + rowPadding / pixelStride,
            image.height,
            Bitmap.Config.ARGB_8888
        )

        // 将像素数据从缓冲区复制到Bitmap
        bitmap.copyPixelsFromBuffer(buffer as Buffer)

        // 如果有行填充，则对Bitmap进行裁剪
        return if (rowPadding != 0) {
            // Crops the padded columns back off so the result has exactly the image size.
            Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height)
        } else {
            bitmap
        }
    } catch (e: Exception) {
        // 记录错误日志
        Loger.e("ImageRecordUtils", "Error converting image to bitmap", e)
        return null
    }
}
