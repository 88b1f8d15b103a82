package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.KnowledgeMainViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.KnowledgeRecommendMainFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingChooseKnowledgeBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger

/**
 * pad 端"选择其他知识点"：列出全部知识点，勾选后回到推荐学习页，推荐页按新的选择展示
 */
class ChooseKnowledgeFragment : BaseMainFragment() {

    companion object {
        val TAG: String = ChooseKnowledgeFragment::class.java.simpleName
    }

    private val viewModel: KnowledgeMainViewModel by activityViewModels()
    private val viewBinding by lazy { FragmentTrainingChooseKnowledgeBinding.inflate(layoutInflater) }
    private val selectIds = mutableSetOf<String>()
    private val mAdapter by lazy { TrainingKnowledgeChooseAdapter(mutableListOf()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.knowledgeList.value?.filter { it.isSelect }?.mapNotNullTo(selectIds) { it.id }
        mAdapter.setSelectSet(selectIds)
        viewBinding.rvKnowledge.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.rvKnowledge.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val id = mAdapter.data[position].id ?: return@setOnItemClickListener
            if (!selectIds.remove(id)) selectIds.add(id)
            mAdapter.notifyItemChanged(position)
        }
        viewModel.allKnowledgeList.observe(viewLifecycleOwner, ChooseKnowledgeObserver { list: Any? ->
            mAdapter.setList((list as? List<*>)?.filterIsInstance<KnowledgeEntity>()?.sortedWith(ChooseKnowledgeSortComparator<KnowledgeEntity>()))
        })
        viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) = backToRecommend()
        })
        viewBinding.tvTrainingStart.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) = confirmSelect()
        })
    }

    /** 把勾选写回共享的 knowledgeList（按原顺序），至少选一个 */
    private fun confirmSelect() {
        if (selectIds.isEmpty()) {
            XesToastUtils.showToast(requireContext(), getString(R.string.notice_knowledge_cant_empty))
            return
        }
        val all = viewModel.allKnowledgeList.value ?: return
        all.forEach { it.isSelect = selectIds.contains(it.id) }
        Loger.d(ChooseKnowledgeViewModel.TAG, "choose knowledge: ${selectIds.size}")
        viewModel.onlyUpdatePayload = false
        viewModel.knowledgeList.value = all.filter { it.isSelect }.sortedWith(ChooseKnowledgeSortComparator<KnowledgeEntity>())
        backToRecommend()
    }

    private fun backToRecommend() {
        requireActivity().supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.page_fade_in, R.anim.page_fade_out)
            replace(R.id.pad_fragment_container, KnowledgeRecommendMainFragment.newInstance(), KnowledgeRecommendMainFragment.TAG)
            commitAllowingStateLoss()
        }
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
    }
}
