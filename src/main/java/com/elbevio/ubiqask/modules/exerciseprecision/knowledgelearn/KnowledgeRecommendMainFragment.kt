/*
 * Shows a page of recommended knowledge-point videos and sample questions, from which the user can
 * play a video, open a sample, pick other points or start practice. On view creation it passes the
 * intent extras to the activity-scoped KnowledgeMainViewModel, wires click handlers and LiveData
 * observers, and then requests data only when no list is cached. The view model drives the page
 * status through loadState, the cards through knowledgeList, and the header and buttons through
 * data; the fragment only renders what it receives. Opening a video or sample sets
 * needRefreshVideoProgress, so onResume refreshes progress once when the user comes back.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendMultiVideoAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeVideoCardClickListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoAndQuestionVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.ClosePageEvent
import com.elbevio.ubiqask.modules.exerciseprecision.details.VideoResViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose.ChooseKnowledgeFragment
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.HomeWorkConfig
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.TrainingTaskFragment
import com.elbevio.ubiqask.modules.exerciseprecision.utils.VideoHelper
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingKnowledgePrepareBinding
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 文件描述：知识点推荐学习页面
 */
class KnowledgeRecommendMainFragment : BaseMainFragment() {

    companion object {
        /**
         * Simple class name, reused as a fragment tag.
         */
        val TAG = KnowledgeRecommendMainFragment::class.java.simpleName

        fun newInstance(): KnowledgeRecommendMainFragment {
            return KnowledgeRecommendMainFragment()
        }
    }

    /**
     * Activity-scoped, so its list and loadState outlive this fragment's view and can be observed
     * by other fragments of the same activity.
     */
    private val viewModel: KnowledgeMainViewModel by activityViewModels()
    /**
     * Lazy, so the fragment-scoped VideoResViewModel and requireActivity() are first touched on
     * the first video click, when the fragment is attached.
     */
    private val videoHelper: VideoHelper by lazy {
        val videoResViewModel: VideoResViewModel by viewModels()
        VideoHelper(this, requireActivity(), videoResViewModel)
    }

    /**
     * Inflated once with the fragment's own inflater and not attached to the container, so every
     * onCreateView returns this same root.
     */
    val viewBinding: FragmentTrainingKnowledgePrepareBinding by lazy {
        FragmentTrainingKnowledgePrepareBinding.inflate(layoutInflater)
    }

    private var mKnowledgeAdapter: KnowledgeRecommendMultiVideoAdapter? = null

    // 是否需要刷新视频进度
    private var needRefreshVideoProgress = false

    /**
     * Gives each card a bottom gap of ubiq_spacing_common, truncated to whole pixels (a 48.6px
     * dimension gives 48). When the fragment has no context, it falls back to 16dp.
     */
    val knowledgeItemDecoration = object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val marginBottom =
                context?.resources?.getDimension(com.elbevio.ubiqask.modules.metahome.R.dimen.ubiq_spacing_common)
                    ?.toInt() ?: XesDensityUtils.dp2px(16f)
            outRect.bottom = marginBottom
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container and inflater are ignored, because the binding is already inflated.
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must receive the extras before initView reads isStandardMode. initData
        // runs last, so every observer is registered before a request can publish results.
        initParams()
        initView()
        initData()
    }

    private fun initParams() {
        // With no activity or no extras, an empty Bundle is passed, so initData never receives
        // null.
        val extras = activity?.intent?.extras ?: Bundle()
        viewModel.initData(extras)
    }

    // 适配器数据的 setter 为库内部可见
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun initKnowledgeView() {
        // Both card callbacks set needRefreshVideoProgress, so progress is reloaded when the user
        // returns from the player or classroom.
        mKnowledgeAdapter = KnowledgeRecommendMultiVideoAdapter(object :
            OnKnowledgeVideoCardClickListener {
            override fun clickVideo(videoBean: KnowledgeVideoBean) {
                // The subject falls back to SubjectReference.OTHER when subjectIdParam is null.
                // The same fallback is used for the tracking subject below.
                videoHelper.playVideo(
                    viewModel.subjectIdParam ?: SubjectReference.OTHER.intValue(),
                    videoBean,
                    "knowledge_learning",
                    viewModel.isStandardMode()
                )
                needRefreshVideoProgress = true
            }

            override fun clickSample(bean: KnowledgeVideoAndQuestionVideoBean) {
                // With no sessionId, no classroom opens, but the refresh flag and the click
                // tracking still happen.
                bean?.sessionId?.let {
                    TopicJumpUtils.startClassroom(
                        context,
                        it,
                        ClassroomType.XIAO_ZHI.intValue(),
                        AskPageReference.KNOWLEDGE_EXAMPLE.intValue()
                    )
                }
                needRefreshVideoProgress = true
                // Standard mode is tracked as "zsd" and the other mode as "kd", the same mapping
                // gotoNextPage uses.
                val trackKnowledgeType = if (viewModel.isStandardMode()) "zsd" else "kd"
                SensorsDataUtils.trackByClick(
                    "jz_prac_example_click",
                    JSONObject().apply {
                        put(
                            "page_source",
                            "knowledge_learning"
                        )
                        put(
                            "subject",
                            TopicSensorTrackViewModel.getTrackSubject(
                                viewModel.subjectIdParam ?: SubjectReference.OTHER
                                    .intValue()
                            )
                        )
                        put("knowledge_type", trackKnowledgeType)
                    }
                )
            }
        })
        viewBinding.rvKnowledge.layoutManager = LinearLayoutManager(context)
        viewBinding.rvKnowledge.adapter = mKnowledgeAdapter
        // Removing before adding keeps repeated calls from stacking the decoration, which would
        // double the gap.
        viewBinding.rvKnowledge.removeItemDecoration(knowledgeItemDecoration)
        viewBinding.rvKnowledge.addItemDecoration(knowledgeItemDecoration)
        // 数据监听
        viewModel.knowledgeList.observe(viewLifecycleOwner) {
            // 判断是否是本页面
            if (it != null && viewModel.isShowPage) {
                // 只更新进度
                if (viewModel.onlyUpdatePayload) {
                    // Runs only while isShowPage is set. The progress-only path rebinds items 0 to
                    // size-1 with PROGRESS_PAYLOAD; a 5-item list rebinds positions 0 to 4. It
                    // assumes the adapter already holds a list of the same length.
                    mKnowledgeAdapter?.notifyItemRangeChanged(0, it.size, KnowledgeRecommendMultiVideoAdapter.PROGRESS_PAYLOAD)
                } else {
                    // 更新全部数据
                    mKnowledgeAdapter?.setList(it)
                    // The full path replaces the adapter list and redraws every row.
                    mKnowledgeAdapter!!.notifyDataSetChanged()
                }
            }
        }
        // Only true triggers the jump; false is ignored.
        viewModel.jumpTraining.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.jumpTraining(requireActivity())
            }
        }
    }

    /**
     * Refreshes once after a video or sample was opened, then clears the flag so ordinary resumes
     * do not reload progress.
     */
    override fun onResume() {
        super.onResume()
        // 从播放页面重新回到当前页面
        if (needRefreshVideoProgress) {
            // 更新知识点视频和真题进度
            viewModel.updateProgressData()
            // 重置状态
            needRefreshVideoProgress = false
        }
    }

    private fun showDialog() {
        // 弹窗提示
        val dialog = ConfirmAlertDialog(activity, ContextManager.getApplication(), false, 2)
        // Cancel only closes the dialog and leaves the user on this page.
        dialog.setCancelBtnListener {
            dialog.cancelDialog()
        }
        // Confirm continues exactly as if videos had been watched.
        dialog.setVerifyBtnListener {
            gotoNextPage()
        }
        dialog.initInfo(
            getString(R.string.dialog_title_training_start_notice),
            getString(R.string.dialog_desc_training_start_notice),
            2
        )
        dialog.setContentTextColor(this.resources.getColor(R.color.COLOR_1A1A1A))
        dialog.setOthersTypeface(Typeface.DEFAULT)
        dialog.setButtonsTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        dialog.setContentTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        dialog.setCancelShowText("返回学习").setVerifyShowText("开始练习").showDialog()
    }

    private fun gotoNextPage() {
        // Records the start-practice click with the same "zsd"/"kd" mapping as the sample click.
        if (viewModel.isStandardMode()) {
            SensorsDataUtils.trackByClick(
                "jz_prac_start_click",
                JSONObject().apply {
                    put("knowledge_type", "zsd")
                }
            )
        } else {
            SensorsDataUtils.trackByClick(
                "jz_prac_start_click",
                JSONObject().apply {
                    put("knowledge_type", "kd")
                }
            )
        }
        // 如果是作业精准模式，跳转作业练习页面
        val mHwId = viewModel.mHwId
        // With no homework id, or no session stored for it, practice starts through the view
        // model. Otherwise it jumps straight to the stored session, posts ClosePageEvent for
        // TrainingTaskFragment.TAG and finishes this activity. The second getSessionId call relies
        // on returning the same non-null value.
        if (TextUtils.isEmpty(mHwId) || HomeWorkConfig.getSessionId(mHwId) == null) {
            // 跳转练习
            viewModel.startTraining(requireActivity())
        } else {
            TrainingJumpUtil.jumpToTrainingWithCleanTop(
                requireActivity(),
                HomeWorkConfig.getSessionId(mHwId)!!,
                1
            )
            // 关闭精准作业页面
            EventBus.getDefault().post(ClosePageEvent(TrainingTaskFragment.TAG))
            // finish当前页面
            requireActivity().finish()
        }
    }

    /**
     * Sets the title by mode, wires the back, start and choose-others buttons, builds the list,
     * and then observes page state and data.
     */
    private fun initView() {
        // 设置头部标题
        viewBinding.toolbarTitle?.text =
            if (viewModel.isStandardMode()) "推荐学习的知识点" else "推荐学习的考点"
        // 点击返回
        viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                activity?.finish()
            }
        })
        // 点击开始练习
        viewBinding.tvTrainingStart.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Guards against a detached fragment, because the branches below call
                // requireActivity.
                if (activity == null) return
                // A user who has watched no videos is asked to confirm before practice starts.
                if (!viewModel.hasViewVideos()) {
                    showDialog()
                } else {
                    gotoNextPage()
                }
            }
        })
        // 点击选择其他知识点
        viewBinding.tvChooseOthers.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (activity == null) return
                // On pads, a new ChooseKnowledgeFragment replaces pad_fragment_container with fade
                // animations; commitAllowingStateLoss lets the commit go through even after state
                // is saved. On phones, the navigation graph is used with slide animations.
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext())) {
                    // pad页面跳转
                    requireActivity().supportFragmentManager.beginTransaction().apply {
                        setCustomAnimations(
                            R.anim.page_fade_in,
                            R.anim.page_fade_out
                        )
                        replace(
                            R.id.pad_fragment_container,
                            ChooseKnowledgeFragment(),
                            ChooseKnowledgeFragment.TAG
                        )
                        commitAllowingStateLoss()
                    }
                } else {
                    // phone界面跳转
                    val navController = activity?.findNavController(R.id.nav_host_fragment)
                    navController?.navigate(
                        R.id.nav_training_choose_knowledge,
                        null,
                        NavOptions.Builder().setEnterAnim(R.anim.fragment_slide_in_right)
                            .setExitAnim(R.anim.fragment_slide_out_left).build()
                    )
                }
            }
        })
        initKnowledgeView()
        // 状态监听
        viewModel.loadState.value = MainDataState.IDLE
        // loadState is reset to IDLE just before observing. Because the view model is
        // activity-scoped, a stale ERROR or SUCCESS value would otherwise replay onto this new
        // view.
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                MainDataState.LOADING -> {
                    onShowLoadingView()
                }

                // ERROR hides the content as well, while EMPTY leaves the main data visibility
                // unchanged.
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowErrorView()
                }

                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                }

                // After showing content, SUCCESS is turned back into IDLE. A later delivery then
                // only hides the status views, and the content stays visible.
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    viewModel.loadState.value = MainDataState.IDLE
                }

                else -> onHideAllStatusView()
            }
        }
        // 数据监听
        viewModel.data.observe(viewLifecycleOwner) {
            // Choose-others appears only when the full knowledge list has at least one entry.
            if (it.knowledgeListAll.isNullOrEmpty()) {
                viewBinding.tvChooseOthers.visibility = View.GONE
            } else {
                viewBinding.tvChooseOthers.visibility = View.VISIBLE
            }
            // In the special training case, the list and choose-others are hidden whatever was set
            // above. The title becomes the first knowledge name, when there is one and it is
            // non-empty.
            if (viewModel.isTrainingSpecial) {
                // 隐藏额外的知识点
                viewBinding.rvKnowledge.visibility = View.GONE
                viewBinding.tvChooseOthers.visibility = View.GONE
                // 如果是精准模式下，头部标题需要显示知识点名称
                val knowledge = it.knowledgeList
                if (knowledge != null && knowledge.isNotEmpty()) {
                    val title = knowledge[0].name
                    if (!TextUtils.isEmpty(title)) {
                        viewBinding.toolbarTitle.text = title
                    }
                }
            }
        }
    }

    private fun initData() {
        // A list already held by the activity-scoped view model is reused instead of being fetched
        // again.
        if (viewModel.knowledgeList.value.isNullOrEmpty()) {
            viewModel.requestData()
        }
    }

    /**
     * Hands the base class the status layout it toggles for the loading, error and empty views.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
        // Resets to IDLE before requesting, so the observer sees a fresh state change.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.requestData()
    }

    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        // INVISIBLE keeps the content's layout space while the status views show.
        viewBinding.clContent.visibility = View.INVISIBLE
    }

}
