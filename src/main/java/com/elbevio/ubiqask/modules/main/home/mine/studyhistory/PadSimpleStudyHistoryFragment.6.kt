package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectSubjectAdapter
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapterTwo
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.evrirex.common.padland.PadAdapterUtils

class PadSimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener, OnLoadMoreListener, OnPageShowListener {
    private var listErrorHistorySelectSubjectAdapter: ErrorHistorySelectSubjectAdapter? = null
    private var gridLayoutManager: StaggeredGridLayoutManager? = null
    private var gridLayoutManagerTwo: StaggeredGridLayoutManager? = null
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapterTwo? = null
    private lateinit var studyHistoryViewModel: PadSimpleStudyHistoryViewModel
    private lateinit var viewModel: HistoryViewModel

    /**
     * 题目筛选的弹框，点击每一项弹框的时候处理题目类型的数据
     */
    private fun setSecondRecy() {
        viewBinding.rvErrorFilterSecond.visibility = View.VISIBLE
        viewBinding.llErrorManage.visibility = View.GONE

        studyHistoryViewModel.filterDats.value?.filterList?.values?.forEach {
            it.isSelect = false
        }
        // Selection is single-choice: every item is cleared first, then the first entry becomes
        // the default. On an empty list, get(0) throws instead of yielding null, because only the
        // receiver is null-safe.
        studyHistoryViewModel.filterDats.value?.filterList?.values?.get(0)?.let {
            it.isSelect = true
        }

        //初始化筛选中题目类型的recycleView
        if (listFilterAdapterTwo == null) {

            // The type grid uses 4 columns on pages that support the pad layout and 3 otherwise.
            // The layout manager is only built when the adapter is first created, so later calls
            // keep the first column count.
            gridLayoutManagerTwo = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
            } else {
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            }
            viewBinding.rvErrorFilterSecond.layoutManager = gridLayoutManagerTwo
            listFilterAdapterTwo =
                ErrorHistorySelectTypeAdapterTwo(studyHistoryViewModel.filterDats.value?.filterList?.values)
            viewBinding.rvErrorFilterSecond.adapter = listFilterAdapterTwo
        } else {
            // On later opens the existing adapter is pointed at the current filter values. The
            // data is only replaced when those values are non-null; otherwise the adapter keeps
            // its old list.
            studyHistoryViewModel.filterDats.value?.filterList?.values?.let {
                listFilterAdapterTwo?.data = it
            }
            //复位
            listFilterAdapterTwo?.notifyDataSetChanged()
        }

        //点击每一项之后，对题目类型需要的动作
        listFilterAdapterTwo?.setChildViewClickListener(object : ErrorHistorySelectTypeAdapterTwo.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                // This clears the selection on the adapter's own list rather than the view
                // model's. It only matches filterDats when the adapter was built from, or
                // reassigned to, that same list.
                listFilterAdapterTwo?.data!!.forEach {
                    it.isSelect = false
                }
                listFilterAdapterTwo?.data?.get(position)?.let {
                    it.isSelect = true
                }
                listFilterAdapterTwo?.notifyDataSetChanged()

                // The paging header is reset before the new source is set and data is requested,
                // so the reload starts from the first page under the new filter.
                studyHistoryViewModel.resetMoreDataHeader()
                // If paramValue is not numeric, toInt throws NumberFormatException. If it is null,
                // the question source becomes null.
                studyHistoryViewModel.questionSource.value =
                    listFilterAdapterTwo?.data?.get(position)?.paramValue?.toInt()

                studyHistoryViewModel.requestData()

                setSelectState(false)
                viewModel.isDeletedList().value = true
                // The text manage button is only used off the pad layout. After a filter change it
                // is reset to its idle label and icon, because the reloaded list leaves manage
                // mode.
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    viewBinding.tvErrorManage.text = "管理"
                    viewHelper.managerIconState()
                }
            }

        })
    }


    /**
     * 初始化科目筛选列表的adapter
     */
    private fun initFilterSubjectAdapter() {
        //科目筛选的重置状态和指定recycleview条目内容
        if (listErrorHistorySelectSubjectAdapter == null) {
            gridLayoutManager = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
            } else {
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            }
            viewBinding.rvErrorSubject.layoutManager = gridLayoutManager
            // The first subject is marked as selected only when the adapter is first built. Later
            // selections persist in the shared filter values.
            studyHistoryViewModel.filterDatsSubject.value?.filterList?.values?.get(0)?.let {
                it.isSelect = true
            }
            listErrorHistorySelectSubjectAdapter =
                ErrorHistorySelectSubjectAdapter(studyHistoryViewModel.filterDatsSubject.value?.filterList?.values)
            viewBinding.rvErrorSubject.adapter = listErrorHistorySelectSubjectAdapter
        }
        // The click listener is reattached on every call. The new listener replaces the old one,
        // so clicks trigger a single request.
        listErrorHistorySelectSubjectAdapter?.setChildViewClickListener(object :
                ErrorHistorySelectSubjectAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                studyHistoryViewModel.filterDatsSubject.value?.filterList?.values?.forEach {
                    it.isSelect = false
                }
                // Here the selection is written to the view model's list, while the subject value
                // is read from adapter data. The two line up when the adapter wraps the same list.
                studyHistoryViewModel.filterDatsSubject.value?.filterList?.values?.get(position)?.let {
                    it.isSelect = true
                }
                studyHistoryViewModel.wrongQuestionSubject.value =
                    listErrorHistorySelectSubjectAdapter?.data?.get(position)?.paramValue?.toInt()
                listErrorHistorySelectSubjectAdapter?.notifyDataSetChanged()
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    viewBinding.tvErrorManage?.text = "管理"
                    viewHelper.managerIconState()
                }
                studyHistoryViewModel.requestData()
                setSelectSubjectState(false)
                viewModel.isDeletedList().value = true
            }
        })
    }

    /**
     * 打开筛选按钮之后设置数据
     */
    private fun setSelectedFilter() {
        // A stored index restores the last chosen question type, and without one the first type is
        // selected. An index beyond the data size throws.
        val questionSourceIndex = studyHistoryViewModel.questionSourceIndex.value
        if (questionSourceIndex != null) {
            viewBinding.rvErrorFilterSecond?.visibility = View.VISIBLE
            listFilterAdapterTwo?.data?.forEach {
                it.isSelect = false
            }
            listFilterAdapterTwo?.data?.get(questionSourceIndex)?.let {
                it.isSelect = true
            }
            listFilterAdapterTwo?.notifyDataSetChanged()
        } else {
            listFilterAdapterTwo?.data?.forEach {
                it.isSelect = false
            }
            listFilterAdapterTwo?.data?.get(0)?.let {
                it.isSelect = true
            }
            listFilterAdapterTwo?.notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance(): PadSimpleStudyHistoryFragment {
            val fragment = PadSimpleStudyHistoryFragment()
            return fragment
        }

        fun getPAGE_TYPE_ALL(): String {
            return PAGE_TYPE_ALL
        }
    }
}
