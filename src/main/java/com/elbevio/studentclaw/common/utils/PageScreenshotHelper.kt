/*
 * Captures the activity's visible window area into a bitmap with PixelCopy, then saves and uploads
 * it, reporting the uploaded URL or null through one callback. captureAndUpload starts the copy,
 * and on success hands the bitmap to uploadBitmap, which writes it to a cache file, recycles it
 * and uploads the file under a date-based path. Copy failure, a failed save and upload failure
 * each call onResult(null) rather than throwing. The copy result is delivered on the main looper.
 */
package com.elbevio.studentclaw.common.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import com.elbevio.ubiqask.modules.utils.FileCacheUtils
import com.elbevio.ubiqask.modules.utils.FileUploadHelp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PageScreenshotHelper {

    fun captureAndUpload(activity: Activity, onResult: (String?) -> Unit) {
        val decorView = activity.window.decorView
        // 获取可见区域边界
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        
        // The bitmap is sized exactly to the visible frame, so an empty frame makes createBitmap
        // throw because both sizes must be positive.
        val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        
        // 使用 PixelCopy 进行截图
        PixelCopy.request(
            activity.window,
            rect,
            bitmap,
            { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    // uploadBitmap takes ownership of the bitmap and recycles it, so nothing here
                    // may touch it afterwards.
                    uploadBitmap(bitmap, onResult)
                } else {
                    // 截屏失败，降级为传空
                    bitmap.recycle()
                    onResult(null)
                }
            },
            Handler(Looper.getMainLooper())
        )
    }

    private fun uploadBitmap(bitmap: Bitmap, onResult: (String?) -> Unit) {
        val file = FileCacheUtils.saveBitmap(bitmap)
        // Recycled as soon as the file exists, because only the file is needed from here on.
        bitmap.recycle()
        if (file == null) {
            onResult(null)
            return
        }
        
        // Locale.US keeps the year/month/day path segments in ASCII digits whatever the device
        // locale.
        val dateDir = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date())
        val fileName = "feedback_${System.currentTimeMillis()}.jpg"
        // Yields "/<PATH_IMAGE>/yyyy/MM/dd/feedback_<millis>.jpg", and the millisecond stamp keeps
        // names apart between captures.
        val targetFilePath = "/${FileUploadHelp.PATH_IMAGE}/$dateDir/${fileName}"
        
        FileUploadHelp().uploadFileAsync(file, targetFilePath, object : FileUploadHelp.UploadCallback {
            override fun onUploadStarted() {
                // 上传开始
            }

            override fun onUploadCompleted(cdnUrl: String) {
                onResult(cdnUrl)
            }

            override fun onUploadFailed(errorMessage: String) {
                // 上传失败，回调空值
                onResult(null)
            }
        })
    }
}
