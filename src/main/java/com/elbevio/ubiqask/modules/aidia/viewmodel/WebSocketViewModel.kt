/*
 * Keeps one OkHttp WebSocket per ViewModel and reports its state, incoming text and errors through
 * LiveData and an optional callback. initialize stores the URL and headers, builds the client and
 * connects; after that, every connect, including each reconnect, reuses the stored values.
 * Outgoing messages are sent directly only while the posted state is CONNECTED. Otherwise they go
 * to a locked pending queue that onOpen flushes in order. The listener starts a heartbeat on open
 * and stops it on close or failure, and unless release has set isManualClose it retries through
 * scheduleReconnect, up to MAX_RECONNECT_TIMES attempts.
 */
package com.elbevio.ubiqask.modules.aidia.viewmodel

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elbevio.ubiqask.modules.aidia.ws.WsDataHelper
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.evrirex.common.business.UserBll
import com.evrirex.lib.log.Loger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * WebSocket 连接管理 ViewModel
 * 
 * 核心特性：
 * 1. WebSocket 长连接管理（连接/断开/自动重连）
 * 2. 心跳保活机制（Ping/Pong）
 * 3. 消息队列缓存（发送重试）
 * 4. 连接状态管理
 * 5. 消息收发统一管理
 * 6. ViewModel 生命周期自动管理
 */
class WebSocketViewModel constructor() : BaseViewModel() {

    /**
     * HEARTBEAT_INTERVAL is in milliseconds and the three timeouts are in seconds.
     * MAX_RECONNECT_TIMES caps the automatic attempts made by scheduleReconnect, and a send made
     * after that cap is reached restarts the count.
     */
    companion object {
        private const val TAG = "WebSocketViewModel"

        /** 心跳间隔时间（毫秒） */
        private const val HEARTBEAT_INTERVAL = 10000L

        /** 重连延迟（毫秒） */
        private const val RECONNECT_DELAY = 0L

        /** 最大重连次数 */
        private const val MAX_RECONNECT_TIMES = 10

        /** 连接超时时间（秒） */
        private const val CONNECT_TIMEOUT = 10L

        /** 读取超时时间（秒） */
        private const val READ_TIMEOUT = 30L

        /** 写入超时时间（秒） */
        private const val WRITE_TIMEOUT = 30L

        /** 心跳 Pong 响应标记 */
        private const val HEARTBEAT_PONG = "pong"
    }

    // ========== 私有配置 ==========

    private var wsUrl = ""

    // ========== 私有状态 ==========
    private var okHttpClient: OkHttpClient? = null
    /**
     * A non-null value means an attempt or connection already exists, so connect refuses to open a
     * second one. closeWebSocket nulls it, and onClosed compares against it by identity to ignore
     * sockets that have already been replaced.
     */
    private var webSocket: WebSocket? = null

    // 连接状态
    /**
     * WebSocket 连接状态枚举
     */
    enum class ConnectionState {
        /** 未连接 */
        DISCONNECTED,

        /** 正在连接 */
        CONNECTING,

        /** 已连接 */
        CONNECTED,

        /** 正在重连 */
        RECONNECTING,

    }

    /**
     * This has no value until the first post, and currentState treats null as DISCONNECTED.
     * Because the listener posts from OkHttp threads, value (and therefore isConnected) changes
     * only when the main thread runs the posted update, so reads can briefly see the previous
     * state.
     */
    private val _connectionState = MutableLiveData<ConnectionState>()
    val connectionState: LiveData<ConnectionState> = _connectionState

    // 消息接收
    private val _receivedMessage = MutableLiveData<ReceivedMessage>()
    /**
     * postValue keeps only the latest value until the main thread runs, so observers can miss
     * messages that arrive in quick succession. messageCallback, by contrast, is invoked for every
     * message.
     */
    val receivedMessage: LiveData<ReceivedMessage> = _receivedMessage

    /** 错误信息通知 */
    private val _errorMessage = MutableLiveData<String>()
    /**
     * Holds the latest user-facing error text, posted from any thread.
     */
    val errorMessage: LiveData<String> = _errorMessage

    /** 待发送消息队列（用于连接断开时缓存） */
    private val pendingMessageQueue = mutableListOf<PendingMessage>()

    /** 当前重连次数 */
    private var reconnectCount = 0

    /** 心跳定时器 */
    private var heartbeatJob: Job? = null

    // ========== 数据类 ==========
    /**
     * 接收到的 WebSocket 消息
     */
    data class ReceivedMessage constructor(
        val data: String,
        val type: DataType,
        val timestamp: Long = System.currentTimeMillis(),
    )

    /**
     * WebSocket 数据类型
     */
    enum class DataType {
        /** 文本数据 */
        STRING,

        /** 二进制数据 */
        BYTES,


    }

    /**
     * 待发送的消息
     */
    private data class PendingMessage constructor(
        val data: Any,
        val type: DataType,
        val timestamp: Long = System.currentTimeMillis(),
    )

    /**
     * These are read on each connect and sent as the jwt and taskId headers, with an empty header
     * when the value is null.
     */
    private var mJwtParam: String? = null

    private var mTaskIdParam: String? = null

    // ========== 回调接口 ==========
    private var messageCallback: ((ReceivedMessage) -> Unit)? = null

    // ========== WebSocket 监听器 ==========
    private val webSocketListener = object : WebSocketListener() {

        // Runs on an OkHttp thread. Resetting reconnectCount here means the next drop gets an
        // immediate first retry again.
        override fun onOpen(webSocket: WebSocket, response: Response) {
            Loger.d(TAG, "onOpen - WebSocket connected")
            _connectionState.postValue(ConnectionState.CONNECTED)
            reconnectCount = 0

            // 发送缓存的消息
            sendPendingMessages()
            // 状态在主线程生效后再次发送，覆盖期间入队的消息
            viewModelScope.launch { sendPendingMessages() }

            // 启动心跳
            startHeartbeat()
        }

        // Only text exactly equal to "pong" is dropped. Everything else is posted and passed to
        // the callback, which therefore runs on the OkHttp thread rather than the main thread.
        override fun onMessage(webSocket: WebSocket, text: String) {
            Loger.d(TAG, "<----onMessage : $text")
            if (text == HEARTBEAT_PONG) {
                // 心跳响应，不做处理
                return
            }

            // The timestamp defaults to the time at which this frame was handled.
            val message = ReceivedMessage(text, DataType.STRING)
            _receivedMessage.postValue(message)
            messageCallback?.invoke(message)
        }

        /**
         * onClosing: 关闭中
         * - 当客户端或服务端要关闭 WebSocket 连接时触发
         * - 此时连接还未完全断开，可以继续接收消息
         * - 通常在这里调用 webSocket.close() 完成关闭操作
         *
         * 使用场景：
         * - 接收关闭帧后的优雅关闭处理
         * - 执行连接关闭前的清理工作
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Loger.d(TAG, "onClosing - code: $code, reason: $reason")
            // Answering the peer's close frame with the normal code 1000 completes the closing
            // handshake, which leads to onClosed.
            webSocket.close(1000, null)
        }

        /**
         * onClosed: 已关闭
         * - WebSocket 连接已完全关闭的回调
         * - 此时底层 TCP 连接已断开
         * - code 是关闭码，reason 是关闭原因
         *
         * 使用场景：
         * - 更新连接状态为已断开
         * - 触发重连逻辑（如果不是手动关闭）
         * - 清理相关资源
         */
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Only the current socket's closure updates the state. A socket dropped by
            // closeWebSocket during reconnect or reconnect() ends here too, but it is filtered out
            // by the check.
            Loger.d(TAG, "onClosed - code: $code, reason: $reason")
            // 已被替换的旧连接关闭时不影响当前连接
            if (webSocket !== this@WebSocketViewModel.webSocket) return
            _connectionState.postValue(ConnectionState.DISCONNECTED)
            stopHeartbeat()

            // Only release sets this flag. initialize and reconnect clear it, so a deliberate
            // release never triggers a retry.
            if (!isManualClose) {
                scheduleReconnect()
            }
        }

        /**
         * onFailure: 连接失败
         * - 连接过程中发生异常或错误时触发
         * - 可能的原因：
         *   * 网络连接失败
         *   * 服务器拒绝连接
         *   * SSL 证书验证失败
         *   * 连接超时
         *   * HTTP 返回非 101 状态码（如 404、401）
         * - 此时 WebSocket 已断开，不会再触发 onClosed
         *
         * 使用场景：
         * - 记录错误日志和错误信息
         * - 更新连接状态为断开
         * - 触发重连逻辑
         * - 向用户显示错误提示
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // This is reached for handshake errors and for errors on an open connection. The
            // state, error text and retry follow the same path as onClosed.
            Loger.e(TAG, "onFailure - error: ${t.message}", t)
            _connectionState.postValue(ConnectionState.DISCONNECTED)
            _errorMessage.postValue("连接失败: ${t.message}")
            stopHeartbeat()

            if (!isManualClose) {
                scheduleReconnect()
            }
        }
    }

    /**
     * This is read by the listener and by the delayed reconnect coroutine to stop automatic
     * retries after release.
     */
    private var isManualClose = false

    // ========== 核心公共 API ==========

    /**
     * 初始化 WebSocket
     *
     * @param url WebSocket 服务器地址
     * @param taskId 任务 ID，作为请求头发送
     * @param callback 消息回调
     */
    fun initialize(url: String, taskId: String, callback: ((ReceivedMessage) -> Unit)? = null) {
        Loger.d(TAG, "initialize - url: $url")

        // A blank URL is rejected before any stored setting changes, so an earlier configuration
        // stays intact.
        if (url.isBlank()) {
            Loger.e(TAG, "initialize failed - url is blank")
            _errorMessage.postValue("WebSocket URL 不能为空")
            return
        }

        // The token is read once per initialize and is not refreshed on reconnects.
        mJwtParam = UserBll.getInstance().talToken
        mTaskIdParam = taskId
        wsUrl = url
        messageCallback = callback
        isManualClose = false
        reconnectCount = 0

        // The client is built once and reused across reconnects. release nulls it, so calling
        // initialize after release builds a fresh client.
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
        }

        // If a socket already exists, connect returns at once, so a second initialize with a new
        // URL does not reconnect by itself; updateUrl does.
        connect()
    }

    /**
     * 连接WebSocket
     */
    private fun connect() {
        if (webSocket != null) {
            Loger.w(TAG, "connect - WebSocket already exists")
            return
        }

        Loger.d(TAG, "connect - connecting to $wsUrl")
        // CONNECTING is posted before the request is built, so observers see it even when building
        // the request throws.
        _connectionState.postValue(ConnectionState.CONNECTING)

        try {
            val request = Request.Builder()
                .url(wsUrl)
                .addHeader("jwt", mJwtParam ?: "")
                .addHeader("taskId", mTaskIdParam ?: "")
                .build()

            // newWebSocket returns immediately and the handshake completes asynchronously, ending
            // in onOpen or onFailure. If the client is null, the safe call leaves webSocket null
            // and no listener callback follows.
            webSocket = okHttpClient?.newWebSocket(
                request,
                webSocketListener
            )
        } catch (e: Exception) {
            // This catches synchronous errors, such as Request.Builder.url rejecting a malformed
            // URL, and routes them into the same retry path as a failed handshake.
            Loger.e(TAG, "connect failed", e)
            _errorMessage.postValue("连接失败: ${e.message}")
            _connectionState.postValue(ConnectionState.DISCONNECTED)
            scheduleReconnect()
        }
    }

    /**
     * 发送字符串消息（自动处理连接状态）
     * 连接已断开时会缓存消息并触发重连
     *
     * @param message 要发送的字符串消息
     * @return true 表示消息已发送或已缓存，false 表示发送失败
     */
    fun sendString(message: String): Boolean {
        // A blank message returns false and is neither queued nor sent.
        if (message.isBlank()) {
            Loger.w(TAG, "sendString - message is blank")
            return false
        }

        // 如果未连接，缓存消息并触发重连
        if (!isConnected) {
            // While not connected, the call returns true even though the message has only been
            // queued. Delivery happens later, when onOpen flushes the queue.
            Loger.w(TAG, "sendString - not connected, adding to queue and reconnecting")
            addToQueue(message, DataType.STRING)
            triggerReconnectIfNeeded()
            return true
        }

        return sendStringInternal(message)
    }

    /**
     * 发送字节数组（自动处理连接状态）
     * 内部会将Base64字符串解码为字节数组后发送
     * 连接已断开时会缓存消息并触发重连
     *
     * @param base64Data Base64编码的字节数据
     * @return true 表示消息已发送或已缓存，false 表示发送失败
     */
    fun sendBytes(base64Data: String): Boolean {
        // Blank input returns false before any decoding is attempted.
        if (base64Data.isBlank()) {
            Loger.w(TAG, "sendBytes - base64Data is blank")
            return false
        }

        // 如果未连接，缓存消息并触发重连
        if (!isConnected) {
            Loger.w(TAG, "sendBytes - not connected, adding to queue and reconnecting")
            try {
                // The data is decoded before queueing, so the queue holds a ByteArray that
                // sendPendingMessages can pass to sendBytesArrayInternal. Invalid Base64 throws
                // here, and the call returns false without queueing.
                val data = Base64.decode(base64Data, Base64.NO_WRAP)
                addToQueue(data, DataType.BYTES)
                triggerReconnectIfNeeded()
                return true
            } catch (e: Exception) {
                Loger.e(TAG, "sendBytes - decode base64 failed", e)
                return false
            }
        }

        // While connected, decoding happens inside sendBytesInternal, where a decode error is
        // reported through errorMessage.
        return sendBytesInternal(base64Data)
    }

    /**
     * 发送字节数组（自动处理连接状态）
     * 连接已断开时会缓存消息并触发重连
     *
     * @param bytes 要发送的字节数组
     * @return true 表示消息已发送或已缓存，false 表示发送失败
     */
    fun sendBytesArray(bytes: ByteArray): Boolean {
        // 如果未连接，缓存消息并触发重连
        if (!isConnected) {
            // This path has no empty check, so a zero-length array is queued or sent like any
            // other.
            Loger.w(TAG, "sendBytesArray - not connected, adding to queue and reconnecting")
            addToQueue(bytes, DataType.BYTES)
            triggerReconnectIfNeeded()
            return true
        }

        return sendBytesArrayInternal(bytes)
    }

    /**
     * 发送字符串消息（内部实现）
     *
     * @param message 要发送的字符串消息
     * @return true 表示发送成功，false 表示发送失败
     */
    private fun sendStringInternal(message: String): Boolean {
        // A missing socket returns false without posting an error. This can happen while state
        // still says CONNECTED because a posted update has not yet arrived.
        val ws = webSocket ?: return false

        return try {
            val ms = System.currentTimeMillis()
            // OkHttp's send only enqueues the frame. It returns false when the socket is closing,
            // closed or failed, or when its outgoing buffer limit would be exceeded, so true does
            // not mean the message was delivered.
            val success = ws.send(message)
            // Long messages are logged only by their first 300 characters. For example, a message
            // of 1200 characters logs its length as 1200 but shows only 300 characters.
            if (message.length > 300) {
                Loger.d(
                    TAG,
                    "----> sendStringInternal - success: $success, queueSize=${ws.queueSize()} length:${message.length}  message: ${
                        message.substring(
                            0,
                            300
                        )
                    }"
                )
            } else {
                Loger.d(
                    TAG,
                    "----> sendStringInternal - success: $success, queueSize=${ws.queueSize()} length:${message.length}  message: ${message}"
                )
            }
            success
        } catch (e: Exception) {
            Loger.e(TAG, "sendStringInternal failed", e)
            _errorMessage.postValue("发送消息失败: ${e.message}")
            false
        }
    }

    /**
     * 发送字节数组（内部实现）
     *
     * @param base64Data Base64编码的字节数据
     * @return true 表示发送成功，false 表示发送失败
     */
    private fun sendBytesInternal(base64Data: String): Boolean {
        val ws = webSocket ?: return false

        return try {
            // Base64解码
            val data = Base64.decode(base64Data, Base64.NO_WRAP)
            // The spread operator copies the decoded bytes into the ByteString.
            val success = ws.send(ByteString.of(*data))
            Loger.d(TAG, "sendBytesInternal - success: $success, size: ${data.size}")
            success
        } catch (e: Exception) {
            Loger.e(TAG, "sendBytesInternal failed", e)
            _errorMessage.postValue("发送字节数据失败: ${e.message}")
            false
        }
    }

    /**
     * 发送字节数组（内部实现）
     *
     * @param bytes 要发送的字节数组
     * @return true 表示发送成功，false 表示发送失败
     */
    private fun sendBytesArrayInternal(bytes: ByteArray): Boolean {
        val ws = webSocket ?: return false

        return try {
            // The bytes are wrapped in a ByteString. As in the other send paths, the result only
            // says whether OkHttp accepted the frame.
            val success = ws.send(ByteString.of(*bytes))
            Loger.d(TAG, "sendBytesArrayInternal - success: $success, size: ${bytes.size}")
            success
        } catch (e: Exception) {
            Loger.e(TAG, "sendBytesArrayInternal failed", e)
            _errorMessage.postValue("发送字节数据失败: ${e.message}")
            false
        }
    }

    /**
     * 添加消息到队列
     *
     * @param data 消息数据
     * @param type 数据类型
     */
    private fun addToQueue(data: Any, type: DataType) {
        // The queue is guarded by its own lock because callers on the main thread and the flush
        // running on an OkHttp thread can touch it at the same time. The queue has no size limit.
        synchronized(pendingMessageQueue) {
            val message = PendingMessage(data, type)
            pendingMessageQueue.add(message)
            Loger.d(TAG, "addToQueue - message added, queue size: ${pendingMessageQueue.size}")
        }
    }

    /**
     * 触发重连（如果需要）
     */
    private fun triggerReconnectIfNeeded() {
        // This reads the posted state, which may still be stale. In the CONNECTING, RECONNECTING
        // and CONNECTED states nothing is done, and the queued message waits for the next onOpen.
        val currentState = currentState

        // 如果处于断开状态且重连次数已达到上限，则重置后重新连接
        if (currentState == ConnectionState.DISCONNECTED && reconnectCount >= MAX_RECONNECT_TIMES) {
            // For example, after 10 failed attempts the state is DISCONNECTED and the count is 10.
            // A send then calls reconnect, which resets the count to 0 and connects immediately.
            Loger.d(TAG, "triggerReconnectIfNeeded - resetting reconnect count and reconnecting")
            // 重置重连计数，重新开始重连
            reconnect()
        } else if (currentState == ConnectionState.DISCONNECTED) {
            // 如果已经在断开状态但未达到重连次数，继续重连
            Loger.d(TAG, "triggerReconnectIfNeeded - triggering reconnect")
            // Below the cap, this counts as one more automatic attempt.
            scheduleReconnect()
        } else {
            // 已经在连接或重连中，无需处理
            Loger.d(
                TAG,
                "triggerReconnectIfNeeded - already connecting or reconnecting, state: $currentState"
            )
        }
    }

    /**
     * 发送缓存中的消息（连接恢复时自动调用）
     */
    private fun sendPendingMessages() {
        // Messages are sent in order while the lock is held, so concurrent addToQueue calls wait
        // until the flush finishes. The flush stops at the first failure to keep the order: with a
        // queue of A, B and C where B fails, A is removed and B and C stay for the next onOpen.
        synchronized(pendingMessageQueue) {
            if (pendingMessageQueue.isEmpty()) {
                Loger.d(TAG, "sendPendingMessages - queue is empty")
                return
            }

            Loger.d(TAG, "sendPendingMessages - sending ${pendingMessageQueue.size} messages")

            val iterator = pendingMessageQueue.iterator()
            while (iterator.hasNext()) {
                val message = iterator.next()

                // 直接调用内部发送方法（避免重复检查连接状态）
                val success = when (message.type) {
                    // The casts rely on addToQueue being given a String for STRING and a ByteArray
                    // for BYTES, as every caller does.
                    DataType.STRING -> sendStringInternal(message.data as String)
                    DataType.BYTES -> sendBytesArrayInternal(message.data as ByteArray)
                }

                if (success) {
                    iterator.remove()
                    Loger.d(TAG, "sendPendingMessages - message sent successfully")
                } else {
                    Loger.w(TAG, "sendPendingMessages - failed to send message, keeping in queue")
                    // 发送失败，停止继续发送，保留剩余消息
                    break
                }
            }

            Loger.d(TAG, "sendPendingMessages - remaining queue size: ${pendingMessageQueue.size}")
        }
    }


    /**
     * 开始心跳保活
     */
    private fun startHeartbeat() {
        // Stopping first guarantees that only one ping loop exists after repeated onOpen calls.
        stopHeartbeat()  // 先停止已有的心跳

        // The first ping goes out one full interval after opening. A failed ping is only logged
        // and does not trigger a reconnect. The loop ends when stopHeartbeat cancels the job or
        // when viewModelScope is cancelled.
        heartbeatJob = viewModelScope.launch {
            while (isActive) {
                delay(HEARTBEAT_INTERVAL)

                // The ping is sent as JSON text through the same path as ordinary string messages.
                val pingMsg = WsDataHelper.createPingMsg()

                if (!sendStringInternal(pingMsg.toJsonString())) {
                    Loger.w(TAG, "heartbeat - ping send failed")
                }
            }
        }

        Loger.d(TAG, "startHeartbeat - heartbeat started")
    }

    /**
     * 停止心跳
     */
    private fun stopHeartbeat() {
        // Cancelling a null job is skipped, so calling this repeatedly is harmless.
        heartbeatJob?.cancel()
        heartbeatJob = null

        Loger.d(TAG, "stopHeartbeat - heartbeat stopped")
    }

    /**
     * 计划重连
     */
    private fun scheduleReconnect() {
        // When the cap is reached, this returns without changing the state, leaving whatever the
        // caller posted (usually DISCONNECTED).
        if (reconnectCount >= MAX_RECONNECT_TIMES) {
            Loger.w(TAG, "scheduleReconnect - max reconnect times reached")
            _errorMessage.postValue("达到最大重连次数，请检查网络连接")
            return
        }

        // The count rises before the attempt runs. Attempt 1 starts with no delay and attempts 2
        // through 10 wait 1000 ms each, so the eleventh call only reports the error.
        reconnectCount++
        _connectionState.postValue(ConnectionState.RECONNECTING)
        val time = if (reconnectCount == 1) {
            0L
        } else {
            1000L
        }
        Loger.d(TAG, "scheduleReconnect - reconnecting in ${time}ms, attempt: $reconnectCount")

        viewModelScope.launch {
            delay(time)
            // A release during the delay cancels this attempt.
            if (isManualClose) {
                return@launch
            }
            // The old socket is closed and nulled so that connect is not skipped. Its onClosed
            // still fires, but it is ignored because it no longer matches the current socket.
            closeWebSocket()
            connect()
        }
    }

    /**
     * 关闭 WebSocket的最基础操作
     */
    private fun closeWebSocket() {
        try {
            // Code 1000 is a normal closure. The field is cleared right after, so the closing
            // socket's later callbacks fail the identity check in onClosed.
            webSocket?.close(1000, "Close by client")
            webSocket = null
        } catch (e: Exception) {
            Loger.e(TAG, "closeWebSocket failed", e)
        }
    }

    /**
     * 手动重连
     */
    fun reconnect() {
        // Unlike scheduleReconnect, this resets the counter and clears the manual flag, so it also
        // works after release has set that flag or after the cap has been reached.
        Loger.d(TAG, "reconnect - manual reconnect")
        reconnectCount = 0
        isManualClose = false
        closeWebSocket()
        connect()
    }

    /**
     * 重置重连次数
     */
    fun resetReconnectCount() {
        // Only the counter changes and no connection is started. The next scheduleReconnect or
        // send uses the restored allowance.
        reconnectCount = 0
        Loger.d(TAG, "resetReconnectCount - reconnect count reset")
    }

    /**
     * 释放所有资源（页面销毁时调用）
     */
    fun release() {
        Loger.d(TAG, "release - releasing WebSocket")

        // The flag is set before closing, so the close callbacks and any scheduled reconnect
        // coroutine skip their retries.
        isManualClose = true

        stopHeartbeat()
        closeWebSocket()

        // 清空待发送队列
        synchronized(pendingMessageQueue) {
            // Queued messages are discarded rather than sent.
            pendingMessageQueue.clear()
            Loger.d(TAG, "release - message queue cleared")
        }

        // 关闭 OkHttp 线程池
        okHttpClient?.dispatcher?.executorService?.shutdown()
        // The dispatcher's threads are shut down and the client reference is dropped. A later
        // connect has no client until initialize builds a new one.
        okHttpClient = null

        // 清空回调
        messageCallback = null

        Loger.d(TAG, "release - WebSocket released")
    }

    // ========== 状态查询 ==========

    /**
     * 检查是否已连接
     */
    val isConnected: Boolean
        get() = _connectionState.value == ConnectionState.CONNECTED

    /**
     * 获取当前连接状态
     */
    val currentState: ConnectionState
        get() = _connectionState.value ?: ConnectionState.DISCONNECTED

    // ========== 配置方法 ==========

    /**
     * 设置消息回调
     * 可以在运行时动态更新
     *
     * @param callback 新的消息回调
     */
    fun setMessageCallback(callback: ((ReceivedMessage) -> Unit)?) {
        // Replacing the callback affects only frames that arrive afterwards. Passing null stops
        // callback delivery while LiveData posting continues.
        this.messageCallback = callback
        Loger.d(TAG, "setMessageCallback - callback updated")
    }

    /**
     * 更新WebSocket URL
     * 会自动断开当前连接并使用新URL重新连接
     *
     * @param newUrl 新的WebSocket地址
     */
    fun updateUrl(newUrl: String) {
        // A blank URL is rejected and an identical URL is a no-op. Any other URL is stored and
        // reconnect runs with a reset counter, keeping the headers from initialize.
        if (newUrl.isBlank()) {
            Loger.e(TAG, "updateUrl failed - new url is blank")
            _errorMessage.postValue("WebSocket URL 不能为空")
            return
        }

        if (wsUrl == newUrl) {
            Loger.w(TAG, "updateUrl - url is same, skip")
            return
        }

        Loger.d(TAG, "updateUrl - updating url from $wsUrl to $newUrl")
        wsUrl = newUrl

        // 重新连接
        reconnect()
    }

    // ========== 生命周期 ==========

    override fun onCleared() {
        // Clearing the ViewModel runs release, which closes the socket, empties the queue and
        // shuts down the client's dispatcher.
        super.onCleared()
        release()
    }
}
