/*
 * Gathers static helpers for deleting files and directory trees, measuring sizes, copying a stream
 * to a file, reading and writing text, and renaming. Other helpers report storage on the data
 * partition and total memory, and format byte counts. Most helpers are independent.
 * deleteDirectory reuses the String deleteFile, rename uses isSpace, and
 * getAvailableStoragePercent divides the results of the two StatFs helpers. Most failures are
 * swallowed and reported as false, 0 or null, so callers have to check return values. Deletion
 * helpers stop at the first failure and leave what they have already removed deleted.
 */
package com.garrora.znxx.util

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.text.DecimalFormat

class FileUtils {
    companion object {
        /**
         * "#0" gives whole numbers and "#0.#" at most one decimal: 1.5 prints as "2" and "1.5".
         * DecimalFormat rounds half-even, so 2.5 prints as "2".
         */
        private val fileIntegerFormat = DecimalFormat("#0")
        private val fileDecimalFormat = DecimalFormat("#0.#")

        /**
         * A null parent makes fileName resolve on its own. A relative result is made absolute
         * against the process working directory.
         */
        fun getPath(parent: File?, fileName: String?): String {
            return File(parent, fileName).absolutePath
        }

        /**
         * Deletes the whole tree depth-first and returns false when dir is missing or is not a
         * directory. The first child that cannot be deleted stops the walk, and siblings already
         * removed stay deleted.
         */
        fun deleteDir(dir: File): Boolean {
            if (!dir.exists())
                return false
            if (!dir.isDirectory)
                return false
            val files = dir.listFiles()
            // listFiles returns null on an I/O error. The loop is then skipped, and the final
            // delete succeeds only if the directory happens to be empty.
            if (files != null && files.isNotEmpty()) {
                for (itemFile in files) {
                    when {
                        itemFile.isFile -> if (!itemFile.delete()) {
                            return false
                        }

                        itemFile.isDirectory -> if (!deleteDir(itemFile)) {
                            return false
                        }
                    }
                }
            }
            // File.delete removes a directory only when it is empty, so this succeeds only if
            // every child was removed above.
            return dir.delete()
        }

        /**
         * Deletes only plain files directly inside the directory, not subdirectories or the
         * directory itself, and returns true only when the directory exists and every such file was deleted.
         */
        fun deleteDirectory(filePath1: String): Boolean {
            try {
                //如果filePath不以文件分隔符结尾，自动添加文件分隔符
                var filePath = filePath1
                if (!filePath.endsWith(File.separator)) {
                    filePath = filePath + File.separator
                }
                val dirFile = File(filePath)
                if (dirFile.exists() && dirFile.isDirectory()) {
                    // listFiles can return null here. files.indices then throws
                    // NullPointerException, which the catch below turns into false.
                    val files = dirFile.listFiles()
                    //遍历删除文件夹下的所有文件
                    for (i in files.indices) {
                        if (files.get(i).isFile()) {
                            //删除子文件
                            if (!deleteFile(files.get(i).getAbsolutePath())) {
                                // Stops at the first file that cannot be deleted. Files deleted
                                // before it stay deleted.
                                return false
                            }
                        }
                    }
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * 删除单个文件
         *
         * @param path 被删除文件的文件名
         * @return 文件删除成功返回true，否则返回false
         */
        fun deleteFile(path: String): Boolean {
            // Returns false for an empty path, a missing file or a directory, and true only when
            // File.delete succeeds.
            var flag: Boolean = false
            if (!TextUtils.isEmpty(path)) {
                val file = File(path)
                if (file.isFile() && file.exists()) {
                    flag = file.delete()
                }
            }
            return flag
        }

        /**
         * Unlike the String overload, a missing file counts as success and returns true. A
         * directory still returns false.
         */
        fun deleteFile(file: File?): Boolean {
            if (file == null) {
                return false
            }
            return if (!file.exists()) {
                true
            } else file.isFile && file.delete()
        }

        /**
         * Deletes children before the entry itself. With a non-empty fileSuffix, only entries
         * whose names end with it are deleted, and every other entry reports true. Example: with
         * ".log", a folder holding a.log and b.txt loses a.log and keeps b.txt and the folder.
         * With an empty suffix, the whole tree is removed.
         */
        fun deleteFileOrDir(dir: File, fileSuffix: String = ""): Boolean {
            if (dir.isDirectory) {
                val children: Array<String>? = dir.list()
                children?.let {
                    for (childName in it) {
                        val success = deleteFileOrDir(
                            File(
                                dir,
                                childName
                            ), fileSuffix
                        )
                        if (!success) {
                            return false
                        }
                    }
                }
            }

            // Directories are always walked, even when their own name lacks the suffix. Only their
            // own deletion is skipped.
            if (!TextUtils.isEmpty(fileSuffix)) {
                if (!dir.name.endsWith(fileSuffix)) {
                    return true
                }
            }
            return dir.delete()
        }

        /**
         * Returns 0 for a missing file, and also when File throws, for example with a
         * SecurityException.
         */
        fun getFileSize(file: File): Long {
            return try {
                if (file.exists()) {
                    file.length()
                } else {
                    0L
                }
            } catch (e: Exception) {
                0L
            }
        }

        /**
         * Sums file lengths recursively. fileSuffix filters only files, never directories, so a
         * matching file deep inside a non-matching folder still counts. A null listFiles (not a
         * directory, or an I/O error) adds 0. An exception returns the partial sum gathered so
         * far.
         */
        fun getFolderSize(file: File, fileSuffix: String = ""): Long {
            var size = 0L
            try {
                val fileList = file.listFiles()
                fileList?.let {
                    for (childFile in it) {
                        size += if (childFile.isDirectory) {
                            getFolderSize(childFile, fileSuffix)
                        } else {
                            if (!TextUtils.isEmpty(fileSuffix)) {
                                if (!childFile.name.endsWith(fileSuffix)) {
                                    // continue skips this file from inside the if-expression, so
                                    // nothing is added to size.
                                    continue
                                }
                            }
                            childFile.length()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return size
        }

        /**
         * Copies the stream into file, replacing its contents, in 8192-byte chunks. Both streams
         * are closed in finally on every path, so the caller's inputStream is always closed by
         * this call. Only IOException becomes false. A FileNotFoundException while opening leaves
         * bos null, and the finally block handles that case.
         */
        fun writeFileFromIS(file: File?, inputStream: InputStream?): Boolean {
            if (file == null || inputStream == null) {
                return false
            }
            var bos: BufferedOutputStream? = null
            return try {
                bos = BufferedOutputStream(FileOutputStream(file))

                val data = ByteArray(8192)
                var len = 0
                while (inputStream.read(data).also { len = it } != -1) {
                    bos.write(data, 0, len)
                }
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            } finally {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    bos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }


        /**
         * 重命名文件
         *
         * @param file    文件
         * @param newName 新名称
         * @return `true`: 重命名成功<br></br>`false`: 重命名失败
         */
        fun rename(file: File?, newName: String): Boolean {
            // 文件为空返回 false
            if (file == null) return false
            // 文件不存在返回 false
            if (!file.exists()) return false
            // 新的文件名为空返回 false
            if (isSpace(newName)) return false
            // 如果文件名没有改变返回 true
            if (newName == file.name) return true
            // The new name is placed in the same parent directory as file.
            val newFile = File(file.parent + File.separator + newName)
            // 如果重命名的文件已存在先删除
            if (newFile.exists()) {
                newFile.delete()
            }
            return (!newFile.exists()
                    && file.renameTo(newFile))
        }

        /**
         * 判断字符串是否为 null 或全为空格
         *
         * @param s 待校验字符串
         * @return true为null或全为空格，否则返回false
         */
        private fun isSpace(s: String?): Boolean {
            // Treats null, the empty string and any string made only of whitespace, such as "
            // \t", as blank.
            if (s == null) return true
            var i = 0
            val len = s.length
            while (i < len) {
                if (!Character.isWhitespace(s[i])) {
                    return false
                }
                ++i
            }
            return true
        }

        /**
         * 创建缓存文件
         *
         * @param context App上下文
         */
        fun createCacheFile(context: Context, fileName: String?): File {
            // The File is returned even when createNewFile fails. Its IOException is only printed,
            // so callers can get a file that does not exist.
            val file = File(context.cacheDir, fileName)
            if (!file.exists()) try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return file
        }

        /**
         * 写入文件
         */
        fun writeFile(file: File?, content: String?) {
            // Replaces the file's contents, using the platform default charset. PrintWriter keeps
            // write errors to itself and reports them only through checkError, so only failures to
            // open or close reach these catches.
            try {
                val fos = FileOutputStream(file)
                val pw = PrintWriter(OutputStreamWriter(fos))
                pw.write(content)
                pw.flush()
                pw.close()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * 读取文件
         */
        fun readFile(file: File): String? {
            // readLine drops line terminators and lines are joined with nothing between them, so
            // the content "a\nb" comes back as "ab". Returns null when the file cannot be opened
            // or read.
            try {
                val fis = FileInputStream(file)
                val br = BufferedReader(InputStreamReader(fis))
                val sb = StringBuffer()
                var line: String? = null
                while (br.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                br.close()
                fis.close()
                return sb.toString()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 外存是否可用
         */
        private fun externalMemoryAvailable(): Boolean {
            // True only for MEDIA_MOUNTED, so storage mounted read-only counts as unavailable.
            return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }

        /**
         * 获取可用存储空间百分比
         */
        fun getAvailableStoragePercent(): Float {
            // Gives a fraction from 0 to 1 of the data partition: 8 GB free of 32 GB gives 0.25.
            return 1.0f * getAvailableStorageSize() / getTotalStorageSize()
        }

        /**
         * 获取可用存储空间
         */
        fun getAvailableStorageSize(): Long {
            // Measures the partition that holds the data directory. Available blocks times block
            // size gives bytes: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
            val stat = StatFs(Environment.getDataDirectory().path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            return availableBlocks * blockSize
        }

        /**
         * 获取全部存储空间
         */
        fun getTotalStorageSize(): Long {
            val stat = StatFs(Environment.getDataDirectory().path)
            val blockSize = stat.blockSizeLong
            // Here availableBlocks holds blockCountLong, the partition's total number of blocks,
            // so the product is the total size in bytes.
            val availableBlocks = stat.blockCountLong
            return availableBlocks * blockSize
        }

        /**
         * Reads only the first line of /proc/meminfo and expects it to contain "MemTotal:". Every
         * non-digit is stripped and the kB figure is multiplied by 1024: "MemTotal: 3884528 kB"
         * gives 3,977,756,672 bytes. Only IOException is caught. A first line without "MemTotal:"
         * makes substring throw, and that exception reaches the caller.
         */
        fun getTotalMemorySize(context: Context?): Long {
            //获取系统总内存,单位byte
            var result = 0L
            try {
                val fileReader = FileReader("/proc/meminfo")
                val br = BufferedReader(fileReader, 2048)
                val line = br.readLine()
                val subStr = line.substring(line.indexOf("MemTotal:"))
                br.close()
                // Multiplying by 1024L makes the product a Long, so the byte count does not
                // overflow Int even though the kB figure is parsed as an Int.
                result = subStr.replace("\\D+".toRegex(), "").toInt() * 1024L
            } catch (e: IOException) {
                e.printStackTrace()
                result = 0L
            }
            return result
        }

        /**
         * 转换文件大小
         *
         * @param fileSize
         * @param isInteger 是否返回取整的单位
         */
        fun formatFileSize(fileSize: Long, isInteger: Boolean): String {
            // Uses 1024-based units. 1536 gives "1.5K", or "2K" with isInteger. 5,368,709,120
            // gives "5G". A size of 0 skips the bytes branch and prints "0K".
            val df = if (isInteger) fileIntegerFormat else fileDecimalFormat
            var fileSizeString = ""
            fileSizeString = if (fileSize < 1024 && fileSize > 0) {
                df.format(fileSize.toDouble()) + "B"
            } else if (fileSize < 1048576) {
                df.format(fileSize / 1024.0) + "K"
            } else if (fileSize < 1073741824) {
                df.format(fileSize / 1048576.0) + "M"
            } else {
                df.format(fileSize / 1073741824.0) + "G"
            }
            return fileSizeString
        }
    }
}
