/*
 * Prunes a log directory on a background thread. Files older than seven days go first. Then, if
 * the whole tree still exceeds 500 MiB, top-level entries are deleted oldest first until it drops
 * below that.
 */
package com.garrora.znxx.log.xlog

import android.text.TextUtils
import com.aliyun.sls.android.producer.utils.ThreadUtils
import java.io.File

object XClearUtils {
    /**
     * Both limits fit in Int and are widened when compared with Long values.
     */
    private const val LOG_MAX_CACHE_TIME = 7 * 24 * 60 * 60 * 1000
    private const val LOG_MAX_SIZE = 500 * 1024 * 1024

    fun startClear(logDir: String) {
        ThreadUtils.exec {
            try {
                clearXLogFile(logDir, System.currentTimeMillis())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun clearXLogFile(dirPath: String?, currentTime: Long) {
        if (TextUtils.isEmpty(dirPath)) {
            return
        }
        val dir = File(dirPath)
        if (!dir.exists() || !dir.isDirectory) {
            return
        }
        val logFile = dir.listFiles() ?: return
        if (logFile.isEmpty()) {
            return
        }
        //删除七天以前的日志
        logFile.forEach {
            if (it != null) {
                // Only an age strictly above the limit deletes, so a file exactly seven days old
                // is kept.
                val lastTime = currentTime - it.lastModified()
                if (lastTime > LOG_MAX_CACHE_TIME) {
                    it.delete()
                }
            }
        }
        //日志大小超过500M
        if (getDirLength(dir) > LOG_MAX_SIZE) {
            // The directory is listed again because the age pass may have removed entries.
            val logFile = dir.listFiles()
            if (logFile.isNullOrEmpty()) {
                return
            }
            if (logFile.size > 1) {
                // Sorting is ascending by modification time. Example: six 100 MiB files (600 MiB)
                // lose their two oldest, since 500 is not below the limit and 400 is.
                logFile.sortBy { it.lastModified() }
            }
            run breaking@{
                logFile.forEach {
                    if (it != null) {
                        it.delete()
                        // The tree is re-measured after each deletion, and the labelled run is
                        // left as soon as the total falls under the limit.
                        if (getDirLength(dir) < LOG_MAX_SIZE) {
                            return@breaking
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums file sizes recursively. Returns -1 for a non-directory and 0 for an empty one.
     */
    private fun getDirLength(dir: File): Long {
        var length: Long = -1
        if (!dir.isDirectory) return length
        length = 0
        val files = dir.listFiles()
        if (!files.isNullOrEmpty()) {
            for (file in files) {
                if (file.isDirectory) length += getDirLength(file)
                else length += file.length()
            }
        }
        return length
    }
}
