/*
 * Runs a voice-chat page with an assistant. It holds the call, mute, speaking and avatar states
 * and the last shown message as LiveData for the page to observe, moving the call between idle,
 * connecting, calling, disconnecting and the login, disabled or jumping states. startModel hands
 * this model and its callback object to a chat presenter. Its callbacks update the speaking state
 * and start duration counting, and once a room id arrives they join an IRC peer channel whose
 * commands can switch pages, demand login, disable chat or end the call. Greetings come from an
 * HTTP request and are typed out one character at a time through tagged main-handler messages;
 * init must run first, since it sets the view and HTTP manager.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.elbevio.ubiqask.basechat.chat.business.ChatDotHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.PageDotState
import com.elbevio.ubiqask.modules.domain.QuestionLangReference
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotChatMessage
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotCommandMessage
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotGreetingMsg
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotRoomBean
import com.elbevio.ubiqask.modules.main.home.chatdot.huoshan.HuoshanChatDotPresenter
import com.elbevio.ubiqask.modules.main.home.chatdot.type.AvatarStatus
import com.elbevio.ubiqask.modules.main.home.chatdot.type.SpeakStatus
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.bean.ExperienceQuestionnaireBean
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.irc.XesPassWay
import com.evrirex.common.irc.chat.IRCDefs
import com.evrirex.common.irc.chat.IrcChatManager
import com.evrirex.common.irc.chat.IrcInitEntity
import com.evrirex.common.irc.chat.IrcInitStatusListener
import com.evrirex.common.irc.chat.listener.ChatClientListener
import com.evrirex.common.irc.chat.listener.PeerChatListener
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.sharedata.CommonBussSpUtils
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger

import java.lang.ref.WeakReference
import java.time.Instant
import java.time.ZoneId
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

import org.json.JSONObject

/**
 * Scoped to the page's view-model lifetime; onCleared takes down IRC, drops the TTS status view
 * and clears every pending message on mainHandler.
 */
class ChatDotViewModel : BaseViewModel() {

    /**
     * 获取存放通话记录的SP
     */
    val sp: SharedPreferences
        get() = BaseApplication.getInstance().getSharedPreferences(
            "chat_dot", Context.MODE_PRIVATE
        )

    /**
     * 是否是快速通话
     */
    val isFastChat : Boolean
        get() = !TextUtils.isEmpty(mLLmMessage)

    /**
     * Call phase shown by the page. Written with value on the main thread and with postValue from
     * posted work; stopModel returns early when it reads IDLE here, so this value also decides
     * whether a stop reaches the presenter.
     */
    val mCallStatus: MutableLiveData<PageDotState> = MutableLiveData<PageDotState>()

    /**
     * True while the local microphone is muted through switchDotMute; startModel and the stop
     * cleanup both put it back to false.
     */
    val mMuteStatus: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Who is talking right now; typing animations, presenter callbacks and greeting requests all
     * write it, and the last typed character sets it back to IDLE.
     */
    val mSpeakStatus: MutableLiveData<SpeakStatus> = MutableLiveData<SpeakStatus>()

    /**
     * Within this class it is only written by startModel, which sets LOCAL_LISTENING on every
     * start.
     */
    val mAvatarStatus: MutableLiveData<AvatarStatus> = MutableLiveData<AvatarStatus>()

    /**
     * Replaced with a new empty list each time startModel runs.
     */
    val messageListLiveData: MutableLiveData<List<DotChatMessage>> = MutableLiveData<List<DotChatMessage>>()

    /**
     * The single message bubble on screen. Many methods change fields on the held object in place
     * and then assign it back to itself, which is what makes LiveData notify observers again.
     */
    val mLastMessage: MutableLiveData<DotChatMessage> = MutableLiveData<DotChatMessage>()

    /**
     * Commands parsed from IRC peer messages for the page to act on; study and practice commands
     * are posted twice, first with a pre_ type and later with the real type.
     */
    val mLastDotCommandMsg: MutableLiveData<DotCommandMessage> = MutableLiveData<DotCommandMessage>()

    /**
     * Room data from the last successful start; its ircLiveId decides whether IRC is joined.
     */
    private var mDotInfo: DotRoomBean? = null

    /**
     * Created on demand in startModel for types 1 and 2; types 3 and 4 use it with a non-null
     * assertion, so it has to be set before such a start.
     */
    var dotPresenter: iChatDotPresenter? = null
    /**
     * Held weakly so this model does not keep the view alive; every use tolerates a cleared
     * reference by doing nothing.
     */
    private var mRootView: WeakReference<View>? = null
    /**
     * Passed to every TTS playback as the status view; the quit command also reads its context to
     * close the activity.
     */
    var mTtsStatusView: IAskTtsStatusView? = null
    /**
     * When non-empty the page is in fast chat: init leaves the call status alone and startModel
     * sends this text instead of a greeting id.
     */
    var mLLmMessage: String? = null

    /**
     * Created in init from the view's context; greeting and questionnaire requests are skipped
     * while it is null.
     */
    private var mDotHttpManager: ChatDotHttpManager? = null

    /**
     * Set in initIrc and nulled in uninitIrc, so non-null means an IRC session was initialised.
     */
    private var mChatManager: IrcChatManager? = null
    /**
     * Login, logout, kick-out and network events of the IRC client; a kick-out ends the call.
     */
    private var mIrcChatClientListener: ChatClientListener? = null
    /**
     * Receives the command messages that drive page jumps, login, disable, quit and
     * sensitive-content replies.
     */
    private var mIrcPeerChatListener: PeerChatListener? = null


    /**
     * Turns false once onRevWords reports the first remote words.
     */
    var isFirstRound: Boolean = true

    /**
     * Carries tagged messages: STREAM_TASK_TOKEN for typing steps, MSG_STOP_DOT for a pending
     * page-leave task and MSG_UNMUTE_DOT for delayed unmuting; startModel and onCleared clear all
     * of them at once.
     */
    val mainHandler = AppMainHandler.createMainHandler()

    /**
     * False after init; the first resumePage sets it, and every later resume goes through
     * resumeDot instead.
     */
    private var hasExecStarted = false

    /**
     * Set by login so that the next resume after a real login either starts a call on its own or
     * fetches a fresh greeting; getGreetings also stops early while it is set.
     */
    private var needResumeSessionAfterLogin = false

    /**
     * 通话是否已被停止或暂停
     */
    private var isCallStopped = false
    
    /**
     * Remembers whether the current call was started automatically; onStartSuccess only plays the
     * start chime for manual starts.
     */
    private var isAutoStart = false

    /**
     * 是否因为超时导致的关闭会话
     */
    private var isStopByTimeout = false

    /**
     * 需要在远端语句结束或页面恢复后执行的任务
     */
    var mAfterMsgTask: Runnable? = null

    /**
     * 启动模型的时间
     */
    private var startModelTimestamp = 0L
    /**
     * Incremented on each successful start in onStartSuccess.
     */
    private var startSessionCount = 0

    /**
     * Registered with StatisticalDurationPresenter in onStartSuccess; each limit notice it
     * receives ends the call through exitConv.
     */
    private val mStatisticalDurationCallback = object : StatisticalDurationCallback {
        // Releases the statistics first, then does the stop on the main handler so LiveData value
        // writes inside stopModel run there.
        private fun exitConv(content: String?) {
            StatisticalDurationPresenter.instance.releaseStatistical()
            mainHandler.post {
                // stopModel is called with changeStatus false, so DISCONNECTING has to be posted
                // here instead.
                mCallStatus.postValue(PageDotState.DISCONNECTING)
                // The call is ended without ending the session; because a callback is passed,
                // speaking the text and going IDLE happen inside stopModel's cleanup runnable,
                // which here is left to the presenter's stopDot.
                stopModel(false, false, successCallback = Runnable {
                    if (content != null) {
                        playContent(content, false, false)
                        showMsgByStream(content, 0L)
                    }
                    mCallStatus.postValue(PageDotState.IDLE)
                })
            }
        }

        // exitConv only queues its work, so this flag is already set when that work runs; the next
        // startModel reads it to force an update and then clears it.
        override fun onConvDurationExceed() {
            exitConv(ResUtils.getString(R.string.chatdot_conv_timeout))
            isStopByTimeout = true
        }

        override fun onRevMessageExceed() {
            exitConv(null)
        }

        override fun onSendMessageExceed() {
            exitConv(null)
        }
    }

    /**
     * Presenter event handler. Several handlers write LiveData through value, so the presenter has
     * to deliver those events on the main thread.
     */
    private val callback = object : iChatDotCallback {
        // Goes CONNECTED, then either undoes the start if the page left meanwhile, or plays the
        // chime, goes CALLING, stores the room data and starts IRC and duration counting.
        override fun onStartSuccess(dotInfo: DotRoomBean) {
            mCallStatus.value = PageDotState.CONNECTED
            mSpeakStatus.postValue(SpeakStatus.IDLE)
            Loger.i(TAG, "onStartSuccess: isFastOut:=$isCallStopped")
            // isCallStopped is set by stopModel and pauseDot; if either ran while connecting, the
            // just-opened call is stopped at once instead of being shown as active.
            if (isCallStopped) {
                Loger.i(TAG, "启动后发现App快速退出了: isFastOut")
                stopModel(false)
                return
            }
            if (!isAutoStart) {
                // MediaPlayer.create returns null when the sound cannot be loaded, so the chime is
                // skipped then; the player releases itself when playback ends.
                MediaPlayer.create(BaseApplication.getInstance(), R.raw.du)?.apply {
                    setOnCompletionListener { it.release() }
                    start()
                }
            }
            mCallStatus.value = PageDotState.CALLING
            mDotInfo = dotInfo
            // Ties the current greeting to this session; stopModel and pauseDot clear it again.
            mLastGreetingMsg?.lastSessionId = dotInfo.sessionId
            // IRC is joined only when the room data carries a live id.
            mDotInfo?.ircLiveId?.let { initIrc(it) }
            startSessionCount++
            StatisticalDurationPresenter.instance
                .startConvCounting(dotInfo.sessionId, mStatisticalDurationCallback)
        }

        // Error code 30000 is handled as chat being disabled: the session is ended and the page
        // goes to DISABLE; any other failure ends the session and returns to IDLE. Either way the
        // status set by stopModel is overwritten here, and duration counting stops.
        override fun onStartFailure(errorCode: Int?, errorMsg: String?) {
            if (errorCode != 30000) {
                stopModel(true)
                mCallStatus.value = PageDotState.IDLE
            } else {
                stopModel(changeStatus = false, endSession = true)
                mCallStatus.value = PageDotState.DISABLE
            }
            StatisticalDurationPresenter.instance.stopConvCounting()
        }

        // DISABLE, NEED_LOGIN and JUMPING were set by server commands just before the stop, so
        // they are kept instead of being replaced by IDLE.
        override fun onStopSuccess() {
            if (mCallStatus.value != PageDotState.DISABLE
                && mCallStatus.value != PageDotState.NEED_LOGIN
                && mCallStatus.value != PageDotState.JUMPING
            ) {
                // 最后展示的仍是招呼语时，标记为招呼消息
                if (!TextUtils.isEmpty(mLastGreetingMsg?.greeting)) {
                    // If the bubble still shows exactly the greeting text, it is flagged as a
                    // greeting so the page can render it that way.
                    if (TextUtils.equals(mLastMessage.value?.message, mLastGreetingMsg?.greeting)) {
                        mLastMessage.value?.isGreeting = true
                        mLastMessage.value = mLastMessage.value
                    }
                }
                // setValue dispatches to active observers at once, so they receive DISCONNECTED
                // and then IDLE in turn.
                mCallStatus.value = PageDotState.DISCONNECTED
                mCallStatus.value = PageDotState.IDLE
            }
            // The bubble is marked complete on every stop, whatever the status.
            mLastMessage.value?.isComplete = true
            mLastMessage.value = mLastMessage.value
            StatisticalDurationPresenter.instance.stopConvCounting()
        }

        // Remote speech replaces any greeting still being typed, so typing stops without filling
        // in the rest.
        override fun onRevWords(words: String) {
            cancelMsgByStream(false)
            mainHandler.post {
                mSpeakStatus.value = SpeakStatus.REMOTE_SPEAKING
            }
            isFirstRound = false
        }

        override fun onRemoteUserActiveEnd() {
            mainHandler.post {
                mSpeakStatus.value = SpeakStatus.IDLE
            }
        }

        // The speaking state falls back to IDLE 500 ms after the remote sentence ends.
        override fun onEndRevSentence() {
            mainHandler.postDelayed({
                mSpeakStatus.value = SpeakStatus.IDLE
            }, 500L)
            StatisticalDurationPresenter.instance.updateLastRevTimeAndCheck()
            // A page-leave task set by a study, practice or quit command is queued 200 ms after
            // the remote sentence ends, tagged MSG_STOP_DOT so pauseDot can withdraw it.
            mAfterMsgTask?.let {
                val message = Message.obtain(mainHandler, it)
                message.what = MSG_STOP_DOT
                mainHandler.sendMessageDelayed(message, 200L)
            }
        }

        // Marks the local sentence as finished, feeds the send-time check, then shows the remote
        // side as thinking.
        override fun onEndSendSentence() {
            mSpeakStatus.postValue(SpeakStatus.LOCAL_SPEAK_END)
            StatisticalDurationPresenter.instance.updateLastSendTimeAndCheck()
            mSpeakStatus.postValue(SpeakStatus.REMOTE_THINKING)
        }

        override fun onStartSendSentence(type: Int) {
            // Only type 2 counts as the user starting to speak; other types are ignored here.
            if (type == 2) {
                cancelMsgByStream(false)
                mSpeakStatus.postValue(SpeakStatus.LOCAL_SPEAKING)
            }
        }

        // These presenter events need no handling on this page.
        override fun onEndRevVad() {}

        override fun onRemoteUserActiveStart() {}

        override fun onSendWords(words: String) {}

        override fun onStartRevVad() {}

        override fun onStopFailure() {}
    }

    /**
     * 重置状态
     */
    fun resetStatus() {
        // Uses value, so it must be called on the main thread.
        mCallStatus.value = PageDotState.IDLE
        mSpeakStatus.value = SpeakStatus.IDLE
    }

    /**
     * Clears hasExecStarted so the next resumePage is treated as the first one.
     */
    fun init(uiView: View, ttsStatusView: IAskTtsStatusView) {
        hasExecStarted = false
        mRootView = WeakReference<View>(uiView)
        mDotHttpManager = ChatDotHttpManager(uiView.context)
        mTtsStatusView = ttsStatusView

        // In fast chat the call status is left as it is so the pending automatic start is not
        // disturbed.
        if (!isFastChat) {
            mCallStatus.value = PageDotState.IDLE
        }
    }

    /**
     * Tourist logins on two particular app channels must log in first; every other case starts
     * IDLE. The channel name is lowercased with the default locale before comparing.
     */
    private fun getInitStatus(): PageDotState {
        if (AppBll.getInstance().isTouristLogin) {
            if (TextUtils.equals(AppBll.getAppChannel().lowercase(Locale.getDefault()), "huawei"))
                return PageDotState.NEED_LOGIN

            if (TextUtils.equals(AppBll.getAppChannel().lowercase(Locale.getDefault()), "test"))
                return PageDotState.NEED_LOGIN
        }
        return PageDotState.IDLE
    }

    /**
     * 等待打招呼时间超过间隔后，再重新打招呼
     */
    fun getGreetings(
        auto: Boolean = true,
        force: Boolean = false,
        traceByClick: Boolean = false,
        traceByShow: Boolean = false,
    ): Boolean {

        // Returns true only when a new greeting request is sent; false means the current bubble or
        // the last greeting stays. Any typing in progress is stopped first so two texts never
        // interleave.
        cancelMsgByStream(false)

        Loger.d(TAG, "getGreetings $auto $force")
        // Read before the checks, so even a forced request carries the presenter's last session
        // id, which may be null.
        val sessionId = dotPresenter?.getLastSessionInfo()?.sessionId
        if (!force) {
            // 会话仍有效时是否沿用当前会话
            var keepSession = false
            // While the last session is still valid and a message is on screen, that message is
            // shown again in full.
            if (StatisticalDurationPresenter.instance.checkValidate(
                    dotPresenter?.getLastSessionInfo()?.sessionId, isChangePage = true
                ) && !TextUtils.isEmpty(mLastMessage.value?.message)
            ) {
                //如果有消息，还是显示消息
                val isFromNeedLoginStatus =
                    mCallStatus.value == PageDotState.NEED_LOGIN && AppBll.getInstance().isAlreadyLogin
                            && !AppBll.getInstance().isTouristLogin
                // Coming back from NEED_LOGIN after a real, non-tourist login resets the page to
                // IDLE and leaves keepSession false, so a fresh greeting is requested below.
                if (isFromNeedLoginStatus) {
                    mCallStatus.value = PageDotState.IDLE
                }
                showMsgByFull(mLastMessage.value?.message, isShowGreeting)
                // A login started through login() is resumed by resumePage or resumeDot, so
                // nothing more is done here.
                if (needResumeSessionAfterLogin)
                    return false
                keepSession = !isFromNeedLoginStatus
            }
            // With no earlier greeting the time is 0, so the gap equals the current epoch time and
            // always exceeds the interval.
            val lastShowTime = mLastGreetingMsg?.lastShowTime ?: 0L
            // 距上次打招呼未超过间隔时，沿用上次的招呼语
            if (mLastGreetingMsg != null && System.currentTimeMillis() - lastShowTime
                <= StatisticalDurationPresenter.instance.defaultTwoGreetingExceedDuration
            ) {
                // A real reply is on screen when the bubble has text and is not flagged as a
                // greeting; then the old greeting is not shown again.
                val hasChatMessage = mLastMessage.value?.isGreeting == false
                        && !TextUtils.isEmpty(mLastMessage.value?.message)
                if (!hasChatMessage) {
                    // The last greeting is reused for a tourist who still needs login, for a
                    // disabled page whose greeting was shown today, or for any status other than
                    // DISABLE and NEED_LOGIN. A disabled page from an earlier day therefore
                    // requests a new one.
                    val showLastGreeting = (mCallStatus.value == PageDotState.NEED_LOGIN
                            && AppBll.getInstance().isTouristLogin)
                            || (mCallStatus.value == PageDotState.DISABLE
                            && isSameDay(mLastGreetingMsg?.lastShowTime, System.currentTimeMillis()))
                            || (mCallStatus.value != PageDotState.DISABLE
                            && mCallStatus.value != PageDotState.NEED_LOGIN)
                    if (showLastGreeting) {
                        mLastGreetingMsg?.greeting?.let { showMsgByFull(it, true) }
                        return false
                    }
                }
            }
            // A kept session suppresses the request when called automatically or within the
            // interval; a manual call after the interval still fetches a new greeting.
            if (keepSession && (auto || System.currentTimeMillis() - lastShowTime
                        <= StatisticalDurationPresenter.instance.defaultTwoGreetingExceedDuration)
            ) {
                return false
            }
        }

        // Shows the thinking state while the request is open; every outcome below returns to IDLE.
        mSpeakStatus.value = SpeakStatus.REMOTE_THINKING
        mDotHttpManager?.getGreeting(sessionId, object : HttpCallBack() {
            // Shadows the outer resetStatus and only touches the speaking state, leaving the call
            // status untouched.
            private fun resetStatus() {
                mSpeakStatus.value = SpeakStatus.IDLE
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                resetStatus()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                resetStatus()
            }

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    // Only a response with isStatus true is parsed; otherwise nothing is shown and
                    // the speaking state is simply reset.
                    if (responseEntity?.isStatus == true) {
                        val msg: DotGreetingMsg? =
                            GsonUtils.fromJson<DotGreetingMsg>(
                                responseEntity.jsonObject.toString(),
                                DotGreetingMsg::class.java
                            )

                        // The stored time starts the interval that getGreetings and resumeDot
                        // compare against.
                        mLastGreetingMsg = msg
                        mLastGreetingMsg?.lastShowTime = System.currentTimeMillis()
                        msg?.let {
                            // The guide text replaces the server greeting once; writing false to
                            // the flag stops it from showing again.
                            if (needShowGuide()) {
                                it.greeting = ResUtils.getString(R.string.guide_main_dot_guide)
                                //置为false表示已引导过
                                ShareDataManager.getInstance()
                                    .put("sp_dot_guide", false, 2)
                            }
                            // disable and needLogin are checked in that order, so a response with
                            // both set ends in DISABLE; the status is posted because this may run
                            // off the main thread.
                            if (msg.disable == 1) {
                                it.greeting?.let {
                                    // playGreetingContent types the greeting into the bubble;
                                    // needParse equal to 1 is passed as needParseLatex.
                                    playGreetingContent(
                                        it,
                                        false,
                                        needParseLatex = (if (msg.needParse == 1) true else false)
                                    )
                                }
                                mCallStatus.postValue(PageDotState.DISABLE)
                            } else if (msg.needLogin == 1) {
                                it.greeting?.let {
                                    playGreetingContent(
                                        it,
                                        false,
                                        needParseLatex = (if (msg.needParse == 1) true else false)
                                    )
                                }
                                mCallStatus.postValue(PageDotState.NEED_LOGIN)
                            } else {
                                it.greeting?.let { playGreetingContent(it, false, needParseLatex = true) }
                            }

                            // Analytics run only for the trace flags; a click and a show send
                            // different event names with the same greeting id and type.
                            if (traceByClick || traceByShow) {
                                try {
                                    val jsonObject = JSONObject()
                                    jsonObject.put("greet_id", it.greetingId)
                                    jsonObject.put("greet_type", it.greetingType)
                                    if (traceByClick) {
                                        SensorsDataUtils.trackByClick("jz_chat_another", jsonObject)
                                    }
                                    if (traceByShow) {
                                        SensorsDataUtils.trackByClick("jz_chat_newgreet", jsonObject)
                                    }
                                }catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs even when parsing throws, so the thinking state never stays on.
                    resetStatus()
                }
            }
        })
        // true tells the caller a request was started; the greeting appears later, when the
        // response arrives.
        return true
    }

    /**
     * The flag reads true until the guide has been shown once and false is written.
     */
    private fun needShowGuide(): Boolean {
        //引导是否需要进行展示
        return ShareDataManager.getInstance()
            .getBoolean("sp_dot_guide", true, 2)
    }
    /**
     * Last greeting from the server. Its lastShowTime drives the re-greeting interval checks, and
     * its lastSessionId is set on a successful start and cleared on stop and pause.
     */
    var mLastGreetingMsg: DotGreetingMsg? = null

    /**
     * 切换另一种回复
     */
    fun switchGreeting(enableTrace: Boolean) {
        // Forced, so the session and interval checks in getGreetings are skipped and a request
        // always goes out; only the click trace is sent.
        getGreetings(true, true, enableTrace, false)
    }

    /**
     * Shows a message at once, fully and marked complete. When the new text contains what is
     * already shown, the shown text is kept: with "Hel" on screen and msg "Hello", the bubble
     * keeps "Hel" while fullMessage becomes "Hello".
     */
    private fun showMsgByFull(msg: String?, isGreeting: Boolean = false) {
        val message = DotChatMessage(
            2,""
        )
        if (msg != null && !TextUtils.isEmpty(mLastMessage.value?.message) && msg.contains(
                mLastMessage.value!!.message.toString()
            )
        ) {
            message!!.message = mLastMessage.value!!.message
        } else {
            message!!.message = msg
        }
        message.fullMessage = msg
        message.isComplete = true
        message.isGreeting = isGreeting
        mLastMessage.value = message
    }

    /**
     * Types the whole stored greeting, not msg, and only when msg is part of that greeting; any
     * other text is ignored.
     */
    fun showGreetingByStreamAfterPlay(msg: String?) {
        if (msg == null) return
        if (mLastGreetingMsg?.greeting?.contains(msg) == true) {
            cancelMsgByStream(false)
            showMsgByStream(mLastGreetingMsg!!.greeting!!, 0L, true)
        }
    }

    /**
     * An empty bubble flagged as a greeting plus the thinking state acts as a placeholder until
     * text arrives.
     */
    fun showLoadingMsg() {
        val message = DotChatMessage(
            2,""
        )
        message.isGreeting = true
        mLastMessage.value = message
        mSpeakStatus.value = SpeakStatus.REMOTE_THINKING
    }

    /**
     * Clears the greeting flag on the placeholder and assigns it back so observers update.
     */
    fun hideLoadingMsg() {
        mLastMessage.value?.let {
            it.isGreeting = false
        }
        mLastMessage.value = mLastMessage.value
    }

    /**
     * Schedules one main-handler message per character, at delayMs plus interval times index. With
     * "Hi!" and the default 180 ms interval the steps run at 0, 180 and 360 ms, the last one
     * marking the bubble complete and the speaking state IDLE. All steps share one message object.
     */
    fun showMsgByStream(msg: String?, delayMs: Long = 0L, isGreeting: Boolean = false) {
        val _mainHandler = mainHandler
        if (TextUtils.isEmpty(msg)) return
        val message = DotChatMessage(
            2,""
        )
        message.fullMessage = msg
        message.isGreeting = isGreeting
        for (i in msg!!.indices) {
            val msgTask = Runnable {
                message.message = msg.substring(0, i + 1)
                if (i == msg.length - 1) {
                    message.isComplete = true
                    mSpeakStatus.value = SpeakStatus.IDLE
                }
                mLastMessage.value = message
            }
            val msgStream = Message.obtain(_mainHandler, msgTask)
            // The shared tag lets cancelMsgByStream and hasMessages find every pending step at
            // once.
            msgStream.what = STREAM_TASK_TOKEN
            _mainHandler.sendMessageDelayed(msgStream, delayMs + getWordInterval() * i)
        }
    }

    /**
     * Replaces the bubble text with the full stored greeting, so it is meant for a bubble that
     * shows the greeting.
     */
    fun completeMessage() {
        mLastMessage.value?.let {
            it.message = mLastGreetingMsg?.greeting
            it.isComplete = true
        }
        mLastMessage.value = mLastMessage.value
        mSpeakStatus.value = SpeakStatus.IDLE
    }

    /**
     * A speed option of 3 gives 145 ms per character; any other value, or no user config, gives
     * 180 ms.
     */
    private fun getWordInterval(): Int {
        val wordInterval: Int
        val userSpeakSpeed =
            UserBll.getInstance().myUserInfoEntity?.userConfig?.speedOption?.toDouble()
        if (userSpeakSpeed != null && userSpeakSpeed.toInt() == 3) {
            wordInterval = 145
        } else {
            wordInterval = 180
        }
        return wordInterval
    }

    fun cancelMsgByStream(showAllContent: Boolean = false) {
        // Checked before anything changes, so the bubble is only re-posted when typing was still
        // running.
        val isShow = mainHandler.hasMessages(STREAM_TASK_TOKEN)
        Loger.d(TAG, "cancelMsgByStream: $isShow")

        if (!TextUtils.isEmpty(mLastMessage.value?.fullMessage) && showAllContent) {
            // Logged with a new Exception only to record the caller's stack.
            Loger.e(TAG, "cancelMsgByStream1:", Exception("cancelMsgByStream"))
            mLastMessage.value?.message = mLastMessage.value?.fullMessage
        }
        // The bubble is marked complete even when no typing was pending.
        mLastMessage.value?.isComplete = true
        if (isShow) {
            mainHandler.removeMessages(STREAM_TASK_TOKEN)
            mainHandler.removeMessages(STREAM_SPEAKER_STATUS_TOKEN)
            mLastMessage.value = mLastMessage.value
        }
    }

    /**
     * Order matters: flags are reset and typing, TTS and every queued handler message are cleared
     * before the status becomes CONNECTING and the presenter is started.
     */
    fun startModel(isAutoCreate: Boolean = false) {
        hideLoadingMsg()
        (mRootView?.get()?.context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mMuteStatus.value = false
        // Read before the flags are cleared, so an automatic start or a start after a timeout asks
        // the presenter for a forced update.
        val forceUpdate = isAutoCreate || isStopByTimeout
        isCallStopped = false
        isStopByTimeout = false
        isAutoStart = isAutoCreate
        cancelMsgByStream(false)
        if (!isAutoCreate) {
            // For manual starts an empty bubble is filled with the last greeting text.
            if (TextUtils.isEmpty(mLastMessage.value?.message)) {
                mLastMessage.value?.let { it.message = mLastGreetingMsg?.greeting }
                mLastMessage.value = mLastMessage.value
            }
        }

        mLastGreetingMsg?.lastShowTime = System.currentTimeMillis()
        TTSPresenter.getInstance().stopVoice()
        // This also drops any queued page-leave task and delayed unmute, but mAfterMsgTask itself
        // stays set.
        mainHandler.removeCallbacksAndMessages(null)
        mCallStatus.value = PageDotState.CONNECTING
        mAvatarStatus.value = AvatarStatus.LOCAL_LISTENING
        Loger.d("ChatDotViewModel", "startModel")

        messageListLiveData.value = ArrayList<DotChatMessage>()
        // If the view is gone, no presenter is started and the status stays CONNECTING.
        mRootView?.get()?.let { view ->
            when (mCurType) {
                1, 2 -> {
                    if (dotPresenter == null) {
                        dotPresenter = HuoshanChatDotPresenter()
                    }
                    dotPresenter!!.init(this, callback, view)
                    // Type 2 passes 1 and type 1 passes 2 as the first startDot argument.
                    val hasHeading = if (mCurType == 2) 1 else 2
                    // Fast chat sends mLLmMessage and no greeting id; a normal start sends the
                    // last greeting id instead.
                    if (isFastChat) {
                        dotPresenter?.startDot(
                            hasHeading,
                            null,
                            mLLmMessage,
                            forceUpdate
                        )
                    } else {
                        dotPresenter?.startDot(
                            hasHeading,
                            mLastGreetingMsg?.greetingId,
                            null,
                            forceUpdate
                        )
                    }
                }

                3, 4 -> {

                    dotPresenter!!.init(this, callback, view)
                    // Type 4 passes 1 and type 3 passes null as the first argument.
                    val classId = if (mCurType == 4) 1 else null
                    if (isFastChat) {
                        dotPresenter?.startDot(classId, null, mLLmMessage, forceUpdate)
                    } else {
                        dotPresenter?.startDot(classId, mLastGreetingMsg?.greetingId, null, forceUpdate)
                    }
                }
            }
        }
        trackByClickMic(true)
    }

    /**
     * On start it stores the time; on stop it reports whole seconds since then, so 95,400 ms gives
     * 95. A stop with no earlier start measures from 0.
     */
    private fun trackByClickMic(isStart: Boolean) {
        try{
            val jsonObject = JSONObject()
            jsonObject.put("greet_id", mLastGreetingMsg?.greetingId)
            if (isStart) {
                startModelTimestamp = System.currentTimeMillis()
                SensorsDataUtils.trackByClick("jz_chat_mic_on", jsonObject)
            } else {
                jsonObject.put("chat_time",
                    (System.currentTimeMillis() - startModelTimestamp) / 1000)
                SensorsDataUtils.trackByClick("jz_chat_mic_off", jsonObject)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun interruptModel() {
        dotPresenter?.interruptDot()
    }

    /**
     * A call with only positional Booleans, such as stopModel(false) or stopModel(false, true),
     * resolves to this overload because Kotlin prefers the candidate with fewer unfilled defaults;
     * the first argument then means endSession and the status does change to DISCONNECTING.
     */
    fun stopModel(endSession: Boolean = false, resetSession: Boolean = true) {
        stopModel(true, endSession, resetSession, null)
    }

    fun stopModel(
        changeStatus: Boolean,
        endSession: Boolean = false,
        resetSession: Boolean = true,
        successCallback: Runnable? = null,
    ) {
        (mRootView?.get()?.context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // These steps run on every call, even when the status is IDLE, so TTS and typing always
        // stop.
        mSpeakStatus.value = SpeakStatus.REMOTE_SPEAK_END
        mLastGreetingMsg?.lastSessionId = null
        TTSPresenter.getInstance().setExternalPcmPlayer(null)
        TTSPresenter.getInstance().stopVoice()
        cancelMsgByStream(false)
        // Set before the presenter stops so an onStartSuccess still in flight closes the call
        // again.
        isCallStopped = true
        // An idle page has no presenter call to stop, so the cleanup, time stamp and analytics
        // below are skipped.
        if (mCallStatus.value == PageDotState.IDLE) {
            return
        }
        // Cleanup after the presenter stops: leaves IRC, runs the caller's callback, restarts the
        // greeting interval when changeStatus is set, and resets either all statistics or only the
        // duration.
        val isValidatedRunnable = Runnable {
            uninitIrc()
            successCallback?.run()
            if(changeStatus) {
                Loger.d(TAG,"StatisticalDurationPresenter 重置重新打招呼的时间.")
                mLastGreetingMsg?.lastShowTime = System.currentTimeMillis()
            }
            mMuteStatus.value = false
            mSpeakStatus.value = SpeakStatus.IDLE
            if (resetSession)
                StatisticalDurationPresenter.instance.resetConvDurationStatistical()
            else
                StatisticalDurationPresenter.instance.resetConvDurationOnly()

        }
        Loger.d(TAG, "stopModel save lastChatTimestamp")
        // The stop time is stored in the chat_dot preferences under SP_LAST_CHAT_TIME.
        sp.edit().putLong(SP_LAST_CHAT_TIME, System.currentTimeMillis()).apply()
        if(changeStatus) {
            mCallStatus.value = PageDotState.DISCONNECTING
        }
        // Every supported type stops the same way; for other types the presenter is not called.
        when (mCurType) {
            1, 2 -> {
                dotPresenter?.stopDot(endSession, isValidatedRunnable)
                Loger.d(TAG, "关闭智能体对话成功")
            }
            3, 4 -> {
                dotPresenter?.stopDot(endSession, isValidatedRunnable)
                Loger.d(TAG, "关闭智能体对话成功")
            }
        }
        // The cleanup only runs here directly when no callback was given; otherwise it is left to
        // the presenter's stopDot, which receives it.
        successCallback ?: run {
            isValidatedRunnable.run()
        }

        trackByClickMic(false)
    }

    /**
     * Drops the presenter's cached session and releases the statistics, so the next start opens a
     * fresh one.
     */
    fun resetSession() {
        dotPresenter?.resetCacheDot()
        StatisticalDurationPresenter.instance.releaseStatistical()
    }

    /**
     * A page-leave task from a study, practice or quit command runs right away when the page
     * returns and is then dropped; the outer run is Kotlin's scope function and the inner run
     * calls Runnable.run.
     */
    fun resumePage() {
        isCallStopped = false
        mAfterMsgTask?.run {
            run()
            mAfterMsgTask = null
        }
        // Only the first resume after init skips resumeDot.
        if(hasExecStarted) {
            resumeDot()
            return
        }

        //重置会话
        if (needResumeSessionAfterLogin) {
            dotPresenter?.resetCacheDot()
            getGreetings(true, false, false, true)
            needResumeSessionAfterLogin = false
        }
        hasExecStarted = true
    }

    /**
     * With a valid receive time nothing changes unless the page is coming back from NEED_LOGIN
     * after a real login; then it either starts a call on its own, when the login came from
     * login(), or fetches a greeting. An expired session, a finished login or a stale greeting
     * each fetch a fresh greeting instead.
     */
    private fun resumeDot() {
        if (StatisticalDurationPresenter.instance.checkRevTimeValidate()) {
            Loger.d("TAG", "会话为空或者会话有效")
            if (mCallStatus.value == PageDotState.NEED_LOGIN && AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
                if (needResumeSessionAfterLogin) {
                    mCallStatus.value = PageDotState.IDLE
                    startModel(true)
                } else {
                    dotPresenter?.resetCacheDot()
                    getGreetings(true, false, false, true)
                }
            }
        } else if (!TextUtils.isEmpty(StatisticalDurationPresenter.instance.lastConvId)) {
            dotPresenter?.resetCacheDot()
            getGreetings(true, false, false, true)
        } else if (mCallStatus.value == PageDotState.NEED_LOGIN && AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            dotPresenter?.resetCacheDot()
            getGreetings(true, false, false, true)
        } else if (mLastGreetingMsg != null
            && System.currentTimeMillis() - mLastGreetingMsg!!.lastShowTime
            >= StatisticalDurationPresenter.instance
                .defaultTwoGreetingExceedDuration
        ) {
            getGreetings(true, false, false, true)
        }
    }



    fun pauseDot() {
        // Keeps a pending page-leave task for resumePage to run; any queued run of it is withdrawn
        // while the page is away.
        mAfterMsgTask?.run {
            mainHandler.removeMessages(MSG_STOP_DOT)
        }
        // The greeting is no longer tied to a session once the page leaves.
        mLastGreetingMsg?.lastSessionId = null
        TTSPresenter.getInstance().stopVoice()
        cancelMsgByStream(false)
        // Thinking and speaking states would otherwise stay on screen while audio is stopped.
        if (mSpeakStatus.value == SpeakStatus.REMOTE_THINKING
            || mSpeakStatus.value == SpeakStatus.REMOTE_SPEAKING) {
            mSpeakStatus.value = SpeakStatus.IDLE
        }
        // Lets an onStartSuccess that arrives while away stop the new call.
        isCallStopped = true
        dotPresenter?.pauseDot()
        // IRC is left on every pause; the next successful start joins it again.
        uninitIrc()
    }

    fun switchDotMute() {
        // A null value counts as unmuted, so the first press mutes.
        if (mMuteStatus.value != true) {
            mMuteStatus.value = true
            dotPresenter?.muteLocal(true)
            SensorsDataUtils.trackByClick("jz_chat_vioce_off", null)
        } else {
            mMuteStatus.value = false
            dotPresenter?.muteLocal(false)
            SensorsDataUtils.trackByClick("jz_chat_vioce_on", null)
        }
    }

    /**
     * Type 2 is the default; startModel only handles 1 to 4.
     */
    private var mCurType = 2

    fun getCurType(): Int = mCurType

    /**
     * Choosing the current type does nothing; otherwise the running call is stopped before the
     * type changes.
     */
    fun switchModel(type: Int) {
        Loger.d("ChatDotViewModel", "switchModel")
        if (mCurType == type) {
            return
        }
        stopModel(false, true)
        mCurType = type
    }

    /**
     * Builds both listeners, chooses debug or release credentials from the login mode, then
     * initialises the pass-way and the chat manager in that order.
     */
    private fun initIrc(liveId: String) {
        Loger.d(TAG, "initIrc $liveId")
        mChatManager = IrcChatManager.getInstance()
        mIrcChatClientListener = object : ChatClientListener() {
            override fun onLoginResponse(loginResp: IRCDefs.LoginResp) {
                Loger.d(
                    TAG,
                    "onLoginResponse : info = " + loginResp.info + "  code = " + loginResp.code
                            + "  nickname = " + loginResp.userInfo.nickname + "  psid = " + loginResp.userInfo.psid
                )
                // Only code 0 counts as having joined the room; either way it is just logged.
                if (loginResp.code == 0) {
                    Loger.d(TAG, "加入房间成功")
                } else {
                    Loger.d(TAG, "加入房间失败")
                }
            }

            override fun onLogoutNotice(logoutNotice: IRCDefs.LogoutNotice) {
                Loger.d(TAG, "onLogoutNotice")
            }

            override fun onKickoutNotice(kickoutNotice: IRCDefs.KickoutNotice) {
                Loger.d(
                    TAG,
                    "onKickoutNotice : code = " + kickoutNotice.code + " info = " + kickoutNotice.info
                )
                // Being kicked out ends the call on the main thread and shows a long toast.
                AppMainHandler.post {
                    stopModel(false, true)
                    XesToastUtils.showToastLong(ResUtils.getString(R.string.chatdot_kickout))
                }
            }

            override fun onNetStatusChanged(netStatusResp: IRCDefs.NetStatusResp) {
                Loger.d(TAG, "onNetStatusChanged : status = " + netStatusResp.netStatus)
            }
        }

        mIrcPeerChatListener = object : PeerChatListener() {
            // Remembers the last handled sensitive message id so a repeated one is played only
            // once.
            private var mLastMsgId: String? = null
            val PEER_TAG: String = PeerChatListener::class.java.simpleName

            override fun onRecvPeerMessage(peerChatMessage: IRCDefs.PeerChatMessage) {
                Loger.d(
                    PEER_TAG,
                    "onRecvPeerMessage : from = " + peerChatMessage.fromUserId.nickname
                            + " content = " + peerChatMessage.content
                )
                // The try covers only parsing; the posted block runs later, outside it.
                if (peerChatMessage.content == null)
                    return
                try {
                    val message = GsonUtils.fromJson<DotCommandMessage>(
                        peerChatMessage.content,
                        DotCommandMessage::class.java
                    )
                    mainHandler.post {
                        if (!TextUtils.isEmpty(message.type)) {
                            when (message.type) {
                                "action" -> {
                                    mLastDotCommandMsg.postValue(message)
                                }

                                "study" -> {
                                    // JUMPING keeps onStopSuccess from resetting the status. The
                                    // mic is muted, pre_study is posted for the page to animate,
                                    // and a stop that keeps the session and statistics is saved in
                                    // mAfterMsgTask; it runs after the remote sentence ends or on
                                    // resume, then posts study.
                                    mCallStatus.value = PageDotState.JUMPING
                                    dotPresenter?.muteLocal(true)
                                    message.needShowAction = true
                                    message.type = "pre_study"
                                    //发送通知，执行动作， 然后设置
                                    mLastDotCommandMsg.postValue(message)
                                    mAfterMsgTask = Runnable {
                                        stopModel(false, false, false, Runnable {
                                            message.type = "study"
                                            mLastDotCommandMsg.postValue(message)
                                            mAfterMsgTask = null
                                        })
                                    }
                                    val unmute = Message.obtain(mainHandler, Runnable {
                                        dotPresenter?.muteLocal(false)
                                    })
                                    unmute.what = MSG_UNMUTE_DOT
                                    // 10 times DEFAULT_TTS_LATENCY gives 10,000 ms before the mic
                                    // is unmuted again.
                                    mainHandler.sendMessageDelayed(unmute, 10 * DEFAULT_TTS_LATENCY)
                                    Loger.d(PEER_TAG, "onRecvPeerMessage: studyMsg")
                                }

                                "practice" -> {
                                    // Same flow as study, with pre_practice followed by practice.
                                    mCallStatus.value = PageDotState.JUMPING
                                    dotPresenter?.muteLocal(true)
                                    message.needShowAction = true
                                    message.type = "pre_practice"
                                    //发送通知，执行动作， 然后设置
                                    mLastDotCommandMsg.postValue(message)
                                    mAfterMsgTask = Runnable {
                                        stopModel(false, false, false, Runnable {
                                            message.type = "practice"
                                            mLastDotCommandMsg.postValue(message)
                                            mAfterMsgTask = null
                                        })
                                    }
                                    val unmute = Message.obtain(mainHandler, Runnable {
                                        dotPresenter?.muteLocal(false)
                                    })
                                    unmute.what = MSG_UNMUTE_DOT
                                    mainHandler.sendMessageDelayed(unmute, 10 * DEFAULT_TTS_LATENCY)
                                    Loger.d(PEER_TAG, "onRecvPeerMessage: training")
                                }

                                "sensitive" -> {
                                    // A repeated message id is dropped so the same reply is not
                                    // spoken twice.
                                    if(mLastMsgId.equals(message.msgId)) {
                                        Loger.i(
                                            PEER_TAG,
                                            "onRevPeerMessage: IRC 消息MsgId相同，则只处理一次， " + message.msgId
                                        )
                                        return@post
                                    }
                                    // The current reply is interrupted first; the sensitive text
                                    // is then spoken, typed out and its id recorded.
                                    dotPresenter?.interruptDot {
                                        playContent(message.content, false, false, message.msgId)
                                        mSpeakStatus.value = SpeakStatus.REMOTE_SPEAKING
                                        showMsgByStream(message.content, 0L)
                                        mLastMsgId = message.msgId
                                    }
                                }

                                "login" -> {
                                    // The call stops without ending the session or resetting
                                    // statistics, then the page asks for login and speaks the
                                    // message.
                                    stopModel(false, false, false, Runnable {
                                        mCallStatus.value = PageDotState.NEED_LOGIN
                                        playContent(message.content, false, false)
                                        showMsgByStream(message.content, 0L)
                                    })
                                }

                                "disable" -> {
                                    // Ends the session, then speaks the message and leaves the
                                    // page disabled.
                                    stopModel(
                                        false, endSession = true,
                                        successCallback = Runnable {
                                            playContent(message.content, false, false)
                                            showMsgByStream(message.content, 0L)
                                            mCallStatus.value = PageDotState.DISABLE
                                        }
                                    )
                                }

                                "quit" -> {
                                    // Nothing stops yet; the task runs when the remote sentence
                                    // ends or the page resumes, then closes the activity 200 ms
                                    // later when the status view belongs to a ChatDotActivity.
                                    mAfterMsgTask = Runnable {
                                        stopModel(false, resetSession = true)
                                        mAfterMsgTask = null
                                        (mTtsStatusView?.context as? ChatDotActivity)?.let {
                                            AppMainHandler.postDelayed({ it.finish() }, 200)
                                        }
                                    }
                                }

                                "subtitles" -> {}
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onSendPeerMessageResponse(sendPeerMessageResp: IRCDefs.SendPeerMessageResp) {
                Loger.d(
                    PEER_TAG,
                    "onSendPeerMessageResponse code = " + sendPeerMessageResp.code + " info = " + sendPeerMessageResp.info
                            + " msgId" + sendPeerMessageResp.msgId
                )
            }

            override fun onRecvBinaryPeerMessage(binaryPeerMessage: IRCDefs.PeerChatMessage) {
                super.onRecvBinaryPeerMessage(binaryPeerMessage)
                Loger.d(
                    PEER_TAG,
                    "onRecvBinaryPeerMessage:" + GsonUtils.toJson(binaryPeerMessage)
                )
            }

            override fun onSendBinaryPeerMessageResponse(sendPeerMessageResp: IRCDefs.SendPeerMessageResp) {
                super.onSendBinaryPeerMessageResponse(sendPeerMessageResp)
                Loger.d(
                    PEER_TAG,
                    "onSendBinaryPeerMessageResponse:" + GsonUtils.toJson(
                        sendPeerMessageResp
                    )
                )
            }
        }

        // The user's student number is the IRC user id.
        val sinUser = UserBll.getInstance().myUserInfoEntity.talStuNo
        val businessId: String
        val appId: String
        val appKey: String
        // A debug login selects the debug business id and app keys; other logins use the release
        // ones.
        if (XesPassWay.getInstance().isDebugLogin) {
            businessId = DEBUG_IRC_BUSINESS_ID
            appId = "YOUR_DEBUG_IRC_APP_ID"
            appKey = "YOUR_DEBUG_IRC_APP_KEY"
        } else {
            businessId = IRC_BUSINESS_ID
            appId = "YOUR_IRC_APP_ID"
            appKey = "YOUR_IRC_APP_KEY"
        }
        // The pass-way is initialised with the same keys before the chat manager starts.
        XesPassWay.getInstance().initPassWay(appId, appKey)
        val initEntity = IrcInitEntity(
            sinUser,
            liveId,
            businessId,
            appId,
            appKey,
            null
        )

        // Both listeners plus the status listener are registered in one init call.
        mChatManager!!.init(
            BaseApplication.getContext(),
            initEntity,
            mIrcChatClientListener,
            mIrcPeerChatListener,
            null,
            mInitStatusListener
        )
        Loger.d(TAG, "end initIrc $liveId")
    }

    /**
     * May run when IRC was never started: the manager is destroyed only if one exists, while the
     * pass-way is always uninitialised.
     */
    private fun uninitIrc() {
        Loger.d(TAG, "uninitIrc start")
        if (mChatManager != null) {
            mChatManager!!.destroy(BaseApplication.getContext(), mInitStatusListener)
        }
        XesPassWay.getInstance().unInit()
        mChatManager = null
        Loger.d(TAG, "uninitIrc end")
    }

    /**
     * With useTtsSwitch false the text is voiced whatever the auto-play setting; with true it is
     * voiced only when auto-play is on. Empty text is skipped, and each call without a msgId gets
     * a new random one.
     */
    fun playContent(
        content: String?,
        useTtsSwitch: Boolean = true,
        needParseLatex: Boolean = true,
        msgId: String? = UUID.randomUUID().toString()
    ) {
        if(TextUtils.isEmpty(content)) return

        if (!useTtsSwitch || TTSPresenter.getInstance().isAutoPlayTTS) {
            TTSPresenter.getInstance().startWordVoice(
                content,
                msgId,
                TeacherType.XIAO_SI.intValue(),
                needParseLatex,
                QuestionLangReference.ZH.value(),
                1,
                null,
                mTtsStatusView
            )
        }
    }

    /**
     * Voices nothing; it passes the text to showGreetingByStreamAfterPlay, which types the stored
     * greeting when this text is part of it.
     */
    private fun playGreetingContent(content: String, useTtsSwitch: Boolean = true, needParseLatex: Boolean = true, msgId: String? = UUID.randomUUID().toString()) {
        if(TextUtils.isEmpty(content)) return
        showGreetingByStreamAfterPlay(content)
    }

    override fun onCleared() {
        uninitIrc()
        mTtsStatusView = null
        // Stops any typing, unmute or page-leave message from firing after the model is gone.
        mainHandler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    /**
     * Only logs the IRC init and destroy results.
     */
    private val mInitStatusListener = IrcInitStatusListener { status, msg ->
        Loger.d(TAG, "processResult: $status, $msg")
        Loger.d("IrcChatManager", "processResult: $status, $msg")
    }

    /**
     * Compares calendar dates in the device's time zone; a null on either side gives false. Times
     * at 23:30 and 00:10 the next day give false.
     */
    fun isSameDay(timestamp1: Long?, timestamp2: Long?): Boolean {
        if (timestamp1 == null || timestamp2 == null) return false
        val date1 = Instant.ofEpochMilli(timestamp1).atZone(ZoneId.systemDefault()).toLocalDate()
        val date2 = Instant.ofEpochMilli(timestamp2).atZone(ZoneId.systemDefault()).toLocalDate()
        Loger.d(TAG, "isSameDay: $date1, $date2 ${date1.isEqual(date2)}")
        return date1.isEqual(date2)
    }

    companion object {
        val TAG: String = ChatDotViewModel::class.java.simpleName

        /**
         * Used as Message.what to tag typing steps, so they can be found and removed together.
         */
        private const val STREAM_TASK_TOKEN = 0x101
        private const val STREAM_SPEAKER_STATUS_TOKEN = 0x102

        private const val DEBUG_IRC_BUSINESS_ID = "1"
        private const val IRC_BUSINESS_ID = "1"

        /**
         * Preference key under which stopModel stores the last stop time.
         */
        const val SP_LAST_CHAT_TIME = "lastChatTimestamp7"

        const val MSG_SWITCH_ACTIVE_USER = 0x201
        const val MSG_STOP_DOT = 0x202
        const val MSG_UNMUTE_DOT = 0x203

        /**
         * In milliseconds; the delayed unmute uses ten times this value.
         */
        const val DEFAULT_TTS_LATENCY = 1000L
    }

    /**
     * Marks the login so the next resume restores the session, then opens the tourist login with
     * the view's context, which may be null.
     */
    fun login() {
        needResumeSessionAfterLogin = true
        val context = mRootView?.get()?.context ?: null
        LoginEnter.openLoginByTourist(context, true, "确定要退出登录吗？")
    }

    /**
     * True when the greeting starts with the bubble text: with greeting "Hello there" and bubble
     * "Hello" it is true. An empty bubble gives false before the non-null assertion is reached.
     */
    val isShowGreeting: Boolean
        get() = !TextUtils.isEmpty(mLastGreetingMsg?.greeting) && !TextUtils.isEmpty(
            mLastMessage.value?.message) && mLastGreetingMsg?.greeting?.startsWith(
            mLastMessage.value?.message!!) == true

    fun releaseDot() {

    }

    /**
     * Single-shot event so the questionnaire popup is delivered only once.
     */
    var experienceQuestionnaireBeanLiveData = SingleLiveEvent<ExperienceQuestionnaireBean>()
    /**
     * 获取体验问卷
     */
    fun getExperienceQuestionnaire(context: Context?,needShowGuide:Boolean) {
        // A successful response is cached as raw JSON in shared preferences and parsed. When
        // needShowGuide is true nothing is posted, and otherwise only a popup whose status is not
        // 0 is posted.
        mDotHttpManager?.let {dotHttpManager ->
            mDotHttpManager?.requestExperienceQuestionnaire(object: HttpCallBack(){

                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    var bean: ExperienceQuestionnaireBean? = null
                    responseEntity?.let {
                        if(!it.isStatus) null else it
                    }?.let {
                        CommonBussSpUtils.getExperienceBeanSp()?.edit()?.putString(
                            "ExperienceQuestionnaireBean", it.jsonObject.toString())?.apply()
                        bean = Gson().fromJson(it.jsonObject.toString(), ExperienceQuestionnaireBean::class.java)
                    }
                    if(needShowGuide) return
                    bean?.takeIf { bean -> bean.pop.status != 0 }?.let {
                        Log.d(TAG, "onPmSuccess responseEntity: $it")
                        experienceQuestionnaireBeanLiveData.postValue(it)
                    }
                }
            })
        }
    }

    /**
     * Sends the user's questionnaire choice; a successful reply is only logged.
     */
    fun setExperienceQuestionnaire(popType: Int, status: Int) {
        mDotHttpManager?.let {dotHttpManager ->
            mDotHttpManager?.setExperienceQuestionnaire(popType,status,object: HttpCallBack(){
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    responseEntity?.let {
                        if(it.isStatus){
                            Log.d(TAG, "onPmSuccess:responseEntity$it")
                        }
                    }
                }
            })
        }
    }
}
