/*
 * Shows a question's detail as a chat list. A presenter loads the question, from a history session
 * when a session id exists and otherwise from a photo result, and pushes messages into the adapter
 * through the view-interface callbacks. The fragment manages list scrolling, the bottom input
 * panel and a teacher card. When the shared view model reports that streaming has ended, a teacher
 * card is appended, and then either the bottom view or a held recommend message is shown. Text
 * comes from the panel or from a bottom input fragment through the "request_input" result, and
 * teacher choice comes through "teacher_select". EventBus is registered in onViewCreated and
 * unregistered in onDestroyView.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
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
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.main.home.mode.CenterModeSwitchDialogFragment
import com.elbevio.ubiqask.modules.main.home.mode.ModeSwitchDialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentQuestionDetailBinding
import com.elbevio.ubiqask.modules.newtopic.SP_KEY_TEACHER
import com.elbevio.ubiqask.modules.newtopic.SP_NAME_TEACHER
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionImage
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackParam
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.WrongQuestionViewModel
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.isPositionVisible
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.listenKeyboardState
import com.elbevio.ubiqask.modules.newtopic.main.widget.AddErrBookPopupWindow
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.ChatListAdapter
import com.elbevio.ubiqask.modules.newtopic.prepare.present.QuestionDetailPresenter
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelViewConfig
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 深化题目详情页
 */
class QuestionDetailFragment : BaseMainFragment(), IQuestionDetailView {

    /**
     * Backing field for the view binding; it is assigned in onCreateView.
     */
    private var _binding: FragmentQuestionDetailBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Created on first use; the view is attached in onViewCreated, detached in onDestroyView, and
     * the presenter is destroyed in onDestroy.
     */
    private val mPresenter: QuestionDetailPresenter by lazy {
        QuestionDetailPresenter()
    }

    /**
     * Handed to the input panel in initView; resumed in onResume and destroyed in onDestroy.
     */
    private val mHomePresenter: KeyboardInputPresenter by lazy {
        KeyboardInputPresenter()
    }


    /**
     * Scoped to the activity, so streamShowEnd, psid, send enable and remote input status are
     * shared with other fragments of the same activity.
     */
    private val mSharedViewModel: NewTopicSharedViewModel by lazy {
        ViewModelProvider(requireActivity())[NewTopicSharedViewModel::class.java]
    }

    /**
     * Scoped to this fragment, so feedback state is lost when the fragment is destroyed.
     */
    private val mFeedBackViewModel: FeedBackViewModel by viewModels()
    private val mWrongQuestionViewModel: WrongQuestionViewModel by viewModels()

    /**
     * Used by questionError from the toolbar menu; it gets its question id in setQuestionId.
     */
    private val mFeedBackParam = FeedBackParam(FeedBack.TOPIC_CONFIRM_RIGHT_TOP)
    /**
     * Used by onEvaluateOptionClick for message evaluations; it also gets its question id in
     * setQuestionId.
     */
    private val mFeedBackTextParam = FeedBackParam(FeedBack.QURSTION_CONFIRM_APGE)

    private val trackViewModel: TopicSensorTrackViewModel by activityViewModels()

    /**
     * Bound to the recycler in initView and shared with the presenter; its mustScroll and
     * enableCodeScroll flags decide whether scrollToBottom may move the list.
     */
    private val rvHelp: RecycleViewHelp by lazy {
        RecycleViewHelp()
    }

    // 是否全屏显示
    private val allScreen: Boolean? by lazy {
        // Defaults to true when the key is absent; the value is null only when there are no
        // arguments, and then the !! in initView throws.
        arguments?.getBoolean(
            "fullScreen", true
        )
    }

    // 拍照结果
    private val psId: String? by lazy { arguments?.getString("psId") }

    // 题目序号
    private val questionId: String? by lazy { arguments?.getString("questionId") }

    // 默认文本提问科目
    private val subject: Int? by lazy {
        // getInt returns 0 for a missing key, so subject is null only when the fragment has no
        // arguments.
        arguments?.getInt("subject")
    }

    // 页面来源
    private val type by lazy { requireArguments().getInt("type") }
    /**
     * The same value as type, passed to the classroom screen as the page source.
     */
    private val pageFrom by lazy { type }

    private val sessionId: String? by lazy { arguments?.getString("sessionId") }

    /**
     * Holds an action that a login or compliance dialog interrupted. Only the "1v1" action is
     * replayed, by onLoginEvent or by the identity callback in parentIdentity, and it is cleared
     * after the replay.
     */
    private var lastClickEvent: Pair<String, String?>? = null


    /**
     * Kept so popupWindowScroll can switch list scrolling off while a content popup is open.
     */
    private var layoutManager: NonScrollableLayoutManager? = null

    private val sourceId: String? by lazy {
        requireArguments().getString("sourceId")
    }

    private var settingPopupWindow: PopupWindow? = null
    private val mAdapter by lazy {
        ChatListAdapter(
            mPresenter.createChatAdapterItemClickListener(mSharedViewModel)
        )
    }
    /**
     * Starts at 1 and is overwritten on stream end, by teacher_select, by to1v1Topic with a
     * non-zero argument and by setTeacherType.
     */
    private var teacherType = 1

    /**
     * True while the quote input is opening, so the keyboard appearing does not pull the list to
     * the bottom; reset when the keyboard hides.
     */
    private var openQuoteText = false
    private var currentStepInfoParams: StepInfoParams? = null

    /**
     * Last solution message, kept so onLoginEvent can expand it after a tourist logs in.
     */
    private var stepMessage: AskMessage? = null
    /**
     * A recommend message that arrived before streaming ended, or was held for a tourist; the
     * stream end observer hands it over.
     */
    private var recommendMessage: AskMessage? = null

    /**
     * The popup passed to popupWindowScroll; onShowMessage dismisses it when a message arrives.
     */
    private var contentPopup: PopupWindow? = null
    /**
     * Timestamp for throttling scrollToBottom. It starts at construction time, so calls in the
     * first 500 ms after creation are ignored.
     */
    private var lastTime = System.currentTimeMillis()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuestionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * The presenter gets its default subject and this view before initView and initData, so the
     * request started in initData can call back into the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        mPresenter.setDefaultSubject(subject)
        // 设置页面view
        mPresenter.setView(this)
        initView()
        initObserve()
        initData(savedInstanceState)

    }

    /**
     * Repeats the load choice of initData without the saved-state branch: history session if an id
     * was passed, otherwise the photo request.
     */
    override fun retryMainData() {
        if (sessionId != null) {
            mPresenter.requestInfoByHistory(sessionId!!)
        } else {
            mPresenter.requestInfoByPhoto(psId, questionId, subject, type, sourceId)
        }
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding = binding.clBaseStatusPage

    /**
     * Wires LiveData observers to the view lifecycle, so they stop when the view is destroyed.
     */
    private fun initObserve() {
        // 监听反馈
        mFeedBackViewModel.feedback.observe(viewLifecycleOwner) {
        }

        // Error-book state is mirrored onto the input panel's toggle.
        mWrongQuestionViewModel.addErrorState.observe(viewLifecycleOwner) {
            binding.widgetInputPanel.setWrongQuestionState(it)
        }

        // true shows a confirmation popup anchored to the input panel; false shows an error toast.
        mWrongQuestionViewModel.addErrorDataSuccess.observe(viewLifecycleOwner) {
            if (it) {
                AddErrBookPopupWindow.showPopupOnTop(
                    binding.widgetInputPanel, 0, 1
                )
            } else {
                XesToastUtils.showToast(ResUtils.getString(R.string.notice_add_from_notepad_error))
            }
        }

        mWrongQuestionViewModel.deleteErrorDataSuccess.observe(viewLifecycleOwner) {
        }

        // 监听流式
        mSharedViewModel.streamShowEnd.observe(viewLifecycleOwner) { end ->
            if (end) {
                // A teacher card already at position 2 stops a second card from being added.
                if (mAdapter.data.size > 2) {
                    val item = mAdapter.getItem(2)
                    if (item.uiExt.showType == ChatMessageType.TYPE_REMOTE_TEACHER) {
                        return@observe
                    }
                }
                val sharedPreferences = requireContext().getSharedPreferences(
                    SP_NAME_TEACHER, Context.MODE_PRIVATE
                )
                // The teacher type the user picked before, or 0 if none was saved.
                val teacherTypeSp = sharedPreferences.getInt(SP_KEY_TEACHER, 0)
                val isChineseOrEnglish =
                    (SubjectReference.CHINESE.intValue() == subject || SubjectReference.ENGLISH.intValue() == subject)
                // Chinese and English always use teacher type 2; other subjects use the saved
                // choice, including 0.
                teacherType = if (isChineseOrEnglish) {
                    2
                } else {
                    teacherTypeSp
                }
                // The id comes from the current time, and onShowMessage and onRefreshMessage match
                // items by id together with messageUuid.
                val message = AskMessage().apply {
                    this.id = System.currentTimeMillis()
                    uiExt.showType = ChatMessageType.TYPE_REMOTE_TEACHER
                    type = teacherType
                    this.subject = this@QuestionDetailFragment.subject
                }
                mAdapter.addData(message)
                // Without a held recommend message the bottom view is shown here. Otherwise
                // onShowRecommendMessage shows it, and since streamShowEnd is now true that call
                // adds the message. The field is cleared afterwards.
                if (recommendMessage == null) {
                    showBottomView()
                    setRemoteWritingStatus(false)
                    binding.rvQuestionDetail.invalidateItemDecorations()
                } else {
                    onShowRecommendMessage(recommendMessage!!)
                    recommendMessage = null
                }
            }
        }
    }


    /**
     * Sets up the input panel, title style, list, item decoration, input and result listeners, and
     * keyboard handling.
     */
    private fun initView() {
        val config = ClassroomTextInputPanelViewConfig(
            false,
            true,
        )
        // The error-book option is on for every page type except the sample page.
        if (type != AskPageReference.SAMPLE.intValue()) config.isErrorBook = true
        config.formType = 1
        config.isPartInput = true
        // The input panel floats only on layouts the pad rules accept for this page.
        config.isFloatInputType = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
        config.withRoundBg = false

        binding.widgetInputPanel.init(
            requireActivity(),
            this,
            mSharedViewModel,
            mHomePresenter,
            config
        )

        // 优先隐藏掉 可聊天区域，得等接口返回根据题目情况是否显示
        binding.widgetInputPanel.post { binding.widgetInputPanel.isVisible = false }

        // Stores the photo id in the shared view model for other fragments of the activity.
        mSharedViewModel.psid = psId
        if (allScreen!!) {
            allScreenStyle()
        } else {
            binding.groupPageTitle.isVisible = false
            binding.groupDialogTitle.isVisible = true
            // In dialog style on a pad, the page fits the system windows, gets an opaque
            // background and hides the pull handle.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                binding.llPage.fitsSystemWindows = true
                binding.llPage.setBackgroundColor(resources.getColor(R.color.ubiq_color_background,null))
                binding.llPage.post {
                    binding.ivTopPull.isVisible = false
                }
            }
        }
        // Scrolling starts on and is switched off only while a content popup is showing.
        layoutManager = NonScrollableLayoutManager(requireContext()).apply {
            setScroll(true)
        }
        binding.rvQuestionDetail.setItemViewCacheSize(5)
        // Without an item animator, the payload updates from streaming rebind rows without change
        // animations.
        binding.rvQuestionDetail.itemAnimator = null
        binding.rvQuestionDetail.layoutManager = layoutManager
        // Adds bottom space under the last item and draws a label under the last remote text
        // message.
        binding.rvQuestionDetail.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val paint: Paint
            private val txt: String

            init {
                paint = Paint()
                paint.isAntiAlias = true
                paint.color = resources.getColor(R.color.ubiq_color_text_secondary,null)
                paint.textSize = resources.getDimension(R.dimen.ubiq_size_text_tab)
                txt = resources.getString(R.string.notice_ai_tag)
            }

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // itemCount is null when no adapter is set, and then isLastItem is null and no
                // offset is added.
                val itemCount = parent.adapter?.itemCount
                val isLastItem = itemCount?.let { parent.getChildAdapterPosition(view) == it - 1 }
                if (isLastItem == true) {
                    // Only the last adapter position gets space: 70dp on pad layouts and 50dp
                    // otherwise.
                    outRect.bottom =
                        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                            DpUtil.dp2px(70)
                        } else {
                            DpUtil.dp2px(50)
                        }
                }
            }

            override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(canvas, parent, state)
                // Nothing to draw when no child views are attached.
                if (parent.childCount <= 0) {
                    return
                }
                // Takes the last message in the adapter data, not the last child on screen.
                val lastMessage = mAdapter.getItem(mAdapter.data.size - 1)
                // TYPE_REMOTE_TEXT always gets the label; TYPE_REMOTE_TEXT2 gets it only after its
                // stream status is done.
                if (lastMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT || (lastMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT2 && lastMessage.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_DONE)) {
                    val lastView = parent.getChildAt(parent.childCount - 1)
                    val bottom = lastView.bottom + parent.paddingBottom
                    // Rows without an rl_view child draw no label.
                    val rlView = lastView.findViewById<View?>(R.id.rl_view) ?: return
                    // Right-aligns the label to rl_view, 2dp inside its right edge. With right
                    // 1000px, a text width of 60px and 2dp = 6px, x is 934. The baseline sits 8dp
                    // below the child's bottom plus the list's bottom padding.
                    val x = 1f * rlView.right - paint.measureText(txt) - DpUtil.dp2px(2)
                    val y = 1f * (bottom + DpUtil.dp2px(8))
                    canvas.drawText(txt, x, y, paint)
                }
            }
        })
        binding.rvQuestionDetail.adapter = mAdapter

        rvHelp.setView(binding.rvQuestionDetail)
        // The presenter shares the same helper, so its scrolling follows the flags that the
        // keyboard listener sets here.
        mPresenter.rvHelp = rvHelp

        binding.widgetInputPanel.setInputListener(object :
            ClassroomTextInputPanelView.InputListener {
            // Messages typed in the panel are sent with no quoted step, question index or step
            // index.
            override fun onSendMessage(message: String?, audioOssInfo: AudioOssInfo?) {
                mPresenter.requestMessage(
                    audioOssInfo,
                    message,
                    null,
                    1,
                    null,
                    null,
                    sourceId
                )
            }

            override fun onSetFooterPlaceHolder(height: Int, isUp: Boolean) {}
            override fun onMenuClick(type: Int) {}
            // isAdd true removes the question from the error list and false uploads it, with the
            // tracking page set to "aq_confirm" first.
            override fun onAddErrorBook(isAdd: Boolean) {
                mWrongQuestionViewModel.mSensorPage = "aq_confirm"
                if (isAdd) {
                    mWrongQuestionViewModel.deleteErrorFromList()
                } else {
                    mWrongQuestionViewModel.setUploadErrorList()
                }
            }

            override fun onBackToExplain() {}
            override fun onRefreshInputMenu() {}
        })

        mSharedViewModel.getSendEnable().value = true
        // Receives text or audio from the bottom input fragment together with the step that
        // showQuoteTextInputView quoted.
        setFragmentResultListener("request_input") { _, bundle ->
            val text = bundle.getString("text")
            val audioOssInfo = bundle.getSerializable("audioOssInfo") as AudioOssInfo?
            mPresenter.requestMessage(
                audioOssInfo,
                text,
                currentStepInfoParams?.stepDetail,
                1,
                currentStepInfoParams?.questionIndex,
                currentStepInfoParams?.stepIndex,
                sourceId
            )
            // Cleared after sending so the next message does not carry the same quoted step.
            currentStepInfoParams = null
            // The input fragment removes itself through this tag, the tag showQuoteTextInputView
            // gave it.
            val fragment = parentFragmentManager.findFragmentByTag("InputFragment")
            if (fragment != null) {
                parentFragmentManager.beginTransaction().remove(fragment)
                    .commitAllowingStateLoss()
            }
            // Clears the panel's edit text, because the fragment was opened with that text as its
            // draft.
            binding.widgetInputPanel.findViewById<EditText>(R.id.chatContent).text = null
        }
        // Only the first teacher card is updated, and teacherType changes only if such a card
        // exists. The current teacherType is saved either way, so without a card the old value is
        // written back.
        setFragmentResultListener("teacher_select") { _, bundle ->
            val teacher = bundle.getInt("teacher")
            // 获取选择老师，更新数据
            for (i in 0 until mAdapter.data.size) {
                if (mAdapter.getItem(i).uiExt.showType == ChatMessageType.TYPE_REMOTE_TEACHER) {
                    teacherType = teacher
                    mAdapter.getItem(i).type = teacherType
                    mAdapter.notifyItemChanged(i)
                    break
                }
            }
            val sharedPreferences = requireContext().getSharedPreferences(
                SP_NAME_TEACHER, Context.MODE_PRIVATE
            )
            sharedPreferences.edit().putInt(SP_KEY_TEACHER, teacherType).apply()
            trackViewModel.track1v1Teacher("aq_confirm")
        }

        binding.tv1v1Topic.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                to1v1Topic("float")
            }
        })

        // When the keyboard shows, the floating 1v1 button is hidden and scrolling is forced. The
        // list goes to the bottom unless the quote input opened the keyboard.
        activity?.listenKeyboardState { isShow, keyboardHeight ->
            if (isShow) {
                rvHelp.mustScroll = true
                binding.tv1v1Topic.isVisible = false
                if (!openQuoteText) scrollToBottom()
            } else {
                openQuoteText = false
                rvHelp.mustScroll = false
                // When the keyboard hides, the 1v1 button comes back only if the adapter says the
                // first teacher selection is done.
                binding.tv1v1Topic.isVisible = !mAdapter.isFirstSelectTeacher()
            }
        }
    }

    // 全屏模式
    private fun allScreenStyle() {
        binding.groupDialogTitle.isVisible = false
        binding.groupPageTitle.isVisible = true

        binding.stbTitle.setCenterTitle("题目详情")
        binding.llPage.setBackgroundColor(Color.TRANSPARENT)
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            binding.llPage.setBackgroundColor(resources.getColor(R.color.ubiq_color_background,null))
            binding.llPage.fitsSystemWindows = true
        }

        // The icon shows the stored auto-play setting; setAutoPlayTts flips the setting and this
        // icon together.
        binding.ivVoiceSet.setImageResource(if (UserConfigBll.getInstance().isClassroomTtsEnableInPrepared) R.drawable.menu_tts_auto else R.drawable.menu_tts_mute)
        binding.ivVoiceSet.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                setAutoPlayTts()
            }
        })
        binding.ivMore.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                showToolbarSettingsPopup()
            }
        })
    }


    /**
     * Saved state wins: a saved session id reloads from history, passing whether this is a photo
     * page. If saved state exists without an id, nothing is requested.
     */
    private fun initData(savedInstanceState: Bundle?) {
        // Every page type except the sample page counts as a photo page.
        mPresenter.isPs = type != AskPageReference.SAMPLE.intValue()
        mPresenter.trackViewModel = trackViewModel
        trackViewModel.setCommonParams(null, null, subject, null)

        if (savedInstanceState != null) {
            val history = savedInstanceState.getString("sessionId")
            if (history != null) {
                mPresenter.requestInfoByHistory(history, mPresenter.isPs)
            }
        } else if (sessionId != null) {
            mPresenter.requestInfoByHistory(sessionId!!)
        } else {
            // 题目详情的接口
            mPresenter.requestInfoByPhoto(psId, questionId, subject, type, sourceId)
        }
    }

    /**
     * Saves the passed session id, or else the presenter's, so a recreated fragment reloads from
     * history instead of repeating the photo request.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("sessionId", sessionId ?: mPresenter.mSessionId)
    }

    /**
     * A trailing recommend card is removed before any message is shown, so it never sits above
     * newer content.
     */
    override fun onShowMessage(msg: AskMessage) {
        if (mAdapter.data.isNotEmpty()) {
            val lastMessage = mAdapter.getItem(mAdapter.itemCount - 1)
            if (lastMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND) {
                mAdapter.remove(lastMessage)
            }
        }
        var index = -1
        // Searches from the end, because updated messages are usually the newest. A match needs
        // both id and messageUuid.
        for (i in mAdapter.data.size - 1 downTo 0) {
            if (mAdapter.getItem(i).id == msg.id && (mAdapter.getItem(i).messageUuid == msg.messageUuid)) {
                index = i
                break
            }
        }
        // A new message is appended and the list jumps to it. A known one is rebound with the
        // content payload and the scroll is throttled.
        if (index == -1) {
            mAdapter.addData(msg)
            binding.rvQuestionDetail.invalidateItemDecorations()
            binding.rvQuestionDetail.scrollToPosition(mAdapter.itemCount - 1)
        } else {
            mAdapter.notifyItemChanged(index, "PAYLOAD_CONTENT")
            scrollToBottom()
        }
        contentPopup?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Appends a batch and refreshes decorations so the label under the last text follows the new
     * last item.
     */
    override fun onShowMessageList(list: List<AskMessage>) {
        mAdapter.addData(list)
        binding.rvQuestionDetail.invalidateItemDecorations()
    }


    /**
     * The message is stored before the tourist check, so onLoginEvent can still expand it. msg
     * must be non-null, since the !! below throws otherwise.
     */
    override fun onShowSolutionMessage(
        msg: AskMessage?, group: Int?, step: Int?, isLast: Boolean?
    ) {
        stepMessage = msg
        if (AppBll.getInstance().isTouristLogin && type != AskPageReference.SAMPLE.intValue()) {
            return
        }
        if (!stepMessage!!.isSolutionComplete) {
            stepMessage!!.isSolutionComplete = true
        }
        Loger.d(BaseMainFragment.TAG, "onShowSolutionMessage group=$group step=$step isLast=$isLast")
        // isLast true sends "payload_solution_end"; group 1 and step 2 send
        // "payload_next_solution_item_1_2".
        val payload = if (isLast == true) {
            "payload_solution_end"
        } else {
            "payload_next_solution_item_${group}_$step"
        }
        val index = mAdapter.data.indexOf(msg)
        mAdapter.notifyItemChanged(index, payload)
    }

    /**
     * && binds tighter than ||, so the message is held when a tourist is on a page of type other
     * than 2, or when msg is null.
     */
    override fun onShowRecommendMessage(msg: AskMessage?) {
        if (AppBll.getInstance().isTouristLogin && type != 2 || msg == null) {
            recommendMessage = msg
            return
        }
        // After streaming ends it is shown at once. Before that it waits in recommendMessage for
        // the stream end observer.
        if (mSharedViewModel.streamShowEnd.value == true) {
            showBottomView()
            setRemoteWritingStatus(false)
            mAdapter.addData(msg)
            binding.rvQuestionDetail.invalidateItemDecorations()
        } else {
            recommendMessage = msg
        }
    }

    /**
     * Finds the item by id and messageUuid from the end and rebinds it fully. An unknown message
     * is ignored.
     */
    override fun onRefreshMessage(msg: AskMessage) {
        var index = -1
        for (i in mAdapter.data.size - 1 downTo 0) {
            if (mAdapter.getItem(i).id == msg.id && (mAdapter.getItem(i).messageUuid == msg.messageUuid)) {
                index = i
                break
            }
        }
        if (index != -1) {
            mAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Opens a bottom input fragment that quotes a solution step. The step is kept for the
     * "request_input" listener, and the panel's current text is passed on as a draft.
     */
    override fun showQuoteTextInputView(data: StepInfoParams) {
        currentStepInfoParams = data
        openQuoteText = true
        val bottomSheetDialogFragment = BottomInputFragment()
        val bundle = Bundle()
        bundle.putString("quoteText", data.stepDetail)
        bundle.putString("text", binding.widgetInputPanel.inputText)
        bottomSheetDialogFragment.arguments = bundle
        // The container depends on the pad rules, so the fragment is added to whichever main
        // content layout the activity uses.
        val layoutId = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            R.id.fl_main_content
        } else {
            R.id.cl_main_content
        }
        parentFragmentManager.beginTransaction()
            .add(
                layoutId,
                bottomSheetDialogFragment,
                "InputFragment"
            ).commitAllowingStateLoss()
    }

    /**
     * Reads IME visibility from the root window insets; returns false when there is no view or no
     * insets.
     */
    fun isKeyboardVisible(context: Context): Boolean {
        val root = view ?: return false
        return ViewCompat.getRootWindowInsets(root)?.isVisible(WindowInsetsCompat.Type.ime()) == true
    }

    /**
     * Hides the keyboard and stops both audio players before opening the teacher dialog.
     */
    override fun showTeacherDialog(teacher: Int) {
        val ctx = requireContext()
        val show = isKeyboardVisible(ctx)
        SoftKeyBoardUtils.hideSoftInput(requireActivity())
        mPresenter.stopPlay()
        MicrosoftTtsSpeaker.getInstance().stop()
        // The dialog waits 300 ms when the keyboard was open and opens at once otherwise. Chinese
        // and English select the teacher dialog's language flag.
        mHandler.postDelayed({
            val subject = mPresenter.getSubject(subject)
            val isChineseOrEnglish = SubjectReference.CHINESE.intValue() == subject || (SubjectReference.ENGLISH.intValue() == subject)
            val selectTeacherFragment = SelectTeacherFragment.newInstance(teacher, isChineseOrEnglish)
            CommonDialogFragment.showDialog(requireActivity(), selectTeacherFragment)
        }, if(show) 300 else 0)
    }

    /**
     * popupWindow must be non-null. List scrolling is switched off while the popup shows and back
     * on when it is dismissed.
     */
    override fun popupWindowScroll(
        contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, data: AskMessage?
    ) {
        contentPopup = popupWindow
        PopupWindowUtils.showPopup(contentView, popupWindow, touchDownY, false)
        // 禁止列表滑动
        if (popupWindow!!.isShowing) {
            layoutManager!!.setScroll(false)
        }
        popupWindow.setOnDismissListener {
            layoutManager!!.setScroll(true)
        }
    }

    /**
     * Does nothing on an empty list. type 0 marks the last item as failed. Any other type marks
     * msg as retrying and moves it to the end unless it is already last.
     */
    override fun sendFailure(type: Int, msg: AskMessage?) {
        if (mAdapter.data.isNullOrEmpty()) return
        if (type == 0) {
            val index = mAdapter.data.size - 1
            mAdapter.getItem(index).uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_FAILURE
            mAdapter.notifyItemChanged(index)
        } else {
            val index = mAdapter.data.indexOf(msg)
            msg!!.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_RETRING
            if (index != mAdapter.data.size - 1) {
                mAdapter.remove(msg)
                mAdapter.addData(msg)
            } else {
                mAdapter.notifyItemChanged(index)
            }
            binding.rvQuestionDetail.invalidateItemDecorations()
        }
    }

    override fun removeEmptyMsg(msg: AskMessage?) {
        msg?.let { mAdapter.remove(it) }
    }


    /**
     * Gives the question id to both feedback params and the error-book view model, requests the
     * error state and passes the session and photo ids.
     */
    override fun setQuestionId(id: String) {
        mFeedBackParam.questionId = id
        mFeedBackTextParam.questionId = id
        mWrongQuestionViewModel.mQuestionId = id
        mWrongQuestionViewModel.getErrorState(WrongQuestionViewModel.GET_DATA)
        mWrongQuestionViewModel.mCsId = sessionId
        mWrongQuestionViewModel.mPsId = psId
    }

    /**
     * A non-zero teacherType replaces the stored one and shows the 1v1 button. Tracking runs only
     * when position is non-null, so replays with null are not tracked twice.
     */
    override fun to1v1Topic(position: String?, teacherType: Int) {
        if (teacherType != 0) {
            this.teacherType = teacherType
            binding.tv1v1Topic.isVisible = true
        }
        if (position != null) {
            trackViewModel.track1v1Click(this.teacherType, position, "aq_confirm")
        }
        var checkCompliance = false
        // A tourist is sent to login and the click is remembered, so onLoginEvent can replay it.
        if (AppBll.getInstance().isTouristLogin) {
            LoginEnter.openLoginByTourist(context, false, "游客登录不退出")
            lastClickEvent = Pair("1v1", position)
            return
        } else {
            // The compliance dialog is needed only when the user identity is 1 and the compliance
            // manager asks for it. Any exception is logged and leaves the check off.
            try {
                checkCompliance =
                    UserBll.getInstance().myUserInfoEntity.userConfig.identity == 1
                checkCompliance =
                    checkCompliance and (ComplianceManager.getInstance().needShowComplianceDialog() == true)
            } catch (e: Exception) {
                Log.e("QuestionDetailFragment", e.localizedMessage)
            }
        }

        if (checkCompliance) {
            lastClickEvent = Pair("1v1", position)
            ComplianceManager.getInstance()
                .showComplianceConfirmDialog(context, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Confirming opens the identity dialog, which keeps lastClickEvent so
                            // the 1v1 jump resumes after identity succeeds.
                            parentIdentity()
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                })
        } else {
            mPresenter.stopPlay()
            MicrosoftTtsSpeaker.getInstance().stop()
            // Without a session id from the presenter there is nothing to open, so the jump is
            // skipped after audio has already stopped.
            if (TextUtils.isEmpty(mPresenter.mSessionId)) return
            TopicJumpUtils.startClassroom(
                requireContext(),
                mPresenter.mSessionId,
                if (teacherType == 0) this.teacherType else teacherType,
                pageFrom,
                mPresenter.currentSolution?.solutionType,
                1
            )
        }
    }

    override fun setTeacherType(teacherType: Int) {
        this.teacherType = teacherType
    }

    /**
     * Reports an error on the question through the top-right feedback param, using the passed
     * session id or else the presenter's.
     */
    override fun questionError() {
        mFeedBackParam.psId = psId
        mFeedBackParam.mcId = sessionId ?: mPresenter.mSessionId
        mFeedBackParam.solutionType = mPresenter.currentSolution?.solutionType
        mFeedBackViewModel.feedBackNo(
            mFeedBackParam
        ) { requireActivity().supportFragmentManager }
        trackViewModel.trackQuestionError("aq_confirm")
    }

    /**
     * At most one scroll each 500 ms: calls at 1000 and 1600 ms run, and one at 1300 ms returns.
     * lastTime is updated before the enableCodeScroll check, so a call that is refused still
     * starts a new window.
     */
    override fun scrollToBottom() {
        if (System.currentTimeMillis() - lastTime < 500) return
        lastTime = System.currentTimeMillis()
        if (!rvHelp.enableCodeScroll) return
        val itemCount = mAdapter.itemCount - 1
        when {
            // itemCount here is the last index. If that row is already visible, scrolling by
            // 1000px reveals its end; otherwise the list jumps to it.
            binding.rvQuestionDetail.isPositionVisible(itemCount) -> {
                binding.rvQuestionDetail.scrollBy(0, 1000)
                binding.rvQuestionDetail.postDelayed({
                    // After 50 ms the helper's listener is called with zero deltas so it can
                    // re-check the position.
                    rvHelp.onScrollListener?.onScrolled(binding.rvQuestionDetail, 0, 0)
                }, 50)
            }

            else -> {
                binding.rvQuestionDetail.scrollToPosition(itemCount)
                binding.rvQuestionDetail.postDelayed({
                    rvHelp.onScrollListener?.onScrolled(binding.rvQuestionDetail, 0, 0)
                }, 50)

            }
        }
    }

    /**
     * hasEvent false drops any pending action. On identity success the callback rebinds item 1 and
     * replays a pending 1v1 jump.
     */
    override fun parentIdentity(hasEvent: Boolean) {
        if (!hasEvent) lastClickEvent = null
        val callback: () -> Unit = {
            mAdapter.notifyItemChanged(1)
            lastClickEvent?.let {
                if (it.first == "1v1") {
                    to1v1Topic(null)
                }
                lastClickEvent = null
            }
        }
        // Pad layouts get the centered dialog and others get the bottom mode switch dialog, both
        // added by the "identify_dialog" tag.
        val dialog = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            CenterModeSwitchDialogFragment.newInstance().apply {
                identitySuccess = callback
            }
        } else {
            ModeSwitchDialogFragment.newInstance().apply {
                identitySuccess = callback
            }
        }
        parentFragmentManager.beginTransaction().apply {
            add(dialog, "identify_dialog")
        }.commitAllowingStateLoss()
    }


    /**
     * Publishes 3 while the remote side writes and 1 otherwise to the shared view model.
     */
    override fun setRemoteWritingStatus(isWriting: Boolean) {
        mSharedViewModel.getRemoteInputStatus().value =
            if (isWriting) 3 else 1
    }

    /**
     * A tourist on the default page never gets the bottom view. On the default page it appears
     * only after streaming ends, and on other pages at once.
     */
    override fun showBottomView() {
        if (!AppBll.getInstance().isTouristLogin || type != AskPageReference.DEFAULT.intValue()) {
            if (type == AskPageReference.DEFAULT.intValue()) {
                if (mSharedViewModel.streamShowEnd.value == true) {
                    binding.tv1v1Topic.isVisible = !mAdapter.isFirstSelectTeacher()
                    binding.widgetInputPanel.isVisible = true
                }
            } else {
                binding.tv1v1Topic.isVisible = !mAdapter.isFirstSelectTeacher()
                binding.widgetInputPanel.isVisible = true
            }
        }

        // The pull icon is reset even when the bottom view stays hidden.
        binding.ivTopPull.setImageResource(R.drawable.ic_top_pull)
    }

    override fun hideBottomView() {
        binding.tv1v1Topic.isVisible = false
        binding.widgetInputPanel.isVisible = false
        binding.ivTopPull.setImageResource(R.drawable.ic_top_pull1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        // After login on a non-sample page, the solution held from onShowSolutionMessage, if any,
        // is fully expanded and marked with stream status 770. Stream end is then posted, which
        // adds the teacher card and shows the bottom view.
        if (event != null && event.isAlreadyLogin()) {
            // The input panel is shown on every page type once the login succeeds.
            binding.widgetInputPanel.isVisible = true
            // 样例页无需展开解析
            if (type != AskPageReference.SAMPLE.intValue() && stepMessage != null) {
                if (!stepMessage!!.isSolutionComplete) {
                    stepMessage!!.isSolutionComplete = true
                }
                val solution = stepMessage?.solution
                for (item in solution.orEmpty()) {
                    item.isExpand = true
                }
                stepMessage!!.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                // Rebinds the last adapter item, the position where the solution card is expected.
                mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
                // Posted so the stream end observer runs after this event handler returns.
                AppMainHandler.post { mSharedViewModel.streamShowEnd.value = true }
            }

            // Replays a 1v1 jump that login interrupted; to1v1Topic(null) skips the tracking call.
            if (lastClickEvent != null) {
                if (lastClickEvent!!.first == "1v1") {
                    to1v1Topic(null)
                }
                lastClickEvent = null
            }
        }
    }


    /**
     * Maps the presenter's request states onto the base page's loading, empty and error views.
     */
    override fun httpIdle() {
        onHideAllStatusView()
    }

    override fun httpLoading() {
        onShowLoadingView()
    }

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
     * Evaluation 1 opens the negative feedback flow and 3 sends a help request. Any other value,
     * including null params, cancels the help state.
     */
    override fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?) {
        mFeedBackTextParam.psId = psId
        mFeedBackTextParam.mcId = evaluateParams?.objectId
        mFeedBackTextParam.solutionType = mPresenter.currentSolution?.solutionType
        if (evaluateParams?.evaluation == 1) {
            mFeedBackViewModel.feedBackNo(
                mFeedBackTextParam
            ) {
                requireActivity().supportFragmentManager
            }
        } else if (evaluateParams?.evaluation == 3) {
            // 帮一帮
            mFeedBackViewModel.setFeedBackHelp(mFeedBackTextParam)
        } else {
            mFeedBackViewModel.cancelHelpSate(mFeedBackTextParam)
        }
    }

    override fun reportMessage(data: AskMessage) {
        ReportJumpUtils.jumpToReport(requireContext(), psId, data.messageId)
    }

    /**
     * Tapping while the popup shows closes it, so the more button toggles the menu.
     */
    private fun showToolbarSettingsPopup() {
        if (settingPopupWindow?.isShowing == true) {
            settingPopupWindow?.dismiss()
            settingPopupWindow = null
            return
        }
        val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.menu_settings_pop, null)
        settingPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            elevation = 0F
            isOutsideTouchable = false
            contentView = popupView
        }
        val llMenuErrorCorrection = popupView.findViewById<LinearLayout>(R.id.llMenuErrorCorrection)
        // The mask is shown while the popup is open and hidden by the dismiss listener.
        binding.vMask.isVisible = true
        settingPopupWindow?.showAsDropDown(binding.clTitle, 5, 10, Gravity.END)
        llMenuErrorCorrection.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                questionError()
                settingPopupWindow?.dismiss()
            }
        })
        settingPopupWindow?.setOnDismissListener {
            binding.vMask.isVisible = false
        }
    }

    /**
     * Flips the stored auto-play setting and its icon; turning it off also stops current playback.
     */
    private fun setAutoPlayTts() {
        val isAutoPlay = !UserConfigBll.getInstance().isClassroomTtsEnableInPrepared
        UserConfigBll.getInstance().isClassroomTtsEnableInPrepared = isAutoPlay
        binding.ivVoiceSet.setImageResource(if (isAutoPlay) R.drawable.menu_tts_auto else R.drawable.menu_tts_mute)
        if (!isAutoPlay) {
            stopVoice()
        }
    }

    /**
     * Resumes input and playback, and refreshes the error-book state with -1.
     */
    override fun onResume() {
        super.onResume()
        mHomePresenter.resume()
        mPresenter.resumePlay()
        mWrongQuestionViewModel.getErrorState(-1)
    }

    override fun onPause() {
        super.onPause()
        mPresenter.pausePlay()
    }

    /**
     * Removes pending handler callbacks such as the delayed teacher dialog and title update,
     * detaches the presenter, and stops audio.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
        mPresenter.setView(null)
        EventBus.getDefault().unregister(this)
        mPresenter.stopPlay()
        MicrosoftTtsSpeaker.getInstance().stop()
        rvHelp.removeView()
    }

    fun stopVoice() {
        mPresenter.stopPlay()
    }

    /**
     * Removes a leftover input fragment and its result listener, then destroys both presenters.
     */
    override fun onDestroy() {
        super.onDestroy()
        val fragment = parentFragmentManager.findFragmentByTag("InputFragment")
        if (fragment != null) {
            parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        clearFragmentResultListener("request_input")
        mPresenter.destroy()
        mHomePresenter.destroy()
    }

    /**
     * The page counts as foreground only while the lifecycle is RESUMED.
     */
    override fun isPageForeground(): Boolean {
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    /**
     * Text display follows TTS: a start payload enables it and an end payload disables it. Other
     * payloads change nothing.
     */
    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?, msgId: String?, fullUpdate: Boolean, payload: String?
    ) {
        if (payload == "PAYLOAD_TTS_START") {
            mPresenter.presenterHelp.enableShowText = true
        } else if (payload == "PAYLOAD_TTS_END") {
            mPresenter.presenterHelp.enableShowText = false
        }
    }

    /**
     * An empty image URL switches to page style. After 100 ms the first item, if it holds a
     * QuestionBase, is marked as having no title and rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setImgUrlEvent(event: QuestionImage) {
        if (TextUtils.isEmpty(event.imgUrl)) {
            allScreenStyle()
            mHandler.postDelayed({
                val obj = mAdapter.getItem(0).allPowerfulObj
                if (obj != null) {
                    (obj as QuestionBase).hasTitle = false
                    mAdapter.notifyItemChanged(0)
                }
            }, 100)
        }
    }
}
