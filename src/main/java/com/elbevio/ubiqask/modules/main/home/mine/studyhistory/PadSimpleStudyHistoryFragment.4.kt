package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * Study history list for pad and phone layouts: list layout setup, the data
 * observer, refresh and load-more handling, and item clicks.
 */
class PadSimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener, OnLoadMoreListener,
    OnUpFetchListener, OnPageShowListener {

    private val viewBinding: FragmentSimpleStudyHistoryPadBinding
        get() = _viewBinding as FragmentSimpleStudyHistoryPadBinding

    private lateinit var studyHistoryViewModel: PadSimpleStudyHistoryViewModel
    private var listAdapter: PadSimpleStudyHistoryListAdapter? = null

    private lateinit var viewModel : HistoryViewModel
    private var isResume = false

    fun setResume(resume: Boolean) {
        isResume = resume
    }

    fun isResume(): Boolean {
        return isResume
    }


    /**
     * 加载更多
     */
    override fun onLoadMore() {
        // The listener can fire even when paging is unsupported, because load-more is enabled
        // without a check, so this guard stops a request.
        if (!studyHistoryViewModel.isSupportLoadMore()) {
            return
        }

        Log.d(TAG, "onLoadMore  加载。。。")
        studyHistoryViewModel.requestMoreData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val askHisItem = adapter.data[position] as AskSimpleConvInfo
        if (askHisItem.needSelect == true) {
            // Returns early when the adapter or item is missing; otherwise it flips the flag and
            // recounts the selection in the shared HistoryViewModel.
            val isChoose = listAdapter?.data?.get(position)?.isSelected ?: return
            listAdapter?.data?.get(position)?.isSelected = !isChoose
            listAdapter?.notifyItemChanged(position)
            viewModel.getSelectNumberStudyHistory_2()
        }    else {    // 正常状态下  展示答案，展示讲解
            // recordType 1 is a single question; it only opens when a questionId exists, and any
            // other type opens the multi-question explanation by imageId.
            if (askHisItem.recordType==1) {
                if (!TextUtils.isEmpty(askHisItem.questionId)) {
                    SensorsDataUtils.trackByClick("jz_mine_aq_history", null)

                    TopicJumpUtils.jumpToQuestion(view.context, askHisItem.sessionId.toString(),askHisItem.imgUrl,
                        AskPageReference.HISTORY.intValue())
                }
            } else{   // 跳转多题讲解
                TopicJumpUtils.jumpToMultiQuestionsByImageId(requireActivity(),
                    askHisItem.imageId,MultiAskPageReference.HISTORY_MULTI_EXPLAIN)
            }
        }
    }

    companion object {
        val PAGE_TYPE_ALL = "PAGE_TYPE_ALL"
        fun newInstance(): PadSimpleStudyHistoryFragment {
            val fragment = PadSimpleStudyHistoryFragment()
            return fragment
        }
    }

    private fun initGridAdapter() {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // With GAP_HANDLING_NONE the grid never shifts items to fill gaps by itself; the
            // idle-scroll listener below handles that instead.
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            viewBinding.rv.layoutManager = layoutManager
        } else {
            viewBinding.rv.layoutManager = LinearLayoutManager(context)
        }

        viewBinding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val vSpace = XesDensityUtils.dp2px(20f)

                // In the two-column pad grid the second item also starts the first row, so it gets
                // the same top gap as position 0; every item gets a 20dp bottom gap.
                if (PadAdapterUtils.getPadAdapterRules()
                        .isPageSupportPad(requireActivity()) && position == 1
                ) {
                    outRect.top = vSpace
                }

                if (position == 0) {
                    outRect.top = vSpace
                }

                outRect.bottom = vSpace

            }
        })

        // Change animations are turned off so that toggling an item's selection redraws at once
        // without a cross-fade flicker.
        viewBinding.rv.itemAnimator?.let {
            it.changeDuration = 0L
            (it as DefaultItemAnimator).supportsChangeAnimations = false
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }

        viewBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PadAdapterUtils.getPadAdapterRules()
                        .isPageSupportPad(this@PadSimpleStudyHistoryFragment.context)
                ) {
                    if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val stagLayoutManager =
                                recyclerView.layoutManager as StaggeredGridLayoutManager
                            // Invalidating span assignments when scrolling stops lets the
                            // staggered grid re-place items and close gaps, since gap handling is
                            // turned off above.
                            stagLayoutManager.invalidateSpanAssignments()
                        }
                    }
                } else if (recyclerView.layoutManager is LinearLayoutManager) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val linearLayoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        linearLayoutManager.requestLayout()
                    }
                }
            }
        })

        listAdapter = PadSimpleStudyHistoryListAdapter(
            studyHistoryViewModel.dataList.value as MutableList<AskSimpleConvInfo>?
        )

        // The load-more listener is only attached when the ViewModel supports paging, even though
        // load-more is enabled on the adapter unconditionally below.
        if (studyHistoryViewModel.isSupportLoadMore()) {
            listAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        }

        // Re-reads dataList.value instead of the observed argument and skips null or empty lists,
        // so an empty result never clears the adapter or the shared history list.
        studyHistoryViewModel.dataList.observe(viewLifecycleOwner) {
            val tempData = studyHistoryViewModel.dataList.value as MutableList<AskSimpleConvInfo>?
            if (tempData.isNullOrEmpty()) {
                return@observe
            }

            judgeShowBtn()
            viewModel.dataListStudyHistory.value = tempData
            listAdapter!!.data.size
            tempData.size
            // The adapter takes the ViewModel's list object itself, so later in-place changes to
            // that list show up only after the next notify call.
            listAdapter!!.data = tempData
            if (isResume()) {
                listAdapter!!.notifyDataSetChanged()
                setResume(false)
            } else {
                listAdapter!!.notifyDataSetChanged()
            }

            // smoothScrollToPosition runs after the data swap so the target position exists in the
            // new data; any exception is only logged.
            studyHistoryViewModel.recyShowItemPos.value?.let {
                try {
                    viewBinding.rv.smoothScrollToPosition(it)
                } catch (e: Exception) {
                    Log.d(TAG, "initGridAdapter: smoothScrollToPosition error")
                }

                // The pending scroll target is cleared after one use, so later data updates do not
                // scroll the list back to the same item.
                studyHistoryViewModel.recyShowItemPos.value = null
            }

            // Re-applies selection mode after a data swap, because freshly set items would
            // otherwise show in the normal, non-selecting state.
            if (viewModel.isSelectIng().value == true) {
                setListCanSelect(true)
            }
        }

        viewBinding.rv.adapter = listAdapter
        listAdapter?.apply {
            loadMoreModule.isEnableLoadMore = true

            loadMoreModule.setLoadMoreView(CustomLoadMoreView())

            setOnItemClickListener(this@PadSimpleStudyHistoryFragment)
            initRefreshLayout()
        }

        listAdapter?.setChildViewClickListener(object :
            PadSimpleStudyHistoryListAdapter.ChildViewClickListener {
            override fun onChildViewClick(pos: Int) {
                Log.d("PadSimpleStudyHistoryFragment", "onChildViewClick: ")

                val isChoose = listAdapter?.data?.get(pos)?.isSelected ?: return
                listAdapter?.data?.get(pos)?.isSelected = !isChoose
                listAdapter?.notifyItemChanged(pos)
                viewModel.getSelectNumberStudyHistory_2()
            }
        })
    }


    private fun initRefreshLayout() {
        if (studyHistoryViewModel.isSupportLoadMore()) {
            // A refresh re-enables load-more and resets the paging header before requesting, so
            // the next page starts again from the first page.
            viewBinding.swipeLayout.setOnRefreshListener {
                listAdapter?.loadMoreModule?.isEnableLoadMore = true
                studyHistoryViewModel.resetMoreDataHeader()
                // Only a real, non-tourist login reloads data and clears the selection count;
                // otherwise the spinner is stopped and the login prompt state is shown.
                if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
                    viewModel.selectNumberStudyHistory.value = 0
                    studyHistoryViewModel.requestData(false)
                } else {
                    Log.d(TAG, "requestDatasssssMainExtDataState.SHOW_LOGIN")
                    viewBinding.swipeLayout.isRefreshing = false
                    studyHistoryViewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
                }
                // Select-all is cleared on every refresh, whether logged in or not.
                viewModel.isAllSelectedStudyHistory().value = false
            }
        }
    }

}
