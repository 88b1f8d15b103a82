/*
 * Fetches synthesized speech audio for Speak items and keeps the decoded PCM bytes in memory,
 * keyed by speak id, behind a lazily created shared instance. addCacheTask gives the Speak an id
 * if it has none and skips ids already cached. Otherwise it queues a suspend task on an unbounded
 * channel. One coroutine started by doInit drains the channel and waits for each HTTP callback
 * before taking the next task, so requests run one at a time. clearCache empties the map and
 * rebuilds the scope and channel, dropping queued tasks.
 */
package com.elbevio.ubiqask.modules.topic.utils

import android.content.Context
import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import com.elbevio.ubiqask.modules.text2audio.utils.PCMUtils
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.log.Loger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TtsCacheUtils {

    companion object {
        val TAG: String = TtsCacheUtils::class.java.simpleName

        // 使用单例模式确保全局只有一个缓存实例
        private val myInstance: TtsCacheUtils by lazy {
            TtsCacheUtils()
        }

        @JvmStatic
        fun getInstance(): TtsCacheUtils {
            return myInstance
        }
    }

    // 存储ByteArray类型的缓存数据
    val cacheMap = LinkedHashMap<String, ByteArray>()

    private var httpManager: MultiModalHttpManager? = null

    /**
     * Unbounded capacity means send never waits for room; each element is one pending fetch.
     */
    private var taskChannel: Channel<suspend () -> Unit> = Channel(Integer.MAX_VALUE)
    /**
     * Reassigned by closeQueue, because a cancelled scope cannot launch new coroutines.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    init {
        doInit()
    }

    /**
     * 缓存 Speak 数据
     */
    fun cacheSpeak(id: String, byteArray: ByteArray) {
        Loger.d(TAG,"缓存Speak: $id, size: ${byteArray.size}, cacheMap size: ${cacheMap.size}")

        // 如果缓存中已有，直接跳过
        if (cacheMap.containsKey(id)) {
            return
        }

        // 存储新的数据，而非累加
        cacheMap[id] = byteArray
    }

    /**
     * 添加缓存任务
     */
    fun addCacheTask(context: Context, speak: Speak, classroom:ClassroomInfo) {
        Loger.d(TAG,"添加Speak缓存任务:  id: ${speak.id} ${speak.speak},")

        // 没有 ID 时随机生成
        if (speak.id.isNullOrEmpty()) {
            speak.id = UUID.randomUUID().toString()
        }

        // 检查是否已存在相同的缓存
        if (hasSpeakCache(speak.id!!)) {
            Loger.d(TAG,"Speak缓存已存在: ${speak.id}, 不再添加任务")
            return
        }

        // Created once from the first caller's application context; executeAsyncTask dereferences
        // it without a null check.
        if (httpManager == null) {
            httpManager = MultiModalHttpManager(context.applicationContext)
        }

        addTask {
            simulateNetworkCall(speak, classroom)
        }
    }

    /**
     * 获取缓存数据
     */
    fun getSpeakCache(id: String): ByteArray? {
        Loger.d(TAG,"获取Speak缓存: ${cacheMap.containsKey(id)} $id, cacheMap size: ${cacheMap.size}")
        return cacheMap[id]
    }

    /**
     * 检查是否存在缓存
     */
    fun hasSpeakCache(id: String): Boolean {
        Loger.d(TAG,"检查Speak缓存: ${cacheMap.containsKey(id)}  $id, cacheMap size: ${cacheMap.size}")
        return cacheMap.containsKey(id)
    }

    /**
     * 清理缓存
     */
    fun clearCache() {
        cacheMap.clear()
        closeQueue()
    }

    /**
     * 队列初始化
     */
    private fun doInit() {
        // The single consumer awaits each task before receiving the next. A thrown exception is
        // printed and the loop keeps going.
        scope.launch {
            for (task in taskChannel) {
                try {
                    task()
                } catch (e: Exception) {
                    println("任务执行失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 添加任务到队列
     */
    private fun addTask(task: suspend () -> Unit) {
        // Sending from its own coroutine keeps the caller from suspending. Because these launches
        // run on the IO pool, the order tasks enter the channel is not tied to call order.
        scope.launch {
            taskChannel.send(task)
        }
    }

    /**
     * 关闭队列
     */
    private fun closeQueue() {
        // Cancelling the scope stops the consumer and any pending sends, and cancelling the
        // channel discards queued tasks.
        scope.cancel()
        taskChannel.cancel()
        // 必须要重新初始化相关参数
        scope = CoroutineScope(Dispatchers.IO)
        // doInit reads these fields when it launches, so it runs only after both are replaced.
        taskChannel = Channel(Integer.MAX_VALUE)
        doInit()
    }

    /**
     * 模拟网络调用
     */
    private suspend fun simulateNetworkCall(speak: Speak, classroom:ClassroomInfo) {
        // Bridges the callback API into a suspension so the consumer loop waits for the response;
        // it resumes from whichever callback method runs.
        suspendCoroutine<Unit> { continuation ->

            executeAsyncTask(speak, classroom) { success ->
                continuation.resume(Unit)

                Loger.d(TAG,"模拟网络调用完成: ${speak.speak}, 成功: $success  size:${cacheMap.size}")
            }
        }
    }

    /**
     * 执行异步任务
     */
    private fun executeAsyncTask(speak: Speak, classroom: ClassroomInfo, callback: (Boolean) -> Unit) {
        // The "data" string of a successful JSON response is decoded into bytes and stored under
        // speak.id. A false status or missing JSON caches nothing, and every path reports true to
        // the callback.
        httpManager!!.ttsNew(speak.speak, classroom.classroomType, 2, null, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                responseEntity?.let {

                    if (it.isStatus && it.jsonObject != null) {

                        val json = it.jsonObject as JSONObject

                        val pcm = PCMUtils.decodePCM(json.optString("data"))

                        cacheSpeak(speak.id!!, pcm)
                    }
                }


                callback(true)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                callback(true)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)

                callback(true)
            }

        }, speak.id)
    }
}
