/*
 * Shows a list of recommended explanation videos and worked examples drawn from the detail view
 * model shared with the activity. Each time that model's data changes, the observer rebuilds the
 * adapter rows: a title row followed by its video rows, then a title row followed by the example
 * rows. It then switches between the list and the empty view. The fragment is also the adapter's
 * click listener: video taps go to a VideoHelper with a page source and practice mode picked from
 * the page type, and example taps send a tracking event and then open a classroom.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.DetailType
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeCommendBean
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendVideoAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeRecommendListener
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.TitleBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeExampleBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.main.ClassroomType
import com.elbevio.ubiqask.modules.exerciseprecision.utils.VideoHelper
import com.elbevio.ubiqask.modules.exerciseprecision.widget.GridSpacingItemDecoration
import com.elbevio.ubiqask.modules.exerciseprecision.widget.MixedLayoutManager
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentKnowledgeRecommendVideoBinding
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.utils.NumberFormatter
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import org.json.JSONObject

class KnowledgeDetailRecommendContentFragment : BaseMainFragment(), OnKnowledgeRecommendListener {

    /**
     * Inflated once on first use and returned from onCreateView, so the same view tree is handed
     * back every time the fragment's view is created.
     */
    private val viewBinding by lazy { FragmentKnowledgeRecommendVideoBinding.inflate(layoutInflater) }
    /**
     * Activity-scoped, so data and pageType are the values the hosting activity holds, not a copy
     * owned by this fragment.
     */
    private val viewModel by activityViewModels<KnowledgeDetailViewModel>()
    /**
     * The fragment passes itself as the listener, so clickVideo and clickExample below receive the
     * adapter's row taps.
     */
    private val mAdapter by lazy { KnowledgeRecommendVideoAdapter(this) }

    /**
     * Built on the first video tap. Because it calls requireActivity, it must not be first touched
     * while the fragment is detached. Its VideoResViewModel is scoped to this fragment.
     */
    private val videoHelper by lazy {
        VideoHelper(this, requireActivity(), viewModels<VideoResViewModel>().value)
    }

    override fun retryMainData() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserve()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    private fun initView() {
        // On pad-supported pages both the mixed layout manager and the spacing decoration are
        // given the adapter. Phones get a plain vertical list.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            viewBinding.rvRecommendVideo.layoutManager = MixedLayoutManager(requireActivity(), mAdapter)
            val space = XesDensityUtils.dp2px(16f)
            // The binding and its RecyclerView outlive a recreated fragment view, so without this
            // check each initView would stack another spacing decoration.
            if (viewBinding.rvRecommendVideo.itemDecorationCount == 0) {
                viewBinding.rvRecommendVideo.addItemDecoration(GridSpacingItemDecoration(space, mAdapter))
            }
        } else {
            viewBinding.rvRecommendVideo.layoutManager =
                LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        }
        viewBinding.rvRecommendVideo.adapter = mAdapter

        // Gives the adapter its own empty mutable list, so the addData calls in the observer have
        // a list to append to.
        mAdapter.setNewInstance(mutableListOf())
    }

    // Item types: 1 = title, 2 = video, 3 = example
    private fun initObserve() {
        // Each emission first empties the adapter list, then appends the title, video and example
        // rows.
        viewModel.data.observe(viewLifecycleOwner) {
            mAdapter.setNewInstance(mutableListOf())
            //视频
            it.videoInfo?.let { videoList->
                if (videoList.size > 0) {
                    // Knowledge pages use their own title icon. Any other page type uses the
                    // shared training tag icon.
                    val titleBean = if (viewModel.pageType == DetailType.KNOWLEDGE) {
                        KnowledgeCommendBean(
                            1,TitleBean(R.drawable.icon_knowledge_video,"知识点讲解视频"))
                    } else {
                        KnowledgeCommendBean(1,TitleBean(R.drawable.icon_trainging_title_tag,"考点讲解视频"))
                    }
                    mAdapter.addData(titleBean)

                    videoList.forEach {
                        // Null entries are skipped, yet the title was already added. A list
                        // holding only nulls therefore still shows a title with no videos under
                        // it.
                        if (it != null)
                            mAdapter.addData(KnowledgeCommendBean(2, it))
                    }
                }
            }

            //例题
            it.exampleList?.let { exampleList->
                if (exampleList.size > 0) {
                    // Writes a label onto each incoming example bean, numbered from 1 through
                    // NumberFormatter (index 2 gives the third example). It then wraps each bean
                    // as a type 3 row.
                    exampleList.mapIndexed { index, it ->
                        it.knowledgeName = "典型例题${NumberFormatter.formatNumber(index + 1)}"
                        return@mapIndexed KnowledgeCommendBean(3,it)
                    }.let {
                        val titleBean =  if (viewModel.pageType == DetailType.KNOWLEDGE) {
                            KnowledgeCommendBean(1,TitleBean(R.drawable.icon_knowledge_example,"典型例题讲解"))
                        } else {
                            KnowledgeCommendBean(1,TitleBean(R.drawable.icon_trainging_title_tag,"典型例题讲解"))
                        }

                        mAdapter.addData(titleBean)
                        // Appends every example row after its title in a single call.
                        mAdapter.addData(it)
                    }
                }
            }
            // Checked after both sections are built, so the empty view shows only when neither
            // section added a row.
            if (mAdapter.data.size == 0) {
                viewBinding.llEmpty.visibility = View.VISIBLE
                viewBinding.rvRecommendVideo.visibility = View.GONE
            } else {
                viewBinding.llEmpty.visibility = View.GONE
                viewBinding.rvRecommendVideo.visibility = View.VISIBLE
            }

        }

    }



    /**
     * Knowledge pages play the video with "prac_knowledge" and STANDARD mode, and every other page
     * type uses "prac_exam" and PREPARATION. subjectId is null if no data has been posted yet.
     */
    override fun clickVideo(bean: KnowledgeVideoBean) {
        if (viewModel.pageType == DetailType.KNOWLEDGE)
        {
            videoHelper.playVideo(bean,viewModel.data.value?.subjectId, "prac_knowledge",PracticeModeReference.STANDARD)
        }else{
            videoHelper.playVideo(bean,viewModel.data.value?.subjectId, "prac_exam",PracticeModeReference.PREPARATION)
        }

    }

        override fun clickExample(bean: KnowledgeExampleBean) {
        // The knowledge_type value is "zsd" for knowledge pages and "kd" otherwise.
        val knowledgeType = if (viewModel.pageType == DetailType.KNOWLEDGE) "zsd" else "kd"
        val jsonObject = JSONObject()
        jsonObject.put("page_source", "prac_knowledge")
        // A missing subjectId becomes 0 before it is mapped to the tracking subject.
        jsonObject.put("subject", TopicSensorTrackViewModel.getTrackSubject(viewModel.data.value?.subjectId?:0))
        jsonObject.put("knowledge_type", knowledgeType)
        SensorsDataUtils.trackByClick("jz_prac_example_click", jsonObject)
        // Runs after the tracking event. It opens the example's sessionId as an XIAOZHI classroom
        // with the KNOWLEDGE_EXAMPLE page reference.
        TopicJumpUtils.startClassroom(requireActivity(),bean.sessionId,ClassroomType.XIAOZHI.type,AskPageReference.KNOWLEDGE_EXAMPLE.intValue())
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }


}
