/*
 * Voice-input panel that shows the recognized speech text, a volume visualizer and cancel/edit
 * buttons, and turns the end of a press gesture into a cancel, edit or send callback. A host
 * forwards raw touch events through dispatchDoubleTouchEvent. Move events choose a highlighted
 * state by testing the finger against the left and right zones, and the release picks an action
 * from the same zones for onDispatchAction. setPanelStatus is the one place that swaps drawables,
 * hint text, navigation-bar color and button scale animations, and it remembers the current
 * status. Speech callbacks fill the transcript and audioOssInfo, which the send path reads.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetAudioInputPanelBinding
import com.elbevio.ubiqask.modules.topic.view.IKeyboardInputView
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.utils.VibratorUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger

/**
 * description: 语音输入面板
 */
class AudioInputPanelView : ConstraintLayout, IKeyboardInputView {

    /**
     * Status values drive setPanelStatus, ACTION values are only passed to onDispatchAction, and
     * the color style picks one of two palettes.
     */
    companion object {
        val TAG: String = AudioInputPanelView::class.java.simpleName

        /**
         * 状态：初始无操作
         */
        const val STATUS_UNINIT = 0

        /**
         * 状态：正常样式
         */
        const val STATUS_NORMAL = 1

        /**
         * 状态：取消样式
         */
        const val STATUS_CANCEL = 2

        /**
         * 状态：编辑样式
         */
        const val STATUS_EDIT = 3

        const val ACTION_CANCEL = 17

        const val ACTION_EDIT = 18

        const val ACTION_SEND = 19

        /**
         * Only COLOR_STYLE_GREEN selects the green drawables and navigation color; any other value
         * gets the default palette.
         */
        const val COLOR_STYLE_NORMAL = 0
        const val COLOR_STYLE_GREEN = 1
    }

    private var mActionListener: ActionListener? = null
    /**
     * Set on attach and reset to zero on detach, so zero tells onDispatchAction that a send
     * arrived while the panel was not shown.
     */
    private var mStartTime = 0L
    private var style: Int = COLOR_STYLE_NORMAL
    /**
     * Starts as STATUS_UNINIT, which has no visual branch, so the first real status change is the
     * first to restyle the views.
     */
    private var status: Int = STATUS_UNINIT
    /**
     * Inflates the layout with this view as parent; the first access, from initView during init,
     * adds the child views.
     */
    private val binding: WidgetAudioInputPanelBinding by lazy {
        WidgetAudioInputPanelBinding.inflate(LayoutInflater.from(context), this)
    }
    private var audioOssInfo: AudioOssInfo? = null
    /**
     * Time of the last visualizer refresh, used to throttle onAudioVolumnChange.
     */
    private var mLastAsrVolumeTime: Long = 0

    /**
     * Checked together with the pad rule before the navigation bar is recolored.
     */
    private var isEnableChangeNavigation = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * The final call passes the current STATUS_UNINIT, so the same-status guard returns at once
     * and the initial look comes from the layout.
     */
    private fun init() {
        initView()
        setBackground(false)
        setPanelStatus(status)
    }

    /**
     * Floating mode rounds the whole panel with a 12 radius drawable; docked mode uses a drawable
     * with only the top corners rounded.
     */
    fun setBackground(isFloat:Boolean){
        if(isFloat){
            binding.vBottom.setRadiusAndType(15, 12)
            setBackgroundResource(R.drawable.bg_shape_radius_12_solid_white)
        }else{
            binding.vBottom.setRadiusAndType(0, XesDensityUtils.dp2px(0f))
            setBackgroundResource(R.drawable.bg_shape_radius_16_top_solid_white)
        }
    }

    fun setChangeNavigationColorEnable(isEnable: Boolean) {
        this.isEnableChangeNavigation = isEnable
    }


    /**
     * Touching the buttons directly only highlights them while held and reverts to normal on
     * release; no action is dispatched here. Returning true consumes the event.
     */
    private fun initView() {
        binding.llCancel.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    setPanelStatus(STATUS_CANCEL)
                }

                MotionEvent.ACTION_MOVE -> {
                    //do nothing
                }

                MotionEvent.ACTION_UP -> {
                    setPanelStatus(STATUS_NORMAL)
                }
            }
            //设置为true,不响应外层父布局
            true
        }
        binding.llEdit.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    setPanelStatus(STATUS_EDIT)
                }

                MotionEvent.ACTION_MOVE -> {
                    //do nothing
                }

                MotionEvent.ACTION_UP -> {
                    setPanelStatus(STATUS_NORMAL)
                }
            }
            //设置为true,不响应外层父布局
            true
        }
    }

    /**
     * Uses raw screen coordinates and ignores ACTION_DOWN. Example: a finger lifted inside vRight
     * dispatches ACTION_EDIT, so onEdit gets the current text, then the panel returns to normal.
     */
    fun dispatchDoubleTouchEvent(event: MotionEvent) {
        val x = event.rawX
        val y = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {}

            MotionEvent.ACTION_MOVE -> {
                // 判断按下位置是否在取消按钮区域内
                if (isPointInsideView(x, y, binding.vLeft)) {
                    setPanelStatus(STATUS_CANCEL)
                } else if (isPointInsideView(x, y, binding.vRight)) {
                    setPanelStatus(STATUS_EDIT)
                } else {
                    setPanelStatus(STATUS_NORMAL)
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // 判断按下位置是否在取消按钮区域内
                if (isPointInsideView(x, y, binding.vLeft)) {
                    onDispatchAction(ACTION_CANCEL)
                } else if (isPointInsideView(x, y, binding.vRight)) {
                    onDispatchAction(ACTION_EDIT)
                } else {
                    onDispatchAction(ACTION_SEND)
                }
                // Passing transparent as navColor leaves the navigation bar transparent even when
                // the status is already normal, because the same-status path still applies
                // navColor.
                setPanelStatus(STATUS_NORMAL, ContextCompat.getColor(context, android.R.color.transparent))
            }

            else -> {}
        }
    }

    /**
     * The selected button grows back to full size and triggers a 30 vibration; the deselected one
     * shrinks to 0.8. The end actions set the final scale explicitly.
     */
    private fun setActionButtonAnim(view: View, isSelect: Boolean) {
        if (isSelect) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction {
                view.scaleX = 1f
                view.scaleY = 1f
            }
            //触发震动
            VibratorUtils.vibrateFeedback(context, 30)
        } else {
            view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(300).withEndAction {
                view.scaleX = 0.8f
                view.scaleY = 0.8f
            }
        }
    }

    // 判断点(x, y)是否在指定视图(view)内
    private fun isPointInsideView(x: Float, y: Float, view: View): Boolean {
        val location = IntArray(2)
        binding.getRoot().getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]

        return x > viewX + view.left && x < viewX + view.right && y > viewY + view.top && y < viewY + view.bottom
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mStartTime = System.currentTimeMillis()
        Loger.d(TAG, "onAttachedToWindow: $mStartTime")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mStartTime = 0L
        Loger.d(TAG, "onDetachedFromWindow: $mStartTime")
    }

    /**
     * Send checks run in order. Example: released 600 ms after attach with empty text gives the
     * too-short toast; released at 1500 ms with empty text gives the no-text toast; with text,
     * onSend receives it along with audioOssInfo, which is null if onStartAsrSuccess never ran.
     */
    private fun onDispatchAction(action: Int) {
        Log.d(TAG, "onDispatchAction action = $action")
        when (action) {
            ACTION_CANCEL -> {
                mActionListener?.onCancel()
            }

            ACTION_EDIT -> {
                mActionListener?.onEdit(binding.tvAudioContent.text.toString())
            }

            ACTION_SEND -> {
                // Zero means the panel is detached, so the gesture is treated as a cancel and the
                // text and audio info are cleared.
                if (mStartTime == 0L) {
                    Log.i(TAG, "录音页面未展示就关闭了，忽略.")
                    mActionListener?.onCancel()
                    binding.tvAudioContent.setText("")
                    audioOssInfo = null
                    return
                }
                val timeGap = System.currentTimeMillis() - mStartTime
                // 录音时间小于1秒，且没有录音内容，提示录音时间太短，请重试
                if (timeGap < 1000 && binding.tvAudioContent.text.isEmpty()) {
                    XesToastUtils.showToast(ResUtils.getString(R.string.notice_voice_too_short))
                    mActionListener?.onCancel()
                    return
                }
                // 没有录音内容，提示没有录音内容,请重试
                if (binding.tvAudioContent.text.isEmpty()) {
                    XesToastUtils.showToast(ResUtils.getString(R.string.notice_voice_no_text))
                    mActionListener?.onCancel()
                    return
                }
                mActionListener?.onSend(binding.tvAudioContent.text.toString(), audioOssInfo)
            }
        }
        // Runs after cancel, edit and a successful send so the next recording starts empty, but
        // not on the too-short and no-text returns above; those paths leave the old text and
        // audioOssInfo in place.
        binding.tvAudioContent.setText("")
        audioOssInfo = null
    }

    /**
     * 设置回调
     */
    fun setActionListener(actionListener: ActionListener) {
        this.mActionListener = actionListener
    }

    /**
     * 设置配色Style
     *
     * @param style COLOR_STYLE_NORMAL or COLOR_STYLE_GREEN
     */
    fun setStyle(style: Int) {
        this.style = style
        setPanelStatus(status)
    }

    /**
     * STATUS_UNINIT has no branch, so the bottom image is left unchanged.
     */
    private fun setBottomImageResource(status: Int) {
        when (status) {
            STATUS_EDIT, STATUS_NORMAL -> if (style == COLOR_STYLE_GREEN) {
                binding.vBottom.setImageResource(R.drawable.bg_audio_panel_bottom_356759)
            } else {
                binding.vBottom.setImageResource(R.drawable.bg_audio_panel_bottom)
            }

            STATUS_CANCEL -> binding.vBottom.setImageResource(R.drawable.bg_audio_panel_bottom_red)
        }
    }


    /**
     * * @param status 面板状态 STATUS_UNINIT,STATUS_NORMAL,STATUS_CANCEL,STATUS_EDIT
     */
    private fun setPanelStatus(status: Int, navColor: Int? = null) {
        // Repeating the same status is a no-op, so the vibration and scale animations fire only
        // when the highlighted button actually changes. A given navColor is still applied to the
        // navigation bar when the status does not change.
        if (this.status == status) {
            if (navColor != null) setNavigationBarColor(navColor, navColor)
            return
        }
        // STATUS_UNINIT matches no branch here, so only the stored status is updated below.
        when (status) {
            STATUS_NORMAL -> {
                binding.ivEditBg.setBackgroundResource(R.drawable.bg_audio_panel_button_normal)
                binding.ivCancelBg.setBackgroundResource(R.drawable.bg_audio_panel_button_normal)
                setBottomImageResource(status)
                binding.tvAudioInputNotice.text = context.getString(R.string.desc_audio_panel_send)
                binding.ivCancel.setImageResource(R.drawable.icon_audio_panel_cancel_normal)
                binding.ivEdit.setImageResource(R.drawable.icon_audio_panel_edit_normal)
                if (style == COLOR_STYLE_GREEN) {
                    setNavigationBarColor(ContextCompat.getColor(context, R.color.COLOR_356759),navColor)
                } else {
                    setNavigationBarColor(ContextCompat.getColor(context, R.color.COLOR_615DFF),navColor)
                }
            }

            STATUS_CANCEL -> {
                binding.ivEditBg.setBackgroundResource(R.drawable.bg_audio_panel_button_normal)
                binding.ivCancelBg.setBackgroundResource(R.drawable.bg_audio_panel_button_red_select)
                setBottomImageResource(status)
                binding.tvAudioInputNotice.text =
                    context.getString(R.string.desc_audio_panel_cancel)
                binding.ivCancel.setImageResource(R.drawable.icon_audio_panel_cancel_select)
                binding.ivEdit.setImageResource(R.drawable.icon_audio_panel_edit_normal)
                setNavigationBarColor(ContextCompat.getColor(context, R.color.COLOR_FF655D),navColor)
            }

            STATUS_EDIT -> {
                if (style == COLOR_STYLE_GREEN) {
                    binding.ivEditBg.setBackgroundResource(R.drawable.bg_audio_panel_button_green_select)
                } else {
                    binding.ivEditBg.setBackgroundResource(R.drawable.bg_audio_panel_button_select)
                }
                binding.ivCancelBg.setBackgroundResource(R.drawable.bg_audio_panel_button_normal)
                setBottomImageResource(status)
                binding.tvAudioInputNotice.text = context.getString(R.string.desc_audio_panel_edit)
                binding.ivCancel.setImageResource(R.drawable.icon_audio_panel_cancel_normal)
                binding.ivEdit.setImageResource(R.drawable.icon_audio_panel_edit_select)
                if (style == COLOR_STYLE_GREEN) {
                    setNavigationBarColor(ContextCompat.getColor(context, R.color.COLOR_356759),navColor)
                } else {
                    setNavigationBarColor(ContextCompat.getColor(context, R.color.COLOR_615DFF),navColor)
                }
            }
        }
        //选中的按钮放大到正常大小，之前选中的按钮缩小
        when (status) {
            STATUS_CANCEL -> {
                setActionButtonAnim(binding.ivCancelBg, true)
            }

            STATUS_EDIT -> {
                setActionButtonAnim(binding.ivEditBg, true)
            }
        }
        // The old status is still in this.status until the assignment at the end, so the
        // previously selected button shrinks. Example: going from CANCEL to EDIT grows and
        // vibrates the edit button and shrinks the cancel button; NORMAL and UNINIT have no
        // button.
        when (this.status) {
            STATUS_CANCEL -> {
                setActionButtonAnim(binding.ivCancelBg, false)
            }

            STATUS_EDIT -> {
                setActionButtonAnim(binding.ivEditBg, false)
            }
        }
        this.status = status
    }

    /**
     * Runs only on pages the pad rules support, and only while recoloring is enabled; a non-null
     * navColor overrides the status color.
     */
    private fun setNavigationBarColor(color: Int,navColor: Int?=null) {
        if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(context) && isEnableChangeNavigation
        ) {
            if(navColor!=null){
                UbiqStatusBarUtils.setTransparentNavigationBar(
                    (context as Activity).window,
                    false,navColor
                )
            }else{
                UbiqStatusBarUtils.setTransparentNavigationBar(
                    (context as Activity).window,
                    false,color
                )
            }

        }
    }

    /**
     * Drops updates 90 ms or less after the last one. Example: after a refresh at t=1000, a call
     * at 1050 is skipped and one at 1091 refreshes again.
     */
    override fun onAudioVolumnChange(volume: Int, endNumber: Long) {
        // 限制刷新频率
        if (System.currentTimeMillis() - mLastAsrVolumeTime <= 90) return
        binding.visualizeView.onVolumeDataCapture(volume)
        mLastAsrVolumeTime = System.currentTimeMillis()
    }

    /**
     * Interim results replace the whole text, while null or empty ones are ignored so the earlier
     * text stays. The scroll is posted so it runs after layout has measured the new text.
     */
    override fun onStartAsring(txt: String?) {
        if (TextUtils.isEmpty(txt)) return
        binding.tvAudioContent.text = txt
        binding.scrollbarAudioContent.post {
            binding.scrollbarAudioContent.scrollTo(0, binding.tvAudioContent.bottom)
        }
    }

    /**
     * The audio info is stored even when the final text is empty, so a later send can still carry
     * it.
     */
    override fun onStartAsrSuccess(ossInfo: AudioOssInfo, txt: String) {
        audioOssInfo = ossInfo
        if (TextUtils.isEmpty(txt)) return
        binding.tvAudioContent.text = txt
        binding.scrollbarAudioContent.post {
            binding.scrollbarAudioContent.scrollTo(0, binding.tvAudioContent.bottom)
        }
    }


    override fun onPartRegingSuccess(txt: String?) {

    }

    override fun onStartAsrInterrupt() {

    }

    /**
     * Only shows a toast; the panel state and the text are left as they are.
     */
    override fun onStartAsrFailure() {
        XesToastUtils.showToast(resources.getString(R.string.asr_error))
    }

    override fun onAsrStatusChanged(isAsring: Boolean) {

    }

    override fun onHideAudioInputPanel() {

    }

    /**
     * onCancel is also called by the send path when the panel is detached or no text was
     * recognized.
     */
    interface ActionListener {
        fun onEdit(txt: String?)
        fun onSend(txt: String?, ossInfo: AudioOssInfo?)
        fun onCancel()
    }

    /**
     * Gives the content area a fixed height; setting topToTop to -1 removes its top constraint, so
     * the content is no longer tied to the panel's top.
     */
    fun setContextHeight(height:Int){
        val params = binding.clContent.layoutParams as LayoutParams
        params.height = height
        params.topToTop = -1
        binding.clContent.layoutParams = params
    }

    /**
     * Same floating and docked choice as setBackground, applied to the content area instead of the
     * whole panel.
     */
    fun setContextBackGround(isFloat:Boolean){
        if(isFloat){
            binding.vBottom.setRadiusAndType(15, 12)
            binding.clContent.setBackgroundResource(R.drawable.bg_shape_radius_12_solid_white)
        }else{
            binding.vBottom.setRadiusAndType(0, XesDensityUtils.dp2px(0f))
            binding.clContent.setBackgroundResource(R.drawable.bg_shape_radius_16_top_solid_white)
        }
    }
}
