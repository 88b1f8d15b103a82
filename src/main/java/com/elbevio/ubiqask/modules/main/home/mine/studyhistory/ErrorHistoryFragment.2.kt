package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapter
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils

/**
 * Error history list with two filter panels, source and subject; the isSelect and isSelectSubject
 * flags keep at most one of them open.
 */
class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener,
        OnUpFetchListener, OnLoadMoreListener, OnPageShowListener {

    /**
     * Must be assigned before any method here runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ErrorViewModel

    /**
     * 过滤条件 适配器
     */
    private var listErrorHistorySelectSubjectAdapter: ErrorHistorySelectTypeAdapter? = null

    /**
     * 错题来源选择的视图展开
     */
    private var isSelect = false

    /**
     * 科目选择的视图展开
     */
    private var isSelectSubject = false


    /**
     * 进入错题选择状态
     */
    fun selectCancle() {
        getViewBinding().tvErrorManage.setText("取消")
        getViewBinding().tvErrorManage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        viewModel.isSelectIng.value = true
        // selectNumber must already hold a value, or the !! throws; the buttons are made opaque
        // only when at least one item is selected.
        if (viewModel.selectNumber.value!! > 0) {
            getViewBinding().tvErrorPrint.setAlpha(1.0f)
            getViewBinding().tvErrorDelete.setAlpha(1.0f)
        }
        getViewBinding().llErrorPrintShow.setVisibility(View.GONE)
        getViewBinding().tvErrorPrint.setVisibility(View.GONE)
        getViewBinding().tvErrorDelete.setVisibility(View.VISIBLE)
    }


    /**
     * @param isColse true收起按钮点击，false 收起底层筛选视图
     */
    private fun setSelectState(isColse: Boolean) {
        // On the pad layout a closed panel hides llSourceTitle entirely; the phone layout keeps it
        // and only resets its background.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getActivity())) {
            if (isSelect) {
                getViewBinding().llSourceTitle.setBackgroundResource(R.color.ubiq_color_background)
                getViewBinding().llSourceTitle.setVisibility(View.GONE)
                getViewBinding().llErrorFilter.setVisibility(View.GONE)
                getViewBinding().flDialogBg.setVisibility(View.GONE)
                getViewBinding().llErrorManage.setVisibility(View.GONE)
                getContext()?.let {
                    getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                }
                getViewBinding().ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect_pad)
                // The list selection is saved only when isColse is false, not on a collapse-button
                // tap.
                if (!isColse) {
                    saveListSelectedPosication()
                }
            } else {
                getViewBinding().llSourceTitle.setBackgroundResource(R.drawable.bg_top_round)
                getViewBinding().llSourceTitle.setVisibility(View.VISIBLE)
                getViewBinding().llErrorFilter.setVisibility(View.VISIBLE)
                getViewBinding().flDialogBg.setVisibility(View.VISIBLE)
                getContext()?.let {
                    getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                }
                getViewBinding().ivErrorSource.setImageResource(R.drawable.ic_error_source_select_pad)

                getContext()?.let {
                    // tvErrorSubject and ivErrorSubject are nullable in the binding, so these
                    // calls are skipped when the current layout lacks them.
                    getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                }
                getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect_pad)
                setSelectedFilter()
                // Opening the source panel collapses the subject panel's flag so at most one
                // filter panel counts as open.
                isSelectSubject = false
            }
        } else {
            if (isSelect) {//为true将所有筛选条件恢复为收缩状态
                getViewBinding().llSourceTitle.setBackgroundResource(R.color.white)
                getViewBinding().llErrorFilter.setVisibility(View.GONE)
                getViewBinding().flDialogBg.setVisibility(View.GONE)
                getViewBinding().llErrorManage.setVisibility(View.GONE)
                getContext()?.let {
                    getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
                getViewBinding().ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect2)
                if (!isColse) {
                    saveListSelectedPosication()
                }
            } else {

                getViewBinding().llSourceTitle.setBackgroundResource(R.drawable.bg_bottom_white_round)
                getViewBinding().llErrorFilter.setVisibility(View.VISIBLE)
                getViewBinding().flDialogBg.setVisibility(View.VISIBLE)
                getContext()?.let {
                    getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                }
                getViewBinding().ivErrorSource.setImageResource(R.drawable.ic_error_source_select2)

                getContext()?.let {
                    getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
                getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect2)
                setSelectedFilter()
                isSelectSubject = false
            }
        }
        // Both branches above read the state before this toggle, so true means the source panel
        // was open and is now closing; flip it only after the UI matches.
        isSelect = !isSelect
    }

    /**
     * @param isColse true收起按钮点击，false 收起底层筛选视图
     */
    private fun setSelectSubjectState(isColse: Boolean) {

        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getActivity())) {

            if (isSelectSubject) {
                getViewBinding().llSourceTitle.setBackgroundResource(R.color.ubiq_color_background)
                getViewBinding().llSourceTitle.setVisibility(View.GONE)
                getViewBinding().llErrorFilter.setVisibility(View.GONE)
                getViewBinding().flDialogBg.setVisibility(View.GONE)
                getViewBinding().llErrorManage.setVisibility(View.GONE)
                // Only the pad subject panel restores llErrorPrintShow on close; opening it hides
                // that row again.
                getViewBinding().llErrorPrintShow.setVisibility(View.VISIBLE)
                getContext()?.let {
                    getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                }
                getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect_pad)
                if (!isColse) {
                    saveListSelectedPosication()
                }
            } else {
                getViewBinding().llSourceTitle.setBackgroundResource(R.drawable.bg_top_round)
                getViewBinding().llSourceTitle.setVisibility(View.VISIBLE)
                getViewBinding().llErrorFilter.setVisibility(View.VISIBLE)
                getViewBinding().flDialogBg.setVisibility(View.VISIBLE)
                getViewBinding().llErrorManage.setVisibility(View.GONE)
                getViewBinding().llErrorPrintShow.setVisibility(View.GONE)
                getContext()?.let {
                    getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                }
                getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_select_pad)
                getContext()?.let {
                    getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                }
                getViewBinding().ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect_pad)

                setSelectedFilterSubject()
                // Opening the subject panel clears the source panel's flag, so a later source tap
                // opens that panel instead of closing it.
                isSelect = false
            }
        } else {
            if (isSelectSubject) {
                getViewBinding().llSourceTitle.setBackgroundResource(R.color.white)
                getViewBinding().llErrorFilter.setVisibility(View.GONE)
                getViewBinding().flDialogBg.setVisibility(View.GONE)
                getViewBinding().llErrorManage.setVisibility(View.GONE)
                getContext()?.let {
                    getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
                getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect2)
                if (!isColse) {
                    saveListSelectedPosication()
                }
            } else {
                getViewBinding().llSourceTitle.setBackgroundResource(R.drawable.bg_bottom_white_round)
                getViewBinding().llErrorFilter.setVisibility(View.VISIBLE)
                getViewBinding().flDialogBg.setVisibility(View.VISIBLE)
                getContext()?.let {
                    getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                }
                getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_select2)
                getContext()?.let {
                    getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
                getViewBinding().ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect2)

                setSelectedFilterSubject()
                isSelect = false

            }
        }
        // Toggled last for the same reason as isSelect: the branch above must see the state from
        // before the tap.
        isSelectSubject = !isSelectSubject
    }


    private fun initData() {
        requestData()
    }

    override fun retryMainData() {
        requestData()
    }


    private fun requestData(showLoading: Boolean = true) {
        // Only logged-in users who are not tourists fetch data; everyone else gets the refresh
        // spinner stopped and the login prompt shown.
        if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            //错题来源
            viewModel.requestFilterDats(9)
            //错题科目
            viewModel.requestFilterDatsSubject(6)
            viewModel.requestData()
        } else {
            getViewBinding().swipeLayout.setRefreshing(false)
            viewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
        }
    }

    override fun onResume() {
        super.onResume()
        // A visible login prompt means the last request was refused. Hiding it and requesting
        // again reloads after a login elsewhere, and shows the prompt again if the user is still
        // logged out.
        if (getBasePageStatusViewBinding()?.ctlLogin?.visibility == View.VISIBLE) {
            viewModel.extLoadState.value = MainExtDataState.HIDE_LOGIN
            requestData()
        }
    }

    /**
     * 错题科目选择
     */
    private fun initFilterSubjectAdapter() {
        // Falls back to the first subject when no index is stored; the flag is set before the
        // adapter is built so its first draw shows the highlight.
        var selectSubjectPosition = viewModel.wrongQuestionSubjectIndex.value ?: 0
        viewModel.filterDatsSubject.value?.filterList?.values?.get(selectSubjectPosition)?.isSelect = true
        listErrorHistorySelectSubjectAdapter = ErrorHistorySelectTypeAdapter(viewModel.filterDatsSubject.value?.filterList?.values)
        initRecyclerFilter(
                getViewBinding().rvErrorSubject!!,
                listErrorHistorySelectSubjectAdapter!!,
                4,
                3
        )
        listErrorHistorySelectSubjectAdapter?.setChildViewClickListener(object : ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                // Clear every flag before setting one, so only a single subject is ever marked
                // selected.
                viewModel.filterDatsSubject.value?.filterList?.values?.forEach {
                    it.isSelect = false
                }
                viewModel.filterDatsSubject.value?.filterList?.values?.get(position)?.isSelect = true
                // paramValue must be integer text, or toInt() throws; a missing item or paramValue
                // sets the subject to null.
                viewModel.wrongQuestionSubject.value =
                        listErrorHistorySelectSubjectAdapter?.data?.get(position)?.paramValue?.toInt()

                // The isSelect flags were changed in place on the shared items, so a full refresh
                // is needed to redraw them.
                listErrorHistorySelectSubjectAdapter?.notifyDataSetChanged()
                getAllFilterSelected()
                // Reached only while the subject panel is open, so this call closes it and, since
                // isColse is false, saves the selection.
                setSelectSubjectState(false)
            }
        })
    }
}
