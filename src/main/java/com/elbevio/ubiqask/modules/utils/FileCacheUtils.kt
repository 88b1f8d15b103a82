/*
 * Hands out directories and files under the application cache dir, reached through ContextManager.
 * cacheDir creates each subdirectory on demand. Image files live in image_cache and voice paths in
 * asr_voice. saveBitmap writes a bitmap into the image directory as a JPEG with a random UUID
 * name.
 */
package com.elbevio.ubiqask.modules.utils

import android.graphics.Bitmap
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * 应用缓存目录下的图片/语音文件
 */
object FileCacheUtils {

    private const val TAG = "FileCacheUtils"
    private const val IMAGE_DIR = "image_cache"
    private const val ASR_VOICE_DIR = "asr_voice"

    private fun cacheDir(name: String): File {
        val dir = File(ContextManager.getApplication().cacheDir, name)
        // Checked on every access, so a directory deleted while the app runs is created again on
        // the next call.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    @JvmStatic
    fun getCacheImageDir(): String = cacheDir(IMAGE_DIR).absolutePath

    @JvmStatic
    fun getCacheImageFile(name: String): File = File(cacheDir(IMAGE_DIR), "$name.jpg")

    @JvmStatic
    fun getASRVoiceFilePath(): String = cacheDir(ASR_VOICE_DIR).absolutePath

    /**
     * 以 JPEG 存入图片缓存目录；失败返回 null
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?): File? {
        // A recycled bitmap cannot be compressed, so it gets the same null as a failed write.
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }
        // A random UUID name, so repeated saves do not overwrite each other.
        val file = File(cacheDir(IMAGE_DIR), UUID.randomUUID().toString() + ".jpg")
        return try {
            // use closes the stream on success and on failure; 100 is the highest JPEG quality.
            FileOutputStream(file).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw IllegalStateException("compress failed")
                }
            }
            file
        } catch (e: Exception) {
            Loger.d(TAG, "saveBitmap error ${e.message}")
            // Removes the partly written or empty file before returning null.
            file.delete()
            null
        }
    }
}
