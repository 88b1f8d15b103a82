/*
 * Compresses image files and reports one resulting path to an OnFileCompressListener. The Uri
 * overload of lubanCompress uses Luban and writes its output under the app cache directory.
 * hdImageCompress and the File overload use Compressor on Dispatchers.IO, then switch to
 * Dispatchers.Main before calling the listener. On failure, every entry point passes the original
 * Uri or file path to the listener instead, so callers can handle success and failure the same
 * way. The only shared state is the constants below.
 */
package com.elbevio.ubiqask.modules.utils

import android.net.Uri
import com.luck.lib.camerax.utils.FileUtils
import com.evrirex.common.config.FileConfig
import com.evrirex.lib.frameutils.file.XesFileUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 压缩
 */
object FileCompressUtils {

    const val TAG = "FileCompressUtils"

    /**
     * 自定义的图片大小
     */
    const val MAX_SIZE = 300

    /**
     * 高清模式压缩图片高宽
     */
    const val IMAGE_MAX_WIDTH = 3000
    const val IMAGE_MAX_HEIGHT = 3000

    /**
     * 高清模式最大限制
     */
    const val HD_MAX_SIZE = 1024L * 1024L

    /**
     * MAX_SIZE is used in kilobytes: as Luban's ignoreBy threshold here, and converted to bytes in
     * the File overload.
     */
    @JvmStatic
    fun lubanCompress(uri: Uri, listener: OnFileCompressListener?) {
        Loger.d(TAG, "lubanCompress uri.getPath()=${uri.path}")
        val file = File(uri.path)
        Loger.d(TAG, "lubanCompress file.exists=${file.exists()}")
        // Creates the output directory if needed: the cache path, then
        // FileConfig.savePathImageDir.
        val mDestinationDir: File =
            XesFileUtils.createOrExistsDirForFile(getInternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir)

        // With Luban's ignoreBy, files under MAX_SIZE kilobytes are returned without being
        // compressed.
        Luban.with(ContextManager.getContext())
            .ignoreBy(MAX_SIZE)
            .load(file.absolutePath)
            .setTargetDir(mDestinationDir.absolutePath)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Loger.d(TAG, "lubanCompress onStart")
                }

                override fun onSuccess(compressFile: File) {
                    Loger.d(TAG, "lubanCompress onSuccess=${compressFile.absolutePath}")
                    listener?.OnCompressComplete(compressFile.absolutePath)
                }

                // The fallback passes content URIs as the full Uri string, because their path part
                // alone does not locate the data; other URIs pass just the path.
                override fun onError(e: Throwable) {
                    Loger.d(TAG, "lubanCompress onError ${e.message}")
                    if (listener != null) {
                        val isContentUri = FileUtils.isContent(uri.toString())
                        listener.OnCompressComplete(if (isContentUri) uri.toString() else uri.path)
                    }
                }
            }).launch()
    }

    /**
     * 高清 压缩图片
     */
    @JvmStatic
    fun hdImageCompress(uri: Uri, listener: OnFileCompressListener?) {
        Loger.d(TAG, "lubanCompress uri.getPath()=${uri.path}")
        val file = File(uri.path!!)
        Loger.d(TAG, "lubanCompress file.exists=${file.exists()}")
        // The coroutine runs in GlobalScope, so nothing in this method cancels it, and the method
        // returns before compression finishes.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Keeps the image within 3000 by 3000 and a size target of HD_MAX_SIZE, which is
                // 1024 * 1024 = 1,048,576 bytes (1 MB).
                val compressedImageFile =
                    Compressor.compress(ContextManager.getContext(), file) {
                        //设置压缩图片的尺寸
                        resolution(IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT)
                        //图片大小上限
                        size(HD_MAX_SIZE)
                    }
                Loger.d(TAG, "lubanCompress onSuccess=${compressedImageFile.absolutePath}")
                withContext(Dispatchers.Main) {
                    listener?.OnCompressComplete(compressedImageFile.absolutePath)
                }
            } catch (e: Exception) {
                Loger.d(TAG, "lubanCompress onError ${e.message}")
                // The fallback is posted on Main, like the success result, so the listener is
                // always called on the main thread.
                withContext(Dispatchers.Main) {
                    val isContentUri = FileUtils.isContent(uri.toString())
                    listener?.OnCompressComplete(if (isContentUri) uri.toString() else uri.path)
                }
            }
        }

    }

    /**
     * 压缩图片
     */
    @JvmStatic
    fun lubanCompress(file: File, listener: OnFileCompressListener?) {
        Loger.d(TAG, "lubanCompress file=${file.absolutePath}")
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Same resolution limit, but the size target is MAX_SIZE * 1024 = 307,200 bytes,
                // far below the HD target.
                val compressedImageFile =
                    Compressor.compress(ContextManager.getContext(), file) {
                        //设置压缩图片的尺寸
                        resolution(
                            IMAGE_MAX_WIDTH,
                            IMAGE_MAX_HEIGHT
                        )
                        //图片大小上限
                        size(MAX_SIZE.toLong() * 1024L)
                    }
                Loger.d(TAG, "lubanCompress onSuccess compressFile=${compressedImageFile.absolutePath}")
                withContext(Dispatchers.Main) {
                    listener?.OnCompressComplete(compressedImageFile.absolutePath)
                }
            } catch (e: Exception) {
                Loger.d(TAG, "lubanCompress onError e=${e.message}")
                withContext(Dispatchers.Main) {
                    // The fallback is the unchanged input file's absolute path.
                    listener?.OnCompressComplete(file.absolutePath)
                }
            }
        }

    }

    @JvmStatic
    fun getInternalAppCacheDirPath(): String {
        // Comes from the application context's cache directory.
        return ContextManager.getApplication().cacheDir.absolutePath
    }


    /**
     * As a fun interface, it can be passed as a lambda; path is either the compressed file or the
     * original input.
     */
    fun interface OnFileCompressListener {
        fun OnCompressComplete(path: String)
    }
}
