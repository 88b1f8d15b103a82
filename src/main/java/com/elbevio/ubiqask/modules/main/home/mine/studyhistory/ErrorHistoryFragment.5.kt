package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.view.View
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistoryListAdapter
import com.elbevio.ubiqask.modules.main.home.error.widget.EndlessScrollListener
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener, OnPageShowListener {

    companion object {
        @JvmStatic
        fun newInstance(): ErrorHistoryFragment {
            return ErrorHistoryFragment()
        }
    }

    private var listAdapter: ErrorHistoryListAdapter? = null
    private var scrollListener: EndlessScrollListener? = null
    private lateinit var viewModel: ErrorViewModel

    // Wires the view model's observers to the screen: loading states, the list, filters, selection and editing.
    private fun initObserver() {
        // Both states are reset before observing, so the first delivery to these observers is IDLE
        // and a load-more end rather than a state left over from an earlier view.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.extLoadState.value = MainExtDataState.MORE_WITHOUT
        viewModel.loadState.observe(viewLifecycleOwner, { state ->
            when (state) {
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }
                MainDataState.LOADING -> {
                    if (viewModel.dataList.value.isNullOrEmpty()) {
                        onShowSmallLoadingView()
                    } else {
                        onShowSmallLoadingView()
                    }
                }
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyViews()
                    viewBinding.swipeLayout.isRefreshing = false
                    viewBinding.llErrorPrintShow.visibility = View.GONE
                    // On a pad-supported page the bottom bar stays visible even when the list is
                    // empty.
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        viewBinding.clErrorBottom.visibility = View.VISIBLE
                    } else {
                        viewBinding.clErrorBottom.visibility = View.GONE
                    }

                    viewBinding.tvErrorManage.visibility = View.VISIBLE

                }
                // The error state hides the content, title, bottom bar and manage button before
                // the error view is shown.
                MainDataState.ERROR -> {
                    viewBinding.llSourceTitle.visibility = View.GONE
                    viewBinding.clErrorBottom.visibility = View.GONE
                    viewBinding.tvErrorManage.visibility = View.GONE
                    viewBinding.swipeLayout.isRefreshing = false
                    viewBinding.llContent.visibility = View.GONE
                    viewBinding.llErrorPrintShow.visibility = View.GONE
                    onHideAllStatusView()
                    onShowErrorView()
                }
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Setting IDLE from inside the observer runs the IDLE branch again, which
                    // hides the status views a second time. It also means a later observer gets
                    // IDLE replayed instead of SUCCESS.
                    viewModel.loadState.setValue(MainDataState.IDLE)
                    viewBinding.swipeLayout.isEnabled = true
                    viewBinding.swipeLayout.isRefreshing = false
                    viewBinding.llContent.visibility = View.VISIBLE
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        viewBinding.clErrorBottom.visibility = View.VISIBLE
                    } else {
                        viewBinding.llSourceTitle.visibility = View.VISIBLE
                        viewBinding.clErrorBottom.visibility = View.GONE
                    }
                    viewBinding.tvErrorManage.visibility = View.VISIBLE

                    viewBinding.llErrorPrintShow.visibility = View.VISIBLE
                }
                else -> {
                    onHideAllStatusView()
                }
            }
        })
        viewModel.extLoadState.observe(viewLifecycleOwner, { state ->
            when (state) {
                MainExtDataState.MORE_WITH -> {
                    //还有数据
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }
                // loadMoreEnd(true) ends loading and hides the load-more footer.
                MainExtDataState.MORE_WITHOUT -> {
                    //默认是没有更多数据了
                    listAdapter?.loadMoreModule?.loadMoreEnd(true)
                }
                MainExtDataState.SHOW_LOGIN -> {
                    //显示登录提示
                    onHideAllStatusView()
                    onShowNeedLoginView()
                }
                MainExtDataState.HIDE_LOGIN -> {
                    //隐藏登录提示
                    onHideNeedLoginView()
                }
                // loadMoreEnd(false) keeps the footer and shows its no-more-data state.
                MainExtDataState.MORE_COMPLETE -> {
                    //没有更多数据
                    scrollListener?.reset()
                    listAdapter?.loadMoreModule?.loadMoreEnd(false)
                }
                MainExtDataState.MORE_SUCCESS -> {
                    scrollListener?.reset()
                    // 更多数据成功
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }
                MainExtDataState.MORE_ERROR -> {
                    scrollListener?.reset()
                    //加载更多错误
                    listAdapter?.loadMoreModule?.loadMoreFail()
                }
                else -> {
                    listAdapter?.loadMoreModule?.loadMoreEnd(true)
                }
            }
        })
        viewModel.filterDats.observe(viewLifecycleOwner, Observer {
            initFilterAdapter()
        })
        viewModel.filterDatsSubject.observe(viewLifecycleOwner, Observer {
            initFilterSubjectAdapter()
        })
        // The select-all checkbox, the pad label and isSelectAll all follow isAllSelected.
        viewModel.isAllSelected.observe(viewLifecycleOwner, { b ->
            viewBinding.cbErrorSelectAll.isChecked = b
            viewBinding.tvSelectAllPad.text = if (b) "取消全选" else "全选"
            viewModel.isSelectAll.value = b
        })
        viewModel.selectNumber.observe(viewLifecycleOwner, { integer ->
            viewBinding.tvErrorDelete.text = "移出（$integer)"
            viewBinding.tvErrorPrint.text = "立即打印（$integer)"
            // With 1 to 100 selected, both buttons are enabled. With 0 or fewer, both are dimmed
            // and disabled. Above 100, for example 150, removing stays enabled but printing is
            // dimmed, and the limit tip shows only while the print button is visible.
            if (integer > 0 && integer <= 100) {
                viewBinding.tvErrorDelete.alpha = 1.0F
                viewBinding.tvErrorDelete.isClickable = true
                viewBinding.tvErrorPrint.alpha = 1.0F
                viewBinding.tvErrorPrint.isClickable = true
                viewBinding.llPrintMaxTips.visibility = View.GONE
            } else if (integer <= 0) {
                viewBinding.tvErrorDelete.alpha = 0.5F
                viewBinding.tvErrorDelete.isClickable = false
                viewBinding.tvErrorPrint.alpha = 0.5F
                viewBinding.tvErrorPrint.isClickable = false
                viewBinding.llPrintMaxTips.visibility = View.GONE
            } else if (integer > 100) {
                viewBinding.tvErrorPrint.isClickable = false  //立即打印
                viewBinding.tvErrorPrint.alpha = 0.5F
                viewBinding.tvErrorDelete.alpha = 1.0F      //移出
                viewBinding.tvErrorDelete.isClickable = true
                if (viewBinding.tvErrorPrint.visibility == View.VISIBLE) {
                    viewBinding.llPrintMaxTips.visibility = View.VISIBLE
                }
            }
        })
        // Pull-to-refresh stays disabled while items are being selected.
        viewModel.isSelectIng.observe(viewLifecycleOwner, { b ->
            if (b) {
                viewBinding.swipeLayout.isEnabled = false
            } else {
                viewBinding.swipeLayout.isEnabled = true
            }
            // On a pad-supported page, the select-all text takes the back button's place during
            // selection. The back button returns only when showBackImg is set.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) && b) {
                viewBinding.tvSelectAllPad.visibility = View.VISIBLE
                viewBinding.imgbtnTitleBarBack.visibility = View.GONE

            } else if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) && !b && showBackImg) {

                viewBinding.tvSelectAllPad.visibility = View.GONE
                viewBinding.imgbtnTitleBarBack.visibility = View.VISIBLE


            } else {
                viewBinding.tvSelectAllPad.visibility = View.GONE
            }
        })
        // Once the list empties, the header is reset, data is requested again and the manage
        // button's click handler is run.
        viewModel.errorListIsEmpty.observe(viewLifecycleOwner, { b ->
            if (b) {
                viewModel.resetMoreDataHeader()
                viewModel.requestData()
                viewBinding.tvErrorManage.performClick()
            }
        })
        viewModel.isEdit.observe(viewLifecycleOwner, { b ->
            if (!b) {
                // The tag holds the string "false", not a Boolean.
                viewBinding.tvErrorManage.setTag(R.id.error_manage_tag_key,"false")
                // On a pad-supported page the bottom bar stays visible after editing ends.
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    viewBinding.clErrorBottom.visibility = View.GONE
                }
                viewModel.setListCanSelect(false)
                selectManager()
            }
        })
    }
}
