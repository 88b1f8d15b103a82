/*
 * Runs the knowledge-type detail page on top of the base detail fragment. It hides the knowledge
 * section, asks the shared view model to load data, and sends analytics events when the practice
 * button is clicked and when the page is shown. Both events read the subject from whatever data
 * the view model holds at the moment of the call.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.view.View
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.DetailType
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.evrirex.common.sensor.SensorsDataUtils
import org.json.JSONObject

class KnowledgeDetailFragment : BaseKnowledgeDetailFragment() {

    override fun getPageType(): DetailType = DetailType.KNOWLEDGE

    override fun setLayout() {
        viewBinding.run {
            clKnowledge.visibility = View.GONE
        }
    }

    override fun initData() {
        viewModel.requestData(true)
    }

    override fun clickTrainingStar() {
                val map = JSONObject()
                map.put("knowledge_type", "kd")
                // learning_mode is exam_preparation only when mPageFrom is exactly "exam". Any
                // other value, including null, counts as standard.
                if (viewModel.mPageFrom == "exam") {
                    map.put("learning_mode", "exam_preparation")
                } else {
                    map.put("learning_mode", "standard")
                }
        // If the data has not loaded yet, subjectId falls back to 0, and that 0 is what gets
        // passed to getTrackSubject.
        val subjectId = viewModel.data.value?.subjectId ?: 0
        map.put("subject", TopicSensorTrackViewModel.getTrackSubject(subjectId))
                SensorsDataUtils.trackByClick(
                    "jz_prac_practice_click",
                    map
                )
    }

    override fun startShow() {
                val map = JSONObject()
                map.put("source", viewModel.mPageFrom)
        val subjectId = viewModel.data.value?.subjectId ?: 0
        map.put("subject", TopicSensorTrackViewModel.getTrackSubject(subjectId))
                SensorsDataUtils.trackByShow(
                    "jz_prac_knowledge_pageloading", map
                )
    }

}
