/*
 * Shows a precision-training report. onViewCreated copies the activity's intent extras into
 * TrainingReportViewModel and wires the views, and every onResume requests the report again. The
 * data observer then rebuilds the progress panel, retrain button, knowledge and question lists and
 * the video and example recommendations from each emission. A separate loadState observer toggles
 * the base class's loading, empty and error views. TrainingReportShareViewModel, shared with the
 * activity, receives the homework id from the arguments and then from each loaded report;
 * showCheckInToast tracks a show event and displays a centred custom toast.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeCommendBean
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendVideoAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeRecommendListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeExampleBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.details.VideoResViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.main.ClassroomType
import com.elbevio.ubiqask.modules.exerciseprecision.utils.VideoHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPartTrainingOneSummaryHeaderBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingOneSummaryBinding
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import org.json.JSONObject
import org.xutils.xutils.common.util.DensityUtil

/**
 * 签到Toast弹窗
 */
fun Context.showCheckInToast(str: String) {
    // The show event is tracked with a fixed component name each time this toast is displayed.
    val mapJson = JSONObject().apply {
        put("cmp_name", "checkin1")
    }
    SensorsDataUtils.trackByShow("dk_h5_checkin_done_pageloading", mapJson)
    val mInflater = LayoutInflater.from(this)
    // The custom layout is inflated without a parent, and its TextView with id tv receives str.
    var mView = mInflater.inflate(R.layout.dialog_training_report_clockin, null)
    var tv100More = mView.findViewById<TextView>(R.id.tv)
    tv100More.text = str
    // The toast is built on the application context and shown centred, for the short duration,
    // with the custom view.
    var mToast = Toast(this.applicationContext)
    mToast.duration = Toast.LENGTH_SHORT
    mToast.view = mView
    mToast.setGravity(Gravity.CENTER, 0, 0)
    mToast.show()
}

/**
 *   描          述: 精准训练 报告
 */
class TrainingReportFragment : BaseMainFragment() {
    companion object {
        val TAG: String = TrainingReportFragment::class.java.simpleName
        fun newInstance(): TrainingReportFragment {
            return TrainingReportFragment()
        }
    }

    /**
     * This fragment-scoped view model holds the report data, load state, mode and ids, while
     * shareViewModel is the activity's instance, so the activity sees the mHWid written here.
     */
    private val viewModel: TrainingReportViewModel by viewModels()
    private val shareViewModel: TrainingReportShareViewModel by activityViewModels()
    private var mKnowledgeAdapter: ReportKnowledgeAdapter? = null
    private var mQuestionNumberAdapter: QuestionSeqNumAdapter? = null
    /**
     * This is lazy because onKnowledgeRecommendListener is declared further down. Properties
     * initialise in declaration order, so an eager adapter would capture a null listener; its
     * first use is in initView.
     */
    private val knowledgeRecommendVideoAdapter: KnowledgeRecommendVideoAdapter by lazy {
        KnowledgeRecommendVideoAdapter(onKnowledgeRecommendListener, 1)
    }
    /**
     * The binding is inflated once per fragment instance and returned from every onCreateView, so
     * all lookups through viewBinding and headerViewBinding hit the same views.
     */
    val viewBinding: FragmentTrainingOneSummaryBinding by lazy {
        FragmentTrainingOneSummaryBinding.inflate(layoutInflater)
    }
    val headerViewBinding: FragmentPartTrainingOneSummaryHeaderBinding by lazy {
        viewBinding.includeHeader
    }
    /**
     * The helper is built on the first video click; the VideoResViewModel delegate inside the lazy
     * block is fragment-scoped.
     */
    private val videoHelper: VideoHelper by lazy {
        val videoResViewModel: VideoResViewModel by viewModels()
        VideoHelper(this, requireActivity(), videoResViewModel)
    }
    /**
     * Each array holds four header panel drawables, ordered from level1 to level4, one array per
     * orientation.
     */
    val portHeaderBgIds = arrayOf(
        R.drawable.icon_exec_report_panel_level1, R.drawable.icon_exec_report_panel_level2, R.drawable.icon_exec_report_panel_level3, R.drawable.icon_exec_report_panel_level4
    )
    val landHeaderBgIds = arrayOf(
        R.drawable.icon_land_exec_report_panel_level1,
        R.drawable.icon_land_exec_report_panel_level2,
        R.drawable.icon_land_exec_report_panel_level3,
        R.drawable.icon_land_exec_report_panel_level4
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                ).top
                params.bottomMargin = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                ).bottom
                insets
            }
        }
        // The lazily inflated binding root is returned, so the view hierarchy is created on the
        // first call.
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParams runs before initView so the view model already has its arguments and mode
        // when observers attach; the first request comes later, from onResume.
        initParams()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from a detail page, review or video reloads
        // the report and the observer rebuilds all lists.
        initData()
    }

    private fun initParams() {
        // The extras come from the hosting activity's intent, not from fragment arguments; a
        // missing intent or missing extras yields an empty Bundle.
        val arguments = activity?.intent?.extras ?: Bundle()
        viewModel.initData(arguments)
        // Seeding the id here gives the activity's close handler a value before the first response
        // arrives; initDataObserver then overwrites it with each report's hwId.
        shareViewModel.mHWid = viewModel.mHwId
    }

    private fun initDataObserver() {
        val data = viewModel.data
        // A null emission is skipped. A non-null one replaces both list adapters and the
        // recommendation list rather than merging into them.
        data.observe(viewLifecycleOwner) {
            it?.run {
                // A non-empty activityMessage shows the check-in toast on every emission that
                // carries it, including reloads triggered from onResume.
                if (!TextUtils.isEmpty(activityMessage)) {
                    requireActivity().showCheckInToast(activityMessage ?: "")
                }
                shareViewModel.mHWid = it.hwId
                viewModel.sensorShowPage()
                // Banner data is requested only when the host is TrainingReportActivity; any other
                // host skips it.
                if (requireActivity() is TrainingReportActivity) {
                    (requireActivity() as TrainingReportActivity).getBannerData()
                }
                // allProgress must be non-null; a report without it throws here, before any list
                // is built.
                onShowTableHeader(allProgress!!)
                // 底部按钮
                onShowBottom(allProgress!!)
                // 知识点
                if (!knowledgeProgress.isNullOrEmpty()) {
                    mKnowledgeAdapter = ReportKnowledgeAdapter(knowledgeProgress!!.toMutableList())
                    // The click reads from knowledgeProgress, the same list the adapter was built
                    // from, so position maps to the shown item; nothing happens once the fragment
                    // is detached.
                    mKnowledgeAdapter?.setOnItemClickListener { _, _, position ->
                        val item = knowledgeProgress?.get(position)
                        val context = activity
                        if (item != null && context != null) {
                            viewModel.jumpToTrainingDetail(context, item)
                            viewModel.sensorClickKnowledge()
                        }
                    }
                    viewBinding.rvKnowledge.adapter = mKnowledgeAdapter
                    viewBinding.rvKnowledge.visibility = View.VISIBLE
                } else {
                    viewBinding.rvKnowledge.visibility = View.GONE
                }
                if (!practiceList.isNullOrEmpty()) {
                    viewBinding.llQuestionlist.visibility = View.VISIBLE
                    // Each practice item becomes one cell of the grid set up in initView, with 8
                    // columns on pads and 5 otherwise; a click passes only the position to
                    // reviewTraining.
                    mQuestionNumberAdapter = QuestionSeqNumAdapter(practiceList!!.toMutableList())
                    viewBinding.rvQuestionTime.adapter = mQuestionNumberAdapter
                    mQuestionNumberAdapter?.setOnItemClickListener { _, _, position ->
                        viewModel.reviewTraining(requireContext(), position)
                        viewModel.sensorClickQuestionNum()
                    }
                } else {
                    viewBinding.llQuestionlist.visibility = View.GONE
                }
                // Videos are added before examples, tagged 2 and 3 for the adapter, and null
                // entries are dropped; for example, 2 videos and examples [null, ex] give 3 items
                // with the videos first.
                val recommendations = mutableListOf<KnowledgeCommendBean>()
                videoList?.filterNotNull()
                    ?.let { notNullVideoList ->
                        recommendations.addAll(notNullVideoList.map {
                            KnowledgeCommendBean(
                                2, it
                            )
                        })
                    }
                exampleList?.filterNotNull()
                    ?.let { notNullExampleList ->
                        recommendations.addAll(notNullExampleList.map {
                            KnowledgeCommendBean(
                                3, it
                            )
                        })
                    }
                // With no recommendations the whole section title is hidden; the adapter always
                // receives the current list.
                if (recommendations.size < 1) {
                    viewBinding.llAiTitle.visibility = View.GONE
                } else {
                    viewBinding.llAiTitle.visibility = View.VISIBLE
                }
                knowledgeRecommendVideoAdapter.setNewInstance(recommendations)
            }
        }
    }

    /**
     * The retrain button is hidden only when progress.progress is non-null and excellent equals 1,
     * since the early return skips the VISIBLE line. For example, progress 0.9 with excellent 1
     * hides it, while excellent 0 or a null progress shows it; nothing changes when viewModel.data
     * has no value.
     */
    private fun onShowBottom(progress: AllProgress) {
        val dat = viewModel.data.value
        dat?.run {
            progress.progress?.let { mProgress ->
                if (progress.excellent != null) {
                    if (progress.excellent == 1) {
                        viewBinding.tvRetrainingStart.visibility = View.GONE
                        return
                    }
                }
            }
            viewBinding.tvRetrainingStart.visibility = View.VISIBLE

        }
    }

    /**
     * 列表头
     */
    private fun onShowTableHeader(progress: AllProgress) {
        // practiceMode is read again from viewModel.data, and the method does nothing if that is
        // null, while the progress numbers come from the progress argument.
        val dat = viewModel.data.value
        dat?.run {
            // Preparation mode titles the list as test points; any other mode titles it as
            // knowledge points.
            if (allProgress?.practiceMode == ExerMainBean.MODE_PREPARATION) {
                viewBinding.tvKnowledgeTitle.text =
                    getString(R.string.title_testpoints_summary)
            } else {
                viewBinding.tvKnowledgeTitle.text =
                    getString(R.string.title_knowledge_summary)
            }
            // The header binding's own progress widgets are hidden and the copies in the main
            // layout, whose names end in s, are shown; showStreamStandardData animates those
            // copies.
            headerViewBinding.tvSectionNameIndex.visibility = View.GONE
            headerViewBinding.tvSectionName.visibility = View.GONE
            headerViewBinding.tvProgressDesc.visibility = View.GONE
            headerViewBinding.tvProgressGrow.visibility = View.GONE
            headerViewBinding.progressBar.visibility = View.GONE
            viewBinding.clProcesss.visibility = View.VISIBLE
            viewBinding.tvSectionNameIndexs.visibility = View.VISIBLE
            viewBinding.tvSectionNames.visibility = View.VISIBLE
            viewBinding.tvProgressGrows.visibility = View.VISIBLE
            viewBinding.progressBars.visibility = View.VISIBLE
            viewBinding.tvGrasps.visibility = View.VISIBLE
            viewBinding.viewLines2.visibility = View.GONE
            val lastProgress = progress.chapterTree?.children
            // In STANDARD mode a chapter tree named "Ch 3" whose first child is "3.1" shows "3.1".
            // An unnamed first child falls back to "Ch 3", and no children leaves the text empty;
            // other modes show the tree name, or empty when the tree is null.
            if (viewModel.mode == PracticeModeReference.STANDARD.stringValue()) {
                var sectionName = ""
                if (lastProgress != null) {
                    if (lastProgress.size > 0) {
                        sectionName = lastProgress[0].name ?: progress.chapterTree?.name ?: ""
                    }
                }
                viewBinding.tvSectionNameIndexs.text = sectionName
            } else {
                viewBinding.tvSectionNameIndexs.text = if (progress.chapterTree != null) {
                    progress.chapterTree?.name ?: ""
                } else {
                    ""
                }
            }
            // Both fractions are scaled to whole percents and truncated, so lastProgress 0.425 and
            // progress 0.57 give 42 and 57; if either is null, this throws.
            showStreamStandardData(
                (progress.lastProgress?.toFloat()!! * 100).toInt(),
                (progress.progress?.toFloat()!! * 100).toInt()
            )
            if (progress.prepareLevel != null) {
                val progress = progress.prepareLevel
                if (progress!! >= 1) {
                    progress.toInt()
                }
            }
            // The panel background follows isSessionComplete, and on pads an extra image with a
            // matching drawable is shown over it.
            if (viewModel.isSessionComplete()) {
                headerViewBinding.clAnim.setBackgroundResource(R.drawable.iv_exec_report_panel_standard)
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    headerViewBinding.ivUpImg.visibility = View.VISIBLE
                    headerViewBinding.ivUpImg.setImageResource(R.drawable.iv_exec_report_panel_standard_up)
                }
            } else {
                headerViewBinding.clAnim.setBackgroundResource(R.drawable.iv_exec_report_panel_prepared)
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    headerViewBinding.ivUpImg.visibility = View.VISIBLE
                    headerViewBinding.ivUpImg.setImageResource(R.drawable.iv_exec_report_panel_standard_unsession_complete)
                }
            }
            // clBottom is pulled up over the header by a negative top margin: a fixed 45 dp on
            // pads, otherwise 65 dp scaled by the screen width against a 375 dp baseline. For
            // example, a 360 dp wide screen at density 3 gives -(195 × 0.96) = -187 px.
            val layoutParams = viewBinding.clBottom.layoutParams as ConstraintLayout.LayoutParams
            val screenWidth = DensityUtil.px2dip(resources.displayMetrics.widthPixels.toFloat())
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {//适配
                layoutParams.topMargin = -DensityUtil.dip2px(45f)
            } else {
                layoutParams.topMargin =
                    -(DensityUtil.dip2px(65f) * (screenWidth / 375f)).toInt()
            }
            viewBinding.clBottom.layoutParams = layoutParams
        }
    }

    /**
     * 顶部动画
     */
    private fun showStreamData(lastProgress: Int, newProgress: Int) {
        // This runs the same sequence as showStreamStandardData but drives the header binding's
        // progress views, which onShowTableHeader hides.
        val value = newProgress - lastProgress
        val growText = if (value > 0) "+$value%" else "$value%"
        when (lastProgress == newProgress) {
            true -> {     // 文字
                headerViewBinding.tvProgressGrow.visibility = View.GONE
                headerViewBinding.tvProgress.visibility = View.VISIBLE
                headerViewBinding.tvProgress.text = "$lastProgress%"
                // progress
                headerViewBinding.progressBar.progress = lastProgress
                headerViewBinding.progressBar.visibility = View.VISIBLE
            }

            false -> {
                // 中间文字
                headerViewBinding.tvProgressGrow.text = growText
                headerViewBinding.tvProgressGrow.visibility = View.VISIBLE
                headerViewBinding.tvProgressGrow.alpha = 0f
                headerViewBinding.tvProgress.visibility = View.VISIBLE
                headerViewBinding.tvProgress.alpha = 1f
                headerViewBinding.tvProgress.text = "$lastProgress%"
                // progress
                headerViewBinding.progressBar.progress = lastProgress
                headerViewBinding.progressBar.visibility = View.VISIBLE
                // 中间文字变化
                val growHeight = 15F
                val objForAnimator11 =
                    ObjectAnimator.ofFloat(headerViewBinding.tvProgressGrow, View.TRANSLATION_Y, growHeight, 0f)
                objForAnimator11.duration = 300
                objForAnimator11.startDelay = 600
                val objForAnimator4 = ObjectAnimator.ofFloat(headerViewBinding.tvProgressGrow, View.ALPHA, 0f, 1f)
                objForAnimator4.duration = 300
                objForAnimator4.startDelay = 600
                val objForAnimator2 = ObjectAnimator.ofFloat(headerViewBinding.tvProgress, View.ALPHA, 1f, 0f)
                objForAnimator2.duration = 300
                objForAnimator2.startDelay = 600
                val objForAnimator31 =
                    ObjectAnimator.ofFloat(headerViewBinding.tvProgressGrow, View.TRANSLATION_Y, 0f, -growHeight)
                objForAnimator31.duration = 300
                objForAnimator31.startDelay = 1600
                val objForAnimator5 = ObjectAnimator.ofFloat(headerViewBinding.tvProgressGrow, View.ALPHA, 1f, 0f)
                objForAnimator5.duration = 300
                objForAnimator5.startDelay = 1600
                val objForAnimator6 = ObjectAnimator.ofFloat(headerViewBinding.tvProgress, View.ALPHA, 0f, 1f)
                objForAnimator6.duration = 300
                objForAnimator6.startDelay = 1600
                // progress
                val valueAnim = ValueAnimator.ofInt(lastProgress, newProgress)
                valueAnim.duration = 600
                valueAnim.startDelay = 600
                valueAnim.addUpdateListener {
                    val animatedValue = it.animatedValue as Int
                    headerViewBinding.progressBar.progress = animatedValue
                }
                val objForAnimator61 = ObjectAnimator.ofFloat(headerViewBinding.tvProgress, View.ALPHA, 0f, 1f)
                objForAnimator61.duration = 200
                objForAnimator61.startDelay = 1600
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(
                    valueAnim,
                    objForAnimator4,
                    objForAnimator2,
                    objForAnimator11,
                    objForAnimator5,
                    objForAnimator31,
                    objForAnimator6,
                    objForAnimator61
                )
                // 渐显开始时换成新进度文字
                objForAnimator6.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                        super.onAnimationStart(animation, isReverse)
                        headerViewBinding.tvProgress.text = "$newProgress%"
                    }
                })
                animatorSet.start()
            }
        }
    }

    /**
     * 进度动画
     */
    private fun showStreamStandardData(lastProgress: Int, newProgress: Int) {
        // The label shows the signed change, so 42 to 57 gives "+15%" and 57 to 42 gives "-15%".
        // Equal values take the static branch, so "0%" is never shown.
        val value = newProgress - lastProgress
        val growText = if (value > 0) "+$value%" else "$value%"
        when (lastProgress == newProgress) {
            // With no change there is no animation: the percent text and the bar are set directly
            // to that value.
            true -> {     // 文字
                viewBinding.tvProgressGrows.visibility = View.GONE
                viewBinding.tvProgresss.visibility = View.VISIBLE
                viewBinding.tvProgresss.text = "$lastProgress%"
                // progress
                viewBinding.progressBars.progress = lastProgress
                viewBinding.progressBars.visibility = View.VISIBLE
                viewBinding.viewLines.visibility = View.VISIBLE

            }

            false -> {
                // 中间文字
                viewBinding.tvProgressGrows.text = growText
                viewBinding.tvProgressGrows.visibility = View.VISIBLE
                viewBinding.tvProgressGrows.alpha = 0f
                viewBinding.tvProgresss.visibility = View.VISIBLE
                viewBinding.tvProgresss.alpha = 1f
                viewBinding.tvProgresss.text = "$lastProgress%"
                // progress
                viewBinding.progressBars.progress = lastProgress
                viewBinding.progressBars.visibility = View.VISIBLE
                viewBinding.viewLines.visibility = View.VISIBLE
                // 中间文字变化
                val growHeight = 15F
                // All animators start together and are staggered only by their delays. At 600 ms
                // the grow label slides and fades in over 300 ms while the percent fades out, and
                // the bar runs from old to new over 600 ms. At 1600 ms the grow label slides up
                // and fades out while the percent fades back in.
                val objForAnimator11 =
                    ObjectAnimator.ofFloat(viewBinding.tvProgressGrows, View.TRANSLATION_Y, growHeight, 0f)
                objForAnimator11.duration = 300
                objForAnimator11.startDelay = 600
                val objForAnimator4 = ObjectAnimator.ofFloat(viewBinding.tvProgressGrows, View.ALPHA, 0f, 1f)
                objForAnimator4.duration = 300
                objForAnimator4.startDelay = 600
                val objForAnimator2 = ObjectAnimator.ofFloat(viewBinding.tvProgresss, View.ALPHA, 1f, 0f)
                objForAnimator2.duration = 300
                objForAnimator2.startDelay = 600
                val objForAnimator31 =
                    ObjectAnimator.ofFloat(viewBinding.tvProgressGrows, View.TRANSLATION_Y, 0f, -growHeight)
                objForAnimator31.duration = 300
                objForAnimator31.startDelay = 1600
                val objForAnimator5 = ObjectAnimator.ofFloat(viewBinding.tvProgressGrows, View.ALPHA, 1f, 0f)
                objForAnimator5.duration = 300
                objForAnimator5.startDelay = 1600
                val objForAnimator6 = ObjectAnimator.ofFloat(viewBinding.tvProgresss, View.ALPHA, 0f, 1f)
                objForAnimator6.duration = 300
                objForAnimator6.startDelay = 1600
                // progress
                val valueAnim = ValueAnimator.ofInt(lastProgress, newProgress)
                valueAnim.duration = 600
                valueAnim.startDelay = 600
                valueAnim.addUpdateListener {
                    val animatedValue = it.animatedValue as Int
                    viewBinding.progressBars.progress = animatedValue
                }
                val objForAnimator61 = ObjectAnimator.ofFloat(viewBinding.tvProgresss, View.ALPHA, 0f, 1f)
                objForAnimator61.duration = 200
                objForAnimator61.startDelay = 1600
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(
                    valueAnim,
                    objForAnimator4,
                    objForAnimator2,
                    objForAnimator11,
                    objForAnimator5,
                    objForAnimator31,
                    objForAnimator6,
                    objForAnimator61
                )
                // 渐显开始时换成新进度文字
                objForAnimator6.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                        super.onAnimationStart(animation, isReverse)
                        viewBinding.tvProgresss.text = "$newProgress%"
                    }
                })
                animatorSet.start()

            }
        }
    }

    private fun initView() {
        // The recommendations list is vertical and its adapter is attached once; the data observer
        // only swaps its content through setNewInstance.
        viewBinding.rvRecommendExample.adapter = knowledgeRecommendVideoAdapter
        viewBinding.rvRecommendExample.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // Each handler is wrapped in OnUnDoubleClickListener. The toolbar menu and the back key
        // both track a quit and finish the activity, while tvQuit hands the activity to
        // quitTraining.
        viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewModel.sensorClickQuit()
                activity?.finish()
            }
        })
        viewBinding.tvRetrainingStart.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                activity?.let {
                    viewModel.startTrainingNew(it)
                    viewModel.sensorClickAgain()
                }
            }
        })
        viewBinding.tvQuit.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewModel.quitTraining(activity)
                viewModel.sensorClickQuit()
            }

        })
        // The question grid uses 8 columns on pads and 5 otherwise; the knowledge list is linear
        // either way.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            viewBinding.rvKnowledge.layoutManager = LinearLayoutManager(context)
            viewBinding.rvQuestionTime.layoutManager = GridLayoutManager(context, 8)
        } else {
            viewBinding.rvKnowledge.layoutManager = LinearLayoutManager(context)
            viewBinding.rvQuestionTime.layoutManager = GridLayoutManager(context, 5)
        }
        // The two toolbar states cross-fade over the first 80 px of scroll: scrollY 40 gives
        // toolbar alpha 0.5 and toolbarMenu2 alpha 0.5, while scrollY 120 gives 1 and 0.
        viewBinding.nsTrainingOnSummary.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            //仅在 0-80 范围内 透明度渐变
            val alpha: Float =
                if (scrollY in 0..80) scrollY.toFloat() / 80 else if (scrollY < 0) 0f else 1f
            viewBinding.toolbar.alpha = alpha
            val alpha2 = if (scrollY in 0..80) {
                1 - alpha
            } else if (scrollY < 0) {
                1f
            } else {
                0f
            }
            viewBinding.toolbarMenu2.alpha = alpha2
        }
        // 初始化数据状态
        initDataObserver()
        //注册activity返回键监听,自定义返回操作
        addActivityCallbackListener()

        // IDLE is set before the observer attaches, so the first delivered state hides all status
        // views.
        viewModel.loadState.value = MainDataState.IDLE
        val loadState = viewModel.loadState
        // ERROR also hides the content, whereas EMPTY leaves it as it is; LOADING shows the
        // loading view without first hiding the others.
        loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.IDLE -> onHideAllStatusView()
                MainDataState.LOADING -> {
                    onShowLoadingView()
                }

                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                }

                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowErrorView()
                }

                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Once the content is shown the state drops back to IDLE, and the observer
                    // runs again and hides the status views.
                    viewModel.loadState.value = MainDataState.IDLE
                }

                else -> {
                    onHideAllStatusView()
                }
            }
        }

    }

    private fun initData() {
        // This passes true, whereas retryMainData calls requestData with no argument.
        viewModel.requestData(true)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        // The base class draws its loading, empty and error views into this included layout.
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
        // The state is cleared to IDLE before re-requesting, so the observer hides the error view
        // first.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.requestData()
    }

    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        // INVISIBLE keeps the content's space in the layout while the error view is shown.
        viewBinding.clContent.visibility = View.INVISIBLE
    }

    /**
     * 返回键
     */
    private fun addActivityCallbackListener() {
        // The callback is enabled from the start and registered against the activity's lifecycle
        // rather than the fragment's view. System back therefore tracks a quit and finishes the
        // activity.
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.sensorClickQuit()
                activity?.finish()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), onBackPressedCallback)
    }

    private val onKnowledgeRecommendListener: OnKnowledgeRecommendListener =
        object : OnKnowledgeRecommendListener {
            override fun clickVideo(bean: KnowledgeVideoBean) {
                // Any mode string other than STANDARD is treated as PREPARATION for playback.
                val mode =
                    if (viewModel.mode == PracticeModeReference.STANDARD.stringValue()) PracticeModeReference.STANDARD else PracticeModeReference.PREPARATION
                videoHelper.playVideo(bean, viewModel.mSubjectId, "prac_report", mode)
            }

            override fun clickExample(bean: KnowledgeExampleBean) {
                // knowledge_type is picked by mode in the same way as clickVideo picks the mode,
                // and subject falls back to 0 when mSubjectId is null.
                val texxt =
                    if (viewModel.mode == PracticeModeReference.STANDARD.stringValue()) "zsd" else "kd"
                val jsonObject = JSONObject()
                jsonObject.put("page_source", "prac_report")
                jsonObject.put("subject", TopicSensorTrackViewModel.getTrackSubject(viewModel.mSubjectId ?: 0))
                jsonObject.put("knowledge_type", texxt)
                SensorsDataUtils.trackByClick("jz_prac_example_click", jsonObject)
                // After tracking, the classroom opens with the example's sessionId, the XIAOZHI
                // classroom type and the KNOWLEDGE_EXAMPLE page reference.
                TopicJumpUtils.startClassroom(requireActivity(), bean.sessionId, ClassroomType.XIAOZHI.type, AskPageReference.KNOWLEDGE_EXAMPLE.intValue())
            }
        }

}
