/*
 * Hosts the classroom chat input bar: a text box, a send button, a voice toggle, a press-to-speak
 * strip and a menu panel. `init` must run before other use, because most methods dereference the
 * config, shared view model and presenter with `!!`. Typed text, or recognized speech, reaches
 * `InputListener.onSendMessage` through the send button, the IME action, the floating dialog or
 * the audio panel's callbacks. Holding the press strip opens a `PopupWindow` with an
 * `AudioInputPanelView`, starts recognition through the presenter and forwards the finger's moves
 * and release to that panel. A global layout listener on the activity's decor view detects the
 * soft keyboard and drives `setKeyboardVisible`, which, like every text change, recomputes which
 * of send or voice is shown and whether send is enabled.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetClassroomInputPanelBinding
import com.elbevio.ubiqask.modules.newtopic.main.ClassroomActivity
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.elbevio.ubiqask.modules.utils.SingleInputPanelUtils
import com.elbevio.ubiqask.modules.utils.Theme
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.utils.VibratorUtils
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.elbevio.ubiqask.modules.utils.setImageDrawableAttr
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.XesPermission
import java.util.Objects

/**
 * 课内输入面板总控类
 * 处理键盘面板，语音面板切换，键盘面板显示，动态修改输入框就按钮状态等
 *
 * 1. 键盘面板是否展示并控制输入头的显示
 * 2. 输入框是否可用(是否响应键盘, 是否拦截输入)
 * 3. 键盘，语音面板切换时输入窗状态控制
 * 4. 输入框的输入内容，状态性能控制
 */
class ClassroomTextInputPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),LifecycleObserver {

    /**
     * Inflated into this view as parent on first access; the `init` block touches it, so inflation
     * happens during construction.
     */
    private val inputPanelBinding by lazy {
        WidgetClassroomInputPanelBinding.inflate(LayoutInflater.from(context), this)
    }

    private var preMenuPanelVisibility = View.GONE

    /**
     * Mirrors the enabled state computed in `onRefreshSendBtnEnable`. It is handed to the floating
     * input dialog so that its send control follows the same rule as `chatSend`.
     */
    private val isChatSendEnableLD: MutableLiveData<Boolean> = MutableLiveData()

    private var isVoiceStartPreText: Editable? = null
    private var viewLifecycleOwner: LifecycleOwner? = null
    /**
     * Holds either `TYPE_NORMAL` or `TYPE_AUDIO`. It is restored from preferences during `init`
     * and otherwise changed only through `setInputType`.
     */
    private var mInputType = TYPE_NORMAL
    private var activity: ComponentActivity? = null
    private var rootFragment: androidx.fragment.app.Fragment? = null

    private var mInputListener: InputListener? = null
    private var mInputDialogWrapper: SingleInputPanelUtils.InputDialogWrapper? = null
    /**
     * True from `showPopupAudioPanel` until a stop or cancel helper runs. The helpers call the
     * presenter only while it is true and always clear it, so a second stop does not reach the
     * presenter again.
     */
    private var isAsring = false
    private var mAudioInputPanelView: AudioInputPanelView? = null
    private var mHomePresenter: IKeyboardInputPresenter? = null
    private var mSharedViewModel: NewTopicSharedViewModel? = null

    private var mConfigBean: ClassroomTextInputPanelViewConfig? = null

    private var mAudioExtListener: (() -> Unit)? = null

    /**
     * A new window is created on each long press. Strip moves and releases are forwarded only once
     * it is non-null.
     */
    private var mPopupAudioInputPanelWindow: PopupWindow? = null
    private var mKeyboardVisibleListener: ((Boolean) -> Unit)? = null


    /**
     * True while a keyboard is up, whether the inline one or the floating dialog's. While true,
     * the send button replaces the voice button even when the text is blank.
     */
    private var hasPanelVisible = false


    val isKeyboardShown get() = hasPanelVisible

    /**
     * @return 输入类型，键盘、语音
     */
    val inputType get() = mInputType

    /**
     * @return 输入内容
     */
    val inputText
        get() = inputPanelBinding.chatContent.text?.toString()

    /**
     * Runs after the property initializers above. It leaves the binding root invisible until a
     * caller changes the visibility.
     */
    init {
        initInner(context)
    }

    private fun initInner(context: Context) {
        inputPanelBinding.root.visibility = View.INVISIBLE
    }

    /**
     * Must be called once before any other use. The fields are assigned first because
     * `initInputView` reads `mConfigBean` with `!!`, and `initInputLiveData` observes with
     * `viewLifecycleOwner!!`. The fragment itself, not its view lifecycle, is the owner of every
     * observer registered here.
     */
    fun init(
        activityParam: ComponentActivity,
        rootFragmentParam: Fragment,
        sharedViewModel: NewTopicSharedViewModel?,
        homePresenter: IKeyboardInputPresenter?,
        configParams: ClassroomTextInputPanelViewConfig
    ) {
        mSharedViewModel = sharedViewModel
        mHomePresenter = homePresenter
        this.activity = activityParam
        this.rootFragment = rootFragmentParam
        viewLifecycleOwner = rootFragmentParam
        mConfigBean = configParams

        // `initInputView` ends with `onRefreshSendBtnEnable`, which dereferences `mHomePresenter`
        // and `mSharedViewModel` with `!!`, so a null presenter or view model passed to `init`
        // throws here.
        initInputView()
        initAudioInputPanel()
        initInputLiveData()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        println("CustomView is visible")
    }

    /**
     * These annotated callbacks fire only for a lifecycle this view has been added to as an
     * observer. On pause, any running recognition is stopped at once and the audio-inputting flag
     * is cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        doStopAsr(true)
    }

    /**
     * Calls the presenter directly, whether or not `isAsring` is set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        mHomePresenter?.stopAsr()
        println("CustomView is no longer visible")
    }

    /**
     * The delayed path asks the presenter to stop after 10 ms. Both paths then refresh the send
     * button and publish `false` to `isAudioInputting`, which throws if `init` has not run.
     */
    private fun doStopAsr(isImmediately: Boolean = false) {
        if (isImmediately) {
            doStopAsrAction(isImmediately)
        } else {
            doStopAsrActionDelay(10)
        }
        onRefreshSendBtnEnable()
        mSharedViewModel!!.isAudioInputting!!.value = (false)
        Loger.d(TAG, "doStopAsr isImmediately: $isImmediately")
    }

    private fun hasAudioPermission(): Boolean {
        return XesPermission.hasSelfPermission(
            context, Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * Once set, tapping the voice button in text mode hides the keyboard and calls this listener
     * instead of switching to voice mode. `refreshChatVoice` then shows the switch icon.
     */
    fun setExtAudioInputListener(expandListener: () -> Unit) {
        mAudioExtListener = expandListener
    }

    /**
     * 请求获取文本输入焦点
     */
    fun requestInputFocus() {
        inputPanelBinding.chatContent.requestFocus()
    }

    /**
     * 清除当前文本输入焦点
     */
    fun clearInputFocus() {
        inputPanelBinding.chatContent.clearFocus()
    }

    /**
     * A null config counts as supporting audio, because the check is `!= false`. Only the
     * supported branch restores the saved input type and wires the press strip.
     */
    private fun initAudioInputPanel() {
        if (mConfigBean?.isSupportAudioInput != false) {
            inputPanelBinding.chatVoice.setOnClickListener {
                //点击开启语音输入时收起键盘
                if (mInputType == TYPE_NORMAL) {
                    SoftKeyBoardUtils.hideKeyboard(inputPanelBinding.chatContent)
                    val audioEntendListener = mAudioExtListener
                    if (audioEntendListener != null) {
                        inputPanelBinding.chatVoice.setImageResource(R.drawable.icon_audio_switch)
                        audioEntendListener.invoke()
                        return@setOnClickListener
                    }
                    setInputType(TYPE_AUDIO)
                } else {
                    setInputType(TYPE_NORMAL)
                    onRefreshSendBtnEnable()
                }
                // Reached only when the type was actually toggled, because the external-listener
                // path returns early.
                saveLastInputType()
            }

            //恢复上次输入类型
            restoreLastInputType()

            //长按输入
            val showPopupAudioPanelRunnable = Runnable { showPopupAudioPanel() }
            inputPanelBinding.tvPressAsr.setOnTouchListener(View.OnTouchListener { v, event ->
                if (inputPanelBinding.tvPressAsr.text.isEmpty()) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        ToastUtils.onBackPressed()
                        ToastUtils.showToast(ResUtils.getString(R.string.text_writing_tips))
                    }
                    return@OnTouchListener true
                }

                Loger.d(TAG, "Action: " + event.action)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Keeps ancestors from intercepting the gesture while the strip is held.
                        // The flag is released again on up or cancel.
                        parent.requestDisallowInterceptTouchEvent(true)
                        inputPanelBinding.tvPressAsr.removeCallbacks(showPopupAudioPanelRunnable)
                        if (hasAudioPermission()) {
                            // Stops both TTS players before recording, so playback does not
                            // overlap the recognition.
                            TTSPresenter.getInstance().stopVoice()
                            MicrosoftTtsSpeaker.getInstance().stop()
                            inputPanelBinding.tvPressAsr.postDelayed(showPopupAudioPanelRunnable, 100)
                        } else {
                            // Without permission, this press only triggers the request and no
                            // panel is shown.
                            requestAudioPermission()
                        }
                    }

                    MotionEvent.ACTION_MOVE -> if (null != mPopupAudioInputPanelWindow) {
                        dispatchPopupAudioPanelEvent(event)
                    }

                    // Removing the pending Runnable here cancels short presses. If the popup
                    // exists, the release is forwarded and the panel decides, through its
                    // `ActionListener`, whether to send, cancel or edit.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                        inputPanelBinding.tvPressAsr.removeCallbacks(showPopupAudioPanelRunnable)
                        if (null != mPopupAudioInputPanelWindow) {
                            dispatchPopupAudioPanelEvent(event)
                        }
                    }
                }
                // Every event is consumed, so the strip receives the whole gesture.
                true
            })
        } else {
            // Without audio support, the voice button acts only when an external listener is set.
            // The type never switches, and the press strip gets no touch handling.
            inputPanelBinding.chatVoice.setOnClickListener {
                //点击开启语音输入时收起键盘
                if (mInputType == TYPE_NORMAL) {
                    SoftKeyBoardUtils.hideKeyboard(inputPanelBinding.chatContent)
                    val audioEntendListener = mAudioExtListener
                    if (audioEntendListener != null) {
                        inputPanelBinding.chatVoice.setImageResource(R.drawable.icon_audio_switch)
                        audioEntendListener.invoke()
                        return@setOnClickListener
                    }
                }
            }
        }
    }

    private fun initAudioInputPanel(panelView: View) {
    }

    /**
     * Icon precedence: audio mode wins over an external listener, which wins over the default
     * icon.
     */
    private fun refreshChatVoice() {
        if (mInputType == TYPE_AUDIO) {
            inputPanelBinding.chatVoice.setImageResource(R.drawable.icon_audio_input_hidden)
        } else if (mAudioExtListener != null) {
            inputPanelBinding.chatVoice.setImageResource(R.drawable.icon_audio_switch)
        } else {
            inputPanelBinding.chatVoice.setImageResource(R.drawable.icon_audio_input)
        }
    }

    /**
     * In audio mode the text box becomes INVISIBLE, so it keeps its layout space, while the press
     * strip is shown. The `"voice"` tag marks this state on the button.
     */
    private fun setInputType(type: Int) {
        mInputType = type
        refreshChatVoice()
        if (mInputType == TYPE_AUDIO) {
            inputPanelBinding.chatVoice.setTag("voice")
            inputPanelBinding.ctlInput.setVisibility(View.VISIBLE)
            inputPanelBinding.tvPressAsr.setVisibility(View.VISIBLE)
            inputPanelBinding.chatContent.setVisibility(View.INVISIBLE)
        } else {
            inputPanelBinding.chatVoice.setTag(null)
            inputPanelBinding.ctlInput.setVisibility(View.VISIBLE)
            inputPanelBinding.tvPressAsr.setVisibility(View.INVISIBLE)
            inputPanelBinding.chatContent.setVisibility(View.VISIBLE)
        }
        inputPanelBinding.chatContent.postInvalidate()
    }

    /**
     * Because this returns null, the equality checks with `TeacherType.XIAO_SI.intValue()` in
     * `onRefreshHint` and `onRefreshSendBtnEnable` evaluate to false.
     */
    private fun getTeacherType(): Int? {
        return null
    }

    /**
     * The shared hint is used only when it is non-empty, the input is not partial and the teacher
     * type matches. Otherwise `defaultHint` from the config is used, so the config must be set.
     * Either hint is also pushed to the floating dialog while it is open.
     */
    private fun onRefreshHint() {
        val value = mSharedViewModel?.inputHintText?.value
        if (!TextUtils.isEmpty(value) && (mConfigBean?.isPartInput != true) && getTeacherType() == TeacherType.XIAO_SI
                .intValue()
        ) {
            val hintText = mSharedViewModel?.inputHintText?.value
            inputPanelBinding.chatContent.hint = hintText
            mInputDialogWrapper?.setHint(hintText)
        } else {
            val defaultHint = mConfigBean!!.defaultHint
            inputPanelBinding.chatContent.hint = defaultHint
            mInputDialogWrapper?.setHint(defaultHint)
        }
    }

    /**
     * Moves the cursor to the end; after `setText("abc")`, for example, the selection becomes 3.
     */
    private fun resetSelection() {
        if (inputPanelBinding.chatContent.text != null) {
            inputPanelBinding.chatContent.setSelection(inputPanelBinding.chatContent.text!!.length)
        }
    }

    /**
     * The loop trims characters with code <= 32 from both ends, as `String.trim` does. For
     * example, `"  hi \n"` gives start 2 and end 3, so the trimmed text is `"hi"` and `hasContent`
     * is true. For `"   "`, the start index passes the end index, leaving an empty slice. An empty
     * string skips the loop.
     */
    private fun onRefreshSendBtnEnable() {
        val hasContent = inputPanelBinding.chatContent.text?.toString()?.let {
            var startIndex = 0
            var endIndex = it.length - 1
            var startFound = false

            while (startIndex <= endIndex) {
                val c = it[if (!startFound) startIndex else endIndex]
                val startContent = c.code <= 32
                if (!startFound) {
                    if (!startContent) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!startContent) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }
            !TextUtils.isEmpty(it.subSequence(startIndex, endIndex + 1).toString())
        } ?: false
        val value = mSharedViewModel?.inputHintText?.value
        val hasHint =
            !TextUtils.isEmpty(value) && getTeacherType() == TeacherType.XIAO_SI.intValue()
        // Send counts as possible when there is real text, or when a usable shared hint exists to
        // send in its place.
        val sendEnable = (hasContent || hasHint)
        // INVISIBLE rather than GONE keeps both buttons' layout space, so swapping them does not
        // shift the bar.
        if (hasContent || hasPanelVisible) {
            inputPanelBinding.chatSend.visibility = View.VISIBLE
            inputPanelBinding.chatVoice.visibility = View.INVISIBLE
        } else {
            inputPanelBinding.chatSend.visibility = View.INVISIBLE
            inputPanelBinding.chatVoice.visibility = View.VISIBLE
        }

        // While recognition runs, send is disabled even when text is present.
        val asrRunning = mHomePresenter!!.isAsrRunning
        val sendToServerEnable = !asrRunning && sendEnable

        //远程输入状态为3时不可发送
        val sendRemoteInputEnable =
            mSharedViewModel!!.remoteInputStatus.value == null || mSharedViewModel!!.remoteInputStatus.value != 3

        // Uses `setValue`, so this must run on the main thread. Both the LiveData and the button
        // receive the same result.
        isChatSendEnableLD.value = sendToServerEnable && sendRemoteInputEnable
        inputPanelBinding.chatSend.isEnabled = sendToServerEnable && sendRemoteInputEnable
    }

    /**
     * The same request code, 202, is used both to check the permission and to request it.
     */
    private fun requestAudioPermission() {
        if (!XesPermission.checkPermissionHave(context, 202)) {
            XesPermission.checkCustomPermission(
                context, context?.getString(R.string.permission_audio), null, 202
            )
        }
    }

    /**
     * Restores the current hint and makes the text box wrap its content height again.
     */
    private fun resetChatHint() {
        onRefreshHint()
        val params = inputPanelBinding.chatContent.layoutParams as ConstraintLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        inputPanelBinding.chatContent.layoutParams = params
    }


    /**
     * Repeats the trim scan twice, once returning the start index and once the end index; the `+
     * 1` turns the end into an exclusive bound. Text with real content is cleared, while
     * whitespace-only text is left as is. For `" a "`, the bounds are 1 and 2, the slice is `"a"`,
     * so the box is cleared. `requireNonNull` throws if the text is null.
     */
    private fun resetPromptStatus() {
        val startIndex: Int = Objects.requireNonNull(inputPanelBinding.chatContent.text).toString().let {
            var startIndex = 0
            var endIndex = it.length.minus(1)
            var startFound = false

            while (startIndex <= endIndex) {
                var c = it[if (!startFound) startIndex else endIndex]
                val startContent = c.code <= 32
                if (!startFound) {
                    if (!startContent) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!startContent) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }
            startIndex
        }
        val endIndex = (inputPanelBinding.chatContent.text.toString().let {
                var startIndex = 0
                var endIndex = it.length.minus(1)
                var startFound = false

                while (startIndex <= endIndex) {
                    var c = it[if (!startFound) startIndex else endIndex]
                    val startContent = c.code <= 32
                    if (!startFound) {
                        if (!startContent) {
                            startFound = true
                        } else {
                            startIndex++
                        }
                    } else {
                        if (!startContent) {
                            break
                        } else {
                            endIndex--
                        }
                    }
                }
                endIndex
        }) + 1
        if (!TextUtils.isEmpty(
                inputPanelBinding.chatContent.text.toString().subSequence(startIndex, endIndex)
                    .toString()
            )
        ) {
            inputPanelBinding.chatContent.setText("")
        }
    }

    /**
     * Null or empty content is ignored. The presenter's last task callback is removed before the
     * listener is told, and the box is emptied afterwards.
     */
    private fun sendInputContent(inputContent: String?, audioOssInfo: AudioOssInfo?) {
        if (!TextUtils.isEmpty(inputContent)) {
            mHomePresenter!!.removeLastTaskCallback()
            mInputListener?.onSendMessage(inputContent!!, audioOssInfo)
            resetPromptStatus()
            inputPanelBinding.chatContent.setText("")
        }
    }


    /**
     * 初始化输入框View
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initInputView() {
        //根据formType设置样式
        when (mConfigBean?.formType) {
            1 -> {
                inputPanelBinding.chatSend.setImageResource(R.drawable.ic_chat_input_send)
                inputPanelBinding.ctlInput
                    .setBackgroundResource(R.drawable.shape_message_input)
            }
            2 -> {
                setTheme()
            }
        }

        // The guards run in order: remote writing, then a terminated chat, then running
        // recognition. Each returns without clearing the text or hiding the keyboard.
        inputPanelBinding.chatSend.setOnClickListener {
            if (mSharedViewModel?.isRemoteWriting() == true) {
                XesToastUtils.showToast(ResUtils.getString(R.string.text_writing_tips))
                return@setOnClickListener
            } else if (mSharedViewModel?.isChatTerminate() == true) {
                XesToastUtils.showToast(ResUtils.getString(R.string.text_create_chat_tips))
                return@setOnClickListener
            } else if (mHomePresenter!!.isAsrRunning) {
                //语音识别进行中时发送按钮不响应
                Loger.d(TAG, "initView isAsr Running.")
                return@setOnClickListener
            }
            // An empty box falls back to the shared hint. The `also` block reads that hint and
            // then nulls it, so a hint is sent at most once. For example, with an empty box and
            // hint `"Next step"`, `"Next step"` is sent and the hint becomes null.
            val text: CharSequence? = if (!TextUtils.isEmpty(inputPanelBinding.chatContent.text)) {
                inputPanelBinding.chatContent.text
            } else {
                mSharedViewModel?.inputHintText?.value
                    .also { mSharedViewModel?.inputHintText?.value = null }
            }
            if (!TextUtils.isEmpty(text)) {
                sendInputContent(text.toString(),null)
                mHomePresenter!!.stopAsrImmediately()
            }
            // Runs even when nothing was sent, so a click always leaves an empty box and a hidden
            // keyboard.
            inputPanelBinding.chatContent.setText("")
            SoftKeyBoardUtils.hideKeyboard(inputPanelBinding.chatContent)
        }
        // Caps the typed text at 2000 characters.
        inputPanelBinding.chatContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2000))
        inputPanelBinding.chatContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Every edit re-evaluates send visibility and enablement, including programmatic
            // `setText` calls.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onRefreshSendBtnEnable()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // Only the IME send action is handled, and only for non-empty text while the send button
        // is enabled. Unlike the button, it neither falls back to the hint nor removes the last
        // task callback. It returns false, so the action is reported as not consumed.
        inputPanelBinding.chatContent.setOnEditorActionListener { _, result, event ->
            if (result == EditorInfo.IME_ACTION_SEND) {
                if (inputPanelBinding.chatContent.text != null && !TextUtils.isEmpty(
                        inputPanelBinding.chatContent.text.toString()
                    ) && inputPanelBinding.chatSend.isEnabled
                ) {
                    mInputListener?.onSendMessage(
                        inputPanelBinding.chatContent.text.toString(),null
                    )
                    inputPanelBinding.chatContent.setText("")
                }
            }
            false
        }
        // In float mode, taps open the floating dialog instead of editing inline. Otherwise,
        // gaining focus stops recognition with the short delay.
        if (mConfigBean!!.isFloatInputType) {
            inputPanelBinding.chatContent.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    onEditTextClick()
                }
            })
        } else {
            inputPanelBinding.chatContent.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                //点击输入框，停止语音输入
                if (hasFocus) {
                    Loger.d(TAG, "touch complete asr")
                    doStopAsr()
                }
            }
        }
        // Sets the initial button state, hint and menu from the config before any user input
        // arrives.
        onRefreshSendBtnEnable()
        onRefreshHint()
        onRefreshMenu()
    }

    /**
     * The flags are applied in order, so later calls override earlier ones. For example, with both
     * `isBackExplain` and `isErrorBook`, `setMenuVisible(false, true)` is followed by
     * `setMenuVisible(true, false)`, and the latter wins. All menu clicks are forwarded to
     * `InputListener`.
     */
    private fun onRefreshMenu() {
        if (mConfigBean!!.isBackExplain) {
            inputPanelBinding.inputMenuPanel.setVisibility(View.VISIBLE)
            inputPanelBinding.inputMenuPanel.setMenuVisible(false, true)
        }
        if (mConfigBean!!.isErrorBook) {
            inputPanelBinding.inputMenuPanel.setVisibility(View.VISIBLE)
            inputPanelBinding.inputMenuPanel.setMenuVisible(true, false)
        }
        if (mConfigBean!!.isCorrectionAgain) {
            inputPanelBinding.inputMenuPanel.setVisibility(View.VISIBLE)
            inputPanelBinding.inputMenuPanel.setCorrectionAgainVisible(true)
        }
        if (mConfigBean!!.isExplainAgain) {
            inputPanelBinding.inputMenuPanel.setVisibility(View.VISIBLE)
            inputPanelBinding.inputMenuPanel.setExplainAgainVisible(true)
        }
        inputPanelBinding.inputMenuPanel.setOnMenuClickListener(object :
            ClassroomInputMenuPanelView.OnMenuClickListener {
            override fun onNotebookAddClick(notebookAdded: Boolean) {
                mInputListener?.onAddErrorBook(notebookAdded)
            }

            override fun onBack() {
                mInputListener?.onBackToExplain()
            }

            override fun onMenuClick(menuType: Int) {
                mInputListener?.onMenuClick(menuType)
            }
        })
    }

    /**
     * All observers are bound to the fragment's lifecycle. When the text input is not always
     * shown, `rlInput` is not touched here; instead, 17 is published to `inputPanelStatus`.
     */
    private fun initInputLiveData() {
        mSharedViewModel!!.inputHintText.observe(
            viewLifecycleOwner!!
        ) { inputHint: String? -> onRefreshHint() }
        if (mConfigBean!!.isTextInputAlwaysShown) {
            inputPanelBinding.rlInput.visibility =
                View.VISIBLE
        } else {
            mSharedViewModel!!.inputPanelStatus.value = 17
        }

        mSharedViewModel!!.sendEnable.observe(viewLifecycleOwner!!) { isEnabled: Boolean? ->
            onRefreshSendBtnEnable()
        }

        //远程输入状态变化时刷新按压说话文案及发送按钮
        mSharedViewModel!!.remoteInputStatus.observe(viewLifecycleOwner!!) { remoteInputStatus: Int? ->
            if (mSharedViewModel != null && mSharedViewModel!!.isRemoteWriting()) {
                inputPanelBinding.tvPressAsr.text = null
            } else {
                inputPanelBinding.tvPressAsr.text =
                    context.getText(R.string.btn_press_speak)
            }
            onRefreshSendBtnEnable()
        }
    }

    /**
     * 停止语音识别
     *
     * @param isImmediately 是否立即停止
     */
    fun doStopAsrAction(isImmediately: Boolean = false) {
        if (mHomePresenter != null && isAsring) {
            if (isImmediately) {
                mHomePresenter!!.stopAsrImmediately()
            } else {
                mHomePresenter!!.stopAsr()
            }
        }
        isAsring = false
    }

    private fun doStopAsrActionDelay(delay: Long) {
        if (mHomePresenter != null && isAsring) {
            mHomePresenter!!.stopAsrDelay(delay)
        }
        isAsring = false
    }

    /**
     * Cancels rather than stops, which is the path the audio panel's `onCancel` takes.
     */
    private fun doCancelAsr() {
        if (mHomePresenter != null && isAsring) {
            mHomePresenter!!.cancelAsr()
        }
        isAsring = false
    }


    /**
     * The sequence is: mark recording, publish `isAudioInputting`, build a fresh
     * `AudioInputPanelView`, bind it to the presenter, attach callbacks, position and show the
     * popup with a grey cover, tint the navigation bar, vibrate, and finally start recognition.
     */
    private fun showPopupAudioPanel() {
        if (context == null) {
            return
        }
        isAsring = true
        isVoiceStartPreText = inputPanelBinding.chatContent.text
        mSharedViewModel!!.isAudioInputting!!.value = (true)
        mAudioInputPanelView = AudioInputPanelView(context)

        // When `withRoundBg` is null, the rounded background follows `isPartInput` instead.
        mAudioInputPanelView!!.setBackground( mConfigBean?.withRoundBg ?: mConfigBean!!.isPartInput)
        mAudioInputPanelView!!.setChangeNavigationColorEnable(!mConfigBean!!.isPartInput)

        refreshAudioTheme()
        mHomePresenter!!.setView(mAudioInputPanelView)
        mAudioInputPanelView!!.setActionListener(object :
            AudioInputPanelView.ActionListener {
            // Stops with a 100 ms delay, hides the popup, then sends the result if it is non-null;
            // `sendInputContent` also drops empty results.
            override fun onSend(result: String?, audioOssInfo: AudioOssInfo?) {
                doStopAsrActionDelay(100)
                mSharedViewModel!!.isAudioInputting!!.value = (false)
                hidePopupAudioPanel()
                if (result != null) {
                    sendInputContent(result, audioOssInfo)
                }
            }

            override fun onCancel() {
                doCancelAsr()
                mSharedViewModel!!.isAudioInputting!!.value = (false)
                hidePopupAudioPanel()
            }

            // Switches to text mode and saves it, places the result in the box with the cursor at
            // the end, then opens the floating dialog or, after 200 ms, focuses the box and shows
            // the keyboard.
            override fun onEdit(result: String?) {
                doStopAsrActionDelay(100)
                mSharedViewModel!!.isAudioInputting!!.value = (false)
                hidePopupAudioPanel()
                if (TextUtils.isEmpty(result)) {
                    return
                }
                setInputType(TYPE_NORMAL)
                saveLastInputType()
                inputPanelBinding.chatContent.setText(result)
                resetSelection()
                if (mConfigBean!!.isFloatInputType) {
                    onEditTextClick()
                } else {
                    inputPanelBinding.chatContent.postDelayed({
                        inputPanelBinding.chatContent.requestFocus()
                        SoftKeyBoardUtils.showKeyboard(inputPanelBinding.chatContent)
                    }, 200)
                }
            }
        })
        // Measures with UNSPECIFIED specs. `y` starts at the on-screen bottom edge of the input
        // root.
        inputPanelBinding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val location = IntArray(2)
        inputPanelBinding.root.getLocationOnScreen(location)
        var y = (location[1] + inputPanelBinding.root.height)
        // Partial input uses the fragment view's width; otherwise the popup spans the full width.
        mPopupAudioInputPanelWindow = if (mConfigBean!!.isPartInput) {
            PopupWindow(
                mAudioInputPanelView,
                rootFragment!!.requireView().width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
            )
        } else {
            PopupWindow(
                mAudioInputPanelView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
        }
        mPopupAudioInputPanelWindow!!.isFocusable = true
        mPopupAudioInputPanelWindow!!.isOutsideTouchable = false
        // The interceptor consumes every touch aimed at the popup. Its content receives events
        // only through `dispatchPopupAudioPanelEvent`, which the press strip calls.
        mPopupAudioInputPanelWindow!!.setTouchInterceptor { _: View?, _: MotionEvent? -> true }

        // Picks the grey cover for the current mode. Dismissing the popup hides the cover and
        // resets the navigation bar to transparent.
        val fullGrayCover =
            if (mConfigBean!!.isPartInput) activity?.findViewById<View>(R.id.partGreyCover) else activity?.findViewById<View>(
                R.id.flFullGreyCover
            )
        fullGrayCover?.visibility = View.VISIBLE
        mPopupAudioInputPanelWindow!!.setOnDismissListener {
            fullGrayCover?.visibility = View.GONE
            setNavigationBarColor(ContextCompat.getColor(context, android.R.color.transparent))
        }
        setNavigationBarColor(ContextCompat.getColor(context, R.color.ubiq_color_main))
        //局部输入
        if (mConfigBean!!.isPartInput && fullGrayCover != null) {
            // A cover taller than 500dp caps the height at 305dp; otherwise the cover's own height
            // is used. For example, an 800 px cover at density 2 (500dp = 1000 px) keeps 800.
            // Subtracting the height from `y` lifts the popup above the input's bottom edge, and
            // the config's margin and padding shift it further.
            val popHeight = if (fullGrayCover.height > XesDensityUtils.dp2px(500f)) {
                XesDensityUtils.dp2px(305f)
            } else {
                fullGrayCover.height
            }
            mPopupAudioInputPanelWindow?.height = popHeight
            y -= popHeight
            mPopupAudioInputPanelWindow!!.showAtLocation(
                fullGrayCover,
                Gravity.NO_GRAVITY,
                location[0] - mConfigBean!!.pageMarginStart,
                y+mConfigBean!!.pagePaddingBottom
            )
        } else {
            //全局输入
            mPopupAudioInputPanelWindow!!.showAtLocation(
                inputPanelBinding.root,
                Gravity.NO_GRAVITY, 0, y
            )
        }
        VibratorUtils.vibrateFeedback(
            activity,
            30
        )
        // Recognition starts last, only after the panel is bound to the presenter and shown.
        mHomePresenter!!.startAsr("")
    }

    /**
     * Acts only on pages that support pads and when input is not partial. It casts the context to
     * `Activity`.
     */
    private fun setNavigationBarColor(color: Int) {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
                && mConfigBean?.isPartInput != true
        ) {
            UbiqStatusBarUtils.setTransparentNavigationBar(
                (context as Activity).window, false,
                color
            )
        }
    }

    fun setOnKeyboardVisibilityChangedListener(listener: ((Boolean) -> Unit)?) {
        mKeyboardVisibleListener = listener
    }

    /**
     * Called by the layout listener only on a change of visibility. Shown gives a multi-line input
     * type; hidden hides the keyboard and uses a single-line class text. A pending study prompt is
     * cleared when the keyboard opens, and the listener is notified in both cases.
     */
    fun setKeyboardVisible(isVisible: Boolean) {
        if (isVisible) {
            hasPanelVisible = true
            inputPanelBinding.chatVoice.setSelected(false)
            onRefreshHint()
            if (mSharedViewModel!!.showStudyPrompt!!.value != null && mSharedViewModel!!.showStudyPrompt!!.value!!) {
                mSharedViewModel!!.showStudyPrompt!!.value = (false)
            }
            onRefreshSendBtnEnable()
            requestLayout()
            inputPanelBinding.chatContent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT)
        } else {
            hasPanelVisible = false
            SoftKeyBoardUtils.hideKeyboard(inputPanelBinding.chatContent)
            inputPanelBinding.chatVoice.setSelected(false)
            inputPanelBinding.chatContent.setInputType(InputType.TYPE_CLASS_TEXT)
            onRefreshHint()
            onRefreshSendBtnEnable()
        }
        resetSelection()
        mKeyboardVisibleListener?.invoke(isVisible)
    }

    /**
     * Each visibility change re-applies the voice icon, which depends on the input type and the
     * external listener.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Loger.d(TAG, "setVisibility: $visibility")
        refreshChatVoice()
    }

    /**
     * After becoming visible, a layout pass and a redraw are posted, so they run on the next
     * frame.
     */
    fun ensureVisibility(visibility: Int) {
        Loger.d(TAG, "ensureVisibility: $visibility")
        setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            post {
                requestLayout()
                invalidate()
            }
        }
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

    /**
     * The keyboard height is taken as root height minus the bottom of the visible frame, and more
     * than 15% counts as visible. For example, a root of 2000 with a visible bottom of 1200 gives
     * 800, which exceeds 300, so the keyboard is visible. Only transitions adjust the menu panel
     * per config and call `setKeyboardVisible`.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = rootView.height
        val keypadHeight = screenHeight - visibleFrame.bottom
        val isKeyboardVisible = keypadHeight > screenHeight * 0.15 // 如果是软键盘显示时

        if (isKeyboardVisible != previousKeyboardState) {
            previousKeyboardState = isKeyboardVisible
            if (isKeyboardVisible) {
                // Keyboard is visible
                if (!mConfigBean!!.isErrorBook) {
                    if (mConfigBean!!.isBackExplain) {
                        inputPanelBinding.inputMenuPanel.visibility = View.GONE
                    }
                } else {
                    inputPanelBinding.inputMenuPanel.visibility = View.GONE
                }
            } else {
                // Keyboard is hidden
                if (!mConfigBean!!.isErrorBook) {
                    if (mConfigBean!!.isBackExplain) {
                        inputPanelBinding.inputMenuPanel.visibility = View.VISIBLE
                    }
                } else {
                    inputPanelBinding.inputMenuPanel.visibility = View.VISIBLE
                }
                Loger.d(TAG, "Keyboard is hidden")
            }
            Loger.d(TAG, "Keyboard visibility changed: $isKeyboardVisible")
            setKeyboardVisible(isKeyboardVisible)
        }
    }

    /**
     * Starts false, so a first layout with the keyboard hidden triggers nothing.
     */
    private var previousKeyboardState = false

    /**
     * Posted so that it runs after attachment. It re-measures the view, then registers the
     * keyboard listener on the `Activity`'s decor view; any other context type throws on the cast.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 在View被放置到窗口中后调用requestLayout()
        post {
            measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            ) // 重新测量
            requestLayout() // 重新布局
            val rootView =
                (context as Activity).window.decorView
            val viewTreeObserver: ViewTreeObserver = rootView.viewTreeObserver
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    /**
     * Removes the same listener instance that was added in `onAttachedToWindow`.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val rootView =
            (context as Activity).window.decorView
        val viewTreeObserver: ViewTreeObserver = rootView.viewTreeObserver
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * Hands strip events to the current audio panel; this does nothing when no panel has been
     * built.
     */
    private fun dispatchPopupAudioPanelEvent(event: MotionEvent) {
        event?.let { mAudioInputPanelView?.dispatchDoubleTouchEvent(it) }
    }

    private fun hidePopupAudioPanel() {
        mPopupAudioInputPanelWindow?.dismiss()
    }

    /**
     * Clears non-blank text, then restores the hint and the wrap-content height.
     */
    fun resetView() {
        resetPromptStatus()
        resetChatHint()
    }


    interface InputListener {
        /**
         * 点击发送按钮
         *
         * @param text
         * @param audioOssInfo 音频文件
         */
        fun onSendMessage(text: String?, audioOssInfo: AudioOssInfo?)
        /**
         * 设置页面底部间距，用于在键盘弹起时动态设置
         */
        fun onSetFooterPlaceHolder(height: Int, isUp: Boolean)

        /**
         * 收藏错题本
         */
        fun onAddErrorBook(isAdd: Boolean)
        fun onMenuClick(menuType: Int)

        fun onBackToExplain()

        /**
         * Part of the listener contract; no call to this method appears in this class.
         */
        fun onRefreshInputMenu()
    }

    fun setInputListener(inputListener: InputListener?) {
        mInputListener = inputListener
    }

    fun setWrongQuestionState(state: Boolean) {
        inputPanelBinding.inputMenuPanel.setNotebookAdded(state)
    }

    /**
     * Opens the floating dialog with the current text, hint, quote and style, sharing
     * `isChatSendEnableLD` with it. The wrapper is kept so `onRefreshHint` can update the dialog's
     * hint, and it is cleared when the dialog closes.
     */
    private fun onEditTextClick() {
        activity?.let {
            val inputParams =
                SingleInputPanelUtils.InputParams().apply {
                    text = inputPanelBinding.chatContent.text?.toString()
                    hint = inputPanelBinding.chatContent.hint?.toString()
                    quoteText = mConfigBean?.quoteText
                    style = mConfigBean?.style ?: 0
                }

            mInputDialogWrapper = SingleInputPanelUtils.showInputPanel(
                it, inputParams, isChatSendEnableLD, object : SingleInputPanelUtils.InputPanelListener {
                // Uses the same one-shot hint fallback as the send button, but without the
                // recognition check or the task-callback removal.
                override fun onSend(inputParams: SingleInputPanelUtils.InputParams) {
                    var inputContent: CharSequence? = inputParams.text
                    if (TextUtils.isEmpty(inputContent)) {
                        inputContent =
                            mSharedViewModel?.inputHintText?.value.also { mSharedViewModel?.inputHintText?.value = null }
                    }
                    if (!TextUtils.isEmpty(inputContent)) {
                        mInputListener?.onSendMessage(inputContent.toString(), null)
                        resetPromptStatus()
                        inputPanelBinding.chatContent.setText("")
                    }
                    inputPanelBinding.chatContent.setText("")
                }

                // Mirrors the dialog's text into the box, so the `TextWatcher` recomputes the send
                // state that the dialog observes.
                override fun onTextChange(text: String) {
                    inputPanelBinding.chatContent.setText(text)
                }

                // Copies the final text back and puts the cursor at the end.
                override fun onClose(inputParams: SingleInputPanelUtils.InputParams) {
                    inputPanelBinding.chatContent.setText(inputParams.text)
                    resetSelection()
                    mInputDialogWrapper = null
                }

                // Updates `hasPanelVisible` and the buttons only on a change, but always forwards
                // the height for the footer placeholder.
                override fun onKeyboardChange(height: Int, isUp: Boolean) {
                    if (hasPanelVisible != isUp) {
                        hasPanelVisible = isUp
                        onRefreshSendBtnEnable()
                    }
                    mInputListener?.onSetFooterPlaceHolder(height, isUp)
                }

                // Searches the whole hierarchy under the menu panel's root view for `iv_cancel`
                // and clicks it if found.
                override fun closeBottomInput() {
                    val view = inputPanelBinding.inputMenuPanel.rootView
                    view?.findViewById<ImageView>(R.id.iv_cancel)?.performClick()
                }
            })
        }
    }


    /**
     * Saved in an application-wide preferences file, so every instance shares the last choice.
     * `apply` writes asynchronously.
     */
    private fun saveLastInputType() {
        val editor = context.applicationContext.getSharedPreferences(
            SP_NAME,
            Context.MODE_PRIVATE
        ).edit()
        editor.putInt(KEY_NAME_TYPE, mInputType)
        editor.apply()
    }

    /**
     * Falls back to `TYPE_NORMAL` when nothing is stored, then applies the type to the views.
     */
    private fun restoreLastInputType() {
        mInputType = context.applicationContext.getSharedPreferences(
            SP_NAME,
            Context.MODE_PRIVATE
        ).getInt(KEY_NAME_TYPE, TYPE_NORMAL)
        setInputType(mInputType)
    }

    /**
     * Re-applies themed drawables to the menu, the input background and the send icon, and to the
     * audio panel if one exists.
     */
    fun setTheme() {
        inputPanelBinding.inputMenuPanel.setTheme()
        inputPanelBinding.ctlInput.setBackgroundDrawable(
            context.getThemeDrawable(
                R.attr.themePanelEditBackground
            )
        )
        inputPanelBinding.chatSend.setImageDrawableAttr(R.attr.themePanelIcChatInput)
        refreshAudioTheme()
    }

    /**
     * Style 1 is used only with the default theme inside `ClassroomActivity`. Before any panel has
     * been built, this has no effect.
     */
    private fun refreshAudioTheme() {
        if (ClassroomThemeManager.currentTheme() == Theme.DEFAULT && context is ClassroomActivity) {
            mAudioInputPanelView?.setStyle(1)
        } else {
            mAudioInputPanelView?.setStyle(0)
        }
    }


    /**
     * The `TYPE` values are what gets stored in preferences, so changing them would misread
     * choices already saved.
     */
    companion object {
        val TAG: String = ClassroomTextInputPanelView::class.java.simpleName
        private const val TYPE_NORMAL = 0
        private const val TYPE_AUDIO = 1

        //保持最后输入类型
        private const val SP_NAME = "audio_input_type"
        private const val KEY_NAME_TYPE = "input_type"
    }
}
