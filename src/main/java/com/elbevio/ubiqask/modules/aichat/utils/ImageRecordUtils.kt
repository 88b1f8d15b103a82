/*
 * Turns Android camera Images and Bitmaps into raw frame bytes, and edits bitmaps. The converters
 * produce planar YUV 4:2:0 or 4-byte-per-pixel buffers fitted into a target size, and one helper
 * repacks a three-plane YUV image into a single I420 array; other helpers rotate or mirror a
 * bitmap and remove a green background. The scaling converters share one recipe: take the smaller
 * of the width and height ratios, centre the scaled picture, fill the borders with black, and
 * fetch each output pixel by truncated nearest-neighbour lookup. YUV output is built in two
 * passes, a full-size Y pass and then a chroma pass that averages 2x2 blocks. Every function sits
 * on the companion object, keeps no shared state and can be called in any order. All but
 * convertYuv420888ToYuv420PDirectly log failures and return null.
 */
package com.elbevio.ubiqask.modules.aichat.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.media.Image
import com.elbevio.ubiqask.modules.aichat.rtc.AIDotRtcPresenter.Companion.TAG
import com.evrirex.lib.log.Loger
import java.nio.ByteBuffer

class ImageRecordUtils {
    companion object {

        /**
         * 将 Image 转换为 YUV420P 格式，同时支持缩放
         */
        fun imageToYuv420PWithScale(image: Image, srcWidth: Int, srcHeight: Int, targetWidth: Int, targetHeight: Int): ByteArray? {
            // Reads only the first plane and treats each pixel there as at least three bytes,
            // taken as red, green and blue at byte offsets 0, 1 and 2. It therefore suits packed
            // single-plane images, not multi-plane YUV. srcWidth and srcHeight drive both the
            // mapping and the bound checks, so they must describe that plane's pixel grid. Any
            // exception, such as an index past the end of the copied data, is logged and yields
            // null.
            try {
                val planes = image.planes
                if (planes.isEmpty()) {
                    Loger.e(TAG, "Image has no planes, cannot convert to YUV420P")
                    return null
                }
                val plane = planes[0]
                val buffer = plane.buffer
                val rowStride = plane.rowStride
                // pixelStride 表示像素间的步长（RGB格式为3，RGBA为4）
                val pixelStride = plane.pixelStride

                // 目标分辨率（YUV420P格式需要宽高都是偶数）
                val targetYuvWidth = targetWidth
                val targetYuvHeight = targetHeight

                // 分配YUV420P缓冲区
                val ySize = targetYuvWidth * targetYuvHeight
                // Layout is one Y byte per target pixel, then a quarter-size U plane, then a
                // quarter-size V plane; for example, 640x640 gives 409600 Y bytes and 614400 bytes
                // in total.
                val yuvData = ByteArray(ySize * 3 / 2)

                // 读取源RGB数据
                val rgbData = ByteArray(buffer.remaining())
                // Copies from the buffer's current position to its limit, and the indices below
                // are relative to this copy, so they assume the position is at the plane's first
                // byte when this runs.
                buffer.get(rgbData)

                // 使用等比例缩放，保持宽高比
                val finalScale = (targetYuvWidth.toFloat() / srcWidth).coerceAtMost(
                    targetYuvHeight.toFloat() / srcHeight
                )

                // 计算缩放后的实际大小
                val scaledWidth = (srcWidth * finalScale).toInt()
                val scaledHeight = (srcHeight * finalScale).toInt()

                // 计算居中的偏移量
                val offsetX = (targetYuvWidth - scaledWidth) / 2
                val offsetY = (targetYuvHeight - scaledHeight) / 2

                // 第一步：转换Y分量（带缩放）
                var yIndex = 0
                for (y in 0 until targetYuvHeight) {
                    for (x in 0 until targetYuvWidth) {
                        // 判断当前像素是在缩放图像区域内还是在填充区域
                        val srcX: Int
                        val srcY: Int

                        if (x >= offsetX && x < offsetX + scaledWidth &&
                            y >= offsetY && y < offsetY + scaledHeight) {
                            // 在缩放图像区域内，进行坐标映射
                            srcX = ((x - offsetX) / finalScale).toInt()
                            srcY = ((y - offsetY) / finalScale).toInt()
                        } else {
                            // 在填充区域（黑边），使用默认黑色
                            srcX = -1
                            srcY = -1
                        }

                        // 处理RGB到Y的转换
                        var r = 0
                        var g = 0
                        var b = 0

                        // Padding pixels, and any mapped coordinate that falls outside the source,
                        // keep r = g = b = 0, which the formula below turns into Y = 16.
                        if (srcX >= 0 && srcX < srcWidth && srcY >= 0 && srcY < srcHeight) {
                            // 有效源像素范围内
                            val rgbIndex = srcY * rowStride + srcX * pixelStride
                            // 按R, G, B顺序读取
                            r = rgbData[rgbIndex].toInt() and 0xFF
                            g = rgbData[rgbIndex + 1].toInt() and 0xFF
                            b = rgbData[rgbIndex + 2].toInt() and 0xFF
                        }

                        // RGB转Y (ITU-R BT.601标准)
                        val yValue = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
                        yuvData[yIndex++] = yValue.toByte()
                    }
                }

                // 第二步：转换U和V分量（带缩放）
                // YUV420P的U和V平面是缩放后的1/4大小
                val uIndex = ySize
                // U starts right after Y, and V right after U. Each chroma plane holds (w/2) *
                // (h/2) bytes, for example 320 * 320 = 102400 for 640x640, so V begins at 409600 +
                // 102400 = 512000.
                val vIndex = ySize + (targetYuvWidth / 2) * (targetYuvHeight / 2)

                // 遍历U/V采样点
                for (yUV in 0 until targetYuvHeight/2) {
                    for (xUV in 0 until targetYuvWidth/2) {
                        // 对应Y平面的位置
                        val baseY = yUV * 2
                        val baseX = xUV * 2

                        // U和V分量使用2x2块的平均值计算
                        var avgR = 0
                        var avgG = 0
                        var avgB = 0
                        var validPixels = 0

                        // Each of the four pixels is mapped to the source separately with the same
                        // rule as the Y pass. Only pixels landing inside the source add to the
                        // sums, so padding pixels are left out rather than counted as black, and a
                        // block straddling the picture edge averages just its real pixels.
                        for (dy in 0 until 2) {
                            for (dx in 0 until 2) {
                                val y = baseY + dy
                                val x = baseX + dx

                                if (y < targetYuvHeight && x < targetYuvWidth) {
                                    // 判断是否在缩放图像区域内
                                    val srcX: Int
                                    val srcY: Int

                                    if (x >= offsetX && x < offsetX + scaledWidth &&
                                        y >= offsetY && y < offsetY + scaledHeight) {
                                        // 在缩放图像区域内，进行坐标映射
                                        srcX = ((x - offsetX) / finalScale).toInt()
                                        srcY = ((y - offsetY) / finalScale).toInt()
                                    } else {
                                        // 在填充区域，使用无效坐标
                                        srcX = -1
                                        srcY = -1
                                    }

                                    // 只处理有效像素
                                    if (srcX >= 0 && srcX < srcWidth && srcY >= 0 && srcY < srcHeight) {
                                        val rgbIndex = srcY * rowStride + srcX * pixelStride
                                        // 按R, G, B顺序读取
                                        avgR += rgbData[rgbIndex].toInt() and 0xFF
                                        avgG += rgbData[rgbIndex + 1].toInt() and 0xFF
                                        avgB += rgbData[rgbIndex + 2].toInt() and 0xFF
                                        validPixels++
                                    }
                                }
                            }
                        }

                        // 计算平均值（避免除零错误）
                        val finalR = if (validPixels > 0) avgR / validPixels else 0
                        val finalG = if (validPixels > 0) avgG / validPixels else 0
                        val finalB = if (validPixels > 0) avgB / validPixels else 0

                        // RGB转U和V (ITU-R BT.601标准)
                        val uValue = if (validPixels > 0) ((-38 * finalR - 74 * finalG + 112 * finalB + 128) shr 8) + 128 else 128
                        val vValue = if (validPixels > 0) ((112 * finalR - 94 * finalG - 18 * finalB + 128) shr 8) + 128 else 128

                        // 写入缓冲区
                        val uvPos = yUV * (targetYuvWidth/2) + xUV
                        yuvData[uIndex + uvPos] = uValue.toByte()
                        yuvData[vIndex + uvPos] = vValue.toByte()
                    }
                }

                return yuvData
            } catch (e: Exception) {
                Loger.e(TAG, "Error converting RGB image to YUV420P", e)
                return null
            }
        }

        /**
         * 将 Bitmap 转换为 RGBA 格式，同时支持缩放
         */
        fun bitmapToRgbaWithScale(image: Bitmap, srcWidth: Int, srcHeight: Int, targetWidth: Int, targetHeight: Int): ByteArray? {
            // Produces targetWidth * targetHeight * 4 bytes, with the source fitted and centred as
            // in imageToYuv420PWithScale; padding pixels become the bytes 0, 0, 0, 255. The first
            // three bytes of each output pixel are written in the order they sit in the bitmap's
            // pixel buffer, so the channel order follows the bitmap's storage. The fourth byte is
            // the source's fourth byte, or 255.
            try {
                // 检查Bitmap有效性
                if (image.isRecycled) {
                    Loger.e(TAG, "Cannot convert recycled bitmap to RGBA")
                    return null
                }

                // 目标分辨率分配RGBA缓冲区
                val rgbaSize = targetWidth * targetHeight * 4
                val rgbaData = ByteArray(rgbaSize)

                // 一次性获取所有像素数据 - 提高效率
                val pixelBuffer = ByteBuffer.allocate(image.byteCount)
                // copyPixelsToBuffer copies the rows as stored, including any row padding, which
                // is why indexing below uses rowBytes rather than width times bytes per pixel.
                image.copyPixelsToBuffer(pixelBuffer)
                pixelBuffer.rewind()
                val pixelData = pixelBuffer.array()

                // 获取源Bitmap的行距和像素步长
                val rowStride = image.rowBytes
                // Bytes per pixel are derived from the total size; for example, a 1280x720
                // ARGB_8888 bitmap has byteCount 3686400, and 3686400 / 921600 = 4. A zero-sized
                // bitmap divides by zero here, which the catch turns into null.
                val pixelStride = image.byteCount / (image.width * image.height)
                Loger.d(TAG, "bitmapToRgbaWithScale: src=${srcWidth}x${srcHeight}, target=${targetWidth}x${targetHeight}, rowStride=$rowStride, pixelStride=$pixelStride")

                // 使用等比例缩放，保持宽高比
                val finalScale = (targetWidth.toFloat() / srcWidth).coerceAtMost(
                    targetHeight.toFloat() / srcHeight
                )

                // 计算缩放后的实际大小
                val scaledWidth = (srcWidth * finalScale).toInt()
                val scaledHeight = (srcHeight * finalScale).toInt()

                // 计算居中的偏移量
                val offsetX = (targetWidth - scaledWidth) / 2
                val offsetY = (targetHeight - scaledHeight) / 2

                Loger.d(TAG, "bitmapToRgbaWithScale: scale=$finalScale, scaled=${scaledWidth}x${scaledHeight}, offset=($offsetX, $offsetY)")

                // 处理像素 - 带缩放的RGBA转换
                var rgbaIndex = 0
                for (y in 0 until targetHeight) {
                    for (x in 0 until targetWidth) {
                        // 确定源图像坐标
                        val srcX: Int
                        val srcY: Int
                        var alpha: Byte = 255.toByte()  // 默认完全不透明
                        var r: Byte = 0
                        var g: Byte = 0
                        var b: Byte = 0

                        // 在缩放图像区域内
                        if (x >= offsetX && x < offsetX + scaledWidth &&
                            y >= offsetY && y < offsetY + scaledHeight) {
                            srcX = ((x - offsetX) / finalScale).toInt()
                            srcY = ((y - offsetY) / finalScale).toInt()

                            // 确保在有效范围内
                            if (srcX >= 0 && srcX < srcWidth && srcY >= 0 && srcY < srcHeight) {
                                // 计算像素在原始数据中的索引
                                val pixelIndex = srcY * rowStride + srcX * pixelStride

                                // 确保索引在字节数组范围内
                                if (pixelIndex + 3 < pixelData.size) {
                                    // 按源数据的字节顺序读取前三个分量
                                    b = pixelData[pixelIndex]
                                    g = pixelData[pixelIndex + 1]
                                    r = pixelData[pixelIndex + 2]

                                    // 如果pixelStride=4，则包含Alpha通道
                                    if (pixelStride >= 4) {
                                        alpha = pixelData[pixelIndex + 3]
                                    }
                                }
                            }
                        }

                        // 按源数据的字节顺序写入，最后写入Alpha
                        rgbaData[rgbaIndex++] = b
                        rgbaData[rgbaIndex++] = g
                        rgbaData[rgbaIndex++] = r
                        rgbaData[rgbaIndex++] = alpha
                    }
                }

                return rgbaData
            } catch (e: Exception) {
                Loger.e(TAG, "Error converting bitmap to RGBA with scale", e)
                return null
            }
        }

        /**
         * 将 Bitmap 转换为 YUV420P 格式，同时支持缩放
         */
        fun bitmapToYuv420PWithScale(image: Bitmap, srcWidth: Int, srcHeight: Int, targetWidth: Int, targetHeight: Int): ByteArray? {
            // Follows the same fit, centre, Y pass and 2x2 chroma pass as imageToYuv420PWithScale.
            // The source here is the bitmap's copied pixel buffer, stepped by rowBytes and the
            // derived bytes per pixel, with bytes 0, 1 and 2 of each pixel used as r, g and b.
            try {
                // 目标分辨率（YUV420P格式需要宽高都是偶数）
                val targetYuvWidth = targetWidth
                val targetYuvHeight = targetHeight

                // 分配YUV420P缓冲区
                val ySize = targetYuvWidth * targetYuvHeight
                val yuvData = ByteArray(ySize * 3 / 2)

                // 一次性获取所有像素数据
                val pixelBuffer = ByteBuffer.allocate(image.byteCount)
                image.copyPixelsToBuffer(pixelBuffer)
                // array() hands back the backing array itself, so the buffer's position after the
                // copy does not affect the indexing below.
                val pixelData = pixelBuffer.array()

                // 获取源Bitmap的行距和像素步长
                val rowStride = image.rowBytes
                // Uses the same bytes-per-pixel derivation as bitmapToRgbaWithScale; a zero-sized
                // bitmap throws here, and the method returns null.
                val pixelStride = image.byteCount / (image.width * image.height)
                Loger.d(TAG, "bitmapToYuv420PWithScale rowStride=$rowStride, pixelStride=$pixelStride")

                // 使用等比例缩放，保持宽高比
                val finalScale = (targetYuvWidth.toFloat() / srcWidth).coerceAtMost(
                    targetYuvHeight.toFloat() / srcHeight
                )

                // 计算缩放后的实际大小
                val scaledWidth = (srcWidth * finalScale).toInt()
                val scaledHeight = (srcHeight * finalScale).toInt()

                // 计算居中的偏移量
                val offsetX = (targetYuvWidth - scaledWidth) / 2
                val offsetY = (targetYuvHeight - scaledHeight) / 2

                // 第一步：转换Y分量（带缩放）
                var yIndex = 0
                for (y in 0 until targetYuvHeight) {
                    for (x in 0 until targetYuvWidth) {
                        // 判断当前像素是在缩放图像区域内还是在填充区域
                        val srcX: Int
                        val srcY: Int

                        if (x >= offsetX && x < offsetX + scaledWidth &&
                            y >= offsetY && y < offsetY + scaledHeight) {
                            // 在缩放图像区域内，进行坐标映射
                            srcX = ((x - offsetX) / finalScale).toInt()
                            srcY = ((y - offsetY) / finalScale).toInt()
                        } else {
                            // 在填充区域（黑边），使用默认黑色
                            srcX = -1
                            srcY = -1
                        }

                        // 处理RGB到Y的转换
                        var r = 0
                        var g = 0
                        var b = 0

                        if (srcX >= 0 && srcX < srcWidth && srcY >= 0 && srcY < srcHeight) {
                            // 有效源像素范围内
                            val pixelIndex = srcY * rowStride + srcX * pixelStride
                            r = pixelData[pixelIndex].toInt() and 0xFF
                            g = pixelData[pixelIndex + 1].toInt() and 0xFF
                            b = pixelData[pixelIndex + 2].toInt() and 0xFF
                        }

                        // RGB转Y (ITU-R BT.601标准)
                        val yValue = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
                        yuvData[yIndex++] = yValue.toByte()
                    }
                }

                // 第二步：转换U和V分量（带缩放）
                // YUV420P的U和V平面是缩放后的1/4大小
                val uIndex = ySize
                val vIndex = ySize + (targetYuvWidth / 2) * (targetYuvHeight / 2)

                // 遍历U/V采样点
                for (yUV in 0 until targetYuvHeight/2) {
                    for (xUV in 0 until targetYuvWidth/2) {
                        // 对应Y平面的位置
                        val baseY = yUV * 2
                        val baseX = xUV * 2

                        // U和V分量使用2x2块的平均值计算
                        var avgR = 0
                        var avgG = 0
                        var avgB = 0
                        var validPixels = 0

                        for (dy in 0 until 2) {
                            for (dx in 0 until 2) {
                                val y = baseY + dy
                                val x = baseX + dx

                                if (y < targetYuvHeight && x < targetYuvWidth) {
                                    // 判断是否在缩放图像区域内
                                    val srcX: Int
                                    val srcY: Int

                                    if (x >= offsetX && x < offsetX + scaledWidth &&
                                        y >= offsetY && y < offsetY + scaledHeight) {
                                        // 在缩放图像区域内，进行坐标映射
                                        srcX = ((x - offsetX) / finalScale).toInt()
                                        srcY = ((y - offsetY) / finalScale).toInt()
                                    } else {
                                        // 在填充区域，使用无效坐标
                                        srcX = -1
                                        srcY = -1
                                    }

                                    // 只处理有效像素
                                    if (srcX >= 0 && srcX < srcWidth && srcY >= 0 && srcY < srcHeight) {
                                        val pixelIndex = srcY * rowStride + srcX * pixelStride
                                        avgR += pixelData[pixelIndex].toInt() and 0xFF
                                        avgG += pixelData[pixelIndex + 1].toInt() and 0xFF
                                        avgB += pixelData[pixelIndex + 2].toInt() and 0xFF
                                        validPixels++
                                    }
                                }
                            }
                        }

                        // 计算平均值（避免除零错误）
                        val finalR = if (validPixels > 0) avgR / validPixels else 0
                        val finalG = if (validPixels > 0) avgG / validPixels else 0
                        val finalB = if (validPixels > 0) avgB / validPixels else 0

                        // RGB转U和V (ITU-R BT.601标准)
                        val uValue = if (validPixels > 0) ((-38 * finalR - 74 * finalG + 112 * finalB + 128) shr 8) + 128 else 128
                        val vValue = if (validPixels > 0) ((112 * finalR - 94 * finalG - 18 * finalB + 128) shr 8) + 128 else 128

                        // 写入缓冲区
                        val uvPos = yUV * (targetYuvWidth/2) + xUV
                        yuvData[uIndex + uvPos] = uValue.toByte()
                        yuvData[vIndex + uvPos] = vValue.toByte()
                    }
                }

                return yuvData
            } catch (e: Exception) {
                Loger.e(TAG, "Error converting RGB image to YUV420P", e)
                return null
            }
        }

        /**
         * 旋转Bitmap图像
         * @param bitmap 待旋转的原始Bitmap
         * @param degrees 旋转角度(0, 90, 180, 270)
         * @param flipHorizontal 是否水平翻转
         * @return 旋转后的Bitmap
         */
        fun rotateBitmap(bitmap: Bitmap, degrees: Int, flipHorizontal: Boolean): Bitmap? {
            // Returns null for a recycled input or when createBitmap throws an Exception;
            // otherwise it returns the bitmap built from the matrix.
            if (bitmap.isRecycled) {
                Loger.w(TAG, "Cannot rotate recycled bitmap")
                return null
            }

            return try {
                val matrix = Matrix().apply {
                    // 应用旋转
                    val normalizedDegrees = degrees % 360
                    if (normalizedDegrees != 0) {
                        postRotate(normalizedDegrees.toFloat())
                    }

                    // 应用水平翻转
                    if (flipHorizontal) {
                        postScale(-1f, 1f)
                    }
                }

                // 创建新的旋转后的Bitmap
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } catch (e: Exception) {
                Loger.e(TAG, "Error rotating bitmap with degrees=$degrees, flipHorizontal=$flipHorizontal", e)
                null
            }
        }

        /**
         * 去除绿幕背景
         * @param bitmap 输入的Bitmap
         * @param tolerance 绿色容差值，范围0-255（值越大，去除的绿色范围越广）
         * @param edgeSoftness 边缘柔化程度（0.0-1.0，值越大边缘越柔和）
         * @return 去除绿幕后的Bitmap（透明背景，ARGB格式）
         */
        fun removeGreenScreen(
            bitmap: Bitmap,
            tolerance: Int = 60,
            edgeSoftness: Float = 0.3f
        ): Bitmap? {
            // Builds a new ARGB_8888 bitmap and leaves the input untouched. Each pixel is judged
            // on its own colour without looking at its neighbours, so edge handling here means
            // making moderately green pixels partly transparent.
            if (bitmap.isRecycled) {
                Loger.w(TAG, "Cannot process recycled bitmap")
                return null
            }

            return try {
                val width = bitmap.width
                val height = bitmap.height

                Loger.d(TAG, "removeGreenScreen: size=${width}x${height}, tolerance=$tolerance, edgeSoftness=$edgeSoftness")

                // 创建支持透明度的新Bitmap
                val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                val pixels = IntArray(width * height)
                // Reads every pixel as a packed ARGB int with stride = width in one call, instead
                // of calling getPixel for each pixel.
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                val newPixels = IntArray(width * height)

                // 增强的绿色检测：基于HSV色彩空间
                val hsv = FloatArray(3)

                for (i in pixels.indices) {
                    val pixel = pixels[i]
                    val alpha = (pixel shr 24) and 0xFF
                    val red = (pixel shr 16) and 0xFF
                    val green = (pixel shr 8) and 0xFF
                    val blue = pixel and 0xFF

                    // 转换到HSV空间进行更精确的绿色检测
                    Color.RGBToHSV(red, green, blue, hsv)
                    val hue = hsv[0]  // 色相 (0-360)
                    val saturation = hsv[1]  // 饱和度 (0-1)
                    val value = hsv[2]  // 明度 (0-1)

                    // 绿色色相范围：大约 90-150度
                    val isGreenHue = hue in 90f..150f
                    val isHighSaturation = saturation >= 0.25f
                    val isReasonableBrightness = value >= 0.2f

                    // 计算绿色强度 (用于边缘处理)
                    val greenDominance = green - (red + blue) / 2

                    // 综合判断是否为绿色
                    val isGreen = (isGreenHue && isHighSaturation && isReasonableBrightness) ||
                                  greenDominance > tolerance / 2

                    if (isGreen) {
                        // 计算绿色置信度 (0-1)
                        val hueConfidence = 1f - (Math.abs(hue - 120f) / 30f).coerceIn(0f, 1f)  // 120度是理想绿色
                        val satConfidence = saturation
                        val valConfidence = value
                        val domConfidence = (greenDominance / 255f).coerceIn(0f, 1f)

                        // 综合置信度
                        val greenConfidence = (hueConfidence * satConfidence * valConfidence)
                            .coerceAtLeast(domConfidence)

                        // 根据绿色置信度和边缘柔化设置透明度
                        val newAlpha = when {
                            // 完全绿色：高置信度 - 完全透明
                            greenConfidence > 0.7f -> 0

                            // 部分绿色：中等置信度 - 根据柔化程度决定透明度
                            greenConfidence > 0.3f -> {
                                val softnessRange = 0.4f // 渐变范围 (0.3-0.7)
                                // Linear ramp: confidence 0.5 gives 1 - 0.2 / 0.4 = 0.5, so an
                                // alpha of 255 becomes 127.
                                val alphaRatio = 1f - ((greenConfidence - 0.3f) / softnessRange)
                                (alpha * alphaRatio).toInt().coerceIn(0, 255)
                            }

                            // 弱绿色：低置信度 - 仅轻微透明化
                            greenDominance > tolerance -> {
                                // With tolerance 60 and dominance 70, the factor is 1 - 10 / 60 =
                                // 0.833, so an alpha of 255 becomes 212.
                                val fadeRatio = 1f - ((greenDominance - tolerance).toFloat() / tolerance).coerceIn(0f, 1f)
                                (alpha * fadeRatio).toInt().coerceIn(0, 255)
                            }

                            // 边缘效果（绿色溢出）
                            edgeSoftness > 0f && greenConfidence > 0.1f -> {
                                // This branch tests only whether edgeSoftness is above 0.
                                // Confidence 0.25 gives 1 - 0.5 = 0.5, so alpha halves; the factor
                                // runs from 0.8 just above 0.1 down to 0.4 at 0.3.
                                val spillAlpha = 1f - (greenConfidence * 2f)
                                (alpha * spillAlpha).toInt().coerceIn(0, 255)
                            }

                            else -> alpha
                        }

                        // 应用新的透明度，如果完全透明则设为0
                        newPixels[i] = when {
                            // A zero alpha writes 0, so the colour is dropped as well. Below alpha
                            // 200, a pixel whose green still beats red and blue has its green
                            // replaced by the red/blue average, so the colour that remains carries
                            // no green excess.
                            newAlpha == 0 -> 0
                            newAlpha < 200 && green > red && green > blue -> {
                                // 边缘溢出：将绿色成分降为红蓝平均值
                                val avgRb = (red + blue) / 2
                                (newAlpha shl 24) or (red shl 16) or
                                        (avgRb.coerceIn(0, 255) shl 8) or blue
                            }
                            else -> (newAlpha shl 24) or (red shl 16) or (green shl 8) or blue
                        }
                    } else {
                        // 非绿色区域：检查是否需要去除绿色溢出
                        if (greenDominance > 10 && greenDominance <= tolerance / 2) {
                            // 轻度绿色溢出：减少绿色成分
                            val newGreen = green - greenDominance / 3
                            // Mild spill, with dominance from 11 to tolerance / 2, loses a third
                            // of the dominance from green while keeping alpha. For example, (100,
                            // 120, 100) has saturation 0.17, so it is not green; its dominance is
                            // 20, and green drops to 114.
                            newPixels[i] = (alpha shl 24) or (red shl 16) or
                                    (newGreen.coerceIn(0, 255) shl 8) or blue
                        } else {
                            // 非绿色像素：保持原样
                            newPixels[i] = pixel
                        }
                    }
                }

                // Writes all pixels in one call, and resultBitmap on the next line becomes the
                // value of the try expression.
                resultBitmap.setPixels(newPixels, 0, width, 0, 0, width, height)
                Loger.d(TAG, "removeGreenScreen: completed successfully")
                resultBitmap

            } catch (e: Exception) {
                Loger.e(TAG, "Error removing green screen", e)
                null
            }
        }

        /**
         * 简化版绿幕去除（更快但效果稍差）
         * @param bitmap 输入的Bitmap
         * @param tolerance 绿色容差值
         * @return 去除绿幕后的Bitmap
         */
        fun removeGreenScreenSimple(
            bitmap: Bitmap,
            tolerance: Int = 40
        ): Bitmap? {
            if (bitmap.isRecycled) {
                Loger.w(TAG, "Cannot process recycled bitmap")
                return null
            }

            return try {
                val width = bitmap.width
                val height = bitmap.height

                Loger.d(TAG, "removeGreenScreenSimple: size=${width}x${height}, tolerance=$tolerance")

                val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                // Uses getPixel and setPixel for each pixel of a new ARGB_8888 bitmap. A pixel
                // becomes 0x00000000 only when green beats both red and blue by more than
                // tolerance: with 40, (50, 120, 60) is removed but (50, 90, 60) is kept. Kept
                // pixels keep their original alpha.
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        val pixel = bitmap.getPixel(x, y)
                        val red = (pixel shr 16) and 0xFF
                        val green = (pixel shr 8) and 0xFF
                        val blue = pixel and 0xFF

                        // 简单的绿色检测：绿色分量明显高于红色和蓝色
                        if (green > red + tolerance && green > blue + tolerance) {
                            // 设置为完全透明
                            resultBitmap.setPixel(x, y, 0x00000000)
                        } else {
                            // 保持原像素
                            resultBitmap.setPixel(x, y, pixel)
                        }
                    }
                }

                Loger.d(TAG, "removeGreenScreenSimple: completed successfully")
                resultBitmap

            } catch (e: Exception) {
                Loger.e(TAG, "Error removing green screen (simple)", e)
                null
            }
        }

        /**
         * 直接将多Plane YUV格式数据转换为YUV420P格式
         * 支持I420和类似NV21/NV12的半平面格式处理
         *
         * @param planes 图像平面数组
         * @param width 图像宽度
         * @param height 图像高度
         * @return 转换后的YUV420P格式数据
         */
        fun convertYuv420888ToYuv420PDirectly(planes: Array<Image.Plane>, width: Int, height: Int): ByteArray {
            // 分配目标数据缓冲区 (Y + U + V)
            val ySize = width * height
            // Expects at least three planes in Y, U, V order and packs them into one I420 array:
            // all Y, then U, then V, each chroma plane quarter size. For 640x480 that is 307200 +
            // 2 * 76800 = 460800 bytes. Unlike the other helpers it has no try/catch, so a short
            // plane or an out-of-range index throws to the caller.
            val uvSize = ySize / 4
            val outputBuffer = ByteArray(ySize + uvSize * 2)

            // 获取各个平面信息
            val yPlane = planes[0]
            val uPlane = planes[1]
            val vPlane = planes[2]

            val yBuffer = yPlane.buffer
            val uBuffer = uPlane.buffer
            val vBuffer = vPlane.buffer

            // 重置缓冲区位置
            yBuffer.rewind()
            uBuffer.rewind()
            vBuffer.rewind()

            // 处理Y平面 - 考虑行跨距和像素步长
            val yRowStride = yPlane.rowStride
            val yPixelStride = yPlane.pixelStride

            // 处理U平面 - 考虑行跨距和像素步长
            val uRowStride = uPlane.rowStride
            val uPixelStride = uPlane.pixelStride

            // 处理V平面 - 考虑行跨距和像素步长
            val vRowStride = vPlane.rowStride
            val vPixelStride = vPlane.pixelStride

            // 1. 复制Y平面数据
            var yIndex = 0
            // Fast path: a single bulk copy of width * height bytes when rows carry no padding and
            // samples are adjacent.
            if (yPixelStride == 1 && yRowStride == width) {
                // 最优情况: 无填充且连续
                yBuffer.get(outputBuffer, 0, ySize)
            } else if (yPixelStride == 1) {
                // 有行填充但无像素间隔
                for (row in 0 until height) {
                    // Skips row padding by seeking to each row start and copying only width bytes;
                    // for example, with rowStride 704, row 2 starts at byte 1408.
                    val rowStart = row * yRowStride
                    yBuffer.position(rowStart)
                    yBuffer.get(outputBuffer, yIndex, width)
                    yIndex += width
                }
            } else {
                // 最复杂情况: 既有行填充又有像素间隔 (罕见但需处理)
                for (row in 0 until height) {
                    val rowStart = row * yRowStride
                    for (col in 0 until width) {
                        // Absolute reads, so this path does not depend on the buffer position.
                        outputBuffer[yIndex++] = yBuffer.get(rowStart + col * yPixelStride)
                    }
                }
            }

            // 2. 处理U和V平面数据，转换为I420连续格式的平面
            val uvWidth = width / 2
            val uvHeight = height / 2
            var uIndex = ySize
            var vIndex = ySize + uvSize

            // 检测NV12/NV21格式 - 这些格式U和V交错存储
            if (uPixelStride == 2 && vPixelStride == 2) {
                // 判断是NV12还是NV21
                val isNV21 = vBuffer.position() < uBuffer.position()

                Loger.d(TAG, "Detected ${if (isNV21) "NV21" else "NV12"} format, converting to I420")

                // 从U、V两个平面中按相同偏移提取U和V
                for (row in 0 until uvHeight) {
                    val rowStart = row * uRowStride

                    for (col in 0 until uvWidth) {
                        // V is read at the offset computed from the U plane's strides, so this
                        // path relies on both planes sharing a rowStride. For example, row 1,
                        // column 3 with rowStride 640 reads byte 640 + 3 * 2 = 646 of each buffer.
                        val pos = rowStart + col * uPixelStride

                        // I420格式: 分开存储U和V平面
                        outputBuffer[uIndex++] = uBuffer.get(pos)
                        outputBuffer[vIndex++] = vBuffer.get(pos)
                    }
                }
            } else if (uPixelStride == 1 && vPixelStride == 1) {
                // 已经是I420格式但有行填充，按通常方式处理
                Loger.d(TAG, "Detected I420 format")

                // With no row padding, each chroma plane is copied in one bulk read of uvSize
                // bytes.
                if (uRowStride == uvWidth && vRowStride == uvWidth) {
                    // 最优情况: U和V平面都是连续且无填充
                    uBuffer.get(outputBuffer, uIndex, uvSize)
                    vBuffer.get(outputBuffer, vIndex, uvSize)
                } else {
                    // 复制U平面
                    for (row in 0 until uvHeight) {
                        // Seeks to each chroma row start and copies uvWidth bytes, leaving out the
                        // padding at the end of the row.
                        uBuffer.position(row * uRowStride)
                        uBuffer.get(outputBuffer, uIndex, uvWidth)
                        uIndex += uvWidth
                    }

                    // 复制V平面
                    for (row in 0 until uvHeight) {
                        vBuffer.position(row * vRowStride)
                        vBuffer.get(outputBuffer, vIndex, uvWidth)
                        vIndex += uvWidth
                    }
                }
            } else {
                // 不寻常格式 - 使用通用逐像素处理
                Loger.w(TAG, "Unknown YUV format, using pixel-by-pixel copy")

                // Generic fallback that reads each plane with its own row and pixel strides using
                // absolute reads, so it works whatever the interleaving.
                for (row in 0 until uvHeight) {
                    for (col in 0 until uvWidth) {
                        // 按照平面存储获取U和V
                        outputBuffer[uIndex++] = uBuffer.get(row * uRowStride + col * uPixelStride)
                        outputBuffer[vIndex++] = vBuffer.get(row * vRowStride + col * vPixelStride)
                    }
                }
            }

            return outputBuffer
        }
    }

}
