/*
 * Hosts a chat input bar that switches between typed text and press-to-talk speech, and decides
 * when its send button is shown and enabled. init stores the activity, fragment, shared view
 * model, keyboard-input presenter and config, then sets up the text field, the voice toggle and
 * the LiveData observers in that order. Most methods dereference the view model, presenter and
 * config with !!, so they must not run before init. A long press on the talk label opens a
 * PopupWindow holding an AudioInputPanelView, forwards the rest of the gesture to it, and its
 * send, cancel and edit callbacks stop or cancel recognition and hand the text back. The isAsring
 * flag ensures a stop or cancel reaches the presenter only while this view has recognition
 * running, and the chosen input mode is kept in shared preferences.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import android.Manifest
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
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeInputExtPanelBinding
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetInputPanelBinding
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskInputPromptAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.utils.SingleInputPanelUtils
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.utils.VibratorUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.XesPermission

/**
 * The ON_PAUSE and ON_STOP handlers below stop speech recognition whenever the lifecycle this
 * observer is added to pauses or stops.
 */
class TextInputPanelView : ConstraintLayout, LifecycleObserver {
    companion object {
        /**
         * TYPE_NORMAL and TYPE_AUDIO are the only values mInputType takes from the toggle; the
         * chosen one is stored under KEY_NAME_TYPE in the SP_NAME preferences file.
         */
        val TAG: String = TextInputPanelView::class.java.simpleName
        private const val SP_NAME = "audio_input_type"
        private const val KEY_NAME_TYPE = "input_type"
        private const val TYPE_NORMAL = 0
        private const val TYPE_AUDIO = 1
    }

    /**
     * Used to inflate the knowledge chip, to find the grey cover views behind the voice popup and
     * to open the floating input dialog.
     */
    private var activity: ComponentActivity? = null
    /**
     * Gives the popup width in part-input mode through requireView, so the fragment must have a
     * view when a voice press starts.
     */
    private var rootFragment: Fragment? = null
    /**
     * Set to the fragment itself in init and used as the owner of every LiveData observer
     * registered in initInputLiveData.
     */
    private var viewLifecycleOwner: LifecycleOwner? = null

    /**
     * Null until init; read with !! by the send, hint, popup and observer code.
     */
    private var mConfigBean: TextInputPanelViewConfig? = null

    /**
     * Inflates the layout with this view as parent; initInner touches it from every constructor,
     * so the children exist right after construction.
     */
    private val inputPanelBinding by lazy {
        WidgetInputPanelBinding.inflate(LayoutInflater.from(context), this)
    }

    private var inputExtBinding: IncludeInputExtPanelBinding? = null
        get() = field

    constructor(context: Context) : super(context) {
        initInner(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initInner(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initInner(context)
    }


    /**
     * Drives speech recognition: start, stop, delayed stop, immediate stop, cancel, and the
     * isAsrRunning check used in the send-enable rule.
     */
    private var mHomePresenter: IKeyboardInputPresenter? = null

    /**
     * Mirrors hasPanelVisible, which setKeyboardVisible and the dialog's keyboard callback update.
     */
    val isKeyboardShown: Boolean
        get() = hasPanelVisible

    val inputExtPanel: IncludeInputExtPanelBinding?
        get() = inputExtBinding

    val inputMenuPanel: InputMenuPanelView
        get() = inputPanelBinding.inputMenuPanel

    /**
     * Assigned each time showPopupAudioPanel runs; the talk label forwards MOVE, UP and CANCEL
     * events only when this is non-null.
     */
    private var mPopupAudioInputPanelWindow: PopupWindow? = null


    private var mSharedViewModel: AskSharedViewModel? = null
    /**
     * The panel inside the most recent popup; a new one is created for every press.
     */
    private var mAudioInputPanelView: AudioInputPanelView? = null
    private var mInputListener: InputListener? = null
    /**
     * Non-null while the floating input dialog is open, so onRefreshHint can keep the dialog's
     * hint in step with the inline field; onClose clears it.
     */
    private var mInputDialogWrapper: SingleInputPanelUtils.InputDialogWrapper? = null

    //弹框输入面板的发送按钮是否可用
    private val isChatSendEnableLD = MutableLiveData<Boolean>()

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**
     * True only when conversation info is loaded, its status is non-null and the status differs
     * from AskConvStatus.DEFAULT; the send button stays disabled until this holds.
     */
    private fun isConvCreated(): Boolean {
        return (mSharedViewModel!!.conversationInfo.value != null && mSharedViewModel!!.conversationInfo.value!!
            .status != null && mSharedViewModel!!.conversationInfo.value!!.status != AskConvStatus.DEFAULT
            .intValue())
    }

    /**
     * Returns false for a null status; otherwise true only for status 3 while isConvCreated is
     * false.
     */
    private fun isInputCoverVisible(status: Int?): Boolean {
        return status != null && 3 == status && !isConvCreated()
    }

    /**
     * Reading inputPanelBinding here forces the lazy inflation during construction and caches the
     * included extension panel binding.
     */
    private fun initInner(context: Context?) {
        inputExtBinding = inputPanelBinding.includeInputExtPanel
    }


    /**
     * Fields are assigned before the three setup calls because initInputView already calls
     * onRefreshSendBtnEnable and reads the config, and initInputLiveData needs viewLifecycleOwner.
     * A second call registers the text watcher, item decoration and LiveData observers again.
     */
    fun init(
        activityParam: ComponentActivity,
        rootFragmentParam: Fragment,
        sharedViewModel: AskSharedViewModel?,
        homePresenter: IKeyboardInputPresenter?,
        configParams: TextInputPanelViewConfig
    ) {
        mSharedViewModel = sharedViewModel
        mHomePresenter = homePresenter
        activity = activityParam
        rootFragment = rootFragmentParam
        viewLifecycleOwner = rootFragmentParam
        mConfigBean = configParams
        initInputView()
        initAudioInputPanel()
        initInputLiveData()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        println("CustomView is visible")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Stops recognition at once, clears isAudioInputting and refreshes the send button so a
        // paused screen does not keep recording.
        doStopAsr(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Calls the presenter directly, without checking isAsring, so recognition is asked to stop
        // even when this view did not start it.
        mHomePresenter?.stopAsr()
        println("CustomView is no longer visible")
    }

    /**
     * The immediate path uses stopAsrImmediately, the other asks the presenter to stop after 10
     * ms; both clear isAsring, and the send button is re-evaluated because a running recognition
     * keeps it disabled.
     */
    private fun doStopAsr(isImmediately: Boolean = false) {
        if (isImmediately) {
            doStopAsrAction(isImmediately)
        } else {
            doStopAsrActionDelay(10)
        }
        onRefreshSendBtnEnable()
        mSharedViewModel!!.isAudioInputting!!.value = false
        Loger.d(TAG, "doStopAsr isImmediately: $isImmediately")
    }

    private fun hasAudioPermission(): Boolean {
        // Checks the RECORD_AUDIO runtime permission; a press without it only triggers the
        // permission request.
        return XesPermission.hasSelfPermission(context, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * The toggle flips mInputType and saves it, and restoreLastInputType applies the stored mode
     * once at setup. The runnable opens the popup 100 ms after a press, so a release within 100 ms
     * removes it and no recording starts.
     */
    private fun initAudioInputPanel() {
        inputPanelBinding.chatVoice.setOnClickListener { v: View? ->
            if (mInputType == TYPE_NORMAL) {
                setInputType(TYPE_AUDIO)
            } else {
                setInputType(TYPE_NORMAL)
                onRefreshSendBtnEnable()
            }
            saveLastInputType()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        restoreLastInputType()
        val runnable = Runnable {
            showPopupAudioPanel()
        }
        inputPanelBinding.tvPressAsr.setOnTouchListener { v: View?, event: MotionEvent ->
            if (inputPanelBinding.tvPressAsr.text.isEmpty()) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ToastUtils.onBackPressed()
                    ToastUtils.showToast(ResUtils.getString(R.string.text_writing_tips))
                }
                return@setOnTouchListener true
            }
            Loger.d(TAG, "Action: " + event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Removing any pending runnable first keeps repeated presses from stacking
                    // popup openings.
                    inputPanelBinding.tvPressAsr.removeCallbacks(runnable)
                    if (hasAudioPermission()) {
                        // Speech playback is stopped before recording so the recognizer does not
                        // pick up the app's own voice output.
                        TTSPresenter.getInstance().stopVoice()
                        MicrosoftTtsSpeaker.getInstance().stop()
                        inputPanelBinding.tvPressAsr.postDelayed(runnable, 100)
                    } else {
                        // No popup is scheduled on this press, so the later MOVE and UP events
                        // find no new popup to forward to.
                        requestAudioPermission()
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (mPopupAudioInputPanelWindow != null) {
                        // Moves go to the panel's dispatchDoubleTouchEvent because the popup's
                        // touch interceptor consumes touches sent to the popup itself.
                        dispatchPopupAudioPanelEvent(event)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Releasing before the 100 ms delay cancels the popup; a later release is
                    // passed to the panel to finish the gesture.
                    inputPanelBinding.tvPressAsr.removeCallbacks(runnable)
                    if (mPopupAudioInputPanelWindow != null) {
                        dispatchPopupAudioPanelEvent(event)
                    }
                }
            }
            // Returning true for every action keeps this label as the target of the whole gesture,
            // including MOVE and UP.
            true
        }
    }

    /**
     * Audio mode shows the talk label and makes the text field INVISIBLE rather than GONE, so the
     * row keeps its layout size; the "voice" tag marks the mode on the toggle. Any value other
     * than TYPE_AUDIO selects text mode.
     */
    private fun setInputType(type: Int) {
        mInputType = type
        if (type == TYPE_AUDIO) {
            inputPanelBinding.chatVoice.tag = "voice"
            inputPanelBinding.chatVoice.setImageResource(R.drawable.icon_audio_input_hidden)
            inputPanelBinding.ctlInput.visibility = VISIBLE
            inputPanelBinding.tvPressAsr.visibility = VISIBLE
            inputPanelBinding.chatContent.visibility = INVISIBLE
        } else {
            inputPanelBinding.chatVoice.tag = null
            inputPanelBinding.chatVoice.setImageResource(R.drawable.icon_audio_input)
            inputPanelBinding.ctlInput.visibility = VISIBLE
            inputPanelBinding.tvPressAsr.visibility = INVISIBLE
            inputPanelBinding.chatContent.visibility = VISIBLE
        }
        inputPanelBinding.chatContent.postInvalidate()
    }

    /**
     * Computed on every read; returns null when the topic param has no teacher type and no
     * conversation info is loaded.
     */
    private val teacherType: Int?
        get() {
            var type: Int? = null
            val topicParam = mSharedViewModel!!.topicParamMutableLiveData!!.value
            // 优先取 TopicParam 的值
            if (topicParam?.teacherType != null) {
                type = topicParam.teacherType
            } else if (mSharedViewModel!!.conversationInfo.value != null) {
                // 否则取会话信息中的值
                type = mSharedViewModel!!.conversationInfo.value!!.teacherType
            }
            return type
        }

    /**
     * With a non-empty hint text, part-input mode shows the default hint and a XIAO_SI teacher
     * shows the hint text; every other case, including an empty hint text, falls through to the
     * default hint. Example: hint "A", not part input, teacher XIAO_SI gives "A"; the same hint
     * with another teacher gives the default. The open dialog gets the same hint.
     */
    private fun onRefreshHint() {
        val hint: String? = mSharedViewModel?.inputHintText?.value
        if (!TextUtils.isEmpty(hint)) {
            if (mConfigBean?.isPartInput == true) {
                inputPanelBinding.chatContent.hint = mConfigBean!!.defaultHint
                mInputDialogWrapper?.setHint(mConfigBean!!.defaultHint)
                return
            }

            if (teacherType != null && teacherType == TeacherType.XIAO_SI.intValue()) {
                //提示词作为输入框提示
                inputPanelBinding.chatContent.hint = mSharedViewModel?.inputHintText?.value
                mInputDialogWrapper?.setHint(mSharedViewModel?.inputHintText?.value)
                return
            }
        }
        inputPanelBinding.chatContent.hint = mConfigBean!!.defaultHint
        mInputDialogWrapper?.setHint(mConfigBean!!.defaultHint)
    }

    private fun resetSelection() {
        val text = inputPanelBinding.chatContent.text
        if (text != null) {
            inputPanelBinding.chatContent.setSelection(text.length)
        }
    }

    /**
     * Visibility and enabled state are separate: the send button is shown when there is real text
     * or the keyboard panel is up, otherwise the voice toggle replaces it.
     */
    private fun onRefreshSendBtnEnable() {
        val editable = inputPanelBinding.chatContent.text
        var hasText = false
        if (editable != null) {
            // Trimming characters up to a space means text of only spaces or newlines counts as
            // empty.
            hasText = !TextUtils.isEmpty(inputPanelBinding.chatContent.text.toString().trim { it <= ' ' })
        }
        var canSendHint = false
        val hint = mSharedViewModel?.inputHintText?.value
        if (!TextUtils.isEmpty(hint)) {
            val teacherType = teacherType
            // A XIAO_SI teacher with a non-empty hint can send from an empty field, matching the
            // send click that falls back to the hint text.
            if (teacherType != null && teacherType == TeacherType.XIAO_SI.intValue()) {
                //小思有提示词时默认可以发送
                canSendHint = true
            }
        }
        val hasContent = hasText || canSendHint
        if (hasText || hasPanelVisible) {
            inputPanelBinding.chatSend.visibility = VISIBLE
            inputPanelBinding.chatVoice.visibility = INVISIBLE
        } else {
            inputPanelBinding.chatSend.visibility = INVISIBLE
            inputPanelBinding.chatVoice.visibility = VISIBLE
        }
        val sendEnabled = true == mSharedViewModel!!.sendEnable.value
        val asrIdle = !mHomePresenter!!.isAsrRunning()
        val remoteStatus = mSharedViewModel!!.remoteInputStatus.value
        val notRemoteWriting = remoteStatus == null || remoteStatus != 3
        val convCreated = isConvCreated()
        // All five conditions must hold. Example: text "hi", sendEnable true, recognition idle,
        // remote status 1, conversation created gives enabled; remote status 3 leaves the button
        // visible but disabled.
        val newSelfSendEnable = hasContent and sendEnabled and asrIdle and notRemoteWriting and convCreated

        // The floating dialog observes this value, so its send button follows the same rule as the
        // inline one.
        isChatSendEnableLD.value = newSelfSendEnable

        inputPanelBinding.chatSend.isEnabled = newSelfSendEnable
    }

    private fun requestAudioPermission() {
        // The same request code 202 is used for the check and the request; nothing is asked when
        // the check reports the permission as already held.
        if (!XesPermission.checkPermissionHave(context, 202)) {
            val permission: String? = context?.getString(R.string.permission_audio)
            XesPermission.checkCustomPermission(context, permission, null, 202)
        }
    }

    /**
     * Restores the hint and sets the field back to WRAP_CONTENT so a field that grew with
     * multi-line text shrinks again.
     */
    private fun resetChatHint() {
        onRefreshHint()
        val params = inputPanelBinding.chatContent.layoutParams as LayoutParams
        params.height = LayoutParams.WRAP_CONTENT
        inputPanelBinding.chatContent.layoutParams = params
    }

    private fun resetPromptStatus() {
        // Throws if the field's Editable is null; text that is only whitespace is left in place.
        val editable = inputPanelBinding.chatContent.text!!
        val text = editable.toString()
        if (!TextUtils.isEmpty(text.trim { it <= ' ' })) {
            inputPanelBinding.chatContent.setText("")
        }
    }

    /**
     * An empty result sends nothing and leaves the field as it is; otherwise the presenter's last
     * pending task callback is removed before the listener gets the text and audio info.
     */
    private fun sendInputContent(text: String, audioOssInfo: AudioOssInfo?) {
        if (!TextUtils.isEmpty(text)) {
            mHomePresenter!!.removeLastTaskCallback()
            if (mInputListener != null) {
                mInputListener!!.onSendMessage(text, audioOssInfo)
            }
            resetPromptStatus()
            inputPanelBinding.chatContent.setText("")
        }
    }


    private fun initInputView() {
        // The three guards (remote writing, conversation terminated, recognition running) each
        // return before the field is cleared, so a blocked tap keeps the typed text.
        inputPanelBinding.chatSend.setOnClickListener { v: View? ->
            if (mSharedViewModel != null && mSharedViewModel!!.isRemoteWriting) {
                XesToastUtils.showToast(ResUtils.getString(R.string.text_writing_tips))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            if (mSharedViewModel != null && mSharedViewModel!!.isChatTerminate) {
                XesToastUtils.showToast(ResUtils.getString(R.string.text_create_chat_tips))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            if (mHomePresenter!!.isAsrRunning()) {
                Loger.d(TAG, "initView isAsr Running.")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            //输入框为空白时默认发送提示词
            var text: CharSequence? = inputPanelBinding.chatContent.text
            // An empty field sends the hint text instead; clearing the hint LiveData makes it a
            // one-time send and its observer then refreshes the hint shown.
            if (TextUtils.isEmpty(text)) {
                text = mSharedViewModel?.inputHintText?.value
                mSharedViewModel?.inputHintText?.setValue(null)
            }
            if (!TextUtils.isEmpty(text)) {
                sendInputContent(text.toString(), null)
                mHomePresenter!!.stopAsrImmediately()
            }
            inputPanelBinding.chatContent.setText("")
            SoftKeyBoardUtils.hideKeyboard(inputPanelBinding.chatContent)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The 2000-character cap also applies to setText, so long suggestions, recognition results
        // or dialog text are cut to 2000 characters.
        inputPanelBinding.chatContent.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(2000))
        inputPanelBinding.chatContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Also fires on programmatic setText, so every clear or fill refreshes the send
                // button and, through isChatSendEnableLD, the dialog.
                onRefreshSendBtnEnable()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        inputPanelBinding.chatContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val editable = inputPanelBinding.chatContent.text
                if (editable != null && !TextUtils.isEmpty(editable.toString()) && inputPanelBinding.chatSend.isEnabled) {
                    if (mInputListener != null) {
                        mInputListener!!.onSendMessage(
                            inputPanelBinding.chatContent.text.toString(),
                            null
                        )
                    }
                    inputPanelBinding.chatContent.setText("")
                }
            }
            false
        }
        // In float mode a tap on the field opens the input dialog, with rapid repeat taps filtered
        // by OnUnDoubleClickListener; otherwise focusing the field stops any running recognition
        // with the short delay.
        if (mConfigBean!!.isFloatInputType) {
            inputPanelBinding.chatContent.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    onEditTextClick()
                }
            })
        } else {
            inputPanelBinding.chatContent.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    Loger.d(TAG, "touch complete asr")
                    doStopAsr(false)
                }
            }
        }
        // Sets the initial send button state and hint before any LiveData value arrives.
        onRefreshSendBtnEnable()
        onRefreshHint()
    }


    /**
     * 键盘与语音输入的控制
     *
     * ///////////////////////////////////////////////////////////////////////////////////////////////
     */
    private var preMenuPanelVisibility = GONE
    private fun initInputLiveData() {
        //当提示词更新
        mSharedViewModel!!.inputHintText.observe(viewLifecycleOwner!!) { hint: String? -> onRefreshHint() }

        //远程输入状态初始化
        mSharedViewModel!!.remoteInputStatus.value = 1
        // With always-shown input the text row stays visible, the extension panel stays hidden,
        // and inputPanelStatus is not observed at all.
        if (mConfigBean!!.isTextInputAlwaysShown) {
            inputPanelBinding.rlInput.visibility = VISIBLE
            inputExtBinding!!.clNew.visibility = GONE
        } else {
            mSharedViewModel!!.inputPanelStatus.observe(viewLifecycleOwner!!) { value: Int ->
                val topicParam = mSharedViewModel!!.topicParamMutableLiveData!!.value
                // For a non-null teacher other than XIAO_ZHI, value 17 hides both panels, 3 shows
                // the start button unless fast-explain hides everything, 2 shows the retell entry
                // only for pages opened from history, and any other value shows the text row.
                if (topicParam?.teacherType != null && topicParam.teacherType != TeacherType.XIAO_ZHI.intValue()) {
                    //小智之外的老师才显示开始答疑按钮
                    if (17 == value) {
                        inputPanelBinding.rlInput.visibility = GONE
                        inputExtBinding!!.clNew.visibility = GONE
                    } else if (3 == value) {
                        //提问作答入口
                        if (mSharedViewModel!!.isFastExplain) {
                            inputPanelBinding.rlInput.visibility = GONE
                            inputExtBinding!!.clNew.visibility = GONE
                        } else {
                            inputPanelBinding.rlInput.visibility = GONE
                            inputExtBinding!!.clNew.visibility = VISIBLE
                            setNewStartButtonVisibility(VISIBLE)
                            inputExtBinding!!.llRetell.visibility = GONE
                            refreshInputStartQuestionButton()
                        }
                    } else if (2 == value) {
                        Loger.d(
                            TAG,
                            "INPUT_STATUS_BUTTON: " + this + ".mConfigBean!!.isPageFromHistory"
                        )
                        //再讲一遍入口
                        if (mConfigBean!!.isPageFromHistory) {
                            inputPanelBinding.rlInput.visibility = GONE
                            inputExtBinding!!.clNew.visibility = VISIBLE
                            setNewStartButtonVisibility(GONE)
                            inputExtBinding!!.llRetell.visibility = VISIBLE
                        } else {
                            inputPanelBinding.rlInput.visibility = VISIBLE
                            inputExtBinding!!.clNew.visibility = GONE
                        }
                    } else {
                        inputPanelBinding.rlInput.visibility = VISIBLE
                        inputExtBinding!!.clNew.visibility = GONE
                    }
                } else {
                    if (3 == value) {
                        inputPanelBinding.rlInput.visibility = GONE
                        inputExtBinding!!.clNew.visibility = VISIBLE
                        //隐藏“再讲一节”
                        setNewStartButtonVisibility(VISIBLE)
                        inputExtBinding!!.llRetell.visibility = GONE
                        refreshInputStartQuestionButton()
                    } else {
                        inputPanelBinding.rlInput.visibility = GONE
                        inputExtBinding!!.clNew.visibility = GONE
                    }
                }
            }
            //初始状态
            mSharedViewModel!!.inputPanelStatus.value = 17
        }
        // Changes to the shared send flag or the conversation feed the send-enable rule, and a
        // conversation change can also change the teacher used for the hint.
        mSharedViewModel!!.sendEnable.observe(viewLifecycleOwner!!) { value: Boolean? -> onRefreshSendBtnEnable() }
        mSharedViewModel!!.conversationInfo.observe(viewLifecycleOwner!!)
        { resource: AskSimpleConvInfo? ->
            onRefreshSendBtnEnable()
            onRefreshHint()
        }

        mSharedViewModel!!.remoteInputStatus.observe(viewLifecycleOwner!!)
        { remoteInputStatus: Int? ->
            if (mSharedViewModel?.isRemoteWriting == true) {
                inputPanelBinding.tvPressAsr.text = null
            } else {
                inputPanelBinding.tvPressAsr.text = context.getText(R.string.btn_press_speak)
            }
            onRefreshSendBtnEnable()
        }

        inputPanelBinding.recyclerBottom.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Position 0 gets no gap; every later item, the last one included, gets an 8 dp
                // left gap.
                val pos = parent.getChildAdapterPosition(view)
                if (pos == 0) {
                    // 第一项不设置间距
                } else if (mSharedViewModel!!.inputSuggestions.value != null && pos == mSharedViewModel!!.inputSuggestions.value!!.size - 1) {
                    outRect.left = XesDensityUtils.dp2px(8f)
                } else {
                    outRect.left = XesDensityUtils.dp2px(8f)
                }
            }
        })
        mSharedViewModel!!.inputKnowledgeTag.observe(viewLifecycleOwner!!) { askLabel: AskLabel? ->
            if (askLabel != null && askLabel.tType == AskTagType.KNOWLEDGE.intValue()) {
                inputPanelBinding.flKnowledge.visibility = VISIBLE
                val knowledgeView = LayoutInflater.from(activity).inflate(
                    R.layout.item_input_knowledge, null
                )
                val knowledge = knowledgeView.findViewById<View>(R.id.tv_knowledge) as TextView
                knowledge.text = askLabel.content
                knowledgeView.findViewById<View>(
                    R.id.iv_remove
                ).setOnClickListener { v: View? ->
                    mSharedViewModel!!.inputKnowledgeTag.value = null
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                inputPanelBinding.flKnowledge.removeAllViews()
                inputPanelBinding.flKnowledge.addView(knowledgeView)
            } else {
                // Clearing the suggestions makes the suggestion observer drop the adapter.
                mSharedViewModel!!.inputSuggestions.value = null
                inputPanelBinding.flKnowledge.visibility = GONE
            }
            if (mInputListener != null) {
                // The listener is told to refresh the input menu after every tag change, whether
                // the chip was shown or hidden.
                mInputListener!!.onRefreshInputMenu()
            }
        }
        mSharedViewModel!!.inputSuggestions.observe(viewLifecycleOwner!!)
        { quickList: List<SuggestedActionsDTO.ActionsDTO>? ->
            //小智去掉发散提问的提示词
            val teacherType = mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType
            // The suggestion list is emptied for a XIAO_ZHI teacher unless the text input is
            // always shown.
            val preAnswerVal = teacherType != null
                    && teacherType == TeacherType.XIAO_ZHI.intValue()
                    && !mConfigBean!!.isTextInputAlwaysShown
            if (quickList.isNullOrEmpty() || preAnswerVal) {
                inputPanelBinding.recyclerBottom.adapter = null
                // Passing the list's current visibility re-applies the rule that the suggestion
                // list and the input menu panel take turns.
                setRecycleVisibility(inputPanelBinding.recyclerBottom.visibility)
                requestLayout()
            } else {
                showInputPromptOption(
                    inputPanelBinding.recyclerBottom,
                    inputPanelBinding.chatContent,
                    quickList
                )
            }
        }

        //初始化显示
        setRecycleVisibility(VISIBLE)
    }

    /**
     * On pads the start button is always hidden, whatever visibility the caller asks for.
     */
    private fun setNewStartButtonVisibility(visibility: Int) {
        if (mConfigBean != null && mConfigBean!!.isPad) {
            inputExtBinding!!.llNewStart.visibility = GONE
        } else {
            inputExtBinding!!.llNewStart.visibility = visibility
        }
    }

    /**
     * A tourist login outside the sample page shows the login label and stops there; otherwise
     * XIAO_SI gets the solve-question label and every other teacher, including an unknown one,
     * gets the check-steps label.
     */
    fun refreshInputStartQuestionButton() {
        //拿到老师类型
        val teacherType :Int? = teacherType
        val model =
            mSharedViewModel?.topicParamMutableLiveData?.value
        val isSample =  model?.pageFrom == AskPageReference.SAMPLE.intValue()
        // 登录
        if (AppBll.getInstance().isTouristLogin && !isSample) {
            inputExtBinding?.tvNewStart?.setText(R.string.action_login)
            return
        } else {
            if (teacherType != null && teacherType == TeacherType.XIAO_SI.intValue()) {
                //小思的文案
                inputExtBinding?.tvNewStart?.setText(R.string.action_solve_question)
            } else {
                //其他的文案
                inputExtBinding?.tvNewStart?.setText(R.string.action_check_question_steps)
            }
        }
    }

    private fun showInputPromptOption(
        rv: RecyclerView,
        appCompatEditText: AppCompatEditText,
        quickList: List<SuggestedActionsDTO.ActionsDTO>
    ) {
        // A new horizontal layout manager and adapter are created for each list delivered by the
        // suggestions observer.
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val mInputPromptAdapter = AskInputPromptAdapter(quickList.toMutableList())
        rv.adapter = mInputPromptAdapter
        mInputPromptAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (mSharedViewModel != null && mSharedViewModel!!.isChatTerminate) {
                XesToastUtils.showToast(ResUtils.getString(R.string.text_create_chat_tips))
                return@setOnItemClickListener
            }
            val dto = quickList[position]
            val value = dto.value
            // A suggestion fills the field with its value, or with its title when the value is
            // empty; it is not sent until the user taps send.
            appCompatEditText.setText(if (TextUtils.isEmpty(value)) dto.title else value)
            // Switching to text mode here is not saved to preferences, unlike the toggle and the
            // edit path.
            setInputType(TYPE_NORMAL)
            doStopAsr(false)
            resetSelection()
        }
        setRecycleVisibility(rv.visibility)
    }

    /**
     * 结束录音
     *
     * @param isImmediately true 立即停止录音
     */
    fun doStopAsrAction(isImmediately: Boolean = false) {
        // Only reaches the presenter while isAsring is true and always clears it, so repeated
        // calls stop recognition at most once.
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

        // Same gating as doStopAsrAction, with the presenter stopping after the given delay in
        // milliseconds.
        if (mHomePresenter != null && isAsring) {
            mHomePresenter!!.stopAsrDelay(delay)
        }
        isAsring = false
    }

    private fun doCancelAsr() {
        // Cancelling discards the recognition instead of stopping it, and also clears isAsring.
        if (mHomePresenter != null && isAsring) {
            mHomePresenter!!.cancelAsr()
        }
        isAsring = false
    }

    private fun showPopupAudioPanel() {
        if (context == null) {
            return
        }
        // Set before recognition starts so that the stop and cancel helpers can reach the
        // presenter afterwards.
        isAsring = true
        isVoiceStartPreText = inputPanelBinding.chatContent.text
        mSharedViewModel!!.isAudioInputting!!.value = true
        val audioInputPanelView = AudioInputPanelView(context).also {
            mAudioInputPanelView = it
        }

        audioInputPanelView.setBackground(mConfigBean!!.isPartInput)
        audioInputPanelView.setChangeNavigationColorEnable(!mConfigBean!!.isPartInput)
        // The presenter drives this new panel for the rest of the session.
        mHomePresenter!!.setView(audioInputPanelView)
        audioInputPanelView.setActionListener(object : AudioInputPanelView.ActionListener {
            override fun onSend(result: String?, audioOssInfo: AudioOssInfo?) {
                // Stops recognition after 100 ms, closes the popup, then sends a non-null result
                // together with its audio info; an empty result is dropped by sendInputContent.
                doStopAsrActionDelay(100)
                mSharedViewModel!!.isAudioInputting!!.value = false
                hidePopupAudioPanel()
                if (result != null) {
                    sendInputContent(result, audioOssInfo)
                }
            }

            override fun onCancel() {
                doCancelAsr()
                mSharedViewModel!!.isAudioInputting!!.value = false
                hidePopupAudioPanel()
            }

            // A non-empty result switches to text mode, saves it and fills the field with the
            // cursor at the end; an empty result only closes the popup.
            override fun onEdit(result: String?) {
                doStopAsrActionDelay(100)
                mSharedViewModel!!.isAudioInputting!!.value = false
                hidePopupAudioPanel()

                val text: CharSequence? = result
                if (TextUtils.isEmpty(text)) {
                    return
                }
                setInputType(TYPE_NORMAL)
                saveLastInputType()
                inputPanelBinding.chatContent.setText(result)
                resetSelection()
                if (mConfigBean!!.isFloatInputType) {
                    // Non-float mode focuses the field after 200 ms and shows the keyboard; the
                    // focus listener's stop call then does nothing because isAsring is already
                    // false.
                    onEditTextClick()
                } else {
                    inputPanelBinding.chatContent.postDelayed(Runnable {
                        inputPanelBinding.chatContent.requestFocus()
                        SoftKeyBoardUtils.showKeyboard(inputPanelBinding.chatContent)
                    }, 200)
                }
            }
        })
        val location = IntArray(2)
        val root = inputPanelBinding.root
        root.getLocationInWindow(location)
        // A zero height is measured with unspecified size before the position is read.
        if (root.height == 0) {
            inputPanelBinding.root.measure(
                MeasureSpec.makeMeasureSpec(0, 0),
                MeasureSpec.makeMeasureSpec(0, 0)
            )
        }
        // y 为输入面板底部在窗口中的位置
        val x = location[0]
        // Example: a panel whose top is at window y 1800 and that is 120 px tall gives y 1920.
        val y = location[1] + root.height
        // 一个是全屏输入，另一个是当前界面输入。
        val window = if (mConfigBean!!.isPartInput) {
            val width = rootFragment!!.requireView().width
            PopupWindow(
                audioInputPanelView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true
            )
        } else {
            PopupWindow(
                audioInputPanelView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
            )
        }
        mPopupAudioInputPanelWindow = window


        mPopupAudioInputPanelWindow!!.isFocusable = true
        mPopupAudioInputPanelWindow!!.isOutsideTouchable = false
        // Returning true consumes every touch sent to the popup window, so the panel only receives
        // the events the talk label forwards to it.
        mPopupAudioInputPanelWindow!!.setTouchInterceptor { v, event -> true }
        var cover: View? = null
        if (mConfigBean!!.isPartInput) {
            cover = activity?.findViewById(R.id.partGreyCover)
        } else {
            //全屏输入时灰色高度为全屏灰色覆盖层
            cover = activity?.findViewById(R.id.flFullGreyCover)
        }
        // The grey cover stays visible until the popup is dismissed, when the dismiss listener
        // hides it and restores a transparent navigation bar.
        cover?.visibility = VISIBLE


        mPopupAudioInputPanelWindow!!.setOnDismissListener {
            cover?.visibility = GONE
            setNavigationBarColor(ContextCompat.getColor(context, android.R.color.transparent))
        }
        // While the popup is shown, the navigation bar uses the main app color.
        setNavigationBarColor(
            ContextCompat.getColor(
                context,
                R.color.ubiq_color_main
            )
        )

        if (mConfigBean!!.isPartInput && cover != null) {
            //覆盖层高于500dp时固定为305dp，否则为覆盖层高度
            val height: Int
            height = if (cover.height > XesDensityUtils.dp2px(500f)) {
                XesDensityUtils.dp2px(305f)
            } else {
                cover.height
            }
            mPopupAudioInputPanelWindow?.height = height
            // Places the popup's top at y minus its height plus the page bottom padding. Example:
            // y 1920, height 915, padding 0 gives a top at 1005, so the popup ends at the input
            // panel's bottom edge.
            window.showAtLocation(
                cover, Gravity.NO_GRAVITY, x,
                y - height + mConfigBean!!.pagePaddingBottom
            )
        } else {
            // In full-screen mode the popup's top edge sits at the input panel's bottom edge,
            // starting at x 0.
            window.showAtLocation(root, Gravity.NO_GRAVITY, 0, y)
        }
        // A 30 ms vibration signals the start, then recognition begins with an empty string
        // argument.
        VibratorUtils.vibrateFeedback(activity, 30)
        mHomePresenter!!.startAsr("")
    }


    private fun setNavigationBarColor(i: Int) {
        // Applied only on pages that support pad layout and not in part-input mode; the context is
        // cast to Activity, so the view must be inflated with an Activity context there.
        if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(context)
            && mConfigBean?.isPartInput != true
        ) {
            UbiqStatusBarUtils.setTransparentNavigationBar(
                (context as Activity).window,
                false, i
            )
        }
    }

    /**
     * Showing the keyboard sets hasPanelVisible, which forces the send button visible; it also
     * clears showStudyPrompt, hides the suggestion list and the menu panel, and allows multi-line
     * input. Hiding restores the suggestion list and single-line input. Both paths put the cursor
     * at the end.
     */
    fun setKeyboardVisible(isVisible: Boolean) {
        if (isVisible) {
            hasPanelVisible = true
            inputPanelBinding.chatVoice.isSelected = false
            onRefreshHint()
            val value = mSharedViewModel!!.showStudyPrompt!!.value
            if (value != null && value) {
                mSharedViewModel!!.showStudyPrompt!!.value = false
            }
            onRefreshSendBtnEnable()
            setRecycleVisibility(GONE)
            inputMenuPanel.visibility = GONE
            requestLayout()
            inputPanelBinding.chatContent.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        } else {
            hasPanelVisible = false
            SoftKeyBoardUtils.hideKeyboard(inputPanelBinding.chatContent)
            inputPanelBinding.chatVoice.isSelected = false
            setRecycleVisibility(VISIBLE)
            inputPanelBinding.chatContent.inputType = InputType.TYPE_CLASS_TEXT //输入法
            onRefreshHint()
            onRefreshSendBtnEnable()
        }
        resetSelection()
    }

    private fun setRecycleVisibility(visibility: Int) {
        // Setting VISIBLE records the menu panel's visibility and hides it; any other value
        // restores the recorded visibility. Example: menu VISIBLE, list set VISIBLE, menu GONE,
        // list set GONE, menu VISIBLE again. Two VISIBLE calls in a row record GONE.
        if (inputPanelBinding.recyclerBottom.visibility != visibility) {
            inputPanelBinding.recyclerBottom.visibility = visibility
        }
        if (visibility == VISIBLE) {
            preMenuPanelVisibility = inputMenuPanel.visibility
            inputMenuPanel.visibility = GONE
        } else {
            inputMenuPanel.visibility = preMenuPanelVisibility
        }
        requestLayout()
    }

    private fun initAudioInputPanel(container: View?) {
    }


    private fun dispatchPopupAudioPanelEvent(event: MotionEvent?) {
        // A null event is ignored; a null panel also makes the forward a no-op.
        event?.let { mAudioInputPanelView?.dispatchDoubleTouchEvent(it) }
    }

    private fun hidePopupAudioPanel() {
        // Dismissing triggers the listener that hides the grey cover and resets the navigation bar
        // color.
        if (mPopupAudioInputPanelWindow != null) {
            mPopupAudioInputPanelWindow!!.dismiss()
        }
    }

    /**
     * Clears non-blank text and restores the hint and the field's wrap-content height.
     */
    fun resetView() {
        resetPromptStatus()
        resetChatHint()
    }

    fun setInputListener(inputListener: InputListener?) {
        mInputListener = inputListener
    }

    /**
     * True from popup opening until a stop or cancel helper runs; it keeps the presenter from
     * being asked to stop recognition this view did not start.
     */
    private var isAsring = false
    /**
     * True while the keyboard panel is reported visible; it makes the send button show instead of
     * the voice toggle.
     */
    private var hasPanelVisible = false
    /**
     * Written by setInputType, persisted by saveLastInputType and read by the voice toggle.
     */
    private var mInputType = TYPE_NORMAL
    private var isVoiceStartPreText: Editable? = null

    fun getInputText(): String? {
        // Returns the field text as a string, or null when the field has no Editable.
        return if (inputPanelBinding.chatContent.text != null) inputPanelBinding.chatContent.text.toString() else null
    }

    /**
     * onSendMessage is called from the send button, the IME action, the voice popup and the
     * dialog; onSetFooterPlaceHolder comes from the dialog's keyboard changes; onRefreshInputMenu
     * comes after each knowledge tag change.
     */
    interface InputListener {
        fun onSendMessage(text: String?, audioOssInfo: AudioOssInfo?)
        fun onSetFooterPlaceHolder(footerHeight: Int, isVisibleShow: Boolean)
        fun onRefreshInputMenu()
    }


    /**
     * ///////////////////////////////////////////////////////////////////////////////////////////////
     * 支持弹框编辑输入。
     * ///////////////////////////////////////////////////////////////////////////////////////////////
     */
    private fun onEditTextClick() {
        // Opens the input dialog with the field's current text, hint and knowledge tag, sharing
        // isChatSendEnableLD so the dialog's send button follows onRefreshSendBtnEnable.
        if (activity == null) {
            return
        }
        val inputParams = SingleInputPanelUtils.InputParams().apply {
            text = inputPanelBinding.chatContent.text?.toString()
            hint = inputPanelBinding.chatContent.hint?.toString()
            askLabel = mSharedViewModel!!.inputKnowledgeTag.value
        }
        mInputDialogWrapper = SingleInputPanelUtils.showInputPanel(activity!!,
            inputParams,
            isChatSendEnableLD,
            object : SingleInputPanelUtils.InputPanelListener {
                override fun onSend(inputParams: SingleInputPanelUtils.InputParams) {
                    // Follows the same hint fallback as the inline send button. After sending, the
                    // field, suggestions and knowledge tag are cleared even when nothing was sent.
                    var text: CharSequence? = inputParams.text
                    if (TextUtils.isEmpty(text)) {
                        text = mSharedViewModel?.inputHintText?.value
                        mSharedViewModel?.inputHintText?.setValue(null)
                    }
                    if (!TextUtils.isEmpty(text)) {
                        if (mInputListener != null) {
                            mInputListener!!.onSendMessage(text.toString(), null)
                        }
                        resetPromptStatus()
                        inputPanelBinding.chatContent.setText("")
                    }
                    inputPanelBinding.chatContent.setText("")
                    mSharedViewModel!!.inputSuggestions.value = null
                    mSharedViewModel!!.inputKnowledgeTag.value = null

                }

                override fun onTextChange(text: String) {
                    // Mirroring the dialog text into the field runs the text watcher, which
                    // recomputes isChatSendEnableLD for the dialog.
                    inputPanelBinding.chatContent.setText(text)
                }

                override fun onClose(inputParams: SingleInputPanelUtils.InputParams) {
                    // On close, the dialog's tag and text are written back to the inline field,
                    // and the wrapper reference is dropped so hint updates stop going to the
                    // dialog.
                    mSharedViewModel!!.inputKnowledgeTag.value = inputParams.askLabel
                    inputPanelBinding.chatContent.setText(inputParams.text)

                    resetSelection()
                    mInputDialogWrapper = null
                }

                override fun onKeyboardChange(keyboardHeight: Int, isVisibleShow: Boolean) {
                    // The send button is refreshed only when visibility actually changes, but the
                    // listener gets every height report so the footer placeholder tracks the
                    // keyboard.
                    if (hasPanelVisible != isVisibleShow) {
                        hasPanelVisible = isVisibleShow
                        onRefreshSendBtnEnable()
                    }
                    if (mInputListener != null) {
                        mInputListener!!.onSetFooterPlaceHolder(keyboardHeight, isVisibleShow)
                    }
                }

                override fun closeBottomInput() {
                }
            })

    }


    private fun saveLastInputType() {
        // apply writes to disk asynchronously; the value is read back by restoreLastInputType on
        // the next setup.
        val sp = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt(KEY_NAME_TYPE, mInputType)
        editor.apply()
    }

    private fun restoreLastInputType() {
        val sp = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // A missing key defaults to 0, which is TYPE_NORMAL; any stored value other than
        // TYPE_AUDIO also shows text mode.
        mInputType = sp.getInt(KEY_NAME_TYPE, 0)
        setInputType(mInputType)
    }
}
