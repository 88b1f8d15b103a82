/*
 * Hosts the classroom blackboard screen: a question text with zoom, a web view for step content, a
 * streaming list of board lines with a summary card, a solution-switch card and
 * helpful/not-helpful votes. setClassroomInfo stores the classroom in BoardViewModel, hands it to
 * BlackBoardColler and posts it to mClassRoomInfo, whose observer binds the question, measures it
 * and loads the action URL. Board lines and highlight ranges come in through notifyItem and
 * notifyDraw, which update the adapter and the label layer. BoardViewModel's questionExpand,
 * closeExpand and writingLayoutState drive the layout, while
 * shareViewModel.isAutoBlackWritingLayout decides whether automatic events may collapse the
 * question. Manual zoom turns automatic layout off, and replay turns it back on.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import kotlin.jvm.internal.Ref
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridato.flexiblerichtextview.LaTeXtView
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.base.BaseThemeFragment
import com.elbevio.ubiqask.modules.main.BannerViewModel
import com.elbevio.ubiqask.modules.main.home.error.widget.TopicTableCreator
import com.elbevio.ubiqask.modules.main.home.mine.BannerActivity
import com.elbevio.ubiqask.modules.main.utils.BannerDialogHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentVrRoomclassBoardBinding
import com.elbevio.ubiqask.modules.newtopic.domain.BlackStepBean
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.AdapterTypeBean
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.BoardWritingAdapter
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.listener.SummaryCardItemListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.BoardSummarizeInfo
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.VOTE_TYPE
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.impl.BaseItemClickListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider.SummaryCardMessageProvider
import com.elbevio.ubiqask.modules.newtopic.main.widget.DebounceScrollListener
import com.elbevio.ubiqask.modules.newtopic.main.widget.JsListener
import com.elbevio.ubiqask.modules.newtopic.utils.notNull
import com.elbevio.ubiqask.modules.newtopic.utils.removeQuestionLastN
import com.elbevio.ubiqask.modules.newtopic.utils.setTextBold
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.setBackgroundAttr
import com.elbevio.ubiqask.modules.widget.labtext.CorLableByText
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.XrsCrashReport
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class BoardFragment : BaseThemeFragment(), IBlackBroadView, BlackBoardNotifyListener {

    companion object {
        fun newInstance(): BoardFragment = BoardFragment()
    }
    internal val viewModel by viewModels<BoardViewModel>()
    private val feedBackViewModel by viewModels<FeedBackViewModel>()

    /**
     * Activity-scoped view models, so classroom info, psid and the auto-layout flag are shared
     * with the other fragments of the same activity. BoardViewModel and FeedBackViewModel are
     * scoped to this fragment only.
     */
    internal val shareViewModel by activityViewModels<NewTopicSharedViewModel>()
    internal val trackViewModel by activityViewModels<TopicSensorTrackViewModel>()
    internal val bannerViewModel by viewModels<BannerViewModel>()

    private val tableView = mutableListOf<XesRichTextView>()
    internal var mSummaryStateListener: SummaryStateListener? = null

    /**
     * -1 means the question text has not been measured yet. It is set once, from the first post
     * after the question is bound, and getMaxStaticHeight compares it against 166dp.
     */
    private var questionHeight = -1
    private var recyclerHeight = -1

    /**
     * Lazy because property initializers run in declaration order. adapterListener is declared
     * below, so an eager adapter would be built before that listener is assigned. The first access
     * happens in initView, when both are ready.
     */
    internal val adapter by lazy { BoardWritingAdapter(listener = adapterListener) }

    /**
     * Supplied by the host through setExpandListener. It is invoked only when expandQuestionLayout
     * turns a collapsed question into an expanded one.
     */
    private var mExpandListener: (() -> Unit)? = null

    internal lateinit var binding: FragmentVrRoomclassBoardBinding

    /**
     * Backing flag for the IBlackBroadView visibility accessors. initSolutionCard and
     * hideSolutionCard keep it in step with clSolutionsWrapper's visibility.
     */
    private var isSolutionCardVisible = false

    /**
     * Read only at click time by the solution switch button, so a listener set after
     * initSolutionCard still fires.
     */
    private var switchSolutionListener: (() -> Unit)? = null

    /**
     * Item callbacks for BoardWritingAdapter. Summary card clicks go to a
     * BoardFragmentSummaryCardListener bound to this fragment, and vote clicks build the feedback
     * request.
     */
    private val adapterListener =
        object : BaseItemClickListener() {
            override fun bindSummaryClick(): SummaryCardItemListener {
                return BoardFragmentSummaryCardListener(this@BoardFragment)
            }

            /**
             * 评价点击
             */
            override fun onEvaluateOptionClick(type: VOTE_TYPE) {
                // Refills the one shared mFeedBackParam on every vote from the activity-wide
                // classroom info, so the request carries the current question and session ids. The
                // feedback type is XIAOSI only for the XIAO_SI classroom type, and XIAOZHI
                // otherwise, including when no classroom info is present.
                viewModel.mFeedBackParam.apply {
                    questionId = shareViewModel.classroomInfo.value?.questionId
                    psId = shareViewModel.psid
                    mcId = shareViewModel.classroomInfo.value?.sessionId
                    feedBackType = if (shareViewModel.classroomInfo.value?.classroomType == ClassroomType.XIAO_SI.intValue()) {
                        FeedBack.CALSSROOM_END_XIAOSI
                    } else {
                        FeedBack.CALSSROOM_END_XIAOZHI
                    }
                    solutionType = shareViewModel.classroomInfo.value?.defaultSolutionType
                }
                when (type) {
                    VOTE_TYPE.HELP -> {
                        // The HELP request is sent only when this fragment's own classroom info
                        // has a question id. The vote is still recorded on the shared info and
                        // tracked either way.
                        if (viewModel.classRoomInfo?.questionId != null) {
                            feedBackViewModel.setFeedBackHelp(viewModel.mFeedBackParam)
                        }
                        // Stored on the shared classroom info so other holders of that object see
                        // the chosen vote.
                        this@BoardFragment.shareViewModel.classroomInfo.value?.voteType = type.type
                        trackViewModel.trackHelpfulClick(true)
                    }
                    VOTE_TYPE.NO_HELP -> {
                        // NOT_HELP always calls feedBackNo and passes a
                        // BoardFragmentEvaluateOptionFragmentManager built on this fragment, then
                        // tracks the click as not helpful.
                        feedBackViewModel.feedBackNo(
                            viewModel.mFeedBackParam,
                            BoardFragmentEvaluateOptionFragmentManager(this@BoardFragment)
                        )
                        trackViewModel.trackHelpfulClick(false)
                    }
                    else -> {

                    }
                }
            }
        }

    /**
     * Created on first use, which registers this fragment as the colller's listener. That first
     * use is normally queryWritingSize in setClassroomInfo.
     */
    private val blackBoardColler by lazy {
        BlackBoardColler().apply {
            listener = this@BoardFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. binding is lateinit, so touching it before this point, or
        // from callbacks that outlive the view, throws UninitializedPropertyAccessException.
        binding = FragmentVrRoomclassBoardBinding.inflate(inflater)
        return binding.root
    }

    /**
     * initView, initObserve and initData run before super.onViewCreated. initObserve relies on
     * viewLifecycleOwner, which is available once onCreateView has returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initObserve()
        initData()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Re-reads each themed colour from the current activity theme. notifyDataSetChanged rebinds
     * every list row so the rows pick up the theme too. The table text views created by
     * TopicTableCreator are outside the binding, so they are recoloured from tableView.
     */
    override fun onThemeChanged() {
        binding.tvQuestionContent.setTextColor(
            requireActivity().getThemeColor(R.attr.questionContext
            )
        )
        binding.solutionDescTv.setTextColor(
            requireActivity().getThemeColor(R.attr.themeSolutionCardDescInBlackboard
            )
        )
        binding.solutionSwitchTv.setTextColor(
            requireActivity().getThemeColor(R.attr.themeSolutionCardButtonInBlackboard
            )
        )
        binding.solutionNameTv.setTextColor(
            requireActivity().getThemeColor(R.attr.themeSolutionCardTitleInBlackboard
            )
        )
        binding.clSolutions.setBackgroundAttr(R.attr.themeSolutionCardInBlackboard)
        adapter.notifyDataSetChanged()
        for (editText in tableView) {
            editText.setTextColor(
                requireActivity().getThemeColor(R.attr.questionContext
                )
            )
        }
    }

    private fun initView() {
        // A manual zoom turns automatic layout off, so canScroll and the writingLayoutState check
        // stop collapsing the question until replay sets the flag back to true.
        binding.ivZoom.setOnClickListener {
            //扩展
            expandQuestionLayout()
            shareViewModel.isAutoBlackWritingLayout = false
        }

        // Any scroll of the collapsed question shows the zoom icon through closeExpand. postValue
        // is used, so the change lands on a later main-thread frame.
        binding.nsQuestion.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (viewModel.questionExpand.value == false) {
                viewModel.closeExpand.postValue(true)
            }
        }

        // Collects the text views generated for tables inside the question, so onThemeChanged can
        // recolour them.
        binding.tvQuestionContent.setTableViewCreator(TopicTableCreator(1f).apply {
            onAddTextViewComplete {
                tableView.addAll(it)
            }
        })


        // Each lift or cancel of a touch on a collapsed question restarts the scroll-bar timer.
        // Returning false leaves the event to the scroll view, so scrolling still works.
        binding.nsQuestion.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (viewModel.questionExpand.value == false) {
                        viewModel.updateScrollTime()
                    }
                }
            }
            false
        }

        // Callbacks from the web view's script bridge. setHeight resizes the web view.
        // getNewParent moves specialImg from clSpecialImg into clWebViewHolder and scrolls down,
        // and restart moves it back. Each move happens only when the source container has a child.
        binding.specialImg.setJsListener(object : JsListener {
            override fun setHeight(height: Int) {
                Log.i(BannerActivity.TAG, "BoardWebView-->setHeight " + height)
                measureWebViewHeight(height)
            }

            override fun getNewParent() {
                Log.i(BannerActivity.TAG, "BoardWebView-->getNewParent " + (binding.clSpecialImg.childCount > 0))
                if (binding.clSpecialImg.childCount > 0) {
                    binding.clSpecialImg.removeView(binding.specialImg)
                    binding.clWebViewHolder.addView(binding.specialImg)
                    scrollToBottom()
                }
            }

            override fun restart() {
                Log.i(BannerActivity.TAG, "BoardWebView-->restart " + (binding.clWebViewHolder.childCount > 0))
                if (binding.clWebViewHolder.childCount > 0) {
                    binding.clWebViewHolder.removeView(binding.specialImg)
                    binding.clSpecialImg.addView(binding.specialImg)
                }
            }

        })
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Without an item animator, the many notifyItemChanged calls during streaming rebind rows
        // in place instead of running the default change animation.
        binding.recycler.itemAnimator = null
        // A width change rewraps the question text, so the label rectangles are stale. They are
        // rebuilt from the stored draw list with animation turned off, so already-shown highlights
        // do not replay.
        binding.tvQuestionContent.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->

            if ((right - left) != (oldRight - oldLeft)) {
                viewModel.draw?.forEach {
                    if (it == null) return@forEach
                    it.isPlayAnim = false
                }
                setLabList(viewModel.draw)
            }
        }
        // Keeps every off-screen row bound in the view cache, so scrolling back to a row does not
        // rebind it.
        binding.recycler.setItemViewCacheSize(Int.MAX_VALUE)
        binding.recycler.setHasFixedSize(false)

        // When the board area reports it can scroll and automatic layout is on, the question is
        // collapsed and the zoom icon is hidden to give the board more room.
        binding.clBoard.setListener(object :DebounceScrollListener {
            override fun canScroll() {
                Loger.i("BoardFragment-->canScroll:" + shareViewModel.isAutoBlackWritingLayout)
                if (shareViewModel.isAutoBlackWritingLayout) {
                    viewModel.questionExpand.value = false
                    viewModel.closeExpand.value = false
                }
            }
        })

        BannerDialogHelper(requireActivity(), bannerViewModel, requireActivity())
    }

    private fun initObserve() {
        viewModel.closeExpand.observe(viewLifecycleOwner) { visible ->
            binding.ivZoom.isVisible = visible
        }
        // Expanded sets matchConstraintMaxHeight to 0, which ConstraintLayout treats as no cap.
        // Collapsed caps the height at getMaxStaticHeight. constrainedHeight makes a wrap-content
        // height respect that cap. Expanding cancels the scroll bar, and collapsing restarts its
        // timer.
        viewModel.questionExpand.observe(viewLifecycleOwner) { isExpand ->
            binding.nsQuestion.layoutParams = (binding.nsQuestion.layoutParams).apply {
                this as ConstraintLayout.LayoutParams
                constrainedHeight = true
                matchConstraintMaxHeight = if (isExpand) {
                    0
                } else {
                    getMaxStaticHeight()
                }
            }
            binding.ivZoom.setImageResource(if (!isExpand) R.drawable.zoom_amplify else R.drawable.zoom_reduce)
            if (isExpand) {
                viewModel.cancelScrollBar()
            } else {
                viewModel.updateScrollTime()
            }
        }
        // Showing the board also checks whether the web view fits under the question. For example,
        // with a root of 1200px, questionHeight of 400px and 20dp as 60px, 740px remain, so a web
        // view 800px tall collapses the question when automatic layout is on.
        viewModel.writingLayoutState.observe(viewLifecycleOwner) { isShow ->
            Loger.i("BoardFragment-->writingLayoutState:" + isShow)
            binding.clBoard.isVisible = isShow
            if (isShow) {
                Loger.i("BoardFragment-->writingLayoutState :height" + (binding.root.height - questionHeight) + " ," + questionHeight + " , " + binding.specialImg.layoutParams.height)
                if (binding.root.height - questionHeight - XesDensityUtils.dp2px(20f) < binding.specialImg.layoutParams.height) {
                    if (shareViewModel.isAutoBlackWritingLayout) {
                        viewModel.questionExpand.value = false
                        viewModel.closeExpand.value = false
                    }
                }
                binding.specialImg.setVisibleMode()
            } else {
                binding.specialImg.isVisible = false
            }
        }
        // Binds the question text. Its measurements and the web view load are deferred with post,
        // because heights and widths are only known after layout.
        viewModel.mClassRoomInfo.observe(viewLifecycleOwner) {
            binding.tvQuestionContent.setText(it.question?.let { question -> question.removeQuestionLastN() }, false)
            binding.tvQuestionContent.setTextBold()
            binding.tvQuestionContent.post {
                Loger.d("notifyDraw--> post" + it.questionId)
                // questionHeight is captured only on the first binding. Re-assigning
                // questionExpand its own value re-runs that observer, so the height cap is
                // recomputed with the fresh measurement.
                if (questionHeight == -1) {
                    questionHeight = binding.tvQuestionContent.height + 0
                    viewModel.questionExpand.value?.apply {
                        viewModel.questionExpand.value = this
                    }
                }
                Loger.i("tvQuestionContent:Height->" + binding.tvQuestionContent.height)
                // The tag marks which question the text view currently shows. notifyDraw waits
                // until this tag equals the classroom's questionId before drawing labels.
                binding.tvQuestionContent.tag = it.questionId
                binding.labLevel.apply {
                    invalidate()
                }
                // Loads the action URL only when one is present. On pages that support pad layout,
                // the width is capped at 670dp, and the height limit comes from
                // getWebViewMaxHeight.
                binding.specialWidth.post {
                    if(!TextUtils.isEmpty(viewModel.classRoomInfo?.actionUrl)){
                        val contentWidth = binding.specialWidth.width.let {
                            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                                min(it, XesDensityUtils.dp2px(670f))
                            } else {
                                it
                            }
                        }

                        viewModel.classRoomInfo?.actionUrl?.apply {
                            binding.specialImg.load(this, contentWidth,getWebViewMaxHeight())
                        }
                    }
                }
            }

            it?.let { initSolutionCard(it) }
        }
        // Position 0 is excluded. A value of -1 shows a failure toast and 1 shows a success toast,
        // while other values update silently. The value is written into the AskMessage at
        // feedbackPosition and onto the shared classroom info, and then that row is rebound.
        feedBackViewModel.feedback.observe(viewLifecycleOwner) {
            val feedbackItemPosition = adapter.feedbackPosition
            // 最新数据，刷新点赞
            if (feedbackItemPosition > 0) {
                if (it == -1) {
                    ToastUtils.showToast("提交失败")
                } else if (it == 1) {
                    ToastUtils.showToast("提交成功")
                }
                val askMessage = adapter.data[feedbackItemPosition].data as AskMessage
                askMessage.voteType = it
                shareViewModel.classroomInfo.value?.voteType = it
                adapter.notifyItemChanged(adapter.feedbackPosition)
            }
        }
    }

    /**
     * Leaves for the web view whatever the root height has after subtracting the visible question
     * area, a reserved band, 8dp and ubiq_spacing_inter. The reserved band is 120dp for XIAO_SI on
     * pad, 160dp for other pad cases and 80dp on phone. Example on phone at 3x: root 2000,
     * question min(600, 498) = 498, then 240 and 24, and 36 if the spacing is 36px, giving 1202px.
     * Pad results are further capped at 262dp.
     */
    private fun getWebViewMaxHeight(): Int {
        val dimension = resources.getDimension(R.dimen.ubiq_spacing_inter)
        Loger.i("getWebViewMaxHeight-->" + dimension)
        val heightWebView = binding.root.height - min(
            binding.nsQuestion.height,
            getMaxStaticHeight()
        ) -
                (if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    viewModel.classRoomInfo?.let {
                        if (it.classroomType == ClassroomType.XIAO_SI.intValue()) {
                            XesDensityUtils.dp2px(120f)
                        } else {
                            XesDensityUtils.dp2px(160f)
                        }
                    } ?: XesDensityUtils.dp2px(160f)
                } else {
                    XesDensityUtils.dp2px(80f)
                }) -
                XesDensityUtils.dp2px(8f) -
                dimension.toInt()
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            min(heightWebView, XesDensityUtils.dp2px(262f))
        } else {
            heightWebView
        }
    }

    override fun isSolutionCardVisible(): Boolean {
        return isSolutionCardVisible
    }

    override fun setSolutionCardVisible(visible: Boolean) {
        isSolutionCardVisible = visible
    }

    /**
     * Returns the wrapper, the same view that initSolutionCard and hideSolutionCard show and hide.
     */
    override fun getSolutionCardView(): View {
        return binding.clSolutionsWrapper
    }

    override fun setSwitchSolutionListener(listener: () -> Unit) {
        switchSolutionListener = listener
    }

    /**
     * The card appears only for a multi-solution classroom (multiSolution == 1) that has a
     * non-empty solution list and has not started. Its title is the solution matching
     * defaultSolutionType, otherwise the first solution, otherwise an empty string.
     */
    private fun initSolutionCard(classroomInfo: ClassroomInfo) {
        if (classroomInfo.multiSolution == 1
            && !classroomInfo.multiSolutionList.isNullOrEmpty()
            && classroomInfo.status == ClassroomStatus.UNSTART.intValue()
        ) {
            setSolutionCardVisible(true)
            binding.clSolutionsWrapper.isVisible = true
            binding.clSolutions.setBackgroundAttr(R.attr.themeSolutionCardInBlackboard)
            binding.solutionSwitchTv.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    switchSolutionListener?.invoke()
                }
            })
            binding.solutionNameTv.text =
                (classroomInfo.multiSolutionList?.find { it.solutionType == classroomInfo.defaultSolutionType }?.name
                    ?: classroomInfo.multiSolutionList?.firstOrNull()?.name) ?: ""
        } else {
            hideSolutionCard()
        }
    }

    /**
     * Requesting layout on the parent lets the space left by the hidden card be reclaimed.
     */
    fun hideSolutionCard() {
        setSolutionCardVisible(false)
        binding.clSolutionsWrapper.isVisible = false
        binding.clSolutionsWrapper.parent.requestLayout()
    }

    /**
     * Toggles the question. questionExpand must already hold a value, because the !! throws
     * otherwise. The writing area is shown when collapsing (the old value was true) and hidden
     * when expanding, and only expanding notifies mExpandListener.
     */
    private fun expandQuestionLayout() {
        val isExpand = viewModel.questionExpand.value
        viewModel.changeWritingState(isShow = isExpand)
        viewModel.questionExpand.value = !isExpand!!
        if (!isExpand) {
            mExpandListener?.invoke()
        }
    }

    /**
     * Turns each draw entry into highlight rectangles over the question text. The entry's index
     * becomes the label line, and label ids run 0,1,2… across all entries. Any exception is logged
     * and reported instead of crashing the layout path.
     */
    private fun setLabList(draw: List<StateDraw?>?) {
        try {
            binding.labLevel.clearAllLable()
            val list = mutableListOf<CorLableByText>()
            var i = 0
            draw?.forEachIndexed { line, newdata ->
                val type = newdata?.data?.type ?: 3
                val endIndex = newdata?.data?.endIndex ?: 0
                val startIndex = newdata?.data?.startIndex ?: 0
                if (endIndex + 1 > startIndex) {
                    var firstChild = binding.tvQuestionContent.getChildAt(0)

                    when (firstChild) {
                        is LaTeXtView -> {
                            // When the content is a LaTeXtView whose laid-out text is shorter than
                            // the range, the entry is skipped rather than measured past the text.
                            if ((endIndex + 1) > (firstChild.layout?.text?.length ?: 0)) {
                                return@forEachIndexed
                            }
                        }
                    }
                    // endIndex is inclusive, so the end is passed as endIndex + 1. Rectangles 10px
                    // wide or narrower are dropped. If more than one rectangle remains, for
                    // example a range of 5..12 that wraps onto two lines, every piece uses type 3.
                    var rectList = binding.tvQuestionContent.getContentArea(startIndex, endIndex + 1)
                    rectList.filter {
                        it.right - it.left > 10
                    }.apply {
                        // 跨多个区域时统一使用类型3
                        val types = if (this.size > 1) 3 else type
                        forEach {
                            list.add(
                                CorLableByText(line, types).apply {
                                    left = it.left
                                    right = it.right
                                    top = it.top
                                    bottom = it.bottom
                                    isPlayAnimation = newdata?.isPlayAnim ?: false
                                    id = "" + i
                                    i++
                                })
                        }
                    }
                }
            }

            val formatRect: (CorLableByText) -> CharSequence = { "{${it.left},${it.right},${it.top},${it.bottom}}" }
            Loger.i("ssss->22-->" + list.joinToString(transform = formatRect))
            binding.labLevel.setCorLables(list)
        } catch (e: Exception) {
            Loger.e("setLabList error:" + e.message)
            XrsCrashReport.postCatchedException(e)
        }
    }

    /**
     * Starts the list with a single placeholder row of type -1 and null data.
     */
    private fun initData() {
        adapter.setNewInstance(mutableListOf<AdapterTypeBean<*>>())
        adapter.data.add(AdapterTypeBean(-1, null, false));
    }

    /**
     * Resets to the same placeholder-only list as initData and clears labels, the web view and
     * board scroll state. currentIndex goes back to BlackStepBean(-1, -1). Failures are only
     * logged.
     */
    override fun clearContextView() {
        Loger.d("BoardFragment--> clearContextView")
        try {
            adapter.setNewInstance(mutableListOf<AdapterTypeBean<*>>())
            adapter.data.add(AdapterTypeBean(-1, null, false));
            adapter.notifyDataSetChanged()
            binding.apply {
                labLevel.clearAllLable()
                specialImg.clear()
                clBoard.clearState()
            }
            viewModel.currentIndex = BlackStepBean(-1, -1)
        } catch (e: Exception) {
            Loger.e("BoardFragment--> clearContextView error:" + e.message)
        }
    }

    /**
     * Synchronized on the fragment instance. Type 1 hides the web view, collapses the question and
     * hides the board. Type 2 only re-lays out the question scroller. Any other type shows the web
     * view and board, but only while the question is collapsed.
     */
    @Synchronized
    override fun setBlackBoardStyle(type: Int) {
        Loger.d("BoardFragment--> setBlackBoardStyle $type")
        when (type) {
            1 -> {
                binding.specialImg.isVisible = false
                viewModel.questionExpand.value = false
                viewModel.changeWritingState(isShow = false)
            }
            2 -> {
                binding.nsQuestion.requestLayout()
                binding.nsQuestion.invalidate()
            }
            else -> {
                if (viewModel.questionExpand.value == false) {
                    binding.specialImg.setVisibleMode()
                    viewModel.changeWritingState(isShow = true)
                }
            }
        }
    }

    /**
     * While board lines are still streaming, the card update waits 500ms. After the delay it runs
     * whether or not streaming has finished.
     */
    private fun showUpdateSummaryCardMust() {
        if (!viewModel.isWritingStream) {
            // 写入动画结束 立即执行
            showUpdateSummaryCard()
        } else {
            // 写入动画中 延迟执行
            binding.root.postDelayed({
                showUpdateSummaryCard()
            }, 500)
        }
    }

    /**
     * isPlayAmin becomes true for streamed updates and null, not false, otherwise. Automatic
     * layout also reveals the board so the card can be seen.
     */
    override fun updateSummarizeKnowledgeData(withStream: Boolean, isComplete: Boolean) {
        Loger.d("BoardFragment-->updateSummarizeKnowledgeData withStream:" + withStream + " isComplete:" + isComplete + "  " + viewModel.isWritingStream + " " + shareViewModel.isAutoBlackWritingLayout)
        viewModel.summaryCardState.isSummaryComplete = isComplete
        viewModel.summaryCardState.isShowSummaryCard = true
        viewModel.summaryCardState.isPlayAmin = if (withStream) true else null

        showUpdateSummaryCardMust()
        if (shareViewModel.isAutoBlackWritingLayout) {
            Loger.i("onUpdateBlackBoard ->notifyItem 板书 ")
            viewModel.changeWritingState(isShow = true)
        }
    }

    /**
     * isShow = 1 marks the card as shown, so the state-3 path in notifyItem does not add it again.
     * summarizeKnowledge must be non-null, because the String cast throws otherwise.
     */
    private fun showUpdateSummaryCard() {
        viewModel.summaryCardState.isShow = 1
        val summarizeKnowledge = viewModel.classRoomInfo?.summarizeKnowledge as String
        Loger.d("BoardFragment-->updateSummarizeKnowledgeData:" + summarizeKnowledge + " isComplete" + viewModel.summaryCardState.isSummaryComplete)
        if (adapter.summaryPosition >= 0) {
            val summaryInfo = adapter.data[adapter.summaryPosition].data as BoardSummarizeInfo
            summaryInfo.streamStr = null
            summaryInfo.isSuccess = viewModel.summaryCardState.isPlayAmin
            val len = summaryInfo.summarize.length

            summaryInfo.isComplete = viewModel.summaryCardState.isSummaryComplete
            // When the new text extends the current one, only the new tail is streamed. For
            // example, "abc" followed by "abcdef" streams "def". Otherwise the old text is dropped
            // and the whole string streams again.
            if (len < summarizeKnowledge.length && summarizeKnowledge.startsWith(summaryInfo.summarize)) {
                summaryInfo.streamStr =
                    summarizeKnowledge.substring(len, summarizeKnowledge.length)
            } else {
                summaryInfo.summarize = ""
                summaryInfo.streamStr = summarizeKnowledge
            }
            // The payload lets the card provider update only the main card instead of rebinding
            // the whole row.
            adapter.notifyItemChanged(
                adapter.summaryPosition,
                SummaryCardMessageProvider.PAYLOAD_MAIN_CARD
            )
        } else {
            if (binding.specialImg.isVisible) {
                binding.specialImg.needUpdateLayout()
            }
            // With no card yet, a new one is inserted at adapter.writeSize. If the web view is
            // visible, it is first told its layout needs updating.
            adapter.addData(
                adapter.writeSize,
                AdapterTypeBean(
                    ChatMessageType.TYPE_REMOTE_SUMMARY_CARD.intValue(), BoardSummarizeInfo().apply {
                        isSuccess = viewModel.summaryCardState.isPlayAmin
                        streamStr = summarizeKnowledge
                        isComplete = viewModel.summaryCardState.isSummaryComplete
                    },
                    viewModel.summaryCardState.isSummaryComplete
                )
            )
        }
    }

    override fun setSummaryStateListener(listener: SummaryStateListener) {
        mSummaryStateListener = listener
    }

    /**
     * Question text height capped at getMaxStaticHeight. Pad and phone compute the same value, and
     * on any error the cap itself is returned.
     */
    override fun getQuestionMarkHeight(): Int {

        try {
            val pad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)
            return if (pad) {
                min(binding.tvQuestionContent.height, getMaxStaticHeight())
            } else {
                min(binding.tvQuestionContent.height, getMaxStaticHeight())
            }
        } catch (e: Exception) {
            Loger.e("BoardFragment-->getQuestionMarkHeight error:" + e.message)
            return getMaxStaticHeight()
        }
    }

    override fun setExpandListener(expandListener: () -> Unit) {
        mExpandListener = expandListener
    }

    /**
     * Re-enables automatic layout, expands the question (posted) and hides the board, so playback
     * starts from the full question view.
     */
    override fun replay() {
        shareViewModel.isAutoBlackWritingLayout = true

        viewModel.questionExpand.postValue(true)
        viewModel.changeWritingState(isShow = false)
        binding.tvQuestionContent.height
        getMaxStaticHeight()
    }

    /**
     * Diffs the incoming line list against the writing rows. Common indices get their text
     * replaced when it changed, with the row marked complete if state is 1. An unchanged row that
     * was marked complete has that flag cleared. Extra lines are inserted at adapter.writeSize.
     * Each change rebinds with the "PAYLOAD_CONTENT" payload.
     */
    override fun notifyItem(currentData: List<String>, state: Int) {
        val info = if (currentData != null) (currentData.joinToString(separator = "")) else null

        viewModel.changeWritingState(content = info)
        if (currentData == null) {
            adapter.setNewInstance(mutableListOf())
            return
        }
        if (shareViewModel.isAutoBlackWritingLayout) {
            if (currentData.isNotEmpty() && info.notNull()) viewModel.changeWritingState(isShow = true)
        }

        for (i in 0 until max(currentData.size, adapter.writeSize)) {
            if (i < currentData.size && i < adapter.writeSize) {
                val oldItem = adapter.data[i].data as String
                val newItem = currentData[i]
                if (newItem != oldItem) {
                    (adapter.data[i] as AdapterTypeBean<Any?>?)?.apply {
                        data = newItem
                        isSolutionComplete = state == 1
                    }
                    adapter.notifyItemChanged(i, "PAYLOAD_CONTENT")
                } else if (adapter.data[i].isSolutionComplete) {
                    adapter.data[i]?.apply {
                        isSolutionComplete = false
                    }
                    adapter.notifyItemChanged(i, "PAYLOAD_CONTENT")
                }
            } else if (i < currentData.size && i >= adapter.writeSize) {
                adapter.addData(
                    adapter.writeSize,
                    AdapterTypeBean(
                        ChatMessageType.TYPE_REMOTE_TEXT.intValue(),
                        currentData[i],
                        state == 1
                    )
                )
            }
        }

        // The first loop already synced the common indices, so only rows at or past
        // currentData.size are collected here. That matches startPosition: with 5 rows and 3
        // lines, rows 3 and 4 are removed and the range is (3, 2).
        if (currentData.size < adapter.writeSize) {
            val changeData = mutableListOf<AdapterTypeBean<*>>()

            val startPosition = if (currentData.isEmpty()) 0 else currentData.size

            for (i in 0 until adapter.writeSize) {
                val item = adapter.data[i]
                if (currentData.safeGet(i) == null) {
                    changeData.add(item)
                } else if (item.data as String != currentData.safeGet(i)) {
                    changeData.add(item)
                }
            }
            for (i in changeData) {
                adapter.data.remove(i)
            }

            adapter.notifyItemRangeRemoved(startPosition, changeData.size)
        }


        // State 3 marks the stream as finished and shows a requested summary card that is not on
        // screen yet. Any other state marks writing as still streaming, which makes summary
        // updates wait.
        if (state == 3) {
            viewModel.isWritingStream = false
            if (viewModel.summaryCardState.isShowSummaryCard && viewModel.summaryCardState.isShow == 0) {
                showUpdateSummaryCard()
            }
        } else {
            viewModel.isWritingStream = true
        }
        scrollToBottom()
        Loger.i("recycler:height->" + binding.recycler.height)
    }

    /**
     * The draw list is kept so a width change can redraw it. If the question text does not yet
     * show the current question, the check repeats every 20ms up to 31 times (about 620ms) in the
     * view's lifecycle scope. It draws once the tag matches and gives up silently otherwise.
     */
    override fun notifyDraw(draw: List<StateDraw>) {
        viewModel.draw = draw
        if (binding.tvQuestionContent.tag == viewModel.classRoomInfo?.questionId) {
            setLabList(draw)
        } else {
            // 等待题目内容绑定后再绘制
            viewLifecycleOwner.lifecycleScope.launch {
                repeat(31) {
                    delay(20)
                    if (binding.tvQuestionContent?.tag == viewModel.classRoomInfo?.questionId) {
                        if (isActive) {
                            setLabList(draw)
                        }
                        return@launch
                    }
                }
            }
        }

    }

    /**
     * On the first classroom only, a classroom that has not ended and whose colller reports zero
     * writing rows starts with the question expanded and the board hidden. The info is then
     * stored, given to the colller and posted, so the observer binds it on a later frame.
     */
    override fun setClassroomInfo(classroomInfo: ClassroomInfo) {
        Loger.d("BoardFragment-->setClassroomInfo:" + classroomInfo.toString())
        try {
            if (viewModel.classRoomInfo == null) {
                if (classroomInfo.status != ClassroomStatus.END.intValue() && blackBoardColler.queryWritingSize(
                        classroomInfo
                    ) == 0
                ) {
                    viewModel.questionExpand.postValue(true)
                    viewModel.changeWritingState(isShow = false)
                }
            }

            viewModel.classRoomInfo = classroomInfo
            blackBoardColler.setBackBoardData(classroomInfo)
            viewModel.mClassRoomInfo.postValue(classroomInfo)
        } catch (e: Exception) {
            Loger.e("BoardFragment-->setClassroomInfo error:" + e.message)
        }
    }

    /**
     * Ignored when the fragment is not added or is detached. classRoomInfo must be set, because
     * the !! throws and the error is only logged.
     */
    override fun setBlackBoardByStepIndex(stepIndex: Int) {
        try {
            Loger.d("BoardFragment-->setBlackBoard:" + stepIndex)
            if (!isAdded || isDetached) {
                return
            }

            blackBoardColler.setBackBoardData(viewModel.classRoomInfo!!)

            blackBoardColler.setIndex(stepIndex)

            Loger.i("event-->" + viewModel.classRoomInfo?.explainList?.size)
            var lastEvent: Speak? = null

            // Walks steps 0..stepIndex and keeps the last speak that has events, with later steps
            // overriding earlier ones. For example, with stepIndex 1 and events only in step 0's
            // second speak, that speak is chosen. If none is found, the web view is cleared.
            viewModel.classRoomInfo?.explainList?.forEachIndexed { index, stepBean ->
                if (index > stepIndex) {
                    return@forEachIndexed
                }
                stepBean.speakList?.lastOrNull {
                    (it?.events?.size ?: 0) > 0
                }?.let {
                    lastEvent = it
                }
            }
            Loger.i("lastEvent-->" + lastEvent)
            if (lastEvent == null) {
                Loger.i("lastEvent-->null  2")
                binding.specialImg.clear()
            } else {
                viewLifecycleOwner.lifecycleScope.launch {
                    execBlackBoardEvents(Ref.ObjectRef<Speak?>().apply { element = lastEvent })
                }
            }


        } catch (e: Exception) {
            Loger.e("BoardFragment-->setBlackBoard error:" + e.message)
        }
    }

    /**
     * In the view's lifecycle scope, this runs the events of the given speak in the web view. It
     * then reloads the colller with the current classroom and starts that step, with or without
     * animation.
     */
    override fun setBlackBoard(stepIndex: Int, speakIndex: Int, withAnimation: Boolean) {
        try {
            Loger.d("BoardFragment-->setBlackBoard:" + stepIndex + "," + speakIndex + "," + withAnimation + " " + this.viewModel.classRoomInfo?.sessionId)
            viewLifecycleOwner.lifecycleScope.launch {
                if (viewModel.classRoomInfo == null) return@launch
                viewModel.classRoomInfo
                    ?.explainList
                    ?.get(stepIndex)
                    ?.speakList?.get(speakIndex)
                    ?.events
                    ?.let {
                        this@BoardFragment.binding.specialImg.execJs(it)
                    }

                this@BoardFragment.blackBoardColler.setBackBoardData(viewModel.classRoomInfo!!)
                blackBoardColler.startIStep(
                    stepIndex = stepIndex,
                    speakIndex = speakIndex,
                    isPlayAnim = withAnimation
                )
            }
        } catch (e: Exception) {
            Loger.e("BoardFragment-->setBlackBoard error:" + e.message)
        }
    }

    /**
     * Errors from the board's scroll are logged instead of thrown, since this is called after
     * every notifyItem.
     */
    override fun scrollToBottom() {

        try {
            binding.clBoard.scrollToBottomIfIdle()
        } catch (e: Exception) {
            Loger.e("BoardFragment-->setBlackBoard error:" + e.message)
        }
    }

    /**
     * Does nothing. The web view is loaded from the mClassRoomInfo observer instead.
     */
    override fun loadActionUrl(url: String?) {
    }

    /**
     * Set once the view is destroyed. Nothing in this class sets it back to false.
     */
    var isDis = false
    override fun onDestroyView() {
        isDis = true
        super.onDestroyView()
    }

    private var p1 = 0
    fun getP1() = p1
    fun setP1(v: Int) {
        p1 = v
    }


    /**
     * Collapsed-question cap: 166dp normally, but a measured question taller than 166dp gets a
     * tighter 110dp cap. While questionHeight is still -1, the cap is 166dp. At 3x density, a
     * 600px question is capped at 330px instead of 498px.
     */
    private fun getMaxStaticHeight(): Int {
        val constaticHeight = XesDensityUtils.dp2px(166f);
        Loger.i("BoardFragment-->" + questionHeight)

        if (questionHeight > constaticHeight) {
            return XesDensityUtils.dp2px(110f)
        } else {
            return constaticHeight
        }
    }

    /**
     * Posted so it runs after the current layout pass. The height the script reports is clamped to
     * getWebViewMaxHeight, so a reported 1500px with a 1202px limit yields 1202px.
     */
    private fun measureWebViewHeight(height: Int) {
        binding.root.post {
            Log.i(BannerActivity.TAG, "BoardWebView->measureWebViewHeight-->" + height)

            binding.specialImg.apply {
                layoutParams = layoutParams.apply {
                    this.height = min(height, getWebViewMaxHeight())
                }
                requestLayout()
            }

            Log.i(BannerActivity.TAG, "BoardWebView->measureWebViewHeight-->end " + (binding.specialImg.isVisible))
        }
    }

}
