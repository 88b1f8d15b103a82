/*
 * Runs a voice chat with a remote bot over an RTC room. HTTP calls create the room and start, stop
 * or interrupt the bot, while RTC engine callbacks send volume, speech-activity and transcript
 * data back to the UI. startDot asks the server for a room, joins it with the returned app id and
 * token, publishes local audio, routes TTS PCM into a push-mode media player, and then starts the
 * bot. stopDot asks the server to stop; on success it tears down the room and engine and sets the
 * state back to IDLE. Shared state includes mDotStatus, the last DotRoomBean and session id, and
 * allowBlockTtsByRtc, which decides whether detected speech may cut off TTS.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.huoshan

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.ss.bytertc.engine.IAudioFrameProcessor
import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.AudioChannel
import com.ss.bytertc.engine.data.AudioMixingType
import com.ss.bytertc.engine.data.AudioPropertiesConfig
import com.ss.bytertc.engine.data.AudioSampleRate
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo
import com.ss.bytertc.engine.data.MediaPlayerConfig
import com.ss.bytertc.engine.data.MediaPlayerCustomSource
import com.ss.bytertc.engine.data.MediaPlayerCustomSourceMode
import com.ss.bytertc.engine.data.MediaPlayerCustomSourceStreamType
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo
import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.data.StreamIndex
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler
import com.ss.bytertc.engine.type.AnsMode
import com.ss.bytertc.engine.type.AudioScenarioType
import com.ss.bytertc.engine.type.ChannelProfile
import com.ss.bytertc.engine.type.LocalStreamStats
import com.ss.bytertc.engine.type.MediaStreamType
import com.ss.bytertc.engine.type.RTCRoomStats
import com.ss.bytertc.engine.type.RemoteStreamStats
import com.ss.bytertc.engine.type.StreamRemoveReason
import com.ss.bytertc.engine.utils.AudioFrame
import com.ss.bytertc.engine.utils.IAudioFrame
import com.elbevio.ubiqask.basechat.chat.business.ChatDotHttpManager
import com.elbevio.ubiqask.modules.base.InnerDotState
import com.elbevio.ubiqask.modules.main.home.chatdot.ChatDotViewModel
import com.elbevio.ubiqask.modules.main.home.chatdot.StatisticalDurationPresenter
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotChatMessage
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotRoomBean
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.LastChat
import com.elbevio.ubiqask.modules.main.home.chatdot.iChatDotCallback
import com.elbevio.ubiqask.modules.main.home.chatdot.iChatDotPresenter
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView
import com.elbevio.ubiqask.modules.media.ExternalPcmPlayer
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import com.evrirex.lib.log.Loger
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * init must run before startDot, because it creates httpManager; without it the createRoom safe
 * call does nothing and no room is ever requested.
 */
class HuoshanChatDotPresenter : iChatDotPresenter {
    /**
     * rtcRoom and rtcVideo are created together in createRtcRoom and are cleared only after the
     * server accepts a stop request.
     */
    private var rtcRoom: RTCRoom? = null
    private var rtcVideo: RTCVideo? = null
    /**
     * These three values store the last start parameters so resumeDot can restart with the same
     * ones after an automatic pause.
     */
    private var mLlmType: Int? = null
    private var mGreetingId: String? = null
    private var mLlmMessage:String? = null
    /**
     * pauseDot sets this only when a call was live, and resumeDot restarts only when it is true.
     * stopDot clears it so that a later resume cannot undo an explicit stop.
     */
    private var isAutoPause = false
    /**
     * The local audio report reads this flag, so speech picked up while muted never counts toward
     * blocking TTS.
     */
    private var isLocalMute = false
    companion object {
        val TAG: String = HuoshanChatDotPresenter::class.java.simpleName
        /**
         * This is the capture volume used when a room is created and on unmute; a mute sets the
         * volume to 0 instead.
         */
        private const val DEFAULT_VOLUME = 100
        private const val DEFAULT_BUSS_ID = "jiuzhang"
    }

    private fun runOnUiThread(r: Runnable) {
        // uiHandler is declared below this method but is initialised when the object is
        // constructed, so it is already set before any call can reach this line.
        uiHandler.post(r)
    }

    /**
     * This handler is bound to the main looper. Besides posting, it carries the delayed
     * active-speaker end messages that onActiveSpeaker schedules and cancels.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private var viewModel: ChatDotViewModel? = null

    private var mCallback: iChatDotCallback? = null
    private var mLastDotRoomBean: DotRoomBean? = null
    private var httpManager: ChatDotHttpManager? = null

    /**
     * If uiView is null or has no visualize view, visualizeView stays null and volume reports are
     * silently dropped by its safe calls.
     */
    override fun init(viewModel: ChatDotViewModel, callback: iChatDotCallback, uiView: View?) {
        this.viewModel = viewModel
        this.visualizeView = uiView?.findViewById(R.id.chat_dot_visualize_view)
        mCallback = callback
        httpManager = ChatDotHttpManager(ContextManager.getContext())
    }

    /**
     * Does nothing, and never runs callback, until a room has been created. Once the request is
     * sent, callback runs on an error or failure and on a success with a true status, but not on a
     * success whose status is false.
     */
    override fun interruptDot(callback: Runnable?) {
        val _roomBean = mLastDotRoomBean
        if (_roomBean != null && httpManager != null) {
            httpManager?.interruptVoiceChat(_roomBean.roomId, "vrtc", object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    try {
                        if (responseEntity != null && responseEntity.isStatus) {
                            Loger.d(TAG, "interruptVoiceChat success")
                            callback?.run()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    callback?.run()
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    callback?.run()
                }
            })
        }
    }

    override fun startDot(llmType:Int?,greetingId:String?,llmMessage:String?,needReplayLast: Boolean) {
        startDotInner(llmType,greetingId,llmMessage,needReplayLast)
    }


    /**
     * With endSession set, the next createRoom is sent without the previous session id; otherwise
     * the old id is passed again so the server can continue that session.
     */
    override fun stopDot(endSession: Boolean,successCallback: Runnable?) {
        if (endSession) {
            mPreSessionId = null
        }
        isAutoPause = false
        stopDotInner(successCallback)
    }

    /**
     * Clears only the session id, so the next start opens a fresh session; the room bean and the
     * RTC objects are left as they are.
     */
    override fun resetCacheDot() {
        mPreSessionId = null
    }

    /**
     * Stores the parameters so resumeDot can start again with the same ones. The state stays
     * CONNECTING until the start request succeeds; if handling the response throws, it goes back
     * to IDLE and the start failure is reported.
     */
    private fun startDotInner(llmType:Int?,greetingId:String? = "",llmMessage:String?,needReplayLast:Boolean){
        mLlmType = llmType
        mGreetingId = greetingId
        mLlmMessage = llmMessage
        mDotStatus = InnerDotState.CONNECTING
        // mPreSessionId is null for the first start or after an ended session, and otherwise holds
        // the id returned by the previous createRoom.
        httpManager?.createRoom(mPreSessionId, greetingId,object :HttpCallBack(false){
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    if (responseEntity != null && responseEntity.isStatus) {
                        mLastDotRoomBean = GsonUtils.fromJson(responseEntity.jsonObject.toString(), DotRoomBean::class.java)
                        // The session id is saved right away, so a later stopDot(false) followed
                        // by a start continues this same session.
                        mPreSessionId = mLastDotRoomBean?.sessionId
                        // The room is joined and TTS is routed into the RTC player before the
                        // server is asked to start the bot. A null room bean here throws, and the
                        // catch below resets the state to IDLE.
                        createRtcRoom(mLastDotRoomBean!!.roomId, mLastDotRoomBean!!.appid, mLastDotRoomBean!!.token)
                        //开启trc回调阻塞Tts
                        allowBlockTtsByRtc = true
                        // These values are copied onto the bean because startAudioBot reads the
                        // replay flag and the LLM message from the bean, not from parameters.
                        mLastDotRoomBean?.needReplay = needReplayLast
                        mLastDotRoomBean?.llmMessage = llmMessage
                        startAudioBot(mLastDotRoomBean!!, llmType)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mDotStatus = InnerDotState.IDLE
                    mCallback?.onStartFailure(responseEntity?.businessCode,responseEntity?.errorMsg);
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                // Passes the server's business code and error message straight to the callback.
                mCallback?.onStartFailure(responseEntity?.businessCode,responseEntity?.errorMsg);
            }
        })
    }


    /**
     * This is the transcript message being built from streamed fragments. It is null between
     * messages and is cleared once a paragraph completes.
     */
    private var mRtcRoomEventDotChatMessage: DotChatMessage? = null

    /**
     * Holds text from fragments of the other speaker that arrive while a message is still open. It
     * becomes the prefix of the next message and is then emptied.
     */
    private var mRtcRoomEventLeaveContent = ""

    /**
     * Read once at construction. If the user info is null, this becomes the string "null", because
     * toString is called on a null value.
     */
    val mLocalUid = UserBll.getInstance().myUserInfoEntity?.talStuNo.toString()
    private var mPreSessionId: String? = null

    /**
     * visualizeView is written by init and read from RTC engine callbacks, so it is marked
     * volatile.
     */
    @Volatile
    private var visualizeView: DotAudioVisualizeView? = null
    /**
     * True from a successful createRoom until a successful stop. While false, speech reports still
     * fire callbacks but never call stopVoice.
     */
    @Volatile
    private var allowBlockTtsByRtc = false

    /**
     * Moves from IDLE to CONNECTING on start, to CALLING when the bot starts, and back to IDLE
     * only after the engine has been destroyed at stop.
     */
    private var mDotStatus: InnerDotState = InnerDotState.IDLE

    /**
     * Set by stopAudioBot so that a start response still in flight for the same session is
     * ignored.
     */
    private var lastStopSessionId: String? = null

    /**
     * The last chat content is sent for replay only when needReplay is set and the server returned
     * a lastChat. For example, a resume passes false, so no replay message is sent.
     */
    private fun startAudioBot(roomBean: DotRoomBean, llmType: Int?) {
        val lastChat: LastChat? = roomBean.lastChat
        var replayMessage: String? = null
        if (roomBean.needReplay && lastChat != null) {
            replayMessage = lastChat.content
        }

        // Cleared before each start so that a stop recorded for an earlier session cannot suppress
        // this one.
        lastStopSessionId = null
        httpManager?.startVoiceChat(roomBean.roomId, roomBean.sessionId, replayMessage,roomBean.llmMessage,llmType, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    if (responseEntity != null && responseEntity.isStatus) {
                        // If stop was requested for this session while the start request was
                        // pending, the success is dropped and the state is not set to CALLING.
                        if (lastStopSessionId != null && TextUtils.equals(lastStopSessionId, roomBean.sessionId)) {
                            return
                        }
                        mCallback?.onStartSuccess(roomBean)
                        mDotStatus = InnerDotState.CALLING
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                mCallback?.onStartFailure(responseEntity?.businessCode,responseEntity?.errorMsg);
            }
        })
    }

    /**
     * Builds its own ChatDotHttpManager from the application context instead of using httpManager.
     */
    private fun stopAudioBot(roomId: String?, sessionId: String?, successCallback: Runnable? = null) {
        // Set before the request is sent, so a start success that arrives after it is discarded
        // even if the stop later fails.
        lastStopSessionId = sessionId
        val _httpManager = ChatDotHttpManager(BaseApplication.getContext())
        _httpManager.stopVoiceChat(roomId, sessionId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    if (responseEntity != null && responseEntity.isStatus) {
                        // TTS routing is removed first so that no more PCM is pushed into the
                        // player of an engine that is about to be destroyed. The room leaves
                        // before it is destroyed.
                        allowBlockTtsByRtc = false
                        TTSPresenter.getInstance().setExternalPcmPlayer(null)
                        rtcRoom?.leaveRoom()
                        rtcRoom?.destroy()
                        rtcRoom = null
                        rtcVideo?.setRtcVideoEventHandler(null)
                        rtcVideo?.stopAudioCapture()
                        rtcVideo=null
                        // destroyRTCVideo runs on a worker thread. IDLE is set on the main thread
                        // only afterwards, so resumeDot, which requires IDLE, cannot create a new
                        // engine before the old one is gone.
                        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(Runnable {
                            RTCVideo.destroyRTCVideo()
                            AppMainHandler.post {
                                mDotStatus = InnerDotState.IDLE
                                mCallback?.onStopSuccess()
                                successCallback?.run()
                            }
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                // On error nothing is torn down and the state is left unchanged, so the room stays
                // joined.
                super.onPmError(responseEntity)
                mCallback?.onStopFailure()
            }
        })
    }


    override fun pauseDot() {
        Loger.d(TAG, "pauseDot")
        // Only a live call is paused. isAutoPause is set right after the stop request is sent,
        // while the state is still CALLING.
        if (mDotStatus == InnerDotState.CALLING) {
            stopDotInner(null)
            isAutoPause = true
        }
    }

    override fun muteLocal(isMute:Boolean) {
        Loger.d(TAG, "muteLocal $isMute")
        isLocalMute = isMute
        // Muting sets the capture volume to 0 instead of stopping capture, so the audio stream
        // stays published.
        if(isMute){
            rtcVideo?.setCaptureVolume(StreamIndex.STREAM_INDEX_MAIN,0);
        }else{
            rtcVideo?.setCaptureVolume(StreamIndex.STREAM_INDEX_MAIN, DEFAULT_VOLUME);
        }
    }

    override fun resumeDot() {
        Loger.d(TAG, "resumeDot")
        // Restarts only after an automatic pause whose stop has completed. If resume comes before
        // IDLE is reached, the flag is still cleared below and no restart happens.
        if(isAutoPause && mDotStatus==InnerDotState.IDLE){
            startDotInner(mLlmType,mGreetingId,mLlmMessage,false)
        }
        isAutoPause=false
    }

    /**
     * Called before a new room's handler is attached, so a half-built message or leftover text
     * from the previous room does not carry over.
     */
    private fun clearRtcHandler() {
        mRtcRoomEventDotChatMessage = null
        mRtcRoomEventLeaveContent = ""
    }

    private fun createRtcRoom(roomId: String?, appId: String?, token: String?): Boolean {
        // When the server sends no app id, the fixed string written here is passed to the engine
        // as the app id.
        val _appId = appId ?: "YOUR_RTC_APP_ID"
        rtcVideo = RTCVideo.createRTCVideo(ContextManager.getContext(), _appId, rtcVideoEventHandler, null, null)
        rtcVideo!!.setRtcVideoEventHandler(rtcVideoEventHandler)
        rtcVideo!!.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_MEDIA)
        rtcVideo!!.setCaptureVolume(StreamIndex.STREAM_INDEX_MAIN,  DEFAULT_VOLUME)
        rtcVideo!!.setAnsMode(AnsMode.ANS_MODE_HIGH)
        rtcVideo!!.startAudioCapture()
        val player = rtcVideo!!.getMediaPlayer(1)
        val customSource = MediaPlayerCustomSource()
        // The player is fed only by explicit pushes, so no provider is given. The pushes come from
        // the external PCM player registered below.
        customSource.mode = MediaPlayerCustomSourceMode.PUSH
        customSource.type = MediaPlayerCustomSourceStreamType.RAW
        customSource.provider = null
        val playerConfig = MediaPlayerConfig()
        playerConfig.startPos = 0
        playerConfig.autoPlay = true
        playerConfig.playCount = 1
        // TTS audio is mixed into playout; it is not captured and published.
        playerConfig.type = AudioMixingType.AUDIO_MIXING_TYPE_PLAYOUT
        player.openWithCustomSource(customSource, playerConfig)
        TTSPresenter.getInstance().setExternalPcmPlayer(object : ExternalPcmPlayer {
            // Volume requests from TTSPresenter are ignored on this path.
            override fun setVolume(volume: Float) {}

            override fun pushExternalAudioFrame(
                buffer: ByteArray,
                sizeInBytes: Int,
                sampleRate: Int,
                channelCount: Int
            ): Int {
                // The buffer is taken as 16-bit PCM, so the sample count is half the byte count;
                // for example, 640 bytes become 320 samples, which is 20 ms at 16 kHz. Every frame
                // is tagged 16 kHz mono whatever sampleRate and channelCount the caller passes.
                val audioFrame = AudioFrame(
                    buffer,
                    sizeInBytes / 2,
                    AudioSampleRate.AUDIO_SAMPLE_RATE_16000,
                    AudioChannel.AUDIO_CHANNEL_MONO
                )
                return player?.pushExternalAudioFrame(audioFrame) ?: 0
            }
        })

        //音量回调
        rtcVideo!!.enableAudioPropertiesReport(AudioPropertiesConfig(100, false, true))
        // Each processor callback only logs and returns 0, so no audio frame is changed.
        rtcVideo!!.registerAudioProcessor(object : IAudioFrameProcessor {
            override fun onProcessRecordAudioFrame(audioFrame: IAudioFrame?): Int {
                Loger.d(TAG, "onProcessRecordAudioFrame")
                return 0
            }

            override fun onProcessPlayBackAudioFrame(audioFrame: IAudioFrame?): Int {
                Loger.d(TAG, "onProcessPlayBackAudioFrame")
                return 0
            }

            override fun onProcessRemoteUserAudioFrame(
                streamKey: RemoteStreamKey?,
                audioFrame: IAudioFrame?
            ): Int {
                Loger.d(TAG, "onProcessRemoteUserAudioFrame")
                return 0
            }

            override fun onProcessEarMonitorAudioFrame(audioFrame: IAudioFrame?): Int {
                Loger.d(TAG, "onProcessEarMonitorAudioFrame")
                return 0
            }

            override fun onProcessScreenAudioFrame(audioFrame: IAudioFrame?): Int {
                Loger.d(TAG, "onProcessScreenAudioFrame")
                return 0
            }
        })

        rtcRoom = rtcVideo!!.createRTCRoom(roomId)
        // The message buffers are reset before the room handler is set, so the first binary
        // message of the new room starts from a clean state.
        clearRtcHandler()
        rtcRoom?.setRTCRoomEventHandler(rtcRoomEventHandler)
        // Computed the same way as mLocalUid, so the joined user id matches the id compared in
        // volume and transcript handling.
        val uid = UserBll.getInstance().myUserInfoEntity?.talStuNo.toString()
        val userInfo = UserInfo(uid, "")
        val roomConfig = RTCRoomConfig(
            ChannelProfile.CHANNEL_PROFILE_CHAT_ROOM,
            true,
            true,
            false
        )
        rtcRoom?.joinRoom(token, userInfo, roomConfig)
        // Publishes the captured microphone audio; the volume reports further down come from this
        // capture.
        rtcRoom?.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
        return true
    }

    /**
     * Does nothing if no room was ever created. The bean is not cleared after a stop, so calling
     * stop again sends a stop request for the same room and session again.
     */
    private fun stopDotInner(successCallback: Runnable? = null) {
        if (mLastDotRoomBean != null) {
            stopAudioBot(mLastDotRoomBean!!.roomId, mLastDotRoomBean!!.sessionId, successCallback)
        }
    }

    /**
     * Still returns the last bean after a stop, because stopAudioBot never clears it.
     */
    override fun getLastSessionInfo(): DotRoomBean? {
        return mLastDotRoomBean
    }

    override fun releaseDot() {
        
    }


    /**
     * Its fields persist across reports for the engine's lifetime. hasBlockedTTS is shared by the
     * local and the remote report handlers.
     */
    var rtcVideoEventHandler: IRTCVideoEventHandler = object : IRTCVideoEventHandler() {
        // Updated on every active-speaker report, for any uid including null; the local volume
        // handler compares it with mLocalUid.
        private var lastActiveSpeakerUid: String? = null
        private var hasBlockedTTS = false
        private var hasBlockedTTS2 = false
        var hasNoticeRemoteVad = false
        private var localVadCount = 0
        // Number of consecutive local reports with speech detected before TTS is stopped.
        private var DEFAULT_MAX_LOCAL_VAD = 3

        override fun onWarning(warn: Int) {
            super.onWarning(warn)
            Loger.w(TAG, "onWarning:" + warn)
        }

        override fun onError(err: Int) {
            super.onError(err)
            Loger.e(TAG, "onError:" + err)
        }


        override fun onLocalAudioPropertiesReport(infos: Array<LocalAudioPropertiesInfo>?) {
            super.onLocalAudioPropertiesReport(infos)
            // infos is asserted non-null here, so a null array throws.
            for (info in infos!!) {
                // The volume is scaled to 0–100 and capped. For example, linearVolume 90 gives
                // 90*100/180 = 50, and 180 or more gives 100.
                val linearVolume = minOf(info.audioPropertiesInfo.linearVolume*100/180f, 100f).toInt()
                if (info.audioPropertiesInfo.vad == 1) {
                    visualizeView?.onVolumeDataCapture(linearVolume)
                } else {
                    if (TextUtils.equals(mLocalUid, lastActiveSpeakerUid)) {
                        visualizeView?.onVolumeDataCapture((linearVolume*0.6f).toInt())
                    } else {
                        visualizeView?.onVolumeDataCapture(-1)
                    }
                }

                //说话音量提升时且当前为本地在说话
                if (info.audioPropertiesInfo.vad == 1 && !isLocalMute) {
                    // Works in two stages per streak: the first speech report sends
                    // onStartSendSentence(1), and the third consecutive one stops TTS (when
                    // allowed) and sends onStartSendSentence(2). Each fires once per streak.
                    localVadCount++
                    if (!hasBlockedTTS) {
                        mCallback?.onStartSendSentence(1)
                        hasBlockedTTS = true
                    }
                    if(localVadCount>=DEFAULT_MAX_LOCAL_VAD && !hasBlockedTTS2){
                        if(allowBlockTtsByRtc){
                            TTSPresenter.getInstance().stopVoice()
                        }
                        mCallback?.onStartSendSentence(2)
                        hasBlockedTTS2 = true
                    }
                } else {
                    // Any report without speech, or any report while muted, ends the streak and
                    // re-arms both stages.
                    hasBlockedTTS = false
                    hasBlockedTTS2 = false
                    localVadCount=0
                }
            }
        }

        override fun onRemoteAudioPropertiesReport(
            infos: Array<RemoteAudioPropertiesInfo>?,
            totalRemoteVolume: Int
        ) {
            super.onRemoteAudioPropertiesReport(infos, totalRemoteVolume)
            // infos is asserted non-null here, so a null array throws.
            for (info in infos!!) {
                if (info.audioPropertiesInfo.vad == 1) {
                    // Remote speech stops TTS only on the first speaking report while
                    // hasBlockedTTS is false. A local streak that already set the flag also
                    // suppresses this stop.
                    if (!hasBlockedTTS && allowBlockTtsByRtc) {
                        TTSPresenter.getInstance().stopVoice()
                    }
                    if (!hasNoticeRemoteVad) {
                        mCallback?.onStartRevVad()
                    }
                    hasBlockedTTS = true
                    hasNoticeRemoteVad = true
                } else {
                    // The end of remote speech is signalled only once the volume drops to 1 or
                    // below, so a quiet but non-silent report keeps the speech-active state open.
                    if (hasNoticeRemoteVad && info.audioPropertiesInfo.linearVolume <= 1) {
                        mCallback?.onEndRevVad()
                        hasNoticeRemoteVad = false
                    }
                    hasBlockedTTS = false
                }
            }
        }

        override fun onActiveSpeaker(roomId: String?, uid: String?) {
            super.onActiveSpeaker(roomId, uid)
            // Only uids with this prefix drive the start and end callbacks. Every report with that
            // prefix first cancels a pending end message.
            if (uid != null && uid.startsWith("voiceChat")) {
                uiHandler.removeMessages(513)
                // A new speaker fires the start callback at once. A repeat report from the same
                // uid schedules the end callback for 1000 ms later, which is cancelled again if
                // another prefixed report arrives.
                if (!TextUtils.equals(lastActiveSpeakerUid, uid)) {
                    mCallback?.onRemoteUserActiveStart()
                } else {
                    val msg = Message.obtain(uiHandler) {
                        mCallback?.onRemoteUserActiveEnd()
                    }
                    msg.what = 513
                    uiHandler.sendMessageDelayed(msg, 1000)
                }
            }
            lastActiveSpeakerUid = uid
        }
    }

    /**
     * Turns the room's binary messages into DotChatMessage transcripts; the other overrides here
     * only log.
     */
    var rtcRoomEventHandler: IRTCRoomEventHandler = object : IRTCRoomEventHandler() {
        override fun onRoomStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {
            super.onRoomStateChanged(roomId, uid, state, extraInfo)
            val message = String.format(
                "roomId:%s, uid:%s, state:%d, extraInfo:%s",
                roomId, uid, state, extraInfo
            )
        }

        override fun onUserPublishStream(uid: String, type: MediaStreamType) {
            super.onUserPublishStream(uid, type)
            Loger.d("RtcCallback", "onUserPublishStream, uid:$uid, type:$type")
        }

        override fun onUserUnpublishStream(
            uid: String,
            type: MediaStreamType,
            reason: StreamRemoveReason
        ) {
            super.onUserUnpublishStream(uid, type, reason)
            Loger.d("RtcCallback", "onUserUnpublishStream, uid:$uid, type:$type, reason:$reason")
        }

        override fun onUserBinaryMessageReceived(uid: String?, message: ByteBuffer?) {
            super.onUserBinaryMessageReceived(uid, message)
            Loger.d("RtcCallback", "onUserBinaryMessageReceived, uid:$uid, message:$message")
        }

        private val MIX_SIZE = 10
        // The last fragment that was neither definite nor a paragraph end, or null.
        private var preRevMsg: HuoshanMessageBeans? = null
        // If a new interim fragment from the same user is shorter than the previous one, the
        // previous text is taken as finished and appended to partMsg. For example, "hello wor"
        // followed by "I" appends "hello wor".
        private fun modifyMsgDefinite(messageBeans: HuoshanMessageBeans?) {
            if (preRevMsg != null && messageBeans != null && !messageBeans.data.isEmpty() && !messageBeans.data[0].definite) { //预分发
                //对比是否是同一个userid
                if (TextUtils.equals(preRevMsg!!.data[0].userId, messageBeans.data[0].userId)) {
                    if (messageBeans.data[0].text.length < (if(preRevMsg?.data
                            ?.get(0)?.text==null) 0 else preRevMsg?.data
                            ?.get(0)?.text?.length!!)
                    ) {
                        mRtcRoomEventDotChatMessage?.partMsg = mRtcRoomEventDotChatMessage?.partMsg + preRevMsg?.data?.get(0)?.text
                    }
                    preRevMsg = messageBeans
                    return
                }
            }
            // Definite, paragraph-ending, empty or null input clears the stored fragment, so the
            // next comparison starts fresh.
            preRevMsg =
                if (messageBeans == null || messageBeans.data
                        .isEmpty() || messageBeans.data[0].paragraph || messageBeans.data[0].definite
                ) null else messageBeans
        }


        // A frame is a 4-byte big-endian type read byte by byte, then a 4-byte length, then
        // exactly that many bytes of UTF-8 JSON. Any mismatch is dropped silently.
        override fun onRoomBinaryMessageReceived(uid: String?, message: ByteBuffer?) {
            super.onRoomBinaryMessageReceived(uid, message)
            if (message == null) {
                return
            }
            val log = "onRoomBinaryMessageReceived, uid:$uid"
            Loger.d("RtcCallback", log)
            if (message.remaining() < 8) {
                return  // 忽略无效消息
            }
            val msgType =
                (message.get().toInt() and 0xFF shl 24 or (message.get().toInt() and 0xFF shl 16) or (message.get().toInt() and 0xFF shl 8) or (message.get().toInt() and 0xFF))
            if (msgType != 1937072758) { //消息头魔数不符则忽略
                return
            }
            val msgLen = message.int //	内容长度
            if (message.remaining() != msgLen) { //剩余数据长度不对,则忽略
                return
            }
            val msgTextBytes = ByteArray(msgLen)
            message[msgTextBytes]
            val msg = String(msgTextBytes, StandardCharsets.UTF_8)
            // Malformed JSON becomes null and the frame is dropped instead of throwing from the
            // callback.
            val data = try {
                GsonUtils.fromJson(msg, HuoshanMessageBeans::class.java)
            } catch (e: Exception) {
                null
            }
            if (data == null || data.data.isNullOrEmpty()) {
                return
            }
            val dt = data.data[0]
            val logcat = "onRoomBinaryMessageReceived, uid:" + uid + ", message:" + msgType +
                    " " + dt.definite + " " + dt.paragraph + " -- " + dt.text +
                    " -- " + mRtcRoomEventLeaveContent
            Loger.d("RtcCallback", logcat)
            // 1 means the fragment's userId equals the local user id; 2 means any other sender.
            val type: Int =
                if (TextUtils.equals(UserBll.getInstance().myUserInfoEntity?.talStuNo.toString(),dt.userId)) 1 else 2

            // A new message starts with any text left over from the other side as its prefix,
            // which goes into both partMsg and the message. The leftover text is then emptied.
            if (mRtcRoomEventDotChatMessage == null) {
                mRtcRoomEventDotChatMessage = DotChatMessage(type, mRtcRoomEventLeaveContent + dt.text)
                mRtcRoomEventDotChatMessage?.partMsg = mRtcRoomEventLeaveContent
                mRtcRoomEventLeaveContent = ""
            }
            // Only fragments from the same side as the open message are merged. For example, if
            // the user's message is open, bot text goes into mRtcRoomEventLeaveContent (see the
            // else branch).
            if (mRtcRoomEventDotChatMessage != null && type== mRtcRoomEventDotChatMessage?.type) {
                modifyMsgDefinite(data)
                // The displayed text is the confirmed text plus the current interim fragment, so
                // each new interim fragment replaces the last one instead of adding to it.
                mRtcRoomEventDotChatMessage?.message =
                    "" + mRtcRoomEventDotChatMessage?.partMsg + dt.text
                if (dt.definite) {
                    Loger.d(
                        "RtcCallback",
                        "onRoomBinaryMessageReceived definite, uid:" + uid + ", message: " + dt.text + " -- " + mRtcRoomEventDotChatMessage?.partMsg + " --- " + dt
                    )
                    // Definite fragments are added to partMsg, so confirmed text builds up across
                    // fragments.
                    mRtcRoomEventDotChatMessage?.partMsg += dt.text
                }
                if(type==2){
                    StatisticalDurationPresenter.instance.updateLastReceivingTime()
                }else{
                    StatisticalDurationPresenter.instance.updateLastSendingTime()
                }
                // At a paragraph end the message becomes the confirmed text alone and is marked
                // complete. Only bot messages are posted, and the message is cleared before the
                // end callbacks.
                if (dt.paragraph) {
                    mRtcRoomEventDotChatMessage?.message = mRtcRoomEventDotChatMessage?.partMsg ?: ""
                    Loger.d(
                        "RtcCallback",
                        "onRoomBinaryMessageReceived paragraph, uid:" + uid + ", message: " + dt.text + " ---" + mRtcRoomEventDotChatMessage?.message + "   " + dt
                    )
                    mRtcRoomEventDotChatMessage?.isComplete = true
                    if (mRtcRoomEventDotChatMessage?.type==2){
                        viewModel?.mLastMessage?.postValue(mRtcRoomEventDotChatMessage)
                    }
                    mRtcRoomEventDotChatMessage=null
                    if(type==2){
                        StatisticalDurationPresenter.instance.updateLastRevTimeAndCheck()
                        mCallback?.onEndRevSentence()
                    }else{
                        StatisticalDurationPresenter.instance.updateLastSendTimeAndCheck()
                        mCallback?.onEndSendSentence()
                    }
                }
                // After a paragraph end the message is null, so this step runs only for fragments
                // in progress and pushes the bot's running text on every fragment.
                if (mRtcRoomEventDotChatMessage?.type==2){
                    mRtcRoomEventDotChatMessage?.message?.let {
                        mCallback?.onRevWords(it)
                    }
                    viewModel?.mLastMessage?.postValue(mRtcRoomEventDotChatMessage)
                }
            } else {
                // Text from the other side is held here until the open message completes.
                mRtcRoomEventLeaveContent += dt.text
            }
        }


        override fun onUserJoined(userInfo: UserInfo?, elapsed: Int) {
            super.onUserJoined(userInfo, elapsed)
            Loger.d("RtcCallback", "onUserJoined, userInfo:$userInfo, elapsed:$elapsed")
        }

        override fun onUserLeave(uid: String?, reason: Int) {
            super.onUserLeave(uid, reason)
            Loger.d("RtcCallback", "onUserLeave, uid:$uid, reason:$reason")
        }

        override fun onLeaveRoom(stats: RTCRoomStats) {
            super.onLeaveRoom(stats)
            Loger.d("RtcCallback", "onLeaveRoom, stats:$stats")
        }

        override fun onTokenWillExpire() {
            super.onTokenWillExpire()
        }

        override fun onLocalStreamStats(stats: LocalStreamStats?) {
            super.onLocalStreamStats(stats)
            Loger.i("RtcCallback", "onLocalStreamStats, stats:$stats")
        }

        override fun onRemoteStreamStats(stats: RemoteStreamStats?) {
            super.onRemoteStreamStats(stats)
            Loger.i("RtcCallback", "onRemoteStreamStats, stats:$stats")
        }
    }
}
