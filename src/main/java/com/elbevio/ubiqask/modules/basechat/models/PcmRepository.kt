/*
 * Turns a recorded 16-bit PCM file into MP3, uploads it to OSS, submits the resulting URL as a
 * record, then logs an analytics event about the run. submitFile runs the chain on a
 * Default-dispatcher coroutine. encodePCM2Mp3 runs first. uploadToOss runs only after a successful
 * encode, and submitRecord only after an upload that yields a non-empty URL. uploadToOss and
 * submitRecord turn callback APIs into suspend functions by resuming a continuation from the
 * callback. trackPoint receives the outcome map at the end, whichever step stopped the chain.
 */
package com.elbevio.ubiqask.modules.basechat.models

import com.czt.mp3recorder.util.LameUtil
import com.elbevio.ubiqask.basechat.chat.business.ChatMessageHttpManager
import com.elbevio.ubiqask.modules.utils.FileUploadHelp
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.logerhelper.LogerTag
import com.evrirex.common.util.AppFileSystemManager
import com.evrirex.lib.analytics.umsagent.UmsAgentManager
import com.evrirex.lib.log.Loger
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 提交原始记录数据
 * 1. 将pcm数据转换为mp3
 * 2. 上传到oss
 * 3. 提交记录
 */
public object PcmRepository {

    val TAG = PcmRepository::class.java.simpleName

    private val dateFormat = SimpleDateFormat("/yyyy/MM/dd", Locale.getDefault())
    val keyPath: String
        get() {
            // Rebuilt on every read from the current time, giving "/asr_audio" followed by the
            // "/yyyy/MM/dd" pattern formatted in the default locale.
            return "/asr_audio".plus(dateFormat.format(System.currentTimeMillis()))
        }

    fun getOssUrl(key: String): String {
        // A new FileUploadHelp is created for each call, and the URL it builds for the key is
        // returned as is.
        return FileUploadHelp().getOssUrl(key)
    }

    /**
     * 提交录音数据
     * 默认执行 MP3转码 & 上传到OSS & 提交日志记录
     * @param pcmFile pcm文件绝对路径
     * @param id 文件ID
     */
    @JvmOverloads
    fun submitFile(pcmFile: String?, id: String, path: String = "", encodeMp3: Boolean = true, upload2Oss: Boolean = true, submitRecord: Boolean = true) {
        Loger.d(TAG, "submitFile: pcmFile=$pcmFile, id=$id, encodeMp3=$encodeMp3, upload2Oss=$upload2Oss, submitRecord=$submitRecord")
        // Nothing is started when the PCM path is null or empty, when id is empty, or when the
        // file does not exist.
        if (pcmFile.isNullOrEmpty() || id.isEmpty()) {
            Loger.w(TAG, "submitFile: pcmFile is null or empty")
            return
        }
        val file = File(pcmFile)
        if (!file.exists()) {
            Loger.w(TAG, "submitFile: pcmFile not exists")
            return
        }
        val mp3Dir = AppFileSystemManager.getAppSdcardPrivateAudioPath()
        // The local output sits in the app's private audio directory, named from id with a ".pm3"
        // suffix, while the upload key built below ends in ".mp3".
        val mp3FilePath = File(mp3Dir, "$id.pm3")
        // The scope is created per call and not kept, so this method returns before any step runs;
        // results reach only the log and trackPoint.
        CoroutineScope(Dispatchers.Default).launch {
            val startMills = System.currentTimeMillis()
            val encodeResult = if (encodeMp3) {
                // encode
                encodePCM2Mp3(pcmFile, mp3FilePath)
            } else {
                Loger.w(TAG, "encodePCM2Mp3 failed")
                false
            }
            var upload2OssResult = false
            var upload2OssUrl: String? = ""
            if (encodeResult) {
                // upload2oss
                val mp3 = "/$path/$id.mp3"
                val uploadResult = uploadToOss(mp3FilePath, mp3)
                upload2OssResult = uploadResult.isSuccess
                if (uploadResult.isSuccess) {
                    upload2OssUrl = uploadResult.getOrNull()
                }
            } else {
                Loger.w(TAG, " upload2Oss failed")
            }

            // submit record
            var submitRecordResult = false
            // A successful upload that returns an empty URL still skips submission.
            if (upload2OssResult && !upload2OssUrl.isNullOrEmpty()) {
                submitRecordResult = submitRecord(id, upload2OssUrl)
                Loger.i(TAG, "submitFile: submitRecord isSubmitSuccess $submitRecordResult $upload2OssUrl")
            } else {
                Loger.w(TAG, "submitFile: submitRecord failed")
            }

            // statistics
            val map: LinkedHashMap<String, String> = LinkedHashMap()
            map["logType"] = "upload_asr_files_and_submit_record"
            map["elapsedTime"] = (System.currentTimeMillis() - startMills).toString()
            map["pcmFile"] = pcmFile.toString()
            map["id"] = id
            map["ossUrl"] = (upload2OssUrl ?: "")
            map["mp3File"] = mp3FilePath.toString()
            map["encodeMp3"] = encodeResult.toString()
            map["upload2Oss"] = upload2OssResult.toString()
            map["submitRecord"] = submitRecordResult.toString()
            trackPoint(map)
        }
        Loger.d(TAG, "submitFile: end, in background thread")
    }

    // pcm 转换为 mp3 所需的变量
    private const val BUFFER_SIZE = 8192

    /** 转换工具方法  */
    private fun byteToShort(data: ByteArray, len: Int): ShortArray {
        // Packs each byte pair little-endian into one sample, e.g. bytes 0x34 then 0x12 become
        // 0x1234; data must hold at least 2 * len bytes.
        val ss = ShortArray(len)
        for (i in 0 until len) {
            ss[i] = ((data[i * 2].toInt() and 0xff) or ((data[i * 2 + 1].toInt() and 0xff) shl 8)).toShort()
        }
        return ss
    }

    /**
     * pcm to mp3
     * @param pcmFilePath  pcm源文件
     * @param mp3File    生成的mp3文件
     */
    @Synchronized
    fun encodePCM2Mp3(pcmFilePath: String, mp3File: File): Boolean {
        // The object lock lets only one LameUtil init, encode and close cycle run at a time; every
        // exit, including the early false return, passes through the finally block that closes the
        // streams and LameUtil.
        Loger.d(TAG, "encodePCM2Mp3: ${Thread.currentThread().id} pcmFilePath=$pcmFilePath, mp3File=$mp3File")
        LameUtil.init(16000, 16, 16000, 128, 7) // 可以修改   采样率  编码比特  等等
        val src = File(pcmFilePath)
        var inputStream: BufferedInputStream? = null
        var fileInputStream: FileInputStream? = null

        var outputStream: BufferedOutputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var rst = false
        try {
            fileInputStream = FileInputStream(src)
            inputStream = BufferedInputStream(fileInputStream)
            fileOutputStream = FileOutputStream(mp3File)
            outputStream = BufferedOutputStream(fileOutputStream)
            // With BUFFER_SIZE 8192, the mp3Buffer below is 7200 + 8192 * 2 * 1.25 = 27680 bytes,
            // above the 1.25 * 4096 + 7200 = 12320 bytes needed for the 4096 samples one read can
            // yield.
            val buffer = ByteArray(BUFFER_SIZE)
            var read: Int // 存放每次读取的数据大小
            // mp3编码后数组的长度,最小不能低于buffer的1.25倍+7200 否则会出现数组越界异常,这里加了一点数值
            val mp3Buffer = ByteArray((7200 + BUFFER_SIZE * 2 * 1.25).toInt())
            while (inputStream.read(buffer).also { read = it } != -1) {
                // 读取buffer大小的一段数据
                val len = read / 2 // 8192/2
                val leftBuffer = byteToShort(buffer, len)
                // 编码  读取「实际读取的大小」，左右声道使用同一份数据
                val encodeBytes = LameUtil.encode(leftBuffer, leftBuffer, len, mp3Buffer)
                // A negative count from LameUtil.encode ends the conversion with false, and the
                // partly written MP3 file is left on disk.
                if (encodeBytes < 0) {
                    return false
                }
                outputStream.write(mp3Buffer, 0, encodeBytes)
            }
            // flush emits the frames the encoder still holds; without it the end of the audio
            // would be missing from the file.
            val flushBytes = LameUtil.flush(mp3Buffer)
            if (flushBytes > 0) {
                outputStream.write(mp3Buffer, 0, flushBytes)
            }
            rst = true
        } catch (e: Exception) {
            // Any exception, such as a missing source file or an unwritable target, leaves rst
            // false.
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fileInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                // Closing the buffered wrapper before the raw stream pushes its pending bytes into
                // the file first.
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Called on every exit, so the encoder is released before the lock is given up.
            LameUtil.close()
        }
        return rst
    }

    // oss
    private suspend fun uploadToOss(filePath: File, fileName: String): Result<String> {
        Loger.d(TAG, "upload2Oss，${Thread.currentThread().id} filePath=$filePath, id=$fileName $fileName")
        // The coroutine stays suspended until a completion or failure callback arrives, because
        // onUploadStarted does not resume it.
        return suspendCoroutine { continuation ->
            FileUploadHelp().uploadFileAsync(filePath, fileName, object : FileUploadHelp.UploadCallback {
                override fun onUploadCompleted(url: String) {
                    continuation.resume(Result.success(url))
                }

                override fun onUploadFailed(errorMsg: String?) {
                    // A null error message becomes "upload failed", so the failure Result always
                    // carries a message.
                    continuation.resume(Result.failure(Exception(errorMsg ?: "upload failed")))
                }

                override fun onUploadStarted() {
                }
            })
        }
    }

    // submitRecord
    suspend fun submitRecord(id: String, url: String): Boolean {
        Loger.d(TAG, "submitRecord ${Thread.currentThread().id} id=$id, url=$url ")
        // Suspends until one of the three HTTP callbacks resumes it; only onPmSuccess can yield
        // true.
        return suspendCoroutine { continuation ->
            ChatMessageHttpManager(BaseApplication.getContext()).submitAsrRecords(id, url, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // Only an HTTP 200 status resumes this call with true; any other status
                    // resumes it with false.
                    if (responseEntity!!.getmStatus() != HttpURLConnection.HTTP_OK) {
                        continuation.resume(false)
                        return
                    }
                    continuation.resume(true)
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    // Error responses and transport failures both map to false after the base
                    // class handles them.
                    continuation.resume(false)
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    continuation.resume(false)
                }
            })
        }
    }

    fun trackPoint(map: Map<String, String>) {
        if (map.isEmpty()) {
            return
        }
        // Sends the map as a debug user-action event through the application context.
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_USER_ACTION_LOG, map)
    }
}
