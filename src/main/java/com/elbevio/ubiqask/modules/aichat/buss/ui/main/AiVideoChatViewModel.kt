/*
 * Runs one AI video call. initData stores the control view and lifecycle owner, sets up the RTC
 * presenter, and calls createRoom. A successful createRoom parses the room, attaches a pad or
 * phone RTC config, starts RTC and then calls startVoiceChat; each failure on that path ends in
 * onStartFailure and an ERROR load state. RTC messages are parsed, posted to the main thread and
 * dispatched by handleDotMessage to subtitles, speaking state and scene changes, then forwarded to
 * SceneManager unless they are framework messages. UI state is exposed as MutableLiveData set
 * through value, which must happen on the main thread, so RTC callbacks post through mHandler
 * first.
 */
package com.elbevio.ubiqask.modules.aichat.buss.ui.main

import android.media.projection.MediaProjection
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotMsgType
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotSceneType
import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean
import com.elbevio.ubiqask.modules.aichat.buss.domain.SceneInfoBean
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotActionType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.buss.scenses.IChatControlView
import com.elbevio.ubiqask.modules.aichat.buss.scenses.SceneManager
import com.elbevio.ubiqask.modules.aichat.buss.uibean.ChatSubtitleDomain
import com.elbevio.ubiqask.modules.aichat.message.DotMessageUtils
import com.elbevio.ubiqask.modules.aichat.model.VideoChatHttpManager
import com.elbevio.ubiqask.modules.aichat.rtc.AIDotRtcPresenter
import com.elbevio.ubiqask.modules.aichat.rtc.RtcConfig
import com.elbevio.ubiqask.modules.aichat.rtc.iAIDotRtcCallback
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.chatdot.type.SpeakStatus
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger

/**
 * AI 视频通话：创建房间 → 加入 RTC 房间 → 通知服务端推流；RTC 收到的 AI 消息驱动字幕、场景和说话状态。
 */
class AiVideoChatViewModel : ViewModel(), iAIDotRtcCallback {

    companion object {
        val TAG: String = AiVideoChatViewModel::class.java.simpleName
    }

    /**
     * Main-thread handler that RTC callbacks post through. release() clears its pending posts.
     */
    private val mHandler = AppMainHandler.createMainHandler()
    private var httpManager: VideoChatHttpManager? = null
    private var mRtcManager: AIDotRtcPresenter? = null
    private var iChatControlView: IChatControlView? = null
    private var mLifecycleOwner: LifecycleOwner? = null
    private var mRoomInfo: RoomInfoBean? = null
    private var mGreeting: String? = null
    /**
     * Set only after startDot succeeds, and cleared by the first stopDot or onStartFailure, so RTC
     * is stopped at most once per start.
     */
    private var isStarted = false

    val loadState = MutableLiveData<MainDataState>()
    val mIsVideoOpened = MutableLiveData(false)
    val mIsScreenRecordOpened = MutableLiveData(false)
    val mIsSubtitleSelected = MutableLiveData(false)
    val mMicStatus = MutableLiveData(true)
    val mSpeakStatus = MutableLiveData<SpeakStatus>()
    val mSimpleSpeakStatus = MutableLiveData<SimpleSpeakStatus>()
    /**
     * Null means no scene is active. CLOSE_SCENE and a SWITCH_SCENE with an unknown target both
     * set it to null.
     */
    val mCurScene = MutableLiveData<SceneInfoBean?>()

    /** 字幕列表（与字幕控件共用） */
    val mSubtitleList = mutableListOf<ChatSubtitleDomain>()

    /** 场景配置：讲题、故事、百科、听写 */
    val sceneInfoList = listOf(
        SceneInfoBean(DotSceneType.TEACHING.value, "讲题", com.elbevio.ubiqask.modules.metahome.R.drawable.ic_ai_scene_icon_black),
        SceneInfoBean(DotSceneType.STORY.value, "故事", com.elbevio.ubiqask.modules.metahome.R.drawable.ic_ai_scene_icon_black),
        SceneInfoBean(DotSceneType.ENCYCLOPEDIA.value, "百科", com.elbevio.ubiqask.modules.metahome.R.drawable.ic_ai_scene_icon_black),
        SceneInfoBean(DotSceneType.DICTATION.value, "听写", com.elbevio.ubiqask.modules.metahome.R.drawable.ic_ai_scene_icon_black),
    )

    fun initMainParams(arguments: Bundle?) {
        // The greeting is later sent with createRoom. It stays null when the Bundle or the "data"
        // key is missing.
        mGreeting = arguments?.getString("data")
    }

    fun initData(activity: FragmentActivity, controlView: IChatControlView) {
        iChatControlView = controlView
        mLifecycleOwner = activity
        // When this same activity is destroyed for a configuration change, both references are
        // dropped so the longer-lived ViewModel does not keep the old activity. On any other
        // destroy they remain until release() clears the control view.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (mLifecycleOwner === owner && activity.isChangingConfigurations) {
                    mLifecycleOwner = null
                    iChatControlView = null
                }
            }
        })
        httpManager = VideoChatHttpManager(activity)
        // Created only once per ViewModel. After recreation the existing presenter is reused but
        // initialized again with the new control view's containers and wave view.
        if (mRtcManager == null) {
            mRtcManager = AIDotRtcPresenter()
        }
        mRtcManager?.init(this, controlView.getVideoContainer(), controlView.getSmallVideoContainer(), controlView.getWaveView())
        // Runs on every initData call, including one made after a configuration change.
        createRoom(activity)
    }

    private fun createRoom(activity: FragmentActivity) {
        // LOADING is set before the request. The callbacks below end in SUCCESS through
        // onStartSuccess or in ERROR through onStartFailure.
        loadState.value = MainDataState.LOADING
        // The scene id is null when no scene has been chosen yet.
        httpManager?.createRoom(null, mCurScene.value?.sceneId, mGreeting, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A parse exception becomes null, so a malformed body takes the same path as a
                // missing one, onStartFailure.
                val roomInfo = try {
                    GsonUtils.fromJson(responseEntity?.jsonObject?.toString(), RoomInfoBean::class.java)
                } catch (e: Exception) {
                    null
                }
                if (roomInfo == null) {
                    onStartFailure(null, "room info missing")
                    return
                }
                // The RTC config is chosen on the device, replacing whatever was parsed. Pages
                // that pass the pad adapter rules get the pad config; all others get the phone
                // config.
                roomInfo.rtcConfig = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    RtcConfig.createDefaultPadConfig()
                } else {
                    RtcConfig.createDefaultPhoneConfig()
                }
                mRoomInfo = roomInfo
                // != true treats both a false result and a null presenter as failure. isStarted is
                // still false here, so onStartFailure does not try to stop RTC.
                if (mRtcManager?.startDot(activity, roomInfo) != true) {
                    onStartFailure(null, "rtc start failed")
                    return
                }
                // isStarted is set before the second request, so if startVoiceChat fails,
                // onStartFailure also stops the RTC session.
                isStarted = true
                startVoiceChat(roomInfo)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                onStartFailure(null, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                onStartFailure(responseEntity?.businessCode, responseEntity?.errorMsg)
            }
        })
    }

    /**
     * 房间已加入，请服务端开始推 AI 流
     */
    private fun startVoiceChat(roomInfo: RoomInfoBean) {
        // taskId comes from the parsed room. The load state turns SUCCESS only after this second
        // request succeeds.
        httpManager?.startVoiceChat(roomInfo.taskId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                onStartSuccess(roomInfo)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                onStartFailure(null, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                onStartFailure(responseEntity?.businessCode, responseEntity?.errorMsg)
            }
        })
    }

    fun switchScene(scene: SceneInfoBean?) {
        val sessionId = mRoomInfo?.sessionId
        // A null scene asks the server to switch to the BASE scene. Local state changes only
        // inside the success callback, and no failure callback is overridden here, so a failed
        // switch leaves mCurScene as it was.
        httpManager?.switchScene(sessionId, scene?.sceneId ?: DotSceneType.BASE.value, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // For a null scene the room records BASE while mCurScene becomes null.
                mRoomInfo?.sceneType = scene?.sceneId ?: DotSceneType.BASE.value
                applyScene(scene)
            }
        })
    }

    private fun applyScene(scene: SceneInfoBean?) {
        // Every scene change, local or pushed by the server, deselects the subtitle toggle before
        // the new scene is published.
        mIsSubtitleSelected.value = false
        mCurScene.value = scene
    }

    fun switchCamera() {
        mRtcManager?.swtichCamera()
    }

    /**
     * @param isBig true 全屏预览，false 小窗预览
     */
    fun switchPreviewSize(isBig: Boolean) {
        // Maps the flag to style 0 for full screen and 1 for the small window.
        mRtcManager?.swtichPreviewViewStyle(if (isBig) 0 else 1)
    }

    fun setAudioEnable(isMicOn: Boolean) {
        mRtcManager?.setLocalAudioCaptureEnable(isMicOn)
        mMicStatus.value = isMicOn
    }

    fun setVideoEnable(isVideoOn: Boolean) {
        // Capture and publishing are switched together, so turning video off also stops sending
        // it.
        mRtcManager?.setLocalVideoCaptureEnable(isVideoOn)
        mRtcManager?.setLocalVideoPublishEnable(isVideoOn)
    }

    fun setScreenShareEnabled(enabled: Boolean, mediaProjection: MediaProjection?) {
        mRtcManager?.setScreenShareEnabled(enabled, mediaProjection)
        mIsScreenRecordOpened.value = enabled
    }

    /**
     * 结束通话；endSession 为 true 时同时通知服务端结束本次通话
     */
    fun stopDot(endSession: Boolean = true) {
        // Returns when RTC was never started or is already stopped, so repeated calls do nothing.
        if (!isStarted) return
        isStarted = false
        if (endSession) {
            // The server stop is requested, and the RTC stop below runs without waiting for it.
            // The result is only logged through onStopSuccess or onStopFailure.
            httpManager?.stopVoiceChat(mRoomInfo?.taskId, object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    onStopSuccess()
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    onStopFailure()
                }
            })
        }
        mRtcManager?.stopDot(endSession)
    }

    fun release() {
        // Drops queued main-thread posts so parsed RTC messages and status updates do not run
        // after release.
        mHandler.removeCallbacksAndMessages(null)
        mRtcManager?.release()
        iChatControlView = null
    }

    /**
     * 处理 AI 消息：字幕（用户 asr / AI model_text）、场景切换与关闭，其余交给当前场景
     */
    fun handleDotMessage(dotMsg: DotMsg) {
        when (dotMsg.msg_type) {
            // ASR is the user's speech and MODEL_TEXT is the AI's. Both become subtitles and still
            // reach the forwarding step below.
            DotMsgType.ASR.value -> showSubtitle(dotMsg, true)
            DotMsgType.MODEL_TEXT.value -> showSubtitle(dotMsg, false)
            DotMsgType.ACTION.value -> when (dotMsg.action) {
                // REG_PASS turns the remote thinking indicator on and REG_REFUSE turns it off.
                DotActionType.REG_PASS.value -> onRemoteUserThinking(true)
                DotActionType.REG_REFUSE.value -> onRemoteUserThinking(false)
                DotActionType.SWITCH_SCENE.value -> {
                    val target = dotMsg.data?.target_scene_type
                    // A target id missing from sceneInfoList gives null, which closes the current
                    // scene just as CLOSE_SCENE does.
                    applyScene(sceneInfoList.firstOrNull { it.sceneId == target })
                }
                DotActionType.CLOSE_SCENE.value -> applyScene(null)
            }
        }
        // Only framework messages stop here. All others, including subtitles and the actions
        // above, are also passed to SceneManager.sendMessage.
        if (!dotMsg.isFrameworkMsg()) {
            SceneManager.getInstance().sendMessage(dotMsg)
        }
    }

    /**
     * 同一条消息（msg_id 相同且同一方）刷新最后一行字幕，否则新起一行
     */
    private fun showSubtitle(dotMsg: DotMsg, isFromUser: Boolean) {
        // A message without content is ignored and leaves the list unchanged.
        val text = dotMsg.data?.content ?: return
        val last = mSubtitleList.lastOrNull()
        // Only the last row can be updated. Example: AI text with msg_id "m1" arriving twice
        // rewrites one row. A user ASR also carrying "m1" starts a new row because the side
        // differs, and an older id returning after another message also starts a new row.
        if (last != null && last.isFromUser == isFromUser && last.msgId == dotMsg.msg_id) {
            last.subtitleText = text
            iChatControlView?.onRevStreamSubtitle(last)
        } else {
            // The new row is added to mSubtitleList before the control view is told. The same
            // object is then sent as the stream update for that row.
            val subtitle = ChatSubtitleDomain(text, isFromUser, isStreaming = false, msgId = dotMsg.msg_id)
            mSubtitleList.add(subtitle)
            iChatControlView?.onRevNewSubtitle()
            iChatControlView?.onRevStreamSubtitle(subtitle)
        }
    }

    private fun onRemoteUserThinking(isThinking: Boolean) {
        // While the local user is speaking, REG actions cannot change either status, so the local
        // speaking state is kept.
        if (mSimpleSpeakStatus.value == SimpleSpeakStatus.LOCAL_SPEAKING) return
        mSimpleSpeakStatus.value = if (isThinking) SimpleSpeakStatus.THINKING else SimpleSpeakStatus.NORMAL
        mSpeakStatus.value = if (isThinking) SpeakStatus.REMOTE_THINKING else SpeakStatus.IDLE
    }

    // ==================== iAIDotRtcCallback ====================

    override fun getLifecycleOwner(): LifecycleOwner = mLifecycleOwner!!

    /**
     * The simple status first gets a value here, NORMAL; before this it holds none.
     */
    override fun onStartSuccess(dotInfo: RoomInfoBean) {
        Loger.d(TAG, "onStartSuccess $dotInfo")
        loadState.value = MainDataState.SUCCESS
        mSimpleSpeakStatus.value = SimpleSpeakStatus.NORMAL
    }

    override fun onStartFailure(errorCode: Int?, errorMsg: String?) {
        Loger.d(TAG, "onStartFailure errorCode=$errorCode errorMsg=$errorMsg")
        // Stops RTC only if startDot had succeeded, clearing isStarted first so a later stopDot
        // returns at once.
        if (isStarted) {
            isStarted = false
            mRtcManager?.stopDot(true)
        }
        loadState.value = MainDataState.ERROR
    }

    override fun onStopSuccess() {
        Loger.d(TAG, "onStopSuccess")
    }

    override fun onStopFailure() {
        Loger.d(TAG, "onStopFailure")
    }

    override fun onRTCMessage(uid: Long, jsonMsg: String?, timestamp: Long) {
        // Unparseable messages are dropped. The origin flag is set before the hop to the main
        // thread, where LiveData may be written.
        val dotMsg = DotMessageUtils.parseRtcMessage(jsonMsg) ?: return
        dotMsg.isFromRtc = true
        mHandler.post { handleDotMessage(dotMsg) }
    }

    override fun onStartRevVad() {
        mHandler.post {
            // Local voice activity sets both statuses. At its end the simple status becomes
            // THINKING until remote activity or a REG action changes it.
            mSpeakStatus.value = SpeakStatus.LOCAL_SPEAKING
            mSimpleSpeakStatus.value = SimpleSpeakStatus.LOCAL_SPEAKING
        }
    }

    override fun onEndRevVad() {
        mHandler.post {
            mSpeakStatus.value = SpeakStatus.LOCAL_SPEAK_END
            mSimpleSpeakStatus.value = SimpleSpeakStatus.THINKING
        }
    }

    override fun onRemoteUserActiveStart() {
        mHandler.post {
            mSpeakStatus.value = SpeakStatus.REMOTE_SPEAKING
            // mSpeakStatus always follows remote speech, but the simple status does not replace
            // LOCAL_SPEAKING.
            if (mSimpleSpeakStatus.value != SimpleSpeakStatus.LOCAL_SPEAKING) {
                mSimpleSpeakStatus.value = SimpleSpeakStatus.SPEAKING
            }
        }
    }

    override fun onRemoteUserActiveEnd() {
        mHandler.post {
            mSpeakStatus.value = SpeakStatus.REMOTE_SPEAK_END
            // Only SPEAKING returns to NORMAL, so THINKING or LOCAL_SPEAKING survives the end of
            // remote speech.
            if (mSimpleSpeakStatus.value == SimpleSpeakStatus.SPEAKING) {
                mSimpleSpeakStatus.value = SimpleSpeakStatus.NORMAL
            }
        }
    }

    override fun onPreviewVideoClick() {
        mHandler.post { mIsSubtitleSelected.value = false }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the ViewModel releases the RTC presenter and drops pending posts through
        // release().
        release()
    }
}
