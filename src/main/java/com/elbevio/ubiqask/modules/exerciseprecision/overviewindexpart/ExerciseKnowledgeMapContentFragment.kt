/*
 * Shows one chapter's knowledge map: a header title, up to three recommended knowledge points in a
 * list, a mastery percentage, a web-view map and an enter button. The host must call setInitData
 * before the view is created; initData then hands the map to the view model, whose loadState and
 * data LiveData are turned into views by the observers registered in initView. refreshData later
 * pushes a newer map down the same view-model path. Taps on map nodes come back through
 * webViewModel.showDetailDialog and open a training detail page, while the enter button sends the
 * user to either chapter configuration or the preparation page.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeMap
import com.elbevio.ubiqask.modules.exerciseprecision.bean.RecommendKnowledgeEntities
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigChangeEvent
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.widget.ArtFontNumberView
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingIndexPartBinding
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class ExerciseKnowledgeMapContentFragment(): BaseMainFragment() {
    private var _binding: FragmentTrainingIndexPartBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so it may only be touched while the
     * view exists.
     */
    private val binding get() = _binding!!
    private var knowledgeMap: KnowledgeMap? = null
    private var jsonData: String? = null
    /**
     * Stays null unless setInitData ran; gotoNextPage picks its route partly on whether this is
     * set.
     */
    private  var parentManager: FragmentManager? = null
    private var subjectId: Int? = null

    internal val viewModel: ExerciseKnowledgeMapContentViewModel by viewModels()

    private val webViewModel: WebViewViewModel by viewModels()

    /**
     * Must run before onViewCreated, because initData does nothing when knowledgeMap is still
     * null, and then no data is ever requested.
     */
    fun setInitData(subjectId: Int, knowledgeMapParam: KnowledgeMap, jsonDataParams: String?, parentFragmentManager: FragmentManager) {
        this.subjectId = subjectId
        this.knowledgeMap = knowledgeMapParam
        this.jsonData = jsonDataParams
        this.parentManager = parentFragmentManager
    }

    /**
     * The map's own isFullRefresh flag decides later, in setDataView, whether the web page is
     * reloaded or only refreshed; subjectId still comes from setInitData.
     */
    fun refreshData(knowledgeMapParam: KnowledgeMap, jsonDataParams: String?) {
        this.knowledgeMap = knowledgeMapParam
        this.jsonData = jsonDataParams
        viewModel.setData(subjectId,  knowledgeMapParam.isFullRefresh, knowledgeMap!!, jsonData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page-show event is always tagged "zsd", whatever practice mode is later loaded.
        val jsonObject = JSONObject()
        jsonObject.put("knowledge_type", "zsd")
        SensorsDataUtils.trackByShow("jz_prac_home_pageloading", jsonObject)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTrainingIndexPartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * The first load always passes true as the full-refresh flag, so setDataView reloads the web
     * page for it.
     */
    private fun initData() {
        knowledgeMap?.let {
            viewModel.setData(subjectId, true, it, jsonData)
            webViewModel.initMapWebView(binding.webview, viewModel)
        }
    }


    private fun initView() {
        // 监听数据
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.IDLE -> onHideAllStatusView()
                MainDataState.LOADING -> onShowLoadingView()
                MainDataState.EMPTY -> onHideAllStatusView()
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Resetting to IDLE inside the observer means a later observer, such as one
                    // for a recreated view, will not show main data again from a stale SUCCESS.
                    viewModel.loadState.value = MainDataState.IDLE
                }
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                }
                else -> {
                    onHideAllStatusView()
                }
            }
        }

        binding.rvKnowledge.overScrollMode = View.OVER_SCROLL_NEVER
        // Pad layouts scroll the recommendation list sideways with their own spacing; other
        // devices get a vertical list.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvKnowledge.layoutManager = manager
            binding.rvKnowledge.addItemDecoration(PadKnowledgeItemDecoration())
        } else {
            binding.rvKnowledge.layoutManager = LinearLayoutManager(context)
            binding.rvKnowledge.addItemDecoration(KnowledgeItemDecoration())
        }




        // Renders only when the learning rate carries a chapter id in chapterInfo or, failing
        // that, chapterParent; for example chapterInfo null with chapterParent id "12" renders,
        // both null leaves the views unchanged.
        viewModel.data.observe(viewLifecycleOwner) {
            if (viewModel.data.value == null) {
                return@observe
            }
            viewModel.data.value?.userLearnRate?.let { learningRate ->
                if ((learningRate.chapterInfo?.chapterId ?: learningRate.chapterParent?.chapterId) != null) {
                    setHeaderView(viewModel.data.value!!)
                    setDataView(viewModel.data.value!!)
                }
            }
        }


        webViewModel.showDetailDialog.observe(viewLifecycleOwner) {
            // The emitted value is matched against knowledge ids, and the first matching node is
            // used.
            val knowledgeNode =  viewModel.data.value?.knowledgeList?.find { x->x?.id == it}

            val chapterId = viewModel.data.value?.userLearnRate?.chapterParent?.chapterId
            val kdIds = knowledgeNode?.examKnowledgeList?.map { x-> x.name?:"" }
            // A null kdIds (node not found or no exam list) passes this gate and only an empty
            // list stops it; a missing node is then stopped by the id check below. The chapter id
            // is read from chapterParent only, and the jump always uses "exam" with PREPARATION
            // mode.
            if (kdIds == null || kdIds.isNotEmpty()) {
                if (!TextUtils.isEmpty(knowledgeNode?.id) && !TextUtils.isEmpty(chapterId)) {
                    TrainingJumpUtil.jumpToTrainingDetail(requireContext(), chapterId?:"", knowledgeNode?.id?:"", knowledgeNode?.name, "exam", PracticeModeReference.PREPARATION.stringValue())
                }
            }
        }

        resetActionButton()
    }

    private fun resetActionButton() {
        binding.tvTrainingEnter.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
               gotoNextPage()
            }
        })

    }

    private fun gotoNextPage() {
        val recommendKnowledge = viewModel.data.value?.recommendKnowledge
        // Both a complete recommendation and a known parentManager are needed for chapter
        // configuration; a complete set with a null manager falls through to the preparation page
        // with that null manager.
        if (viewModel.isKnowledgesComplete(recommendKnowledge) && parentManager != null) {
            viewModel.jumpToTrainingChapterConfig(requireActivity(), parentManager!!)
        }else {
            viewModel.jumpToTrainingPreparedPage(requireActivity(), parentManager)

            // Only the preparation-page route sends this click event.
            val jsonObject = JSONObject()
            // Compares the loaded practiceMode string; any other value, null included, is tracked
            // as standard mode.
            if (viewModel.data.value?.practiceMode == PracticeModeReference.PREPARATION.stringValue()) {
                jsonObject.put("knowledge_type", "kd")
                jsonObject.put("learning_mode", "exam_preparation")
            } else {
                jsonObject.put("knowledge_type", "zsd")
                jsonObject.put("learning_mode", "standard")
            }
            // A missing subjectId is tracked as MATH.
            jsonObject.put("subject", TopicSensorTrackViewModel.getTrackSubject(subjectId?: SubjectReference.MATH.intValue()))
            SensorsDataUtils.trackByClick("jz_prac_practice_click", jsonObject)
        }
    }

    /**
     * The list is rebuilt first, then the web view, then the progress and completion views.
     */
    private fun setDataView(data: KnowledgeMap) {
        refreshKnowledgeList(data.recommendKnowledge)

        // A full refresh reloads the page; otherwise the already loaded page is only refreshed in
        // place.
        if (data.isFullRefresh) {
            initMapWebView(data)
        } else {
            binding.webview.visibility = View.VISIBLE
            webViewModel.refreshData(binding.webview)
        }


        val recommendKnowledge = data.recommendKnowledge
        if (recommendKnowledge !== null) {
            val progress = recommendKnowledge.progress
            // Only a known progress of zero or less counts as not started; a null progress takes
            // the else branch and shows 0%.
            if (progress !== null && progress <= 0) {
                binding.tvSectionTitleDesc.text = getString(R.string.desc_section_unstart)
                binding.tvProgress.visibility = View.GONE
                if (viewModel.isStandardMode()) {
                    binding.ivSectionProgressUnstart.setImageResource(R.drawable.icon_knowledge_progress_bg_standard_emtpy)
                } else {
                    binding.ivSectionProgressUnstart.setImageResource(R.drawable.icon_knowledge_progress_bg_preparation_emtpy)
                }
            }else{
                binding.tvSectionTitleDesc.text = getString(R.string.desc_section_mastery)
                // Progress is a fraction turned into a whole percent, e.g. 0.456 × 100 = 45.6,
                // rounded to 46.
                val progress = Math.round((progress?:0.0f)*100)
                binding.tvProgress.apply {
                    setAlignMode(ArtFontNumberView.AlignMode.BOTTOM)

                    if (viewModel.isStandardMode()) {
                        // Glyphs are listed in digit order 0 to 9; standard and preparation modes
                        // each use their own set.
                        this.setDigitDrawables(arrayOf(
                            R.drawable.icon_number_0,
                            R.drawable.icon_number_1,
                            R.drawable.icon_number_2,
                            R.drawable.icon_number_3,
                            R.drawable.icon_number_4,
                            R.drawable.icon_number_5,
                            R.drawable.icon_number_6,
                            R.drawable.icon_number_7,
                            R.drawable.icon_number_8,
                            R.drawable.icon_number_9
                        ))
                        this.setPercentDrawable(R.drawable.icon_percent)
                    } else {
                        this.setDigitDrawables(arrayOf(
                            R.drawable.icon_number_0_style2,
                            R.drawable.icon_number_1_style2,
                            R.drawable.icon_number_2_style2,
                            R.drawable.icon_number_3_style2,
                            R.drawable.icon_number_4_style2,
                            R.drawable.icon_number_5_style2,
                            R.drawable.icon_number_6_style2,
                            R.drawable.icon_number_7_style2,
                            R.drawable.icon_number_8_style2,
                            R.drawable.icon_number_9_style2
                        ))
                        this.setPercentDrawable(R.drawable.icon_percent_style2)
                    }
                    this.setNumber(progress)
                }

                binding.tvProgress.visibility = View.VISIBLE
                if (viewModel.isStandardMode()) {
                    binding.ivSectionProgressUnstart.setImageResource(R.drawable.icon_knowledge_progress_bg_standard)
                } else {
                    binding.ivSectionProgressUnstart.setImageResource(R.drawable.icon_knowledge_progress_bg_preparation)
                }
            }

            // The same completeness test drives gotoNextPage, so the button label here matches
            // where a tap will go.
            if (viewModel.isKnowledgesComplete(recommendKnowledge)) {
                if (viewModel.isStandardMode()) {
                    binding.tvKnowledgeComplete.text = "太厉害啦！你已经掌握了本节的所有知识点，可以切换到其他章节继续练习哦～"
                }else {
                    binding.tvKnowledgeComplete.text = "太厉害啦！你已经掌握了本节的所有考点，可以切换到其他章节继续练习哦～"
                }
                binding.tvKnowledgeComplete.visibility = View.VISIBLE
                binding.rvKnowledge.visibility = View.GONE
                binding.tvTrainingEnter.text = getString(R.string.btn_training_complet_enter)
            } else {
                binding.tvKnowledgeComplete.visibility = View.GONE
                binding.rvKnowledge.visibility = View.VISIBLE
                binding.tvTrainingEnter.text = getString(R.string.btn_exercise_enter)
            }

        }
    }

    /**
     * Shows the web view and loads the map page from scratch.
     */
    private fun initMapWebView(data: KnowledgeMap) {
        binding.webview.visibility = View.VISIBLE
        webViewModel.loadPage(binding.webview)
    }

    /**
     * Completeness and practice mode together pick one of four titles.
     */
    private fun setHeaderView(data: KnowledgeMap) {
        if (viewModel.isKnowledgesComplete(data.recommendKnowledge)) {
            if (viewModel.isStandardMode()) {
                binding.tvSectionTitle.text = getString(R.string.desc_training_complete_title)
            } else {
                binding.tvSectionTitle.text = getString(R.string.desc_training_testpoint_complete_title)
            }
        } else {
            if (viewModel.isStandardMode()) {
                binding.tvSectionTitle.text = getString(R.string.desc_training_title)
            } else {
                binding.tvSectionTitle.text = getString(R.string.desc_training_testpoint_title)
            }
        }
    }


    private fun refreshKnowledgeList(recommendKnowledge: RecommendKnowledgeEntities?) {
        recommendKnowledge?.let {
            // Without a knowledge list, the old adapter and items stay on screen.
            val dataList = it.knowledgeList ?: return
            // At most three items are shown, e.g. five recommendations show the first three, but
            // the click listener gets the full list.
            val endIndex = Math.min(3, dataList.size)
            val list: List<KnowledgeEntity> = dataList.subList(0, endIndex)
            // A new adapter replaces the old one on every refresh.
            IndexKnowledgeRecommendAdapter(viewModel.isStandardMode(), list)!!.apply {
                setOnItemClickListener(KnowledgeItemClickListener(dataList, this@ExerciseKnowledgeMapContentFragment))
                binding.rvKnowledge.adapter = this
                this.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding keeps the fragment from holding on to a destroyed view hierarchy.
        _binding = null
    }


    override fun retryMainData() {
    }

    override fun onShowLoadingView() {

    }

    override fun isNightContent(): Boolean {
        return true
    }

    /**
     * A JSONException is only printed, and the event is still sent with whatever the object holds.
     */
    fun sensorClickStart(value: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("action_type", value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataUtils.trackByClick("practice_start_click", jsonObject)
    }


    /**
     * Runs on the main thread; a null event is ignored, any other defers to retryMainData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigChanged(event: TrainingConfigChangeEvent?) {
        if (event == null) {
            return
        }
        retryMainData()
    }

    companion object {
        val TAG = ExerciseKnowledgeMapContentFragment::class.java.simpleName
    }
}
