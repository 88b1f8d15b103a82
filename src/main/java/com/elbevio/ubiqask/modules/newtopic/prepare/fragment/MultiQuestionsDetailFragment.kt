/*
 * Shows the questions recognised on one photo as a strip of numbered tabs linked to a ViewPager2
 * of per-question content pages, with a loading or result panel in front and a text input panel
 * that lives in the host activity's layout. Most state sits in the activity-scoped
 * MultiQuestionsDetailViewModel: the question list, the loading step, the selected index and the
 * bottom-sheet state. The observers in initObserve turn changes to that state into tab, pager and
 * panel updates. refreshInputPanelState is the one place that decides which of the activity's
 * input controls show. onViewCreated registers for EventBus and then runs initView, initObserve
 * and initData in that order. onDestroyView undoes the registration and drops the binding, and
 * onDestroy removes the quote-input fragment and the result listener.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable.RESTART
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.basechat.utils.PopupWindowUtils
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.compliance.ComplianceManager
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkJumpUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentMultiQuestionDetailBinding
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackParam
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.WrongQuestionViewModel
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.listenKeyboardState
import com.elbevio.ubiqask.modules.newtopic.main.widget.AddErrBookPopupWindow
import com.elbevio.ubiqask.modules.newtopic.prepare.PhotoMultiQuestionsDetailActivity
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.QuestionsAdapter
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean
import com.elbevio.ubiqask.modules.newtopic.prepare.view.BottomInputFragment
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IMultiQuestionDetailView
import com.elbevio.ubiqask.modules.newtopic.prepare.view.RecycleViewHelp
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.MultiQuestionsDetailViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.BottomSheetAwareContainer
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.BoxMarkView
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomInputMenuPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelViewConfig
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.ui.dialog.ConfirmAlertDialog

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Passes itself as the IMultiQuestionDetailView to QuestionsAdapter and to the input panel's init,
 * so those objects reach this fragment through that interface.
 */
class MultiQuestionsDetailFragment : BaseMainFragment(), IMultiQuestionDetailView {


    /**
     * Created on first use. It is handed to the input panel in initView, resumed in onResume and
     * destroyed in onDestroy.
     */
    private val mHomePresenter by lazy {
        KeyboardInputPresenter()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window throws
     * on the !!, so callbacks that may outlive the view must not touch it.
     */
    private var _binding: FragmentMultiQuestionDetailBinding? = null
    private val binding get() = _binding!!

    //viewModel实例
    private val mSharedViewModel by lazy {
        // Scoped to the activity, so the input panel, which receives it in initView, shares this
        // instance with other fragments of the same activity.
        ViewModelProvider(requireActivity()).get(NewTopicSharedViewModel::class.java)
    }
    /**
     * Scoped to the activity and internal, so the host activity and sibling code see the same
     * question list, loading step, selected index and bottom-sheet state that this fragment
     * observes.
     */
    internal val mMultiQuestionViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MultiQuestionsDetailViewModel::class.java)
    }
    /**
     * Both of these are scoped to this fragment, so their state is lost when the fragment is
     * destroyed, unlike the two activity-scoped models above.
     */
    private val mFeedBackViewModel by viewModels<FeedBackViewModel>()
    private val mWrongQuestionViewModel by viewModels<WrongQuestionViewModel>()
    private val trackViewModel: TopicSensorTrackViewModel by activityViewModels()

    /**
     * The questionId of both feedback params is overwritten in setSelectQuestion each time a
     * question with questionInfo is selected.
     */
    private val mFeedBackParam = FeedBackParam(FeedBack.TOPIC_CONFIRM_RIGHT_TOP)
    private val mFeedBackTextParam = FeedBackParam(FeedBack.QURSTION_CONFIRM_APGE)
    /**
     * Holds the box whose focus was last tracked. It stops a repeated emission of the same
     * selected index from tracking the same box twice.
     */
    private var preTrackBox: QuestionBoxDetailBean? = null

    //滚动helper
    private val rvHelp by lazy {
        RecycleViewHelp()
    }

    /**
     * Its flags are filled in initView, before the object is passed to the input panel's init.
     * Changing a flag after that call has no effect shown in this code.
     */
    val configBean =
        ClassroomTextInputPanelViewConfig(
            false, true
        )

    /**
     * Defaults to true when the key is missing, but is null when the fragment has no arguments
     * bundle at all. initView reads it with !!, so the fragment needs an arguments bundle.
     */
    private val allScreen by lazy {
        arguments?.getBoolean("fullScreen", true)
    }

    // 输入框相关视图
    private val mWidgetInputPanel by lazy {
        requireActivity().findViewById<ClassroomTextInputPanelView>(R.id.widgetInputPanel)
    }
    private val tvInputButton by lazy {
        requireActivity().findViewById<TextView>(R.id.tvInputButton)
    }

    private val llInputButton by lazy {
        requireActivity().findViewById<LinearLayout>(R.id.llInputButton)
    }

    private val mWidget1v1Topic by lazy {
        requireActivity().findViewById<TextView>(R.id.tv_1v1_topic)
    }

    private val ivTts by lazy {
        requireActivity().findViewById<ImageView>(R.id.iv_voice)
    }

    /**
     * Set when the quote-text input is opened and cleared when the keyboard hides. Nothing else in
     * this code reads it.
     */
    private var openQuoteText = false

    /**
     * Built once, on the first initTabLayout call with a non-empty list. While it is null, no tabs
     * or pages exist yet and getCurChildFragment returns null.
     */
    private var pageAdapter: QuestionsAdapter? = null

    // 是否已经展开过 (用于解决激活态判断)
    private var hasExpandOnce = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        _binding = FragmentMultiQuestionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registration must be matched by the unregister in onDestroyView. Otherwise a second
        // onViewCreated on the same instance would register twice.
        EventBus.getDefault().register(this)
        // initView runs first because the observers registered next can fire at once when their
        // LiveData already holds a value. Those callbacks then need a configured input panel.
        // initData re-runs the page refresh that the question-list observer may already have done.
        initView()
        initObserve()
        initData()
    }

    private fun initData() {
        // Fills the tabs from the question list already in the view model when the view is
        // created.
        initPageUiWithData()
    }

    private fun initObserve() {
        // The observer body is empty, so feedback values arrive here but change nothing.
        mFeedBackViewModel.feedback.observe(viewLifecycleOwner) { feedback ->

        }

        // 错题相关监听
        mWrongQuestionViewModel.addErrorState.observe(viewLifecycleOwner) { isAdd ->
            mWrongQuestionViewModel.mQuestionId?.let {
                mMultiQuestionViewModel.updateWrongStatus(it, isAdd)
            }
            mWidgetInputPanel?.setWrongQuestionState(isAdd)
        }

        // 错题相关监听
        mWrongQuestionViewModel.addErrorDataSuccess.observe(viewLifecycleOwner) {
            // The popup is anchored above the input panel and opened with from = 1. A false result
            // shows only a toast. Nothing happens when the panel view is absent.
            mWidgetInputPanel?.apply {
                if (it) AddErrBookPopupWindow.showPopupOnTop(
                    mWidgetInputPanel!!, from = 1
                )
                else XesToastUtils.showToast(ResUtils.getString(R.string.notice_add_from_notepad_error))
            }
        }

        mWrongQuestionViewModel.deleteErrorDataSuccess.observe(viewLifecycleOwner) {
        }

        // 监听批量获取的状态列表
        mWrongQuestionViewModel.questionStateMap.observe(viewLifecycleOwner) { stateMap ->
            val questionList = mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList
            questionList?.forEach {
                val state = stateMap[it.questionInfo?.questionId]
                it.questionInfo?.wrongStatus = if (state == true) 1 else 0  // 更新每个题目状态
            }
            mMultiQuestionViewModel.currentSelectIndexLD.value?.let {
                questionList?.get(it)?.let { currentBox ->
                    val currentState = stateMap?.get(currentBox.questionInfo?.questionId)
                    mWidgetInputPanel?.setWrongQuestionState(currentState == true)  // 同步当前题目状态
                }
            }
        }

        // Observed with the view's lifecycle as owner, so it ends with the fragment's view. In
        // sheet state 4, swiping the pager is turned off.
        mMultiQuestionViewModel.bottomSheetCurState.observe(viewLifecycleOwner) { newState ->
            if (newState == 4) {
                setViewPagerInputEnabled(false)
            } else {
                setViewPagerInputEnabled(true)
            }
        }

        // On a pad, only the content area's visibility follows the step, and the input panel is
        // not refreshed from here. On a phone, each step picks the sheet background, which of the
        // loading, content and title areas show, the loading texts, and whether the input controls
        // may appear.
        mMultiQuestionViewModel.loadingStep.observe(viewLifecycleOwner) { loadingStep ->
            Loger.d(TAG, "loadingStep change: $loadingStep")
            if (isPad()) {
                val isVisible =
                    loadingStep == MultiQuestionsDetailViewModel.STEP_PART || loadingStep == MultiQuestionsDetailViewModel.STEP_FULL || loadingStep == MultiQuestionsDetailViewModel.STEP_FULL_AND_START
                binding.clTitle?.visibility = View.GONE
                binding.clLoading?.visibility = View.GONE
                binding.clPageContent?.visibility = if (isVisible) View.VISIBLE else View.GONE
            } else {
                when (loadingStep) {
                    // The page is still being worked on: the loading panel covers the content, and
                    // the input controls are hidden.
                    MultiQuestionsDetailViewModel.STEP_BOXED -> {
                        if (!isPad()) {
                            binding.llPage.setBackgroundResource(R.drawable.bg_top_round)
                        }
                        binding.clLoading?.visibility = View.VISIBLE
                        binding.clPageContent?.visibility = View.INVISIBLE
                        binding.clTitle?.visibility = View.INVISIBLE
                        if (mMultiQuestionViewModel.isCorrection()) {
                            binding.tvLoadingTitle?.setText("正在努力批改中...")
                            binding.tvLoadingDesc?.setText("识别题目和作答，判断正误")
                        } else {
                            binding.tvLoadingTitle?.setText("正在努力解题中....")
                            binding.tvLoadingDesc?.setText("")
                        }
                        refreshInputPanelState(false)
                    }

                    // In correction mode, the loading panel stays up as a finished-result screen
                    // with a retake button, and the content stays hidden until that button is
                    // pressed. In other modes, the content shows and index 0 is selected when
                    // nothing is selected yet, which fires the index observer below.
                    MultiQuestionsDetailViewModel.STEP_FULL -> {
                        if (!isPad()) {
                            binding.llPage.setBackgroundResource(R.drawable.bg_bottom_sheet)
                        }
                        binding.clTitle?.visibility = View.VISIBLE
                        if (mMultiQuestionViewModel.isCorrection()) {
                            binding.clLoading?.visibility = View.VISIBLE
                            binding.clPageContent?.visibility = View.INVISIBLE
                            binding.tvLoadingTitle?.setText("批改完成！")
                            binding.tvLoadingDesc?.setText("点击图片上的题目查看解析")
                            binding.loadingProgress?.visibility = View.GONE
                            binding.tvPaperRetake?.visibility = View.VISIBLE
                            val tvRetake = binding.tvPaperRetake
                            // Coming from HISTORY_CORRECTION, the button gets the history-detail
                            // label instead of the correct-again label.
                            if (mMultiQuestionViewModel.mPageFrom == MultiAskPageReference.HISTORY_CORRECTION) {
                                tvRetake?.text = getString(R.string.button_correction_history_detail)
                            } else if (mMultiQuestionViewModel.isCorrection()) {
                                tvRetake?.text = getString(R.string.button_correction_again)
                            } else {
                                tvRetake?.text = getString(R.string.button_explain_again)
                            }
                        } else {
                            binding.clLoading?.visibility = View.GONE
                            binding.clPageContent?.visibility = View.VISIBLE
                            binding.tvPaperRetake?.visibility = View.INVISIBLE
                            if (mMultiQuestionViewModel.currentSelectIndexLD.value == null) {
                                mMultiQuestionViewModel.currentSelectIndexLD.value = 0
                            }
                        }
                        refreshInputPanelState(true)
                    }

                    // Some results are ready: the loading panel asks the user to tap a question on
                    // the image, the pager stays hidden and the input controls stay off.
                    MultiQuestionsDetailViewModel.STEP_PART -> {
                        if (!isPad()) {
                            binding.llPage.setBackgroundResource(R.drawable.bg_bottom_sheet)
                        }
                        binding.clTitle?.visibility = View.VISIBLE
                        binding.clLoading?.visibility = View.VISIBLE
                        binding.tvPaperRetake?.visibility = View.INVISIBLE
                        binding.clPageContent?.visibility = View.INVISIBLE
                        if (mMultiQuestionViewModel.isCorrection()) {
                            binding.tvLoadingTitle?.setText("先看看批改好的题目吧！")
                            binding.tvLoadingDesc?.setText("点击图片上的题目查看解析")
                        } else {
                            binding.tvLoadingTitle?.setText("先看看解答好的题目吧！")
                            binding.tvLoadingDesc?.setText("点击图片上的题目查看解析")
                        }
                        refreshInputPanelState(false)
                    }

                    // Counts default to 0 when statResult is absent. When all is 0 or nothing was
                    // answered, the summary row is hidden and an encouragement text is shown
                    // instead. Checking all != 0 first also avoids a division by zero, whose NaN
                    // result would make BigDecimal(String) throw.
                    MultiQuestionsDetailViewModel.STEP_FULL_ORAL -> {
                        if (!isPad()) {
                            binding.llPage.setBackgroundResource(R.drawable.bg_top_round)
                        }
                        binding.clTitle?.visibility = View.INVISIBLE
                        binding.clLoading?.visibility = View.VISIBLE
                        binding.clPageContent?.visibility = View.INVISIBLE
                        binding.loadingProgress?.visibility = View.GONE
                        binding.tvPaperRetake?.visibility = View.VISIBLE
                        mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.let {
                            val all = it.statResult?.all ?: 0
                            val right = it.statResult?.right ?: 0
                            val wrong = it.statResult?.wrong ?: 0
                            binding.llLoadingMultiDesc?.tvDescQuestionTotalCount?.setText(all.toString())
                            binding.llLoadingMultiDesc?.tvDescQuestionCorrectCount?.text =
                                right.toString()
                            binding.llLoadingMultiDesc?.tvDescQuestionErrorCount?.text =
                                wrong.toString()
                            if (all != 0 && !(it.statResult?.isAllUnAnswered ?: false)) {
                                binding.tvLoadingTitle?.setText("批改完成！")
                                binding.llLoadingMultiDesc?.root?.visibility = View.VISIBLE
                                binding.tvLoadingDesc?.visibility = View.GONE
                                // The rate is rounded half up to a whole percent through a
                                // BigDecimal built from the double's text. For example, 1 right
                                // out of 8 gives 12.5, which becomes 13%, and 2 out of 3 gives
                                // 66.66…, which becomes 67%.
                                val percentage =
                                    BigDecimal((right * 100.0 / all).toString()).setScale(
                                        0, RoundingMode.HALF_UP
                                    ).toInt()
                                binding.llLoadingMultiDesc?.tvDescQuestionCorrectRate?.setText(
                                    percentage.toString() + "%"
                                )
                            } else {
                                binding.tvLoadingTitle?.setText("做完习题再来批改吧！")
                                binding.tvLoadingDesc?.setText("认真作答持续进步，加油")
                                binding.llLoadingMultiDesc?.root?.visibility = View.GONE
                                binding.tvLoadingDesc?.visibility = View.VISIBLE
                            }

                        }

                        val tvRetake = binding.tvPaperRetake
                        if (mMultiQuestionViewModel.isCorrection()) {
                            tvRetake?.text = getString(R.string.button_correction_again)
                        } else {
                            tvRetake?.text = getString(R.string.button_explain_again)
                        }
                        refreshInputPanelState(false)
                    }

                    // This step is also set by the retake button for history records. It shows the
                    // pager and requests the input controls without a new correction run.
                    MultiQuestionsDetailViewModel.STEP_FULL_AND_START -> {
                        if (!isPad()) {
                            binding.llPage.setBackgroundResource(R.drawable.bg_bottom_sheet)
                        }
                        binding.clPageContent?.visibility = View.VISIBLE
                        binding.clLoading?.visibility = View.GONE
                        refreshInputPanelState(true)
                        binding.clTitle?.visibility = View.VISIBLE
                    }

                    else -> {
                        if (!isPad()) {
                            binding.llPage.setBackgroundResource(R.drawable.bg_top_round)
                        }
                        binding.clLoading?.visibility = View.VISIBLE
                        binding.clPageContent?.visibility = View.INVISIBLE
                        binding.clTitle?.visibility = View.INVISIBLE
                        binding.tvLoadingTitle?.setText("正在识别题目中...")
                        binding.tvLoadingDesc?.setText("")
                    }
                }
            }
        }

        // Each new index rebuilds or refreshes the tabs and moves the pager after the next layout
        // pass. The box at that index is compared with preTrackBox using !=, so focus is tracked
        // only when the box changes. An index outside the list would make get throw here.
        mMultiQuestionViewModel.currentSelectIndexLD.observe(viewLifecycleOwner) {
            it?.let {
                initTabLayout(it)
                setViewPagePosition(it)
                if (mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList?.get(
                        it
                    ) != preTrackBox
                ) {
                    mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList?.get(
                        it
                    )?.let {
                        mMultiQuestionViewModel.trackQuestionFocus(it)
                    }
                }
                preTrackBox =
                    mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList?.get(
                        it
                    )
            }
        }

        // A new or updated question list refreshes the tab views, page contents and input
        // controls. A null value is ignored.
        mMultiQuestionViewModel.multiQuestionsBeanLiveData.observe(viewLifecycleOwner) { data ->
            data?.let {
                initPageUiWithData()
            }
        }

        // A value of "1" asks for confirmation before jumping to the camera-correction flow. Any
        // other value jumps straight away with the stored homework id and expiry time.
        mMultiQuestionViewModel.homeWorkDialog.observe(viewLifecycleOwner) {
            if (it == "1") {
                showHoweWorkDialog(mMultiQuestionViewModel.mHwId)
            } else {
                HomeWorkJumpUtils.jumpToCarmeCorrection(mMultiQuestionViewModel.mHwId, mMultiQuestionViewModel.mHwExpireTime, requireActivity())
            }
        }
    }

    /**
     * Tabs are created here only when none exist yet. The per-tab refresh runs only while the tab
     * count equals the list size, and it skips boxes without questionInfo. refreshInputPanelState
     * is called once per loaded box, so the last loaded box decides the final panel state: with
     * boxes 0 and 2 loaded, box 2 wins.
     */
    private fun initPageUiWithData() {
        val listBox = mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList
        val currentIndex = getCurIndex()
        if (binding.tabLayout.tabCount <= 0) {
            if (listBox.isNullOrEmpty() == false) {
                initTabLayout(currentIndex)
            }
        }
        if (listBox.isNullOrEmpty() == false && binding.tabLayout.tabCount == listBox.size) {
            for (i in 0 until listBox.size) {
                val tab = binding.tabLayout.getTabAt(i)
                // This is the tab's own view, not its custom view. refreshTabView's findViewById
                // searches that view's descendants, which include the custom view.
                val bannerView = tab?.view
                val tabItem = listBox[i]
                if (tabItem.questionInfo != null) {
                    bannerView?.let { refreshTabView(it, i, tabItem) }
                    pageAdapter?.updateFragmentContent(i)
                    refreshInputPanelState(true, tabItem)
                }
            }
        }
    }

    /**
     * A null selected index is read as 0, so callers always get a position, even before a
     * selection exists.
     */
    private fun getCurIndex(): Int {
        return mMultiQuestionViewModel.currentSelectIndexLD.value.takeIf {
            it != null
        } ?: 0
    }

    /**
     * Returns null before the adapter exists. Whether a fragment is returned for an index not yet
     * created depends on QuestionsAdapter.
     */
    private fun getCurChildFragment(): QuestionsContentFragment? {
        return pageAdapter?.getFragmentAtPosition(getCurIndex())
    }

    /**
     * configBean is filled before the missing-panel check, but everything after that check is
     * skipped when the activity has no input panel. In that case the listeners, the layout
     * manager, the loading views and the bottom-sheet container are never set up.
     */
    private fun initView() {
        configBean.isErrorBook = !(mMultiQuestionViewModel.isSample())
        configBean.isCorrectionAgain = mMultiQuestionViewModel.isCorrection()
        configBean.isExplainAgain = mMultiQuestionViewModel.isMultiExplain()
        configBean.formType = 1
        configBean.isPartInput = isPad()
        configBean.isFloatInputType = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(
            context
        )
        configBean.withRoundBg = false
        if (mWidgetInputPanel == null) {
            return
        }

        mWidgetInputPanel?.init(
            requireActivity(),
            this,
            mSharedViewModel,
            mHomePresenter,
            configBean
        )

        // When the keyboard shows, this asks the sheet for state 3 and gives the current page a
        // 230 dp footer. After 400 ms it re-requests input focus and scrolls that page to the
        // bottom. The delayed runnable is dropped by removeCallbacksAndMessages in onDestroyView.
        // When the keyboard hides, the footer goes back to 0.
        mWidgetInputPanel?.setOnKeyboardVisibilityChangedListener {
            val position = getCurIndex()
            if (it) {
                mMultiQuestionViewModel.bottomSheetLetState.postValue(3)
                getCurChildFragment()?.setFooterOffset(XesDensityUtils.dp2px(230f))
                mHandler.postDelayed(
                    {
                        mWidgetInputPanel?.requestInputFocus()
                        getCurChildFragment()?.scrollToBottomMust(50)
                    },
                    400
                )
            } else {
                getCurChildFragment()?.setFooterOffset(0)
            }
        }

        // The panel starts hidden. refreshInputPanelState decides later whether it shows.
        mWidgetInputPanel?.visibility = View.GONE

        // allScreen is read with !!, which needs an arguments bundle. Otherwise the dialog title
        // shows, and on a pad the page fits system windows, uses the background colour and hides
        // the pull handle after the next layout pass.
        if (allScreen!!) {
            allScreenStyle()
        } else {
            binding.groupDialogTitle?.visibility = View.VISIBLE
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                binding.llPage.fitsSystemWindows = true
                binding.llPage.setBackgroundColor(resources.getColor(R.color.ubiq_color_background, null))
                binding.llPage.post {
                    binding.ivTopPull?.visibility = View.GONE

                }
            }
        }

        // This starts with scrolling allowed. popupWindowScroll turns scrolling off while a popup
        // shows and back on when the popup is dismissed.
        layoutManager = NonScrollableLayoutManager(requireContext()).apply {
            setScroll(true)
        }
        mWidgetInputPanel?.setInputListener(object : ClassroomTextInputPanelView.InputListener {
            // Non-empty text sent while the sheet is in state 4 asks for state 6. The message,
            // empty or not, is then passed to the current page's fragment, and it is dropped when
            // no page exists.
            override fun onSendMessage(text: String?, audioOssInfo: AudioOssInfo?) {
                // 发送消息
                if (text.isNullOrEmpty() == false) {
                    mMultiQuestionViewModel.bottomSheetCurState.value?.let {
                        if (it == 4) {
                            mMultiQuestionViewModel.bottomSheetLetState
                                .postValue(6)
                        }
                    }
                }
                getCurChildFragment()?.sendMessage(text, audioOssInfo)
            }

            // isAdd reports the current state, so true removes the question from the
            // wrong-question book and false uploads it. The sensor page name is set first so the
            // request carries it.
            override fun onAddErrorBook(isAdd: Boolean) {
                mWrongQuestionViewModel.mSensorPage = (
                    if (mMultiQuestionViewModel.isCorrection()) {
                        "question_analysis"
                    } else {
                        "answer_complete"
                    }
                )
                if (isAdd) mWrongQuestionViewModel.deleteErrorFromList()
                else mWrongQuestionViewModel.setUploadErrorList()
            }

            override fun onBackToExplain() {
            }

            override fun onRefreshInputMenu() {
            }

            override fun onSetFooterPlaceHolder(height: Int, isUp: Boolean) {
            }

            // Both menu entries start the same correctAgain flow. They differ only in the click
            // event that is tracked.
            override fun onMenuClick(menuType: Int) {
                if (menuType == ClassroomInputMenuPanelView.MENU_CORRECTION) {
                    mMultiQuestionViewModel.correctAgain(requireActivity())
                    SensorsDataUtils.trackByClick("jz_hc_again_click")
                } else if (menuType == ClassroomInputMenuPanelView.MENU_EXPLAIN_AGAIN) {
                    mMultiQuestionViewModel.correctAgain(requireActivity())
                    SensorsDataUtils.trackByClick("jz_aqfullpage_again_click")
                }
            }

        })

        mSharedViewModel.sendEnable.setValue(true)
        // The listener is tied to this fragment's lifecycle and is also cleared in onDestroy. Each
        // result is sent to the current page, the "InputFragment" added by showQuoteTextInputView
        // is removed, and the panel's edit text is cleared.
        parentFragmentManager.setFragmentResultListener(
            "request_input", this
        ) { _, result ->
            val text = result.getString("text")
            val audioOssInfo = result.getSerializable("audioOssInfo") as AudioOssInfo?
            getCurChildFragment()?.sendMessage(text, audioOssInfo)
            val inputFragment = parentFragmentManager.findFragmentByTag("InputFragment")
            if (inputFragment != null) {
                parentFragmentManager.beginTransaction().remove(inputFragment)
                    .commitAllowingStateLoss()
            }
            mWidgetInputPanel?.findViewById<EditText>(R.id.chatContent)?.setText(null)
        }
        // OnUnDoubleClickListener is used so a quick second tap does not open the classroom twice.
        // The position tag "float" is passed on for tracking.
        mWidget1v1Topic.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                to1v1Topic("float")
            }
        })
        // The same correctAgain call as the menu entries. No click is tracked when the page is
        // neither in correction mode nor in multi-explain mode.
        tvInputButton.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                mMultiQuestionViewModel.correctAgain(requireActivity())
                if (mMultiQuestionViewModel.isCorrection()) {
                    SensorsDataUtils.trackByClick("jz_hc_again_click")
                } else if (mMultiQuestionViewModel.isMultiExplain()) {
                    SensorsDataUtils.trackByClick("jz_aqfullpage_again_click")
                }
            }
        })
        // The 1v1 button is hidden while the keyboard shows and is not brought back here when it
        // hides. A later refreshInputPanelState call restores it.
        activity?.listenKeyboardState { isVisible, shadowHeight ->
            if (isVisible) {
                rvHelp.mustScroll = true
                mWidget1v1Topic.visibility = View.GONE
            } else {
                openQuoteText = false
                rvHelp.mustScroll = false
            }
        }
        initLoadingViews()
        initBottomSheetAwareContainer()
    }

    /**
     * Tracking runs only when position is non-null, but the tourist and compliance paths read
     * position with !!, so those paths need a non-null position. A tourist is sent to login and
     * the click is remembered in lastClickEvent.
     */
    override fun to1v1Topic(position: String?) {
        position?.let {
            if (mMultiQuestionViewModel.isCorrection()) {
                trackViewModel.track1v1Click(1, it, "question_analysis")
            } else {
                trackViewModel.track1v1Click(1, it, "answer_complete")
            }
        }
        if (AppBll.getInstance().isTouristLogin) {
            LoginEnter.openLoginByTourist(context, false, "游客登录不退出")
            lastClickEvent = Pair("1v1", position!!)
        } else {
            var needShowCompliance = false

            // `and` is not short-circuit, so needShowComplianceDialog is evaluated even when the
            // identity is not 1. Any exception is logged and leaves the flag false, so the flow
            // goes on to open the classroom.
            try {
                needShowCompliance = (UserBll.getInstance()
                    .getMyUserInfoEntity().userConfig.identity == 1) and (true == ComplianceManager.getInstance().needShowComplianceDialog())
            } catch (e: Exception) {
                Log.e("QuestionDetailFragment", e.localizedMessage)
            }

            if (needShowCompliance) {
                lastClickEvent = Pair("1v1", position!!)
                // show dialog
                ComplianceManager.getInstance()
                    .showComplianceConfirmDialog(context, DialogInterface.OnClickListener { di, i ->
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            getCurChildFragment()?.parentIdentity()
                        }

                    })
            } else {
                // Playing speech is stopped before leaving. The teacher type is XIAO_ZHI only when
                // the question's last classroom type was XIAO_ZHI, and XIAO_SI otherwise. The jump
                // sign is 2 in correction mode and 3 otherwise.
                MicrosoftTtsSpeaker.getInstance().stop()
                mMultiQuestionViewModel.multiQuestionsBeanLiveData.let {
                    it.value?.questionDetailBeanList?.get(getCurIndex())?.questionInfo?.let {
                        Loger.d(
                            TAG,
                            "to1v1Topic position:" + position + " sessionId: " + it.sessionId + ", teacherType: " + "1" + ", from: " + mMultiQuestionViewModel.getAskPageFrom()
                        )
                        val teacherType =if (
                            it.lastClassroomType == TeacherType.XIAO_ZHI.intValue()
                            ) TeacherType.XIAO_ZHI.intValue() else TeacherType.XIAO_SI.intValue()
                        val jumpSign = if(mMultiQuestionViewModel.isCorrection()) 2 else 3
                        TopicJumpUtils.startClassroom(
                            requireContext(),
                            it.sessionId,
                            teacherType,
                            mMultiQuestionViewModel.getAskPageFrom().intValue(),
                            mMultiQuestionViewModel.currentSolution?.solutionType,
                            jumpSign
                        )
                    }
                }
            }
        }
    }

    /**
     * The transparent background set first is replaced by the page background colour on a pad.
     */
    private fun allScreenStyle() {
        binding.groupDialogTitle?.visibility = View.GONE
        binding.llPage.setBackgroundColor(Color.TRANSPARENT)
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            binding.llPage.setBackgroundColor(resources.getColor(R.color.ubiq_color_background, null))
            binding.llPage.fitsSystemWindows = true
        }
    }

    /**
     * For a history record that is not a calc record, the retake button only reveals the stored
     * results: it sets step FULL_AND_START, selects index 0 and asks the sheet for state 6.
     * Otherwise it starts a new correctAgain run.
     */
    private fun initLoadingViews() {
        binding.clLoading?.visibility = View.VISIBLE
        binding.loadingProgress?.visibility = View.VISIBLE
        binding.tvPaperRetake?.setOnClickListener {
            if (mMultiQuestionViewModel.isHistoryRecord() && !mMultiQuestionViewModel.isCalc()) {
                mMultiQuestionViewModel.loadingStep
                    .setValue(MultiQuestionsDetailViewModel.STEP_FULL_AND_START)
                mMultiQuestionViewModel.currentSelectIndexLD.setValue(0)
                mMultiQuestionViewModel.bottomSheetLetState.postValue(6)
            } else {
                activity?.let {
                    mMultiQuestionViewModel.correctAgain(it)
                    if (mMultiQuestionViewModel.isCorrection()) {
                        SensorsDataUtils.trackByClick("jz_hc_again_click")
                    }
                }
            }
        }
    }

    /**
     * Cancel only closes the dialog. Continue closes it and then opens camera correction for hwId,
     * with the view model's stored expiry time.
     */
    private fun showHoweWorkDialog(hwId: String?) {
        val dialog = ConfirmAlertDialog(
            context, ContextManager.getApplication(), false, 6
        )
        dialog.setCancelBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancelDialog()
            }
        })
        dialog.setVerifyBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancelDialog()
                HomeWorkJumpUtils.jumpToCarmeCorrection(
                    hwId, mMultiQuestionViewModel.mHwExpireTime, requireActivity()
                )
            }
        })
        dialog.setContentTextColor(requireActivity().getColor(R.color.COLOR_1A1A1A))
        dialog.initInfo("新的拍照批改结果，会继续记录到本次作业中，确认是否继续？", 6)
        dialog.setCancelShowText("取消")
            .setVerifyShowText("继续").showDialog()
    }

    /**
     * Returning null gives the base class no page-status binding. What the http* callbacks below
     * show then depends on BaseMainFragment.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

    /**
     * Uses the same pad rule as the other checks in this class, evaluated against the current
     * context on each call.
     */
    private fun isPad(): Boolean {
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
    }

    /**
     * Holds "1v1" with the tab position when a tourist or compliance check interrupts a 1v1 click.
     */
    private var lastClickEvent: Pair<String, String>? = null

    private var layoutManager: NonScrollableLayoutManager? = null

    private var contentPopup: PopupWindow? = null

    /**
     * An empty or null list returns without changes. The first call with data creates the adapter,
     * the page callback, the tab mediator and the tab listener. Later calls only redraw the
     * existing custom tab views.
     */
    private fun initTabLayout(defaultPosition: Int) {
        val listBox = mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList
        if (listBox.isNullOrEmpty()) {
            return
        }
        if (listBox.isNullOrEmpty() == false) {
            // 添加 tab 标签
            if (pageAdapter == null) {
                binding.tabLayout.visibility = View.VISIBLE
                binding.viewPager.visibility = View.VISIBLE
                // 给 ViewPager2 设置 Fragment 适配器
                pageAdapter = QuestionsAdapter(listBox, this, requireActivity())
                // Keeps up to three pages on each side of the current one alive, so switching
                // nearby questions does not recreate their fragments.
                binding.viewPager.offscreenPageLimit = 3
                binding.viewPager.adapter = pageAdapter
                binding.viewPager.isUserInputEnabled = true
                // 监听 ViewPager2 页面切换事件
                binding.viewPager.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    // Starts at -1, so the first selection sends a lost-focus call for index -1
                    // before the new page gains focus.
                    var preFocusPosition = -1
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        try {
                            // The keyboard is hidden first. setSelectQuestion then updates the
                            // input panel and ids for the new question, and focus moves from the
                            // previously selected page to this one. Any exception is printed and
                            // swallowed, so a bad position leaves the old state in place.
                            activity?.let { SoftKeyBoardUtils.hideSoftInput(it) }
                            val questionBox = listBox[position]
                            val questionDetail = questionBox.questionInfo
                            setSelectQuestion(position, questionBox)
                            trackViewModel.setCommonParams(
                                questionDetail?.sessionId,
                                questionDetail?.questionId,
                                questionDetail?.subject,
                                questionDetail?.questionType
                            )
                            pageAdapter?.getFragmentAtPosition(preFocusPosition)
                                ?.onFocusChanged(false)
                            pageAdapter?.getFragmentAtPosition(position)?.onFocusChanged(true)
                            preFocusPosition = position
                            Loger.d(TAG, "页面切换到位置: $position, 当前缓存的Fragment数量: ${pageAdapter?.getCachedFragmentCount()}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                // The pager is moved before the mediator attaches, and the move is posted, so it
                // runs after the tabs are built.
                setViewPagePosition(defaultPosition)
                TabLayoutMediator(
                    binding.tabLayout, binding.viewPager
                ) { tab, position ->
                    tab.customView = getTabView(position, listBox[position])
                }.attach()
                // The capacity is the usable width (half the screen on a pad) minus twice the
                // common spacing, divided by one index container's width. For example, 1080 px
                // width, 16 px spacing and 100 px containers give (1080 − 32) / 100 = 10.48,
                // truncated to 10. Eleven or more questions then make the tab strip scroll.
                val questionIndexContainerWidth = ((if (isPad()) {
                    XesScreenUtils.getScreenWidth() / 2
                } else {
                    XesScreenUtils.getScreenWidth()
                }) - 2 * resources.getDimension(R.dimen.ubiq_spacing_common)) /
                        resources.getDimension(R.dimen.multi_question_question_index_contrainer_width)
                if (listBox.size > questionIndexContainerWidth.toInt()) {
                    binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                } else {
                    binding.tabLayout.tabMode = TabLayout.MODE_FIXED
                }
                // Selecting or unselecting a tab only redraws its view from the bean's isSelected,
                // isLoading and correctResult. This listener does not change those fields.
                binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab ?: return
                        tab.customView?.let { refreshTabView(it, tab.position, listBox[tab.position]) }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab ?: return
                        tab.customView?.let { refreshTabView(it, tab.position, listBox[tab.position]) }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })
            } else {
                // Redraws the existing custom views in place. Tabs without a custom view are
                // skipped, and setting the same view again keeps it attached to its tab.
                for (i in listBox.indices) {
                    val tab = binding.tabLayout.getTabAt(i)
                    val bannerView = tab?.customView
                    if (tab != null && bannerView != null) {
                        val questionDetail = listBox[i]
                        refreshTabView(bannerView, i, questionDetail)
                        tab.setCustomView(bannerView)
                    }
                }
            }
        } else {
            binding.tabLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
        }
    }

    /**
     * The move is posted to the pager so it runs after pending layout. The local viewPager
     * reference keeps the posted runnable from going through binding.
     */
    internal fun setViewPagePosition(position: Int) {
        Loger.d(TAG, "setViewPagePosition: $position ${binding.viewPager.adapter?.itemCount}")
        val viewPager = binding.viewPager
        viewPager.post {
            viewPager.setCurrentItem(position)
        }
    }

    /**
     * Inflating with a null parent means the layout params of the root in the XML are not applied
     * to the tab view.
     */
    internal fun getTabView(position: Int, questionDetail: QuestionBoxDetailBean): View {
        val bannerView = LayoutInflater.from(context).inflate(R.layout.item_tablayout_img, null)
        refreshTabView(bannerView, position, questionDetail)
        return bannerView
    }

    /**
     * Does nothing while an animation is already running, so repeated tab refreshes do not restart
     * it. The assets folder is set twice and the second value is the one used. The animation loops
     * forever until hideLottieAnim cancels it.
     */
    private fun showLottieAnim(lottieAnimationView: LottieAnimationView) {
        Loger.d(BoxMarkView.TAG, "showLottieAnim: ")
        if (lottieAnimationView.isAnimating == false) {
            lottieAnimationView.imageAssetsFolder = "images"
            lottieAnimationView.visibility = View.VISIBLE
            lottieAnimationView.imageAssetsFolder = "lottie/images"
            lottieAnimationView.setAnimation("lottie/correction_loading.json")
            lottieAnimationView.repeatMode = RESTART
            lottieAnimationView.repeatCount = Animation.INFINITE
            lottieAnimationView.playAnimation()
        }
    }

    private fun hideLottieAnim(lottieAnimationView: LottieAnimationView) {
        lottieAnimationView.cancelAnimation()
        lottieAnimationView.visibility = View.INVISIBLE
        lottieAnimationView.invalidate()
    }

    /**
     * The label is the 1-based index, so position 0 shows "1". A loading box plays the animation
     * under a dark overlay. A selected box gets the f76c6c shape when correctResult is 2 and the
     * 615def shape otherwise, with white text. An unselected box gets a white shape with
     * COLOR_F76C6C text when correctResult is 2. Any exception, such as a missing label view, is
     * printed and ignored.
     */
    internal fun refreshTabView(bannerView: View, position: Int, questionDetail: QuestionBoxDetailBean) {
        try {
            val banner_text = bannerView.findViewById<TextView>(R.id.tvIndexSize)
            val lov_view = bannerView.findViewById<LottieAnimationView>(R.id.tvIndexLoading)
            banner_text.text = "" + (position + 1)
            if (questionDetail.isLoading) {
                lov_view?.let {
                    showLottieAnim(it)
                }
                banner_text.foreground = ResourcesCompat.getDrawable(
                    resources, R.drawable.shape_bg_round_black_30, null
                )
            } else {
                lov_view?.let {
                    hideLottieAnim(it)
                }
                banner_text.foreground = null
            }
            if (questionDetail.isSelected) {
                if (questionDetail.correctResult == 2) {
                    banner_text.setBackgroundResource(R.drawable.shape_round_f76c6c)
                } else {
                    banner_text.setBackgroundResource(R.drawable.shape_round_615def)
                }
                banner_text.setTextColor(resources.getColor(R.color.white, null))
            } else {
                banner_text.setBackgroundResource(R.drawable.shape_round_white)
                if (questionDetail.correctResult != 2) {
                    banner_text.setTextColor(resources.getColor(R.color.COLOR_87859B, null))
                } else {
                    banner_text.setTextColor(resources.getColor(R.color.COLOR_F76C6C, null))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens BottomInputFragment with the quoted step text and the panel's current draft. The
     * "InputFragment" tag lets the result listener and onDestroy find and remove it. The container
     * differs between the pad and phone layouts.
     */
    override fun showQuoteTextInputView(data: StepInfoParams) {
        openQuoteText = true
        val fragment = BottomInputFragment()
        val bundle = Bundle()
        bundle.putString("quoteText", data.stepDetail)
        bundle.putString("text", mWidgetInputPanel?.inputText)
        fragment.arguments = bundle
        val targetView = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            R.id.fl_main_content
        } else {
            R.id.cl_main_content
        }
        parentFragmentManager.beginTransaction().add(
            targetView, fragment, "InputFragment"
        ).commitAllowingStateLoss()
    }

    /**
     * popupWindow and layoutManager are read with !!, so this needs a popup and a completed
     * initView. Scrolling stays locked while the popup shows and is unlocked by the dismiss
     * listener.
     */
    override fun popupWindowScroll(
        contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, data: AskMessage?
    ) {
        contentPopup = popupWindow
        PopupWindowUtils.showPopup(contentView, popupWindow, touchDownY, false)
        if (popupWindow!!.isShowing) {
            layoutManager!!.setScroll(false)
        }
        popupWindow.setOnDismissListener {
            layoutManager!!.setScroll(true)
        }

    }

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?, msgId: String?, fullUpdate: Boolean, payload: String?
    ) {
    }

    /**
     * The input panel is refreshed even for a box without questionInfo, which hides or reduces it.
     * Only a box with questionInfo copies its question, session and ps ids into the feedback
     * params, the wrong-question model and the shared model, and syncs the wrong-question state.
     */
    override fun setSelectQuestion(index: Int, questionBean: QuestionBoxDetailBean?) {
        val selectQuestion = questionBean?.questionInfo != null
        refreshInputPanelState(selectQuestion, questionBean)
        if (selectQuestion == false) return
        questionBean?.questionInfo?.let {
            mFeedBackParam.questionId = it.questionId
            mFeedBackTextParam.questionId = it.questionId
            mWrongQuestionViewModel.mQuestionId = it.questionId
            mWrongQuestionViewModel.mCsId = it.sessionId
            mWrongQuestionViewModel.mPsId = it.psId
            mSharedViewModel.psid = it.psId
            mWidgetInputPanel?.setWrongQuestionState(it.wrongStatus == 1)
        }
    }

    /**
     * Writes 3 while the remote side is writing and 1 otherwise into the shared model's
     * remoteInputStatus.
     */
    override fun setRemoteWritingStatus(isWriting: Boolean) {
        mSharedViewModel.remoteInputStatus.value =
            if (isWriting) 3
            else 1

    }

    /**
     * Checks run in order: a hide request hides all four controls; a tourist on a non-sample page
     * keeps only the button's space; otherwise the controls appear only on a pad or after the
     * sheet has been expanded once and is in state 1, 3, 4 or 6. When no bean is passed, as from
     * the loading-step observer, the box at the current index decides whether the question is
     * usable.
     */
    private fun refreshInputPanelState(requestVisibility: Boolean, questionBean: QuestionBoxDetailBean? = null) {
        val bottomSheetState = mMultiQuestionViewModel.bottomSheetCurState.value
        if (mMultiQuestionViewModel.isMultiExplain() && mMultiQuestionViewModel.loadingStep.value == MultiQuestionsDetailViewModel.STEP_FULL) {
            // Reaching step FULL in multi-explain mode counts as having expanded, even if the
            // sheet was never opened.
            hasExpandOnce = true
        } else if (bottomSheetState == 6 || bottomSheetState == 3) {
            // 用户至少展开过一次
            hasExpandOnce = true
        }
        val curSelectQuestion = questionBean?.questionInfo
        if (!requestVisibility) {
            llInputButton.visibility = View.GONE
            mWidgetInputPanel?.visibility = View.GONE
            mWidget1v1Topic.visibility = View.GONE
            ivTts.visibility = View.GONE
            return
        }
        if (AppBll.getInstance().isTouristLogin && !mMultiQuestionViewModel.isSample()) {
            // INVISIBLE rather than GONE keeps the button's space in the layout while it is
            // hidden.
            llInputButton.visibility = View.INVISIBLE
            mWidgetInputPanel?.visibility = View.GONE
            mWidget1v1Topic.visibility = View.GONE
            ivTts.visibility = View.GONE
            return
        }
        if (isPad() || (hasExpandOnce && (bottomSheetState == 1 || bottomSheetState == 4 || bottomSheetState == 6 || bottomSheetState == 3))) {
            val size =
                mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList?.size
                    ?: 0
            // With no questions there is nothing to decide, so the controls are left exactly as
            // they were.
            if (size <= 0) {
                return
            }
            val currentBox =
                mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList?.get(
                    getCurIndex()
                )
            val currentQuestion = currentBox?.questionInfo
            // 判断题目是否有效 summary 无 或者 题目都还没加载出来
            val isQuestionValidSummary =
                mMultiQuestionViewModel.isQuestionUseful(curSelectQuestion) || (curSelectQuestion == null && mMultiQuestionViewModel.isQuestionUseful(
                    currentQuestion
                ))
            if (isQuestionValidSummary) {
                llInputButton.visibility = View.GONE
                mWidgetInputPanel?.visibility = View.VISIBLE
                // In state 4, the panel shows without the 1v1 and speech buttons. In other states,
                // a loading box passed in hides the panel again. Only the passed bean is checked
                // for loading, so a null bean never hides it here.
                if (bottomSheetState == 4) {
                    mWidget1v1Topic.visibility = View.GONE
                    ivTts.visibility = View.GONE

                } else {
                    // 当前题目没有展开的时候，如果当前题目在加载，就把输入框隐藏了
                    val isTargetQuestionLoading = questionBean?.isLoading ?: false
                    if (isTargetQuestionLoading) {
                        mWidget1v1Topic.visibility = View.GONE
                        ivTts.visibility = View.GONE
                        mWidgetInputPanel?.visibility = View.GONE
                    } else {
                        mWidget1v1Topic.visibility = View.VISIBLE
                        ivTts.visibility = View.VISIBLE
                    }
                }
            } else {
                // 隐藏main content输入框，显示loading 输入框
                llInputButton.visibility = View.GONE
                mWidgetInputPanel?.visibility = View.GONE
                mWidget1v1Topic.visibility = View.GONE
                ivTts.visibility = View.GONE
                // When the question is not usable, all controls hide, and the input button comes
                // back unless the relevant box is still loading.
                if (questionBean?.isLoading == true || (curSelectQuestion == null && currentBox?.isLoading == true)) {
                    llInputButton.visibility = View.GONE
                } else {
                    llInputButton.visibility = View.VISIBLE
                }
            }
        } else {
            llInputButton.visibility = View.INVISIBLE
            mWidgetInputPanel?.visibility = View.GONE
            mWidget1v1Topic.visibility = View.GONE
            ivTts.visibility = View.GONE
        }
    }

    /**
     * Asks for the input controls, which refreshInputPanelState may still keep hidden, and
     * switches the pull handle to its expanded icon.
     */
    override fun showBottomView() {
        refreshInputPanelState(true)
        binding.ivTopPull?.setImageResource(R.drawable.ic_top_pull)
    }

    /**
     * Only the 1v1 button is hidden here. The other input controls keep whatever state they had.
     */
    override fun hideBottomView() {
        binding.ivTopPull?.setImageResource(R.drawable.ic_top_pull1)
        mWidget1v1Topic.visibility = View.GONE
    }

    /**
     * These callbacks map request states onto the base class's idle, loading, empty, success and
     * error status views.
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
     * When the page becomes visible, it asks for the wrong-question state of every loaded question
     * id. The answer arrives in the questionStateMap observer. Boxes without questionInfo are left
     * out. No request is made when the list is null, and an empty list is still sent.
     */
    override fun onResume() {
        super.onResume()
        mHomePresenter.resume()
        // 页面可见时调用：获取题目收藏状态
        val ids =
            mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList?.mapNotNull { it.questionInfo?.questionId }
        ids?.let {
            mWrongQuestionViewModel.getQuestionsState(it)
        }

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Undoes onViewCreated: removes the EventBus registration and pending delayed posts, stops
     * any playing speech and drops the view binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        MicrosoftTtsSpeaker.getInstance().stop()
        // Releases whatever view RecycleViewHelp holds before the binding is dropped.
        rvHelp.removeView()
        _binding = null
    }

    /**
     * Only the current page's speech is stopped, and nothing happens before the adapter exists.
     */
    fun stopVoice() {
        getCurChildFragment()?.stopVoice()
    }

    override fun retryMainData() {
    }

    /**
     * onDestroy runs before the fragment detaches, so parentFragmentManager is still reachable for
     * removing the quote-input fragment and clearing the request_input listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        val inputFragment = parentFragmentManager.findFragmentByTag("InputFragment")
        if (inputFragment != null) {
            parentFragmentManager.beginTransaction().remove(inputFragment).commitAllowingStateLoss()
        }
        parentFragmentManager.clearFragmentResultListener("request_input")
        mHomePresenter.destroy()
    }

    /**
     * True only while the lifecycle is RESUMED. STARTED and PAUSED count as not in the foreground.
     */
    override fun isPageForeground(): Boolean {
        return this.lifecycle.currentState == Lifecycle.State.RESUMED
    }

    /**
     * 设置ViewPager2的输入启用状态
     */
    fun setViewPagerInputEnabled(enabled: Boolean) {
        binding.viewPager.isUserInputEnabled = enabled
    }

    /**
     * The container is given the pager and asks the host activity to collapse the bottom sheet.
     * The request is ignored when the activity is not a PhotoMultiQuestionsDetailActivity.
     */
    private fun initBottomSheetAwareContainer() {
        binding.clPageContent.setViewPager(binding.viewPager)
        binding.clPageContent.setOnBottomSheetCollapseRequest {
            (requireActivity() as? PhotoMultiQuestionsDetailActivity)?.collapseBottomSheet()
        }
    }

    /**
     * Reads the binding, so it may only be called between onCreateView and onDestroyView.
     */
    fun getBottomSheetAwareContainer(): BottomSheetAwareContainer {
        return binding.clPageContent
    }

    /**
     * Delivered on the main thread while the view exists, because registration spans onViewCreated
     * to onDestroyView. A null event, or one without isAlreadyLogin, is ignored. After a login,
     * the refresh is posted so the tourist restriction in refreshInputPanelState is re-checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        event ?: return
        if (event.isAlreadyLogin) {
            // 用户登录状态改变后的扩展，输入框动态更新
            AppMainHandler.post {
                refreshInputPanelState(true)
            }
        }
    }

    companion object {
        /**
         * The simple class name, used as the log tag throughout this class.
         */
        val TAG: String = MultiQuestionsDetailFragment::class.java.simpleName
    }
}
