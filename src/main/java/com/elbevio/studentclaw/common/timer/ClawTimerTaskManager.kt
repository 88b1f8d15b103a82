/*
 * Keeps one countdown per alarm stream type and turns the chat stream's timer events into
 * countdowns. Events from the presenter and tasks restored by init both go through dispatch, which
 * stores the task by reminderId and hands it to the handler for its type. Handler state changes
 * come back through onStateChanged to every observer, and a countdown reaching zero calls
 * onReminderFired, which tells observers and the WebView and, if the checker allows, opens a
 * reminder stream. init must run before events arrive, since dispatch drops types with no handler.
 */
package com.elbevio.studentclaw.common.timer

import android.os.Handler
import android.os.Looper
import com.elbevio.studentclaw.common.domain.ReminderTask
import com.elbevio.studentclaw.common.domain.ReminderTaskListBean
import com.elbevio.studentclaw.common.model.ClawChatPresenter
import com.elbevio.studentclaw.common.model.ClawStreamType
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 定时器任务管理（单例）
 *
 * 接收聊天流里的 clock / cron 事件交给各自的 Handler 倒计时，把状态分发给观察者；
 * 倒计时结束时通知提醒、告知 WebView，并在可以播报时拉取该提醒的流式播报。
 */
object ClawTimerTaskManager {

    private const val TAG = "ClawTimerTaskManager"

    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write lets an observer add or remove observers while being notified without breaking
     * the loop.
     */
    private val observers = CopyOnWriteArrayList<ClawTimerObserver>()
    /**
     * Keyed by each handler's streamType; insertion order makes the clock handler the first entry.
     */
    private val handlers = LinkedHashMap<String, ClawTimerHandler>()
    /**
     * Keyed by reminderId; onReminderFired removes the task here to read its title.
     */
    private val tasks = HashMap<String, ReminderTask>()

    private var ttsChecker: ClawTimerTtsChecker? = null
    private var ircMessageForWebViewListener: ((String) -> Unit)? = null
    private var reminderStreamDataListener: ((String, JSONObject) -> Unit)? = null
    /**
     * Kept so a new reminder stream can cancel the one still running.
     */
    private var reminderStreamCallback: HttpStreamCallBack? = null

    /**
     * One fixed listener instance, so detachFromPresenter unsubscribes the same object
     * attachToPresenter subscribed.
     */
    private val timerStreamListener = ClawChatPresenter.OnStreamDataListener { type, json ->
        handleTimerStream(type, json)
    }

    /**
     * 创建各闹钟类型的 Handler（重复调用会先释放旧的），并恢复服务端仍在进行的提醒。
     */
    fun init() {
        // Only the first handler is released; both handlers were built on one shared
        // ClawUnifiedTimerHandler.
        handlers.values.firstOrNull()?.release()
        handlers.clear()
        tasks.clear()
        // Every state change from either handler flows through this single callback into
        // onStateChanged.
        val unified = ClawUnifiedTimerHandler(mainHandler) { streamType, state -> onStateChanged(streamType, state) }
        listOf(ClawClockHandler(unified), ClawCronHandler(unified)).forEach { handlers[it.streamType] = it }
        ClawTimerHttpManager(ContextManager.getContext()).requestReminderTasks(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A parse failure yields null, and then nothing is restored.
                val bean = try {
                    GsonUtils.fromJson(responseEntity?.jsonObject?.toString(), ReminderTaskListBean::class.java)
                } catch (e: Exception) {
                    null
                }
                val now = System.currentTimeMillis()
                // Only the reminder ending last among those still running is restored, without animation.
                bean?.list?.filter { it.endTime > now }?.maxByOrNull { it.endTime }?.let { task ->
                    dispatch(task.type.takeIf { handlers.containsKey(it) } ?: ClawStreamType.CLOCK,
                        ClawTimerEvent(ClawTimerAction.CREATED, task.endTime - now, task))
                }
            }
        })
    }

    fun attachToPresenter(presenter: ClawChatPresenter) {
        // Subscribes for every stream type in the timer group.
        presenter.subscribeStreamData(*ClawStreamType.Group.TIMER, listener = timerStreamListener)
    }

    fun detachFromPresenter(presenter: ClawChatPresenter) {
        presenter.unsubscribeStreamData(timerStreamListener, *ClawStreamType.Group.TIMER)
    }

    fun addObserver(observer: ClawTimerObserver) {
        // Membership is checked first so one observer is never notified twice.
        if (observer !in observers) observers.add(observer)
    }

    fun removeObserver(observer: ClawTimerObserver) {
        observers.remove(observer)
    }

    fun setTtsChecker(checker: ClawTimerTtsChecker?) {
        ttsChecker = checker
    }

    fun setIrcMessageForWebViewListener(listener: ((String) -> Unit)?) {
        ircMessageForWebViewListener = listener
    }

    fun setReminderStreamDataListener(listener: ((String, JSONObject) -> Unit)?) {
        reminderStreamDataListener = listener
    }

    /**
     * 流式事件：{"type":"clock","action":"created|cancelled","data":{提醒任务}}，
     * data 缺省时任务字段直接取自事件本身；剩余时长 = endTime - 当前时间。
     */
    private fun handleTimerStream(type: String, json: JSONObject) {
        // Events whose action ClawTimerAction does not recognize are ignored.
        val action = ClawTimerAction.fromString(json.optString("action")) ?: return
        // Without a data object, the task fields are read from the event itself.
        val taskJson = json.optJSONObject("data") ?: json
        val task = try {
            GsonUtils.fromJson(taskJson.toString(), ReminderTask::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        // Tasks are keyed by reminderId, so a task without one is dropped.
        if (task.reminderId.isEmpty()) return
        // Remaining time is endTime minus now and is negative if endTime has passed; the trailing
        // true is passed only for live stream events, not restored ones.
        dispatch(type, ClawTimerEvent(action, task.endTime - System.currentTimeMillis(), task, true))
    }

    private fun dispatch(streamType: String, event: ClawTimerEvent) {
        // Types without a handler return before the task is stored, so tasks holds only dispatched
        // reminders.
        val handler = handlers[streamType] ?: return
        // A later event for the same reminderId replaces the stored task.
        tasks[event.task.reminderId] = event.task
        handler.handle(event)
    }

    private fun onStateChanged(streamType: String, state: ClawTimerState) {
        observers.forEach { it.onTimerStateChanged(streamType, state) }
        // A reminder fires only when a ticking state reports exactly 0 ms left.
        if (state is ClawTimerState.ClawTimerTicking && state.remainingMillis == 0L) {
            onReminderFired(streamType, state.reminderId)
        }
    }

    /**
     * 倒计时走完：提醒组件显示标题，WebView 收到 fired 事件，可播报时拉取提醒的流式播报。
     */
    private fun onReminderFired(streamType: String, reminderId: String) {
        // The title is empty when the reminder was never stored or was already removed.
        val title = tasks.remove(reminderId)?.title ?: ""
        Loger.d(TAG, "提醒触发 reminderId=$reminderId")
        observers.forEach { it.onTimerStateChanged(streamType, ClawTimerState.ClawTimerTriggered(reminderId, title)) }
        // For example {"type":"clock","reminderId":"r1","action":"fired","title":"..."} is sent to
        // the WebView listener.
        val irc = JSONObject().put("type", streamType).put("reminderId", reminderId)
            .put("action", "fired").put("title", title)
        ircMessageForWebViewListener?.invoke(irc.toString())
        // Without a checker no playback is attempted; observers and the WebView were already told.
        val checker = ttsChecker ?: return
        if (!checker.isMainPage() || !checker.canPlayTts()) {
            Loger.d(TAG, "当前不可播报，跳过提醒播报")
            return
        }
        // Cancels any earlier reminder stream so its chunks stop before the new one starts.
        reminderStreamCallback?.cancel()
        val callback = object : HttpStreamCallBack() {
            override fun onStreamPmSuccess(stringChunk: String?) {
                // Chunks are read as server-sent event lines; only lines starting with "data:"
                // carry JSON.
                val line = stringChunk?.trim() ?: return
                if (!line.startsWith("data:")) return
                try {
                    // substring(5) drops the "data:" prefix, so "data: {\"type\":\"x\"}" parses to
                    // an object with type x.
                    val json = JSONObject(line.substring(5).trim())
                    val type = json.optString("type")
                    if (type.isNotEmpty()) {
                        // Posted to the main looper so the listener runs on the UI thread; chunks
                        // without a type are skipped.
                        mainHandler.post { reminderStreamDataListener?.invoke(type, json) }
                    }
                } catch (e: Exception) {
                    Loger.d(TAG, "提醒流解析异常: ${e.message}")
                }
            }
        }
        // Stored before the request starts, so the next fired reminder can cancel it.
        reminderStreamCallback = callback
        ClawTimerHttpManager(ContextManager.getContext()).requestReminderStream(reminderId, callback)
    }
}
