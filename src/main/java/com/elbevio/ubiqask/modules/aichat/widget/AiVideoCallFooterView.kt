/*
 * Implements the control bar at the bottom of an AI voice or video call, with two mic buttons, two
 * hang-up buttons, a camera button and a screen-share button. setStyleType decides which of these
 * are visible. Clicks flip local flags (isMicOn, isCameraOn, isScreenShareEnabled), refresh the
 * buttons' selected state, and then report to the OnVideoCallActionListener. The host pushes the
 * avatar's speak status in through setAvatarStatus, which, together with the mic flag, picks the
 * notice text, the mic icon and the wave visibility. setUiStyle, setLightTheme and
 * setButtonBgStyle swap icons and backgrounds, while setMicState can show a mute tip popup above
 * the mic button that dismisses itself after three seconds.
 */
package com.elbevio.ubiqask.modules.aichat.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.main.home.chatdot.ChatDotFragment
import com.elbevio.ubiqask.modules.main.home.chatdot.type.SpeakStatus
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetAiVideoCallViewBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.lib.xespermission.config.PermissionConfig
import com.evrirex.lib.xespermission.XesPermission

class AiVideoCallFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        val TAG: String = AiVideoCallFooterView::class.java.simpleName
    }

    /**
     * Inflates with this view as parent, so the layout is attached here. initClickListeners in
     * init is the first access and forces inflation during construction.
     */
    private val binding: WidgetAiVideoCallViewBinding by lazy {
        WidgetAiVideoCallViewBinding.inflate(LayoutInflater.from(context), this)
    }

    private var listener: OnVideoCallActionListener? = null
    private var isCameraOn = false
    private var isScreenShareEnabled = false
    /**
     * Last status handed to setAvatarStatus. restoreAvatarStatus replays it when the mic flips,
     * and setAsrText only writes text while it is NORMAL.
     */
    private var mCurAvatarStatus : SimpleSpeakStatus?=null
    /**
     * True only after setStyleType(2, …). It makes setWaveVisiable hide the wave as GONE instead
     * of INVISIBLE.
     */
    private var isInScene = false
    /**
     * Set by setUiStyle. While true the wave stays hidden (canWaveVisiable) and the notice text
     * keeps the auxiliary colour.
     */
    private var isSubtitleSelect = false
    /**
     * Read by setAvatarStatus to choose the light or night mic selector when the mic is on.
     */
    private var isLightTheme = false

    init {
        initClickListeners()
    }

    /**
     * Declared after init, so this initializer runs after initClickListeners; nothing in init
     * reads it, and it starts as true once construction ends.
     */
    private var isMicOn = true


    /**
     * 事件回调监听器
     */
    interface OnVideoCallActionListener {
        fun onMicStatusChanged(isMicOn: Boolean)
        /**
         * Returning true vetoes the camera toggle in doCameraClick; false, or no listener, lets it
         * go ahead.
         */
        fun onCameraStatusBeforeChanged(isVideoOn: Boolean): Boolean
        fun onCameraStatusChanged(isVideoOn: Boolean)
        fun onScreenShareChanged(isEnabled: Boolean)
        /**
         * Called when sharing is off and the button is tapped; on this path the view does not flip
         * isScreenShareEnabled, only doScreenRecordClick does.
         */
        fun onScreenShareStartClick()

        fun onHangup()
    }

    fun setOnCallActionListener(listener: OnVideoCallActionListener?) {
        this.listener = listener
    }

    protected fun hasCameraPermission(): Boolean {
        return XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_CAMERA)
    }

    protected fun requestCameraPermission(callback: PermissionCallback?) {
        // Requests only when the permission is missing, so if it is already granted the callback
        // is never invoked.
        if (!XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_CAMERA)) {
            XesPermission.checkCustomPermission(context, null, callback, PermissionConfig.PERMISSION_CODE_CAMERA)
        }
    }

    fun doCameraClick() {
        // The result is a nullable Boolean, so only an explicit true returns early; null (no
        // listener) and false both toggle.
        when (listener?.onCameraStatusBeforeChanged(isCameraOn)) {
            true -> return
            else -> doCameraClickInner()
        }
    }

    private fun doCameraClickInner() {
        isCameraOn = !isCameraOn
        // Camera on switches every button to the dark background (2), off back to light (1).
        if (isCameraOn) {
            setButtonBgStyle(2)
        } else {
            setButtonBgStyle(1)
        }
        updateVideoMuteUI()
        listener?.onCameraStatusChanged(isCameraOn)
    }

    fun doScreenRecordClick() {
        isScreenShareEnabled = !isScreenShareEnabled
        updateScreenShareUI()
        listener?.onScreenShareChanged(isScreenShareEnabled)
    }

    private fun initClickListeners() {

        binding.flbCamera.setOnClickListener(object : OnUnDoubleClickListener(300) {
            override fun onUnDoubleClick(v: View) {
                // With the permission the toggle runs at once; otherwise it runs only from
                // onGuarantee, and a denial leaves the camera state unchanged.
                if (hasCameraPermission()) {
                    doCameraClick()
                } else {
                    requestCameraPermission(object : PermissionCallback() {

                        override fun onGuarantee(permission: String?, requestCode: Int) {
                            doCameraClick()
                        }

                        override fun onDeny(permission: String?, requestCode: Int) {

                        }

                        override fun onNoAlert(title: String?, msg: String?) {
                            super.onNoAlert(title, msg)
                        }

                        override fun onClose() {
                            super.onClose()
                        }

                        override fun onFinish() {

                        }
                    })
                }
            }
        })


        binding.flbScreenRecord.setOnClickListener(object : OnUnDoubleClickListener(300) {
            override fun onUnDoubleClick(v: View) {

                // Screen sharing cannot start or stop while the camera is on; the tap is logged
                // and nothing else changes, not even the style.
                if(isCameraOn){
                    Loger.d(TAG, "onUnDoubleClick: 推屏需要先关闭摄像头")
                    return
                }

                // Starting is delegated to the host through onScreenShareStartClick; stopping
                // toggles locally. Either way the bar is then reset to full layout with light
                // backgrounds.
                if(!isScreenShareEnabled){
                    listener?.onScreenShareStartClick()
                }else{
                    doScreenRecordClick()
                }
                setStyleType(1, 1)
            }
        })

        // One handler is shared by both hang-up buttons, so either one reports onHangup.
        val hangupClick = object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                listener?.onHangup()
            }
        }

        binding.flbEnd.setOnClickListener(hangupClick)
        binding.flbEnd2.setOnClickListener(hangupClick)


        // Shared by both mic buttons: flip the flag, refresh icons and notice, then notify, so the
        // listener sees the already updated state.
        val micClick = object : OnUnDoubleClickListener(300) {
            override fun onUnDoubleClick(v: View) {
                isMicOn = !isMicOn
                updateAudioMuteUI()
                listener?.onMicStatusChanged(isMicOn)
            }
        }

        binding.flbAudio.setOnClickListener(micClick)
        binding.flbAudio2.setOnClickListener(micClick)

        // Initial look: full layout (camera and share visible) with light backgrounds.
        setStyleType(1, 1)
    }

    private fun updateAudioMuteUI() {
        // Selected means muted, on both mic buttons alike.
        binding.flbAudio.isSelected = !isMicOn
        binding.flbAudio2.isSelected = !isMicOn
        // Re-runs setAvatarStatus with the stored status so the icon, notice and wave match the
        // new mic state.
        restoreAvatarStatus()
    }

    private fun updateVideoMuteUI() {
        binding.flbCamera.isSelected = isCameraOn
        updateTextColor()
    }

    private fun updateTextColor() {
        // White only when the camera is on and subtitles are off; every other combination uses the
        // auxiliary colour.
        if (isCameraOn && !isSubtitleSelect) {
            binding.tvAudioInputNotice.setTextColor(resources.getColor(R.color.white, null))
        } else {
            binding.tvAudioInputNotice.setTextColor(resources.getColor(R.color.ubiq_color_text_auxiliary, null))
        }
    }

    private fun updateScreenShareUI() {
        binding.flbScreenRecord.isSelected = isScreenShareEnabled
    }

    fun isAudioMuted() = !isMicOn
    fun isVideoMuted() = !isCameraOn
    fun isScreenShareEnabled() = isScreenShareEnabled
    /**
     * The wave may show only with the mic on and subtitles off; callers still hide it while the
     * avatar speaks or thinks.
     */
    private fun canWaveVisiable(): Boolean {
        return isMicOn && !isSubtitleSelect
    }

    private fun restoreAvatarStatus() {
        setAvatarStatus(mCurAvatarStatus, isMicOn)
    }

    /**
     * The status is stored even when isMicOn is null, but the UI is then left untouched. The
     * isMicOn parameter shadows the field and never writes it. Mic off shows the mute icon and
     * mute notice and hides the wave. Mic on picks the themed selector, then SPEAKING shows the
     * interrupt notice, THINKING the thinking notice, and anything else (NORMAL or null) the
     * inputting notice with the wave per canWaveVisiable.
     */
    fun setAvatarStatus(avatarStatus: SimpleSpeakStatus?, isMicOn: Boolean?) {
        mCurAvatarStatus = avatarStatus
        if (isMicOn == null) return
        // mMuteStatus holds the mic-on value: false takes the muted branch below.
        val mMuteStatus = isMicOn
        Loger.d(ChatDotFragment.TAG, "maybe mMuteStatus: $mMuteStatus")
        if (!mMuteStatus) {
            binding.flbAudio.setImageResource(R.drawable.icon_dot_mute)
            binding.tvAudioInputNotice.visibility = VISIBLE
            binding.tvAudioInputNotice.text = resources.getString(R.string.chatdot_mute)
            setWaveVisiable(false)
        } else {
            binding.flbAudio.setImageResource(
                if (isLightTheme) R.drawable.selector_icon_dot_audio_light
                else R.drawable.selector_icon_dot_audio_night
            )
            binding.tvAudioInputNotice.visibility = VISIBLE
            when (avatarStatus) {
                SimpleSpeakStatus.SPEAKING -> {
                    setWaveVisiable(false)
                    binding.tvAudioInputNotice.text =
                        resources.getString(R.string.chatdot_notice_interrupt)

                }

                SimpleSpeakStatus.THINKING -> {
                    binding.tvAudioInputNotice.text =
                        resources.getString(R.string.chatdot_notice_thinking)
                    setWaveVisiable(false)
                }

                else -> {
                    binding.tvAudioInputNotice.text =
                        resources.getString(R.string.chatdot_notice_inputing)
                    setWaveVisiable(canWaveVisiable())
                }
            }
        }
    }

    fun getWaveView(): DotAudioVisualizeView {
        return binding.chatDotVisualizeView
    }

    /**
     * GONE in scene mode releases the wave's space; INVISIBLE in full mode keeps the layout from
     * shifting when it toggles.
     */
    fun setWaveVisiable(isVisiable: Boolean) {
        if (isInScene) {
            binding.chatDotVisualizeView.visibility = if (isVisiable) VISIBLE else GONE
        } else {
            binding.chatDotVisualizeView.visibility = if (isVisiable) VISIBLE else INVISIBLE
        }

    }

    /**
     * 麦克风开关
     *
     * @param isOpen 麦克风是否开启
     * @param text 提示文案
     */
    fun setMicState(isOpen: Boolean, text: String) {

        // Unlike a click, this sets the flag directly and always notifies, even if the mic was
        // already in that state; muting also shows the tip popup with text, unmuting removes it.
        if(!isOpen){
            // 静音
            isMicOn = false
            updateAudioMuteUI()
            listener?.onMicStatusChanged(isMicOn)
            showMicMutePopup(text)
        }else{
            isMicOn = true
            updateAudioMuteUI()
            listener?.onMicStatusChanged(isMicOn)
            dismissMicMutePopup()
        }
    }

    private var micMutePopupWindow: PopupWindow? = null
    /**
     * Main-looper handler so the delayed dismiss runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single runnable instance, so removeCallbacks can cancel a pending auto-dismiss.
     */
    private val dismissPopupRunnable = Runnable {
        dismissMicMutePopup()
    }

    /**
     * 显示麦克风静音提示PopupWindow
     */
    fun showMicMutePopup(text: String) {
        // Closes any earlier popup and cancels its timer first, keeping at most one tip on screen.
        dismissMicMutePopup()

        try {
            val popupView = LayoutInflater.from(context).inflate(R.layout.popup_mic_mute_tip, null, false)
            popupView.findViewById<TextView>(R.id.tv_mic_mute_tip)?.text = text
            // Not focusable and not outside-touchable, so the tip does not take input away from
            // the call screen.
            val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
            )
            popupWindow.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = false
            popupWindow.isFocusable = false
            micMutePopupWindow = popupWindow
            // Measuring with UNSPECIFIED gives measuredWidth/measuredHeight before the popup is
            // shown; the position maths below needs them.
            popupView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // 获取麦克风按钮位置
            val targetButton = if (binding.flbAudio.visibility == View.VISIBLE) {
                binding.flbAudio
            } else {
                binding.flbAudio2
            }
            // The anchor is flbAudio when visible (scene mode), otherwise flbAudio2 (full mode).
            val location = IntArray(2)
            targetButton.getLocationOnScreen(location)

            // 弹窗尺寸
            val popupWidth = popupView.measuredWidth
            val popupHeight = popupView.measuredHeight

            // 居中对齐并上移
            val x = location[0] + (targetButton.width - popupWidth) / 2 + XesDensityUtils.dp2px(50.0f)
            // x centres the popup on the button and then shifts it right by 50dp; y puts its
            // bottom 2dp above the button's top. Example: button at (100, 1800), 120 wide, popup
            // 200×60, dp2px giving 150 and 6: x = 100 + (120 − 200)/2 + 150 = 210, y = 1800 − 60 −
            // 6 = 1734.
            val y = location[1] - popupHeight - XesDensityUtils.dp2px(2.0f)
            // 显示弹窗
            micMutePopupWindow?.showAtLocation(this, Gravity.NO_GRAVITY, x, y)
            // Cancel then re-post so the tip always stays a full 3000 ms after the latest show.
            mainHandler.removeCallbacks(dismissPopupRunnable)
            mainHandler.postDelayed(dismissPopupRunnable, 3000L)
            Loger.d(TAG, "showMicMutePopup: 显示麦克风静音提示: $text")
        } catch (e: Exception) {
            // Any failure while inflating or showing is only logged; the mic state has already
            // been applied by then.
            Loger.e(TAG, "showMicMutePopup: 显示PopupWindow失败", e)
        }
    }

    /**
     * 关闭麦克风静音提示PopupWindow
     */
    fun dismissMicMutePopup() {
        try {
            // Cancelling first stops a queued runnable from firing after a manual dismiss; the
            // field is cleared whether or not the popup was showing.
            mainHandler.removeCallbacks(dismissPopupRunnable)
            micMutePopupWindow?.let {
                if (it.isShowing) {
                    it.dismiss()
                    Loger.d(TAG, "dismissMicMutePopup: 关闭麦克风静音提示")
                }
            }
            micMutePopupWindow = null
        } catch (e: Exception) {
            Loger.e(TAG, "dismissMicMutePopup: 关闭PopupWindow失败", e)
        }
    }

    /**
     * With subtitles on, the result is always the light theme, white wave and hidden wave,
     * whatever isVideo is. Without subtitles, video uses night icons with a white wave and audio
     * uses light icons with the gradient wave, and the wave follows canWaveVisiable.
     */
    fun setUiStyle(isVideo: Boolean, isSubtitleSelect: Boolean) {
        this.isSubtitleSelect = isSubtitleSelect
        if(isSubtitleSelect){
            if(isVideo){
                setLightTheme(true)
            }else {
                setLightTheme(true)
            }
            setWaveColorStyle(true)
            setWaveVisiable(false)

        }else {
            if(isVideo){
                setLightTheme(false)
                setWaveColorStyle(true)
            }else {
                setLightTheme(true)
                setWaveColorStyle(false)
            }
            setWaveVisiable(canWaveVisiable())
        }
        updateTextColor()
    }

    /**
     * Swaps icons on both mic buttons and the share button; the camera icon is the same in both
     * themes.
     */
    fun setLightTheme(isLight : Boolean){
        isLightTheme = isLight
        if(isLight){
            binding.flbAudio.setImageResource(R.drawable.selector_icon_dot_audio_light)
            binding.flbAudio2.setImageResource(R.drawable.selector_icon_dot_audio_light)
            binding.flbScreenRecord.setImageResource(R.drawable.icon_video_chat_screen_record_black)
            binding.flbCamera.setImageResource(R.drawable.icon_video_chat_camera)

        }else{
            binding.flbAudio.setImageResource(R.drawable.selector_icon_dot_audio_night)
            binding.flbAudio2.setImageResource(R.drawable.selector_icon_dot_audio_night)
            binding.flbScreenRecord.setImageResource(R.drawable.icon_video_chat_screen_record_white)
            binding.flbCamera.setImageResource(R.drawable.icon_video_chat_camera)
        }
    }

    /**
     * isScreenSelect 推屏
     * isVideoEnable 视频通话是否能用 true能用,false不能用
     */
    fun setEnable(isVideoEnable : Boolean, isScreenSelect : Boolean){
        Loger.d(TAG, "setEnable: isVideoEnable=${isVideoEnable}"+",isScreenEnable="+isScreenSelect)
        // Disabled buttons stop delivering clicks, so the camera and share handlers above do not
        // run while off.
        binding.flbScreenRecord.isEnabled  = isScreenSelect
        binding.flbCamera.isEnabled  = isVideoEnable
    }

    private fun setWaveColorStyle(isVideoStyle: Boolean) {
        // Video style paints both grain colours white; otherwise the wave uses the start/end
        // button colours. invalidate forces a redraw with them.
        val colors =  if(isVideoStyle){
            context.getColor(R.color.white) to context.getColor(R.color.white)
        }else {
            context.getColor(R.color.ubiq_btn_start) to context.getColor(R.color.ubiq_btn_end)
        }
        binding.chatDotVisualizeView.setGrainColor(colors.first, colors.second)
        binding.chatDotVisualizeView.invalidate()
    }

    /**
     * 1 gives all six buttons the light background, 2 the dark one; any other value changes
     * nothing. Each button gets its own getDrawable result.
     */
    fun setButtonBgStyle(playType: Int) {
        when (playType) {
            1 -> {
                //亮色
                binding.flbAudio.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn_light, null
                )
                binding.flbEnd.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn_light, null
                )
                binding.flbAudio2.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn_light, null
                )
                binding.flbEnd2.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn_light, null
                )
                binding.flbCamera.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn_light, null
                )
                binding.flbScreenRecord.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn_light, null
                )
            }

            2 -> {
                //暗色
                binding.flbAudio.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn, null
                )
                binding.flbEnd.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn, null
                )
                binding.flbAudio2.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn, null
                )
                binding.flbEnd2.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn, null
                )
                binding.flbCamera.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn, null
                )
                binding.flbScreenRecord.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.bg_chat_dot_btn, null
                )
            }

            else -> {}
        }
    }

    /**
     * 设置样式
     *
     * @param footerType: 1表示显示全部按钮 2表示场景化模式（仅显示麦克风和挂断）
     * @param playType: 1表示亮色 2表示暗色
     */
    fun setStyleType(footerType: Int, playType: Int) {
        // 1 shows the second mic and hang-up buttons plus camera and share; 2 shows only the first
        // mic and hang-up. Any other footerType changes nothing, not even the backgrounds for
        // playType.
        when (footerType) {
            1 -> {
                isInScene = false

                binding.flbAudio.visibility = View.GONE
                binding.flbEnd.visibility = View.GONE
                binding.flbAudio2.visibility = View.VISIBLE
                binding.flbEnd2.visibility = View.VISIBLE
                binding.flbCamera.visibility = View.VISIBLE
                binding.flbScreenRecord.visibility = View.VISIBLE


                setButtonBgStyle(playType)
            }

            2 -> {
                isInScene = true

                binding.flbAudio.visibility = View.VISIBLE
                binding.flbEnd.visibility = View.VISIBLE
                binding.flbAudio2.visibility = View.GONE
                binding.flbEnd2.visibility = View.GONE
                binding.flbCamera.visibility = View.GONE
                binding.flbScreenRecord.visibility = View.GONE

                setButtonBgStyle(playType)
            }

            else -> {}
        }
    }

    fun setSpeakStatus(speakStatus: SpeakStatus?, isMicOn: Boolean?) {
    }

    fun setAsrText(text: String) {
        // Recognised text is written only while the mic is on, the avatar status is NORMAL and the
        // wave is visible; otherwise it is dropped.
        if (isMicOn && mCurAvatarStatus == SimpleSpeakStatus.NORMAL && getWaveView().visibility == VISIBLE) {
            binding.tvAudioInputNotice.showTailWithinWidth(text)
        }
    }

    /**
     * Runs in post so the view has been laid out and its width is known. It sums character widths
     * from the end; at the first character that pushes the total past the available width, it
     * keeps only the characters after it. Example: 100 px available, each char 30 px, "abcdef": f,
     * e, d reach 90, c makes 120 > 100, endIndex = 3, shown "def".
     */
    fun TextView.showTailWithinWidth(fullText: String) {
        val textView = this
        textView.post {
            val availableWidth = textView.width - textView.paddingLeft - textView.paddingRight
            val paint = textView.paint

            var width = 0f
            var endIndex = fullText.length

            for (i in fullText.length - 1 downTo 0) {
                width += paint.measureText(fullText[i].toString())
                if (width > availableWidth) {
                    endIndex = i + 1
                    break
                }
            }

            val visibleText = fullText.substring(endIndex)
            textView.text = visibleText
            // Single line with no ellipsis, so the trimmed tail is shown as is.
            textView.isSingleLine = true
            textView.ellipsize = null // 不需要省略号，只取尾部
        }
    }

}
