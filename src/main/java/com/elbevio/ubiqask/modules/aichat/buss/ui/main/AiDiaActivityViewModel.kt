/*
 * Runs one AI voice and video dialogue session for a screen. It asks the server to create a room;
 * in normal app mode it then starts the voice chat over HTTP, starts the RTC session and logs into
 * IRC, and it sets loading to SUCCESS once both the RTC start and the IRC login have reported
 * success. IRC peer messages and RTC data messages are parsed into DotMsg objects and passed to
 * the control view and the scene manager. RTC voice-activity callbacks drive the speaking,
 * thinking and idle status. A restart path stops the session, waits for the stop reply, then
 * creates the room again without calling initIrc. initData must run first, because it creates the
 * HTTP manager, binds the view and registers the RTC callback.
 */
package com.elbevio.ubiqask.modules.aichat.buss.ui.main

import android.content.Context
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.TextureView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotMsgType
import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean
import com.elbevio.ubiqask.modules.aichat.buss.domain.SceneInfoBean
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotActionType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.message.DotMessageUtils
import com.elbevio.ubiqask.modules.aidia.base.IAiDiaControlView
import com.elbevio.ubiqask.modules.aidia.common.AiDiaSceneManager
import com.elbevio.ubiqask.modules.aidia.domain.AiDiaSceneType
import com.elbevio.ubiqask.modules.aidia.domain.AidiaRoomInfoBean
import com.elbevio.ubiqask.modules.aidia.model.AidiaHttpManager
import com.elbevio.ubiqask.modules.aidia.rtc.AIDiaRtcPresenter
import com.elbevio.ubiqask.modules.aidia.rtc.AiDiaRtcConfig
import com.elbevio.ubiqask.modules.aidia.rtc.iAIDiaRtcCallback
import com.elbevio.ubiqask.modules.aidia.scene.camera.VideoDataFormat
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.VideoDotState
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.aidia.AppModeManager
import com.evrirex.common.aidia.WebDomainUtils
import com.evrirex.common.base.BaseApplication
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
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import java.util.concurrent.CountDownLatch

class AiDiaActivityViewModel : BaseViewModel() {
    /**
     * Main-thread handler. The RTC and IRC callbacks below post their LiveData writes through it,
     * and release() clears every task still pending on it, including the delayed thinking reset.
     */
    private val mHandler = AppMainHandler.createMainHandler()

    companion object {
        val TAG: String = AiDiaActivityViewModel::class.java.simpleName
        private val IRC_TAG = "${TAG}_IRC"

        //irc 业务id   debug,online
        private const val DEBUG_IRC_BUSINESS_ID = "1"
        private const val IRC_BUSINESS_ID = "1"

        val TAG_STATUS = "${TAG}_RTC_VAD"

        // Lives in the companion object, so the value is shared by every instance in the process.
        // Only room creations before the first successful one in normal mode ask for a greeting.
        private var needGreeting = true
    }

    /**
     * Stays null until initData runs, so every ?. call made earlier does nothing and calls no
     * callback.
     */
    private var httpManager: AidiaHttpManager? = null

    // 房间信息
    private var mRoomInfo: AidiaRoomInfoBean? = null

    // irc逻辑
    private var mChatManager: IrcChatManager? = null
    /**
     * The listeners are kept in fields so that the same objects stay registered with the chat
     * manager after initIrc returns.
     */
    private var mIrcChatClientListener: ChatClientListener? = null
    private var mIrcPeerChatListener: PeerChatListener? = null

    private var iChatControlView: IAiDiaControlView? = null

    /**
     * Read from the "data" argument. It is sent with every createRoom call, including the restart
     * path.
     */
    private var mGrattingParam: String? = null

    // 字幕是否选中
    val mIsSubtitleSelected = MutableLiveData(false)
    // 视频是否打开
    val mIsVideoOpened = MutableLiveData(false)
    // 屏幕共享是否打开
    val mIsScreenRecordOpened = MutableLiveData(false)
    // 通话状态
    val mCallStatus = MutableLiveData<VideoDotState>()
    // 麦克风状态
    val mMicStatus = MutableLiveData<Boolean>(true)
    // 简单的说话输出状态
    val mSimpleSpeakStatus = MutableLiveData<SimpleSpeakStatus>()

    /**
     * Set only by switchSceneLayout. It holds null when switchScene is given a sceneId that is not
     * in sceneInfoList.
     */
    var mCurScene = MutableLiveData<SceneInfoBean>()
    /** 场景配置： 基础场景，学情分析场景, 问卷收集场景、作业收集场景 */
    val sceneInfoList = listOf(
        SceneInfoBean(AiDiaSceneType.BASE.value, "Base"),
        SceneInfoBean(
            AiDiaSceneType.LEARNING_ANALYSIS.value, "学情分析",
        ),
        SceneInfoBean(
            AiDiaSceneType.MATERIAL_COLLECTION.value, "作业收集",
        ),
        SceneInfoBean(AiDiaSceneType.QUESTIONNAIRE_COLLECTION.value, "问卷收集"),
    )

    /**
     * Created only when the app is in normal mode. In the other mode every RTC call below does
     * nothing and getAudioEnable returns false.
     */
    private var mRtcManager: AIDiaRtcPresenter? = null

    /**
     * 当前APP模式是否为普通模式
     */
    fun isAppInNormalMode() = AppModeManager.isNormalMode

    /**
     * Returns the taskId of the current room. It is null until createRoom has parsed a room.
     */
    fun getSessionId(): String? {
        return mRoomInfo?.taskId
    }

    /**
     * Has no effect while no room has been parsed.
     */
    fun setSessionId(sessionId: String) {
        mRoomInfo?.taskId = sessionId
    }

    override fun initMainParams(arguments: Bundle?) {
        super.initMainParams(arguments)
        // A null bundle or a missing key leaves the greeting parameter null.
        mGrattingParam = arguments?.getString("data")
    }

    /**
     * Order matters. The RTC presenter is created once and reused if this runs again, loading is
     * set, the HTTP manager and the view are bound, and the presenter gets iRtcController before
     * createRoom, so RTC callbacks can reach this ViewModel.
     */
    fun initData(context: Context, iChatControlView: IAiDiaControlView) {
        if (mRtcManager == null && isAppInNormalMode()) {
            mRtcManager = AIDiaRtcPresenter()
        }
        loadState.value = MainDataState.LOADING
        httpManager = AidiaHttpManager(context)
        this.iChatControlView = iChatControlView

        mRtcManager?.init(iRtcController)
        createRoom()
    }

    /**
     * 创建会话
     */
    private fun createRoom(autoInitIrc: Boolean = true) {
        // Null on the first call. On the restart path mRoomInfo is kept, so the previous room's
        // taskId is sent.
        val sessionId: String? = getSessionId()

        val isNormalMode = isAppInNormalMode()
        // Mode and greeting flag as sent to the server. For example: normal mode on the first call
        // gives "learningPlan" with greeting 1, later calls give greeting 0, and the other mode
        // gives "litePlan" with 0.
        val mode = if (isNormalMode) "learningPlan" else "litePlan"
        val greeting = if (isNormalMode && needGreeting) 1 else 0
        httpManager?.createRoom(
            mode, sessionId, null, mGrattingParam, greeting, 0,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        try {
                            val roomInfo = GsonUtils.fromJson(
                                responseEntity.jsonObject.toString(),
                                AidiaRoomInfoBean::class.java
                            )
                            // Cleared only after the response parses, so a failed attempt still
                            // asks for the greeting on the next try.
                            needGreeting = false
                            mRoomInfo = roomInfo

                            // autoInitIrc is false only on the restart path. Then the view is not
                            // told about a new room, and startDot skips IRC.
                            if (autoInitIrc) {
                                iChatControlView?.onRtcRoomCreated()
                            }

                            // In the other mode the room is stored but no voice chat is started,
                            // and loadState is not changed here.
                            if (isNormalMode) {
                                startDot(autoInitIrc)
                            }
                            // Returning skips handleError. A parse exception or a non-status
                            // response falls through to it.
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    handleError()
                }

                // Shared by every failure path of room creation: an unsuccessful status, a parse
                // exception, an error or a failure all end in ERROR.
                private fun handleError() {
                    handleCreateDotError()
                    loadState.value = MainDataState.ERROR
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    handleError()
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    handleError()
                }

            })
    }

    /**
     * 加载irc协议
     */
    fun startDot(autoInitIrc: Boolean = true) {
        // Needs both taskId and ircLiveId. If either is missing it only logs and returns, and
        // loadState stays as it was.
        val taskId = getSessionId()
        val ircLiveId = mRoomInfo?.ircLiveId
        Loger.d(TAG, "startDot , ircLiveId = $ircLiveId")
        if (taskId.isNullOrEmpty() || ircLiveId.isNullOrEmpty()) {
            Loger.e(TAG, "startDot error taskId is null")
            return
        }
        // 开始等2个完成才算成功
        val countDownLatch = CountDownLatch(2)
        // 麦克风默认为开启状态
        mMicStatus.value = true
        // The latch is only counted, never awaited. The RTC start and the IRC login each count it
        // down on the main thread, and whichever brings it from 1 to 0 sets SUCCESS. Example: 2,
        // RTC starts → 1, login code 0 → 0 → SUCCESS. When autoInitIrc is false only the RTC
        // count-down happens.
        Loger.d(TAG, "startDot taskId=" + taskId)

        // http 启动对话
        httpManager?.startVoiceChat(taskId!!, object : HttpCallBack(){
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                handleError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                handleError()
            }

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // The parsed response is not stored. Parsing only decides the path: a throw ends
                // in handleError.
                if (responseEntity != null && responseEntity.isStatus) {
                    try {
                        val roomInfo = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            AidiaRoomInfoBean::class.java
                        )
                        // With no current room the let block is skipped and control falls through
                        // to handleError.
                        mRoomInfo?.let {

                            // When the server sent no RTC config, a default one is chosen from the
                            // pad adaptation rules for the view's context.
                            if (it.rtcConfig == null) {
                                val isSupportPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(iChatControlView?.getContext())
                                if (isSupportPad) {
                                    it.rtcConfig = AiDiaRtcConfig.createDefaultPadConfig()
                                } else {
                                    it.rtcConfig = AiDiaRtcConfig.createDefaultPhoneConfig()
                                }
                            }

                            mHandler.post {
                                // The RTC start runs on the main thread with the current room. A
                                // false result, or no presenter, ends in handleError.
                                if (mRtcManager != null && mRtcManager?.startDot(BaseApplication.getContext(), mRoomInfo!!)!!) {
                                    countDownLatch.countDown()
                                    if (countDownLatch.count == 0L) {
                                        loadState.value = MainDataState.SUCCESS
                                    }
                                } else {
                                    handleError()
                                }
                            }
                            // Success hands control to the posted task. Reaching handleError below
                            // means the status, the parse or the room was missing.
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                handleError()
            }

            // Any start failure stops the whole session, then marks loading as ERROR.
            private fun handleError() {
                handleStartDotError()
                loadState.value = MainDataState.ERROR
            }

        })

        // IRC login starts right after the HTTP request is sent, without waiting for its reply.
        // The two paths complete in either order.
        if (autoInitIrc) {
            initIrc(ircLiveId, countDownLatch)
        }
    }

    private fun handleStartDotError() {
        // Called from both the HTTP start path and the IRC login path to stop the session on
        // failure.
        stopDot(true)
    }

    /**
     * 结束会话
     */
    fun stopDot(isSilent: Boolean = false, onComplete: (() -> Unit)? = null) {
        // Does nothing without a taskId. onComplete runs only when the stop request returns a
        // success status. RTC and IRC are torn down at once, without waiting for the server reply.
        val taskId = getSessionId()
        if (taskId.isNullOrEmpty()) {
            Loger.e(TAG, "startDot error taskId is null")
            return
        }
        Loger.d(TAG, "stopDot taskId=" + taskId)
        httpManager?.stopVoiceChat(
            taskId,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // 请求成功了，进行下一步操作
                    if (responseEntity != null && responseEntity.isStatus) {
                        onComplete?.invoke()
                    }
                }
            },
        )
        // The catch keeps a teardown exception from escaping to the caller.
        try {
            mRtcManager?.stopDot()
            mChatManager?.destroy(BaseApplication.getContext(), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 结束会话
     */
    fun stopDotByTimeout(isSilent: Boolean = false, onComplete: (() -> Unit)? = null) {
        // Unlike stopDot, onComplete runs on success, error and failure alike, so the restart flow
        // always learns the stop is over. IRC is not destroyed here.
        Loger.d(TAG, "stopDotByTimeout 111")

        val taskId = getSessionId()
        if (taskId.isNullOrEmpty()) {
            Loger.e(TAG, "startDot error taskId is null")
            return
        }
        Loger.d(TAG, "stopDot taskId=" + taskId)
        httpManager?.stopVoiceChat(
            taskId!!,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // 请求成功了，进行下一步操作
                    Loger.d(TAG, "stopDotByTimeout 333")
                    onComplete?.invoke()
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    onComplete?.invoke()
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    onComplete?.invoke()
                }
            },
        )
        try {
            mRtcManager?.stopDot()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 切换模式
     */
    fun switchScene(sceneId: String, onComplete: ((isSuccess: Boolean) -> Unit)? = null) {
        // With a taskId the scene switch is requested from the server. Without one,
        // onComplete(false) is called at once.
        val taskId = getSessionId()
        if (!taskId.isNullOrEmpty()) {
            Loger.d(TAG, "switchScene error sessionId is null")
            httpManager?.switchScene(taskId, sceneId, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // 请求成功了，进行下一步操作
                    if (responseEntity != null && responseEntity.isStatus) {
                        try {
                            val roomInfo = GsonUtils.fromJson(
                                responseEntity.jsonObject.toString(),
                                RoomInfoBean::class.java
                            )
                            // Only the scene type is copied into the current room. In normal mode
                            // the returned taskId replaces the session id, so later stop calls use
                            // it.
                            mRoomInfo?.sceneType = roomInfo.sceneType

                            // 普通模式下更新taskId
                            if (isAppInNormalMode()) {
                                setSessionId(roomInfo.taskId)
                            }

                            // A sceneId not found in sceneInfoList gives null, and that null is
                            // published as the current scene.
                            val sceneInfo = sceneInfoList.firstOrNull { it.sceneId == sceneId }
                            switchSceneLayout(sceneInfo)
                            onComplete?.invoke(true)
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    onComplete?.invoke(false)
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    // In the other mode an error reply still reports success to the caller.
                    if (!isAppInNormalMode()) {
                        // 体验模式任务ID不存在
                        onComplete?.invoke(true)
                    } else {
                        onComplete?.invoke(false)
                    }
                }
            })
        } else {
            onComplete?.invoke(false)
        }
    }

    /**
     * Switching scenes always clears subtitle selection before the new scene is published.
     */
    private fun switchSceneLayout(sceneInfo: SceneInfoBean?) {
        mIsSubtitleSelected.value = false
        if (mIsVideoOpened.value == true) {
        } else {

        }
        mCurScene.value = sceneInfo
    }

    /**
     * 设置麦克风状态
     */
    fun setAudioEnable(isMicOn: Boolean) {
        // The mic LiveData is updated even when no RTC presenter exists.
        this.mRtcManager?.setLocalAudioCaptureEnable(isMicOn)
        this.mMicStatus.value = isMicOn
    }

    fun getAudioEnable(): Boolean{
        // Reads the presenter's real capture state rather than mMicStatus. It is false when there
        // is no presenter.
        return this.mRtcManager?.getLocalAudioCaptureEnable() ?: false
    }

    /**
     * 设置音频发布
     */
    fun setAudioPublishEnable(enable: Boolean) {
        this.mRtcManager?.setLocalAudioPublishEnable(enable)
    }

    /**
     * Passes the flag and the surface holder to the presenter unchanged. It does nothing without a
     * presenter.
     */
    fun setVideoEnable(isMuted: Boolean, holder: SurfaceHolder) {
        mRtcManager?.setLocalVideoCaptureEnable(isMuted, holder)
    }

    /**
     * 设置远端视频可见性
     */
    fun setRemoteVideoVisiable(textureView: TextureView, enable: Boolean) {
        // The remote user id comes from the current room. Without a room, or without a uid,
        // nothing is changed.
        val uid = mRoomInfo?.uid
        uid?.let {
            this.mRtcManager?.setRemoteVideoVisiable(it.toLong(), textureView, enable)
        }
    }

    fun sendVideoFrame(byteArray: ByteArray, format: VideoDataFormat) {
        this.mRtcManager?.sendVideoFrame(byteArray, format)
    }

    /**
     * 切换麦克风状态
     */
    fun switchDotMute() {
        // A null mic value counts as off, so the first toggle from null turns capture on.
        if (mMicStatus.value != true) {
            mMicStatus.value = true
            this.mRtcManager?.setLocalAudioCaptureEnable(true)
        } else {
            mMicStatus.value = false
            this.mRtcManager?.setLocalAudioCaptureEnable(false)
        }
    }

    /**
     * 初始化IRC
     */
    private fun initIrc(liveId: String?, countDownLatch: CountDownLatch) {
        Loger.d(TAG, "initIrc $liveId")
        // The chat manager is a process-wide singleton. stopDot destroys it through this field.
        mChatManager = IrcChatManager.getInstance()

        mIrcChatClientListener = object : ChatClientListener() {
            override fun onLoginResponse(loginResp: IRCDefs.LoginResp) {
                // IRC登录结果
                Loger.d(
                    IRC_TAG, "onLoginResponse : info = " + loginResp.info +
                            "  code = " + loginResp.code + "  nickname = " + loginResp.userInfo.nickname + "  psid = " + loginResp.userInfo.psid,
                )
                // The login result is handled on the main thread. Code 0 counts the latch down.
                // Any other code stops the session and sets ERROR.
                mHandler.post {
                    if (loginResp.code == 0) {
                        Loger.d(IRC_TAG, "IRC加入房间成功")
                        countDownLatch.countDown()
                        if (countDownLatch.count == 0L) {
                            loadState.value = MainDataState.SUCCESS
                        }
                    } else {
                        Loger.d(IRC_TAG, "加入房间失败")
                        handleStartDotError()
                        loadState.value = MainDataState.ERROR
                    }
                }
            }

            override fun onLogoutNotice(logoutNotice: IRCDefs.LogoutNotice) {
                // 协议，忽略
                Loger.d(IRC_TAG, "onLogoutNotice")
            }

            override fun onKickoutNotice(kickoutNotice: IRCDefs.KickoutNotice) {
                Loger.d(
                    IRC_TAG, "onKickoutNotice : code = " + kickoutNotice.code +
                            " info = " + kickoutNotice.info,
                )
                // Being kicked out stops the session on the main thread and shows a long toast.
                mHandler.post {
                    stopDot()
                    XesToastUtils.showToastLong(ResUtils.getString(R.string.chatdot_kickout))
                }
            }

            override fun onNetStatusChanged(netStatusResp: IRCDefs.NetStatusResp) {
                Loger.d(IRC_TAG, "onNetStatusChanged : status = " + netStatusResp.netStatus)
            }
        }

        // The init status is only logged. The login result comes back through onLoginResponse.
        val chatInitStatusListener: IrcInitStatusListener =
            IrcInitStatusListener { bizName: String, errorCode: Int ->
                Loger.d(TAG, "processResult: $bizName, $errorCode")
                Loger.d("IrcChatManager", "processResult: $bizName, $errorCode")
            }

        mIrcPeerChatListener = object : PeerChatListener() {
            private var mLastMsgId: String? = null
            override fun onRecvPeerMessage(peerChatMessage: IRCDefs.PeerChatMessage) {
                // 收到消息
                if (peerChatMessage.content == null) {
                    return
                }
                // Messages with null content are dropped. Text content goes through IRC parsing
                // and the shared routing.
                handleIrcDotMsg(peerChatMessage.content)
            }

            override fun onSendPeerMessageResponse(sendPeerMessageResp: IRCDefs.SendPeerMessageResp) {
                // 协议
                Loger.d(
                    IRC_TAG, "onSendPeerMessageResponse code = " + sendPeerMessageResp.code +
                            " info = " + sendPeerMessageResp.info +
                            " msgId" + sendPeerMessageResp.msgId,
                )
            }

            // Binary peer messages are only logged, not routed.
            override fun onRecvBinaryPeerMessage(peerChatMessage: IRCDefs.PeerChatMessage) {
                super.onRecvBinaryPeerMessage(peerChatMessage)
                Loger.d(IRC_TAG, "onRecvBinaryPeerMessage:" + GsonUtils.toJson(peerChatMessage))
            }

            override fun onSendBinaryPeerMessageResponse(sendPeerMessageResp: IRCDefs.SendPeerMessageResp) {
                super.onSendBinaryPeerMessageResponse(sendPeerMessageResp)
                Loger.d(
                    IRC_TAG,
                    "onSendBinaryPeerMessageResponse:" + GsonUtils.toJson(sendPeerMessageResp),
                )
            }

        }

        // The IRC user name is the student number from the logged-in user's info.
        val userName = UserBll.getInstance().myUserInfoEntity.talStuNo
        // Both the business id and the app credentials follow the test-environment flag.
        val businessId = if (WebDomainUtils.isTestEnv) DEBUG_IRC_BUSINESS_ID else IRC_BUSINESS_ID
        var appId = ""
        var appKey = ""
        if (WebDomainUtils.isTestEnv) {
            appId = "YOUR_TEST_APP_ID"
            appKey = "YOUR_TEST_APP_KEY"
        } else {
            appId = "YOUR_ONLINE_APP_ID"
            appKey = "YOUR_ONLINE_APP_KEY"
        }
        // The pass way is set up with the same app id and key that the init entity carries, before
        // the chat manager is initialised.
        XesPassWay.getInstance().initPassWay(appId, appKey)
        val entity = IrcInitEntity(userName, liveId, businessId, appId, appKey, null)

        // Non-null here, because the field was assigned at the start of this method.
        mChatManager!!.init(
            BaseApplication.getContext(),
            entity,
            mIrcChatClientListener,
            mIrcPeerChatListener,
            null,
            chatInitStatusListener,
        )

        Loger.d(TAG, "end initIrc $liveId")
    }

    /**
     * 收到IRC消息
     */
    private fun handleIrcDotMsg(jsonMsg: String) {
        Loger.d(TAG, "handleIrcDotMsg jsonMsg=$jsonMsg")
        // A parse that returns null reaches handleDotMsg, which then only logs the raw text.
        val dotMsg: DotMsg? = DotMessageUtils.parseIrcMessage(jsonMsg)
        handleDotMsg(dotMsg, jsonMsg)
    }

    /**
     * 收到RTC消息
     */
    private fun handleRtcDotMsg(jsonMsg: String) {
        Loger.d(TAG, "handleRtcDotMsg jsonMsg=$jsonMsg")
        // RTC messages are filtered. ACTION messages toggle thinking on REG_PASS or REG_REFUSE.
        // MATERIAL_EVENT messages are routed only in the material collection scene. Everything
        // else is dropped.
        val dotMsg: DotMsg? = DotMessageUtils.parseRtcMessage(jsonMsg)
        dotMsg?.isFromRtc = true
        if (dotMsg?.msg_type == DotMsgType.ACTION.value) {
            Loger.d(TAG, "-- handleRtcDotMsg jsonMsg=$jsonMsg")
            if (dotMsg.action == DotActionType.REG_PASS.value) {
                Loger.d(TAG, "handleRtcDotMsgReal--> jsonMsg=$jsonMsg")
                onRemoteUserThingking(true)
            } else if (dotMsg?.action == DotActionType.REG_REFUSE.value) {
                Loger.d(TAG, "handleRtcDotMsgReal--> jsonMsg=$jsonMsg")
                onRemoteUserThingking(false)
            }
        } else if (dotMsg?.msg_type == DotMsgType.MATERIAL_EVENT.value && dotMsg.scene_type == AiDiaSceneType.MATERIAL_COLLECTION.value) {
            Loger.d(TAG, "--- handleRtcDotMsg jsonMsg=$jsonMsg")
            handleDotMsg(dotMsg, jsonMsg)
        }
    }

    /**
     * Local speech takes priority: while LOCAL_SPEAKING, the message does not change the status.
     * Otherwise it becomes THINKING or NORMAL.
     */
    fun onRemoteUserThingking(isThinking: Boolean) {
        // 服务端收到确认消息开始思考
        Loger.d(TAG_STATUS,"onRemoteUserThingking $isThinking")
        mHandler.post {
            if (mSimpleSpeakStatus.value == SimpleSpeakStatus.LOCAL_SPEAKING) {
                Loger.d(TAG, "handleRtcDotMsgReal----> none")
            } else {
                Loger.d(TAG, "handleRtcDotMsgReal----> $isThinking")
                mSimpleSpeakStatus.value =
                    if (isThinking) SimpleSpeakStatus.THINKING else SimpleSpeakStatus.NORMAL
            }
        }
    }

    /**
     * 处理聊天消息
     */
    private fun handleDotMsg(
        dotMsg: DotMsg?,
        originalStr: String,
    ) {
        // Routing needs msg_type and scene_type. BASE scene messages also go to the control view,
        // and every valid message goes to the scene manager.
        if (dotMsg != null && dotMsg.msg_type != null && dotMsg.scene_type != null) {
            Loger.d(TAG, "handleDotMsgReal --> $dotMsg   --> $originalStr")
            if (dotMsg.scene_type == AiDiaSceneType.BASE.value) {
                iChatControlView?.onRevMessage(dotMsg, originalStr)
            }
            AiDiaSceneManager.getInstance().sendMessageToScene(dotMsg, originalStr)
            return
        }

        Loger.d(TAG, "handleDotMsgDebugMsg--> $originalStr")
    }

    /**
     * Cancels all posted tasks, then releases the RTC presenter. The IRC session is not touched
     * here.
     */
    fun release() {
        mHandler.removeCallbacksAndMessages(null)
        mRtcManager?.release()
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun pauseRtc() {
        // Pause and resume reach the presenter only in normal mode.
        if (AppModeManager.isNormalMode) {
            mRtcManager?.pauseRtc()
        }
    }

    fun resumeRtc() {
        if (AppModeManager.isNormalMode) {
            // A marked restart takes the place of a plain resume, so a session stopped by
            // markNeedRestartForNormalAppMode is rebuilt rather than resumed.
            if (mNeedRestartRtcForNormalAppMode) {
                requestRestartIfNeedForNormalAppMode()
            } else {
                mRtcManager?.resumeRtc()
            }
        }
    }

    /**
     * 标记需要重启
     */
    private var mNeedRestartRtcForNormalAppMode = false
    /**
     * Together with the need-restart flag and the pending flag, this tracks whether the stop reply
     * has come back and whether a restart is waiting for it.
     */
    private var mRtcStopCompletedForNormalAppMode = false

    /**
     * Needs a view context and normal mode. It resets all three flags, tells the view the room is
     * gone and stops with the timeout variant. When the stop reply arrives, a restart requested in
     * the meantime runs at once.
     */
    fun markNeedRestartForNormalAppMode() {
        Loger.d(TAG, "markNeedRestart 111")
        if (iChatControlView?.getContext() == null) {
            return
        }
        if (!AppModeManager.isNormalMode) {
            return
        }
        mNeedRestartRtcForNormalAppMode = true
        mRtcStopCompletedForNormalAppMode = false
        mPendingRestartForNormalAppMode = false
        iChatControlView?.onRtcRoomDestory()
        stopDotByTimeout(true) {
            // stopDot 回调
            Loger.d(TAG, "markNeedRestart 222")
            mRtcStopCompletedForNormalAppMode = true
            if (mPendingRestartForNormalAppMode) {
                mPendingRestartForNormalAppMode = false
                doRestartRtcForNormalAppMode()
            }
        }
    }

    private var mPendingRestartForNormalAppMode = false

    /**
     * Example: resume before the stop reply sets pending, and the reply then restarts. Resume
     * after the reply restarts at once. Without a mark it does nothing.
     */
    fun requestRestartIfNeedForNormalAppMode() {
        Loger.d(TAG, "requestRestartIfNeed $mNeedRestartRtcForNormalAppMode $mRtcStopCompletedForNormalAppMode")
        if (!mNeedRestartRtcForNormalAppMode) {
            return
        }
        if (mRtcStopCompletedForNormalAppMode) {
            doRestartRtcForNormalAppMode()
        } else {
            mPendingRestartForNormalAppMode = true
        }
    }

    /**
     * Flags are cleared before createRoom, so a second resume does not restart again. The room is
     * created without IRC, and the old taskId is sent.
     */
    private fun doRestartRtcForNormalAppMode() {
        Loger.d(TAG, "doRestartRtc")
        mNeedRestartRtcForNormalAppMode = false
        mRtcStopCompletedForNormalAppMode = false
        mPendingRestartForNormalAppMode = false
        createRoom(false)
    }

    private fun handleCreateDotError() {}

    /**
     * RTC callback object that turns voice-activity events into mSimpleSpeakStatus.
     * isRemoteSpeaking is written inside posted tasks, so later posted tasks see the value in post
     * order.
     */
    private var iRtcController = object : iAIDiaRtcCallback {
        private var isRemoteSpeaking = false

        // How long THINKING lasts with no remote speech before it resets to NORMAL, in
        // milliseconds (5000).
        private val reset_offset = 5 * 1000L

        override fun onStartSuccess(dotInfo: RoomInfoBean) {
            Loger.d(TAG, "onStartSuccess dotInfo=$dotInfo")
        }

        override fun onStartFailure(errorCode: Int?, errorMsg: String?) {
            Loger.d(TAG, "onStartFailure errorCode=$errorCode,errorMsg=$errorMsg")
        }

        override fun onStopSuccess() {
            Loger.d(TAG, "onStopSuccess")
        }

        override fun onStopFailure() {
            Loger.d(TAG, "onStopFailure")
        }

        override fun onStartRevVad() {
            Loger.d(TAG_STATUS,"onStartRevVad")
            // Local speech cancels any pending thinking reset and shows LOCAL_SPEAKING.
            mHandler.removeCallbacks(thinkingResetTask)
            mHandler.post { mSimpleSpeakStatus.value = SimpleSpeakStatus.LOCAL_SPEAKING }
        }

        override fun onEndRevVad() {
            Loger.d(TAG_STATUS,"onEndRevVad")
            Loger.d(TAG, "handleRtcDotMsgReal----> onEndRevVad  $isRemoteSpeaking")
            mHandler.removeCallbacks(thinkingResetTask)
            // Example: local speech ends while the remote side is silent, giving THINKING. If no
            // remote speech starts within 5 s, the reset sets NORMAL. If the remote side is
            // speaking, the status is SPEAKING at once.
            mHandler.post {
                // 远端未在说话时进入思考状态，超时后自动复位
                if (isRemoteSpeaking) {
                    mSimpleSpeakStatus.value = SimpleSpeakStatus.SPEAKING
                } else {
                    mSimpleSpeakStatus.value = SimpleSpeakStatus.THINKING
                    mHandler.postDelayed(thinkingResetTask, reset_offset)
                }
            }
        }

        // onRevFirstTtsEnd fires at most once for the lifetime of this callback object.
        private var isFirstRemoteSpeaking = true

        // Assigned once so that removeCallbacks can cancel the same Runnable that postDelayed
        // scheduled.
        private var thinkingResetTask = Runnable {
            mSimpleSpeakStatus.value = SimpleSpeakStatus.NORMAL
        }

        override fun onRemoteUserActiveStart() {
            Loger.d(TAG_STATUS,"onRemoteUserActiveStart")
            mHandler.post {
                iChatControlView?.onRevTtsStart()
            }
            // Remote speech cancels the reset timer. SPEAKING does not override LOCAL_SPEAKING.
            mHandler.removeCallbacks(thinkingResetTask)
            mHandler.post {
                // 说话
                isRemoteSpeaking = true
                if (mSimpleSpeakStatus.value != SimpleSpeakStatus.LOCAL_SPEAKING) {
                    mSimpleSpeakStatus.value = SimpleSpeakStatus.SPEAKING
                }
            }
        }

        override fun onRemoteUserActiveEnd() {
            mHandler.post {
                iChatControlView?.onRevTtsEnd()
            }
            mHandler.removeCallbacks(thinkingResetTask)
            Loger.d(TAG_STATUS,"onRemoteUserActiveEnd")
            // 说话结束
            if (isRemoteSpeaking && isFirstRemoteSpeaking) {
                // isRemoteSpeaking is read here before the posted task below sets it to false, so
                // the first end of remote speech is detected.
                mHandler.post { iChatControlView?.onRevFirstTtsEnd() }
                isFirstRemoteSpeaking = false
            }
            // The status drops to IDLE unless the local user is speaking or a thinking state is
            // still shown.
            mHandler.post {
                isRemoteSpeaking = false
                if (mSimpleSpeakStatus.value != SimpleSpeakStatus.LOCAL_SPEAKING && mSimpleSpeakStatus.value != SimpleSpeakStatus.THINKING) {
                    mSimpleSpeakStatus.value = SimpleSpeakStatus.IDLE
                }
            }

        }


        // RTC components are tied to the view's own lifecycle owner. It is null when no view is
        // bound.
        override fun getLifecycleOwner(): LifecycleOwner? {
            return iChatControlView?.getSelfLifecycleOwner()
        }

        // The uid and timestamp are ignored. Every message goes through RTC parsing and filtering.
        override fun onRTCMessage(uid: Long,jsonMsg: String, timestamp: Long) {
            handleRtcDotMsg(jsonMsg)
        }

        override fun onPreviewVideoClick() {
            // A preview tap always clears subtitle selection on the main thread.
            mHandler.post {
                mIsSubtitleSelected.setValue(false)
                val isVideoOpened = mIsVideoOpened.getValue() ?: false
                if (isVideoOpened) {
                }
            }
        }
    }
}
