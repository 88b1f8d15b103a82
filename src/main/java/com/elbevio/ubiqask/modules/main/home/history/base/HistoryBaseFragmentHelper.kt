/*
 * Switches the history page into management mode by changing views in the study history layout
 * binding. editMode hides the add-to-error-list entry, shows the bottom bar and the select-all
 * box, and relabels the manage button to 取消. It then shows either the insert action or the delete
 * action, depending on the mode. managerIconState sets the manage button's icon from the device
 * type and the current label.
 */
package com.elbevio.ubiqask.modules.main.home.history.base

import android.view.View
import com.elbevio.ubiqask.modules.main.home.history.revisions.lazyVis
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSimpleStudyHistoryPadBinding

class HistoryBaseFragmentHelper(
    val viewBinding: FragmentSimpleStudyHistoryPadBinding,
    val mIsPad: Boolean
) : HistoryView {
    override fun editMode(model: EditModel) {
        viewBinding.tvAddErrorList.lazyVis(View.GONE)
        viewBinding.clErrorBottom.lazyVis(View.VISIBLE)
        viewBinding.tvErrorManage.text = "取消"
        viewBinding.tvAddErrorList.visibility = View.GONE
        viewBinding.clErrorBottom.visibility = View.VISIBLE
        viewBinding.cbErrorSelectAll.visibility = View.VISIBLE
        when (model) {
            EditModel.ADD_ERROR_BOOK_MODEL -> {
                viewBinding.tvAddErrorListInsert.lazyVis(View.VISIBLE)
                viewBinding.tvErrorDelete.lazyVis(View.GONE)
            }
            EditModel.DELETE_MODEL -> {
                viewBinding.tvAddErrorListInsert.visibility = View.GONE
                viewBinding.tvErrorDelete.visibility = View.VISIBLE
                viewBinding.tvErrorDelete.text = "删除"
            }
        }
        // This runs after the label becomes 取消, so the 管理 check fails and any icon is removed,
        // even on pad.
        managerIconState()
    }

    override fun managerIconState() {
        viewBinding.tvErrorManage.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (mIsPad && viewBinding.tvErrorManage.text == "管理") {
                R.drawable.ic_error_manager
            } else 0,
            0, 0, 0
        )
    }
}
