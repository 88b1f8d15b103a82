/*
 * Shows the exam-point version of the knowledge detail page. It relabels the shared layout, asks
 * the inherited view model for data and renders the knowledge points as a list that can be
 * collapsed or expanded. Both the knowledgeList observer and the "more" button pass the current
 * list to setPartLayout. That method cuts the list to showMaxKnowledge items unless isAllKnowledge
 * is set. Tapping an item opens training detail in standard mode, and clickTrainingStar and
 * startShow send click and show tracking events that carry the subject.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.DetailType
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.ExaminationPointKnowledgeAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeBean
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import org.json.JSONObject

/**
 * @des 考点精准学-页面
 */
class TestPointDetailFragment : BaseKnowledgeDetailFragment() {

    /**
     * Flipped by tvMore; when true, setPartLayout hands the adapter the whole list instead of only
     * the first showMaxKnowledge items.
     */
    private var isAllKnowledge: Boolean = false
    private val mKnowledgeAdapter by lazy { ExaminationPointKnowledgeAdapter() }

    /**
     * Starts at 3 for phones; setLayout raises it to 4 on pad layouts, which fills two rows of the
     * two-column grid.
     */
    private var showMaxKnowledge = 3 //设置最多展示的知识点

    override fun initData() {
        viewModel.requestData(true)
    }

    override fun setLayout() {
        super.setLayout()
        viewBinding.tvTrainingStart.text = "考点精准学"
        viewBinding.tvVideoList.text = "考点学习"

        //知识点
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            val gridLayoutManager = GridLayoutManager(context, 1)
            // The grid is built with one span and then set to two, so pads show the knowledge
            // points in two columns.
            gridLayoutManager.spanCount = 2
            viewBinding.rcKnowledge.layoutManager = gridLayoutManager
            showMaxKnowledge = 4
        } else {
            viewBinding.rcKnowledge.layoutManager =
                LinearLayoutManager(requireActivity(),
                    LinearLayoutManager.VERTICAL,
                    false)
        }
        viewBinding.rcKnowledge.adapter = mKnowledgeAdapter
        mKnowledgeAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mKnowledgeAdapter.data[position] as KnowledgeBean
            // A null bean id is sent as an empty string; the name, the "exam" type and standard
            // mode are passed as given.
            TrainingJumpUtil.jumpToTrainingDetail(
                requireContext(),
                "",
                bean.id ?: "",
                bean.name,
                "exam",
                ExerMainBean.MODE_STANDARD
            )

        }
        viewBinding.tvMore.setOnClickListener { view ->
            isAllKnowledge = !isAllKnowledge
            // Redraws from the value LiveData already holds, with no new request; a null value
            // hides the whole section.
            setPartLayout(viewModel.knowledgeList.value)
        }
    }

    override fun initChildObserver() {
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.knowledgeList.observe(viewLifecycleOwner) {
            setPartLayout(it)
        }
    }

    override fun getPageType(): DetailType {
        return DetailType.EXAMINATION
    }

    override fun clickTrainingStar() {
        val json = JSONObject()
        // The subject id falls back to 0 when the page data has not loaded yet.
        json.put(
            "subject",
            TopicSensorTrackViewModel.getTrackSubject(viewModel.data.value?.subjectId ?: 0)
        )
        SensorsDataUtils.trackByClick("jz_praclearn_exam_prac_click", json)
    }

    override fun startShow() {
        val json = JSONObject()
        json.put("source", viewModel.mPageFrom)
        json.put(
            "subject",
            TopicSensorTrackViewModel.getTrackSubject(viewModel.data.value?.subjectId ?: 0)
        )
        SensorsDataUtils.trackByShow("jz_praclearn_exam_pageloading", json)
    }

    /**
     * 设置知识点的UI
     */
    private fun setPartLayout(knowledgeList: List<KnowledgeBean>?) {
        if (knowledgeList == null || knowledgeList.isEmpty()) {
            viewBinding.clKnowledge.visibility = View.GONE
        } else {
            viewBinding.clKnowledge.visibility = View.VISIBLE
            var data = knowledgeList

            // Example: with 6 items and a limit of 3, the collapsed state shows 3 items under
            // "展示更多" and the expanded state shows all 6 under "收起"; with exactly 3 items the
            // button is hidden.
            if (knowledgeList.size > showMaxKnowledge) {
                viewBinding.tvMore.visibility = View.VISIBLE
                if (isAllKnowledge) {
                    viewBinding.tvMore.text = "收起"
                    viewBinding.tvMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0,
                        R.drawable.icon_knowledge_up,
                        0)
                } else {
                    viewBinding.tvMore.text = "展示更多"
                    data = knowledgeList.subList(0, showMaxKnowledge)
                    viewBinding.tvMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0,
                        R.drawable.icon_knowledge_down,
                        0)
                }
            } else {
                viewBinding.tvMore.visibility = View.GONE
            }
            // subList is only a view of knowledgeList, so the adapter is given its own mutable
            // copy.
            mKnowledgeAdapter.setNewInstance(data.toMutableList())
        }
    }
}
