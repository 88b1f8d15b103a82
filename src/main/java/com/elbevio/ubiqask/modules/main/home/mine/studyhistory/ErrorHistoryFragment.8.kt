package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import androidx.core.view.isVisible
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapter
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R

class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener, OnPageShowListener {
    private lateinit var viewModel: ErrorViewModel
    private var listErrorHistorySelectSubjectAdapter: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapter: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterThird: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFourth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFifth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterSixth: ErrorHistorySelectTypeAdapter? = null

    /**
     * Filters form a chain from the second to the sixth row. Resetting one level clears it and
     * every later level, so no stale child value outlives a changed parent. Numeric ids go back to
     * 0 and text ids to "".
     */
    private fun resetSecondAndBeHindRecy() {
        viewModel.questionSource.value = 0
        viewModel.gradeId.value = 0
        viewModel.textbookName.value = ""
        viewModel.progressName.value = ""
        viewModel.chapterId.value = ""
    }

    /**
     * Clears the saved row positions for the same levels. Null means no position is stored.
     */
    private fun resetSecondAndBeHindRecyIndex() {
        viewModel.questionSourceIndex.value = null
        viewModel.gradeIdIndex.value = null
        viewModel.textbookNameIndex.value = null
        viewModel.progressNameIndex.value = null
        viewModel.chapterIdIndex.value = null
    }

    private fun resetThirdAndBeHindRecy() {
        viewModel.gradeId.value = 0
        viewModel.textbookName.value = ""
        viewModel.progressName.value = ""
        viewModel.chapterId.value = ""
    }

    private fun resetThirdAndBeHindRecyIndex() {
        viewModel.gradeIdIndex.value = null
        viewModel.textbookNameIndex.value = null
        viewModel.progressNameIndex.value = null
        viewModel.chapterIdIndex.value = null
    }

    private fun resetFourthAndBeHindRecy() {
        viewModel.textbookName.value = ""
        viewModel.progressName.value = ""
        viewModel.chapterId.value = ""
    }

    private fun resetFourthAndBeHindRecyIndex() {
        viewModel.textbookNameIndex.value = null
        viewModel.progressNameIndex.value = null
        viewModel.chapterIdIndex.value = null
    }

    private fun resetFifthAndBeHindRecy() {
        viewModel.progressName.value = ""
        viewModel.chapterId.value = ""
    }

    private fun resetFifthAndBeHindRecyIndex() {
        viewModel.progressNameIndex.value = null
        viewModel.chapterIdIndex.value = null
    }

    private fun resetSixthAndBeHindRecy() {
        viewModel.chapterId.value = ""
    }

    private fun resetSixthAndBeHindRecyIndex() {
        viewModel.chapterIdIndex.value = null
    }

    /**
     * Puts the second row back on its first entry and source 0, then hides and clears all later
     * rows, since they depend on that choice.
     */
    private fun setChargingDevice() {
        listFilterAdapterTwo?.data?.forEach {
            it.isSelect = false
        }
        // Assumes the list is non-empty, since get(0) throws on an empty list. The first entry
        // becomes the default choice.
        listFilterAdapterTwo?.data?.get(0)?.isSelect = true
        listFilterAdapterTwo?.notifyDataSetChanged()
        viewModel.questionSource.value = 0
        hideThirdAndBeHindRecy()
        resetThirdAndBeHindRecy()
    }

    /**
     * Stores each filter row's selected index only if a selection exists (indexOfFirst gives -1
     * for none) and that row is visible. Hidden rows keep whatever index was stored before.
     */
    private fun saveListSelectedPosication() {
        listErrorHistorySelectSubjectAdapter?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorSubject.isVisible) {
                viewModel.wrongQuestionSubjectIndex.value = index
            }
        }

        listFilterAdapter?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilter.isVisible) {
                viewModel.wrongQuestionSourceIndex.value = index
            }
        }

        listFilterAdapterTwo?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterSecond.isVisible) {
                viewModel.questionSourceIndex.value = index
            }
        }

        listFilterAdapterThird?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterThird.isVisible) {
                viewModel.gradeIdIndex.value = index
            }
        }

        listFilterAdapterFourth?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterFourth.isVisible) {
                viewModel.textbookNameIndex.value = index
            }
        }

        listFilterAdapterFifth?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterFifth.isVisible) {
                viewModel.progressNameIndex.value = index
            }
        }

        listFilterAdapterSixth?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterSixth.isVisible) {
                viewModel.chapterIdIndex.value = index
            }
        }
    }

    private fun setSelectedFilterSubject() {
        hideAndBeHindRecy()
        viewBinding.rvErrorSubject.isVisible = true
    }

    private fun getAllFilterSelected() {
        // Resets paging state before the request so the reload starts from the first page.
        viewModel.resetMoreDataHeader()
        viewModel.requestData()
        // The tag is compared with the string "true", so a Boolean true tag would never match and
        // the click would be skipped.
        if (viewBinding.tvErrorManage.getTag(R.id.error_manage_tag_key) == true.toString()){
            viewBinding.tvErrorManage.performClick()
        }
    }
}
