/*
 * Drives the main page: it builds a chat presenter in attachView, sends each stream event to
 * internal handlers, and then forwards it to registered 1V1 listeners. Forwarding runs in two
 * modes guarded by a lock on streamDataCache: buffering, until replayAndSwitchToRealtime replays
 * the backlog, and realtime, which sends straight to the newest listener. Message and audio events
 * pair sentence text with audio by sentence_index and queue playback in ClawTtsTaskManager, which
 * moves mSpeakStatusLD and the subtitle LiveData. Timer and reminder updates arrive through the
 * ClawTimerTaskManager registrations. attachView must run before chatting, and onCleared undoes
 * those registrations.
 */
package com.elbevio.studentclaw.main

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elbevio.studentclaw.camera.CameraImgState
import com.elbevio.studentclaw.common.WebConstants
import com.elbevio.studentclaw.common.domain.ReminderTask
import com.elbevio.studentclaw.common.model.ClawChatPresenter
import com.elbevio.studentclaw.common.model.ClawHttpManager
import com.elbevio.studentclaw.common.timer.ClawTimerObserver
import com.elbevio.studentclaw.common.timer.ClawTimerState
import com.elbevio.studentclaw.common.timer.ClawTimerTaskManager
import com.elbevio.studentclaw.common.timer.ClawTimerTtsChecker
import com.elbevio.studentclaw.common.tts.ClawTtsTaskManager
import com.elbevio.studentclaw.common.tts.TtsPlayListener
import com.elbevio.studentclaw.common.tts.TtsPlayTask
import com.elbevio.studentclaw.common.utils.ClawTimerUtils
import com.elbevio.studentclaw.common.utils.MainPageUtils
import com.elbevio.studentclaw.common.web.ClawWebViewViewModel
import com.elbevio.studentclaw.explains.widgets.ChoiceOption
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean
import com.elbevio.studentclaw.taskmanager.model.TaskPageType
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.topic.utils.ClawStreamMsgUtils
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 主页面ViewModel
 */
class ClawMainActivityViewModel : BaseViewModel(), ClawTimerObserver, ClawTimerTtsChecker {

    companion object {
        val TAG: String = ClawMainActivityViewModel::class.java.simpleName
    }

    /**
     * Set in attachView and cleared in onCleared; isMainPage reports true only while it is
     * non-null, and the homework handlers open tasks through it.
     */
    private var iView: IClawMainPageView? = null

    //是否允许自动跳转，默认为 true，手动点击或跳转页面前设置为false
    private var mAllowAutoJump = true

    /**
     * Created in attachView and released in onCleared, so chatWithAI and onClickOrBeforeJumpPage
     * do nothing before attach or after clearing.
     */
    private var chatPresenter: ClawChatPresenter? = null

    private var mContext: Context? = null

    /**
     * Main-thread handler created in attachView; every delayed post (welcome text, reminder
     * hiding, audio queueing, status reset) goes through it with ?., so such posts are dropped
     * before attach.
     */
    private var mHandler: Handler? = null

    // ==================== 流式数据重放缓存 ====================

    /**
     * 缓存的流式数据条目
     * first: dataType (message/suggestions/audio/done 等)
     * second: JSONObject 原始数据
     */
    private val streamDataCache = CopyOnWriteArrayList<Pair<String, JSONObject>>()

    /** 流式数据监听者列表 */
    private val streamDataListeners = CopyOnWriteArrayList<ClawChatPresenter.OnStreamDataListener>()

    /**
     * 缓存模式标志
     * true: 已切换为实时模式，dispatch 直接通知监听者
     * false: 正在缓存模式，dispatch 累积到 streamDataCache
     *
     * 用 @Volatile 保证多线程可见性；dispatch 和 subscribe 操作都在 synchronized 块中
     */
    @Volatile
    private var cacheReplayed = false

    /**
     * Target for chat, irc, client and JS-listener commands; it stays null until attachView runs,
     * and the ?. calls skip those sends until then.
     */
    private var mWebViewModel: ClawWebViewViewModel? = null

    // 是否打开了1v1讲题页面
    private var mJiangtiTriggered = false

    public var mCameraState: SingleLiveEvent<CameraImgState> = SingleLiveEvent<CameraImgState>()

    /**
     * Emptied and set to null by clearImage whenever a jiangti_session event arrives.
     */
    val mTakedImages = MutableLiveData<ArrayList<ClawCameraOnePageParam>>()

    // ==================== 提醒组件 MutableLiveData ====================

    /**
     * 提醒标题 LiveData
     * - 非空：显示提醒组件，值为提醒标题内容
     * - null：隐藏提醒组件
     *
     * 触发时显示并自动 3 秒后隐藏
     */
    val reminderTitleLD: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * 提醒任务列表 LiveData
     * 存储所有进行中的提醒任务
     */
    val reminderTaskListLD: MutableLiveData<List<ReminderTask>> = MutableLiveData()

    /**
     * 计时器剩余时间 LiveData
     * - 大于 0：正在倒计时，值为剩余毫秒数
     * - 0：定时器已结束或取消
     */
    val clockTickingLD: MutableLiveData<Long?> = MutableLiveData(null)

    /**
     * 计时器是否可见 LiveData
     * true：显示倒数组件
     * false：隐藏倒数组件
     */
    val timerVisibleLD: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 计时器动画状态 LiveData
     * Pair.first：是否执行动画（1V1讲题页面打开时不执行）
     * Pair.second：动画是否重复（repeat = true 时循环播放）
     */
    val clockAnimationLD: MutableLiveData<Pair<Boolean, Boolean>> = MutableLiveData()

    /**
     * 分句序号到分句文本的映射，用于音频到达时取对应字幕
     */
    private val sentenceMap = mutableMapOf<Int, String>()

    // 上一句说的什么
    private var mLastSetence: String? = null

    // 上一次含有选项弹窗的话
    private var mLastOptionSetence: String? = null

    // 上一次需要回传的JS
    private var mLeaveJsonAfterPlayed: JSONObject? = null

    // 工具名到展示名的映射表
    private val toolDisplayNameMap = HashMap<String, String>()

    private var localCountDown: CountDownTimer? = null

    // 提醒组件自动隐藏 Runnable（用于重置3秒计时）
    private var reminderDismissRunnable: Runnable? = null

    /**
     * Each new listener puts the stream back into buffering mode, so events after this call are
     * cached until the page calls replayAndSwitchToRealtime. postValue publishes the new count
     * later on the main thread, so explain1V1CountLD.value reflects it only after that.
     */
    fun subscribeStreamData(listener: ClawChatPresenter.OnStreamDataListener) {
        streamDataListeners.add(listener)
        // 上报1v1页面订阅数量
        explain1V1CountLD.postValue(streamDataListeners.size)
        // Taking the cache lock keeps this flag change from interleaving with a dispatch that is
        // checking the flag and appending.
        synchronized(streamDataCache) {
            // 新增订阅者：恢复缓存模式（分发期间新 listener 能收到后续事件）
            cacheReplayed = false
        }
    }

    /**
     * Removing a listener while others remain switches to realtime mode without a replay, so the
     * listener now on top receives only new events. When the last listener leaves, the flag keeps
     * its previous value.
     */
    fun unsubscribeStreamData(listener: ClawChatPresenter.OnStreamDataListener) {
        streamDataListeners.remove(listener)
        // 上报1v1页面订阅数量
        explain1V1CountLD.postValue(streamDataListeners.size)
        if (streamDataListeners.isNotEmpty()) {
            synchronized(streamDataCache) {
                // 仍有监听者时切换为实时模式
                cacheReplayed = true
            }
        }
        // Clearing mJiangtiTriggered lets setOnStreamLineListener send chat lines to the WebView
        // again once every 1V1 page is gone.
        if (streamDataListeners.isEmpty() && mJiangtiTriggered) {
            // 所有1v1页面已关闭，恢复WebView事件透传
            mJiangtiTriggered = false
            Loger.d(TAG, "unsubscribeStreamData: 所有1V1页面关闭，恢复WebView透传")
        }
    }

    /**
     * 页面就绪后调用：将所有缓存的 chat 流式事件逐条同步重放给当前监听者，
     * 然后切换为实时派发模式。
     */
    fun replayAndSwitchToRealtime() {
        // The replay holds the same lock as dispatch, so no new event can slip in between the
        // replayed backlog and the switch to realtime, and event order is preserved.
        synchronized(streamDataCache) {
            // Only the newest listener receives the backlog. With no listener, the cached events
            // are discarded, because the cache is still cleared below.
            val listener = streamDataListeners.lastOrNull()
            Loger.d(TAG, "replayAndSwitchToRealtime: 开始重放, cacheSize=${streamDataCache.size}, topListener=${listener != null}")
            streamDataCache.forEachIndexed { i, (dataType, json) ->
                Loger.d(TAG, "dispatchStream [重放] type=$dataType, index=$i")
                listener?.onStreamData(dataType, json)
            }

            // 切换为实时模式
            cacheReplayed = true

            // 清空缓存
            streamDataCache.clear()
            Loger.d(TAG, "replayAndSwitchToRealtime: 重放完成, 切换为实时模式")
        }
    }

    /**
     * 清空缓存（用于新对话开始时重置）
     */
    fun clearStreamDataCache() {
        // The realtime flag is reset only when nobody is listening; with an open listener, a new
        // chat round keeps delivering directly.
        synchronized(streamDataCache) {
            streamDataCache.clear()
            if (streamDataListeners.isEmpty()) {
                cacheReplayed = false
            }
        }
    }

    /**
     * 分发流式数据——实时派发模式，数据直接透传给堆栈顶层的页面
     */
    private fun dispatchStreamDataToListeners(type: String, json: JSONObject) {
        // 检查是否已切换为实时模式（重放完成后为 true）
        synchronized(streamDataCache) {
            // Example: a page subscribes, then "message" and "audio" arrive, and the cache holds 2
            // entries. replayAndSwitchToRealtime delivers both in order and sets the flag, and the
            // next "done" goes straight to the listener.
            if (!cacheReplayed) {
                // 缓存模式：累积到缓存中
                streamDataCache.add(type to json)
                Loger.d(TAG, "dispatchStream [缓存] type=$type, cacheSize=${streamDataCache.size}")
                return // 不派发给任何监听者
            }
        }
        // 实时模式 → 直接派发
        Loger.d(TAG, "dispatchStream [实时] type=$type, listeners=${streamDataListeners.size}")
        // Realtime delivery happens outside the lock and reaches only the last-added listener;
        // earlier listeners get nothing.
        val listener = streamDataListeners.lastOrNull()
        listener?.onStreamData(type, json)
    }

    /**
     * Creates the handler and presenter, registers with ClawTimerTaskManager, seeds the balance,
     * and finally attempts the welcome playback; onCleared reverses the registrations.
     */
    fun attachView(context: Context, view: IClawMainPageView, webViewModel: ClawWebViewViewModel) {
        iView = view
        mContext = context
        mHandler = AppMainHandler.createMainHandler()
        val mWebViewModel = webViewModel
        this.mWebViewModel = mWebViewModel
        val presenter = ClawChatPresenter(context).apply {
            // chat事件回调：1V1讲题页面打开后停止透传给WebView
            setOnStreamLineListener { content ->
                if (mJiangtiTriggered) {
                    Loger.d(TAG, "onStreamLine: 1V1讲题已打开，本轮chat跳过WebView透传")
                    return@setOnStreamLineListener
                }
                // A local copy of the web view model is captured, so chat lines go to the WebView
                // on every event unless a 1V1 page took over during an earlier round.
                mWebViewModel.sendCommand("chat", content)
            }

            // 接收全量数据
            subscribeStreamData("*") { type, json ->
                if (type != "audio") {
                    Loger.d(TAG, "rev: type = $type json = $json")
                }
                when (type) {
                    "done" -> handleDone(json)
                    "message" -> handleDeltaMessage(json)
                    "tool_call" -> handleToolCall(json)
                    "homework_analysis" -> handleHomeworkAnalysis(json)
                    "session_id" -> handleJiangtiSession(json)
                    "jiangti_session" -> handleJiangti(json)
                    "audio" -> handleAudioMessage(json)
                    "homework_correction" -> handleHomeworkCorrection(json)
                    "risk" -> handleRisk(json)
                    "error" -> handleError(json)
                    "student_suggestions" -> handleSuggestionsMessage(json)
                    "student_options" -> handleSuggestionsMessage(json)
                    "intelligent_suggestion" -> handleSuggestionsMessage(json)
                }
                // 在所有 subscriber 分支处理完后，透传给页面监听者
                // 注意：此处 type 参数就是当前 dataType
                dispatchStreamDataToListeners(type, json)
            }
            // Inside apply, this is the presenter, so the outer class is named explicitly to store
            // the reference.
            this@ClawMainActivityViewModel.chatPresenter = this
        }
        // 绑定到流式数据推送链路
        ClawTimerTaskManager.attachToPresenter(presenter)
        // 注册单例，接收计时器状态变更通知
        ClawTimerTaskManager.addObserver(this)
        // 注册 TTS 可播放检查器
        ClawTimerTaskManager.setTtsChecker(this)
        // 注册 irc 消息透传 WebView
        ClawTimerTaskManager.setIrcMessageForWebViewListener { content ->
            mWebViewModel.sendCommand("irc", content)
        }
        // 注册提醒任务流式数据回调
        ClawTimerTaskManager.setReminderStreamDataListener { type, json ->
            if (type != "audio") {
                // Reminder streams reuse only the done, audio and message handlers and are never
                // cached or dispatched to 1V1 listeners.
                Loger.d("ClawTimerTaskManager", "提醒任务rev: type = $type json = $json")
            }
            when (type) {
                "done" -> handleDone(json)
                "audio" -> handleAudioMessage(json)
                "message" -> handleDeltaMessage(json) // 自身 TTS / subtitle 回调
            }
        }

        // Seeds the balance from the cached user info; refreshTokenLeave later replaces it with
        // the server value after each chat round.
        mAccountBalanceLD.value = UserBll.getInstance().getMyUserInfoEntity().getCoinBalance().toLong()
        // 播放初始化欢迎词
        playWelcomeTTS()
    }

    /**
     * 隐私协议同意后触发欢迎语播放
     */
    fun onPrivacyAgreementConfirmed() {
        // Goes through the same privacy check as attachView, so the agreement flag must already be
        // stored when this is called.
        playWelcomeTTS()
    }

    private fun playWelcomeTTS() {
        // 检查隐私协议是否已同意，未同意则不播放TTS
        val isPrivacyAgreed = ShareDataManager.getInstance().getBoolean(
            "key_privacy_agreement_agreed", false,
            2
        )
        // Without agreement, neither the greeting request nor the guide subtitle is scheduled.
        if (!isPrivacyAgreed) {
            return
        }

        val userInfo = UserBll.getInstance().getMyUserInfoEntity()
        // A register flag of 1 requests the new-user greeting; any other value shows the guide
        // text.
        if (userInfo.getIsRegister() == 1) {
            playNewUserTTS()
        } else {
            playGuideTTS()
        }
    }

    /**
     * 播放引导语
     */
    private fun playGuideTTS() {
        // Only posts the text as a subtitle after 500 ms; no audio task is queued. If mContext is
        // null, a null subtitle is posted.
        val notice = mContext?.getString(com.elbevio.ubiqask.modules.metahome.R.string.notice_user_first_start)
        mHandler?.postDelayed({
            ttsSubtitleLD.postValue(notice)
        }, 500)
    }

    /**
     * 新用户播放欢迎语
     */
    private fun playNewUserTTS() {
        mHandler?.postDelayed({
            // The greeting request itself starts 500 ms after the check. A missing or failed
            // response ends quietly.
            clawHttpManager.requestNewUserGreeting(object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity == null || !responseEntity.isStatus) {
                        return
                    }
                    try {
                        // Parsing errors are caught and printed, so a malformed body plays
                        // nothing.
                        val greetingEntity = com.evrirex.common.util.GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            com.elbevio.studentclaw.common.model.UserGreetingEntity::class.java
                        )
                        doPlayNewUserTTS(greetingEntity?.newUserGreeting, greetingEntity?.newUserGreetingTts)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }, 500)
    }

    private fun doPlayNewUserTTS(greeting: String?, greetingTTS: String?) {
        // The register flag is saved as 0 whether or not the greeting text and audio are usable.
        UserBll.getInstance().saveNewUserRegister(0)
        if (!greeting.isNullOrEmpty() && !greetingTTS.isNullOrEmpty()) {
            playLongTTS(greeting, greetingTTS)
        }
    }

    // ==================== ClawTimerObserver 实现 ====================

    /**
     * 计时器状态变更回调（实现 [ClawTimerObserver] 接口）
     *
     * 通过 MutableLiveData 驱动主页面计时器显示组件
     */
    override fun onTimerStateChanged(streamType: String, state: ClawTimerState) {
        // All updates use postValue, so this callback may arrive on any thread; values reach
        // observers on the main thread.
        when (state) {
            is ClawTimerState.ClawTimerCreated -> {
                Loger.d("ClawTimerTaskManager", "创建计时任务")
                // 1V1讲题页面已打开时，禁用动画
                val has1v1Open = (explain1V1CountLD.value ?: 0) > 0
                // Example: withAnimation is true while one 1V1 page is open, so the count is 1 and
                // the animation flag becomes false; the repeat flag passes through unchanged.
                val canAnimate = state.withAnimation && !has1v1Open
                clockAnimationLD.postValue(Pair(canAnimate, state.withAnimationRepeat))
                val remaining = state.remainingMillis
                // Each created or ticking state also pushes the remaining time to the WebView
                // before updating the clock LiveData.
                syncReminderTime(state.reminderId, remaining)
                clockTickingLD.postValue(remaining)
                timerVisibleLD.postValue(true)
            }

            is ClawTimerState.ClawTimerTicking -> {
                val remaining = state.remainingMillis
                syncReminderTime(state.reminderId, remaining)
                clockTickingLD.postValue(remaining)
            }

            is ClawTimerState.ClawTimerCancelled -> {
                // 取消闹钟：隐藏 UI，不播放 animation
                clockTickingLD.postValue(0L)
                // The cancelled, fired and idle states all set 0 and hide the clock; none of them
                // touches the reminder title.
                timerVisibleLD.postValue(false)
            }

            is ClawTimerState.ClawTimerFired -> {
                Loger.d("ClawTimerTaskManager", "计时任务")
                clockTickingLD.postValue(0L)
                timerVisibleLD.postValue(false)
            }

            is ClawTimerState.ClawTimerTriggered -> {
                // 提醒触发：显示主页面提醒组件
                Loger.d("ClawTimerTaskManager", "计时任务触发")
                // A triggered state leaves the countdown alone and only shows the title for the
                // 3-second window.
                showReminderComponent(state.title)
            }

            is ClawTimerState.Idle -> {
                clockTickingLD.postValue(0L)
                timerVisibleLD.postValue(false)
            }
        }
    }

    /**
     * 透传 WebView 同步提醒时间
     * 透传 WebView JS: jzOnReminderTime({id, time, timeFormat})
     */
    private fun syncReminderTime(reminderId: String, timeMs: Long) {
        // Example payload: id "r1", time 65000, and timeFormat as produced by ClawTimerUtils for
        // 65000 ms; it is sent as a JSON string to jzOnReminderTime.
        val timeFormat = ClawTimerUtils.formatMilliseconds(timeMs)
        val result = JSONObject().apply {
            put("id", reminderId)
            put("time", timeMs)
            put("timeFormat", timeFormat)
        }.toString()
        mWebViewModel?.execJsLisenter("jzOnReminderTime", result)
    }

    // ==================== 提醒组件显示/隐藏 ====================

    /**
     * 显示提醒组件
     * 设置标题后启动 3 秒自动隐藏
     * 如果已有定时器，先取消再重新计时
     */
    private fun showReminderComponent(title: String?) {
        // Removing the earlier runnable restarts the window. Triggers at 0 s and 2 s keep the
        // title until 5 s, not 3 s.
        reminderDismissRunnable?.let { mHandler?.removeCallbacks(it) }
        reminderTitleLD.postValue(title)
        reminderDismissRunnable = Runnable { reminderTitleLD.postValue(null) }
        mHandler?.postDelayed(reminderDismissRunnable!!, 3000)
    }

    private fun dismissReminderComponent() {
        // Cancels any pending auto-hide and clears the title immediately.
        reminderDismissRunnable?.let { mHandler?.removeCallbacks(it) }
        reminderDismissRunnable = null
        reminderTitleLD.postValue(null)
    }

    // ==================== ClawTimerTtsChecker 实现 ====================

    /**
     * TTS 可播放检查（实现 [ClawTimerTtsChecker] 接口）
     * 检查条件：
     * 1. 页面仍被 attach（isMainPage）
     * 2. 当前 TTS 状态不在 LOCAL_SPEAKING / SPEAKING / THINKING，且没有打开1V1讲题页面
     */
    override fun isMainPage(): Boolean = iView != null

    /**
     * TTS from timers needs both an idle speech state and no open 1V1 page.
     */
    override fun canPlayTts(): Boolean = canPlayClockTts() && isTopMainPage()

    /**
     * A null status counts as playable, since only the three listed states block it.
     */
    fun canPlayClockTts(): Boolean = mSpeakStatusLD.value != SimpleSpeakStatus.LOCAL_SPEAKING
        && mSpeakStatusLD.value != SimpleSpeakStatus.SPEAKING
        && mSpeakStatusLD.value != SimpleSpeakStatus.THINKING

    fun isTopMainPage(): Boolean {
        val explainCount = explain1V1CountLD.value ?: 0
        // Reads the last published count, so a postValue from subscribe or unsubscribe that has
        // not yet run is not seen here.
        return explainCount <= 0
    }

    /**
     * Unregistering from the singleton manager comes first, so no timer or reminder callback
     * reaches this instance while its state is torn down.
     */
    override fun onCleared() {
        super.onCleared()
        // 取消注册单例，避免页面销毁后仍收到回调
        ClawTimerTaskManager.removeObserver(this)
        ClawTimerTaskManager.setTtsChecker(null)
        ClawTimerTaskManager.setIrcMessageForWebViewListener(null)
        ClawTimerTaskManager.setReminderStreamDataListener(null)
        chatPresenter?.let { ClawTimerTaskManager.detachFromPresenter(it) }
        // 清理提醒组件定时器
        reminderDismissRunnable?.let { mHandler?.removeCallbacks(it) }
        reminderDismissRunnable = null
        // 重要：清理流式数据缓存，避免页面销毁后 dispatch 访问已释放资源
        streamDataCache.clear()
        streamDataListeners.clear()

        // The presenter is released after detaching from the timer manager; nulling it makes later
        // chat calls no-ops.
        chatPresenter?.release()
        chatPresenter = null
        iView = null
    }

    fun chatWithAI(content: String, images: List<String>?, interactionId: String?, historyFirst: Int = 0, onComplete: ((Int) -> Unit)? = null) {
        // A null image list becomes empty before reaching the shared path.
        chatWithAIInner(content, images ?: emptyList(), interactionId, historyFirst, onComplete)
    }

    fun chatWithAI(content: String?, interactionId: String? = null, historyFirst: Int = 0, onComplete: ((Int) -> Unit)? = null) {
        // Text-only overload; content may be null and is passed on unchanged.
        chatWithAIInner(content, emptyList(), interactionId, historyFirst, onComplete)
    }

    fun chatWithAIInner(
        content: String?,
        images: List<String>?,
        interactionId: String?,
        historyFirst: Int = 0,
        onComplete: ((Int) -> Unit)? = null
    ) {
        // 通知H5隐藏快捷回复
        val notifyJson = JSONObject().apply { put("type", "hideQuickReply") }
        // Hides quick replies in H5 before the request is sent.
        mWebViewModel?.sendCommand("client", notifyJson.toString())
        // Each new round re-enables automatic task opening; onClickOrBeforeJumpPage turns it off
        // again.
        mAllowAutoJump = true
        // 清空历史流式数据缓存，避免新问答与旧数据混淆
        clearStreamDataCache()
        // Assigned with .value, so callers must be on the main thread. THINKING blocks clock TTS
        // until the stream completes or audio starts.
        mSpeakStatusLD.value = SimpleSpeakStatus.THINKING
        // 发起 chat 请求
        chatPresenter?.chatWithAI(
            content,
            images ?: emptyList(),
            interactionId,
            historyFirst,
            {
                // The first callback clears the subtitle, and the second handles completion before
                // the caller's own callback.
                ttsSubtitleLD.postValue(null)
            },
            { status ->
                handleStreamComplete(status)
                // The caller's callback receives the same status after internal cleanup.
                onComplete?.invoke(status)
            }
        )
    }

    /**
     * 流式传输结束回调
     *
     * @param status 流传输状态
     */
    private fun handleStreamComplete(status: Int) {
        // The coin balance is refreshed after every round, whatever the status.
        refreshTokenLeave()
        // 如果本轮chat期间打开了1v1讲题页面，后续chat停止WebView事件透传
        val explainCount = explain1V1CountLD.value ?: 0
        // If a 1V1 page is open when the round ends, later chat lines stop going to the WebView
        // until every such page unsubscribes.
        if (explainCount > 0) {
            mJiangtiTriggered = true
            Loger.d(TAG, "chatWithAI complete: 1V1讲题页面已打开，后续chat停止WebView透传")
        }
        // A failed round (negative status) or one that never produced audio returns to NORMAL; a
        // round that is still SPEAKING is reset later by resetStatusTask.
        if (status < 0 || mSpeakStatusLD.value == SimpleSpeakStatus.THINKING) {
            mSpeakStatusLD.value = SimpleSpeakStatus.NORMAL
        }
    }

    /**
     * 获取ClawChatPresenter
     */
    fun getClawChatPresenter(): ClawChatPresenter? = chatPresenter

    /**
     * 处理增量消息
     *
     * @param json 包含 content 文本片段
     */
    private fun handleDeltaMessage(json: JSONObject) {
        // optInt yields 0 when sentence_index is missing, so such a message is treated as the
        // first sentence and streamed.
        val idx = json.optInt("sentence_index")
        val text = json.optString("content")

        // optString returns an empty string rather than null, so every message stores an entry,
        // possibly empty.
        text?.let { sentenceMap[idx] = it }
        // 首个分句以流式方式展示字幕，所有分句缓存到 sentenceMap
        if (idx == 0) {
            // Only sentence 0 is shown by streaming; later sentences appear through the TTS
            // callbacks when their audio plays.
            mHandler?.let {
                ClawStreamMsgUtils.setStreamText(it, text, 100, object : ClawStreamMsgUtils.StreamDataChangedListener {
                    override fun onTextChanged(text: String?) {
                        text?.let { ttsSubtitleLD.value = it }
                    }

                    override fun onTextComplete() {
                    }
                })
            }
        }
        // handleSuggestionsMessage links pending options to the most recent sentence through this
        // value.
        mLastSetence = text
    }

    private fun handleToolCall(json: JSONObject) {
        val metadata = json.optJSONObject("metadata")
        val tool = metadata?.optString("tool")
        val displayName = metadata?.optString("display_name")
        // The mapping is kept only when both names are present, and it lasts until the next done
        // event.
        if (!tool.isNullOrEmpty() && !displayName.isNullOrEmpty()) {
            toolDisplayNameMap[tool] = displayName
        }
    }

    private fun handleRisk(json: JSONObject) {
        Loger.d(TAG, "handleRisk : $json")
        // The risk content is shown as a toast and not forwarded elsewhere by this handler.
        XesToastUtils.showToast(json.optString("content"))
    }

    private fun handleError(json: JSONObject) {
        Loger.d(TAG, "handleRisk : $json")
        val metadata = json.optJSONObject("metadata")
        val code = metadata?.optString("code")
        // Only the NO_BALANCE code opens the points dialog; other error codes are only logged.
        if (TextUtils.equals("NO_BALANCE", code)) {
            MainPageUtils.showInsufficientPointsDialog()
        }
    }

    private fun handleDone(json: JSONObject) {
        Loger.d(TAG, "handleDone : $json")
        // Audio that arrives after done finds no sentence text and is skipped in
        // handleAudioMessage.
        sentenceMap.clear()
        toolDisplayNameMap.clear()
    }

    private fun handleJiangtiSession(json: JSONObject) {
        Loger.d(TAG, "handleJiangtiSession : $json")
        // optString stores an empty string when data is absent.
        mStreamSessionId = json.optString("data")
    }

    /**
     * 处理讲题会话消息
     */
    private fun handleJiangti(json: JSONObject) {
        // Images are cleared on every jiangti_session event, before the open-page check.
        clearImage()
        // 已有1v1页面打开时，跳过新建页面，继续在当前页面派发数据
        val explainCount = explain1V1CountLD.value ?: 0
        // With a 1V1 page already open, events keep flowing to it through
        // dispatchStreamDataToListeners.
        if (explainCount > 0) {
            Loger.d(TAG, "handleJiangti: 已有1V1页面打开，跳过新建页面，继续在当前页面派发数据")
            return
        }
        if (mAllowAutoJump) {
            Loger.d(TAG, "handleJiangti : " + json)
        } else {
            Loger.w(TAG, "页面已调整或按钮点击，取消自动跳转.")
        }
    }

    private fun clearImage() {
        // The post runs on the main thread because setting LiveData.value requires it.
        mHandler?.post {
            mTakedImages.value?.clear()
            mTakedImages.value = null
        }
    }

    private fun handleHomeworkCorrection(json: JSONObject) {
        val metadata = json.optJSONObject("metadata")
        val args = metadata?.optJSONObject("args")
        val paperId = args?.optString("paper_id")
        paperId?.let {
            val url: String = WebConstants.H5_WORK_CORRECTION + "?paperId=" + it
            val task = TaskItemBean(
                it,
                "作业批改任务",
                url,
                "HOMEWORK_REVIEW",
                TaskPageType.HOMEWORK_PAGE.value
            )
            // Correction tasks open even after onClickOrBeforeJumpPage, because this handler does
            // not check mAllowAutoJump.
            iView?.onOpenTask(task)
        }
    }

    private fun handleHomeworkAnalysis(json: JSONObject) {
        // 判断当前是否允许自动跳转
        if (!mAllowAutoJump) {
            Loger.w(TAG, "页面已调整或按钮点击，取消自动跳转.")
            return
        }
        val metadata = json.optJSONObject("metadata")
        val args = metadata?.optJSONObject("args")
        val paperId = args?.optString("paper_id")
        paperId?.let {
            val url: String = WebConstants.H5_WORK_ANALYSIS + "?paperId=" + it
            val view = iView
            val task = TaskItemBean(
                it,
                "卷面分析任务",
                url,
                "HOMEWORK_ANALYSIS",
                TaskPageType.ANALYSIS_PAGE.value
            )
            view?.onOpenTask(task)
        }
    }

    /**
     * 处理音频消息
     * 将音频数据与对应分句文本一起加入 TTS 播放队列
     *
     * @param json 包含 data(音频数据) 和 sentence_index
     */
    private fun handleAudioMessage(json: JSONObject) {
        val audioData = json.optString("data")
        val sentenceIndex = json.optInt("sentence_index")

        // Audio without data is dropped before any text lookup.
        if (audioData.isEmpty()) {
            Loger.w(TAG, "handleAudioMessage: empty data")
            return
        }

        // Text is looked up when the audio event arrives, not inside the post, so a done event
        // handled in between does not remove it.
        val textContent = sentenceMap[sentenceIndex]

        val isFirstSentence = sentenceIndex == 0
        mHandler?.post {
            // Empty text or a cleared context drops the audio silently; nothing is queued.
            if (mContext == null) {
                return@post
            }
            if (textContent.isNullOrEmpty()) {
                return@post
            }
            // The task id is the current time in milliseconds; the first sentence passes 2 where
            // others pass 0.
            ClawTtsTaskManager.addTask(
                TtsPlayTask(
                    System.currentTimeMillis().toString(),
                    textContent,
                    if (isFirstSentence) 2 else 0,
                    audioData,
                    listener = object : TtsPlayListener {
                        /** 本轮播放累积的字幕文本 */
                        var mGlobalText: String = ""

                        override fun onStart(taskId: String, content: String) {
                            // SPEAKING 取消延迟重置任务
                            mHandler?.removeCallbacks(resetStatusTask)
                            // 通过 MutableLiveData 告知播放开始，切换为 SPEAKING
                            mSpeakStatusLD.postValue(SimpleSpeakStatus.SPEAKING)
                            // 非首句：在已有字幕后追加
                            if (!isFirstSentence) mGlobalText = ttsSubtitleLD.value ?: ""
                            // Starting playback also releases any options waiting for this
                            // sentence.
                            handlePlayerText(content)
                        }

                        override fun onTextOutput(
                            taskId: String,
                            text: String,
                            currentIndex: Int,
                            totalLength: Int
                        ) {
                            // 字幕文本
                            ttsSubtitleLD.postValue(mGlobalText + text.trim())
                        }

                        override fun onComplete(taskId: String) {
                            // 字幕逐句追加：onComplete 时追加当前句到全局字符串
                            mGlobalText += textContent.trim()
                            Loger.d(TAG, "onComplete $taskId  $textContent  $mGlobalText")
                            ttsSubtitleLD.value = mGlobalText
                            // 延迟 500ms 重置为 NORMAL
                            mHandler?.postDelayed(resetStatusTask, 500)
                        }

                        override fun onError(taskId: String, error: String) {
                        }
                    }
                )
            )
        }
    }

    /**
     * A single shared instance lets removeCallbacks cancel a reset posted by any earlier listener.
     */
    private val resetStatusTask = Runnable { mSpeakStatusLD.postValue(SimpleSpeakStatus.NORMAL) }

    private val aiHttpManager: AiHttpManager by lazy {
        AiHttpManager(ContextManager.getContext())
    }
    val asrSubtitleLD: MutableLiveData<String?> by lazy { MutableLiveData() }
    val ttsSubtitleLD: MutableLiveData<String?> by lazy { MutableLiveData() }
    /**
     * Moves to THINKING on a new chat, SPEAKING when audio starts, and NORMAL after the
     * post-playback delay or a failed round.
     */
    val mSpeakStatusLD: MutableLiveData<SimpleSpeakStatus> = MutableLiveData<SimpleSpeakStatus>()
    val mPersionActionLD: MutableLiveData<AvatarPagState> = MutableLiveData<AvatarPagState>()
    val mAccountBalanceLD: MutableLiveData<Long> = MutableLiveData(0)


    fun refreshAsrConfigIfNeed() {
        // Delegates to the lazily created AiHttpManager.
        aiHttpManager.refreshAsrConfigIfNeed()
    }

    private val clawHttpManager: ClawHttpManager by lazy {
        ClawHttpManager(ContextManager.getContext())
    }
    // 展示选项的列表
    val choiceOptionList: MutableLiveData<List<ChoiceOption>> by lazy { MutableLiveData() }
    // 流式会话ID
    var mStreamSessionId: String? = null

    public fun refreshTokenLeave() {
        // Runs after each chat round; failures and unparsable bodies leave the current balance
        // unchanged.
        clawHttpManager.getCoinBalance(object : HttpCallBack(false) {

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    if (responseEntity == null || !responseEntity.isStatus) {
                        return
                    }
                    // The server value replaces the one seeded from cached user info in
                    // attachView.
                    val balance = parseCoinBalanceAmount(responseEntity.jsonObject)
                    if (balance != null) {
                        mAccountBalanceLD.postValue(balance)
                    }
                } catch (e: Exception) {
                    Loger.e(TAG, "refreshTokenLeave onPmSuccess: ", e)
                }
            }
        })
    }

    /**
     * 解析金币余额
     * 金币余额值在data的amount属性中
     * @param data 接口返回的原始数据
     * @return 解析成功时返回金币数值，解析失败时返回null
     */
    private fun parseCoinBalanceAmount(data: Any?): Long? {
        // Examples: {"amount":120} gives 120, a JSONObject without amount gives null, "35" gives
        // 35, "abc" gives null, and 3.9 gives 3.
        return when (data) {
                is JSONObject -> if (data.has("amount")) {
                    data.optLong("amount")
                } else { null }
                is Number -> data.toLong()
                is String -> data.toLongOrNull()
                else -> null
            }
    }

    // 检测1V1讲题页面打开个数
    val explain1V1CountLD: MutableLiveData<Int> = MutableLiveData(0)

    // 页面点击开始，事件处理，不在进行跳转
    fun onClickOrBeforeJumpPage() {
        // Stops the current chat and blocks automatic analysis opening until the next chatWithAI
        // call.
        chatPresenter?.stopChat()
        mAllowAutoJump = false
    }

    // 记录需要透传的选项数据，等到对应语音开始播放时再给H5发消息
    fun handleSuggestionsMessage(json: JSONObject) {
        // Only the latest options are kept, paired with the sentence most recently received when
        // they arrived.
        mLeaveJsonAfterPlayed = json
        mLastOptionSetence = mLastSetence
    }

    // 处理Audio播放的文案，如果当前语音有选项需要透传，等到播放该语音再透传选项数据
    fun handlePlayerText(text: String) {
        Loger.d(TAG, "handlePlayerText $text")
        /**
         * TtsPlayer开始播放文字，我们就透传接口给H5
         */
        if (TextUtils.equals(text, mLastOptionSetence)) {
            val json = mLeaveJsonAfterPlayed
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                mWebViewModel.apply {
                    this?.sendCommand("client", json.toString())
                }
            }
        }
    }

    /**
     * Plays a single greeting with the shared status handling, but never calls handlePlayerText,
     * and its subtitle always starts from an empty string.
     */
    private fun playLongTTS(textContent: String, audio: String) {
        ClawTtsTaskManager.addTask(
            TtsPlayTask(
                System.currentTimeMillis().toString(),
                textContent,
                0,
                audio,
                listener = object : TtsPlayListener {
                    /** 本轮播放累积的字幕文本 */
                    var mGlobalText: String = ""

                    override fun onStart(taskId: String, content: String) {
                        // SPEAKING 取消延迟重置任务
                        mHandler?.removeCallbacks(resetStatusTask)
                        // 通过 MutableLiveData 告知播放开始，切换为 SPEAKING
                        mSpeakStatusLD.postValue(SimpleSpeakStatus.SPEAKING)
                    }

                    override fun onTextOutput(
                        taskId: String,
                        text: String,
                        currentIndex: Int,
                        totalLength: Int
                    ) {
                        // 字幕文本
                        ttsSubtitleLD.postValue(mGlobalText + text.trim())
                    }

                    override fun onComplete(taskId: String) {
                        // 字幕逐句追加：onComplete 时追加当前句到全局字符串
                        mGlobalText += textContent.trim()
                        Loger.d(TAG, "onComplete $taskId  $textContent  $mGlobalText")
                        ttsSubtitleLD.value = mGlobalText
                        // 延迟 500ms 重置为 NORMAL
                        mHandler?.postDelayed(resetStatusTask, 500)
                    }

                    override fun onError(taskId: String, error: String) {
                    }
                }
            )
        )
    }
}
