package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.TrainingErrorListResetEvent
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.events.HistoryChangedEvent
import com.evrirex.common.padland.PadAdapterUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PadSimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener, OnLoadMoreListener, OnPageShowListener {
    companion object {
        lateinit var PAGE_TYPE_ALL: String

        fun newInstance() = PadSimpleStudyHistoryFragment()
    }

    private lateinit var viewModel: HistoryViewModel
    private lateinit var studyHistoryViewModel: PadSimpleStudyHistoryViewModel
    private var isSelectSubject = false
    private var isSelectTopicSource = false
    var addErrorListTipsPopUp: AddErrorListTipsPopUp? = null
    private var timer: CountDownTimer? = null

    /**
     * 更新选择学科状态
     */
    private fun setSelectSubjectState(isColse: Boolean = false) {
        if (isSelectSubject) {
            viewModel.showBackground.value = false
            getViewBinding().llSourceTitle.setBackgroundResource(R.color.white)
            getViewBinding().llErrorFilter.gone()
            viewModel.isSelectFilterShowing.value = false
            getViewBinding().flDialogBg.gone()
            getViewBinding().llErrorManage.gone()
            context?.let {
                getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
            }
            getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect2)
            // isColse is true when the panel is closed without applying a choice, so the list
            // position is not saved in that case.
            if (!isColse) {
                saveListSelectedPosication()
            }
            judgeShowBtn()
        } else {
            getViewBinding().llSourceTitle.setBackgroundResource(R.drawable.bg_bottom_white_round)
            getViewBinding().llErrorFilter.visibility()
            viewModel.isSelectFilterShowing.value = true
            getViewBinding().flDialogBg.visibility()
            context?.let {
                getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
            }
            getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_select2)
            context?.let {
                getViewBinding().tvErrorSource?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
            }
            getViewBinding().ivErrorSource?.setImageResource(R.drawable.ic_error_source_unselect2)
            setSelectedFilterSubject()
            isSelectTopicSource = false
        }
        // The flag flips after the branch runs, so the if tests the state from before this call:
        // true closes the subject panel, false opens it.
        isSelectSubject = !isSelectSubject
    }

    /**
     * 更新选择知识来源状态
     */
    private fun setSelectState(isColse: Boolean = false) {
        // Same toggle pattern as the subject panel: the branch reads the old flag and the flag
        // flips at the end.
        if (isSelectTopicSource) {
            viewModel.showBackground.value = false
            getViewBinding().llSourceTitle.setBackgroundResource(R.color.white)
            getViewBinding().llErrorFilter.gone()
            viewModel.isSelectFilterShowing.value = false
            getViewBinding().llErrorManage?.gone()
            getViewBinding().flDialogBg.gone()
            context?.let {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                } else {
                    getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
            }
            getViewBinding().ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect2)

            if (!isColse) {
                saveListSelectedPosication()
            }
            judgeShowBtn()
        } else {
            // Opening the source panel clears the subject flag so only one filter panel counts as
            // open; the subject branch clears isSelectTopicSource the same way.
            isSelectSubject = false
            getViewBinding().llSourceTitle.setBackgroundResource(R.drawable.bg_bottom_white_round)
            getViewBinding().llErrorFilter.visibility()
            viewModel.isSelectFilterShowing.value = true
            getViewBinding().rvErrorSubject?.gone()
            getViewBinding().rvAnswerCondition?.gone()
            getViewBinding().rvErrorFilterSecond.visibility()
            getViewBinding().flDialogBg.visibility()
            context?.let {
                getViewBinding().tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    getViewBinding().tvAnswerCondition.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                } else {
                    getViewBinding().tvAnswerCondition.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_secondary))
                }
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                } else {
                    getViewBinding().tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
            }
            getViewBinding().ivErrorSource.setImageResource(R.drawable.ic_error_source_select2)
            getViewBinding().ivAnswerCondition.setImageResource(R.drawable.ic_error_source_unselect2)
            getViewBinding().ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect2)
            setSelectedFilter()
        }
        isSelectTopicSource = !isSelectTopicSource
    }

    /**
     * 判断删除添加按钮是否需要展示
     */
    private fun judgeShowBtn() {
        // isAddWrong equal to 1 takes priority over the selecting state, so add mode shows the
        // insert button even while items are being selected.
        if (studyHistoryViewModel.isAddWrong.value == 1) {
            getViewBinding().tvAddErrorListInsert.visibility()
            if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                getViewBinding().cbErrorSelectAll.visibility()
            }
            getViewBinding().tvAddErrorList.gone()
        } else if (viewModel.isSelectIng.value == true && studyHistoryViewModel.isAddWrong.value != 1) {
            // The delete button stays hidden while the empty-data view is showing, since there is
            // nothing to delete.
            if (!getBasePageStatusViewBinding().ctlDataEmpty.isVisible) {
                getViewBinding().tvErrorDelete.visibility()
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    getViewBinding().cbErrorSelectAll.visibility()
                }
            }
            getViewBinding().tvAddErrorList.gone()
        } else if (studyHistoryViewModel.dataList.value != null && studyHistoryViewModel.dataList.value?.size!! > 0) {
            getViewBinding().tvAddErrorList.visibility()
        }
    }

    private fun saveListSelectedPosication() {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            // Assumes the list already has a layout manager; this throws if it is called before
            // one is set.
            val layoutManager: RecyclerView.LayoutManager = getViewBinding().rv.getLayoutManager()!!
            if (layoutManager is StaggeredGridLayoutManager) {
                // A staggered grid gives one last fully visible position per span, so the largest
                // is taken; with 3 spans reporting 10, 12 and 11, the target is 12.
                studyHistoryViewModel.recyclerViewTargetPosition = findMax(layoutManager.findLastCompletelyVisibleItemPositions(IntArray(layoutManager.spanCount)))
            }
        } else {
            // The phone layout expects a LinearLayoutManager; any other manager makes this cast
            // throw.
            studyHistoryViewModel.recyclerViewTargetPosition =
                    (getViewBinding().rv.getLayoutManager() as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        }
    }

    /**
     * 启动倒计时器
     */
    private fun startCountdown() {
        // Runs for 5000 ms with a tick every 1000 ms; only onFinish does anything, dismissing the
        // tips popup about 5 seconds after start.
        timer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                addErrorListTipsPopUp?.dismissPopup()
            }
        }
        // A new call replaces the reference to the earlier timer without cancelling it, so both
        // timers can still fire.
        timer?.start()
    }

    /**
     * 隐藏知识来源筛选列表
     */
    private fun hideAndBeHindRecy() {
        getViewBinding().rvErrorFilterSecond.gone()
    }

    /**
     * 知识来源和已回答筛选更新title文字
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setSelectedFilter() {
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            // On phone, the names in the selected-filter list are refreshed from
            // filterFirstAdapter, matching on id.
            val selectList = selectedFilterAdapter.itemList
            for (item in selectList) {
                filterFirstAdapter.itemList.forEachIndexed { index, datum ->
                    if (item.id == datum.id) {
                        item.name = datum.name
                    }
                }
            }
            selectedFilterAdapter.notifyDataSetChanged()
        } else {
            val selectList = filterFirstAdapter.getSelectedItemList()
            filterFirstAdapter.itemList.forEachIndexed { index, datum ->
                if (datum.id == 1) {
                    // The subject title takes the name of the first-level item whose id is 1.
                    getViewBinding().tvErrorSubject.text = datum.name
                }
            }
            // With nothing chosen in the second-level list, the source title keeps its current
            // text.
            if (filterSecondAdapter.getSelectedItemList().isNotEmpty()) {
                // Only the first selected entry is checked for FILTER_ALL_ID; when it matches, the
                // title takes the selected first-level item with id 3.
                if (filterSecondAdapter.getSelectedItemList()[0].id == PadSimpleStudyHistoryViewModel.FILTER_ALL_ID) {
                    selectList.forEachIndexed { index, datum ->
                        if (datum.id == 3) {
                            getViewBinding().tvErrorSource.text = datum.name
                        }
                    }
                } else {
                    val selectSecondList = filterSecondAdapter.getSelectedItemList()
                    selectSecondList.forEachIndexed { index, datum ->
                        if (datum.id == PadSimpleStudyHistoryViewModel.FILTER_UNSAVE_ID) {
                            getViewBinding().tvErrorSource.text =
                                selectList.find { it.id == datum.pId }?.name
                        } else {
                            // When several second-level items are selected, each one overwrites
                            // the title, so the last one wins.
                            getViewBinding().tvErrorSource.text = datum.name
                        }
                    }
                }
            }
        }
    }

    private fun setSelectedFilterSubject() {
        // Throws if selectedFilterAdapter has no items; the first item is taken as the current
        // subject.
        getViewBinding().tvErrorSubject.text = selectedFilterAdapter.itemList[0].name
    }

    /**
     * 多分区移除、更新
     * @param message 平板分区多分区移除平板分区时更新其他未移除平板分区
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun notifyStatusBarStateRefresh(message: StatusBarEventMessage?) {
        // All three branches go through the same reset only when the event names this fragment's
        // class; data true and data false run identical steps, and any other message, including
        // null, falls through to updateTabTypeToAllGrade.
        if (this@PadSimpleStudyHistoryFragment.javaClass.name == message?.className && message.data == true) {
            //切到其他平板
            setTabActivated()
            // Clearing the saved target position keeps a scroll offset from the previous tab from
            // being applied to the reloaded list.
            studyHistoryViewModel.recyclerViewTargetPosition = null
            studyHistoryViewModel.getBuildType.value = true
            studyHistoryViewModel.classTabType = GRADE_ALL
            getViewBinding().llSourceTitle.setBackgroundResource(R.color.white)
            setCloseFilterPop()
            getViewBinding().llErrorManage?.gone()
        } else if (this@PadSimpleStudyHistoryFragment.javaClass.name == message?.className && message.data == false) {
            //切回到当前平板
            setTabActivated()
            studyHistoryViewModel.recyclerViewTargetPosition = null
            studyHistoryViewModel.getBuildType.value = true
            studyHistoryViewModel.classTabType = GRADE_ALL
            getViewBinding().llSourceTitle.setBackgroundResource(R.color.white)
            setCloseFilterPop()
            getViewBinding().llErrorManage?.gone()
        } else {
            updateTabTypeToAllGrade()
        }
    }

    override fun setTabActivated() {
        // The name check and the is check both need to hold; the smart cast lets padActivity be
        // used after the null-safe title check.
        if (this@PadSimpleStudyHistoryFragment.activity?.javaClass?.name?.contains("PadSimpleStudyHistoryActivity") == true && activity is PadSimpleStudyHistoryActivity) {
            val padActivity = activity as PadSimpleStudyHistoryActivity?
            if (padActivity?.activityTitle == StringConstants.HOMEPAGE_PAD_TITLE_REVIEW_HISTORY) {
                padActivity.notifyStatusBarStateTab(UbiqPadRefreshTabType.UBIQ_PAD_REFRESH_TYPE_TAB_ALL_GRADE)
            } else {
                padActivity.notifyStatusBarStateTab(UbiqPadRefreshTabType.UBIQ_PAD_REFRESH_TYPE_TAB_DIFFERENT)
            }
        }
    }

    /**
     * 平板分区全部平板分区的tab处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun notifyStatusBarStateRefreshTabALLGrade(message: StatusBarEventMessageTabALLGrade?) {
        //切回到全部平板
        setTabActivated()
        studyHistoryViewModel.recyclerViewTargetPosition = null
        studyHistoryViewModel.getBuildType.value = true
        studyHistoryViewModel.classTabType = GRADE_ALL
        getViewBinding().llSourceTitle.setBackgroundResource(R.color.white)
        setCloseFilterPop()
        getViewBinding().llErrorManage?.gone()
    }

    /**
     * 平板分区不同平板分区的tab处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun notifyStatusBarStateRefreshTabDifferent(message: StatusBarEventMessageTabDifferent?) {
        //切到其他平板
        setTabActivated()
        studyHistoryViewModel.recyclerViewTargetPosition = null
        studyHistoryViewModel.getBuildType.value = true
        studyHistoryViewModel.classTabType = GRADE_ALL
        getViewBinding().llSourceTitle.setBackgroundResource(R.color.white)
        setCloseFilterPop()
        getViewBinding().llErrorManage?.gone()
    }

    /**
     * 更新tab
     */
    override fun updateTab() {
    }

    override fun removeRefreshLogicFromRightToLeft() {
    }

    override fun refreshUIFromLeftToRight() {
        updateTabTypeToAllGrade()
    }

    override fun removeRefreshLogicFromLeftToRight() {
    }

    override fun gradeChangedFromLeftToRight() {
    }

    override fun refreshUIFromRightToLeft() {
    }

    /**
     * 错题列表重置后延迟更新列表可见位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGradeChanged(event: TrainingErrorListResetEvent) {
        // Tied to the view lifecycle, so the pending call is cancelled when the view is destroyed
        // instead of touching a dead binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // The one-second delay gives the list time to re-lay out after the reset, so the
            // visible range read afterwards is current.
            delay(1000)
            setRecyShowItemPos()
        }
    }

    /**
     * 历史记录改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChanged(event: HistoryChangedEvent?) {
        // A null event is ignored.
        event ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            setRecyShowItemPos()
        }
    }

    /**
     * 记录列表最后可见条目的位置
     */
    fun setRecyShowItemPos() {
        // Unlike saveListSelectedPosication, this uses partly visible items and takes the last
        // span's entry, not the maximum.
        val recyclerViewTargetPosition = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            val layoutManager: RecyclerView.LayoutManager? = getViewBinding().rv.getLayoutManager()
            // The unchecked cast throws if the pad layout is not a StaggeredGridLayoutManager.
            val staggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
            val lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(IntArray(staggeredGridLayoutManager.spanCount))
            lastVisiblePositions[lastVisiblePositions.size - 1]
        } else {
            (getViewBinding().rv.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
        }
        // Published as LiveData so observers can react to the last visible position.
        studyHistoryViewModel.recyShowItemPos.value = recyclerViewTargetPosition
    }

    override fun onUpFetch() {
    }
}
