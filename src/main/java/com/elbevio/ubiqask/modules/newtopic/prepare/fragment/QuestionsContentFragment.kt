/*
 * Shows the conversation for one question session in a RecyclerView and serves as the view that
 * QuestionContentDetailPresenter pushes messages, status changes and scroll requests into. The
 * session arrives as a Serializable argument, either at creation or later through
 * onContentStatusChange, and setup of the list, observers and presenter runs once, when a session
 * is first present. Activity-scoped view models link this page to its container: stream end
 * appends a teacher card and releases any recommendation held back, and bottom sheet state resizes
 * the footer gap. The chosen teacher type is stored in SharedPreferences and reused for later
 * cards. Bottom gaps are item decorations that pad only the last item.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.basechat.utils.PopupWindowUtils
import com.elbevio.ubiqask.basechat.utils.ReportJumpUtils
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.CommonDialogFragment
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.compliance.ComplianceManager
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.main.home.mode.CenterModeSwitchDialogFragment
import com.elbevio.ubiqask.modules.main.home.mode.ModeSwitchDialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentQuestionDetailContentBinding
import com.elbevio.ubiqask.modules.newtopic.SP_KEY_TEACHER
import com.elbevio.ubiqask.modules.newtopic.SP_NAME_TEACHER
import com.elbevio.ubiqask.modules.newtopic.domain.SessionDetail
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackParam
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.VOTE_TYPE
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.isPositionVisible
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.listenKeyboardState
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.OneQuestionChatListAdapter
import com.elbevio.ubiqask.modules.newtopic.prepare.present.QuestionContentDetailPresenter
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IMultiQuestionDetailView
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IQuestionContentDetailView
import com.elbevio.ubiqask.modules.newtopic.prepare.view.RecycleViewHelp
import com.elbevio.ubiqask.modules.newtopic.prepare.view.SelectTeacherFragment
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.MultiQuestionsDetailViewModel
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionsContentFragment : BaseMainFragment(), IQuestionContentDetailView {

    companion object {
        val TAG: String = QuestionsContentFragment::class.java.simpleName
        const val PARAM_KEY_SESSIONINFO = "sessionInfo"

        /**
         * A null session is allowed. onViewCreated then shows the loading view until
         * onContentStatusChange supplies a session.
         */
        fun newInstance(bean: SessionDetail?): QuestionsContentFragment {
            val fragment = QuestionsContentFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAM_KEY_SESSIONINFO, bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding: FragmentQuestionDetailContentBinding
        get() = _binding!!
    private var _binding: FragmentQuestionDetailContentBinding? = null
    /**
     * Set from outside. Quote-input requests are forwarded to it; while it is null,
     * showQuoteTextInputView only records the step.
     */
    var containerFragment: IMultiQuestionDetailView? = null
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

    /**
     * Scoped to the activity, so the container and sibling pages see the same stream-end, send and
     * input-status values.
     */
    private val mSharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NewTopicSharedViewModel::class.java)
    }
    private val trackViewModel by activityViewModels<TopicSensorTrackViewModel>()
    private val mPresenter: QuestionContentDetailPresenter by lazy { QuestionContentDetailPresenter() }
    private val mMultiQuestionViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            MultiQuestionsDetailViewModel::class.java
        )
    }
    /**
     * Only resume and destroy are called on it here.
     */
    private val mHomePresenter: KeyboardInputPresenter by lazy { KeyboardInputPresenter() }
    private var mSessionInfo: SessionDetail? = null
    private var contentPopup: PopupWindow? = null
    private var layoutManager: NonScrollableLayoutManager? = null
    private var hasAddDefaultDecoration = false
    private val mFeedBackViewModel: FeedBackViewModel by viewModels()
    /**
     * Two separate parameter sets share the question id from setQuestionId. This one is used by
     * questionError, and the next by onEvaluateOptionClick.
     */
    private val mFeedBackParam = FeedBackParam(FeedBack.TOPIC_CONFIRM_RIGHT_TOP)
    private val mFeedBackTextParam = FeedBackParam(FeedBack.QURSTION_CONFIRM_APGE)
    private val rvHelp by lazy { RecycleViewHelp() }
    /**
     * The click listener is built by the presenter around the shared view model, so item clicks go
     * through the presenter.
     */
    private val mAdapter by lazy { OneQuestionChatListAdapter(mPresenter.createChatAdapterItemClickListener(mSharedViewModel)) }
    /**
     * Throttle mark for scrollToBottom. It starts at construction time, so calls in the first 500
     * ms after the fragment is created are dropped.
     */
    private var lastTime = System.currentTimeMillis()
    /**
     * Pending action recorded when login or the compliance dialog interrupts a 1v1 jump. The
     * success callback in parentIdentity replays it; only the "1v1" key is acted on.
     */
    private var lastClickEvent: Pair<String, String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentQuestionDetailContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter.setView(this)
        mPresenter.mMultiQuestionViewModel = mMultiQuestionViewModel
        // The argument can be missing here and filled in later by onContentStatusChange, which
        // writes the same key.
        mSessionInfo = arguments?.getSerializable(PARAM_KEY_SESSIONINFO) as SessionDetail?
        if (mSessionInfo != null) {
            initAfterDataInitedIfNeed(savedInstanceState)
        } else {
            binding.contentLoading.visibility = View.VISIBLE
        }
        // Registered per view and unregistered in onDestroyView, so login events reach only a live
        // view.
        EventBus.getDefault().register(this)
    }

    private var isInited = false
    /**
     * Called from onViewCreated and onContentStatusChange. The flag makes the view, observer and
     * presenter setup run once, whichever call comes first. The list and adapter are attached
     * before presenter.init, because init may start pushing messages.
     */
    private fun initAfterDataInitedIfNeed(savedInstanceState: Bundle?) {
        if (!isInited) {
            binding.contentLoading.visibility = View.GONE
            initView()
            initObserve()
            initData(savedInstanceState)
            isInited = true
        }
    }

    private fun initObserve() {
        // Only the HELP vote type and -1 produce a toast; other values are ignored.
        mFeedBackViewModel.feedback.observe(viewLifecycleOwner) {
            if (it == VOTE_TYPE.HELP.type) {
                XesToastUtils.showToast("提交成功")
            } else if (it == -1) {
                XesToastUtils.showToast("提交失败，请重试")
            }
        }
        // On stream end, appends one teacher card. If the list has more than two items and the
        // third is already a teacher card, nothing is added; for example, [question, answer,
        // teacher] has size 3 and is skipped.
        mSharedViewModel.streamShowEnd.observe(viewLifecycleOwner) {
            if (it!!) {
                if (mAdapter.data.size > 2) {
                    // 防止出现两个老师消息或已经存在老师的情况
                    if ((mAdapter.getItem(2) as AskMessage).uiExt.showType == ChatMessageType.TYPE_REMOTE_TEACHER) {
                        return@observe
                    }
                }
                // Uses the saved teacher type, or 0 if none was saved. Chinese and English
                // sessions always use XIAO_ZHI, whatever was saved.
                var tempLastClassroomType = 0
                val sp = requireContext().getSharedPreferences(SP_NAME_TEACHER, Context.MODE_PRIVATE)
                tempLastClassroomType = sp.getInt(SP_KEY_TEACHER, tempLastClassroomType)
                val isXiaoZhiTeacher = (mSessionInfo?.subject == SubjectReference.CHINESE.intValue() ||
                        mSessionInfo?.subject == SubjectReference.ENGLISH.intValue())
                if (isXiaoZhiTeacher) {
                    tempLastClassroomType = TeacherType.XIAO_ZHI.intValue()
                }
                mSessionInfo?.lastClassroomType = tempLastClassroomType
                val teacherMsg = AskMessage()
                // A millisecond timestamp gives the card an id that does not collide with earlier
                // presenter messages.
                teacherMsg.id = System.currentTimeMillis()
                teacherMsg.uiExt.showType = ChatMessageType.TYPE_REMOTE_TEACHER
                teacherMsg.type = mSessionInfo?.lastClassroomType
                teacherMsg.subject = mSessionInfo?.subject
                mAdapter.addData(teacherMsg)
                // With nothing held back, it resets the remote input status and redraws
                // decorations, because the AI-tag decoration depends on the last item. Otherwise
                // the held recommendation is shown now, since streamShowEnd is already true.
                if (recommendMessage == null) {
                    setRemoteWritingStatus(false)
                    binding.rvQuestionDetail.invalidateItemDecorations()
                } else {
                    onShowRecommendMessage(recommendMessage)
                    recommendMessage = null
                }
            }
        }
        // This is observed with viewLifecycleOwner, so the observer is removed together with this
        // fragment's view.
        mMultiQuestionViewModel.bottomSheetCurState.observe(viewLifecycleOwner) { sheetState ->
            if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                if (sheetState == 3 || sheetState == 6) {
                    val isExpand: Boolean = sheetState == 3
                    if (mDefaultFooterDecoration != null) {
                        binding.rvQuestionDetail.removeItemDecoration(mDefaultFooterDecoration!!)
                    }
                    mDefaultFooterDecoration = createInnerBottomDecoration(isExpand)
                    binding.rvQuestionDetail.addItemDecoration(mDefaultFooterDecoration!!)
                }
            }
        }
    }

    /**
     * State 3 gives 220dp and state 6 gives 345dp of space under the last item.
     */
    private fun createInnerBottomDecoration(isExpand: Boolean): InnerBottomDecoration {
        val paddingBottom = if (isExpand) {
            XesDensityUtils.dp2px(220F)
        } else {
            XesDensityUtils.dp2px(345F)
        }
        return InnerBottomDecoration(paddingBottom)
    }

    private var mDefaultFooterDecoration: InnerBottomDecoration? = null // 底部Footer留白

    private fun initView() {
        mSharedViewModel.psid = mSessionInfo?.psId
        // Scrolling is switched off while a message popup is open and back on when it is dismissed
        // (see popupWindowScroll).
        layoutManager = NonScrollableLayoutManager(requireContext())
        layoutManager!!.setScroll(true)
        // With no item animator, the frequent notifyItemChanged calls rebind rows in place without
        // change animations.
        binding.rvQuestionDetail.itemAnimator = null
        binding.rvQuestionDetail.layoutManager = layoutManager
        // Draws the notice string under the last attached child, right-aligned 2dp inside the
        // right edge of its rl_view and 8dp below the child bottom plus list padding. It draws
        // only when the adapter's last item is remote text, or remote text2 whose stream is done.
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            private val paint: Paint = Paint().apply {
                isAntiAlias = true
                color = resources.getColor(R.color.ubiq_color_text_secondary, null)
                textSize = resources.getDimension(R.dimen.ubiq_size_text_tab)
            }
            private val txt = resources.getString(R.string.notice_ai_tag)
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                if (parent.childCount == 0) return
                val lastItem = mAdapter.getItem(mAdapter.data.size - 1) as AskMessage
                if (lastItem.uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT
                    || (lastItem.uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT2
                            && lastItem.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_DONE)
                ) {
                    val childView = parent.getChildAt(parent.childCount - 1)
                    val bottom: Int = childView.bottom + parent.paddingBottom
                    // Rows without rl_view get no tag.
                    val rlView = childView.findViewById<View>(R.id.rl_view) ?: return
                    val left = rlView.right * 1f - paint.measureText(txt) - DpUtil.dp2px(2)
                    c.drawText(txt, left, bottom + DpUtil.dp2px(8) * 1f, paint)
                }
            }
        }
        binding.rvQuestionDetail.addItemDecoration(itemDecoration)
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            binding.rvQuestionDetail.addItemDecoration(InnerBottomDecoration(XesDensityUtils.dp2px(70f)))
        }
        hasAddDefaultDecoration = true
        binding.rvQuestionDetail.adapter = mAdapter
        rvHelp.setView(binding.rvQuestionDetail)
        mPresenter.rvHelp = rvHelp
        mSharedViewModel.sendEnable.value = true
        // Result from the teacher selection dialog. It retypes only the first teacher card in the
        // list, persists the type and tracks the choice with the page label.
        childFragmentManager.setFragmentResultListener(
            "teacher_select",
            this
        ) { _, bundle ->
            val teacherType = bundle.getInt("teacher")
            for (i in 0 until mAdapter.data.size) {
                if ((mAdapter.getItem(i) as AskMessage).uiExt.showType == ChatMessageType.TYPE_REMOTE_TEACHER) {
                    mSessionInfo?.lastClassroomType = teacherType
                    (mAdapter.getItem(i) as AskMessage).type = teacherType
                    mAdapter.notifyItemChanged(i)
                    break
                }
            }
            val sharedPreferences =
                requireContext().getSharedPreferences(SP_NAME_TEACHER, Context.MODE_PRIVATE)
            val edit = sharedPreferences.edit()
            // If no teacher card is in the list, the session's existing type is what gets saved.
            edit.putInt(SP_KEY_TEACHER, mSessionInfo!!.lastClassroomType)
            edit.apply()
            if (mMultiQuestionViewModel.isCorrection) {
                trackViewModel.track1v1Teacher("question_analysis")
            } else {
                trackViewModel.track1v1Teacher("answer_complete")
            }
        }
        // While the keyboard is open, rvHelp is forced to follow new content. A keyboard opened
        // for quote input does not jump the list to the bottom.
        activity?.listenKeyboardState { isOpened, showHeight ->
            if (isOpened) {
                rvHelp.mustScroll = true
                if (!openQuoteText) {
                    scrollToBottom() // 键盘弹起时滚动到消息底部
                }
            } else {
                openQuoteText = false
                rvHelp.mustScroll = false
            }
        }
    }

    /**
     * Set by showQuoteTextInputView and cleared when the keyboard closes.
     */
    private var openQuoteText = false
    /**
     * Attaches the step from the last quote request, then clears it, so later plain messages are
     * not tied to that step.
     */
    override fun sendMessage(text: String?, audio: AudioOssInfo?) {
        mPresenter.requestMessage(
            audio,
            text,
            currentStepInfoParams?.stepDetail,
            messageType = 1,
            questionIndex = currentStepInfoParams?.questionIndex,
            stepIndex = currentStepInfoParams?.stepIndex,
            mSessionInfo?.sessionId
        )
        currentStepInfoParams = null
    }

    /**
     * Common tracking params are set before presenter.init, so events raised during init carry the
     * session fields. This relies on mSessionInfo already being set by the caller.
     */
    private fun initData(savedInstanceState: Bundle?) {
        mPresenter.trackViewModel = trackViewModel
        trackViewModel.setCommonParams(
            mSessionInfo?.sessionId,
            mSessionInfo?.questionId,
            mSessionInfo?.subject,
            mSessionInfo?.questionType
        )
        mPresenter.init(mSessionInfo!!, mMultiQuestionViewModel.isSample)
    }

    /**
     * A trailing recommendation card is dropped before any new or updated message. A match needs
     * both id and messageUuid and is searched from the end. A new message is appended with an
     * immediate jump to the end. An existing one gets a PAYLOAD_CONTENT partial rebind and a
     * throttled scroll.
     */
    override fun onShowMessage(msg: AskMessage) {
        if (mAdapter.data.isNotEmpty()) {
            val lastItem = mAdapter.getItem(mAdapter.itemCount - 1) as AskMessage
            if (lastItem.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND) {
                mAdapter.remove(lastItem)
            }
        }
        val existPosition = mAdapter.data.indexOfLast {
            it.id == msg.id && it.messageUuid == msg.messageUuid
        }
        if (existPosition == -1) {
            mAdapter.addData(msg)
            binding.rvQuestionDetail.invalidateItemDecorations()
            binding.rvQuestionDetail.scrollToPosition(mAdapter.itemCount - 1)
        } else {
            mAdapter.notifyItemChanged(existPosition, "PAYLOAD_CONTENT")
            scrollToBottom()
        }
        if (contentPopup?.isShowing == true) {
            contentPopup?.dismiss()
        }
    }

    /**
     * Appends without scrolling. Decorations are invalidated so footer padding and the tag move to
     * the new last item.
     */
    override fun onShowMessageList(list: List<AskMessage>) {
        mAdapter.addData(list)
        binding.rvQuestionDetail.invalidateItemDecorations()
    }

    private var recommendMessage: AskMessage? = null
    /**
     * A null message clears the pending slot. A tourist on a non-sample page keeps it pending.
     * Otherwise it is added only after stream end; before that it waits for the streamShowEnd
     * observer.
     */
    override fun onShowRecommendMessage(msg: AskMessage?) {
        if ((AppBll.getInstance().isTouristLogin() && !mMultiQuestionViewModel.isSample)
            || msg == null
        ) {
            recommendMessage = msg
            return
        }
        if (mSharedViewModel.streamShowEnd.value == true) {
            setRemoteWritingStatus(false)
            mAdapter.addData(msg)
            binding.rvQuestionDetail.invalidateItemDecorations()
        } else {
            recommendMessage = msg
        }
    }

    private var currentStepInfoParams: StepInfoParams? = null
    override fun showQuoteTextInputView(data: StepInfoParams) {
        currentStepInfoParams = data
        openQuoteText = true
        containerFragment?.showQuoteTextInputView(data)
    }

    /**
     * Uses InputMethodManager.isActive as the keyboard signal.
     */
    fun isKeyboardVisible(context: Context): Boolean {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.isActive
    }

    /**
     * Hides the keyboard and stops all playback first. If the keyboard was active, it waits 300 ms
     * before showing the dialog. The post goes through mHandler, which onDestroyView clears, so a
     * pending dialog is dropped with the view.
     */
    override fun showTeacherDialog(teacher: Int) {
        val isKeyboardVisible: Boolean = isKeyboardVisible(requireContext())
        SoftKeyBoardUtils.hideSoftInput(requireActivity())
        mPresenter.stopPlay()
        MicrosoftTtsSpeaker.getInstance().stop()
        val delay: Int = if (isKeyboardVisible) 300 else 0
        mHandler.postDelayed({
            val isXiaoZhiTeacher = (mSessionInfo?.subject == SubjectReference.CHINESE.intValue() ||
                    mSessionInfo?.subject == SubjectReference.ENGLISH.intValue())
            CommonDialogFragment.showDialog(this,
                SelectTeacherFragment.newInstance(teacher,  isXiaoZhiTeacher)
            )
        }, delay.toLong())
    }

    /**
     * The popup is kept so onShowMessage can dismiss it. List scrolling is off only if the popup
     * actually showed, and it is restored by the dismiss listener.
     */
    override fun popupWindowScroll(
        contentView: View?,
        popupWindow: PopupWindow?,
        touchDownY: Int,
        data: AskMessage?
    ) {
        contentPopup = popupWindow
        PopupWindowUtils.showPopup(contentView, popupWindow, touchDownY,false)
        if (popupWindow!!.isShowing) {
            layoutManager!!.setScroll(false)
        }
        popupWindow.setOnDismissListener {
            layoutManager!!.setScroll(true)
        }
    }

    /**
     * Type 0 marks the last item as failed. Any other type marks msg as retrying and moves it to
     * the end. For example, with 5 items and msg at index 2, it is removed and re-added at index
     * 4; if it is already last, it is only rebound.
     */
    override fun sendFailure(type: Int, msg: AskMessage?) {
        if (mAdapter.data.isEmpty()) return
        if (type == 0) {
            val lastIndex = mAdapter.data.size - 1
            ((mAdapter.getItem(lastIndex)) as AskMessage).uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_FAILURE
            mAdapter.notifyItemChanged(lastIndex)
        } else {
            val indexOf = mAdapter.data.indexOf(msg!!)
            msg.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_RETRING
            if (indexOf != mAdapter.data.size - 1) {
                mAdapter.remove(msg)
                mAdapter.addData(msg)
            } else {
                mAdapter.notifyItemChanged(indexOf)
            }
            binding.rvQuestionDetail.invalidateItemDecorations()
        }
    }

    override fun removeEmptyMsg(msg: AskMessage?) {
        msg?.let { mAdapter.remove(it) }
    }

    override fun setQuestionId(id: String) {
        mFeedBackParam.questionId = id
        mFeedBackTextParam.questionId = id
    }

    /**
     * A type of 0 keeps the session's teacher type, and any other value replaces it. Clicks are
     * tracked only when position is non-null, so the replay from parentIdentity, which passes
     * null, is not tracked twice.
     */
    override fun to1v1Topic(position: String?, type: Int) {
        if (type != 0) {
            mSessionInfo?.lastClassroomType = type
        }
        if (position != null && mMultiQuestionViewModel != null) {
            if (mMultiQuestionViewModel.isCorrection) {
                trackViewModel.track1v1Click(
                    mSessionInfo!!.lastClassroomType,
                    position,
                    "question_analysis"
                )
            } else {
                trackViewModel.track1v1Click(
                    mSessionInfo!!.lastClassroomType,
                    position,
                    "answer_complete"
                )
            }
        }
        var result = false
        // A tourist is sent to login, and the click is remembered for replay.
        if (AppBll.getInstance().isTouristLogin()) {
            LoginEnter.openLoginByTourist(context, false, "游客登录不退出")
            lastClickEvent = Pair("1v1", position!!)
            return
        }
        // The compliance dialog is needed only when identity is 1 and ComplianceManager asks for
        // it. If reading either fails, the exception is logged and the result stays false, or
        // keeps the identity check's value if only the second read fails.
        try {
            result = UserBll.getInstance().getMyUserInfoEntity().getUserConfig()
                .getIdentity() == 1
            result = result and (ComplianceManager.getInstance().needShowComplianceDialog() == true)
        } catch (e: Exception) {
            Log.e("QuestionDetailFragment", e.localizedMessage)
        }
        if (result) {// 合规弹窗
            lastClickEvent = Pair("1v1", position!!)
            ComplianceManager.getInstance().showComplianceConfirmDialog(
                context
            ) { di, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    parentIdentity()
                }
                SensorsDataAutoTrackHelper.trackDialog(di, which)
            }
        } else {
            mPresenter.stopPlay()
            MicrosoftTtsSpeaker.getInstance().stop()
            // Playback is already stopped even when the empty session id cancels the jump.
            if (TextUtils.isEmpty(mSessionInfo?.sessionId)) return
            // 正常跳转
            val from = if (mMultiQuestionViewModel.isCorrection) 2 else 3
            TopicJumpUtils.startClassroom(
                requireContext(),
                mSessionInfo?.sessionId,
                if (type == 0) mSessionInfo!!.lastClassroomType else type,
                mMultiQuestionViewModel.getAskPageFrom().intValue(),
                mMultiQuestionViewModel.currentSolution?.solutionType,
                from
            )
        }
    }

    override fun setTeacherType(type: Int) {
        mSessionInfo?.lastClassroomType = type
    }

    /**
     * Fills the top-right feedback params with the session ids and current solution type, then
     * sends a negative vote. The lambda supplies the activity's fragment manager to the view
     * model.
     */
    override fun questionError() {
        mFeedBackParam.psId = mSessionInfo?.psId
        mFeedBackParam.mcId = mSessionInfo?.sessionId
        mFeedBackParam.solutionType = mMultiQuestionViewModel.currentSolution?.solutionType
        mFeedBackViewModel.feedBackNo(mFeedBackParam) {
            requireActivity().supportFragmentManager
        }
        if (mMultiQuestionViewModel.isCorrection) {
            trackViewModel.trackQuestionError("question_analysis")
        } else {
            trackViewModel.trackQuestionError("answer_complete")
        }
    }

    /**
     * A tag stored on the list under rv_question_detail records that a SpaceBottomDecoration is
     * installed. Zero or less removes every one and clears the tag. A positive value installs one
     * only when untagged, so setFooterOffset(200) followed by setFooterOffset(300) keeps 200 until
     * it is reset with 0.
     */
    override fun setFooterOffset(bottomOffset: Int) {
        Loger.d(TAG, "setFooterOffset: $bottomOffset")
        if (bottomOffset <= 0) {
            // Iterates backwards so that removing decorations does not shift the indexes still to
            // be visited.
            for (i in binding.rvQuestionDetail.itemDecorationCount - 1 downTo 0) {
                val decoration = binding.rvQuestionDetail.getItemDecorationAt(i)
                if (decoration is SpaceBottomDecoration) {
                    binding.rvQuestionDetail.removeItemDecoration(decoration)
                    binding.rvQuestionDetail.setTag(R.id.rv_question_detail, null)
                }
            }
        } else {
            if (binding.rvQuestionDetail.getTag(R.id.rv_question_detail) != "BottomFooterSpace") {
                for (i in binding.rvQuestionDetail.itemDecorationCount - 1 downTo 0) {
                    val decoration = binding.rvQuestionDetail.getItemDecorationAt(i)
                    if (decoration is SpaceBottomDecoration) {
                        binding.rvQuestionDetail.removeItemDecoration(decoration)
                    }
                }
                binding.rvQuestionDetail.addItemDecoration(SpaceBottomDecoration(bottomOffset))
                binding.rvQuestionDetail.setTag(
                    R.id.rv_question_detail,
                    "BottomFooterSpace"
                )
            }
        }
    }

    /**
     * If the last row is already visible, scrolling by 3000px reveals its bottom; otherwise it
     * jumps to the row. After the given duration, rvHelp's listener gets a zero-delta onScrolled
     * so it re-evaluates the new position.
     */
    override fun scrollToBottomMust(duration: Long) {
        val lastPosition = mAdapter.itemCount - 1
        val isLastVisible = binding.rvQuestionDetail.isPositionVisible(lastPosition)
        Loger.d(TAG, "scrollToBottom: $lastPosition  $isLastVisible")
        if (isLastVisible) { // 最后一条消息可见，就滚到底部
            binding.rvQuestionDetail.scrollBy(0, 3000)
        } else {
            binding.rvQuestionDetail.scrollToPosition(lastPosition)
        }
        binding.rvQuestionDetail.postDelayed({ rvHelp.onScrollListener?.onScrolled(binding.rvQuestionDetail, 0, 0) }, duration);
    }

    override fun scrollToBottom(duration: Long) {
        // Drops calls within 500 ms of the previous one. The mark is updated before the
        // enableCodeScroll check, so a blocked call still starts a new window. For example, calls
        // at 0, 300 and 600 ms scroll at 0 and 600 only.
        if (System.currentTimeMillis() - lastTime < 500) return
        lastTime = System.currentTimeMillis()
        if (!rvHelp.enableCodeScroll) return
        scrollToBottomMust(duration)
    }

    /**
     * Without an event, any remembered click is discarded. On success, row 1 is rebound and a
     * remembered 1v1 click is replayed once, then cleared. The dialog is added with
     * commitAllowingStateLoss, so it can be added after state has been saved.
     */
    override fun parentIdentity(hasEvent: Boolean) {
        if (!hasEvent) {
            lastClickEvent = null
        }
        val successCallback: () -> Unit = {
            mAdapter.notifyItemChanged(1)
            if (lastClickEvent != null) {
                if (lastClickEvent!!.first == "1v1") {
                    to1v1Topic(null)
                }
                lastClickEvent = null
            }
        }
        val newFragment =
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                CenterModeSwitchDialogFragment.newInstance().apply {
                    identitySuccess = successCallback
                }
            } else {
                ModeSwitchDialogFragment.newInstance().apply {
                    identitySuccess = successCallback
                }
            }
        parentFragmentManager.beginTransaction().apply {
            add(newFragment, "identify_dialog")
        }.commitAllowingStateLoss()
    }

    /**
     * Publishes 3 while writing and 1 otherwise to the shared remote input status.
     */
    override fun setRemoteWritingStatus(isWriting: Boolean) {
        mSharedViewModel.remoteInputStatus.value =
            if (isWriting) 3 else 1
    }

    override fun isPageForeground(): Boolean = lifecycle.currentState == Lifecycle.State.RESUMED

    /**
     * Only the TTS start and end payloads are acted on; they switch the presenter's text display.
     * The other arguments are ignored.
     */
    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {
        if (payload == "PAYLOAD_TTS_START") {
            mPresenter.presenterHelp.enableShowText = true
        } else if (payload == "PAYLOAD_TTS_END") {
            mPresenter.presenterHelp.enableShowText = false
        }
    }

    /**
     * Looks the message up by equality. A message not in the list is ignored, and a null payload
     * means a full rebind.
     */
    override fun onRefreshMessage(msg: AskMessage, payload: String?) {
        val indexOf = mAdapter.data.indexOf(msg)
        if (indexOf != -1) {
            if (payload == null) {
                mAdapter.notifyItemChanged(indexOf)
            } else {
                mAdapter.notifyItemChanged(indexOf, payload)
            }
        }
    }

    override fun httpIdle() {
        onHideAllStatusView()
    }

    override fun httpLoading() {
        onShowLoadingView()
    }

    /**
     * The http state methods only toggle the base fragment's loading, empty and error views.
     */
    override fun httpEmpty() {
        onHideAllStatusView()
        onShowEmptyView()
        onHideLoadingView()
    }

    override fun httpsSuccess() {
        onHideLoadingView()
        onHideEmptyView()
        onHideErrorView()
    }

    override fun httpError() {
        onShowErrorView()
        onHideEmptyView()
        onHideLoadingView()
    }

    /**
     * Evaluation 1 sends a negative vote, 3 marks the item as helpful, and anything else,
     * including null params, cancels the helpful state. The evaluated object's id is used as mcId.
     */
    override fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?) {
        mFeedBackTextParam.psId = mSessionInfo?.psId
        mFeedBackTextParam.mcId = evaluateParams?.objectId
        mFeedBackTextParam.solutionType = mMultiQuestionViewModel.currentSolution?.solutionType
        if (evaluateParams?.evaluation == 1) {
            mFeedBackViewModel.feedBackNo(mFeedBackTextParam) {
                requireActivity().supportFragmentManager
            }
        } else if (evaluateParams?.evaluation == 3) {
            mFeedBackViewModel.setFeedBackHelp(mFeedBackTextParam)
        } else {
            mFeedBackViewModel.cancelHelpSate(mFeedBackTextParam)
        }
    }

    override fun reportMessage(data: AskMessage) {
        ReportJumpUtils.jumpToReport(requireContext(), mSessionInfo?.psId, data.messageId)
    }

    override fun onResume() {
        super.onResume()
        Loger.d(TAG, "onResume")
        mHomePresenter.resume()
        mPresenter.resumePlay()
    }

    /**
     * Losing focus stops all audio and removes the SpaceBottomDecoration footer. Regaining focus
     * asks the presenter to refresh the teacher message and user mode.
     */
    override fun onFocusChanged(isfocus: Boolean) {
        Loger.d(TAG , "onFocusChanged: $isfocus")
        if (isfocus) {
            mPresenter.refreshTeacherMessage()
            mPresenter.refreshUserMode()
        } else {
            stopVoice()
            setFooterOffset(0)
        }
    }

    /**
     * Every status writes the detail back into the arguments. Only STATUS_LOADING reloads the
     * session and runs the one-time setup, and only while attached to a context.
     */
    override fun onContentStatusChange(status: Int, sessionDetail: SessionDetail?) {
        Loger.d(TAG, "onContentStatusChange: $status")
        arguments?.putSerializable(PARAM_KEY_SESSIONINFO, sessionDetail)
        if (status == IQuestionContentDetailView.STATUS_LOADING) {
            mSessionInfo = arguments?.getSerializable(PARAM_KEY_SESSIONINFO) as SessionDetail?
            if (this@QuestionsContentFragment.context != null) {
                initAfterDataInitedIfNeed(null)
            }
        }
        Loger.d(TAG, "onContentStatusChange --END: $status")
    }

    override fun onPause() {
        super.onPause()
        Loger.d(TAG, "onPause ")
        mPresenter.pausePlay()
    }

    /**
     * Undoes onViewCreated: stops events, drops pending handler posts such as the teacher dialog,
     * detaches the presenter from this view and stops playback.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        mPresenter.setView(null)
        mPresenter.stopPlay()
        MicrosoftTtsSpeaker.getInstance().stop()
        rvHelp.removeView()
    }

    fun stopVoice() {
        mPresenter.stopPlay()
        MicrosoftTtsSpeaker.getInstance().stop()
    }

    /**
     * Presenters are destroyed with the fragment, after its view teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
        mHomePresenter.destroy()
    }

    /**
     * Sample pages ignore login. Otherwise the step message is marked complete, with every
     * solution expanded and the stream done, and the last row is rebound. After the presenter
     * reloads for the logged-in user, stream end is set in a later main-thread message, which
     * appends the teacher card and releases a held recommendation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        if (event != null && event.isAlreadyLogin) {
            if (mMultiQuestionViewModel.isSample) return
            val stepMessage = (mPresenter.stepMessage)
            stepMessage?.let {
                it.isSolutionComplete = true
                stepMessage.solution?.forEach { item -> item.isExpand = true }
                stepMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
            }
            mAdapter.notifyItemChanged(mAdapter.itemCount -1)
            mPresenter.initAfterLogin(mSessionInfo)
            AppMainHandler.post { mSharedViewModel.streamShowEnd.value = true }
        }
    }

    override fun retryMainData() {
    }

    /**
     * Pads only the row at the last adapter position. Without an adapter, no row is padded.
     */
    private class InnerBottomDecoration(private val bottomSpace: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.adapter
            val isFooterView = adapter != null && parent.getChildAdapterPosition(view) == adapter.itemCount - 1
            if (isFooterView) {
                outRect.bottom = bottomSpace
            }
        }
    }

    /**
     * A separate type from InnerBottomDecoration, so setFooterOffset can find and remove it
     * without touching the sheet or pad footers.
     */
    private class SpaceBottomDecoration(private val bottomSpace: Int): RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            if (position == itemCount - 1) {
                outRect.bottom = bottomSpace
            }
        }

    }
}
