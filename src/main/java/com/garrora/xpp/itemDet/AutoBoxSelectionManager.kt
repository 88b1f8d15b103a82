/*
 * Wraps the native item detector behind one initialisation flag. nativeInit copies the model asset
 * and loads it, and the NV21 detection path initialises lazily first. nativeRelease clears the
 * flag so a later call can initialise again, while the bitmap and YUV420 paths call native code
 * without checking it. The handleAutoBoxSelectionResult variants keep selected items with status
 * 100 and non-empty coordinates. They turn the first such item's four corners into relative
 * margins, clamped pixel bounds or a point string.
 */
package com.garrora.xpp.itemDet

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.core.app.ActivityCompat
import com.garrora.smart.lib.outer.KLog
import kotlin.math.max
import kotlin.math.min

object AutoBoxSelectionManager {
    private const val TAG = "AutoBoxSelectionManager"
    /**
     * Set only when ItemDetNative.nativeInit returns 1, and cleared by nativeRelease.
     */
    private var isInitSuccess = false
    private const val IMAGE_WIDTH = 1280
    private const val IMAGE_HEIGHT = 720
    /**
     * Returns -1 without calling native code when already initialised, and 0 when copying or
     * loading throws. Otherwise it returns the native result, where 1 marks success.
     */
    fun nativeInit(context: Context): Int {
        if (isInitSuccess) {
            return -1
        }
        var result: Int
        var pageClassPath = ""
        var pageDetModelPath = ""
        try {
            //拷贝模型文件
            pageDetModelPath = CommonUtils.copyAssetResource2File(context)
            // 模型路径
            pageClassPath = CommonUtils.getPageClassPath()

            result = ItemDetNative.nativeInit(pageClassPath, pageDetModelPath, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            KLog.e(TAG, "nativeInit error:$e hasPermission:${hasPermission(context)}")
            result = 0
        }
        isInitSuccess = (result == 1)
        KLog.d(
            TAG, "nativeInit result:$result pageClassPath:$pageClassPath"
                    + "   pageDetModelPath:$pageDetModelPath"
        )
        return result
    }

    private fun hasPermission(context: Context): Boolean {
        return ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun nativeDetFromNv21(
        context: Context,
        bufferData: ByteArray?,
        srcW: Int,
        srcH: Int,
        degree: Int
    ): List<Item> {
        // Tries one lazy init; if the flag is still false afterwards, detection is skipped and an
        // empty list comes back.
        if (!isInitSuccess) {
            nativeInit(context)
        }
        if (!isInitSuccess) {
            KLog.w(TAG, "nativeDetFromNv21 nativeInit twice error")
            return emptyList()
        }
        return try {
            ItemDetNative.nativeDetFromNv21(bufferData, srcW, srcH, degree)
        } catch (e: Exception) {
            e.printStackTrace()
            KLog.e(TAG, "nativeDetFromNv21  error:$e")
            return emptyList()
        }
    }

    fun nativeDetFromBitmap(bitmap: Bitmap): List<Item> = ItemDetNative.nativeDetFromBitmap(bitmap)

    fun nativeDetFromYUV420(
        bufferData: ByteArray?,
        srcW: Int,
        srcH: Int,
        degree: Int
    ): List<Item> {
        return ItemDetNative.nativeDetFromYUV420(bufferData, srcW, srcH, degree)
    }

    fun nativeRelease(): Int {
        return if (!isInitSuccess) {
            0
        } else {
            // The flag is cleared before the native call, so a release that throws still leaves
            // the manager uninitialised and returns 0.
            isInitSuccess = false
            try {
                KLog.d(TAG, "nativeAutoBoxRelease:")
                ItemDetNative.nativeRelease()
            } catch (e: Exception) {
                e.printStackTrace()
                KLog.e(TAG, "nativeAutoBoxRelease error:$e")
                return 0
            }
        }
    }

    /**
     * 处理自动框题算法返回结果
     */
    fun handleAutoBoxSelectionResult(
        boxSelectionResult: List<Item>?,
        width: Int = IMAGE_WIDTH,
        height: Int = IMAGE_HEIGHT
    ): Pair<String, RectF> {
        val rectF = RectF()
        // Null or empty input, and a list where no item passes the filter, both yield an empty
        // string with an all-zero rectangle.
        if (boxSelectionResult.isNullOrEmpty()) {
            return Pair("", rectF)
        }

        //用于判断坐标点是否为0
        val filter = boxSelectionResult.filter {
            it.isSelect && it.statusCode == 100 && it.x.isNotEmpty() && it.y.isNotEmpty()
        }
        filter.apply {
            // The return inside forEach means only the first qualifying item is used. Left and top
            // are the smaller of the two left or top corners over the size. Right and bottom are
            // the smaller distance of the two right or bottom corners from the far edge, over the
            // size. Corners 0 to 3 are indexed, so each list needs four entries.
            this.forEach {
                //获取左顶点
                rectF.left = min(it.x[0], it.x[3]) / width
                //获取右顶点
                rectF.right = min(width - it.x[1], width - it.x[2]) / width
                //获取顶部点
                rectF.top = min(it.y[0], it.y[1]) / height
                //获取底部点
                rectF.bottom = min(height - it.y[2], height - it.y[3]) / height
                // Yields the x values then the y values, comma-separated with no trailing comma,
                // as x0,x1,x2,x3,y0,y1,y2,y3.
                val stringBuilder = StringBuilder("")
                it.x.forEach { data ->
                    stringBuilder.append(data).append(",")
                }
                it.y.forEachIndexed { index, data ->
                    stringBuilder.append(data)
                    if (index != it.y.size - 1)
                        stringBuilder.append(",")
                }
                KLog.d(TAG, "onAutoBoxSelectResult:  PointStr-> $stringBuilder")
                return Pair(stringBuilder.toString(), rectF)
            }
        }
        //返回为空，表示不能点出题，需要自行处理
        return Pair("", rectF)
    }

    fun handleAutoBoxSelectionResult2(
        boxSelectionResult: List<Item>?,
        width: Int = IMAGE_WIDTH,
        height: Int = IMAGE_HEIGHT
    ): RectF? {
        // Null or empty input yields null, while a list with no qualifying item yields an all-zero
        // rectangle.
        if (boxSelectionResult.isNullOrEmpty()) {
            return null
        }
        val rectF = RectF()
        //用于判断坐标点是否为0
        val filter = boxSelectionResult.filter {
            it.isSelect && it.statusCode == 100 && it.x.isNotEmpty() && it.y.isNotEmpty()
        }
        filter.apply {
            // Right and bottom use the outermost corner. With width 1280 and x1=1000, x2=1100,
            // right is (1280-1100)/1280 = 0.140625, the margin to the right edge.
            this.forEach {
                //获取左顶点
                rectF.left = min(it.x[0], it.x[3]) / width
                //获取右顶点
                rectF.right = (width - max(it.x[1], it.x[2])) / width
                //获取顶部点
                rectF.top = min(it.y[0], it.y[1]) / height
                //获取底部点
                rectF.bottom = (height - max(it.y[2], it.y[3])) / height
                return rectF
            }
        }
        //返回为空，表示不能点出题，需要自行处理
        return rectF
    }

    fun handleAutoBoxSelectionResult3(
        boxSelectionResult: List<Item>?,
        width: Int = IMAGE_WIDTH,
        height: Int = IMAGE_HEIGHT
    ): RectF? {
        if (boxSelectionResult.isNullOrEmpty()) {
            return null
        }
        val rectF = RectF()
        //用于判断坐标点是否为0
        val filter = boxSelectionResult.filter {
            it.isSelect && it.statusCode == 100 && it.x.isNotEmpty() && it.y.isNotEmpty()
        }
        filter.apply {
            this.forEach {
                //获取左顶点
                rectF.left = min(it.x[0], it.x[3])
                // Bounds stay in pixels but are clamped to the image. With width 1280,
                // x=[-5,1300,1290,10] gives left 0 and right 1280.
                rectF.left = max(0f, rectF.left)
                //获取右顶点
                rectF.right = max(it.x[1], it.x[2])
                rectF.right = min(width.toFloat(), rectF.right)
                //获取顶部点
                rectF.top = min(it.y[0], it.y[1])
                rectF.top = max(0f, rectF.top)
                //获取底部点
                rectF.bottom = max(it.y[2], it.y[3])
                rectF.bottom = min(height.toFloat(), rectF.bottom)
                return rectF
            }
        }
        //返回为空，表示不能点出题，需要自行处理
        return rectF
    }
}
