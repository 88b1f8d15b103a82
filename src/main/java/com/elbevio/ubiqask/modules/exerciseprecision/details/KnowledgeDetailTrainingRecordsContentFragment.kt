package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.SimpleTrainingRecordListAdapter
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentKnowledgePracticeListBinding

/**
 * 知识点详情第二页：做题记录，随详情页的全部/错题筛选刷新，点一条打开该题的练习记录
 */
class KnowledgeDetailTrainingRecordsContentFragment : BaseMainFragment() {

    private val viewBinding by lazy { FragmentKnowledgePracticeListBinding.inflate(layoutInflater) }
    private val viewModel by activityViewModels<KnowledgeDetailViewModel>()
    private val mAdapter by lazy { SimpleTrainingRecordListAdapter(mutableListOf()) }

    override fun retryMainData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.rv.layoutManager = LinearLayoutManager(requireActivity())
        viewBinding.rv.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            TrainingJumpUtil.jumpToTrainingFromHistory(requireContext(), mAdapter.data[position])
        }
        viewModel.questionList.observe(viewLifecycleOwner) {
            mAdapter.setList(it)
            val empty = it.isNullOrEmpty()
            viewBinding.llEmpty.visibility = if (empty) View.VISIBLE else View.GONE
            viewBinding.rv.visibility = if (empty) View.GONE else View.VISIBLE
        }
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }
}
