package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistoryListAdapter
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapter
import com.elbevio.ubiqask.modules.main.home.error.widget.EndlessScrollListener
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import java.lang.ref.WeakReference

class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener, OnLoadMoreListener, OnPageShowListener {

    companion object {
        val PAGE_TYPE_ALL = "-1"

        @JvmStatic
        fun newInstance(): ErrorHistoryFragment {
            return ErrorHistoryFragment()
        }
    }

    private lateinit var viewModel: ErrorViewModel
    private var listAdapter: ErrorHistoryListAdapter? = null
    private var listFilterAdapter: ErrorHistorySelectTypeAdapter? = null
    var isResume: Boolean = false
    private var scrollListener: EndlessScrollListener? = null

    private fun initFilterAdapter() {
        // 课程一级、二级选择
        var lastIndex: Int = 0
        val values = viewModel.filterDats.value?.filterList?.values
        //获取上次选择的index
        viewModel.defPosition["setSecondRecy"]?.let {
            // Restores the first-level choice made earlier and reopens its second level.
            lastIndex = it
            values?.get(lastIndex)?.isSelect = true
            setSecondRecy(lastIndex)
        }
        listFilterAdapter = ErrorHistorySelectTypeAdapter(values)
        initRecyclerFilter(viewBinding.rvErrorFilter, listFilterAdapter!!, 4, 3)
        listFilterAdapter?.setChildViewClickListener(object : ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                // Clears every flag before marking the tapped item, so at most one first-level
                // item is selected.
                viewModel.filterDats.value?.filterList?.values?.forEach {
                    it.isSelect = false
                }
                val values = viewModel.filterDats.value?.filterList?.values

                values?.get(position)?.isSelect = true
                //设置当前要查询的接口的状态类型
                viewModel.wrongQuestionSource.value = listFilterAdapter?.data?.get(position)?.paramValue?.toInt()
                listFilterAdapter?.notifyDataSetChanged()
                //处理关闭二级和三级的recyclerView
                resetSecondAndBeHindRecy()
                //同时清空用户选择
                viewModel.defPosition.remove("setSecondRecy")
                //有二级分类时展开二级列表
                val isHaveChild = viewModel.filterDats.value?.filterList?.values?.get(position)?.showNextLevel == true
                // An item with children opens the second level and waits for a further choice; a
                // leaf hides the deeper levels and reloads at once.
                if (isHaveChild) {
                    //打开二级recyclerView
                    viewModel.defPosition["setSecondRecy"] = position
                    setSecondRecy(position)
                    //关闭三级recyclerView
                    hideThirdAndBeHindRecy()
                    viewBinding.llErrorManage.visibility = View.VISIBLE
                }else {
                    //重置三级二级recyclerView index
                    resetSecondAndBeHindRecyIndex()
                    //关闭打开的三级和二级recyclerView
                    hideSecondAndBeHindRecy()
                    viewBinding.llErrorManage.visibility = View.GONE
                    //关闭选择状态
                    setSelectState(false)
                    //刷新页面请求新数据
                    getAllFilterSelected()
                }
            }
        })
    }

    private fun initGridAdapter() {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
            staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            viewBinding.rv.layoutManager = staggeredGridLayoutManager
        } else {
            viewBinding.rv.layoutManager = LinearLayoutManager(context)
        }
        viewBinding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                var position = parent.getChildAdapterPosition(view)
                val dp20 = XesDensityUtils.dp2px(20f)
                when {
                    PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity()) -> {
                        //Pad
                        if (position == 0) {
                            outRect.top = dp20
                        }
                        // On pad the grid has two columns, so positions 0 and 1 form the first row
                        // and both get the top margin.
                        if (position == 1) {
                            outRect.top = dp20
                        }
                    }
                    else -> {
                        //手机
                        if (position == 0) {
                            outRect.top = dp20
                        }
                    }
                }
                // Every item gets a 20dp bottom margin, so items end up 20dp apart; only the first
                // row also gets a top margin.
                outRect.bottom = dp20
            }
        })
        // Change animations are turned off so that notifyItemChanged, used when a row's selection
        // is toggled, redraws the row without a fade.
        viewBinding.rv.itemAnimator?.let {
            // prevent blink animation
            it.changeDuration = 0
            (it as DefaultItemAnimator).supportsChangeAnimations = false
            it.supportsChangeAnimations = false
        }
        viewBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    //Pad
                    if (recyclerView.layoutManager is StaggeredGridLayoutManager && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                        // With GAP_HANDLING_NONE the grid never closes gaps by itself, so spans
                        // are reassigned once scrolling stops.
                        layoutManager.invalidateSpanAssignments()
                    }
                } else {
                    //手机
                    if (recyclerView.layoutManager is LinearLayoutManager && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        layoutManager.requestLayout()
                    }
                }
            }
        })
        listAdapter = ErrorHistoryListAdapter(viewModel.dataList.value)
        viewModel.dataList.observe(viewLifecycleOwner, Observer { _ ->
            viewModel.dataList.value?.let {
                // An empty emission leaves the previous items in the adapter; only the selection
                // and print-button steps below still run.
                if (it.isNotEmpty()) {
                    val originSize = listAdapter?.data?.size
                    val newDataSize = it.size
                    listAdapter?.data = it
                    //是否从错题回来
                    Log.d(TAG, "initGridAdapterinitGridAdapterindex讲题" + originSize + "   " + newDataSize)
                    // Both branches refresh the whole list; isResume is cleared on the first
                    // non-empty update after it was set.
                    if (isResume) {
                        listAdapter?.notifyDataSetChanged()
                        isResume = false
                    } else {
                        listAdapter?.notifyDataSetChanged()
                    }
                }
                // When selection mode is active, it is re-applied after every list update so newly
                // arrived items can also be selected.
                if (viewModel.isSelectIng.value == true) {
                    viewModel.setListCanSelect(true)
                    viewModel.selectNumberItem
                }
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    // The print entry is enabled here only on pad with a non-empty list; nothing
                    // here disables it again.
                    if (it.size > 0) {
                        viewBinding.llErrorPrintShow.alpha = 1f
                        viewBinding.llErrorPrintShow.isClickable = true
                    }
                }
            }
        })
        viewBinding.rv.adapter = listAdapter
        // The endless-scroll listener is attached only if load-more is supported at setup;
        // enabling it later adds no listener.
        if (viewModel.isSupportLoadMore) {
            // The layout manager was set above in both branches, so it is non-null here.
            val linearLayoutManager = viewBinding.rv.layoutManager!!
            listAdapter!!.let {
                scrollListener = object : EndlessScrollListener(linearLayoutManager, WeakReference<BaseQuickAdapter<*, *>>(it)) {
                    override fun onLoadMore() {
                        if (viewModel.isSupportLoadMore) {
                            Log.d(TAG, "onLoadMore  加载。。。")
                            // A page is requested only when source, question source, grade and
                            // subject are all set; otherwise nothing is loaded. Textbook, progress
                            // and chapter may be null.
                            viewModel.wrongQuestionSource.value?.let { localState ->
                                viewModel.questionSource.value?.let { qSource ->
                                    viewModel.gradeId.value?.let { gradeId ->
                                        viewModel.wrongQuestionSubject.value?.let { subject ->
                                            viewModel.requestMoreData(localState, qSource, gradeId, viewModel.textbookName.value, viewModel.progressName.value, viewModel.chapterId.value, subject)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                viewBinding.rv.addOnScrollListener(scrollListener!!)
            }
        }
        listAdapter?.apply {
            //开启上滑加载更多
            loadMoreModule.setEnableLoadMore(true)
            //加载更多View
            loadMoreModule.setLoadMoreView(CustomLoadMoreView())
            setOnItemClickListener(this@ErrorHistoryFragment)
            initRefreshLayout()
        }
        listAdapter?.setChildViewClickListener(object : ErrorHistoryListAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                // Flips the row's selection flag and redraws only that row.
                listAdapter?.data?.get(position)?.let {
                    val selectVale = it.isSelected
                    listAdapter?.data?.get(position)?.isSelected = !selectVale
                    listAdapter?.notifyItemChanged(position)
                    viewModel.selectNumberItem
                }
            }
        })
    }
}
