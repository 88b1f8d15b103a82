/*
 * Fetches a learning report for a class and date scope and publishes the parsed result, and turns
 * a scroll view's content into an image file for export. reportExport passes the teacher's first
 * subject type and emits only on success. getBitmapFromScrollView renders the whole scrollable
 * content into one ARGB_8888 bitmap. saveBitmapToFile then writes that bitmap into the cache image
 * directory. Both the output format and any downscaling are chosen by comparing the bitmap's byte
 * count with the two thresholds in the companion object.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

import androidx.core.widget.NestedScrollView

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.LearnReportResp
import com.elbevio.ubiqask.modules.utils.FileCacheUtils
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

import java.io.File
import java.io.FileOutputStream

class ReportExportViewModel : BaseViewModel() {

    /**
     * Read lazily once from the first subject of the teacher, and reportExport's !! throws if that
     * type is null.
     */
    val subjectType: Int? by lazy {
        UserBll.getInstance().getMyUserInfoEntity().schoolUserInfo.teacherDetail.subjectList[0].subjectType
    }
    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }
    val learnReportLivedata = SingleLiveEvent<LearnReportResp>()
    fun reportExport(
        classId: String,
        dateScope: Int
    ) {
        mHttpManager.reportExport(
            classId, dateScope,subjectType!!,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    responseEntity?.let {
                        val fromJson = GsonUtils.fromJson(
                            it.jsonObject.toString(), LearnReportResp::class.java
                        )
                        learnReportLivedata.value = fromJson
                    }
                }

                // Both failure callbacks only defer to the base class, so learnReportLivedata gets
                // no value and its observers are not told about the error.
                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                }
            })
    }

    fun getBitmapFromScrollView(scrollView: NestedScrollView): Bitmap {
        // The first child holds the scrolled content, so its height is the full length, while the
        // scroll view's own height covers only the visible area.
        val height = scrollView.getChildAt(0).height // 获取 NestedScrollView 的完整高度

        // Uses 4 bytes per pixel, for example 1080 × 5000 gives 21,600,000 bytes, which stays
        // below the big threshold and is later saved as PNG.
        val bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas) // 绘制整个 NestedScrollView 内容到 Bitmap 上

        return bitmap
    }

    fun saveBitmapToFile(bitmap: Bitmap, fileName: String): File? {
        var fos: FileOutputStream? = null
        try {
            val dir = File(FileCacheUtils.getCacheImageDir())

            if (!dir.exists()) {
                dir.mkdirs()
            }

            // The extension uses the same threshold as the encoder below so name and format agree,
            // and bitmaps above the large threshold also exceed the big one and get .jpg.
            val file = if (bitmap.byteCount > SIZE_OF_BIG_BITMAP) {
                File(dir, "$fileName.jpg")
            } else {
                File(dir, "$fileName.png")
            }
            fos = FileOutputStream(file)

            // Above twice the big threshold, the image is halved in each dimension, a quarter of
            // the bytes, before JPEG encoding.
            if (bitmap.byteCount > SIZE_OF_LARGE_BITMAP) {
                val resizedBitmap = resizeBitmap(bitmap)
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
            } else {
                if (bitmap.byteCount > SIZE_OF_BIG_BITMAP) {
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        85,
                        fos
                    ) // 对于大图，使用 JPEG，质量为 85
                } else {
                    // PNG is lossless, so Android ignores the quality value here.
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        90,
                        fos
                    ) // 对于小图，使用 PNG，质量为 90
                }
            }
            fos.flush()

            return file
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on both the success and the failure path, so the stream is closed even when
            // compress throws.
            fos?.close()
        }
        return null
    }

    /**
     * Draws into a new bitmap and leaves the original untouched, so the caller then holds both in
     * memory.
     */
    private fun resizeBitmap(originalBitmap: Bitmap): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height

        // 计算缩放比例
        val matrix = Matrix()
        matrix.setScale(0.5f, 0.5f) // 宽和高分别缩小为一半

        // 根据缩放比例创建新的 Bitmap
        val newWidth = (width / 2f).toInt() // 原图宽度的一半
        // Division then toInt truncates, so an odd size such as 1081 becomes 540.
        val newHeight = (height / 2f).toInt() // 原图高度的一半
        val resizedBitmap =
            Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)

        // 创建新的画布并绘制图像
        val canvas = Canvas(resizedBitmap)
        // The 0.5 scale of the matrix makes the full source fit exactly into the half-size target.
        canvas.drawBitmap(originalBitmap, matrix, null)

        return resizedBitmap
    }

    override fun onCleared() {
        super.onCleared()
    }


    companion object {
        /**
         * Compared against Bitmap.byteCount, so the thresholds are in bytes, not pixels.
         */
        private var SIZE_OF_BIG_BITMAP = 49766400
        private var SIZE_OF_LARGE_BITMAP = SIZE_OF_BIG_BITMAP * 2
    }
}
