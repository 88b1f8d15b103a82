package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.view.View
import android.view.ViewTreeObserver
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.Value
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapter
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener

// This file is one part of the ErrorHistoryFragment class. It shows the code that builds
// the fourth to sixth filter levels and hides the filter views.
// Members used here and declared in other parts:
//   private fun getViewBinding(): FragmentErrorHistoryBinding
//   private fun resetFifthAndBeHindRecy()
//   private fun resetFifthAndBeHindRecyIndex()
//   private fun resetSixthAndBeHindRecy()
//   private fun resetSixthAndBeHindRecyIndex()
//   private fun initRecyclerFilter(rv: RecyclerView, adapter: BaseQuickAdapter<Value, BaseViewHolder>, padSpanCount: Int, spanCount: Int)
class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener, OnLoadMoreListener,
    OnPageShowListener {

    private lateinit var viewModel: ErrorViewModel

    private var listFilterAdapterThird: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFourth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFifth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterSixth: ErrorHistorySelectTypeAdapter? = null

    /**
     * 设置第四层级选项
     */
    private fun setFourthRecy(position: Int) {
        getViewBinding().tvFourthTitle.visibility = View.VISIBLE
        getViewBinding().rvErrorFilterFourth.visibility = View.VISIBLE
        // The children of the tapped third-level item give this level its items and its title.
        val filterList = listFilterAdapterThird?.data?.get(position)?.children
        //重置选择
        filterList?.values?.forEach { it.select = false }
        //数据
        val defPosition = viewModel.defPosition["setFifthRecy"]
        // A fifth-level position saved from an earlier tap reopens that level, but only when the
        // saved item says it has a next level.
        defPosition?.let {
            if (filterList?.values?.get(it)?.showNextLevel == true) {
                setFifthRecy(it)
            }
        }
        // Selects the saved item, or the first item when nothing is saved.
        filterList?.values?.get(defPosition?: 0)?.select = true
        listFilterAdapterFourth = ErrorHistorySelectTypeAdapter(filterList?.values)
        // Three columns when padSpanCount applies, two otherwise.
        initRecyclerFilter(getViewBinding().rvErrorFilterFourth, listFilterAdapterFourth!!, 3, 2)
        getViewBinding().tvFourthTitle.text = filterList?.name
        nestedScrollToBtm()
        listFilterAdapterFourth?.setChildViewClickListener(object :
            ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                // Single choice: only the tapped item stays selected.
                listFilterAdapterFourth?.data?.forEachIndexed { index, value -> value.select = index == position }
                listFilterAdapterFourth?.notifyDataSetChanged()
                // Clears the deeper levels before they are rebuilt or hidden below.
                resetFifthAndBeHindRecy()

                viewModel.textbookName.value = listFilterAdapterFourth?.data?.get(position)?.paramValue
                // The saved position is dropped first and stored again only for an item with a
                // next level, so a leaf choice never reopens a stale fifth level.
                viewModel.defPosition.remove("setFifthRecy")
                if (listFilterAdapterFourth?.data?.get(position)?.showNextLevel == true) {
                    viewModel.defPosition["setFifthRecy"] = position
                    setFifthRecy(position)
                    // Runs after setFifthRecy, so the sixth level ends hidden even if setFifthRecy
                    // reopened it from a saved position.
                    hideSixthAndBeHindRecy()
                } else {
                    resetFifthAndBeHindRecyIndex()
                    hideFifthAndBeHindRecy()
                }
            }
        })
    }

    private fun setFifthRecy(position: Int) {

        getViewBinding().tvFifthTitle.visibility = View.VISIBLE
        getViewBinding().rvErrorFilterFifth.visibility = View.VISIBLE
        // The children of the fourth-level item at position give this level its items and its
        // title.
        val filterList = listFilterAdapterFourth?.data?.get(position)?.children
        //重置选择
        filterList?.values?.forEach { it.select = false }
        //数据
        val defPosition = viewModel.defPosition["setSixthRecy"]
        // Unlike the fourth level, a saved sixth-level position reopens that level without
        // checking showNextLevel.
        if (defPosition != null) {
           setSixthRecy(defPosition)
        }
        //默认
        filterList?.values?.get(defPosition?: 0)?.select = true

        getViewBinding().tvFifthTitle.text = filterList?.name
        listFilterAdapterFifth = ErrorHistorySelectTypeAdapter(filterList?.values)
        initRecyclerFilter(getViewBinding().rvErrorFilterFifth,listFilterAdapterFifth!!, 2, 1)
        nestedScrollToBtm()
        listFilterAdapterFifth?.setChildViewClickListener(object :
            ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                listFilterAdapterFifth?.data?.forEachIndexed { index, value -> value.select = index == position }
                listFilterAdapterFifth?.notifyDataSetChanged()
                resetSixthAndBeHindRecy()

                // Same pattern as the fourth level. The value goes to progressName, and the
                // sixth-level position is saved only when the tapped item has a next level.
                viewModel.progressName.value = listFilterAdapterFifth?.data?.get(position)?.paramValue
                viewModel.defPosition.remove("setSixthRecy")
                if (listFilterAdapterFifth?.data?.get(position)?.showNextLevel == true) {
                    setSixthRecy(position)
                    viewModel.defPosition["setSixthRecy"] = position
                } else {
                    resetSixthAndBeHindRecyIndex()
                    hideSixthAndBeHindRecy()
                }
            }
        })
    }

    private fun setSixthRecy(position: Int) {
        getViewBinding().tvSixthTitle.visibility = View.VISIBLE
        getViewBinding().rvErrorFilterSixth.visibility = View.VISIBLE
        val filterList = listFilterAdapterFifth?.data?.get(position)?.children
        //重置选择
        filterList?.values?.forEach { it.select = false }
        // This level restores no saved position, so its first item is always selected.
        filterList?.values?.get(0)?.select = true
        listFilterAdapterSixth = ErrorHistorySelectTypeAdapter(filterList?.values)
        getViewBinding().tvSixthTitle.text = filterList?.name
        initRecyclerFilter(getViewBinding().rvErrorFilterSixth, listFilterAdapterSixth!!, 2, 1)
        nestedScrollToBtm()
        listFilterAdapterSixth?.setChildViewClickListener(object :
            ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                listFilterAdapterSixth?.data?.forEachIndexed { index, value -> value.select = index == position }
                listFilterAdapterSixth?.notifyDataSetChanged()

                // This is the last level, so nothing deeper is reset and only chapterId changes.
                viewModel.chapterId.value = listFilterAdapterSixth?.data?.get(position)?.paramValue
            }
        })
    }

    /**
     * Defers the scroll to the next layout pass so the newly shown filter rows already have their
     * height. The listener removes itself, so it scrolls once per call rather than on every later
     * layout.
     */
    private fun nestedScrollToBtm() {
        getViewBinding().nsErrorManage?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                getViewBinding().nsErrorManage?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                getViewBinding().nsErrorManage?.fullScroll(View.FOCUS_DOWN)
            }
        })
    }

    /**
     * Each hide method hides its own level and every deeper one, so changing a parent never leaves
     * child levels on screen.
     */
    private fun hideAndBeHindRecy() {
        getViewBinding().rvErrorFilter.visibility = View.GONE

        getViewBinding().tvSecondTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterSecond.visibility = View.GONE
        getViewBinding().tvThirdTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterThird.visibility = View.GONE
        getViewBinding().tvFourthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterFourth.visibility = View.GONE
        getViewBinding().tvFifthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterFifth.visibility = View.GONE
        getViewBinding().tvSixthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterSixth.visibility = View.GONE

    }

    /**
     * Hides the subject list as well as the second level and everything below it.
     */
    private fun hideSecondAndBeHindRecy() {
        getViewBinding().rvErrorSubject?.visibility = View.GONE

        getViewBinding().tvSecondTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterSecond.visibility = View.GONE
        getViewBinding().tvThirdTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterThird.visibility = View.GONE
        getViewBinding().tvFourthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterFourth.visibility = View.GONE
        getViewBinding().tvFifthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterFifth.visibility = View.GONE
        getViewBinding().tvSixthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterSixth.visibility = View.GONE
    }

    /**
     * Hides the subject list and the third level and deeper, but leaves the second level as it is.
     */
    private fun hideThirdAndBeHindRecy() {
        getViewBinding().rvErrorSubject?.visibility = View.GONE

        getViewBinding().tvThirdTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterThird.visibility = View.GONE
        getViewBinding().tvFourthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterFourth.visibility = View.GONE
        getViewBinding().tvFifthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterFifth.visibility = View.GONE
        getViewBinding().tvSixthTitle.visibility = View.GONE
        getViewBinding().rvErrorFilterSixth.visibility = View.GONE
    }

    private fun hideFourthAndBeHindRecy() {
        getViewBinding().tvFourthTitle?.visibility = View.GONE
        getViewBinding().rvErrorFilterFourth?.visibility = View.GONE
        getViewBinding().tvFifthTitle?.visibility = View.GONE
        getViewBinding().rvErrorFilterFifth?.visibility = View.GONE
        getViewBinding().tvSixthTitle?.visibility = View.GONE
        getViewBinding().rvErrorFilterSixth?.visibility = View.GONE
    }

    private fun hideFifthAndBeHindRecy() {
        getViewBinding().tvFifthTitle?.visibility = View.GONE
        getViewBinding().rvErrorFilterFifth?.visibility = View.GONE
        getViewBinding().tvSixthTitle?.visibility = View.GONE
        getViewBinding().rvErrorFilterSixth?.visibility = View.GONE
    }

    private fun hideSixthAndBeHindRecy() {
        getViewBinding().tvSixthTitle?.visibility = View.GONE
        getViewBinding().rvErrorFilterSixth?.visibility = View.GONE
    }
}
