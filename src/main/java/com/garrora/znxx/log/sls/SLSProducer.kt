/*
 * Keeps one process-wide producer client, set up to batch, compress and persist records, plus the
 * config provider used to stamp each record with device details. init must run first: it records
 * the debug flag and the provider, then builds the client once from settings reached through KLog.
 * Each sendLog overload creates a record, adds the device attributes and its own fields, and
 * queues it on the client. Before init, or if building the client threw, records are dropped
 * without notice.
 */
package com.garrora.znxx.log.sls

import android.content.Context
import android.util.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.garrora.znxx.log.ILogConfig
import com.garrora.znxx.log.KLog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

object SLSProducer {
    const val TAG = "SLSProducer"
    private var client: LogProducerClient? = null
    private var deviceModel: String? = null
    private var deviceName: String? = null
    private var isDebug: Boolean? = false
    private var mIXLogConfig: ILogConfig? = null
    /**
     * isDebug and the provider are stored before initProducer so its logD calls already honour the
     * flag; a later call replaces both but keeps the first client.
     */
    fun init(context: Context, isDebug: Boolean, ixLogConfig: ILogConfig) {
        this.isDebug = isDebug
        mIXLogConfig = ixLogConfig
        initProducer(context, isDebug)
    }

    /**
     * 初始化 producer
     */
    private fun initProducer(context: Context, isDebug: Boolean) {
        // Repeat calls return here, so settings changed after the first init never reach the
        // client.
        if (client != null) {
            logD("Init SLS 重复 return sls_log Path")
            return
        }
        with(KLog) {
            val defaultStore = config.logStore
            // Inside with(KLog), config in these arguments still means the receiver's config,
            // because the local of the same name is not in scope until this statement ends; below
            // it, config is the LogProducerConfig.
            val config = LogProducerConfig(
                context,
                config.endpoint,
                config.project,
                defaultStore,
                config.accessKeyId,
                config.accessKeySecret
            )
            // 设置主题
            config.setTopic("pad_client")
            // 添加标签 env
            config.addTag("env", if (isDebug) "debug" else "release")
            // 每个包的日志大小 1M
            config.setPacketLogBytes(1024 * 1024)
            // 每个包的日志条数
            config.setPacketLogCount(1024)
            // 打包超时 3 秒
            config.setPacketTimeout(3000)
            // producer 内存缓存的大小 64M
            config.setMaxBufferLimit(64 * 1024 * 1024)
            // 发送线程数
            config.setSendThreadCount(1)
            // 连接超时
            config.setConnectTimeoutSec(10)
            // 发送超时
            config.setSendTimeoutSec(15)
            // 修改 destroyFlusherWaitSec 和 destroySenderWaitSec 同步退出的最长等待时间
            config.setDestroyFlusherWaitSec(2)
            config.setDestroySenderWaitSec(2)
            // 开启压缩功能
            config.setCompressType(1)
            // NTP 时间偏移
            config.setNtpTimeOffset(3)
            // 日志最大延迟时间 7 天
            config.setMaxLogDelayTime(7 * 24 * 3600)
            // 过期或者不合法的日志不丢弃
            config.setDropDelayLog(0)
            config.setDropUnauthorizedLog(0)
            // 在发送线程中回调
            config.setCallbackFromSenderThread(true)
            // 开启持久化
            config.setPersistent(1)
            // 持久化文件目录
            val sls_log =
                context.cacheDir.toString() + "/sls_log"
            // The directory is created before the persistent file path under it is handed to the
            // config.
            val file = File(sls_log)
            if (!file.exists()) {
                file.mkdirs()
            }
            config.setPersistentFilePath("$sls_log/pad_client.dat")
            config.setPersistentForceFlush(0)
            // 持久化文件最大的个数
            config.setPersistentMaxFileCount(10)

            // 持久化文件最大的大小 1M
            config.setPersistentMaxFileSize(1024 * 1024)

            // 持久化日志的最大条数
            config.setPersistentMaxLogCount(65536)

            // 发送结果回调，不做处理
            val callback = LogProducerCallback { resultCode, reqId, errorMessage, logBytes, compressedBytes -> }
            // client is assigned only after every setting is applied; if a step above throws, the
            // exception leaves init, client stays null and a later init can try again.
            client = LogProducerClient(config, callback)
            logD("Init SLS success sls_log Path = $sls_log")
        }
    }

    /**
     * Prints only when isDebug is true; false or null stays silent.
     */
    private fun logD(log: String) {
        if (isDebug == true) {
            Log.d(TAG, log)
        }
    }

    /**
     * Device attributes are added before tag and content, so each record carries both.
     */
    fun sendLog(tag: String, content: String) {
        if (client != null) {
            val log = com.aliyun.sls.android.producer.Log()
            addProvideAttribute(log)
            log.putContent("tag", tag)
            log.putContent("content", content)
            client!!.addLog(log)
        }
    }

    fun sendLog(jsonObject: JSONObject) {
        if (client != null) {
            val log = com.aliyun.sls.android.producer.Log()
            addProvideAttribute(log)
            log.putContent(jsonObject)
            client!!.addLog(log)
        }
    }

    /**
     * Every entry of the map is added as its own field next to the device attributes.
     */
    fun sendLog(mapParam: Map<String, String>) {
        if (client != null) {
            val log = com.aliyun.sls.android.producer.Log()
            addProvideAttribute(log)
            log.putContents(mapParam)
            client!!.addLog(log)
        }
    }

    /**
     * Does nothing without a provider. Any exception is printed and swallowed, so the record is
     * still queued with whatever fields were added before the failure. log_time carries no year
     * and follows the default locale. Provider attributes are copied into a JSONObject and added
     * in one call.
     */
    private fun addProvideAttribute(log: com.aliyun.sls.android.producer.Log) {
        try {
            mIXLogConfig?.let {
                log.putContent("sn", it.getDeviceSN())
                log.putContent("os_version", it.getOSVersion())
                log.putContent("device_name", getDeviceName)
                log.putContent("log_time", SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(System.currentTimeMillis()))
                val attribute = it.provideAttribute()
                if(attribute!=null) {
                    val jsonObject = JSONObject()
                    for ((key, value) in attribute) {
                        jsonObject.put(key, value)
                    }
                    log.putContent(jsonObject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val getDeviceModel: String
        get() {
            // Read once by reflection and cached; a failure caches an empty string, so the lookup
            // is not retried.
            if (deviceModel == null) {
                deviceModel = try {
                    val classType = Class.forName("android.os.SystemProperties")
                    val method = classType.getMethod("get", String::class.java)
                    method.invoke(null, "ro.product.model") as String
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
            return deviceModel!!
        }

    // 从系统属性里读取设备名
    private val getDeviceName: String
        get() {
            // Same caching as the model: the first read, or an empty string after a failure, is
            // kept for the life of the process.
            if (deviceName == null) {
                deviceName = try {
                    val classType = Class.forName("android.os.SystemProperties")
                    val method = classType.getMethod("get", String::class.java)
                    method.invoke(null, "ro.product.device") as String
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
            return deviceName!!
        }
}
