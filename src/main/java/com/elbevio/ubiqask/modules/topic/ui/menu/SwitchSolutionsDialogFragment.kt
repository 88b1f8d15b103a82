/*
 * Dialog that reads the classroom info from the activity-scoped shared view model and lists its
 * solutions as a single-choice list. On submit, it passes the chosen solution to the listener when
 * that solution differs from the current default. The selected index lives in the fragment. The
 * adapter reads it to mark rows, rewrites it on click and then refreshes the whole list. Both
 * close and submit dismiss the dialog.
 */
package com.elbevio.ubiqask.modules.topic.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentClassroomSwtichSolutionBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ItemMultiSolutionBinding
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.widget.CompatibleDialogFragment

/**
 * 课堂切换解法：列出当前题目的多种解法，确认后回调所选解法
 */
class SwitchSolutionsDialogFragment : CompatibleDialogFragment<FragmentClassroomSwtichSolutionBinding>() {

    fun interface OnSolutionSelectedListener {
        fun onSolutionSelected(solutionTypeBean: SolutionTypeBean)
    }

    companion object {
        /**
         * The arguments bundle stays empty because the dialog takes its data from the shared view
         * model.
         */
        fun newInstance(): SwitchSolutionsDialogFragment {
            val fragment = SwitchSolutionsDialogFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Activity-scoped, so the dialog sees the same classroom info as the screen that opened it.
     */
    private val sharedViewModel: NewTopicSharedViewModel by activityViewModels()
    private var listener: OnSolutionSelectedListener? = null
    private var solutions: List<SolutionTypeBean> = emptyList()
    /**
     * -1 means nothing is chosen; getOrNull then yields null, and submit only dismisses.
     */
    private var selected = -1

    fun setOnSolutionSelectedListener(listener: OnSolutionSelectedListener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = sharedViewModel.classroomInfo.value
        // A missing info or list becomes an empty list, so the following lookup returns -1, as it
        // also does when no solution matches the default type.
        solutions = info?.multiSolutionList ?: emptyList()
        // 当前使用的解法默认选中
        selected = solutions.indexOfFirst { it.solutionType == info?.defaultSolutionType }
        viewBinding.rv.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.rv.adapter = SolutionAdapter()
        viewBinding.icClose.setOnClickListener { dismiss() }
        viewBinding.tvSubmit.setOnClickListener {
            val bean = solutions.getOrNull(selected)
            // Choosing the solution already in use counts as no change: the listener is skipped,
            // but the dialog still closes.
            if (bean != null && bean.solutionType != info?.defaultSolutionType) {
                listener?.onSolutionSelected(bean)
            }
            dismiss()
        }
    }

    private class Holder(val binding: ItemMultiSolutionBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class SolutionAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(ItemMultiSolutionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int = solutions.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = solutions[position]
            holder.binding.titleTv.text = bean.name
            holder.binding.descTv.text = bean.remark
            holder.binding.root.isSelected = position == selected
            holder.binding.root.setOnClickListener {
                // The position is read at click time so it stays correct after rebinds; a detached
                // holder gives -1, which clears the choice. notifyDataSetChanged redraws both the
                // old and the new row.
                selected = holder.bindingAdapterPosition
                notifyDataSetChanged()
            }
        }
    }
}
