package com.elbevio.ubiqask.modules.exerciseprecision.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingKnowledgeGuideBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

/**
 * 知识点学习引导：学科第一次练习前列出学习的三步，开始时按“下次不再提示”记下引导已看过，带着打开时的参数进入知识点推荐学习。
 * 单独页面时在 ExerciseKnowledgeGuideActivity 的 fragment_main 中，参数是页面的 extras；
 * pad 上由知识图谱的配置导航（navTrainingGuideFragment）带参数打开。
 */
class TrainingKnowledgeGuideFragment : BaseMainFragment() {

    private val viewModel by viewModels<ExerciseKnowledgeGuideViewModel>()

    val viewBinding: FragmentTrainingKnowledgeGuideBinding by lazy {
        FragmentTrainingKnowledgeGuideBinding.inflate(layoutInflater)
    }

    private var extras = Bundle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding = viewBinding.clBaseStatusPage

    override fun retryMainData() {
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        extras = arguments ?: activity?.intent?.extras ?: Bundle()
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        viewBinding.rvKnowledge.layoutManager = LinearLayoutManager(context)
        viewBinding.rvKnowledge.adapter = TrainingKnowledgeGuideListAdapter(viewModel.getData())
        viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) = close()
        })
        viewBinding.tvTrainingStart.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) = startLearning()
        })
    }

    private fun startLearning() {
        val context = activity ?: return
        // 勾选“下次不再提示”时所有学科都不再引导；不勾选时交给 saveSubjectUnneedShowGuide（引导标记各学科共用，它不单独记录，引导下次仍出现）
        if (viewBinding.cbNotNoticeNext.isChecked) {
            ExerciseKnowledgeGuideViewModel.saveAllSubjectUnneedShowGuide(context)
        } else {
            ExerciseKnowledgeGuideViewModel.saveSubjectUnneedShowGuide(context, extras.getInt("subjectId"))
        }
        TrainingJumpUtil.jumpToTrainingKnowledge(context, extras)
        close()
    }

    private fun close() {
        val host = activity ?: return
        if (host is ExerciseKnowledgeGuideActivity) {
            host.finish()
        } else {
            ViewModelProvider(host)[TrainingConfigActivityViewModel::class.java]
                .popupAllPadFragment(parentFragment?.parentFragmentManager, host)
        }
    }
}
