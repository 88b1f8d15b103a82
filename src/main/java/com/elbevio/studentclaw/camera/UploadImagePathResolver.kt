package com.elbevio.studentclaw.camera

import android.net.Uri
import com.elbevio.ubiqask.modules.utils.FileCompressUtils
import com.evrirex.common.config.FileConfig
import com.evrirex.lib.frameutils.file.XesFileUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import java.io.File
import java.io.FileNotFoundException

/**
 * 上传前将 content:// 解析为可读的本地文件路径。
 * 解析失败时返回原字符串。
 */
object UploadImagePathResolver {

    private const val TAG = "UploadImagePathResolver"

    /**
     * @return 本地文件绝对路径；若仍为 content:// 且无法拷贝则原样返回
     */
    fun resolveToLocalFilePathForUpload(pathOrUri: String?): String? {
        // Null or blank input is returned as it is, so null stays null.
        if (pathOrUri.isNullOrBlank()) return pathOrUri
        if (!pathOrUri.startsWith("content://", ignoreCase = true)) {
            return pathOrUri
        }
        return try {
            val uri = Uri.parse(pathOrUri)
            // A null result from the copy falls back to the original URI string.
            copyContentUriToCacheFile(uri)?.absolutePath ?: pathOrUri
        } catch (e: Exception) {
            Loger.e(TAG, "resolveToLocalFilePathForUpload: $pathOrUri", e)
            pathOrUri
        }
    }

    @Throws(FileNotFoundException::class)
    private fun copyContentUriToCacheFile(uri: Uri): File? {
        val context = ContextManager.getApplication()
        val dir = XesFileUtils.createOrExistsDirForFile(
            FileCompressUtils.getInternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir
        )
        // Every call writes a new file named by the current millisecond, always with a .jpg
        // suffix.
        val out = File(dir, "upload_src_${System.currentTimeMillis()}.jpg")
        val input = context.contentResolver.openInputStream(uri) ?: run {
            Loger.w(TAG, "openInputStream null for $uri")
            return null
        }
        // use closes both streams even if the copy throws, and the error then reaches the caller's
        // catch.
        input.use { ins -> out.outputStream().use { ous -> ins.copyTo(ous) } }
        return out
    }
}
