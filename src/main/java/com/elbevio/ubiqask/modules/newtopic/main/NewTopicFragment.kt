/*
 * Hosts the solution-card screen: a blackboard child fragment, a swappable panel fragment in
 * footerLayout or rightLayout, a toolbar, a step bar and a streaming notice line. Data arrives
 * through observers registered in initMainObserver, from the fragment-scoped NewTopicViewModel and
 * the activity-scoped NewTopicSharedViewModel. Most user actions and callbacks only write a new
 * footerPanelStyle value, and the observer of that value decides visibility, footer size, board
 * margin and style, which panel fragment is attached, and AI tags. In XIAO_ZHI classrooms,
 * stepIndexInArray tracks the current explainList entry, and every step change is pushed to the
 * view model through setStep. Otherwise explanation is delegated to TopicXiaosiPanelFragment.
 * Lifecycle hooks pause and resume playback using the isPauseByUser and isFromTtsSettings flags,
 * and onDestroyView drops pending handler callbacks.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.elbevio.ubiqask.modules.base.BaseMainThemeFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentNewTopicBinding
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.main.base.ITopicBlackboardChangeListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.BoardFragment
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.IBlackBroadView
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.SummaryStateListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.TopicCompleteAndStepPanelFragment
import com.elbevio.ubiqask.modules.newtopic.main.ui.ContinueExplainDialog
import com.elbevio.ubiqask.modules.newtopic.main.widget.AddErrBookPopupWindow
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.ITopicPanelView
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.TopicXiaosiPanelFragment
import com.elbevio.ubiqask.modules.newtopic.main.xiaozhipanel.INewXiaozhiTopicView
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.newtopic.utils.drawableAttr
import com.elbevio.ubiqask.modules.topic.ui.menu.SwitchSolutionsDialogFragment
import com.elbevio.ubiqask.modules.topic.ui.menu.ThemeDialogFragment
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.elbevio.ubiqask.modules.utils.Theme
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.elbevio.ubiqask.modules.utils.setBackgroundAttr
import com.elbevio.ubiqask.modules.utils.setImageDrawableAttr
import com.elbevio.ubiqask.modules.utils.setTextColorAttr
import com.evrirex.common.config.AppConfig
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter

import org.json.JSONObject

/**
 * 解题卡片主 Fragment
 *
 * 负责展示解题步骤、讲解讲义内容，连接UI与ViewModel。
 */
class NewTopicFragment : BaseMainThemeFragment(), INewXiaozhiTopicView {

    private val viewModel: NewTopicViewModel by viewModels()
    /**
     * Obtained with activityViewModels, so any fragment of the same activity that asks for it the
     * same way gets this instance. Its classroomInfo and footerPanelStyle are the main inputs to
     * this screen.
     */
    internal val mSharedViewModel: NewTopicSharedViewModel by activityViewModels()
    private val trackViewModel: TopicSensorTrackViewModel by activityViewModels()
    private val streamTopicViewModel: StreamTopicViewModel by activityViewModels()
    /**
     * Fragment-scoped; it holds the question and session ids that initCompletePanel writes into it
     * before each add or delete request.
     */
    private val wrongQuestionViewModel: WrongQuestionViewModel by viewModels()
    private val feedBackParam: FeedBackParam = FeedBackParam()
    /**
     * Constructed directly rather than through a ViewModel provider, so it belongs to this
     * fragment instance. The same feedBackParam object is refilled on every toolbar error click.
     */
    private val mFeedBackViewModel: FeedBackViewModel = FeedBackViewModel()

    /**
     * The base class draws loading, empty and error views into this binding, so it must not be
     * asked for before onCreateView has set _viewBinding.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding = viewBinding.clBaseStatusPage

    /**
     * The panel currently attached in footerLayout or rightLayout. The lazy add methods check its
     * runtime class to decide whether to build a new panel. removeTopicRelateFragment resets it to
     * null.
     */
    private var mFooterExplainFragment: Fragment? = null

    /**
     * Kept apart from mHandler so the notice stream and its auto-hide timer can be wiped with
     * removeCallbacksAndMessages(null) without cancelling bubble timers posted on mHandler.
     */
    private var mStreamTextHandler = AppMainHandler.createMainHandler()

    /**
     * Set in onCreateView; the viewBinding getter below throws if it is read while this is still
     * null.
     */
    private var _viewBinding: FragmentNewTopicBinding? = null
    val viewBinding: FragmentNewTopicBinding
        get() = _viewBinding!!

    // 是否已收到第一个讲解步骤
    private var hasRevFist = false

    /**
     * taskId of the notice now on screen. onCancelNotice compares against it so a cancel for an
     * older task does not hide a newer notice.
     */
    private var mLastNoticeTaskId: String? = null

    /**
     * True after the user pressed pause on the step bar. While set, the XIAOZHI footer style and
     * onStart do not resume playback automatically.
     */
    var isPauseByUser = false
    /**
     * Set in onStop so that onStart calls bringToForeground only after a real stop, not on the
     * first start.
     */
    private var isFromBackground = false
    /**
     * Set when voice settings are opened in XIAO_ZHI mode. The next resume path clears the TTS
     * cache and calls resumeXiaozhi(false), then resets the flag.
     */
    private var isFromTtsSettings = false

    /**
     * Created on first access. It is typed as the board interface, but initMainView casts it to
     * Fragment to attach it, and setBlackBoardStyleInTopic casts it to BoardFragment.
     */
    private val blackBoardFragment: IBlackBroadView by lazy {
        BoardFragment.newInstance()
    }
    /**
     * Popup returned after a successful error-book add; kept only so hideErrorBookNotice can
     * dismiss it.
     */
    private var mErrorBookPopupWindow: PopupWindow? = null
    private var shareDialog: TopicShareDialog? = null

    // 步骤控制相关
    private var stepIndexInArray = 0 // 实际数组索引
    /**
     * Total step count: solutionStepCount when present, otherwise the explainList size, otherwise
     * 0. setStep uses it to disable "next" on the last step and to feed the step indicator.
     */
    private var totalSteps = 0

    /**
     * Holds at most one bubble at a time, because showPopupNotice dismisses the previous one
     * before creating another.
     */
    private var xiaozhiPopupWindow: PopupWindow? = null
    private var multiSolutionPopupWindow: PopupWindow? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentNewTopicBinding = FragmentNewTopicBinding.inflate(inflater, container, false)
        this._viewBinding = fragmentNewTopicBinding
        return fragmentNewTopicBinding.root
    }

    override fun retryMainData() {
        initMainData(null)
    }

    override fun onResume() {
        super.onResume()
        // Queries the error-book state again on every resume.
        wrongQuestionViewModel.getErrorState(-1)
        // Closes any open share dialog when the page returns to the front.
        shareDialog?.dismiss()

        // 从分享页面返回后进行分享统计
        if (mSharedViewModel.waitShareState) {
            mSharedViewModel.waitShareState = false
            val sensorsObj = JSONObject()
            sensorsObj.put("share_id", mSharedViewModel.shareId)
            SensorsDataUtils.trackByShow("jz_cs_success_pageloading", sensorsObj)
            mSharedViewModel.shareId = null
        }
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
        // A fragment built by newInstance has no arguments, so the view model then receives an
        // empty Bundle. This fragment is handed over as the INewXiaozhiTopicView implementation.
        val params: Bundle = arguments ?: Bundle()
        viewModel.initParams(params, requireContext(), this, streamTopicViewModel, mSharedViewModel, trackViewModel)
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        // 注册数据变化监听
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }

                MainDataState.LOADING -> {
                    onShowLoadingView()
                }

                // 数据为空页面
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                    onHideLoadingView()
                }
                // 加载成功页面
                MainDataState.SUCCESS -> {
                    onHideLoadingView()
                    onHideEmptyView()
                    onHideErrorView()

                    onShowMainData()
                }
                // 加载失败页面
                MainDataState.ERROR -> {
                    onShowErrorView()
                    onHideEmptyView()
                    onHideLoadingView()
                }
                else -> {}
            }
        }

        // 切换底部面板样式
        mSharedViewModel.footerPanelStyle.observe(viewLifecycleOwner) { it ->
            Loger.d(TAG, "footerPanelStyle: $it")
            // Read once per event; later branches call isPad() again directly, which returns the
            // same rule result.
            val isPad = isPad()
            when (it) {
                // Hides all bottom parts. A panel fragment that is already attached is not removed
                // here, only hidden with its container.
                NewTopicSharedViewModel.FOOTER_PANEL_STYLE_DEFAULT -> {
                    viewBinding.footerLayout.visibility = View.GONE
                    viewBinding.stepVirtualClassroom.root.visibility = View.GONE
                    viewBinding.inputVirtualClassroomInclude.root.visibility = View.GONE
                    viewBinding.bottomPlaceholder?.visibility = View.GONE
                    setBlackboardMarginOffsetByType(1)
                    refreshAiTag(false)
                }
                // 小思
                NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI -> {
                    viewBinding.footerLayout.visibility = View.VISIBLE
                    viewBinding.stepVirtualClassroom.root.visibility = View.GONE
                    viewBinding.inputVirtualClassroomInclude.root.visibility = View.GONE
                    setFooterPanelHeightByType(1, true)

                    setBlackboardMarginOffsetByType(2)
                    addTopicPanelFragmentByLazy()
                    setBlackBoardStyleInTopic(0)
                    refreshAiTag(true, showPanelAiTag = true, showBottomTag = false)
                }
                NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI_EXPAND -> {
                    // On pads footerLayout visibility is left as it was; only the panel content
                    // and board style change.
                    if (!isPad) {
                        viewBinding.footerLayout.visibility = View.VISIBLE
                    }
                    viewBinding.stepVirtualClassroom.root.visibility = View.GONE
                    viewBinding.inputVirtualClassroomInclude.root.visibility = View.GONE

                    setFooterPanelHeightByType(2, true)
                    setBlackboardMarginOffsetByType(2)
                    addTopicPanelFragmentByLazy()
                    setBlackBoardStyleInTopic(1)
                    refreshAiTag(true, showPanelAiTag = true, showBottomTag = false)
                }
                // Shows only the input bar with error-book, records, re-explain and continue
                // buttons; the AI tag on the panel is hidden.
                NewTopicSharedViewModel.FOOTER_PANEL_STYLE_COMPLETE -> {
                    viewBinding.footerLayout.visibility = View.GONE
                    viewBinding.stepVirtualClassroom.root.visibility = View.GONE
                    viewBinding.inputVirtualClassroomInclude.root.visibility = View.VISIBLE
                    viewBinding.bottomPlaceholder?.visibility = View.GONE

                    setBlackboardMarginOffsetByType(1)
                    refreshAiTag(true, showPanelAiTag = false, showBottomTag = false)
                }
                // 小智步骤模式
                NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOZHI -> {
                    viewBinding.footerLayout.visibility = View.GONE
                    viewBinding.stepVirtualClassroom.root.visibility = View.VISIBLE
                    viewBinding.inputVirtualClassroomInclude.root.visibility = View.GONE
                    viewBinding.bottomPlaceholder?.visibility = View.VISIBLE

                    // 初始化小智步骤模式相关UI与事件
                    initStepViews()

                    setBlackboardMarginOffsetByType(1)

                    // Returning here from step inquiry detaches the complete/step panel and hides
                    // rightLayout.
                    removeTopicRelateFragment()

                    if (!isPauseByUser) {
                        viewModel.resumeXiaozhi()
                    }
                    // 显示 AI 标签
                    refreshAiTag(true, showPanelAiTag = true, showBottomTag = true)
                }
                // 完成状态
                NewTopicSharedViewModel.FOOTER_PANEL_STYLE_FREE_INQUIRY -> {
                    // Pads show the panel in rightLayout, so footerLayout and the input bar stay
                    // hidden. Phones show both footerLayout and the input bar.
                    if (!isPad) {
                        viewBinding.footerLayout.visibility = View.VISIBLE
                    }
                    viewBinding.stepVirtualClassroom.root.visibility = View.GONE
                    if (isPad) {
                        viewBinding.inputVirtualClassroomInclude.root.visibility = View.GONE
                    } else {
                        viewBinding.inputVirtualClassroomInclude.root.visibility = View.VISIBLE
                    }

                    setFooterPanelHeightByType(2)
                    setBlackboardMarginOffsetByType(1)
                    val type = if (isPad()) {
                        // 平板
                        2
                    } else {
                        // 手机
                        1
                    }
                    setBlackBoardStyleInTopic(type)
                    // free = true gives panel type 1. If a TopicCompleteAndStepPanelFragment is
                    // already attached, no new panel is built and its original type is kept.
                    addTopicCompleteOrStepPanelFragmentByLazy(true)
                    refreshAiTag(
                        showAiTag = true,
                        showPanelAiTag = true,
                        showBottomTag = false
                    )
                }
                // Opened from the teacher button in the step bar; builds a type 2 panel whose
                // close button returns to the XIAOZHI style.
                NewTopicSharedViewModel.FOOTER_PANEL_STYLE_STEP_INQUIRY -> {
                    if (!isPad) {
                        viewBinding.footerLayout.visibility = View.VISIBLE
                    }
                    viewBinding.stepVirtualClassroom.root.visibility = View.GONE
                    viewBinding.inputVirtualClassroomInclude.root.visibility = View.GONE
                    setFooterPanelHeightByType(2)
                    setBlackboardMarginOffsetByType(2)
                    // The panel reads stepIndexInArray as its currentIndex argument only when it
                    // is created here.
                    addTopicCompleteOrStepPanelFragmentByLazy(false)
                    val boardStyle = if (!isPad()) {
                        // 手机
                        1
                    } else {
                        // 平板
                        2
                    }
                    setBlackBoardStyleInTopic(boardStyle)
                    refreshAiTag(
                        showAiTag = true,
                        showPanelAiTag = true,
                        showBottomTag = false
                    )
                }
                // 已学习知识点
                NewTopicSharedViewModel.FOOTER_PANEL_STYLE_TOPIC_RECORD -> {
                    if (!isPad) {
                        viewBinding.footerLayout.visibility = View.VISIBLE
                    }
                    viewBinding.stepVirtualClassroom.root.visibility = View.GONE
                    viewBinding.inputVirtualClassroomInclude.root.visibility = View.GONE

                    setFooterPanelHeightByType(2)
                    setBlackboardMarginOffsetByType(1)
                    addTopicCompleteOrStepPanelFragmentByLazy(false, true)
                    val boardStyle = if (!isPad()) {
                        // 手机
                        1
                    } else {
                        // 平板
                        2
                    }
                    setBlackBoardStyleInTopic(boardStyle)
                    refreshAiTag(
                        showAiTag = true,
                        showPanelAiTag = true,
                        showBottomTag = false
                    )
                }
            }
        }

        // true: if the board still shows the solution card, it is marked hidden and animated into
        // the toolbar switch button. Otherwise the switch is enabled only when multiSolution
        // equals 1. false disables the switch.
        mSharedViewModel.needShowMultiSolutionMenu.observe(viewLifecycleOwner) { needSwitchSolution ->

            if (needSwitchSolution) {
                if (blackBoardFragment.isSolutionCardVisible()) {
                    // 更改状态位
                    blackBoardFragment.setSolutionCardVisible(false)

                    // 启动动画
                    val solutionCardView = blackBoardFragment.getSolutionCardView()
                    val solutionSwitchView = viewBinding.toolbar.getSolutionSwitchView()
                    startSolutionCardAnim(solutionCardView, solutionSwitchView)
                } else {
                    // A null classroomInfo or any multiSolution value other than 1 leaves the
                    // switch disabled.
                    val multiSolution = mSharedViewModel.classroomInfo.value?.multiSolution == 1
                    viewBinding.toolbar.setSwitchSolutionsIsEnable(multiSolution)
                }

            } else {
                viewBinding.toolbar.setSwitchSolutionsIsEnable(false)
            }
        }

        // Runs on every classroomInfo emission, including reloads after re-explain or a solution
        // switch. The listeners in initCompletePanel are rebound each time.
        mSharedViewModel.classroomInfo.observe(viewLifecycleOwner) { classroomInfo ->
            if (classroomInfo != null) {
                // For example, solutionStepCount null and 7 explainList entries gives totalSteps
                // 7; both null gives 0.
                totalSteps = classroomInfo.solutionStepCount
                    ?: classroomInfo.explainList?.size
                            ?: 0
                initBlackboardWithData(classroomInfo)
                initCompletePanel(classroomInfo)
                val isAddWrong = classroomInfo.isAddWrong
                // Only isAddWrong equal to 1 counts as added; null or any other value shows the
                // "add" label.
                val isChecked = (isAddWrong == 1)
                viewBinding.inputVirtualClassroomInclude.tvAddErrorBook.isSelected = isChecked
                refreshErrorBookText(isChecked)

                // While the continue dialog is up, auto-start is skipped; that dialog's continue
                // callback runs the same start-or-continue choice.
                if (!viewModel.isContinueSolutionDialogShowing) {
                    // 小智模式
                    if (mSharedViewModel.classroomInfo.value?.classroomType == ClassroomType.XIAO_ZHI.intValue()) {
                        // 未开始则开始讲解，已开始则继续讲解
                        if (mSharedViewModel.classroomInfo.value?.status == ClassroomStatus.UNSTART.intValue()) {
                            startNewXiaozhiExplain()
                        } else if (mSharedViewModel.classroomInfo.value?.status == ClassroomStatus.STARTED.intValue()) {
                            continueXiaozhiExplain()
                        }
                    }
                }
            }
        }

        // Share is enabled on every emission, even a null one. Animated updates pass both the step
        // and the speak index; otherwise the board jumps to the step directly.
        viewModel.blackBoardInfoLiveData.observe(viewLifecycleOwner) { blackBoardInfo ->
            viewBinding.toolbar.setShareIsEnable(true)
            if (blackBoardInfo != null) {
                Loger.d(TAG, "blackBoardInfo: $blackBoardInfo")
                if (blackBoardInfo.withAnimation) {
                    blackBoardFragment.setBlackBoard(
                        blackBoardInfo.stepAbsIndex,
                        blackBoardInfo.speakAbsIndex,
                        blackBoardInfo.withAnimation
                    )
                } else {
                    blackBoardFragment.setBlackBoardByStepIndex(blackBoardInfo.stepAbsIndex)
                }
            }
        }

        // Swaps the pause/resume icon. onThemeChanged makes the same choice from the current value
        // after a theme change.
        viewModel.isXiaozhiPlaying.observe(viewLifecycleOwner) {
            Loger.d(TAG, "isXiaozhiPlaying: $it")
            if (it) {
                viewBinding.stepVirtualClassroom.ivStepPauseOrResume.setImageDrawable(
                    requireActivity().getThemeDrawable(R.attr.themePanelStepPause)
                )
            } else {
                viewBinding.stepVirtualClassroom.ivStepPauseOrResume.setImageDrawable(
                    requireActivity().getThemeDrawable(R.attr.themePanelStepResume)
                )
            }
        }

        // Only status value 1 enables share; other values leave the toolbar as it is.
        mSharedViewModel.mExplainStatus.observe(viewLifecycleOwner) {
            if (it == 1) {
                viewBinding.toolbar.setShareIsEnable(true)
            }
        }

        // Keeps the button's selected state and label in step; the click handler in
        // initCompletePanel reads isSelected to choose add or delete.
        wrongQuestionViewModel.addErrorState.observe(viewLifecycleOwner) {
            viewBinding.inputVirtualClassroomInclude.tvAddErrorBook.isSelected = it
            refreshErrorBookText(it)
        }
        wrongQuestionViewModel.addErrorDataSuccess.observe(viewLifecycleOwner) { isSuccess: Boolean ->
            val xOffset = if (isPad()) XesDensityUtils.dp2px(210f) else 0
            if (isSuccess) {
                mErrorBookPopupWindow = AddErrBookPopupWindow.showPopupOnTop(
                    viewBinding.inputVirtualClassroomInclude.root,
                    xOffset
                )
            } else {
                XesToastUtils.showToast(ResUtils.getString(R.string.notice_add_from_notepad_error))
            }
        }
        wrongQuestionViewModel.deleteErrorDataSuccess.observe(viewLifecycleOwner) {
        }

        // Registered only if isXiaozhi is already true when observers are set up. When pre-playing
        // ends, the first step is drawn if its explain info has arrived; otherwise controls are
        // locked and the new-explain bubble is shown.
        if (viewModel.isXiaozhi) {
            viewModel.isPrePlaying.observe(viewLifecycleOwner) {
                if (it == false) {
                    // 小智预解析完成
                    if (hasRevFist) {
                        // 无需重头开始讲解
                        onRevFirstExplainInfo()
                    } else {
                        // 需要从头开始讲解，展示气泡
                        showXiaozhiNewNotice()
                    }
                }
                // The pause/resume button is usable only while pre-playing is not in progress.
                setStepPauseOrResumeEnable(!it)
            }
        }
    }

    private fun refreshErrorBookText(isAdd: Boolean) {
        if (isAdd) {
            viewBinding.inputVirtualClassroomInclude.tvAddErrorBook.text =
                getString(R.string.btn_added_wrong_book)
        } else {
            viewBinding.inputVirtualClassroomInclude.tvAddErrorBook.text =
                getString(R.string.btn_add_wrong_book)
        }
    }

    /**
     * 开始新的讲解（小智模式）
     */
    private fun startNewXiaozhiExplain() {
        // The following call passes false, so it only disables next, pause and the teacher button
        // without showing a bubble. performExplainStep re-enables next and pause once a step is
        // drawn.
        viewModel.startXiaozhiExplain()
        showXiaozhiNewNotice(false)
    }

    /**
     * 继续讲解上次的卡片内容（小智模式）
     */
    private fun continueXiaozhiExplain() {
        // Ignored outside XIAO_ZHI classrooms, and the activity is finished when explainList is
        // null or empty.
        if (mSharedViewModel.classroomInfo.value?.classroomType == ClassroomType.XIAO_ZHI.intValue()) {
            if (mSharedViewModel.classroomInfo.value?.explainList?.isNotEmpty() == true) {
                Loger.d(TAG, "没有可讲解的步骤")
                // A saved position not found in explainList yields -1; it is then reset to 0 so
                // explanation restarts from the first entry, with a toast only in debug builds.
                stepIndexInArray = getRealExplainIndex(
                    mSharedViewModel.classroomInfo.value?.questionIndex ?: 0,
                    mSharedViewModel.classroomInfo.value?.stepIndex ?: 0
                )
                if (stepIndexInArray < 0) {
                    if (AppConfig.DEBUG) {
                        XesToastUtils.showToast("接口数据异常，重头开始讲解")
                    }
                    stepIndexInArray = 0
                }
                // Animation is used only when the entry's isPlayed is exactly false; a played
                // entry or a null flag draws without animation.
                val withAnimation =
                    mSharedViewModel.classroomInfo.value?.explainList?.get(stepIndexInArray)?.isPlayed == false
                setStep(stepIndexInArray, withAnimation)
                // 当前卡片的预解析任务
                viewModel.setStep(stepIndexInArray, true)
                // The guide bubble is delayed by one second and is still subject to the
                // footer-style check in showPopupNotice.
                mHandler.postDelayed({
                    showXiaozhiGuideNotice()
                }, 1000)
            } else {
                Loger.e(TAG, "没有可讲解的步骤，直接退出")
                this.activity?.finish()
            }
        }
    }

    private fun showSolutionDialog() {
        // The dialog is shown on the activity's fragment manager; a selected solution goes through
        // switchSolution, which resets panels, data and the board.
        val dialog = SwitchSolutionsDialogFragment.newInstance()
        dialog.setOnSolutionSelectedListener(object :
            SwitchSolutionsDialogFragment.OnSolutionSelectedListener {
            override fun onSolutionSelected(solutionTypeBean: SolutionTypeBean) {
                Loger.d(TAG, "onSolutionSelected: $solutionTypeBean")

                switchSolution(solutionTypeBean)

            }
        })
        dialog.show(requireActivity().supportFragmentManager, "SwitchSolutionsDialogFragment")
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        // The commit runs now rather than being queued, so the board fragment is already added
        // when this method returns.
        childFragmentManager.beginTransaction()
            .replace(R.id.blackboardLayout, blackBoardFragment as Fragment)
            .commitNowAllowingStateLoss()
        viewBinding.toolbar.setOnBackListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                this@NewTopicFragment.activity?.finish()
            }
        })
        // 主题
        viewBinding.toolbar.setOnThemeClickListener {
            ThemeDialogFragment.newInstance().show(requireActivity().supportFragmentManager, "1")
        }

        // 语音
        viewBinding.toolbar.setOnVoiceClickListener { isSwitchOpen ->
            if (isSwitchOpen) {
                println("打开了语音")
                setAutoPlayTtsEnable(true)
            } else {
                println("关闭了语音")
                setAutoPlayTtsEnable(false)
            }
        }
        // The toolbar switch and the player volumes are both set from the stored preference, so a
        // muted preference takes effect immediately on entry.
        viewBinding.toolbar.setTtsStatus(isAutoPlayTTS())
        // 初始化
        setAutoPlayTtsEnable(isAutoPlayTTS())

        viewBinding.toolbar.setOnErrorClickListener {
            // Fills the reused feedBackParam from the current mode and classroomInfo; null
            // questionId or solution type are passed on as they are.
            feedBackParam.feedBackType =
                if (viewModel.isXiaozhi) FeedBack.XIAOZHI_RIGHT_TOP_ERROR else FeedBack.XIAOSI_RIGHT_TOP_ERROR
            feedBackParam.psId = mSharedViewModel.psid
            feedBackParam.questionId = mSharedViewModel.classroomInfo.value?.questionId
            feedBackParam.mcId = viewModel.csId
            feedBackParam.solutionType = mSharedViewModel.classroomInfo.value?.defaultSolutionType
            // The lambda passed to feedBackNo evaluates to the activity's supportFragmentManager.
            mFeedBackViewModel.feedBackNo(feedBackParam) { requireActivity().supportFragmentManager
            }
            trackViewModel.trackClickFeedbackTopic()
        }

        // Opens the solution dialog only when multiSolution is 1 and multiSolutionList is non-null
        // and non-empty.
        viewBinding.toolbar.setSwitchFunctionListener {
            val classroomInfo = mSharedViewModel.classroomInfo.value
            if (classroomInfo != null) {
                val solutionList = classroomInfo.multiSolutionList
                if (classroomInfo.multiSolution == 1 && solutionList != null && solutionList.isNotEmpty()) {
                    showSolutionDialog()
                }
            }
        }


        // 声音设置
        viewBinding.toolbar.setOnTtsConfigListener {
            val isXiaozhi = viewModel.isXiaozhi
            // The settings module receives the classroom type, so it can tell which mode opened
            // it.
            val xrsBundle = Bundle().apply {
                if (isXiaozhi) {
                    putInt("type", ClassroomType.XIAO_ZHI.intValue())
                } else {
                    putInt("type", ClassroomType.XIAO_SI.intValue())
                }
            }
            EvriRexRouter.startModule("/gpthome/voiceset/xrsmodule", xrsBundle)
            // XIAO_ZHI marks isFromTtsSettings, which onStop and onStart use to clear cached TTS.
            // The other mode mutes stream tasks on the next main-thread turn and tells the panel.
            if (isXiaozhi) {
                isFromTtsSettings = true
                // 通知小智面板已进入声音设置
                (mFooterExplainFragment as? TopicCompleteAndStepPanelFragment)?.let {
                    it.setIsGotoTtsSettings(true)
                }
            } else {
                mHandler.post {
                    streamTopicViewModel.muteTasks()
                    if (mFooterExplainFragment is ITopicPanelView) {
                        (mFooterExplainFragment as ITopicPanelView).setIsGotoTtsSettings(true)
                    }
                }
            }
        }

        // 分享
        viewBinding.toolbar.setShareClickListener {
            // 暂停讲解
            pauseXiaosiWhenInterrupt()
            val transaction = parentFragmentManager.beginTransaction()
            shareDialog = TopicShareDialog.newInstance().apply {
                val bundle = Bundle()
                bundle.putInt(
                    "type",
                    mSharedViewModel.classroomInfo.value!!.classroomType
                )
                bundle.putString(
                    "content",
                    mSharedViewModel.classroomInfo.value!!.question
                )
                bundle.putString(
                    "sessionId",
                    mSharedViewModel.classroomInfo.value!!.sessionId
                )
                arguments = bundle
                setOnDismissListener {
                    // 恢复讲解
                    resumeXiaosiAfterInterrupt()
                    // Clearing the field lets onResume skip dismissing a dialog that is already
                    // closed.
                    shareDialog = null
                }
                // The id stored here is what onResume reports after returning from sharing.
                setOnShareConfigChangedListener { shareId ->
                    mSharedViewModel.shareId = shareId
                    trackViewModel.trackShareClick(mSharedViewModel.shareId)
                }
            }
            transaction.add(shareDialog!!, "TopicShareDialog")
            transaction.commitAllowingStateLoss()
        }

        mFeedBackViewModel.feedback.observe(viewLifecycleOwner) {
        }

        // A null intent cancels the current notice unconditionally, because onCancelNotice(null)
        // skips the taskId check. An empty content is dropped without touching the notice on
        // screen.
        mSharedViewModel.xiaosiNoticeIntent.observe(viewLifecycleOwner) { intent ->
            if (intent == null) {
                onCancelNotice(null)
                return@observe
            } else {
                val taskId = intent.getString("taskId")
                val realContent = intent.getString("content")
                val hideSendMsg = intent.getBoolean("hideSendMsg")
                if (realContent.isNullOrEmpty()) {
                    return@observe
                }
                onCancelNotice(null)
                onNotice(taskId, realContent, hideSendMsg)
            }
        }

        // The error-book button starts hidden; nothing in this class makes it visible again.
        viewBinding.inputVirtualClassroomInclude.tvAddErrorBook.visibility = View.GONE

    }

    /**
     * 小思/小智讲解时强制打断
     */
    private fun pauseXiaosiWhenInterrupt() {
        // XIAO_ZHI pauses the view model and drops cached TTS when voice settings were opened; the
        // other mode only tells the Xiaosi panel that share UI is visible.
        if (viewModel.isXiaozhi) {
            // 小智模式
            viewModel.pauseXiaozhi()
            if (isFromTtsSettings) {
                viewModel.clearTtsCache()
            }
        } else {
            // 小思模式
            if (mFooterExplainFragment is TopicXiaosiPanelFragment) {
                (mFooterExplainFragment as TopicXiaosiPanelFragment).onShareUiVisible(true)
            }
        }
    }

    /**
     * 打断结束后恢复讲解
     */
    private fun resumeXiaosiAfterInterrupt() {
        // Mirrors pauseXiaosiWhenInterrupt. Playback is not resumed while the step-inquiry panel
        // is open, and isFromTtsSettings is reset in either case.
        if (viewModel.isXiaozhi) {
            // 小智模式
            if (isFromTtsSettings) {
                viewModel.clearTtsCache()
                if (mSharedViewModel.footerPanelStyle.value != NewTopicSharedViewModel.FOOTER_PANEL_STYLE_STEP_INQUIRY) {
                    viewModel.resumeXiaozhi(false)
                }
            } else {
                if (mSharedViewModel.footerPanelStyle.value != NewTopicSharedViewModel.FOOTER_PANEL_STYLE_STEP_INQUIRY) {
                    viewModel.resumeXiaozhi()
                }
            }
            isFromTtsSettings = false

        } else {
            // 小思模式
            if (mFooterExplainFragment is TopicXiaosiPanelFragment) {
                (mFooterExplainFragment as TopicXiaosiPanelFragment).onShareUiVisible(false)
            }
        }
    }

    // 播放语音设置
    fun isAutoPlayTTS(): Boolean {
        // Any exception reading the preference falls back to true, so speech stays on by default.
        try {
            return UserConfigBll.getInstance().isClassroomTtsEnable
        } catch (e: Exception) {
            Loger.e(TAG, "isAutoPlayTTS: ${e.message}")
            return true
        }
    }

    /**
     * Stores the preference first, then shows the value read back from storage on the toolbar
     * switch.
     */
    private fun setAutoPlayTtsEnable(enable: Boolean) {
        UserConfigBll.getInstance().isClassroomTtsEnable = enable
        viewBinding.toolbar.setTtsStatus(isAutoPlayTTS())

        // When disabling in the STEP_INQUIRY style, the speaker is only muted so it can keep its
        // place. In any other style its playback is stopped.
        val isXiaosiExplain = mSharedViewModel.footerPanelStyle.value == NewTopicSharedViewModel.FOOTER_PANEL_STYLE_STEP_INQUIRY
        if (enable) {
            streamTopicViewModel.setVolume(1f)
            MicrosoftTtsSpeaker.getInstance().setVolume(1f)
        } else {
            streamTopicViewModel.setVolume(0f)

            if (isXiaosiExplain) {
                MicrosoftTtsSpeaker.getInstance().setVolume(0f)
            } else {
                MicrosoftTtsSpeaker.getInstance().stop()
            }

        }
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        super.initMainData(savedInstanceState)
        // 关闭当前底部面板
        mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_DEFAULT
        viewModel.requestClassroomInfo(false, true, false)
    }

    // 更新步骤显示
    private fun setStep(step: Int, withAnimation: Boolean = true) {
        // 更新前进后退按钮状态
        viewBinding.stepVirtualClassroom.ivStepPre.isEnabled = step > 0
        // "Next" is only disabled here. The previous click, performExplainStep, startNew and
        // reListenByXiaozhi are where it is turned back on. For example, totalSteps 5 and step 4
        // disables it.
        if (step >= totalSteps - 1) {
            viewBinding.stepVirtualClassroom.ivStepNext.isEnabled = false
        }
        // The indicator is 1-based: array index 0 shows as step 1 of totalSteps.
        viewBinding.stepVirtualClassroom.stepIndicatorView.setStepInfo(totalSteps, step + 1)
    }


    /**
     * 初始化完整讲解内容到黑板
     */
    private fun initBlackboardWithData(classroomInfo: ClassroomInfo) {
        // Errors anywhere in board setup are printed and swallowed, so a failed setup leaves the
        // board partly configured instead of crashing.
        try {
            blackBoardFragment.setClassroomInfo(classroomInfo)
            // In XIAO_ZHI classrooms the board position is the array index of the saved question
            // and step, possibly -1. In other classrooms it is the last index, which the XIAO_SI
            // branch below does not use.
            val index = if (classroomInfo.classroomType == ClassroomType.XIAO_ZHI.intValue()) {
                getRealExplainIndex(
                    classroomInfo.questionIndex ?: 0,
                    classroomInfo.stepIndex ?: 0
                )
            } else {
                classroomInfo.explainList?.size?.minus(1)
            }
            if (classroomInfo.classroomType == ClassroomType.XIAO_ZHI.intValue()) {
                // Only an index above 0 jumps the board; for 0 or -1 the board jumps to
                // explainList size only when the classroom has ended. For example, an ended
                // classroom with 6 entries and index -1 jumps to 6.
                if (index != null && index > 0) {
                    blackBoardFragment.setBlackBoardByStepIndex(index)
                } else if (classroomInfo.status == ClassroomStatus.END.intValue()) {
                    blackBoardFragment.setBlackBoardByStepIndex(classroomInfo.explainList?.size ?: 0)
                }
            } else if (classroomInfo.classroomType == ClassroomType.XIAO_SI.intValue()) {
                // XIAO_SI always shows every entry by jumping to the list size.
                blackBoardFragment.setBlackBoardByStepIndex(classroomInfo.explainList?.size ?: 0)
            }

            // Forwards board expansion only to panels implementing ITopicBlackboardChangeListener;
            // other panels or none ignore it.
            blackBoardFragment.setExpandListener {
                if (mFooterExplainFragment is ITopicBlackboardChangeListener) {
                    (mFooterExplainFragment as? ITopicBlackboardChangeListener)
                        ?.onBlackboardExpand()
                }
            }
            blackBoardFragment.setSwitchSolutionListener {
                showSolutionDialog()
            }
            blackBoardFragment.setSummaryStateListener(object : SummaryStateListener {
                override fun drawComplete() {
                    Loger.d(TAG, "drawComplete: 汇总卡片绘制完成")
                    // A finished summary card switches the page to the COMPLETE footer style,
                    // which shows the input bar.
                    mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_COMPLETE
                    trackViewModel.trackSummaryShown()
                }
            })

            // An ended classroom draws the summary at once and scrolls to it; ended and started
            // classrooms enable share.
            if (classroomInfo.status == ClassroomStatus.END.intValue()) {
                // 直接绘制汇总卡片
                blackBoardFragment.updateSummarizeKnowledgeData(
                    false,
                    true
                )
                blackBoardFragment.scrollToBottom()
                viewBinding.toolbar.setShareIsEnable(true)
            }
            if (classroomInfo.status == ClassroomStatus.STARTED.intValue()) {
                viewBinding.toolbar.setShareIsEnable(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开始方案卡片收起到切换按钮的动画
     */
    private fun startSolutionCardAnim(animView: View, targetView: View) {
        // Flies a snapshot instead of the card. The card is drawn into a bitmap and shown in an
        // ImageView on the decor view at the card's screen position, and the real card is hidden.
        // The copy then moves and shrinks onto the switch button, which stays invisible until the
        // flight ends. The card must have a non-zero size, because createBitmap rejects a width or
        // height of 0.
        targetView.visibility = View.INVISIBLE
        // 获取按钮和卡片的位置
        val solutionCardLocation = IntArray(2)
        val solutionSwitchLocation = IntArray(2)
        animView.getLocationOnScreen(solutionCardLocation)
        targetView.getLocationOnScreen(solutionSwitchLocation)

        // 使用 DecorView 作为动画覆盖层
        val overlayLayout = requireActivity().window.decorView as ViewGroup

        // 获取覆盖层在屏幕上的绝对位置作为参考原点
        val layoutLocation = IntArray(2)
        overlayLayout.getLocationOnScreen(layoutLocation)

        val bitmap =
            Bitmap.createBitmap(animView.width, animView.height, Bitmap.Config.ARGB_8888)

        // 将卡片绘制到 Bitmap 上
        val canvas = Canvas(bitmap)
        animView.draw(canvas)

        // 创建动画图片视图并设置 Bitmap
        val animImageView = ImageView(requireContext()).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.FIT_XY
        }

        // 设置初始位置（相对于覆盖层的位置）
        val initialParams = FrameLayout.LayoutParams(animView.width, animView.height)
        // Margins are screen coordinates minus the decor view's own screen origin, so the copy
        // starts exactly over the card.
        initialParams.leftMargin = solutionCardLocation[0] - layoutLocation[0]
        initialParams.topMargin = solutionCardLocation[1] - layoutLocation[1]
        animImageView.layoutParams = initialParams

        // 添加到覆盖层
        overlayLayout.addView(animImageView)
        animView.visibility = View.GONE

        // 计算目标位置（按钮中心相对卡片中心的位移）
        val targetX =
            solutionSwitchLocation[0] + targetView.width / 2f - (solutionCardLocation[0] + animView.width / 2f)
        val targetY =
            solutionSwitchLocation[1] + targetView.height / 2f - (solutionCardLocation[1] + animView.height / 2f)

        // 计算缩放比例：让卡片缩小到按钮大小
        val scaleX = targetView.width.toFloat() / animView.width
        val scaleY = targetView.height.toFloat() / animView.height

        // 创建动画集合
        val animatorSet = AnimatorSet()

        // 位移动画
        val translateXAnim = ObjectAnimator.ofFloat(animImageView, View.TRANSLATION_X, 0f, targetX)
        val translateYAnim = ObjectAnimator.ofFloat(animImageView, View.TRANSLATION_Y, 0f, targetY)

        // 缩放动画
        val scaleXAnim = ObjectAnimator.ofFloat(animImageView, View.SCALE_X, 1f, scaleX)
        val scaleYAnim = ObjectAnimator.ofFloat(animImageView, View.SCALE_Y, 1f, scaleY)

        // 组合所有动画
        animatorSet.playTogether(translateXAnim, translateYAnim, scaleXAnim, scaleYAnim)
        animatorSet.duration = 600 // 动画持续时间
        animatorSet.interpolator = AccelerateInterpolator()

        // 动画结束后清理资源
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Restores the button, removes and frees the copy, then points at the button with the
            // multi-solution bubble.
            override fun onAnimationEnd(animation: Animator) {
                targetView.visibility = View.VISIBLE
                overlayLayout.removeView(animImageView)
                bitmap.recycle()
                showMultiSolutionPopupNotice(targetView)
            }
        })

        animatorSet.start()
    }

    /**
     * 获取步骤对应的数组索引
     */
    private fun getRealExplainIndex(questionIndex: Int, stepIndex: Int): Int {
        // Maps a question/step pair to its position in explainList. With entries
        // (0,0),(0,1),(1,0), questionIndex 1 with stepIndex 0 gives 2. It returns -1 when no entry
        // matches or the list or classroomInfo is null.
        return mSharedViewModel.classroomInfo.value?.explainList?.indexOfFirst { stepInfoItem ->
            stepInfoItem.questionIndex == questionIndex && stepInfoItem.stepIndex == stepIndex
        } ?: -1
    }

    /**
     * 初始化小智步骤模式相关UI与事件
     */
    private fun initStepViews() {
        // Called every time the XIAOZHI style is applied. It re-reads the saved position into
        // stepIndexInArray, using 0 when none is found, and rebinds all step-bar listeners.
        val currentQuestionIndex = mSharedViewModel.classroomInfo.value?.questionIndex ?: 0
        val currentStepIndex = mSharedViewModel.classroomInfo.value?.stepIndex ?: 0
        stepIndexInArray = getRealExplainIndex(currentQuestionIndex, currentStepIndex)
        if (stepIndexInArray < 0) {
            stepIndexInArray = 0
        }
        viewBinding.stepVirtualClassroom.ivStepPre.setOnClickListener(object :
            OnUnDoubleClickListener(300) {
            override fun onUnDoubleClick(v: View) {
                // 停止Tts播放
                viewModel.stopXiaozhiTts()
                viewBinding.stepVirtualClassroom.ivStepNext.isEnabled = true
                stepIndexInArray -= 1
                viewModel.cancelSummary()
                setStep(stepIndexInArray, false)
                viewModel.setStep(stepIndexInArray, true, true)
                // 上一个
                trackViewModel.trackClickXiaozhiPre()
            }
        })
        viewBinding.stepVirtualClassroom.ivStepNext.setOnClickListener(object :
            OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View) {
                performExplainStep(1, true, true)
                // 下一个
                trackViewModel.trackClickXiaozhiNext()
            }
        })
        viewBinding.stepVirtualClassroom.ivStepPauseOrResume.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Records whether the user paused, so automatic resumes respect it. A resume after
                // visiting voice settings clears cached TTS and calls resumeXiaozhi(false).
                if (viewModel.isXiaozhiPlaying.value == true) {
                    isPauseByUser = true
                    viewModel.pauseXiaozhi()
                } else {
                    isPauseByUser = false
                    if (isFromTtsSettings) {
                        viewModel.clearTtsCache()
                        viewModel.resumeXiaozhi(false)
                    } else {
                        viewModel.resumeXiaozhi()
                    }
                }
                // 暂停
                trackViewModel.trackClickXiaozhiPause()
            }
        })
        viewBinding.stepVirtualClassroom.ivTeacher.setOnClickListener(object :
            OnUnDoubleClickListener(1000) {
            // Pauses playback and prepares the message list for the current entry before switching
            // to STEP_INQUIRY, which attaches the type 2 panel; open bubbles are closed.
            override fun onUnDoubleClick(v: View) {
                // 先暂停小智播放
                viewModel.pauseXiaozhi()
                // 切换面板前，先填充消息列表
                viewModel.fillStepMessageList(stepIndexInArray)
                mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_STEP_INQUIRY
                // 隐藏气泡
                hideXiaozhiNotice()
                hideErrorBookNotice()
            }
        })

        // 初始化总步数
        totalSteps = mSharedViewModel.classroomInfo.value?.solutionStepCount
            ?: mSharedViewModel.classroomInfo.value?.explainList?.size
                    ?: 0
        // With no steps the step bar is hidden and setStep is not called.
        if (totalSteps <= 0) {
            viewBinding.stepVirtualClassroom.root.visibility = View.GONE
        } else {
            setStep(stepIndexInArray, true)
        }
    }

    private fun setStepPauseOrResumeEnable(enable: Boolean) {
        viewBinding.stepVirtualClassroom.ivStepPauseOrResume.isEnabled = enable
    }

    /**
     * 执行讲解步骤
     *
     * @param offset     步骤变化量（1: 下一步, 0: 当前步）
     * @param byUser     是否用户操作
     * @param stopTts    是否先停止当前 TTS 播放
     */
    private fun performExplainStep(offset: Int, byUser: Boolean = false, stopTts: Boolean = false) {
        // Returns without any change when the target index is outside explainList. For example,
        // index 2 with offset 1 on a 3-entry list reads getOrNull(3), gets null and stops, so
        // onStepComplete on the last entry does nothing.
        val targetStepInfo =
            mSharedViewModel.classroomInfo.value?.explainList?.getOrNull(stepIndexInArray + offset)
                ?: return
        // On user navigation the board is first snapped to the current step, so an animation in
        // progress does not continue past it.
        if (stopTts) {
            viewModel.stopXiaozhiTts()
            blackBoardFragment.setBlackBoardByStepIndex(stepIndexInArray)
        }
        viewBinding.stepVirtualClassroom.ivStepNext.isEnabled = true
        setStepPauseOrResumeEnable(true)
        stepIndexInArray += offset
        // Only unplayed entries are animated, matching continueXiaozhiExplain; offset 0, sent from
        // onRevFirstExplainInfo, redraws the current entry.
        val withAnimation =
            mSharedViewModel.classroomInfo.value?.explainList?.get(stepIndexInArray)?.isPlayed == false
        setStep(stepIndexInArray, withAnimation)
        viewModel.setStep(stepIndexInArray, true)
    }

    /**
     * 显示小智引导气泡
     */
    private fun showXiaozhiGuideNotice() {
        // Type 0 uses the voice layout and hides itself after the default 3000 ms.
        showPopupNotice(viewBinding.stepVirtualClassroom.ivTeacher, 0)
    }

    /**
     * 显示小智新气泡
     */
    private fun showXiaozhiNewNotice(isShowNotice: Boolean = true) {
        // Locks next, pause and the teacher button until a step is drawn; the teacher button
        // unlocks only when hideXiaozhiNotice finds a bubble or reListenByXiaozhi runs.
        viewBinding.stepVirtualClassroom.ivStepNext.isEnabled = false
        setStepPauseOrResumeEnable(false)
        viewBinding.stepVirtualClassroom.ivTeacher.isEnabled = false
        if (isShowNotice) {
            mHandler.postDelayed({
                // Type 1 bubbles are not auto-hidden, so this one stays until hideXiaozhiNotice
                // runs.
                showPopupNotice(viewBinding.stepVirtualClassroom.ivTeacher, 1, 100000)
            }, 300)
        }
    }

    /**
     * 显示气泡通知
     */
    private fun showPopupNotice(anchorView: View, type: Int, delayHideMs: Long = 3000) {
        // 只有当前状态满足时才显示气泡
        if (mSharedViewModel.footerPanelStyle.value != NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOZHI
            && mSharedViewModel.footerPanelStyle.value != NewTopicSharedViewModel.FOOTER_PANEL_STYLE_DEFAULT
        ) {
            // Bubbles appear only in the XIAOZHI or DEFAULT footer styles; a delayed call that
            // arrives after a panel opened does nothing.
            return
        }

        // Dismisses the previous bubble first, which also re-enables the teacher button if one was
        // showing.
        hideXiaozhiNotice()
        val contentView = LayoutInflater.from(context).inflate(
            if (type == 1) {
                R.layout.popup_window_topic_xiaozhi_explain
            } else {
                R.layout.popup_window_topic_voice
            }, null
        )
        // Created focusable, then set not focusable and not outside-touchable, so touches outside
        // do not dismiss it.
        xiaozhiPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = false
            isFocusable = false
        }

        // Pads place the bubble left of the anchor with a 6 dp gap, vertically centred. Starting
        // below the anchor and moving up (anchorHeight + popupHeight) / 2 lines up the centres;
        // for example, an 80 px anchor and a 60 px bubble give -70, then 5 dp lower.
        if (isPad()) {
            // 获取锚点位置
            val anchorHeight = anchorView.height
            xiaozhiPopupWindow!!.contentView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            val popupWidth = xiaozhiPopupWindow!!.contentView.measuredWidth
            val popupHeight = xiaozhiPopupWindow!!.contentView.measuredHeight
            // 计算弹窗应显示的位置
            val xOffset = -popupWidth - XesDensityUtils.dp2px(6f)
            val yOffset = (-anchorHeight - popupHeight) / 2 + XesDensityUtils.dp2px(5f)

            xiaozhiPopupWindow!!.showAsDropDown(anchorView, xOffset, yOffset)

        } else {
            // 获取锚点位置
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            val anchorX = location[0]
            val anchorY = location[1]
            // Phones position in screen coordinates: x is the anchor's left edge, and y is anchorY
            // minus the content's measured height and the anchor height, plus 15 dp.
            val yOffset =
                -contentView.measuredHeight - anchorView.height + XesDensityUtils.dp2px(15f)
            xiaozhiPopupWindow!!.showAtLocation(
                anchorView,
                Gravity.NO_GRAVITY,
                anchorX + 0,
                anchorY + yOffset
            )
        }

        // 气泡自动隐藏
        if (type != 1) {
            mHandler.postDelayed({
                hideXiaozhiNotice()
            }, delayHideMs)
        }
    }

    internal fun showMultiSolutionPopupNotice(anchorView: View, delayHideMs: Long = 3000) {
        // Returns when the fragment is detached, since inflation needs a context.
        if (context == null) return
        hideMultiSolutionNotice()
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.popup_window_topic_multi_solution, null)
        multiSolutionPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = false
            isFocusable = false
        }
        // 手动测量气泡的尺寸
        multiSolutionPopupWindow!!.contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val popupWidth = multiSolutionPopupWindow!!.contentView.measuredWidth
        val popupHeight = multiSolutionPopupWindow!!.contentView.measuredHeight

        // 初始化动画
        contentView.alpha = 0f
        contentView.animate().alpha(1f).setDuration(100).start()
        if (isPad()) {

            val anchorHeight = anchorView.height
            // 计算弹窗应显示的位置
            val xOffset = -XesDensityUtils.dp2px(10f)
            // Pads show the bubble above the anchor: starting from the anchor's bottom it moves up
            // by anchor plus bubble height, 5 dp down, and 10 dp to the left.
            val yOffset = -anchorHeight - popupHeight + XesDensityUtils.dp2px(5f)

            // 手动显示气泡
            multiSolutionPopupWindow!!.showAsDropDown(anchorView, xOffset, yOffset)

        } else {
            // 获取锚点位置
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            val anchorX = location[0]
            val anchorY = location[1]
            val hPixels = contentView.measuredHeight
            // Phones centre the bubble horizontally on anchorX + 27 dp. Vertically it sits at
            // anchorY plus its own height minus 12 dp, below the anchor's top edge.
            val xOffset = anchorX - popupWidth / 2 + XesDensityUtils.dp2px(27f)
            val yOffset = anchorY + hPixels - XesDensityUtils.dp2px(12f)
            // 手动显示气泡
            multiSolutionPopupWindow!!.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset)
        }

        // 设置气泡隐藏定时
        mHandler.postDelayed({
            hideMultiSolutionNotice()
        }, delayHideMs)
    }

    private fun isPad(): Boolean {
        // Evaluated on every call from the activity's pad rules; returns false once the fragment
        // is detached only if the rules treat a null activity that way.
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)
    }

    /**
     * 隐藏气泡通知
     */
    private fun hideXiaozhiNotice() {
        // The teacher button is re-enabled only when a bubble actually existed, so a lock from
        // showXiaozhiNewNotice(false) stays in place otherwise.
        if (xiaozhiPopupWindow != null) {
            viewBinding.stepVirtualClassroom.ivTeacher.isEnabled = true
        }
        xiaozhiPopupWindow?.dismiss()
        xiaozhiPopupWindow = null
    }

    private fun hideMultiSolutionNotice() {
        multiSolutionPopupWindow?.dismiss()
        multiSolutionPopupWindow = null
    }

    /**
     * 隐藏错题本气泡弹窗
     */
    private fun hideErrorBookNotice() {
        mErrorBookPopupWindow?.dismiss()
        mErrorBookPopupWindow = null
    }

    /**
     * 添加小思解题面板
     */
    private fun addTopicPanelFragmentByLazy() {
        // Builds the Xiaosi panel only if the current panel is of another class or absent. It gets
        // the board, replaces whatever is in footerLayout synchronously, and then gets a
        // re-explain listener.
        if (mFooterExplainFragment !is TopicXiaosiPanelFragment) {
            // 创建Fragment实例
            mFooterExplainFragment = TopicXiaosiPanelFragment.newInstance()
            (mFooterExplainFragment as TopicXiaosiPanelFragment).setBlackBoardFragment(
                blackBoardFragment
            )
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.footerLayout,                // 要替换的布局ID
                    mFooterExplainFragment!!  // 新创建的Fragment
                )
                .commitNowAllowingStateLoss()

            (mFooterExplainFragment as TopicXiaosiPanelFragment).setOnReExplainListener {
                reExplain()
            }
        }
    }

    /**
     * 根据条件，延迟初始化答题完成面板
     */
    private fun addTopicCompleteOrStepPanelFragmentByLazy(
        free: Boolean,
        isRecords: Boolean = false
    ) {
        // Skipped when a TopicCompleteAndStepPanelFragment is already attached, so the type of the
        // existing panel stays as it was. isRecords wins over free: (true, true) gives 3, (true,
        // false) gives 1, and (false, false) gives 2.
        if (mFooterExplainFragment !is TopicCompleteAndStepPanelFragment) {
            // 创建Fragment实例
            mFooterExplainFragment = TopicCompleteAndStepPanelFragment.newInstance()
            var type = 0
            if (isRecords) {
                type = 3;
            } else if (free) {
                type = 1;
            } else {
                type = 2;
            }
            val args = Bundle()
            // The panel receives the array index of the current entry as it is at creation time.
            args.putInt("currentIndex", stepIndexInArray)
            args.putInt("type", type)
            (mFooterExplainFragment as TopicCompleteAndStepPanelFragment).arguments = args

            (mFooterExplainFragment as TopicCompleteAndStepPanelFragment).setOnCloseListener(object :
                TopicCompleteAndStepPanelFragment.OnCloseListener {
                // Closing removes the panel and returns to the COMPLETE style, or to XIAOZHI for
                // type 2 panels, with the board back to style 0.
                override fun onClose() {
                    // 移除当前的Fragment
                    removeTopicRelateFragment()
                    if (type != 2) {
                        mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_COMPLETE
                    } else {
                        mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOZHI
                    }
                    setBlackBoardStyleInTopic(0)
                }
            })

            (mFooterExplainFragment as TopicCompleteAndStepPanelFragment).setOnReExplainListener {
                reExplain()
            }

            val placeHolderId: Int
            // Pads host the panel in rightLayout; phones use footerLayout and hide rightLayout.
            if (isPad()) {
                placeHolderId = R.id.rightLayout
                viewBinding.rightLayout?.visibility = View.VISIBLE
            } else {
                placeHolderId = R.id.footerLayout
                viewBinding.rightLayout?.visibility = View.GONE
            }

            // 检查是否存在占位视图
            if (view?.findViewById<View>(placeHolderId) == null) {
                return
            }

            val transaction = childFragmentManager.beginTransaction()
            // Enter animations only; removal is not animated.
            if (isPad()) {
                // 平板，从右侧滑入
                transaction.setCustomAnimations(
                    R.anim.fragment_slide_in_right, // 进入动画
                    0 // 无退出动画
                )
            } else {
                // 手机竖屏，从底部滑动弹出
                transaction.setCustomAnimations(
                    R.anim.fragment_anim_bottom_in, // 进入动画
                    0    // 无退出动画
                )
            }

            transaction.replace(
                placeHolderId,                // 要替换的布局ID
                mFooterExplainFragment!!   // 新创建的Fragment
            ).commitNowAllowingStateLoss()
        }
    }

    private fun removeTopicRelateFragment() {
        // Removes synchronously and forgets the panel, so the next lazy add builds a new one;
        // rightLayout is hidden even when there was no panel.
        if (mFooterExplainFragment != null) {
            childFragmentManager.beginTransaction().remove(mFooterExplainFragment!!)
                .commitNowAllowingStateLoss()
            mFooterExplainFragment = null
        }
        viewBinding.rightLayout?.visibility = View.GONE
    }

    private fun setBlackBoardStyleInTopic(style: Int) {
        // Only applied when the board is a BoardFragment.
        if (blackBoardFragment is BoardFragment) {
            (blackBoardFragment as BoardFragment).setBlackBoardStyle(style)
        }
    }

    private fun setFooterPanelHeightByType(type: Int, forceChagne: Boolean = false) {
        try {
            Loger.d(TAG, "setFooterPanelHeightByType: type=$type, forceChagne=$forceChagne")
            // Height 0 on a ConstraintLayout child means match-constraints, so type 2 lets the
            // footer stretch between its constraints.
            var height = 0
            // Type 1 keeps a fixed 100 dp top margin.
            var topMargin = XesDensityUtils.dp2px(100f)
            val isPad = isPad()
            when (type) {
                1 -> {
                    height = if (isPad) {
                        // 平板
                        XesDensityUtils.dp2px(268F)
                    } else {
                        // 手机
                        XesDensityUtils.dp2px(326f)
                    }
                    if (isPad) {
                        // The barrier's referenced views decide where the bottom of the board area
                        // is: pads reference footerLayout and bottomPlaceholder, phones the input
                        // bar, step bar and footerLayout.
                        viewBinding.barrier.referencedIds = intArrayOf(
                            R.id.footerLayout,
                            R.id.bottomPlaceholder,
                        )
                    } else {
                        viewBinding.barrier.referencedIds = intArrayOf(
                            viewBinding.inputVirtualClassroomInclude.root.id,
                            R.id.stepVirtualClassroom,
                            R.id.footerLayout
                        )
                    }
                }

                2 -> {
                    // The top margin follows the board's question mark height minus 50 dp, clamped
                    // at 0. For example, 180 px with 50 dp = 100 px gives 80 px; 60 px gives 0.
                    topMargin =
                        blackBoardFragment.getQuestionMarkHeight() - XesDensityUtils.dp2px(50f)
                    if (topMargin <= 0) {
                        topMargin = 0
                    }
                    if (isPad) {
                        viewBinding.barrier.referencedIds = intArrayOf(
                            R.id.bottomPlaceholder,
                        )
                    } else {
                        viewBinding.barrier.referencedIds = intArrayOf(
                            viewBinding.inputVirtualClassroomInclude.root.id,
                            R.id.stepVirtualClassroom
                        )
                    }
                }

                else -> {
                    // Unknown types change nothing, not even the barrier.
                    return
                }
            }
            // 平板仅在强制时修改底部面板尺寸
            if (!isPad || forceChagne) {
                val layoutParams = viewBinding.footerLayout.layoutParams
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.height = height
                    this.topMargin = topMargin
                }
                viewBinding.footerLayout.layoutParams = layoutParams
                viewBinding.footerLayout.requestLayout()
                viewBinding.footerLayout.invalidate()
            }

        } catch (e: Exception) {
            // Errors such as layout params of a different class are logged and leave the footer
            // unchanged.
            Loger.e(TAG, "setFooterPanelHeightByType: error ${e.message}")
        }

    }

    /**
     * 根据类型，设置黑板的底边距
     */
    private fun setBlackboardMarginOffsetByType(type: Int) {

        // Pads never change the board's bottom margin.
        if (isPad()) {
            return
        }
        // Type 1 resets the margin to 0; type 2 uses -60 dp; other types return without change.
        val marginOffset = when (type) {
            1 -> {
                XesDensityUtils.dp2px(0f)
            }

            2 -> {
                XesDensityUtils.dp2px(-60f)
            }

            else -> {
                return
            }
        }
        val layoutParams = viewBinding.blackboardLayout.layoutParams
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.bottomMargin = marginOffset
        }
        // Assigning the params back makes the view lay out again with the new margin.
        viewBinding.blackboardLayout.layoutParams = layoutParams
    }

    /**
     * 初始化答题完成面板
     */
    private fun initCompletePanel(classroomInfo: ClassroomInfo) {
        viewBinding.inputVirtualClassroomInclude.tvAddErrorBook.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The current selection decides the request: selected deletes from the error book,
                // unselected adds. The visible state changes only when addErrorState reports back.
                val isSelected = (v as TextView).isSelected
                mSharedViewModel.classroomInfo.value?.let {
                    val questionId = it.questionId
                    // A null questionId sends nothing.
                    if (questionId != null) {
                        wrongQuestionViewModel.mQuestionId = questionId
                        wrongQuestionViewModel.mCsId = viewModel.csId
                        wrongQuestionViewModel.mSensorPage = "aq_classroom"
                        if (isSelected) {
                            wrongQuestionViewModel.deleteErrorFromList()
                        } else {
                            wrongQuestionViewModel.setUploadErrorList()
                        }

                    }
                }
            }
        })
        // Only switches the footer style; the TOPIC_RECORD branch of the footer observer attaches
        // the panel.
        viewBinding.inputVirtualClassroomInclude.tvGotoRecords.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // 展示历史提问
                showExplainRecord()
                // 历史提问
                trackViewModel.trackClickTopicHistory()
            }
        })
        viewBinding.inputVirtualClassroomInclude.reExplainIv.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                reListenByXiaozhi()
            }
        })
        viewBinding.inputVirtualClassroomInclude.tvXiaosiContinue.apply {
            setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    // Switches to free inquiry and closes the error-book popup, which would
                    // otherwise stay over the panel.
                    showTopicAsked()
                    trackViewModel.trackClickContinueTopic()
                    hideErrorBookNotice()
                }
            })
            // The view may be a TextView or an ImageView depending on the layout in use; the label
            // or icon is chosen by classroom type, and any other view class is left as it is.
            when (this) {
                is TextView -> text = getString(
                    if (classroomInfo.classroomType == ClassroomType.XIAO_SI.intValue()) R.string.button_xiaosi_continue
                    else R.string.button_xiaozhi_continue
                )
                is ImageView -> setImageResource(
                    if (classroomInfo.classroomType == ClassroomType.XIAO_SI.intValue()) R.drawable.icon_teacher_xiaosi_classroom
                    else R.drawable.icon_teacher_xiaozhi_classroom
                )
            }
        }

        // XIAO_ZHI shows re-explain instead of the records entry; the other mode does the
        // opposite.
        if (viewModel.isXiaozhi) {
            // 小智模式
            viewBinding.inputVirtualClassroomInclude.tvGotoRecords.visibility = View.GONE
            viewBinding.inputVirtualClassroomInclude.reExplainIv.visibility = View.VISIBLE
        } else {
            viewBinding.inputVirtualClassroomInclude.tvGotoRecords.visibility = View.VISIBLE
            viewBinding.inputVirtualClassroomInclude.reExplainIv.visibility = View.GONE
        }
    }

    private fun showExplainRecord() {
        // Only changes the style; the footer observer does all layout and panel work.
        mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_TOPIC_RECORD
    }

    private fun showTopicAsked() {
        mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_FREE_INQUIRY
    }

    /**
     * 汇总卡片内容变化时刷新
     */
    override fun onSummaryChange() {
        // Redraws the summary card from fresh data.
        blackBoardFragment.updateSummarizeKnowledgeData(
            true,
            true
        )

    }

    /**
     * 小智该步骤讲解完成
     */
    override fun onStepComplete() {
        // 讲解完成，切换到下一步骤
        performExplainStep(1)
    }

    /**
     * 收到第一个EXPLAIN的时候回调
     */
    override fun onRevFirstExplainInfo() {
        // Remembered so the isPrePlaying observer can tell whether the first entry arrived
        // earlier. If pre-playing has already ended, the current entry is drawn now with the guide
        // bubble; otherwise that observer calls this method again when pre-playing stops.
        hasRevFist = true
        if (viewModel.isPrePlaying.value != true) {
            // 预解析任务已完成，开始绘制
            performExplainStep(0)
            showXiaozhiGuideNotice()
        }
    }

    /**
     * 开始切换方案
     */
    private fun switchSolution(solutionTypeBean: SolutionTypeBean) {
        // 关闭当前底部面板
        mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_DEFAULT
        // The order matters. Panels are hidden and their stream request cancelled, explanation is
        // interrupted, and the board and shared data are cleared. Only then does the view model
        // load the new solution before the board replays.
        if (mFooterExplainFragment is TopicCompleteAndStepPanelFragment) {
            (mFooterExplainFragment as? TopicCompleteAndStepPanelFragment)?.cancelStreamRequest()
        }
        if (viewModel.isXiaozhi) {
            viewModel.interruptXiaozhiExplain()
        } else {

            (mFooterExplainFragment as? ITopicPanelView)?.stopExplain()
        }

        blackBoardFragment.clearContextView()

        removeTopicRelateFragment()

        mSharedViewModel.clearData()

        viewModel.switchSolution(solutionTypeBean)
        blackBoardFragment.replay()

    }

    // 回到顶部重新讲解
    private fun reExplain() {
        // Same teardown as a solution switch, then the classroom is requested again; the
        // classroomInfo observer restarts explanation from the new data.
        blackBoardFragment.clearContextView()

        removeTopicRelateFragment()
        mSharedViewModel.clearData()
        viewModel.requestClassroomInfo(true, false, false)
        blackBoardFragment.replay()
    }

    // 继续听小智讲解
    private fun reListenByXiaozhi() {
        // Unlocks the teacher and next buttons, clears the board and panel, then returns to the
        // XIAOZHI style. That style's observer re-reads the saved position, while the view model
        // is set to and caches TTS for the current stepIndexInArray.
        viewBinding.stepVirtualClassroom.ivTeacher.isEnabled = true
        blackBoardFragment.clearContextView()

        // 收起当前面板
        removeTopicRelateFragment()
        viewBinding.stepVirtualClassroom.ivStepNext.isEnabled = true

        viewModel.reListenByXiaozhi()

        mSharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOZHI
        viewModel.setStep(stepIndexInArray, true)
        viewModel.cacheExplainTts(stepIndexInArray)
        blackBoardFragment.replay()
    }

    override fun onStop() {
        super.onStop()
        // Every stop moves the view model to the background and reports conversation changes;
        // XIAO_ZHI playback is paused and TTS cache cleared after a visit to voice settings.
        viewModel.bringToBackground()
        isFromBackground = true
        if (viewModel.isXiaozhi) {
            viewModel.pauseXiaozhi()
            if (isFromTtsSettings) {
                viewModel.clearTtsCache()
            }

        }
        viewModel.noticeConversationChange()
    }

    override fun onStart() {
        super.onStart()
        // bringToForeground runs only after onStop, not on the first start.
        if (isFromBackground) {
            viewModel.bringToForeground()
        }
        isFromBackground = false
        if (viewModel.isXiaozhi) {
            // XIAO_ZHI resumes unless the user paused or step inquiry is open. After voice
            // settings the cache is cleared and resumeXiaozhi(false) is used; isFromTtsSettings is
            // reset in every case.
            if (!isPauseByUser) {
                if (isFromTtsSettings) {
                    viewModel.clearTtsCache()
                    if (mSharedViewModel.footerPanelStyle.value != NewTopicSharedViewModel.FOOTER_PANEL_STYLE_STEP_INQUIRY) {
                        viewModel.resumeXiaozhi(false)
                    }

                } else {
                    if (mSharedViewModel.footerPanelStyle.value != NewTopicSharedViewModel.FOOTER_PANEL_STYLE_STEP_INQUIRY) {
                        viewModel.resumeXiaozhi()
                    }
                }
            }
        }
        isFromTtsSettings = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports exit and preference tracking whenever the view is torn down, and stops XIAO_ZHI
        // speech.
        trackViewModel.trackTopicUserPrefer()
        viewModel.trackExitClassroom()
        if (viewModel.isXiaozhi) {
            viewModel.stopXiaozhiTts()
        }
        // Drops delayed bubble, guide and notice-stream callbacks, so they never touch a destroyed
        // view binding.
        mHandler.removeCallbacksAndMessages(null)
        mStreamTextHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 显示通知
     */
    private fun onNotice(taskId: String?, content: String, hideSendMsg: Boolean = false) {
        val realContent = content
        // Empty content hides the notice. Otherwise any earlier stream and its hide timer are
        // cancelled before the new text streams into noticeTv.
        if (realContent.length > 0) {
            mStreamTextHandler.removeCallbacksAndMessages(null)
            viewBinding.noticeTv.setVisibility(View.VISIBLE)
            mLastNoticeTaskId = taskId
            StreamMsgUtils.setStreamText(
                mStreamTextHandler,
                null,
                realContent,
                120,
                object : StreamMsgUtils.StreamDataChangedListener {
                    // The full text is set again at the end. A notice without a taskId hides
                    // itself after 5 seconds, on the stream handler so a newer notice cancels that
                    // timer.
                    override fun onTextComplete() {
                        viewBinding.noticeTv.setLatexText(realContent, false)
                        if (TextUtils.isEmpty(taskId)) {
                            mStreamTextHandler.postDelayed({
                                onCancelNotice(taskId)
                            }, 5000)
                        }
                        // 移除本地补充的隐藏消息
                        if (mFooterExplainFragment is TopicXiaosiPanelFragment && hideSendMsg) {
                            (mFooterExplainFragment as TopicXiaosiPanelFragment).onMoveHideLocalMessage()
                        }
                    }

                    override fun onTextChanged(content: String?) {
                        viewBinding.noticeTv.setLatexText(content, false)
                    }
                })
        } else {
            viewBinding.noticeTv.setVisibility(View.GONE)
            return
        }
    }

    fun onCancelNotice(taskId: String?) {
        // A null taskId always cancels; a different non-null taskId is ignored. For example, with
        // "b" showing, a cancel for "a" is dropped and a cancel for "b" hides it.
        if (taskId != null && taskId != mLastNoticeTaskId) {
            Loger.w(
                TopicXiaosiPanelFragment.TAG,
                "onCancelNotice: taskId is not match, ignore"
            )
            return
        }
        // Stops any text still streaming and any pending auto-hide before hiding the view.
        mStreamTextHandler.removeCallbacksAndMessages(null)

        viewBinding.noticeTv.setVisibility(View.GONE)
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        // Reapplies theme attributes to views that do not restyle themselves.
        refreshAiTagColor()

        viewBinding.noticeTv.setBackgroundDrawable(
            requireActivity().getThemeDrawable(R.attr.themeBackgroundNoticeXiaosi)
        )
        _viewBinding?.toolbar?.changeTheme()

        // 添加进错题本
        viewBinding.inputVirtualClassroomInclude.tvAddErrorBook.apply {
            // Pads put the icon on the left over a panel background; phones put it on top.
            if (isPad()) {
                setBackgroundAttr(R.attr.themePanelRightBackgroundPad)
                drawableAttr(R.attr.themeAddErrBook, null, null, null)
            } else {
                drawableAttr(null, R.attr.themeAddErrBook, null, null)
            }
            // The light theme uses a color state list so selected and unselected labels differ;
            // other themes use a single themed color.
            if (ClassroomThemeManager.currentTheme() == Theme.LIGHT) {
                setTextColor(
                    ContextCompat.getColorStateList(
                        this.context,
                        R.color.selector_add_errorbook_textcolor
                    )
                )
            } else {
                setTextColorAttr(R.attr.themeAddErrBookTextColor)
            }


        }
        // 已学习知识点
        viewBinding.inputVirtualClassroomInclude.tvGotoRecords.apply {
            if (isPad()) {
                setBackgroundAttr(R.attr.themePanelRightBackgroundPad)
                drawableAttr(R.attr.themeRecordsGoto, null, null, null)
            } else {
                drawableAttr(null, R.attr.themeRecordsGoto, null, null)
            }
            setTextColorAttr(R.attr.themePanelBottomTextColor)
        }
        // 重新听小智讲解题目
        viewBinding.inputVirtualClassroomInclude.reExplainIv.apply {
            if (isPad()) {
                setBackgroundAttr(R.attr.themePanelRightBackgroundPad)
                drawableAttr(R.attr.themePanelReexplain, null, null, null)
            } else {
                drawableAttr(null, R.attr.themePanelReexplain, null, null)
            }
            setTextColorAttr(R.attr.themePanelBottomTextColor)
        }
        viewBinding.inputVirtualClassroomInclude.tvXiaosiContinue?.apply {
            when (this) {
                is TextView -> {
                    this.background =
                        this.context.getThemeDrawable(R.attr.themePanelButtonBackground)
                    setTextColor(this.context.getThemeColor(R.attr.themePanelButtonTextColor))
                }
            }
        }

        viewBinding.inputVirtualClassroomInclude.ivNoticeTeacher?.apply {
            this.setImageDrawableAttr(R.attr.themePadAiHintDialog
            )
        }

        viewBinding.stepVirtualClassroom.apply {
            ivStepPre.setImageDrawableAttr(R.attr.themePanelStepPre
            )
            ivStepNext.setImageDrawableAttr(R.attr.themePanelStepNext
            )
            // The icon follows the current playing state, matching the isXiaozhiPlaying observer.
            ivStepPauseOrResume.setImageDrawableAttr(if (viewModel.isXiaozhiPlaying.value == true) R.attr.themePanelStepPause
                else R.attr.themePanelStepResume
            )
            stepIndicatorView.setTheme()
        }


        viewBinding.noticeTv.setTextColor(requireActivity().getThemeColor(R.attr.themePanelTextColor))
    }

    private fun refreshAiTagColor() {
        // tvAiTag may be absent in some layouts, hence the safe call; tvAiTagBottom is always
        // present in the binding.
        viewBinding.tvAiTag?.setTextColor(requireActivity().getThemeColor(R.attr.themeTopicAiTagColor))
        viewBinding.tvAiTagBottom.setTextColor(requireActivity().getThemeColor(R.attr.themeTopicAiTagColor))
    }

    override fun onShowContinueSwitchSolution() {
        // The continue path re-shows the footer and posts true to needShowMultiSolutionMenu, which
        // animates the solution card away. It then starts or continues XIAO_ZHI explanation, or
        // tells an ITopicPanelView panel to continue. The restart path runs reExplain.
        val dialog = ContinueExplainDialog(
            requireContext(),
            object : ContinueExplainDialog.OnContinueExplainListener {
                override fun onContinueExplain() {
                    viewBinding.footerLayout.visibility = View.VISIBLE
                    mSharedViewModel.needShowMultiSolutionMenu.postValue(true)
                    if (mSharedViewModel.classroomInfo.value?.classroomType == ClassroomType.XIAO_ZHI.intValue()) {
                        if (mSharedViewModel.classroomInfo.value?.status == ClassroomStatus.UNSTART.intValue()) {
                            startNewXiaozhiExplain()
                        } else if (mSharedViewModel.classroomInfo.value?.status == ClassroomStatus.STARTED.intValue()) {
                            continueXiaozhiExplain()
                        }
                    } else {
                        if (mFooterExplainFragment is ITopicPanelView) {
                            (mFooterExplainFragment as ITopicPanelView).continueExplain()
                        }
                    }
                }
            },
            object : ContinueExplainDialog.OnRestartExplainListener {
                override fun onRestartExplain() {
                    viewBinding.footerLayout.visibility = View.VISIBLE
                    reExplain()
                }
            }
        )
        // Clearing the flag lets the classroomInfo observer start XIAO_ZHI explanation on its own
        // again.
        dialog.setOnDismissListener {
            viewModel.isContinueSolutionDialogShowing = false
        }
        // Only the non-XIAO_ZHI mode hides the footer while the dialog is open.
        if (!viewModel.isXiaozhi) {
            viewBinding.footerLayout.visibility = View.GONE
        }
        dialog.show()
    }

    /**
     * 根据是否显示 AI 标签，刷新 UI
     */
    private fun refreshAiTag(
        showAiTag: Boolean,
        showPanelAiTag: Boolean = false,
        showBottomTag: Boolean = false
    ) {
        Loger.d(
            TAG,
            "refreshAiTag: showAiTag=$showAiTag, showPanelAiTag=$showPanelAiTag, showBottomTag=$showBottomTag, isPad=${isPad()}"
        )
        // Hiding wins over the other flags. Pads then always show the bottom tag and never the
        // panel tag, whatever the flags say; phones follow both flags.
        if (!showAiTag) {
            viewBinding.tvAiTagBottom.visibility = View.GONE
            viewBinding.tvAiTag?.visibility = View.GONE
            return
        }

        if (isPad()) {
            viewBinding.tvAiTagBottom.visibility = View.VISIBLE
            viewBinding.tvAiTag?.visibility = View.GONE
        } else {
            if (showBottomTag) {
                viewBinding.tvAiTagBottom.visibility = View.VISIBLE
            } else {
                viewBinding.tvAiTagBottom.visibility = View.GONE
            }
            if (showPanelAiTag) {
                viewBinding.tvAiTag?.visibility = View.VISIBLE
            } else {
                viewBinding.tvAiTag?.visibility = View.GONE
            }
        }
        // Colors are refreshed on every call so a newly shown tag uses the current theme.
        refreshAiTagColor()
    }

    companion object {
        val TAG: String = NewTopicFragment::class.java.simpleName

        fun newInstance(): NewTopicFragment {
            // No arguments are set, so initMainParams falls back to an empty Bundle.
            return NewTopicFragment()
        }
    }
}
