package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.TrainingErrorListResetEvent
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.Value
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapter
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the error-question history with up to six filter lists, each bound to an index held in the
 * ErrorViewModel.
 */
class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener, OnPageShowListener {

    private lateinit var viewModel: ErrorViewModel

    private var listFilterAdapter: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterThird: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFourth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFifth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterSixth: ErrorHistorySelectTypeAdapter? = null


    /**
     * Marks the chosen item in each filter list from its index in the ViewModel. Each index must
     * lie within its adapter's data, because List.get throws otherwise.
     */
    private fun setSelectedFilter() {
        viewModel.wrongQuestionSourceIndex.value?.run {
            getViewBinding().rvErrorFilter.visibility = View.VISIBLE
            getViewBinding().rvErrorSubject?.visibility = View.GONE
            listFilterAdapter?.data?.forEach { it.select = false }
            listFilterAdapter?.data?.get(this)?.select = true
            listFilterAdapter?.notifyDataSetChanged()
        } ?: let {
            getViewBinding().rvErrorFilter.visibility = View.VISIBLE
            getViewBinding().rvErrorSubject?.visibility = View.GONE
            listFilterAdapter?.data?.forEach { it.select = false }
            listFilterAdapter?.data?.get(0)?.select = true
            listFilterAdapter?.notifyDataSetChanged()
        }

        // A null index here hides the second title and list, but llErrorManage keeps whatever
        // visibility it had.
        viewModel.questionSourceIndex.value?.run {
            getViewBinding().tvSecondTitle?.visibility = View.VISIBLE
            getViewBinding().rvErrorFilterSecond?.visibility = View.VISIBLE
            getViewBinding().llErrorManage.visibility = View.VISIBLE
            listFilterAdapterTwo?.data?.forEach { it.select = false }
            listFilterAdapterTwo?.data?.get(this)?.select = true
            listFilterAdapterTwo?.notifyDataSetChanged()
        } ?: let {
            getViewBinding().tvSecondTitle?.visibility = View.GONE
            getViewBinding().rvErrorFilterSecond?.visibility = View.GONE
            getViewBinding().rvErrorFilterSecond?.visibility = View.GONE
        }

        viewModel.gradeIdIndex.value?.run {
            getViewBinding().tvThirdTitle?.visibility = View.VISIBLE
            getViewBinding().rvErrorFilterThird?.visibility = View.VISIBLE
            listFilterAdapterThird?.data?.forEach { it.select = false }
            listFilterAdapterThird?.data?.get(this)?.select = true
            listFilterAdapterThird?.notifyDataSetChanged()
        } ?: let {
            getViewBinding().tvThirdTitle?.visibility = View.GONE
            getViewBinding().rvErrorFilterThird?.visibility = View.GONE
        }
        viewModel.textbookNameIndex.value?.run {
            getViewBinding().tvFourthTitle?.visibility = View.VISIBLE
            getViewBinding().rvErrorFilterFourth?.visibility = View.VISIBLE
            listFilterAdapterFourth?.data?.forEach { it.select = false }
            listFilterAdapterFourth?.data?.get(this)?.select = true
            listFilterAdapterFourth?.notifyDataSetChanged()
        } ?: let {
            getViewBinding().tvFourthTitle?.visibility = View.GONE
            getViewBinding().rvErrorFilterFourth?.visibility = View.GONE
        }
        viewModel.progressNameIndex.value?.run {
            getViewBinding().tvFifthTitle?.visibility = View.VISIBLE
            getViewBinding().rvErrorFilterFifth?.visibility = View.VISIBLE
            listFilterAdapterFifth?.data?.forEach { it.select = false }
            listFilterAdapterFifth?.data?.get(this)?.select = true
            listFilterAdapterFifth?.notifyDataSetChanged()
        } ?: let {
            getViewBinding().tvFifthTitle?.visibility = View.GONE
            getViewBinding().rvErrorFilterFifth?.visibility = View.GONE
        }
        viewModel.chapterIdIndex.value?.run {
            getViewBinding().tvSixthTitle?.visibility = View.VISIBLE
            getViewBinding().rvErrorFilterSixth?.visibility = View.VISIBLE
            listFilterAdapterSixth?.data?.forEach { it.select = false }
            listFilterAdapterSixth?.data?.get(this)?.select = true
            listFilterAdapterSixth?.notifyDataSetChanged()
        } ?: let {
            getViewBinding().tvSixthTitle?.visibility = View.GONE
            getViewBinding().rvErrorFilterSixth?.visibility = View.GONE
        }
    }

    private fun initViewModel() {
    }

    /**
     * Uses a vertical staggered grid with padSpanCount columns on pages that support pads, and
     * spanCount columns otherwise.
     */
    private fun RecyclerView.initRecyclerFilter(
        adapter: BaseQuickAdapter<Value, BaseViewHolder>,
        padSpanCount: Int,
        spanCount: Int
    ) {
        this.adapter = adapter
        val layoutManager = StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL)
        this.layoutManager =
            if (PadAdapterUtils.padAdapterRules.isPageSupportPad(context)) {
                StaggeredGridLayoutManager(padSpanCount, RecyclerView.VERTICAL)
            } else layoutManager
    }

    companion object {
        val PAGE_TYPE_ALL = ""

        fun newInstance() = ErrorHistoryFragment()
    }

    /**
     * This object is a single shared instance, so viewModel must be assigned before the first
     * onLoadMore call. Otherwise the lateinit access throws.
     */
    object MyOnLoadMoreListener : OnLoadMoreListener {
        lateinit var viewModel: ErrorViewModel

        override fun onLoadMore() {
            if (viewModel.isSupportLoadMore()) {
                Log.d(TAG, "onLoadMore  " + "加载。。。")
                // More data is requested only when source, question source, grade and subject are
                // all non-null. Textbook, progress and chapter may be passed as null.
                viewModel.wrongQuestionSource.value?.let { wrongQuestionSource ->
                    viewModel.questionSource.value?.let { questionSource ->
                        viewModel.gradeId.value?.let { gradeId ->
                            viewModel.wrongQuestionSubject.value?.let { wrongQuestionSubject ->
                                viewModel.requestMoreData(
                                    wrongQuestionSource,
                                    questionSource,
                                    gradeId,
                                    viewModel.textbookName.value,
                                    viewModel.progressName.value,
                                    viewModel.chapterId.value,
                                    wrongQuestionSubject
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread because it reads the list's layout manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onGradeChanged(event: TrainingErrorListResetEvent?) {
        setRecyShowItemPos()
    }

    fun setRecyShowItemPos() {
        // 记录当前显示的最后的item位置
        val lastPos: Int
        // The cast below relies on rv using a StaggeredGridLayoutManager on pads and a
        // LinearLayoutManager elsewhere. A mismatch throws ClassCastException.
        if (PadAdapterUtils.padAdapterRules.isPageSupportPad(context)) {
            val layoutManager: RecyclerView.LayoutManager? = getViewBinding().rv.getLayoutManager()
            val staggeredGridLayoutManager: StaggeredGridLayoutManager =
                layoutManager as StaggeredGridLayoutManager
            // Returns one position per span. With 2 spans the array has 2 entries, and the entry
            // for the last span is taken.
            val lastPositions: IntArray =
                staggeredGridLayoutManager.findLastVisibleItemPositions(
                    IntArray(
                        staggeredGridLayoutManager.spanCount
                    )
                )
            lastPos = lastPositions[lastPositions.size - 1]
        } else {
            val layoutManager: RecyclerView.LayoutManager? = getViewBinding().rv.getLayoutManager()
            val linearLayoutManager: LinearLayoutManager = layoutManager as LinearLayoutManager
            lastPos = linearLayoutManager.findLastVisibleItemPosition()
        }
        // Request data is reset only for a logged-in user who is not a tourist.
        if (AppBll.getInstance().isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()) {
            viewModel.resetRequestData()
        }
    }

    override fun onUpFetch() {
    }




}
