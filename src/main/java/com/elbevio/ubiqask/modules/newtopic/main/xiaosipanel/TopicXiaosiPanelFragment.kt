/*
 * Runs one classroom chat panel: a message list, voice and text input widgets, a continue/retry
 * button and an animated avatar. The fragment-scoped TopicXiaosiViewModel receives this fragment,
 * as its ITopicChatView and panel, through initParams, and pushes list changes back through
 * onRevMessage, onRevStreamMessage and onRefreshMessage. The activity-scoped view models supply
 * classroom data, explain status and footer style. The integer in mInputStatusLiveData, together
 * with the flag in mInputVisibleStatusLiveData, decides which input widget shows and whether
 * speech recognition runs. footerPanelStyle switches the list between current-step messages when
 * collapsed and all ask messages when expanded. Row refreshes for position 0 are merged through
 * one delayed task, so a fast stream of updates redraws that row at most once per 100 ms.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.basechat.utils.PopupWindowUtils
import com.elbevio.ubiqask.basechat.utils.ReportJumpUtils
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.base.BaseThemeFragment
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTopicChatPanelBinding
import com.elbevio.ubiqask.modules.newtopic.audio.ClassroomTtsSpeaker
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackParam
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.StreamTopicViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.base.ITopicBlackboardChangeListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.IBlackBroadView
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack
import com.elbevio.ubiqask.modules.newtopic.utils.drawableTop
import com.elbevio.ubiqask.modules.topic.component.RvSmoothingAssist
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomAudioInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelViewConfig
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.elbevio.ubiqask.modules.utils.getThemeString
import com.elbevio.ubiqask.modules.utils.setBackgroundAttr
import com.elbevio.ubiqask.modules.utils.setTextColorAttr
import com.elbevio.ubiqask.modules.widget.ChatLoadMoreView
import com.evrirex.common.base.XrsCrashReport
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.lib.xespermission.XesPermission
import org.libpag.PAGFile

/**
 * 小四面板
 */
class TopicXiaosiPanelFragment : BaseThemeFragment(),
    ITopicChatView,
    ITopicBlackboardChangeListener,
    ITopicPanelView {
    /**
     * Scoped to this fragment, while the three view models below are taken from the activity and
     * shared with its other fragments.
     */
    private val viewModel: TopicXiaosiViewModel by viewModels()
    private val shareViewModel by activityViewModels<NewTopicSharedViewModel>()
    private val trackViewModel: TopicSensorTrackViewModel by activityViewModels()
    private val streamTopicViewModel: StreamTopicViewModel by activityViewModels()
    /**
     * The type is fixed at first access and never recomputed. If classroomInfo is still null then,
     * the comparison fails and XIAOZHI_MSG is kept even for a later XIAO_SI classroom. Only psId
     * and mcId are rewritten before each feedback call.
     */
    private val mFeedBackParamMessage: FeedBackParam by lazy {
        FeedBackParam(if (shareViewModel.classroomInfo.value?.classroomType == ClassroomType.XIAO_SI.intValue()) {
            FeedBack.XIAOSI_MSG
        } else {
            FeedBack.XIAOZHI_MSG
        })
    }
    private val mFeedBackViewModel: FeedBackViewModel by viewModels()
    /**
     * Set only in onCreateView; reading viewBinding before that throws a NullPointerException from
     * the !! below.
     */
    private var _viewBinding: FragmentTopicChatPanelBinding? = null
    private val viewBinding get() = _viewBinding!!
    /**
     * Kept as a field so popupWindowScroll can lock and unlock list scrolling while a popup is
     * shown.
     */
    private var layoutManager: NonScrollableLayoutManager? = null
    private var mAdapter: TopicPanelAdapter? = null
    private var mAudioInputPresenter: IKeyboardInputPresenter? = null
    private var mRvSmoothingAssist: RvSmoothingAssist? = null
    private var blackBoardFragment: IBlackBroadView? = null
    /**
     * True while the expanded footer style is shown. switchPageSize flips it and refreshRvContent
     * overwrites it to match footerPanelStyle.
     */
    private var isExpand: Boolean = false
    /**
     * Blocks a second audio-permission request while one is pending; the callback's onFinish
     * clears it.
     */
    private var isRequestPermission: Boolean = false
    /**
     * Supplied by the host through setOnReExplainListener. Both the re-explain button and the
     * audio panel's onReExplain invoke it, and nothing happens if it is unset.
     */
    private var mOnReExplainListener: (() -> Unit)? = null
    private var mAsrStartTimeStamp = System.currentTimeMillis()
    /**
     * Remembers whether input state 4 or 5 was shown last, so the retry state 6 can return to it.
     * Before either has been applied it is 4.
     */
    private var mLastInputType = 4


    /**
     * Held only until onDestroyView clears it. Every board call in this class uses ?. and is
     * silently skipped while no board is set.
     */
    fun setBlackBoardFragment(blackBoardFragment: IBlackBroadView) {
        this.blackBoardFragment = blackBoardFragment
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = FragmentTopicChatPanelBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * initParams runs first so the view model already holds this fragment and the shared view
     * models when initView builds the adapter from it and registers observers that call into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParams()
        initView()
    }

    /**
     * Picks the starting input state from the classroom status. UNSTART hides input, selects the
     * view model's default panel type and sends the first LLM request. STARTED shows input in
     * state 1, which is the continue button plus re-explain. Any other status is only logged. It
     * runs on every non-null classroomInfo emission, so an emission while still UNSTART starts the
     * explanation again.
     */
    private fun initData() {
        when (shareViewModel.classroomInfo.value?.status) {
            ClassroomStatus.UNSTART.intValue() -> {
                viewModel.mInputVisibleStatusLiveData.value = false
                viewModel.mInputStatusLiveData.value = viewModel.defaultInputPanelType
                startExplain()
            }

            ClassroomStatus.STARTED.intValue() -> {
                viewModel.mInputVisibleStatusLiveData.value = true
                viewModel.mInputStatusLiveData.value = 1
            }

            else -> {
                Loger.e(TAG, "输入面板状态异常。")
            }
        }
        // Moves the board to the step index equal to the number of explanations. For example, 3
        // entries give index 3, and a null list gives 0.
        blackBoardFragment?.setBlackBoardByStepIndex(shareViewModel.classroomInfo.value?.explainList?.size ?: 0)
    }

    private fun startExplain() {
        // Sends empty strings and no message, and marks the request as the first one of the
        // session.
        viewModel.requestLLM("", "", "", null, isFirst = true)
    }

    /**
     * Shows the icon that matches isExpand. refreshRvContent calls it after setting isExpand from
     * the footer style.
     */
    private fun refreshSwitch() {
        if (isExpand) {
            viewBinding.panelSizeSwitch.setImageDrawable(
                requireActivity().getThemeDrawable(R.attr.themePanelExpandIcon
                )
            )
        } else {
            viewBinding.panelSizeSwitch.setImageDrawable(
                requireActivity().getThemeDrawable(R.attr.themePanelExpandTopIcon
                )
            )
        }
    }

    /**
     * Chooses the avatar asset by classroom type and status. XIAO_ZHI uses the xiaozhi files, and
     * every other type, including an unloaded classroom, uses the xiaosi files. Any status other
     * than thinking or speaking plays the normal animation.
     */
    private fun refreshAvatar(status: Int) {
        // status: 0 normal, 1 speaking, 2 thinking
        val aniRes = if (shareViewModel.classroomInfo.value?.classroomType == ClassroomType.XIAO_ZHI.intValue()) {
            when (status) {
                NewTopicSharedViewModel.EXPLAIN_THINKING -> "pag/classroom_xiaozhi_thinking.pag"
                NewTopicSharedViewModel.EXPLAIN_SPEAKING -> "pag/classroom_xiaozhi_speaking.pag"
                else -> "pag/classroom_xiaozhi_normal.pag"
            }
        } else {
            when (status) {
                NewTopicSharedViewModel.EXPLAIN_THINKING -> "pag/classroom_xiaosi_thinking.pag"
                NewTopicSharedViewModel.EXPLAIN_SPEAKING -> "pag/classroom_xiaosi_speaking.pag"
                else -> "pag/classroom_xiaosi_normal.pag"
            }
        }
        // Only the thinking status shows the extra overlay, whose PAG file comes from a theme
        // attribute. Every other status hides it and stops its playback.
        if (status == NewTopicSharedViewModel.EXPLAIN_THINKING) {
            viewBinding.lottieSpeakerStatus.visibility = View.VISIBLE
            val file = PAGFile.Load(
                requireActivity().assets, requireActivity().getThemeString(R.attr
                        .themeXiaoSiThingPag
                )
            )
            viewBinding.lottieSpeakerStatus.setComposition(file)
            // A repeat count of 0 makes the PAG view loop the composition without end, and the
            // same holds for the avatar below.
            viewBinding.lottieSpeakerStatus.setRepeatCount(0)
            viewBinding.lottieSpeakerStatus.play()
        } else {
            viewBinding.lottieSpeakerStatus.visibility = View.INVISIBLE
            viewBinding.lottieSpeakerStatus.stop()
        }
        val file = PAGFile.Load(requireActivity().assets, aniRes)
        viewBinding.avatarIv.setComposition(file)
        viewBinding.avatarIv.setRepeatCount(0)
        viewBinding.avatarIv.play()

    }

    private fun initObservers() {

        // Registered before the reset on the next statement, so the avatar follows every later
        // status change. The reset to EXPLAIN_IDLE happens on each view creation and shows the
        // normal animation once the observer becomes active.
        shareViewModel.mExplainStatus.observe(viewLifecycleOwner) { event ->
            refreshAvatar(event)
        }
        shareViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_IDLE

        // Every style change rebinds the list and input area through refreshRvContent.
        // switchPageSize and onBlackboardExpand trigger it by writing the style.
        shareViewModel.footerPanelStyle.observe(viewLifecycleOwner) {
            refreshRvContent()
        }

        // Order matters here. The view model prepares its message lists first, refreshRvContent
        // then shows them, and initData last chooses the input state and may start the
        // explanation.
        shareViewModel.classroomInfo.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.initData()
                refreshRvContent()
                initData()
            }
        }

        // A hidden panel becomes GONE on pad-supported pages and INVISIBLE elsewhere, which keeps
        // its space. Hiding always cancels any recording, and showing resumes recognition only
        // when state 4 is active.
        viewModel.mInputVisibleStatusLiveData.observe(viewLifecycleOwner) {
            Loger.d(TAG, "InputPanel  mInputVisibleStatusLiveData: $it")
            if (it) {
                viewBinding.inputLL.visibility = View.VISIBLE
                startAsrWhenUiVisible()
            } else {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    viewBinding.inputLL.visibility = View.GONE
                } else {
                    viewBinding.inputLL.visibility = View.INVISIBLE
                }
                viewBinding.widgetAudioInputPanel.cancelRecording()
            }
        }

        // Speech recognition stops whenever the previously applied state was 4, before the new
        // state is applied, and this includes a 4-to-4 emission. preInputPanelType is null at
        // first, so the first emission never stops anything.
        viewModel.mInputStatusLiveData.observe(viewLifecycleOwner) {
            Loger.d(TAG, "InputPanel mInputStatusLiveData: $it")
            if (preInputPanelType == 4) {
                stopAsr()
            }
            when (it) {
                4 -> {
                    // Only states 4 and 5 update mLastInputType. States 6, 7 and 1 leave it alone,
                    // so retrying from state 6 returns to the last real input widget.
                    mLastInputType = 4
                    viewBinding.widgetAudioInputPanel.visibility = View.VISIBLE
                    viewBinding.widgetInputPanel.visibility = View.GONE
                    viewBinding.continueCl.visibility = View.GONE
                    startAsrWhenUiVisible()
                }

                5 -> {
                    mLastInputType = 5
                    viewBinding.widgetAudioInputPanel.visibility = View.GONE
                    viewBinding.widgetInputPanel.visibility = View.VISIBLE
                    viewBinding.continueCl.visibility = View.GONE
                }

                7 -> { // 继续按钮
                    viewBinding.widgetAudioInputPanel.visibility = View.GONE
                    viewBinding.widgetInputPanel.visibility = View.GONE
                    viewBinding.continueCl.visibility = View.VISIBLE
                    viewBinding.continueTV.setText(R.string.button_xiaosi_topic_continue)
                    viewBinding.reExplainIv.visibility = View.GONE
                    (viewBinding.continueTV.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // States 7 and 6 force the button to 165 dp. State 1 keeps whatever width
                        // was set before.
                        width = XesDensityUtils.dp2px(165.0f)
                        viewBinding.continueTV.setLayoutParams(this)
                    }
                }

                6 -> { // 重试按钮
                    viewBinding.widgetAudioInputPanel.visibility = View.GONE
                    viewBinding.widgetInputPanel.visibility = View.GONE
                    viewBinding.continueCl.visibility = View.VISIBLE
                    viewBinding.continueTV.setText(R.string.button_xiaosi_topic_re_input)
                    viewBinding.reExplainIv.visibility = View.GONE
                    (viewBinding.continueTV.layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = XesDensityUtils.dp2px(165.0f)
                        viewBinding.continueTV.setLayoutParams(this)
                    }
                }

                1 -> {
                    viewBinding.widgetAudioInputPanel.visibility = View.GONE
                    viewBinding.widgetInputPanel.visibility = View.GONE
                    viewBinding.continueCl.visibility = View.VISIBLE
                    viewBinding.continueTV.setText(R.string.button_xiaosi_topic_continue)
                    viewBinding.reExplainIv.visibility = View.VISIBLE
                }

                else -> {
                    Loger.w(TAG, "InputPanel mInputStatusLiveData: 未知状态 $it")
                    viewBinding.widgetAudioInputPanel.visibility = View.GONE
                    viewBinding.widgetInputPanel.visibility = View.GONE
                    viewBinding.continueCl.visibility = View.GONE
                }
            }
            // Recorded after the branch runs, so the next emission and startRecording can see
            // which state was last applied.
            preInputPanelType = it
        }
        viewModel.popupWindowLivedata.observe(viewLifecycleOwner) {
            popupWindowScroll(it.contentView, it.popupWindow, it.touchDownY)
        }
        // The pair's first value selects the action: 0 calls cancelHelpSate, 1 opens the report
        // page, 2 calls feedBackNo, and 3 calls setFeedBackHelp. The second value's messageId
        // becomes mcId. Other first values only update the parameter.
        viewModel.reportAndFeedbackLivedata.observe(viewLifecycleOwner) {
            mFeedBackParamMessage.psId = shareViewModel.psid
            mFeedBackParamMessage.mcId = it.second?.messageId
            when (it.first) {
                0 -> {
                    mFeedBackViewModel.cancelHelpSate(mFeedBackParamMessage)
                }

                1 -> {
                    ReportJumpUtils.jumpToReport(requireContext(), shareViewModel.psid, it.second?.messageId)
                }

                2 -> {
                    mFeedBackViewModel.feedBackNo(mFeedBackParamMessage) { onNotifyMessageChanged(); requireActivity().supportFragmentManager }
                }

                3 -> {
                    mFeedBackViewModel.setFeedBackHelp(mFeedBackParamMessage)
                }
            }
        }
        // A result of 1 shows a success toast and -1 a failure toast. Every value, including the
        // initial one, is then copied as voteType into the classroom message whose id equals the
        // last mcId sent.
        mFeedBackViewModel.feedback.observe(viewLifecycleOwner) {
            when (it) {
                1 -> {
                    ToastUtils.showToast("提交成功")
                }

                -1 -> {
                    ToastUtils.showToast("提交失败")
                }

                else -> {
                    //初始状态
                }
            }
            shareViewModel.classroomInfo.value?.messageList?.forEach { item ->
                if (item.messageId == mFeedBackParamMessage!!.mcId) {
                    item.voteType = it
                }
            }
        }

    }

    /**
     * 两个地方会调用：
     * [mInputVisibleStatusLiveData]  语音输入面板visibility
     * [mInputStatusLiveData] 输入面板类型
     *
     */
    private fun startAsrWhenUiVisible() {
        // Acts only in state 4. With the input visible, recording resumes once audio permission is
        // held or granted. Otherwise recognition is stopped.
        if (viewModel.mInputStatusLiveData.value == 4) {
            if (viewModel.mInputVisibleStatusLiveData.value == true) {
                callRecordingWithPermission {
                    Loger.d(TAG, "InputPanel startAsrWhenUiVisible: 开始恢复语音识别")
                    viewBinding.widgetAudioInputPanel.resumeRecording()
                }
            } else {
                Loger.d(TAG, "InputPanel startAsrWhenUiVisible: 语音输入面板不可见，停止语音识别")
                stopAsr()
            }
        }
    }


    private fun stopAsr() {
        Loger.d(TAG, "stopAsr: 结束语音识别")
        // Ends recognition through stopRecording, while the visibility observer and
        // stopRecording() in this class use cancelRecording instead.
        viewBinding.widgetAudioInputPanel.stopRecording()
    }

    /**
     * Last input state applied by the status observer. Besides driving the stop-before-switch
     * step, it gates startRecording.
     */
    private var preInputPanelType: Int? = null


    /**
     * Manual toggling clears isAutoBlackWritingLayout before changing the style. Setting
     * footerPanelStyle synchronously runs refreshRvContent through its observer, and collapsing
     * also stops voice playback.
     */
    private fun switchPageSize() {
        shareViewModel.isAutoBlackWritingLayout = false
        isExpand = !isExpand
        if (isExpand) {
            trackViewModel.trackXiaosiPanel(true)
            shareViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI_EXPAND
            viewBinding.continueExpandTV.visibility = View.VISIBLE
        } else {
            trackViewModel.trackXiaosiPanel(false)
            viewModel.stopVoice()
            shareViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI
            viewBinding.continueExpandTV.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume handling is left entirely to the view model; onStart and onStop below forward in
        // the same way.
        viewModel.handleOnResume()
    }

    private fun initView() {
        mAudioInputPresenter = KeyboardInputPresenter()
        // Turning off change animations lets the frequent notifyItemChanged calls during streaming
        // rebind rows in place instead of cross-fading them.
        if (viewBinding.list.itemAnimator != null) {
            (viewBinding.list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        layoutManager = NonScrollableLayoutManager(context)
        layoutManager?.setScroll(true)
        // With reverseLayout, adapter position 0 is drawn at the bottom. New messages are inserted
        // at index 0, as onRevMessage shows, and so appear at the bottom next to the input area.
        layoutManager?.reverseLayout = true
        layoutManager?.stackFromEnd = true
        viewBinding.list.layoutManager = layoutManager
        viewBinding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        viewBinding.list.overScrollMode = View.OVER_SCROLL_NEVER
        initAdapter(viewBinding.list)
        viewBinding.panelSizeSwitch.setOnClickListener {
            switchPageSize()
        }
        // audio input
        viewBinding.widgetAudioInputPanel.setActionListener(object :
            ClassroomAudioInputPanelView.ActionListener {

            // Holds the sentence already sent by onSentenceEnd. For example, a sentence end "abc"
            // is sent, and a later onAsrEnd of "abc" is dropped rather than sent twice. An
            // onAsrEnd of "abcd" would be sent. Both paths reset or replace it.
            private var lastText: String? = null

            // Status 0 sets audioStepType to 2 and status 1 sets it to 1; other statuses leave it
            // unchanged. onShareUiVisible later compares this value with 2.
            override fun onStatusChange(status: Int) {
                if (status == 0) {
                    viewModel.audioStepType = 2
                } else if (status == 1) {
                    viewModel.audioStepType = 1
                }
            }

            // Closing the voice panel switches to text input state 5. When a recording had
            // started, it reports the time in whole seconds; for example, 4500 ms reports 4.
            override fun onHide() {
                viewModel.mInputStatusLiveData.value = 5
                viewBinding.widgetInputPanel.ensureVisibility(View.VISIBLE)
                if (viewBinding.widgetAudioInputPanel.startRecordTime != 0L) {
                    trackViewModel.trackMicOff((System.currentTimeMillis() - viewBinding.widgetAudioInputPanel.startRecordTime) / 1000)
                }
            }

            override fun onReExplain() {
                mOnReExplainListener?.invoke()
            }

            override fun onMute() {
            }

            override fun onTimeout() {
                // A timeout reports a fixed 60 instead of the measured recording time.
                trackViewModel.trackMicOff((60))
            }

            // Empty recognition results are not sent. Voice text goes in the first argument of
            // requestIntent, while typed text uses the second (see onSendMessage).
            private fun sendText(contentResult: String?) {
                if (contentResult.isNullOrEmpty()) {
                    return
                }
                viewModel.requestIntent(contentResult, null)
                if (viewBinding.widgetAudioInputPanel.startRecordTime != 0L) {
                    trackViewModel.trackMicOff((System.currentTimeMillis() - viewBinding.widgetAudioInputPanel.startRecordTime) / 1000)
                }
            }

            override fun onSentenceEnd(contentResult: String?) {
                sendText(contentResult)
                lastText = contentResult
            }

            override fun onAsrEnd(contentResult: String?) {
                if (TextUtils.equals(lastText, contentResult)) {
                    Loger.d(TAG, "onAsrEnd: 内容与上次相同，忽略")
                    lastText = null
                    return
                }
                sendText(contentResult)
                lastText = null
            }

        })
        // text input
        val config = ClassroomTextInputPanelViewConfig(false, true).apply {
            formType = 2
            style = 1
            pagePaddingBottom = XesDensityUtils.dp2px(20.0f)
            pageMarginStart = XesDensityUtils.dp2px(20.0f)
            isFloatInputType = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            isSupportAudioInput = false
        }
        viewBinding.widgetInputPanel.init(
            requireActivity(),
            this,
            shareViewModel,
            mAudioInputPresenter,
            config,
        )
        viewBinding.widgetInputPanel.setInputListener(object : ClassroomTextInputPanelView.InputListener {
            // Hides the input area before sending, so the panel stays hidden until a later state
            // change makes it visible again.
            override fun onSendMessage(contentResult: String?, audioOssInfo: AudioOssInfo?) {
                Loger.d(TAG, "onSendMessage: $contentResult, audioOssInfo: $audioOssInfo")
                if (contentResult.isNullOrEmpty()) {
                    return
                }
                viewModel.mInputVisibleStatusLiveData.value = false
                viewModel.requestIntent(null, contentResult)
                SoftKeyBoardUtils.hideKeyboard(viewBinding.widgetInputPanel)
            }

            override fun onRefreshInputMenu() {
            }

            override fun onMenuClick(menuType: Int) {
            }

            override fun onSetFooterPlaceHolder(height: Int, isOpen: Boolean) {
            }

            override fun onAddErrorBook(isAdd: Boolean) {
            }

            override fun onBackToExplain() {
            }
        })
        viewBinding.widgetInputPanel.setExtAudioInputListener {
            // If permission is denied, the callback's onDeny keeps the panel in text state 5
            // rather than switching to 4.
            callRecordingWithPermission {
                viewModel.mInputStatusLiveData.value = 4
            }
        }

        // States 1 and 7 go to the view model's default panel type, and state 6 goes back to
        // mLastInputType. continueExplain and the expanded continue button both call performClick,
        // so they follow the same rules.
        viewBinding.continueTV.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                when (viewModel.mInputStatusLiveData.value) {
                    1,
                    7,
                    -> {
                        viewModel.mInputStatusLiveData.value = viewModel.defaultInputPanelType
                    }
                    6 -> {
                        viewModel.mInputStatusLiveData.value = mLastInputType
                    }
                    else -> {
                        Loger.w(TAG, "widgetActionButton click, but input status is not continue or retry or risk")
                    }
                }
            }
        })
        // Collapses first, which runs refreshRvContent synchronously, so the continue click then
        // applies to the restored collapsed panel.
        viewBinding.continueExpandTV.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                switchPageSize()
                viewBinding.continueTV.performClick()
            }

        })
        viewBinding.reExplainIv.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                mOnReExplainListener?.invoke()
            }

        })
        // Observers are registered only after the widgets and adapter exist, because their
        // callbacks use mAdapter, the layout manager and the input widgets. The audio panel is
        // initialized last, with the presenter created at the top of this method.
        initObservers()
        Loger.d(TAG, "startAsr: 开始语音识别")
        viewBinding.widgetAudioInputPanel.initView(mAudioInputPresenter!!)
    }

    /**
     * List scrolling stays locked only while the popup is actually showing after showPopup, and is
     * unlocked when it is dismissed.
     */
    private fun popupWindowScroll(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int) {
        PopupWindowUtils.showPopup(contentView, popupWindow, touchDownY, false)
        if (popupWindow!!.isShowing) {
            layoutManager!!.setScroll(false)
        }
        popupWindow.setOnDismissListener {
            layoutManager!!.setScroll(true)
        }
    }

    /**
     * In the collapsed style, input is shown only when the classroom is past UNSTART and the
     * explain status is idle, or when the state is 6, 1 or 7. The list is bound to the current
     * step's messages. The expanded style hides input and the keyboard and shows every ask
     * message. Any other style value changes nothing.
     */
    private fun refreshRvContent() {
        when (shareViewModel.footerPanelStyle.value) {
            NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI -> {
                if (shareViewModel.classroomInfo.value?.status != ClassroomStatus.UNSTART.intValue() &&
                    shareViewModel.mExplainStatus.value == NewTopicSharedViewModel.EXPLAIN_IDLE
                ) {
                    Loger.d(TAG, "InputPanel startAsrWhenUiVisible: 远程输出中，或模型tts正在说，暂不恢复面板")
                    viewModel.mInputVisibleStatusLiveData.value = true
                }
                mAdapter?.apply {
                    setNewInstance(viewModel.mCurStepMessages)
                    notifyDataSetChanged()
                }
                isExpand = false
                refreshSwitch()
                // The 100 ms delay lets the new data lay out before the list is forced to its
                // header.
                mHandler.postDelayed({
                    scrollToHeaderMust()
                }, 100)
                if (viewModel.mInputStatusLiveData.value == 6
                    || viewModel.mInputStatusLiveData.value == 1
                    || viewModel.mInputStatusLiveData.value == 7
                ) {
                    viewModel.mInputVisibleStatusLiveData.value = true
                }
                viewBinding.continueExpandTV.visibility = View.GONE
            }

            NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI_EXPAND -> {
                viewModel.mInputVisibleStatusLiveData.value = false
                mAdapter?.apply {
                    setNewInstance(viewModel.mAskMessages)
                    notifyDataSetChanged()
                }
                isExpand = true
                refreshSwitch()
                mHandler.postDelayed({
                    scrollToHeaderMust()
                }, 100)
                SoftKeyBoardUtils.hideKeyboard(viewBinding.widgetInputPanel)
                viewBinding.continueExpandTV.visibility = View.VISIBLE
            }
        }
    }

    private fun initParams() {
        viewModel.initParams(this, streamTopicViewModel, shareViewModel, trackViewModel)
    }

    /**
     * Load-more stays fully disabled, and the remaining load-more values are set but cannot
     * trigger. The smoothing helper is created with the same handler used by the delayed row
     * refreshes.
     */
    private fun initAdapter(recyclerView: RecyclerView) {
        mAdapter = TopicPanelAdapter(viewModel.createChatAdapterItemClickListener())
        viewModel.setAdapter(mAdapter)
        mAdapter?.apply {
            loadMoreModule.loadMoreView = ChatLoadMoreView()
            loadMoreModule.isEnableLoadMore = false
            loadMoreModule.isAutoLoadMore = false
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.enableLoadMoreEndClick = true
            loadMoreModule.preLoadNumber = 3
            recyclerView.adapter = this
            mRvSmoothingAssist = mHandler.let { handler ->
                RvSmoothingAssist(recyclerView, this, handler)
            }
        }
    }

    override fun scrollToHeader() {
        mRvSmoothingAssist?.scrollToHeader()
    }

    override fun scrollToHeaderMust() {
        mRvSmoothingAssist?.scrollToHeaderMust()
    }

    /**
     * Removes a row only when findMessageIndex returns a position inside the adapter; anything
     * else is ignored.
     */
    override fun onDeleteMessage(chatMessage: AskMessage?) {
        val index = findMessageIndex(chatMessage)
        if (index >= 0 && mAdapter!!.itemCount > index) {
            mAdapter!!.removeAt(index)
        }
    }

    /**
     * Needs at least two rows. It scrolls by the top of the view at position 0 minus the list
     * height; for example, top 1500 and height 1200 scroll by 300. If position 0 is not laid out,
     * the top counts as 0.
     */
    override fun onMoveHideLocalMessage() {
        if (mAdapter?.data?.isNotEmpty() == true) {
            val deltaY = if (mAdapter!!.data.size - 1 > 0) {
                val oldMessageHeight = layoutManager?.findViewByPosition(0)?.top ?: 0
                oldMessageHeight - viewBinding.list.height
            } else {
                return
            }
            viewBinding.list.scrollBy(0, deltaY)
        }
    }

    override fun onNotifyMessageChanged() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Passing true rebinds at once. Passing false goes through notifyItemChanged below, where a
     * position-0 refresh is delayed and merged.
     */
    override fun onRefreshMessage(chatMessage: AskMessage?, needUpdateInAdapterThread: Boolean) {
        val index = findMessageIndex(chatMessage)
        if (index >= 0 && mAdapter!!.itemCount > index) {
            if (needUpdateInAdapterThread) {
                mAdapter!!.notifyItemChanged(index)
            } else {
                notifyItemChanged(index, null)
            }
        }
    }

    override fun onRevMessage(messages: MutableList<AskMessage>?) {
        onRevMessage(messages, true)
    }

    /**
     * setList replaces the whole adapter list and does not merge with the rows already shown.
     */
    override fun onNewMessages(messages: MutableList<AskMessage>?) {
        mAdapter?.setList(messages)
    }

    /**
     * The rows are expected to be in the adapter's data already. Insertion of messages.size rows
     * at position 0 is announced only when the adapter holds at least that many; for example, 5
     * held and 2 new announce positions 0 and 1. Errors are logged and reported rather than
     * thrown.
     */
    override fun onRevMessage(messages: MutableList<AskMessage>?, isSmooth: Boolean) {
        try {
            if (messages != null) {
                if (mAdapter?.data != null && mAdapter!!.data!!.size >= messages.size) {
                    mAdapter?.notifyItemRangeInserted(0, messages.size)
                }
            }
            if (isSmooth) {
                mRvSmoothingAssist?.scrollToHeaderInLowerFreq(true)
            }
        } catch (e: Exception) {
            Loger.e(TAG, "onRevMessage error", e)
            XrsCrashReport.postCatchedException(e)
        }
    }

    /**
     * Only the RESUMED state counts, so a started but paused fragment reports false.
     */
    override fun isPageForeground(): Boolean {
        return this.lifecycle.currentState === Lifecycle.State.RESUMED
    }

    /**
     * Only the PAYLOAD_TTS_END payload is handled. With doReback the row rebinds fully at once.
     * Otherwise the payload path applies, which still rebinds fully for any position other than 0.
     */
    override fun onRefreshMessageStatus(chatMessage: AskMessage?, oldMsgId: String?, doReback: Boolean, PAYLOAD: String?) {
        if (TextUtils.equals(PAYLOAD, "PAYLOAD_TTS_END")) {
            val position = findMessageIndex(chatMessage)
            if (position >= 0 && mAdapter!!.itemCount > position) {
                if (doReback) {
                    mAdapter!!.notifyItemChanged(position)
                } else {
                    notifyItemChanged(position, PAYLOAD)
                }
            } else {
                Loger.i("警告，消息存在.")
            }
        }
    }

    /**
     * Any position other than 0 rebinds fully at once. For position 0, a null payload schedules a
     * full rebind 100 ms later, or upgrades a pending partial task to a full one. PAYLOAD_CONTENT
     * schedules a partial update only if nothing is pending. For example, three content chunks
     * within 100 ms cause one notify. Any other payload notifies at once.
     */
    private fun notifyItemChanged(position: Int, payload: String?) {
        if (position != 0) mAdapter!!.notifyItemChanged(position) else if (payload == null) {
            if (mItemTextChangedTask == null) {
                mItemTextChangedTask = ItemTextChangedTask(position, payload)
                mHandler.postDelayed(mItemTextChangedTask!!, 100)
            } else {
                if (mItemTextChangedTask!!.payload != null) {
                    mItemTextChangedTask!!.makePriorityUp()
                }
            }
        } else if (TextUtils.equals("PAYLOAD_CONTENT", payload)) {
            if (mItemTextChangedTask == null) {
                mItemTextChangedTask = ItemTextChangedTask(position, payload)
                mHandler.postDelayed(mItemTextChangedTask!!, 100)
            }
        } else {
            mAdapter!!.notifyItemChanged(position, payload)
        }
    }

    /**
     * At most one delayed refresh exists at a time; its run clears this field so the next update
     * can schedule another.
     */
    private var mItemTextChangedTask: ItemTextChangedTask? = null

    /**
     * A null message refreshes position 0, and a message not in the list is skipped. While its
     * content is still being received, the update is a batched partial one; otherwise it is a full
     * rebind.
     */
    override fun onRevStreamMessage(message: AskMessage?) {
        if (mAdapter!!.data.isEmpty()) {
            return
        }
        val index = if (message != null && mAdapter!!.data.isNotEmpty()) {
            mAdapter!!.data.indexOf(message)
        } else {
            0
        }
        if (index >= 0) {
            if (message == null || message.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
                notifyItemChanged(index, "PAYLOAD_CONTENT")
            } else {
                notifyItemChanged(index, null)
            }
        }
        // When the flag is set, the list follows streamed text to the header at a reduced rate.
        if (isAutoScrollToBottom)
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
    }

    private var isAutoScrollToBottom = true

    /**
     * The index is captured at scheduling time. makePriorityUp turns a partial payload update into
     * a full rebind before the task runs.
     */
    private inner class ItemTextChangedTask(var index: Int, var payload: String?) : Runnable {
        fun makePriorityUp() {
            payload = null
        }

        override fun run() {
            if (mAdapter != null) {
                if (payload == null) {
                    mAdapter!!.notifyItemChanged(index)
                } else {
                    mAdapter!!.notifyItemChanged(index, payload)
                }
            }
            mItemTextChangedTask = null
        }
    }

    /**
     * The key to match is the first non-null of mid, id and messageUuid on the argument, and only
     * that key is compared. For example, with mid null and id set, a row matching only by
     * messageUuid is not found. The first match wins, and a null argument or no match gives -1.
     */
    private fun findMessageIndex(askMessage: AskMessage?): Int {
        if (askMessage == null) {
            return -1
        }
        var index = 0
        if (askMessage.mid != null) {
            for (message in mAdapter!!.data) {
                if (message.mid == null || message.mid != askMessage.mid) {
                    index++
                    continue
                }
                return index
            }
        } else if (askMessage.id != null) {
            for (message in mAdapter!!.data) {
                if (message.id == null || message.id != askMessage.id) {
                    index++
                    continue
                }
                return index
            }
        } else if (askMessage.messageUuid != null) {
            for (message in mAdapter!!.data) {
                if (message.messageUuid == null || message.messageUuid != askMessage.messageUuid) {
                    index++
                    continue
                }
                return index
            }
        }
        return -1
    }

    override fun onUpdateBlackBoard(stepIndex: Int, speakIndex: Int, movePageBySpeak: Boolean) {
        Loger.d(TAG, "onUpdateBlackBoard: stepIndex=$stepIndex, speakIndex=$speakIndex, withAnimation=$movePageBySpeak")
        // Forwards the step and speak indexes to the board only when one is attached.
        blackBoardFragment?.setBlackBoard(stepIndex, speakIndex, movePageBySpeak)
    }


    override fun stopRecording() {
        // Cancels the recording, while stopAsr above stops it.
        viewBinding.widgetAudioInputPanel.cancelRecording()
    }

    override fun startRecording() {
        // Recording starts only when the last applied input state was 4 and the panel is
        // collapsed, and then only once audio permission is held.
        if (preInputPanelType == 4 && !isExpand) {
            callRecordingWithPermission {
                viewBinding.widgetAudioInputPanel.startRecording()
            }
        }
    }


    override fun onShareUiVisible(isShare: Boolean) {
        Loger.d(
            TAG,
            "TTTTTJJ onShareUiVisible: $isShare hasPauseTtsByFloatUI=${viewModel.hasPauseTtsByFloatUI} viewModel.mInputStatusLiveData.value=${viewModel.mInputStatusLiveData.value}"
        )
        // When the share UI appears during voice input and audioStepType is at most 2, the
        // recording is cancelled and state 7 is shown, so the user must press continue. When the
        // share UI disappears, the page resumes only if the view model recorded a pause by the
        // float UI.
        if (isShare) {
            if (viewModel.mInputStatusLiveData.value == 4 &&
                viewModel.audioStepType <= 2
            ) {
                viewBinding.widgetAudioInputPanel.cancelRecording()
                viewModel.mInputStatusLiveData.value = 7
            }
            viewModel.pausePageBeforeShare()
        } else if (viewModel.hasPauseTtsByFloatUI) {
            viewModel.resumePageAfterShare()
        }
    }

    override fun loadActionUrl(url: String?) {
        blackBoardFragment?.loadActionUrl(url)
    }

    /**
     * With permission held, the task runs at once. Otherwise only one request is made at a time. A
     * grant runs the task, and a denial moves state 4 to text state 5. onFinish clears the request
     * flag.
     */
    private fun callRecordingWithPermission(task: Runnable? = null) {
        val hasPermission = hasAudioPermission()
        if (hasPermission) {
            task?.run()
            return
        }
        if (isRequestPermission) {
            Loger.d(TAG, "callRecordingWithPermission: 已经在请求权限中，忽略本次请求")
            return
        }
        isRequestPermission = true
        requestAudioPermissionWithVoice(object : PermissionCallback() {
            override fun onFinish() {
                isRequestPermission = false
            }

            override fun onDeny(s: String?, i: Int) {
                if (viewModel.mInputStatusLiveData.value == 4) {
                    viewModel.mInputStatusLiveData.value = 5
                }
            }

            override fun onGuarantee(s: String?, i: Int) {
                task?.run()
            }
        })

    }

    override fun onSummaryChange() {
        // Sets the board style to 0 before asking it to refresh the summary knowledge data.
        blackBoardFragment?.setBlackBoardStyle(0)
        blackBoardFragment?.updateSummarizeKnowledgeData(true, true)
    }

    override fun onBlackboardExpand() {
        // Collapses the panel only if it is expanded. The style change then rebinds the list and
        // input area through the footerPanelStyle observer.
        if (shareViewModel.footerPanelStyle.value == NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI_EXPAND) {
            shareViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI
        }
    }

    override fun setOnReExplainListener(expandListener: () -> Unit) {
        mOnReExplainListener = expandListener
    }

    override fun setOnBack2ExplainListener(expandListener: () -> Unit) {
    }
    override fun setIsGotoTtsSettings(isGoto: Boolean) {
        // Only stores the flag on the view model, which decides how it is used.
        viewModel.isGotoTtsSettings = isGoto
    }

    override fun stopExplain() {
        // Cancels any recording, stops recognition and stops voice playback, and leaves the input
        // state unchanged.
        stopRecording()
        stopAsr()
        viewModel.stopVoice()
    }

    override fun onStop() {
        super.onStop()
        viewModel.bringToBackground()
        // Pauses the audio panel only in the same conditions in which recognition runs: collapsed,
        // state 4 and input visible.
        if (!isExpand && viewModel.mInputStatusLiveData.value == 4 && viewModel.mInputVisibleStatusLiveData.value == true) {
            viewBinding.widgetAudioInputPanel.onPause()
        }
    }

    override fun continueExplain() {
        // Follows the same state rules as tapping the continue button.
        viewBinding.continueTV.performClick()
    }

    override fun onStart() {
        super.onStart()
        viewModel.bringToForeground()
    }

    /*----------------- 权限相关 ----------------*/
    private fun hasAudioPermission() = XesPermission.hasSelfPermission(context, Manifest.permission.RECORD_AUDIO)
    private fun requestAudioPermissionWithVoice(callback: PermissionCallback) {
        // The same request code 202 is used for the check and the request, and the prompt is shown
        // only when the check reports that the permission is missing.
        if (!XesPermission.checkPermissionHave(context, 202)) {
            XesPermission.checkCustomPermission(
                context, context?.getString(R.string.permission_audio),
                callback, 202
            )
        }
    }


    /**
     * Reapplies every theme attribute and rebinds all rows. It then redraws the avatar for the
     * current explain status, so the thinking overlay taken from the theme is reloaded.
     */
    override fun onThemeChanged() {
        viewBinding.panelHeader.background = context?.let { it.getThemeDrawable(R.attr.themePanelBackground) }
        viewBinding.reExplainIv.drawableTop(requireActivity().getThemeDrawable(R.attr.themePanelReexplain))
        viewBinding.reExplainIv.setTextColor(requireActivity().getThemeColor(R.attr.themePanelBottomTextColor))
        viewBinding.continueTV.background = requireActivity().getThemeDrawable(R.attr.themePanelButtonBackground)
        viewBinding.continueTV.setTextColor(requireActivity().getThemeColor(R.attr.themePanelButtonTextColor))
        mAdapter?.notifyDataSetChanged()

        if (isExpand) {
            viewBinding.panelSizeSwitch.setImageDrawable(requireActivity().getThemeDrawable(R.attr.themePanelExpandIcon))
        } else {
            viewBinding.panelSizeSwitch.setImageDrawable(requireActivity().getThemeDrawable(R.attr.themePanelExpandTopIcon))
        }
        viewBinding.widgetAudioInputPanel.changeThem()
        viewBinding.continueExpandTV.setTextColorAttr(R.attr.themePanelButtonTextColor)
        viewBinding.continueExpandTV.setBackgroundAttr(R.attr.themePanelButtonBackground)
        viewBinding.widgetInputPanel.setTheme()
        shareViewModel.mExplainStatus.value?.let { refreshAvatar(it) }
    }


    /**
     * Stops both TTS speaker singletons and drops the board reference, so the host has to call
     * setBlackBoardFragment again for a new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MicrosoftTtsSpeaker.getInstance().stop()
        ClassroomTtsSpeaker.getInstance().stop()
        blackBoardFragment = null
    }

    companion object {
        /**
         * Log tag used throughout this class.
         */
        val TAG: String = TopicXiaosiPanelFragment::class.java.simpleName
        fun newInstance() = TopicXiaosiPanelFragment()
    }
}
