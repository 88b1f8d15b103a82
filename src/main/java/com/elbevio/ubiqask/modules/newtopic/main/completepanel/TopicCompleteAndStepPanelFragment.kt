/*
 * Shows one chat panel for a classroom topic, filled in one of three ways chosen by the "type"
 * argument: a free follow-up chat, the messages of one explanation step, or a read-only record.
 * onViewCreated runs initView, then initObservers, then initData. That order matters because the
 * adapter and layout manager that the observers and initData use are created in initView. Incoming
 * messages, send failures, feedback and popup requests arrive as LiveData from
 * TopicCompleteAndStepViewModel, including a showMsgLivedata held on its companion and therefore
 * shared by every instance. Text-to-speech callbacks in onRefreshMessageStatus write the shared
 * mExplainStatus. Its observer redraws the avatar animation through refreshAvatar.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.cloud.storage.utils.JsonUtils
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.basechat.utils.PopupWindowUtils
import com.elbevio.ubiqask.basechat.utils.ReportJumpUtils
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.modules.base.BaseThemeFragment
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTopicCompleteAndStepChatPanelBinding
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.domain.ExplainInfo
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackParam
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.base.ITopicBlackboardChangeListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.ITopicPanelView
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.TopicPanelAdapter
import com.elbevio.ubiqask.modules.newtopic.prepare.view.RecycleViewHelp
import com.elbevio.ubiqask.modules.newtopic.utils.isPad
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelViewConfig
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.elbevio.ubiqask.modules.utils.getThemeString
import com.elbevio.ubiqask.modules.utils.setImageDrawableAttr
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.libpag.PAGFile

/**
 * Besides hosting the panel, it answers host callbacks: expanding the blackboard closes it, the
 * panel-view setters wire the re-explain action, and the TTS status interface reports playback
 * start and end.
 */
class TopicCompleteAndStepPanelFragment : BaseThemeFragment(), ITopicBlackboardChangeListener, ITopicPanelView,
    IAskTtsStatusView {

    private var _viewBinding: FragmentTopicCompleteAndStepChatPanelBinding? = null
    /**
     * Non-null accessor over the nullable binding; it throws if it is read before onCreateView has
     * inflated the layout.
     */
    private val viewBinding: FragmentTopicCompleteAndStepChatPanelBinding get() = _viewBinding!!

    /**
     * Set by the host through setOnCloseListener; invoked by the back arrow, the size switch, the
     * input panel's back-to-explain action and blackboard expansion.
     */
    private var mCloseListener: OnCloseListener? = null
    private var mOnReExplainListener: (() -> Unit)? = null
    private val viewModel by viewModels<TopicCompleteAndStepViewModel>()
    private val shareViewModel by activityViewModels<NewTopicSharedViewModel>()
    private val trackViewModel by activityViewModels<TopicSensorTrackViewModel>()
    /**
     * Built once, on first use. The feedback kind is XIAOZHI_MSG only when classroomType equals
     * ClassroomType.XIAO_ZHI.intValue(); a null classroomInfo or any other type gives XIAOSI_MSG.
     * The one instance is reused, and its ids are overwritten on every report event.
     */
    private val mFeedBackParamMessage by lazy {
        FeedBackParam(
            if (shareViewModel.classroomInfo.value?.classroomType == ClassroomType.XIAO_ZHI.intValue()) FeedBack.XIAOZHI_MSG
            else FeedBack.XIAOSI_MSG
        )
    }
    private val mFeedBackViewModel: FeedBackViewModel by viewModels()

    private var explainInfo: ExplainInfo? = null
    /**
     * Both arguments fall back to -1 when the key is missing. newInstance attaches no Bundle, so
     * the caller must set arguments before the view is created, otherwise requireArguments throws.
     */
    private val currentIndex: Int by lazy { requireArguments().getInt("currentIndex", -1) }
    private val type: Int by lazy { requireArguments().getInt("type", -1) }

    private var mAdapter: TopicPanelAdapter? = null
    private var layoutManager: NonScrollableLayoutManager? = null

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val mHomePresenter: KeyboardInputPresenter by lazy { KeyboardInputPresenter() }

    private var playPopupWindow: PopupWindow? = null
    /**
     * Last status that refreshAvatar applied. A call with the same status returns early, so
     * starting at -1 lets the first call with another value load the animations.
     */
    private var currentStatus = -1

    private val rvHelp: RecycleViewHelp by lazy {
        RecycleViewHelp()
    }

    companion object {
        val TAG: String = TopicCompleteAndStepPanelFragment::class.java.simpleName
        /**
         * Values expected in the "type" argument; initData branches on them to decide what the
         * list starts with.
         */
        const val TYPE_FREE = 1
        const val TYPE_STEP = 2
        const val TYPE_RECORD = 3

        /**
         * Returns a fragment without arguments; currentIndex and type are read later from whatever
         * Bundle the caller attaches.
         */
        fun newInstance(): TopicCompleteAndStepPanelFragment {
            return TopicCompleteAndStepPanelFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewBinding = FragmentTopicCompleteAndStepChatPanelBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * initView must run first because it creates mAdapter and layoutManager, which initObservers
     * and initData dereference with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObservers()
        initData()
    }

    private fun initObservers() {
        // This LiveData sits on the companion object and is shared by all panels, so each panel
        // ignores messages whose stepIndex differs from its own. A trailing recommendation card is
        // removed first, so a new reply replaces it. The search then runs from the last item down
        // to index 0, matching both id and messageUuid. An unmatched message is appended and the
        // list jumps to it. A matched one, such as a streamed reply growing in place, is rebound
        // with the content payload only.
        TopicCompleteAndStepViewModel.showMsgLivedata.observe(viewLifecycleOwner) {
            if (it.stepIndex != viewModel.stepIndex) {
                return@observe
            }
            if(mAdapter!!.data.isNotEmpty()) {
                val remove = mAdapter?.getItem(mAdapter!!.itemCount-1)
                if(remove?.uiExt?.showType == ChatMessageType.TYPE_CLASSROOM_REMOTE_RECOMMEND_TEXT){
                    mAdapter?.remove(remove)
                }
            }
            var index = -1
            for (i in mAdapter!!.data.size - 1 downTo -1 + 1) {
                if (mAdapter!!.getItem(i).id == it.id && mAdapter!!.getItem(i).messageUuid == it.messageUuid) {
                    index = i
                    break
                }
            }
            if (index == -1) {
                mAdapter?.addData(it)
                viewBinding.list.scrollToPosition(mAdapter!!.itemCount - 1)
            } else {
                mAdapter?.notifyItemChanged(index, "PAYLOAD_CONTENT")
                scrollToBottom()
            }
        }

        // Every explain-status change, including those written by onRefreshMessageStatus, switches
        // the avatar animation.
        shareViewModel.mExplainStatus.observe(viewLifecycleOwner) {
            refreshAvatar(it)
        }
        viewModel.popupWindowLivedata.observe(viewLifecycleOwner) {
            popupWindowScroll(it.contentView, it.popupWindow, it.touchDownY, it.data)
        }
        // The event is a pair of an action code and a message. 0 cancels a help vote, 1 opens the
        // report page, 2 sends a negative vote with the default solution type and refreshes the
        // whole list when done, 3 sends a help vote. Any other code only refreshes the parameter
        // fields.
        viewModel.reportAndFeedbackLivedata.observe(viewLifecycleOwner) {
            val (type, data) = it
            mFeedBackParamMessage.psId = shareViewModel.psid
            mFeedBackParamMessage.mcId = data?.messageId
            mFeedBackParamMessage.questionId = shareViewModel.classroomInfo.value?.questionId
            when (type) {
                0 -> mFeedBackViewModel.cancelHelpSate(mFeedBackParamMessage)
                1 -> ReportJumpUtils.jumpToReport(requireContext(), shareViewModel.psid, data?.messageId)
                2 -> {
                    mFeedBackParamMessage.solutionType = shareViewModel.classroomInfo.value?.defaultSolutionType
                    mFeedBackViewModel.feedBackNo(mFeedBackParamMessage) {
                        mAdapter?.notifyDataSetChanged(); requireActivity().supportFragmentManager
                    }
                }
                3 -> mFeedBackViewModel.setFeedBackHelp(mFeedBackParamMessage)
            }
        }
        // Only -1 and 1 show a toast. Every result value is copied into voteType of the
        // classroomInfo message whose id matches the last mcId sent, so the vote is kept in the
        // shared data as well as on screen.
        mFeedBackViewModel.feedback.observe(viewLifecycleOwner) {
            when (it) {
                -1 -> ToastUtils.showToast("提交失败")
                1 -> ToastUtils.showToast("提交成功")
            }
            shareViewModel.classroomInfo.value?.messageList?.forEach { message ->
                if (message.messageId == mFeedBackParamMessage.mcId) {
                    message.voteType = it
                }
            }
        }
        // Code 0 marks the last list item as failed. Any other code marks the given message as
        // retrying and rebinds it if it is already last; otherwise it moves it to the end so the
        // retry appears as the newest entry.
        viewModel.sendFailureLivedata.observe(viewLifecycleOwner) {
            val (type, data) = it
            if (type == 0) {
                var index = mAdapter!!.data.size - 1
                // 最后一条消息标记为发送失败
                mAdapter?.getItem(index)?.uiExt?.messageStatus = MessageStatus.MESSAGE_STATUS_FAILURE
                mAdapter?.notifyItemChanged(index)
            } else {
                data?.uiExt?.messageStatus = MessageStatus.MESSAGE_STATUS_RETRING
                var index = mAdapter?.data?.indexOf(data!!)
                if (index != null && index == mAdapter?.data!!.size - 1) {
                    mAdapter?.notifyItemChanged(index)
                } else {
                    // 移到列表末尾
                    mAdapter?.remove(data!!)
                    mAdapter?.addData(data!!)
                }
                viewBinding.list.scrollToPosition(mAdapter!!.itemCount - 1)
            }
        }
        viewModel.removeMsgLivedata.observe(viewLifecycleOwner) { data ->
            data?.let {
                mAdapter?.remove(data)
            }
        }

        // Opens the similar-question module through the router, passing the list, the entry source
        // and, when present, the classroom info as Bundle extras.
        viewModel.toSimilarLivedata.observe(viewLifecycleOwner) {
            val bundle = Bundle()
            bundle.putSerializable("list", it)
            bundle.putInt("from", shareViewModel.from)
            shareViewModel.classroomInfo.value?.let {
                bundle.putSerializable("classroomInfo", it)
            }
            EvriRexRouter.startModule(getContext(), "/gpthome/similarquestion/xrsmodule", bundle)
        }
        viewModel.scrollBottomLivedata.observe(viewLifecycleOwner) {
            scrollToBottom()
        }
    }

    /**
     * Registers this fragment as the static ttsView and copies the argument index into both the
     * instance and companion step index. In TYPE_STEP the instance index is then replaced by the
     * stepIndex stored in the chosen ExplainInfo.
     */
    private fun initData() {
        TopicCompleteAndStepViewModel.ttsView = this
        viewModel.stepIndex = currentIndex
        TopicCompleteAndStepViewModel.currentStepIndex = currentIndex
        viewModel.type = type
        viewModel.sharedViewModel = shareViewModel
        viewModel.trackViewModel = trackViewModel
        val mParam = shareViewModel.classroomInfo.value
        trackViewModel.setCommonParams(
            mParam?.sessionId,
            mParam?.questionId,
            mParam?.subject,
            mParam?.questionType
        )
        when (type) {
            // Free mode starts with a local greeting whose id is the current time in milliseconds.
            // It is followed either by the saved probe messages or, when there are none, by a
            // recommendation card.
            TYPE_FREE -> {
                val allMessageList = arrayListOf<AskMessage>()
                val askMessage = AskChatDataHelper.createClassRoomLocalMessage("这道题还有什么疑问吗？我们可以继续讨论哦～")
                askMessage.uiExt.showType = ChatMessageType.TYPE_CLASSROOM_REMOTE_TEXT
                askMessage.id = System.currentTimeMillis()
                allMessageList.add(askMessage)
                // The recommended questions are serialized to JSON as the card's content. Being
                // last in the list, the card is dropped by the showMsgLivedata observer when the
                // first new message arrives.
                if(mParam?.probeMessageList.isNullOrEmpty())
                {
                    val messageContent = JsonUtils.toJson( mParam?.recommendQuestion )
                    val recommendMessage = AskChatDataHelper.createClassRoomLocalMessage(messageContent)
                    recommendMessage.uiExt.showType =
                        ChatMessageType.TYPE_CLASSROOM_REMOTE_RECOMMEND_TEXT
                    allMessageList.add(recommendMessage)
                }else
                {
                    allMessageList.addAll( mParam?.probeMessageList!!)
                }
                mAdapter?.setNewInstance(allMessageList)
            }

            TYPE_STEP -> {
                // currentIndex is used directly as the position in explainList. When the list is
                // empty, one placeholder ExplainInfo(0, 0, null, null) is appended, so
                // currentIndex must then be 0 or the lookup throws. A null stepIndex or
                // questionIndex also throws through !!.
                if (mParam?.explainList.isNullOrEmpty()) {
                    mParam?.explainList!!.add(ExplainInfo(0, 0, null, null))
                }
                explainInfo = mParam?.explainList!![currentIndex]
                viewModel.stepIndex = explainInfo!!.stepIndex!!
                TopicCompleteAndStepViewModel.currentStepIndex
                viewModel.questionIndex = explainInfo!!.questionIndex!!
                val allMessageList = arrayListOf<AskMessage>()
                explainInfo?.messageList?.let {
                    allMessageList.addAll(it)
                }
                mAdapter?.setNewInstance(allMessageList)
            }

            // Record mode hides the input row and shows the history followed by probe messages.
            // Both lists must be non-null. actionLL and ivBackPanel are nullable bindings, so they
            // exist only in some layout variants and are touched only when present.
            TYPE_RECORD -> {
                viewBinding.inputLL.visibility = View.GONE
                val allMessageList = arrayListOf<AskMessage>()
                allMessageList.addAll(mParam?.messageList!!)
                allMessageList.addAll(mParam?.probeMessageList!!)
                mAdapter?.setNewInstance(allMessageList)
                if (viewBinding.actionLL != null) {
                    viewBinding.actionLL!!.visibility = View.VISIBLE
                    viewBinding.ivBackPanel?.visibility = View.VISIBLE
                    viewBinding.ivBackPanel?.setOnClickListener(object : OnUnDoubleClickListener(100) {
                        override fun onUnDoubleClick(v: View) {
                            mCloseListener?.onClose()
                        }
                    })
                }
                viewBinding.tvXiaosiAgain.visibility = View.VISIBLE
            }
        }
        // Runs for every type. It shows the newest message first, and refreshAvatar(0) loads the
        // initial avatar through the same path the status observer uses.
        viewBinding.list.scrollToPosition(mAdapter!!.itemCount - 1)
        refreshAvatar(0)
    }

    /**
     * Configures the shared text input panel. On pages that support pad layout, the input floats
     * and is partial. Sent text or audio goes to viewModel.sendMsg, and the back-to-explain action
     * closes the panel.
     */
    private fun initView() {
        viewBinding.widgetInputPanel.visibility = View.VISIBLE
        val config = ClassroomTextInputPanelViewConfig(false, true)
        config.isFloatInputType = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
        config.style = 1
        config.pagePaddingBottom = XesDensityUtils.dp2px(20f)
        config.pageMarginStart = XesDensityUtils.dp2px(20f)
        config.isBackExplain = true
        config.formType = 2
        config.isPartInput = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
        viewBinding.widgetInputPanel.init(
            requireActivity(),
            this,
            shareViewModel,
            mHomePresenter,
            config
        )
        viewBinding.widgetInputPanel.setInputListener(object : ClassroomTextInputPanelView.InputListener {
            override fun onSendMessage(message: String?, ossInfo: AudioOssInfo?) {
                viewModel.sendMsg(message, ossInfo)
            }

            override fun onAddErrorBook(isAddToErrorBook: Boolean) {

            }

            override fun onMenuClick(menuType: Int) {

            }

            override fun onBackToExplain() {

                mCloseListener?.onClose()

            }

            override fun onRefreshInputMenu() {

            }

            override fun onSetFooterPlaceHolder(keyboardHeight: Int, isShow: Boolean) {

            }

        })
        requireActivity().run {
            viewBinding.panelSizeSwitch.setImageDrawable(
                getThemeDrawable(R.attr.themePanelExpandIcon)
            )
        }
        // Clears the automatic blackboard-layout flag before closing, so the host does not switch
        // layouts on its own afterwards. The switch is hidden on pad-capable pages.
        viewBinding.panelSizeSwitch.setOnClickListener {
            shareViewModel.isAutoBlackWritingLayout = false
            mCloseListener?.onClose()
        }
        viewBinding.panelSizeSwitch.visibility =
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext())) View.GONE else View.VISIBLE
        viewBinding.list.overScrollMode = View.OVER_SCROLL_NEVER
        // The same helper is given to the list and to the view model, so the scroll flags
        // mustScroll and enableCodeScroll are shared between them.
        rvHelp.setView(viewBinding.list)
        viewModel.rvHelp = rvHelp

        // Scrolling starts enabled; popupWindowScroll turns it off while a popup is shown.
        layoutManager = NonScrollableLayoutManager(requireContext())
        layoutManager!!.setScroll(true)
        viewBinding.list.layoutManager = layoutManager

        mAdapter = TopicPanelAdapter(viewModel.createChatAdapterItemClickListener(shareViewModel))
        viewBinding.list.adapter = mAdapter
        viewBinding.tvXiaosiAgain.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                mOnReExplainListener?.invoke()
            }
        })
        // When the keyboard opens, the list is forced to follow the newest message; when it
        // closes, that is released. The returned listener is kept so onDestroyView can unregister
        // it.
        globalLayoutListener = activity?.listenKeyboardState { visible, height ->
            if (visible) {
                rvHelp.mustScroll = true
                scrollToBottom()
            } else {
                rvHelp.mustScroll = false
            }
        }
    }

    /**
     * Does nothing while the helper disables programmatic scrolling. If the last item is already
     * on screen, it scrolls 1000 px further to reveal the rest of a tall or growing last item;
     * otherwise it jumps to that position. Either way, 50 ms later it calls the helper's scroll
     * listener with a zero delta so that listener re-evaluates after layout.
     */
    private fun scrollToBottom() {
        if(!rvHelp.enableCodeScroll){
            return
        }
        val lastPosition = mAdapter!!.itemCount - 1
        if (viewBinding.list.isPositionVisible(lastPosition)) {
            viewBinding.list.scrollBy(0, 1000)
            viewBinding.list.postDelayed({
                rvHelp.onScrollListener?.onScrolled(viewBinding.list, 0, 0)
            }, 50)
        } else {
            viewBinding.list.scrollToPosition(lastPosition)
            viewBinding.list.postDelayed({
                rvHelp.onScrollListener?.onScrolled(viewBinding.list, 0, 0)
            }, 50)
        }
    }

    /**
     * The asset path depends on the classroom type and status: speaking, thinking, or any other
     * value for the normal pose. Only the thinking status also shows the speaker-status view, with
     * a theme-supplied PAG file; any other status hides it and stops it. Repeat count 0 makes
     * PAGView loop without end.
     */
    private fun refreshAvatar(mExplainStatus: Int) {
        if(currentStatus == mExplainStatus){
            return
        }
        currentStatus = mExplainStatus
        val path = if (shareViewModel.classroomInfo.value != null &&
            shareViewModel.classroomInfo.value!!.classroomType == ClassroomType.XIAO_ZHI.intValue()
        ) {
            when (mExplainStatus) {
                NewTopicSharedViewModel.EXPLAIN_SPEAKING -> "pag/classroom_xiaozhi_speaking.pag"
                NewTopicSharedViewModel.EXPLAIN_THINKING -> "pag/classroom_xiaozhi_thinking.pag"
                else -> "pag/classroom_xiaozhi_normal.pag"
            }
        } else {
            when (mExplainStatus) {
                NewTopicSharedViewModel.EXPLAIN_SPEAKING -> "pag/classroom_xiaosi_speaking.pag"
                NewTopicSharedViewModel.EXPLAIN_THINKING -> "pag/classroom_xiaosi_thinking.pag"
                else -> "pag/classroom_xiaosi_normal.pag"
            }
        }
        if(mExplainStatus == NewTopicSharedViewModel.EXPLAIN_THINKING){
            viewBinding.lottieSpeakerStatus.visibility = View.VISIBLE
            val pagFile = PAGFile.Load(requireActivity().assets,
                requireActivity().getThemeString(R.attr.themeXiaoSiThingPag))
            viewBinding.lottieSpeakerStatus.composition = pagFile
            viewBinding.lottieSpeakerStatus.setRepeatCount(0)
            viewBinding.lottieSpeakerStatus.play()
        }else{
            viewBinding.lottieSpeakerStatus.visibility = View.INVISIBLE
            viewBinding.lottieSpeakerStatus.stop()
        }
        val pagFile = PAGFile.Load(requireActivity().assets, path)
        viewBinding.avatarIv.composition = pagFile
        viewBinding.avatarIv.setRepeatCount(0)
        viewBinding.avatarIv.play()
    }

    /**
     * On pad-capable pages the popup is placed using half the screen width and the full screen
     * height; elsewhere the default placement is used. List scrolling stays off while the popup is
     * showing and comes back through the dismiss listener.
     */
    private fun popupWindowScroll(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, data: AskMessage?) {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
              PopupWindowUtils.showPopup(
                contentView,
                popupWindow,
                touchDownY,
                false,
                XesScreenUtils.getScreenWidth() / 2,
                XesScreenUtils.getScreenHeight()
            )
        } else {
             PopupWindowUtils.showPopup(contentView, popupWindow, touchDownY, false)
        }
        if (popupWindow!!.isShowing) {
            layoutManager!!.setScroll(false)
        }
        popupWindow.setOnDismissListener { layoutManager!!.setScroll(true) }

        playPopupWindow = popupWindow
    }

    override fun onBlackboardExpand() {
        mCloseListener?.onClose()
    }

    fun setOnCloseListener(closeListener: OnCloseListener) {
        mCloseListener = closeListener
    }

    override fun setOnReExplainListener(expandListener: () -> Unit) {
        this.mOnReExplainListener = expandListener
    }

    /**
     * Intentionally empty; returning to the explanation goes through the input panel's
     * onBackToExplain instead.
     */
    override fun setOnBack2ExplainListener(expandListener: () -> Unit) {

    }

    override fun setIsGotoTtsSettings(isGotoTtsSettings: Boolean) {
        viewModel.setIsGotoTtsSettings(isGotoTtsSettings)
    }

    override fun continueExplain() {}

    /**
     * Stops voice playback through the view model.
     */
    override fun stopExplain() {
        viewModel.stopVoice()
    }

    /**
     * Unregisters the keyboard listener registered in initView and detaches the scroll helper from
     * the list, which is destroyed with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        globalLayoutListener?.let {
            activity?.removeKeyboardListener(it)
        }
        rvHelp.removeView()
    }

    interface OnCloseListener {
        fun onClose()
    }

    /**
     * True only in RESUMED; a started but paused fragment counts as background.
     */
    override fun isPageForeground(): Boolean {
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    /**
     * Clears the settings flag first, so resuming after a trip to TTS settings is treated as a
     * normal resume.
     */
    override fun onResume() {
        super.onResume()
        viewModel.setIsGotoTtsSettings(false)
        viewModel.resumeVoice()
    }


    /**
     * Leaving for TTS settings, when the flag was set through setIsGotoTtsSettings, stops
     * playback; any other pause only pauses it so onResume can continue.
     */
    override fun onPause() {
        super.onPause()
        if (viewModel.isGotoTtsSettings()) {
            viewModel.stopVoice()
        } else {
            viewModel.pauseVoice()
        }
    }

    /**
     * Only the TTS start and end payloads act; other payloads are just logged. Start sets the
     * shared status to speaking and enables the companion-level text flag. End sets the status to
     * idle and disables the flag. The mExplainStatus observer then swaps the avatar.
     */
    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {
        Loger.d(
            TAG,
            "onRefreshMessageStatus: $chatMessage, msgId: $msgId, fullUpdate: $fullUpdate, payload: $payload"
        )
        if (payload == "PAYLOAD_TTS_START") {
            shareViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_SPEAKING
            TopicCompleteAndStepViewModel.enableShowText = true
        } else if (payload == "PAYLOAD_TTS_END") {


            shareViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_IDLE
            TopicCompleteAndStepViewModel.enableShowText = false
        }

    }

    /**
     * Re-reads every themed drawable and colour, using a different header background on pads. It
     * rebinds all list rows so the adapter picks up the new theme, and passes the current explain
     * status to refreshAvatar.
     */
    override fun onThemeChanged() {
        viewBinding.panelHeader.background = requireActivity().getThemeDrawable(
            if(!isPad()){
                 R.attr.themePanelBackground
            }else{
                 R.attr.themePanelCompleteBackgroundPad
            }
        )
        viewBinding.panelSizeSwitch.setImageDrawable(
            requireActivity().getThemeDrawable(R.attr.themePanelExpandIcon))
        viewBinding.widgetInputPanel.setTheme()
        viewBinding.tvXiaosiAgain.run {
            setTextColor(context.getThemeColor(R.attr.themePanelButtonTextColor))
            background = context.getThemeDrawable(R.attr.themePanelButtonBackground)
        }
        mAdapter?.notifyDataSetChanged()
        viewBinding.ivBackPanel?.setImageDrawableAttr(R.attr.themePanelInputContinue)
        shareViewModel.mExplainStatus.value?.let { refreshAvatar(it) }
    }

    /**
     * Lets the host cancel a streaming reply still in progress, through the view model.
     */
    fun cancelStreamRequest() {
        viewModel.cancelStreamRequest()
    }


}
