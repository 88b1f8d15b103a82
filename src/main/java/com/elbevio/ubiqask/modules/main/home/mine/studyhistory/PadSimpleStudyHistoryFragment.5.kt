package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.util.Log
import android.view.View
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectSubjectAdapter
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapterTwo
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSimpleStudyHistoryPadBinding
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import org.greenrobot.eventbus.EventBus

class PadSimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener, OnPageShowListener {

    private var _viewBinding: FragmentSimpleStudyHistoryPadBinding? = null

    private lateinit var studyHistoryViewModel:PadSimpleStudyHistoryViewModel
    private lateinit var viewModel: HistoryViewModel

    private var listAdapter: PadSimpleStudyHistoryListAdapter? = null
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapterTwo? = null
    private var listErrorHistorySelectSubjectAdapter:ErrorHistorySelectSubjectAdapter? = null

    private var isSelectTopicSource = false
    private var isSelectSubject = false
    /** 是否强制刷新数据：true-强制刷新，默认为false-非强制刷新 */
    private var needRefreshData = false


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _viewBinding = null

    }

    override fun onShow() {
        /** 显示时强制刷新数据，请求后将needRefreshData恢复为false */
        needRefreshData = true
        // needRefreshData is true only for the length of this call, so the request made on show is
        // forced to refresh. It is reset right after so later requests are not forced.
        requestData(false)
        needRefreshData = false
    }

    //改变列表是否可选
    fun setListCanSelect(select: Boolean) {
        val list = (studyHistoryViewModel.dataList.value as MutableList<AskSimpleConvInfo>?)
        if (list != null) {
            for (item in list) {
                item.needSelect = select
                // Selection flags are cleared only when leaving select mode. Turning select mode
                // on keeps whatever was already checked.
                if (!select) {
                    item.isSelected = select
                }
            }
            listAdapter?.notifyDataSetChanged()
            // Leaving select mode also resets the add flag, the selected count and both
            // selected-id lists, so the next session starts with nothing chosen.
            if (select == false) {
                studyHistoryViewModel!!.isAddWrong().value = 0
                viewModel.selectNumberStudyHistory.value = 0
                viewModel.studyHistorySelectedIdList.clear()
                viewModel.studyHistorySelectedIdObjList.clear()
            }
        }
    }

    //列表选中全部
    fun setListAllSelect(select: Boolean) {
        if (studyHistoryViewModel!!.dataList.value != null) {
            val list = viewModel.dataListStudyHistory.value?.map { item ->
                item?.isSelected = select
                item
            }?.toMutableList()
            // The mapped list is assigned back to the LiveData so that observers are notified.
            // Changing items in place would not emit an update.
            viewModel.dataListStudyHistory.value = list
            listAdapter?.notifyDataSetChanged()
            // For select-all, the count is worked out by the view model. For deselect, the count
            // and the all-selected flag are set directly to zero and false.
            if (select != false) {
                //需要全选
                viewModel.getSelectNumberStudyHistory_2()
            } else {
                viewModel.selectNumberStudyHistory.value = 0
                viewModel.isAllSelectedStudyHistory().value = false
            }
        }
    }

    /** 数据请求成功 */
    fun onSuccess() {
        Log.d(TAG, "onSuccesspad0" + studyHistoryViewModel.isSupportLoadMore())
        viewBinding.rv.visibility = View.VISIBLE
        listAdapter?.loadMoreModule?.isEnableLoadMore = true
        onHideAllStatusView()
        viewBinding.swipeLayout.isRefreshing = false
        // Pull-to-refresh is enabled only while the view model reports that more pages can load.
        if (studyHistoryViewModel.isSupportLoadMore() == false) {
            Log.d(TAG, "onSuccesspad1" + studyHistoryViewModel.isSupportLoadMore())
            viewBinding.swipeLayout.isEnabled = false
        } else {
            Log.d(TAG, "onSuccesspad2" + studyHistoryViewModel.isSupportLoadMore())
            viewBinding.swipeLayout.isEnabled = true
        }
    }

    //接收数据是否可以刷新
    fun enableRefresh(enableRefresh: Boolean) {
        // The binding is null after onDestroyView. Every caller that can arrive late checks
        // _viewBinding first.
        if (_viewBinding != null) {
            viewBinding.swipeLayout.isEnabled = enableRefresh
        }
    }

    //刷新停止
    fun stopRefresh() {
        if (_viewBinding != null) {
            //下拉控件停止刷新
            viewBinding.swipeLayout.isRefreshing = false
            // When the list is null, the add button's visibility is left as it was. It is shown
            // only for a non-empty list.
            if (studyHistoryViewModel!!.dataList.value != null) {
                if ((studyHistoryViewModel.dataList.value as MutableList<AskSimpleConvInfo?>?)?.size!! > 0) {
                    viewBinding.tvAddErrorList.visibility = View.VISIBLE
                } else {
                    viewBinding.tvAddErrorList.visibility = View.GONE
                }
            }
        }
    }

    //关闭筛选
    fun closeFilterPop(){
        //关闭题源筛选
        if(isSelectTopicSource){
            // Each filter is closed only if its popup is currently open, as tracked by the
            // matching flag.
            setSelectState(true)
        }

        //关闭科目筛选
        if(isSelectSubject){
            setSelectSubjectState(true)
        }
    }
    //关闭按钮点击
    fun stopSelectState(){
        if (_viewBinding != null) {
            //恢复管理按钮文字
            viewBinding.tvErrorManage?.text = "管理"
            viewModel.isSelectIng().value = false
            viewBinding.clErrorBottom.visibility = View.GONE
            //关闭筛选
            closeFilterPop()
            // This is overwritten just below, where the button is hidden unless the list has at
            // least one item.
            viewBinding.tvAddErrorList.visibility = View.VISIBLE
            //添加列表
            if (studyHistoryViewModel!!.dataList.value != null) {
                if ((studyHistoryViewModel.dataList.value as MutableList<AskSimpleConvInfo?>?)?.size!! > 0) {
                    viewBinding.tvAddErrorList.visibility = View.VISIBLE
                } else {
                    viewBinding.tvAddErrorList.visibility = View.GONE
                }
            } else {
                viewBinding.tvAddErrorList.visibility = View.GONE
            }
            //判断是不是选择完生成题去生成
            if (studyHistoryViewModel.isAddWrong()!!.value == 1) {
                studyHistoryViewModel!!.isAddWrong().value = 0
                //更新数据
                studyHistoryViewModel!!.requestData()
            }

            //适配器设置成不选中
            setListCanSelect(false)

            //设置按钮可点击
            viewBinding.tvAddErrorList.alpha = 1f
            viewBinding.tvAddErrorList.isEnabled = true
            viewBinding.tvAddErrorList.isClickable = true
            viewBinding.tvAddErrorListInsert.visibility = View.GONE

            //全选按钮不选
            viewBinding.cbErrorSelectAll.visibility = View.GONE
            viewBinding.cbErrorSelectAll.isChecked = false
            viewModel.isAllSelectedStudyHistory().value = false
            viewHelper.managerIconState()
        }
    }

    //保存当前选中位置
    private fun saveListSelectedPosication() {
        //科目选中位置
        studyHistoryViewModel.filterDatsSubject.value?.filterList?.values?.indexOfFirst { it.isSelect }?.let { index ->
            if (index != -1 && viewBinding.rvErrorSubject.visibility == View.VISIBLE) {
                studyHistoryViewModel.wrongQuestionSubjectIndex.value = index
            }
        }
        //第二个筛选条件
        listFilterAdapterTwo?.run {
            val index = data.indexOfFirst { it.isSelect }
            // This uses the same rule as the subject index above: it needs a selected item and a
            // visible row.
            if (index != -1 && viewBinding.rvErrorFilterSecond.visibility == View.VISIBLE) {
                studyHistoryViewModel.questionSourceIndex.value = index
            }
        }
    }
    //筛选列表
    private fun setSelectedFilterSubject() {
        //如果有选中的，设置选中
        studyHistoryViewModel.wrongQuestionSubjectIndex.value?.let { index ->
            hideAndBeHindRecy()
            viewBinding.rvErrorSubject.visibility = View.VISIBLE
            // All items are cleared first, so exactly one subject ends up selected.
            listErrorHistorySelectSubjectAdapter?.data?.onEach {
                it.isSelect = false
            }
            listErrorHistorySelectSubjectAdapter?.run {
                if (data != null) {
                    data.get(index)?.isSelect = true
                }
            }
            listErrorHistorySelectSubjectAdapter?.notifyDataSetChanged()
        } ?: run {
            hideAndBeHindRecy()
            viewBinding.rvErrorSubject.visibility = View.VISIBLE
            //全不选
            listErrorHistorySelectSubjectAdapter?.data?.onEach {
                it.isSelect = false
            }
            // With no saved index, the first subject becomes the default selection.
            listErrorHistorySelectSubjectAdapter?.data?.get(0)?.isSelect = true
            listErrorHistorySelectSubjectAdapter?.notifyDataSetChanged()
        }

    }
}
