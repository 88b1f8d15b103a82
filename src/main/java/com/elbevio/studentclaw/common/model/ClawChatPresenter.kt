/*
 * Sends a streaming chat request and passes each parsed server event to listeners through the main
 * handler. chatWithAI gets a fresh HttpStreamCallBack from prepareNewChat, which first cancels the
 * previous callback, and passes it to ClawHttpManager.chat. Each incoming line goes through
 * handleStreamLine, which parses the "data:" JSON and posts dispatchStreamData to mHandler.
 * Listeners are kept in per-type lists in a concurrent map, with ClawStreamType.ALL as a wildcard
 * key. The new-chat flag stays true until a request is handed over and is set back by
 * resetNewChat; after release no new request starts.
 */
package com.elbevio.studentclaw.common.model

import android.content.Context
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.elbevio.studentclaw.common.tts.ClawTtsTaskManager
import com.elbevio.studentclaw.common.utils.ClawTimeLoger
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.lib.log.XesLog
import org.json.JSONObject
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 聊天 Presenter，负责流式聊天请求和数据分发
 */
class ClawChatPresenter(private val context: Context) {

    companion object {
        private const val TAG = "ClawChatPresenter"
    }

    // 流式监听器
    fun interface OnStreamLineListener {
        fun onStreamLine(content: String)
    }

    // 流式数据监听器
    fun interface OnStreamDataListener {
        fun onStreamData(type: String, json: JSONObject)
    }

    /**
     * Built lazily, so no HTTP manager exists until the first chat request is sent.
     */
    private val httpManager by lazy { ClawHttpManager(context) }
    /**
     * Every parsed event is posted through this handler, so listeners are called one after another
     * in the order the lines were parsed.
     */
    private val mHandler: Handler = AppMainHandler.createMainHandler()


    // 流式数据观察者表（线程安全：ConcurrentHashMap + CopyOnWriteArrayList）
    private val streamDataListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<OnStreamDataListener>>()

    // 新指令回调
    private var onStreamLineListener: OnStreamLineListener? = null

    fun setOnStreamLineListener(listener: OnStreamLineListener?) {
        onStreamLineListener = listener
    }

    // TTS 字幕
    val ttsSubtitleLD = MutableLiveData<String>()

    // 下一次请求是否为新的聊天
    private var mIsNewChat = true
    /**
     * Emptied at each new request and on stopChat.
     */
    private val mContentSB = StringBuffer()

    // 是否已释放
    @Volatile
    private var isReleased = false

    /**
     * 订阅指定类型的流式数据
     * @param types 要监听的数据类型，使用 ClawStreamType 中的常量
     *              传入 ALL 常量可监听全部类型
     */
    fun subscribeStreamData(vararg types: String, listener: OnStreamDataListener) {
        // A listener is added at most once per type, so subscribing again to the same type does
        // not double its callbacks; e.g. subscribeStreamData(BOARD, ALL, l) puts l under "board"
        // and "*".
        types.forEach { type ->
            val list = streamDataListeners.getOrPut(type) { CopyOnWriteArrayList() }
            if (listener !in list) list.add(listener)
        }
    }

    /**
     * 取消订阅指定类型的流式数据
     * @param listener 监听器实例
     * @param types 要取消的 type
     */
    fun unsubscribeStreamData(listener: OnStreamDataListener, vararg types: String) {
        // Types with no list are ignored, and emptied lists stay in the map.
        types.forEach { streamDataListeners[it]?.remove(listener) }
    }

    /**
     * 清除所有订阅
     */
    fun clearStreamDataSubscriptions() {
        streamDataListeners.clear()
    }

    /**
     * 聊天入口
     * @param content 消息内容
     * @param images 图片列表，默认为空
     * @param interactionId 问题交互id
     * @param historyFirst 作为 historyFirst 参数传给接口
     */
    fun chatWithAI(
        content: String?,
        images: List<String> = emptyList(),
        interactionId: String? = null,
        historyFirst: Int = 0,
        onStart: (() -> Unit)? = null,
        onComplete: ((Int) -> Unit)? = null
    ) {
        Loger.d(TAG, "chatWithAI start:$content images:$images interactionId:$interactionId")
        // Read before the request; the flag is cleared only after the request is handed over, so a
        // call that returns early keeps the new-chat state.
        val isFirstMsg = mIsNewChat
        // A null callback means the presenter is released, and the call ends without sending
        // anything.
        val callback = prepareNewChat(onStart, onComplete) ?: return
        httpManager.chat(content, images, isFirstMsg, interactionId, historyFirst, callback)
        mIsNewChat = false
    }


    /**
     * 停止当前聊天
     */
    fun stopChat() {
        // Drops the active callback so the next prepareNewChat has nothing left to cancel.
        lastStreamCallback?.cancel()
        lastStreamCallback = null
        ClawTtsTaskManager.stopAndCompleteCurrentTask()
        mContentSB.setLength(0)
    }

    /**
     * 重置为新聊天状态
     */
    fun resetNewChat() {
        mIsNewChat = true
    }

    /**
     * 释放所有资源，停止流式请求并清除回调
     * 调用后不再接受新的 chat 请求
     */
    fun release() {
        // Set before teardown so lines that arrive meanwhile are dropped by onStreamPmSuccess and
        // no new request can start.
        isReleased = true
        stopChat()
        onStreamLineListener = null
        clearStreamDataSubscriptions()
    }

    /**
     * 上一次的流式响应回调
     */
    private var lastStreamCallback: HttpStreamCallBack? = null

    /**
     * 构建新的聊天流式回调
     */
    private fun prepareNewChat(
        onStart: (() -> Unit)? = null,
        onComplete: ((Int) -> Unit)? = null
    ): HttpStreamCallBack? {
        if (isReleased) return null                              // 已释放，不创建新请求
        // Only one stream is tracked: the previous callback is cancelled and the TTS task stopped
        // before the new callback replaces it.
        lastStreamCallback?.cancel()
        lastStreamCallback = null
        ClawTtsTaskManager.stopAndCompleteCurrentTask()
        mContentSB.setLength(0)
        val callback = object : HttpStreamCallBack() {
            // Per-request flags that only drive the timing logs for the first message and first
            // audio lines.
            private var isFirstMsg = true
            private var isFirstAudio = true
            override fun onStreamPmStart() {
                super.onStreamPmStart()
                ClawTimeLoger.log("收到流式数据")
                onStart?.invoke()
                XesLog.dt(TAG, "流式数据开始")
                val jsonStart = JSONObject().apply {
                    put("type", "stream_start")
                }
                // Builds a stream_start event in the same "data:" form, so subscribers to
                // "stream_start" or ALL learn of the start through the normal dispatch path.
                handleStreamLine("data:$jsonStart")
            }

            override fun onStreamPmSuccess(content: String?) {
                // Matches a literal prefix with a space after the colon; a line formatted another
                // way is not logged as first but is still dispatched.
                if (isFirstMsg && content?.contains("data:{\"type\": \"message\",") == true) {
                    ClawTimeLoger.log("收到流式第一条message指令  $content")
                    isFirstMsg = false
                }
                if (isFirstAudio && content?.contains("data:{\"type\": \"audio\",") == true) {
                    ClawTimeLoger.log("收到流式第一条audio指令  ")
                    isFirstAudio = false
                }
                // Checked after the timing logs, so a released presenter still logs first lines
                // but dispatches nothing.
                if (isReleased) return
                content?.let { handleStreamLine(it) }
            }

            override fun onPmSuccess(responseEntity: ResponseEntity) {
                XesLog.dt(TAG, "流式结束")
                ClawTimeLoger.log("onPmSuccess")
                // onComplete gets 0 when the stream ends normally and -1 on failure or error.
                onComplete?.invoke(0)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                XesLog.e(TAG, "请求失败: $msg")
                onComplete?.invoke(-1)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                XesLog.e(TAG, "请求错误: ${responseEntity?.errorMsg}")
                onComplete?.invoke(-1)
            }
        }
        lastStreamCallback = callback
        return callback
    }
    /**
     * 处理流式数据并分发到主线程
     */
    private fun handleStreamLine(content: String) {
        // Any line without the "data:" prefix is dropped silently.
        if (!content.startsWith("data:")) return
        try {
            // Removes the five-character "data:" prefix; e.g. "data: {\"type\":\"board\"}" becomes
            // "{\"type\":\"board\"}" after trim.
            val jsonStr = content.substring(5).trim()
            if (jsonStr.isEmpty()) return
            // Malformed JSON throws and is caught below, so one bad line is only logged and later
            // lines are still handled.
            val json = JSONObject(jsonStr)
            val type = json.optString("type")
            if (type.isEmpty()) return
            // Audio events are the only type left out of this log.
            if (type != "audio" ) {
                XesLog.dt(TAG, "流式数据 type:$type  json:$json")
            }
            // 切到主线程执行
            mHandler.post {
                // Parsing runs on the calling thread; only the dispatch is moved onto the handler.
                dispatchStreamData(type, json)
            }
        } catch (e: Exception) {
            XesLog.dt(TAG, "handleStreamLine 解析异常: ${e.message}")
        }
    }

    /**
     * 在主线程中按顺序分发流式数据
     */
    private fun dispatchStreamData(type: String, json: JSONObject) {
        // 1. 非 message/audio/audio_end 类型转发给流式监听器
        if (type !in ClawStreamType.Group.NOT_WEB) {
            // Types other than message, audio and audio_end are also forwarded as a re-serialised
            // JSON string to the single line listener.
            onStreamLineListener?.onStreamLine(json.toString())
        }

        // 2. 通知订阅该 type 的组件，并记录已通知的 listener
        val notified = LinkedHashSet<OnStreamDataListener>()
        // Listeners called for the exact type are recorded so the wildcard pass below can skip
        // them.
        streamDataListeners[type]?.forEach { listener ->
            notified.add(listener)
            listener.onStreamData(type, json)
        }

        // 2.2 通知 ALL 通配订阅者（已通知过的不再重复回调）
        streamDataListeners[ClawStreamType.ALL]?.forEach { listener ->
            if (notified.add(listener)) {
                // A listener subscribed to both a type and ALL is called once: with "board" and
                // "*", a board event reaches it once, and an error event reaches it through "*"
                // alone.
                listener.onStreamData(type, json)
            }
        }
    }

}
