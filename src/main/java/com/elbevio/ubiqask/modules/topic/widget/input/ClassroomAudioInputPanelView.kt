/*
 * A constraint-layout panel that drives one speech-recognition session at a time, switching among
 * recording, muted, and "continue" button states. User taps and lifecycle calls go through
 * startRecording, stopRecording and cancelRecording; each splits into a UI half (the Inner
 * methods, which own the timers and asrStatus) and a presenter half (the do*Asr methods, gated by
 * isAsring). Presenter callbacks come back through the view interfaces and are forwarded to the
 * ActionListener. Timers run on one main-thread handler and are cleared on every start or stop.
 * initView must be called before recording reaches the presenter.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.ClassroomAudioVisualizeView
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetTopicAudioInputPanelBinding
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.ITopicAudioInputView
import com.elbevio.ubiqask.modules.topic.view.IKeyboardInputView
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger

/**
 * 主要负责音频输入的UI和交互
 * 录音开始50s后进入倒计时提示，60s时强制结束录音
 */
class ClassroomAudioInputPanelView: ConstraintLayout, ITopicAudioInputView,
    IKeyboardInputView {

    companion object {
        val TAG: String = ClassroomAudioInputPanelView::class.java.simpleName
        /**
         * Both delays are measured from the moment startRecordingInner posts them, so the
         * countdown begins 10 s before the forced stop.
         */
        const val ASR_DURATION = 60000L // 录音有效时间，超时强制结束录音
        const val ASR_COUNTDOWN = 50000L // 开始倒计时提示的时间
        /**
         * Values passed to ActionListener.onStatusChange to report whether a session is active.
         */
        const val ASR_STATUS_IDLE = 0
        const val ASR_STATUS_RECORDING = 1
    }

    // 录音开始时间
    var startRecordTime = 0L
        private set

    /**
     * Receives every outward event; all calls are null-safe, so the panel still works without a
     * listener.
     */
    private var actionListener: ActionListener? = null
    // 静音按钮状态
    private var isMuted = false
    // 默认隐藏续画&搜索按钮
    private var isActionButtonVisible = false
    // 录音状态
    private var asrStatus = ASR_STATUS_IDLE
    // 上次录音音量时间
    private var mLastAsrVolumeTime: Long = 0
    // 是否录制中
    private var isAsring = false
    /**
     * Inflating with this as parent attaches the layout directly to the panel on first access,
     * which happens in init.
     */
    private val binding: WidgetTopicAudioInputPanelBinding by lazy {
        WidgetTopicAudioInputPanelBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Stays null until initView is called; every presenter call is skipped while it is null.
     */
    private var mAudioInputPresenter: IKeyboardInputPresenter? = null
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Posted ASR_DURATION after start. It cancels the session, switches the panel to the continue
     * button, and notifies the listener. onStartAsrFailure also runs it directly.
     */
    private val timeoutTask = Runnable {
        Log.d(TAG, "Audio input panel timeout")
        cancelRecording() // 强制结束录音
        onShowActionButton()
        // 通知外部录音结束
        actionListener?.onTimeout()
    }

    /**
     * Posted at the 50 s mark. It queues ten text updates, and update i fires after (10 - i) s. So
     * i=10 shows at once and i=1 shows after 9 s, counting down to the 60 s timeout.
     */
    private val countdown10secondTask = Runnable {
        Log.d(TAG, "Audio input panel timeout")
        for (i in 1..10) {
            uiHandler.postDelayed({
                // 展示倒计时提示
                Log.d(TAG, "Countdown: $i seconds remaining")
                binding.tvAudioInputNotice.text = resources.getString(R.string.notice_asr_countdown, i)
            }, (10 - i) * 1000L)
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    fun onResume() {
        Loger.d(TAG, "onResume")
    }

    fun onPause() {
        Loger.d(TAG, "onPause")
        // Only an unmuted, active session is cancelled. Because the continue button is then shown,
        // a later resumeRecording will not restart on its own.
        if (asrStatus == ASR_STATUS_RECORDING && !isMuted) {
            //退出扩展面板自动停止录音
            cancelRecording()
            onShowActionButton()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAudioInputPresenter?.destroy()
        // Drops the pending timeout and countdown runnables so they cannot touch the panel after
        // it is detached.
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    private fun init() {
        // Hiding the panel cancels the session and resets the mute flag, so the next show starts
        // unmuted with the recording layout.
        binding.root.visibility = View.VISIBLE
        // 点击收起键盘
        binding.chatVoice.setOnClickListener(object : OnUnDoubleClickListener(500) {
            override fun onUnDoubleClick(v: View) {
                cancelRecording()
                actionListener?.onHide()
                // 重置静音状态
                resetMuteStatus()
            }
        })
        // 点击静音按钮
        binding.flbAudio.setOnClickListener { v ->
            isMuted = !isMuted
            if (isMuted) {
                showMuteUI()
                // 静音状态，停止录音
                cancelRecording()
                actionListener?.onMute()
            } else {
                // 静默状态翻转为有声音状态
                flbAudioOpen()
                startRecording()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
        // 继续开麦点击后再次开始录制
        binding.continueAudioTV.setOnClickListener {
            startRecording()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.visualizeView.type = ClassroomAudioVisualizeView.Companion.PageFrom.CLASSROOM_XIAOSI
    }

    fun initView(inputPresenter: IKeyboardInputPresenter) {
        mAudioInputPresenter = inputPresenter
        mAudioInputPresenter?.setView(this)
    }

    private fun showMuteUI() {
        flbAudioDisable()
        binding.chatVoice.visibility = View.VISIBLE
        binding.visualizeView.visibility = View.GONE
        binding.tvAudioInputNotice.visibility = View.VISIBLE
        binding.flbAudio.visibility = View.VISIBLE
        binding.continueAudioTV.visibility = View.GONE
        // Cleared here so that resumeRecording takes the muted branch rather than the
        // continue-button branch.
        isActionButtonVisible = false
        binding.tvAudioInputNotice.text = resources.getString(R.string.desc_audio_input_mute)
    }

    private fun onShowRecording() {
        binding.chatVoice.visibility = View.VISIBLE
        binding.visualizeView.visibility = View.VISIBLE
        binding.tvAudioInputNotice.visibility = View.VISIBLE
        binding.flbAudio.visibility = View.VISIBLE
        binding.continueAudioTV.visibility = View.GONE
        isActionButtonVisible = false
        binding.tvAudioInputNotice.text = resources.getString(R.string.notice_asr_normal)
    }

    /**
     * This is the idle end state after a timeout, failure or pause; the flag it sets makes
     * resumeRecording wait for a tap.
     */
    private fun onShowActionButton() {
        binding.chatVoice.visibility = View.GONE
        binding.visualizeView.visibility = View.GONE
        binding.tvAudioInputNotice.visibility = View.GONE
        binding.flbAudio.visibility = View.GONE
        binding.continueAudioTV.visibility = View.VISIBLE
        isActionButtonVisible = true
    }

    private fun resetMuteStatus() {
        isMuted = false
        flbAudioOpen()
        onShowRecording()
    }

    private fun stopRecordingInner() {
        removeCallbacks(null)
        // Clearing the handler also removes any countdown text updates already queued, so the
        // notice stops changing.
        uiHandler.removeCallbacksAndMessages(null)
        asrStatus = ASR_STATUS_IDLE
        actionListener?.onStatusChange(asrStatus)
    }

    /**
     * This is only the UI half; it does not contact the presenter. resumeRecording and
     * startRecording pair it with doStartAsrAction.
     */
    private fun startRecordingInner() {
        startRecordTime = System.currentTimeMillis()
        visibility = View.VISIBLE
        // 重置静音状态
        isMuted = false
        flbAudioOpen()
        onShowRecording()
        removeCallbacks(null)
        // Old timers are cleared before new ones are posted. Otherwise a previous session's
        // timeout could end this one early.
        uiHandler.removeCallbacksAndMessages(null)
        // 倒计时50~60s强制停止，10s及以内10s时提示剩余时间
        uiHandler.postDelayed(timeoutTask, ASR_DURATION)
        uiHandler.postDelayed(countdown10secondTask, ASR_COUNTDOWN)
        binding.tvAudioInputNotice.text = resources.getString(R.string.notice_asr_normal)
        asrStatus = ASR_STATUS_RECORDING
        actionListener?.onStatusChange(asrStatus)
    }

    /**
     * 停止录音，等待录音结果
     */
    fun stopRecording() {
        Log.d(TAG, "Stop recording audio")
        // 停止UI层录音
        stopRecordingInner()
        // 推流层停止录音
        doStopAsrAction()
    }

    /**
     * 取消录音
     */
    fun cancelRecording() {
        Log.d(TAG, "Cancel recording audio")
        stopRecordingInner()
        doCancelAsr()
    }

    fun startRecording() {
        // The UI state and timers are reset even if the presenter is absent or a session is
        // already running. In either case doStartAsrAction does nothing.
        startRecordingInner()
        doStartAsrAction()
    }

    /**
     * 可以确保在页面切换时，录音能够准确的恢复到录音前的状态。
     */
    fun resumeRecording() {
        // Restarts only from the plain recording state. When the continue button is shown or the
        // user muted, the panel waits for a tap.
        if (isActionButtonVisible) {
            // 续画、搜索按钮统一为开麦功能
            Loger.d(TAG, "恢复录制，但是是continue按钮")
        } else if (isMuted) {
            Loger.d(TAG, "恢复录制，但是是静音状态")
        } else {
            Loger.d(TAG, "恢复录制，自动开麦")
            startRecordingInner()
            doStartAsrAction()
        }
    }

    private fun doStartAsrAction() {
        // The isAsring check keeps repeated starts, for example from the mute toggle and resume,
        // from opening a second presenter session.
        if (mAudioInputPresenter != null && !isAsring) {
            mAudioInputPresenter!!.startAsr("")
            isAsring = true
        }
    }

    private fun doStopAsrAction(isImmediately:Boolean = false) {
        if (mAudioInputPresenter != null && isAsring) {
            if (isImmediately){
                mAudioInputPresenter!!.stopAsrImmediately()
            }else{
                mAudioInputPresenter!!.stopAsr()
            }
            // The flag is cleared only when a stop was actually sent. The cancel path below clears
            // it unconditionally.
            isAsring = false
        }
    }

    private fun doStopAsrActionDelay(delay: Long) {
        if (mAudioInputPresenter != null && isAsring) {
            mAudioInputPresenter!!.stopAsrDelay(delay)
        }
        isAsring = false
    }

    private fun doCancelAsr() {
        if (mAudioInputPresenter != null && isAsring) {
            mAudioInputPresenter!!.cancelAsr()
        }
        // Cleared even when no presenter is set, so the next start is never blocked by a stale
        // flag.
        isAsring = false
    }

    override fun onAudioVolumnChange(volumn: Int, endMs: Long) {
        // 每90毫秒以上进行一次音量计算
        val current = System.currentTimeMillis()
        // Updates are throttled. If the last one ran at 1000 ms, a call at 1090 is dropped and one
        // at 1091 is drawn.
        if (current - mLastAsrVolumeTime <= 90) {
            return
        }
        binding.visualizeView.onVolumeDataCapture(volumn)
        mLastAsrVolumeTime = System.currentTimeMillis()
    }

    override fun onStartAsring(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        Log.d(TAG, "onStartAsring: $content")
    }

    override fun onStartAsrSuccess(ossInfo: AudioOssInfo, content: String) {
        // Empty recognition results are dropped, and the listener is never told about them.
        if (TextUtils.isEmpty(content)) {
            return
        }
        Loger.d(TAG, "onStartAsrSuccess: $content")
        actionListener?.onAsrEnd(content)
    }

    override fun onStartAsrFailure() {
        XesToastUtils.showToast(resources.getString(R.string.asr_error))
        // 录制失败则取消录制
        timeoutTask.run()
    }

    /**
     * 断句结果
     */
    override fun onPartRegingSuccess(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        Log.d(TAG, "onPartRegingSuccess: $content")
        // Fires once per recognized sentence, before or in addition to the final onAsrEnd.
        actionListener?.onSentenceEnd(content)
    }

    override fun onStartAsrInterrupt() {

    }

    override fun onHideAudioInputPanel() {}
    override fun onAsrStatusChanged(isRecording: Boolean) {}

    /**
     * Callbacks through which the panel reports session results, state changes and user actions to
     * its host.
     */
    interface ActionListener{

        fun onAsrEnd(content: String?)

        fun onReExplain()

        fun onTimeout()

        fun onMute()

        fun onHide()

        fun onSentenceEnd(content: String?)

        fun onStatusChange(status: Int)
    }

    fun changeThem(){
        // 按静音状态刷新麦克风图标
        if (isMuted){
          flbAudioDisable()
        }else{
            flbAudioOpen()
        }
        binding.tvAudioInputNotice.setTextColor(context.getThemeColor(R.attr.themePanelBottomTextColor))
        binding.continueAudioTV.background = binding.continueAudioTV.context.getThemeDrawable(R.attr.themePanelButtonBackground)
        binding.continueAudioTV.setTextColor(binding.continueAudioTV.context.getThemeColor(R.attr.themePanelButtonTextColor))
        binding.chatVoice.setImageDrawable(context.getThemeDrawable(R.attr.themePanelAudioInput))
        binding.visualizeView.changeTheme()
    }

    private fun flbAudioOpen(){
        binding.flbAudio.setImageDrawable(
            context.getThemeDrawable(R.attr.themePanelTopiMic))
    }

    private fun flbAudioDisable(){
        binding.flbAudio.setImageDrawable(
            context.getThemeDrawable(R.attr.themePanelTopiMicDisable))
    }
}
