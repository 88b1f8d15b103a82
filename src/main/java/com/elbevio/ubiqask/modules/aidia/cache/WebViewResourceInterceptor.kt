/*
 * Two-level cache for WebView static resources. shouldInterceptRequest accepts only URLs that look
 * static, then tries an in-memory LRU map and then a disk file named from the MD5 of the full URL.
 * It returns a synthetic 200 response on a hit and null otherwise, so the WebView loads the
 * resource normally. It never downloads anything itself. The disk cache is filled only by
 * preDownloadResource, which runs on IO coroutines, skips URLs already downloading, also puts
 * files under 500KB into memory, and trims the disk cache after each success. Every use of
 * memoryCache synchronizes on the map; disk files are read and written without a lock.
 */
package com.elbevio.ubiqask.modules.aidia.cache

import java.security.MessageDigest
import android.content.Context
import android.webkit.WebResourceResponse
import com.evrirex.lib.log.Loger
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Hashes the UTF-8 bytes and formats each of the 16 digest bytes as two lowercase hex digits,
 * giving 32 characters; a byte of -1 formats as "ff".
 */
private fun String.toMD5(): String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(this.toByteArray(Charsets.UTF_8))
    return digest.joinToString("") { "%02x".format(it) }
}

class WebViewResourceInterceptor(private val context: Context) {
    companion object {
        private const val TAG = "WebResourceInterceptor"
        private const val CACHE_DIR_NAME = "webview_precache"
        /**
         * Counts entries, not bytes. Callers store only arrays under 512,000 bytes, so memory use
         * stays below 20 × 512,000 = 10,240,000 bytes.
         */
        private const val MAX_MEMORY_CACHE_SIZE = 20
        /**
         * 104,857,600 bytes; cleanup then deletes down to 80% of this, 83,886,080 bytes.
         */
        private const val MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024L // 100MB
        /**
         * 604,800,000 ms; compared against the file's lastModified.
         */
        private const val CACHE_EXPIRE_TIME = 7 * 24 * 60 * 60 * 1000L // 7天
    }

    /**
     * Created on first access; clearCache recreates the directory itself because this lazy block
     * never runs again.
     */
    private val cacheDir: File by lazy {
        File(context.cacheDir, CACHE_DIR_NAME).apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * accessOrder = true makes each get move the entry to the tail. After each put, an entry count
     * of 21 evicts the least recently used entry. LinkedHashMap is not thread-safe, so every
     * access is wrapped in synchronized.
     */
    private val memoryCache = object : LinkedHashMap<String, ByteArray>(
        MAX_MEMORY_CACHE_SIZE, 0.75f, true
    ) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ByteArray>?): Boolean {
            return size > MAX_MEMORY_CACHE_SIZE
        }
    }

    /**
     * add returns false while a URL is already present, which is how concurrent downloads of the
     * same URL are skipped.
     */
    private val downloadingUrls = ConcurrentHashMap.newKeySet<String>()

    /**
     * 拦截网络请求，尝试从缓存返回资源
     */
    fun shouldInterceptRequest(url: String): WebResourceResponse? {
        // Returning null hands the request back to the WebView.
        if (!isStaticResource(url)) {
            return null
        }

        try {
            synchronized(memoryCache) {
                // The return inside synchronized leaves shouldInterceptRequest itself, because
                // synchronized is inline. Memory hits are not checked for expiry.
                memoryCache[url]?.let { data ->
                    Loger.d(TAG, "命中内存缓存: $url")
                    return createWebResourceResponse(url, data)
                }
            }

            // The key is the whole URL including the query, so the same file with different query
            // strings is cached separately.
            val cacheFile = getCacheFile(url)
            if (cacheFile.exists()) {
                // An expired file is deleted and the network is used. Nothing here refetches it,
                // so it is cached again only if preDownloadResource runs.
                if (isCacheExpired(cacheFile)) {
                    Loger.d(TAG, "缓存已过期，删除: $url")
                    cacheFile.delete()
                    return null
                }

                Loger.d(TAG, "命中磁盘缓存: $url")
                val data = cacheFile.readBytes()

                // Only data under 512,000 bytes is promoted to memory; larger files are read from
                // disk on every hit.
                if (data.size < 500 * 1024) {
                    synchronized(memoryCache) {
                        memoryCache[url] = data
                    }
                }

                return createWebResourceResponse(url, data)
            }

        } catch (e: Exception) {
            Loger.e(TAG, "读取缓存失败: ${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Wraps the bytes in a fresh stream for each call, so one cached array can back several
     * responses. It always reports status 200 with UTF-8, lets any origin read the data, and asks
     * for caching for 2,592,000 s (30 days).
     */
    private fun createWebResourceResponse(url: String, data: ByteArray): WebResourceResponse {
        val mimeType = getMimeType(url)
        return WebResourceResponse(
            mimeType,
            "UTF-8",
            200,
            "OK",
            mapOf(
                "Cache-Control" to "max-age=2592000",
                "Access-Control-Allow-Origin" to "*"
            ),
            data.inputStream()
        )
    }

    /**
     * A file written 8 days ago gives 691,200,000 > 604,800,000, so it is expired. A missing file
     * reports lastModified 0 and so also counts as expired.
     */
    private fun isCacheExpired(cacheFile: File): Boolean {
        val lastModified = cacheFile.lastModified()
        return System.currentTimeMillis() - lastModified > CACHE_EXPIRE_TIME
    }

    /**
     * 预下载资源到本地缓存
     */
    fun preDownloadResource(url: String) {
        // The URL is added on the caller's thread before the coroutine starts, so duplicates in
        // one preDownloadResources list are skipped too.
        if (!downloadingUrls.add(url)) {
            Loger.d(TAG, "资源正在下载中，跳过: $url")
            return
        }

        // GlobalScope is not tied to any lifecycle, so the download continues after the caller is
        // gone.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val cacheFile = getCacheFile(url)

                // A fresh file means no request is made; an expired file is overwritten below.
                if (cacheFile.exists() && !isCacheExpired(cacheFile)) {
                    Loger.d(TAG, "资源已存在且未过期: $url")
                    return@launch
                }

                Loger.d(TAG, "开始下载: $url")
                // A non-HTTP URL fails this cast, and the outer catch handles it.
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                connection.apply {
                    connectTimeout = 15000
                    readTimeout = 15000
                    requestMethod = "GET"
                    setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36")
                    setRequestProperty("Accept", "*/*")
                }

                connection.connect()
                val code = connection.responseCode

                // Any status other than 200 is logged and nothing is written.
                if (code == HttpURLConnection.HTTP_OK) {
                    // Reads the whole body into memory before writing, with no size limit.
                    val data = connection.inputStream.use { it.readBytes() }
                    // Writes straight into the final file, which also resets its lastModified and
                    // so restarts the 7-day window.
                    FileOutputStream(cacheFile).use { it.write(data) }

                    if (data.size < 500 * 1024) {
                        synchronized(memoryCache) {
                            memoryCache[url] = data
                        }
                    }

                    Loger.d(TAG, "下载完成: $url, size: ${data.size / 1024}KB")
                    checkAndCleanCache()
                } else {
                    Loger.e(TAG, "下载失败: $url, code: $code")
                }
                } finally {
                    connection.disconnect()
                }

            } catch (e: Exception) {
                Loger.e(TAG, "下载异常: $url, ${e.message}")
                e.printStackTrace()
            } finally {
                // The URL is always released, whether the download succeeded, was skipped or
                // failed, so a later call can retry it.
                downloadingUrls.remove(url)
            }
        }
    }

    /**
     * Deletes files oldest-first by lastModified until the total is at most 80% of the limit. For
     * example, a 110MB cache loses its oldest files until about 80MB remains. A file that fails to
     * delete does not reduce the running total. return@forEach only skips the current file, so the
     * loop still visits the rest without deleting them.
     */
    private fun checkAndCleanCache() {
        try {
            var totalSize = getCacheSize()
            if (totalSize > MAX_DISK_CACHE_SIZE) {
                Loger.d(TAG, "缓存超过限制，开始清理旧缓存")

                cacheDir.listFiles()?.sortedBy { it.lastModified() }?.forEach { file ->
                    if (totalSize > MAX_DISK_CACHE_SIZE * 0.8) {
                        val fileSize = file.length()
                        if (file.delete()) {
                            totalSize -= fileSize
                            Loger.d(TAG, "删除旧缓存: ${file.name}")
                        }
                    } else {
                        return@forEach
                    }
                }
            }
        } catch (e: Exception) {
            Loger.e(TAG, "清理缓存失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Starts one coroutine per new URL; the calls do not wait for each other.
     */
    fun preDownloadResources(urls: List<String>) {
        urls.forEach { url -> preDownloadResource(url) }
    }

    /**
     * 判断是否为静态资源
     */
    private fun isStaticResource(url: String): Boolean {
        // Strips the query, then matches case-insensitively on a known extension or on a
        // "/static/" or "/assets/" segment anywhere before the query.
        val lowerUrl = url.split("?")[0].lowercase()
        return lowerUrl.endsWith(".js") ||
                lowerUrl.endsWith(".css") ||
                lowerUrl.endsWith(".png") ||
                lowerUrl.endsWith(".jpg") ||
                lowerUrl.endsWith(".jpeg") ||
                lowerUrl.endsWith(".gif") ||
                lowerUrl.endsWith(".webp") ||
                lowerUrl.endsWith(".svg") ||
                lowerUrl.endsWith(".ico") ||
                lowerUrl.endsWith(".woff") ||
                lowerUrl.endsWith(".woff2") ||
                lowerUrl.endsWith(".ttf") ||
                lowerUrl.endsWith(".eot") ||
                lowerUrl.endsWith(".otf") ||
                lowerUrl.contains("/static/") ||
                lowerUrl.contains("/assets/")
    }

    /**
     * Uses the 32-hex MD5 of the full URL plus an extension; for example, a ".css" URL maps to
     * "<md5>.css".
     */
    private fun getCacheFile(url: String): File {
        val fileName = url.toMD5() + getFileExtension(url)
        return File(cacheDir, fileName)
    }

    /**
     * Unlike isStaticResource, this match is case-sensitive and has no .ico, .eot or .otf case.
     * For "a/B.PNG?v=1" it returns "". The extension affects only the file name; the MIME type
     * comes from the URL.
     */
    private fun getFileExtension(url: String): String {
        val path = url.split("?")[0]
        return when {
            path.endsWith(".js") -> ".js"
            path.endsWith(".css") -> ".css"
            path.endsWith(".png") -> ".png"
            path.endsWith(".jpg") -> ".jpg"
            path.endsWith(".jpeg") -> ".jpeg"
            path.endsWith(".gif") -> ".gif"
            path.endsWith(".webp") -> ".webp"
            path.endsWith(".svg") -> ".svg"
            path.endsWith(".woff") -> ".woff"
            path.endsWith(".woff2") -> ".woff2"
            path.endsWith(".ttf") -> ".ttf"
            else -> ""
        }
    }

    /**
     * Derived from the URL alone. A "/static/" or "/assets/" URL with no known extension is served
     * as application/octet-stream.
     */
    private fun getMimeType(url: String): String {
        val lowerUrl = url.split("?")[0].lowercase()
        return when {
            lowerUrl.endsWith(".js") -> "application/javascript"
            lowerUrl.endsWith(".css") -> "text/css"
            lowerUrl.endsWith(".png") -> "image/png"
            lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg") -> "image/jpeg"
            lowerUrl.endsWith(".gif") -> "image/gif"
            lowerUrl.endsWith(".webp") -> "image/webp"
            lowerUrl.endsWith(".svg") -> "image/svg+xml"
            lowerUrl.endsWith(".ico") -> "image/x-icon"
            lowerUrl.endsWith(".woff") -> "font/woff"
            lowerUrl.endsWith(".woff2") -> "font/woff2"
            lowerUrl.endsWith(".ttf") -> "font/ttf"
            lowerUrl.endsWith(".eot") -> "application/vnd.ms-fontobject"
            lowerUrl.endsWith(".otf") -> "font/otf"
            else -> "application/octet-stream"
        }
    }

    /**
     * Runs on the caller's thread. A download still in flight can write a new file after the
     * directory is recreated.
     */
    fun clearCache() {
        try {
            synchronized(memoryCache) { memoryCache.clear() }
            cacheDir.deleteRecursively()
            cacheDir.mkdirs()
            Loger.d(TAG, "缓存已清理")
        } catch (e: Exception) {
            Loger.e(TAG, "清理缓存失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Removes only disk files. Matching memory entries stay and can still be served by
     * shouldInterceptRequest.
     */
    fun clearExpiredCache() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val files = cacheDir.listFiles() ?: return@launch
                var deletedCount = 0

                files.forEach { file ->
                    if (isCacheExpired(file)) {
                        if (file.delete()) {
                            deletedCount++
                        }
                    }
                }

                Loger.d(TAG, "清理过期缓存完成，删除 $deletedCount 个文件")
            } catch (e: Exception) {
                Loger.e(TAG, "清理过期缓存失败: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Walks subdirectories too. Any exception yields 0, which makes checkAndCleanCache skip
     * cleanup.
     */
    fun getCacheSize(): Long {
        return try {
            cacheDir.walkTopDown().filter { it.isFile }.map { it.length() }.sum()
        } catch (e: Exception) {
            0L
        }
    }

    fun getCacheInfo(): String {
        val diskSize = getCacheSize()
        val fileCount = cacheDir.listFiles()?.size ?: 0
        val memorySize = synchronized(memoryCache) { memoryCache.size }
        // Integer division rounds down; 5,000,000 bytes shows as 4MB.
        return "磁盘缓存: ${diskSize / 1024 / 1024}MB, 文件数: $fileCount, 内存缓存: $memorySize"
    }

    /**
     * 预热内存缓存
     */
    fun warmUpMemoryCache(urls: List<String>) {
        // Each URL has its own try, so one unreadable file does not stop the rest. Missing,
        // expired and files of 512,000 bytes or more are skipped.
        GlobalScope.launch(Dispatchers.IO) {
            urls.forEach { url ->
                try {
                    val cacheFile = getCacheFile(url)
                    if (cacheFile.exists() && !isCacheExpired(cacheFile)) {
                        val data = cacheFile.readBytes()
                        if (data.size < 500 * 1024) {
                            synchronized(memoryCache) {
                                memoryCache[url] = data
                            }
                            Loger.d(TAG, "预热内存缓存: $url")
                        }
                    }
                } catch (e: Exception) {
                    Loger.e(TAG, "预热缓存失败: $url, ${e.message}")
                }
            }
        }
    }
}
