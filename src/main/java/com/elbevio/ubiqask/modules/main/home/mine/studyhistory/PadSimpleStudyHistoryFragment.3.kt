package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener

// This file shows part of the class PadSimpleStudyHistoryFragment. This part sets up the
// observers on the view models and the view state that they drive. It uses these members
// declared in other parts:
//   val PAGE_TYPE_ALL: String (companion)
//   fun getViewBinding(): FragmentSimpleStudyHistoryPadBinding
//   fun getBasePageStatusViewBinding(): BasePageStatusBinding
//   fun requestData(isRefresh: Boolean = false)
//   fun onShowEmptyViews()
//   fun onShowErrorView()
//   fun stopSelectState()
//   fun setSecondRecy()
//   fun initFilterSubjectAdapter()
//   fun judgeShowBtn()
//   fun startCountdown()
class PadSimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener,
    OnUpFetchListener, OnLoadMoreListener, OnPageShowListener {

    var addErrorListTipsPopUp: AddErrorListTipsPopUp? = null

    /**
     * Study History data adapter.
     */
    private var listAdapter: PadSimpleStudyHistoryListAdapter? = null

    /**
     * ViewModel for history page.
     */
    private lateinit var viewModel: HistoryViewModel

    /**
     * ViewModel for study History info.
     */
    private lateinit var studyHistoryViewModel: PadSimpleStudyHistoryViewModel

    companion object {
        fun newInstance(): PadSimpleStudyHistoryFragment = PadSimpleStudyHistoryFragment()
    }

    /**
     * Initialize the ViewModel.
     */
    // The adapter's data setter is internal to the adapter library.
    @Suppress("INVISIBLE_SETTER")
    private fun initViewModel() {

        // Initialize the ViewModel, and set the default setting for each state.
        studyHistoryViewModel.loadState.value = MainDataState.IDLE

        // Both defaults are set before any observer is attached, so each observer gets these
        // values as soon as the view lifecycle starts, rather than replaying a stale state.
        studyHistoryViewModel.extLoadState.value = MainExtDataState.MORE_WITHOUT

        // Observer for Loading state.
        studyHistoryViewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {

                // Show loading.
                MainDataState.LOADING -> if (studyHistoryViewModel.dataList.value?.isEmpty() != false) {
                    onShowSmallLoadingView()
                } else {
                    onShowSmallLoadingView()
                }

                // Show empty view.
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    getViewBinding().tvErrorManage?.text = "管理"
                    onShowEmptyViews()
                    getViewBinding().swipeLayout.isRefreshing = false
                    // Only mark the history as empty when isAddWrong is not 1.
                    if (studyHistoryViewModel.isAddWrong().value != 1) {
                        // When isAddWrong is 1, the page keeps its history-empty flag. Other users
                        // of that flag see it as not empty.
                        viewModel.studyHistoryIsEmpty.value = true
                    }
                    // An empty result still shows the manage button. An error hides it in the
                    // ERROR branch.
                    viewModel.isShowManagerBtn().value = true
                    getViewBinding().tvAddErrorList.visibility = View.GONE
                    getViewBinding().llSourceTitle.visibility = View.VISIBLE
                    getViewBinding().clErrorBottom.visibility = View.GONE
                }

                // Load error, show error view, hide recycler view.
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                    getViewBinding().tvAddErrorList.visibility = View.GONE
                    getViewBinding().rv.visibility = View.GONE
                    // An error also counts as empty for the shared view model, so it will not
                    // reload on leaving delete mode.
                    viewModel.studyHistoryIsEmpty.value = true
                    getViewBinding().swipeLayout.isRefreshing = false
                    viewModel.isShowManagerBtn().value = false
                    getViewBinding().llSourceTitle.visibility = View.GONE

                    getViewBinding().clErrorBottom.visibility = View.GONE
                }

                // Loading successful and display data.
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    viewModel.studyHistoryIsEmpty.value = false
                    getViewBinding().rv.visibility = View.VISIBLE
                    getViewBinding().swipeLayout.isEnabled = true
                    getViewBinding().swipeLayout.isRefreshing = false
                    // Resetting to IDLE makes this observer run again straight away and fall into
                    // the else branch. A recreated view then receives IDLE instead of replaying
                    // SUCCESS.
                    studyHistoryViewModel.loadState.value = MainDataState.IDLE
                    viewModel.isShowManagerBtn().value = true
                    getViewBinding().llSourceTitle.visibility = View.VISIBLE
                }

                // Hide all status views.
                else -> onHideAllStatusView()
            }
        }

        // Observer for Load More state.
        studyHistoryViewModel.extLoadState.observe(viewLifecycleOwner) {
            when (it) {

                // Reload More system.
                MainExtDataState.MORE_WITH -> listAdapter?.loadMoreModule?.loadMoreComplete()

                // Show need login layout.
                MainExtDataState.SHOW_LOGIN -> {
                    onHideAllStatusView()
                    onShowNeedLoginView()
                    // A user who is not logged in is treated as having an empty history.
                    viewModel.studyHistoryIsEmpty.value = true
                }

                // Hide need login layout.
                MainExtDataState.HIDE_LOGIN -> onHideNeedLoginView()

                // The Load More system automatically jumps to the end.
                MainExtDataState.MORE_COMPLETE -> listAdapter!!.loadMoreModule.loadMoreEnd()

                // Load more success.
                MainExtDataState.MORE_SUCCESS -> {
                    // This assumes the adapter was created before load-more results arrive.
                    // Selecting all is cleared because new rows start unselected.
                    listAdapter!!.loadMoreModule.loadMoreComplete()
                    viewModel.isAllSelectedStudyHistory().value = false
                }

                // LoadMore error.
                MainExtDataState.MORE_ERROR -> listAdapter!!.loadMoreModule.loadMoreFail()

                // No more data to load.
                else -> listAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }

        // Refresh the list after selected study history items are deleted.
        viewModel.dataListStudyHistory.observe(viewLifecycleOwner) {
            // This acts only when a delete was submitted with at least one selected id. Other
            // changes to the shared list are ignored here.
            if (viewModel.studyHistorySelectedIdObjList.isNotEmpty()) {
                if (viewModel.studyHistoryDeleteSubmit.value == true) {
                    studyHistoryViewModel.resetMoreDataHeader()
                    // The list is written only when it differs, so observers of dataList are not
                    // notified again with the same content.
                    if (studyHistoryViewModel.dataList.value != viewModel.dataListStudyHistory.value) {
                        studyHistoryViewModel.dataList.value = viewModel.dataListStudyHistory.value
                    }
                    // This assumes the adapter already exists when a delete completes. A null list
                    // is shown as an empty one.
                    listAdapter!!.data = studyHistoryViewModel.dataList.value ?: ArrayList()
                    listAdapter!!.notifyDataSetChanged()
                    // If the delete removed every loaded item, a fresh page is requested rather
                    // than leaving an empty list.
                    if (studyHistoryViewModel.dataList.value?.isEmpty() == true || listAdapter!!.data.isEmpty()) {
                        requestData()
                    }
                }
            }
        }

        // Observer for All Select state.
        viewModel.isAllSelectedimpleTraining().observe(viewLifecycleOwner) {
            // Three sources write the same checkbox, so whichever emits last decides what it
            // shows.
            getViewBinding().cbErrorSelectAll.isChecked = it
        }

        // IsAllSelected  studyHistory Checkbox system.
        studyHistoryViewModel.isAllSelect().observe(viewLifecycleOwner) {
            getViewBinding().cbErrorSelectAll.isChecked = it
        }

        // Show the empty view when everything was deleted (logged in, non-tourist user).
        viewModel.studyHistoryIsDeleteEmpty.observe(viewLifecycleOwner) {
            // The empty view after deleting everything is shown only to a real logged-in account,
            // not a tourist login.
            if (AppBll.getInstance().isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()) {
                if (it) {
                    onShowEmptyViews()
                }
            }
        }

        // TotalNumHistory study History TotalNumber.
        studyHistoryViewModel.totalNumHistory.observe(viewLifecycleOwner) {
            // In add-wrong mode, a total of 0 shows the empty view and the total is not forwarded.
            // In every other case the shared total is updated, including 0 outside that mode.
            if (studyHistoryViewModel.isAddWrong().value == 1 && it == 0) {
                onShowEmptyViews()
            } else {
                viewModel.totalNumHistory.value = it
            }
        }

        // Observation study History filter data.
        studyHistoryViewModel.filterDats.observe(viewLifecycleOwner) {
            setSecondRecy()
        }

        // Observation study History filter subject.
        studyHistoryViewModel.filterDatsSubject.observe(viewLifecycleOwner) {
            getViewBinding().llErrorSubject?.visibility = View.VISIBLE
            initFilterSubjectAdapter()
        }

        // Switch the delete mode controls on or off.
        viewModel.canDeleteStudyHistory.observe(viewLifecycleOwner) {
            // A null value changes nothing. Only true or false switch the mode.
            if (it != null) {
                if (it) {
                    // On a pad-supported page the header bar stays hidden and transparent.
                    // Otherwise it is shown with its own background.
                    if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        getViewBinding().clAskHistory.visibility = View.VISIBLE
                        context?.let { it1 ->
                            getViewBinding().clAskHistory.setBackgroundColor(
                                ContextCompat.getColor(
                                    it1,
                                    R.color.COLOR_F8F8FF
                                )
                            )
                        }
                    } else {
                        getViewBinding().clAskHistory.visibility = View.GONE
                        getViewBinding().clAskHistory.setBackgroundColor(Color.TRANSPARENT)
                    }
                    getViewBinding().tvErrorDelete.visibility = View.VISIBLE
                    // The select-all checkbox appears only on pages without pad support.
                    if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        getViewBinding().cbErrorSelectAll.visibility = View.VISIBLE
                    }
                    getViewBinding().tvAddErrorList.visibility = View.GONE

                } else {
                    getViewBinding().clAskHistory.visibility = View.GONE
                    getViewBinding().tvErrorDelete.visibility = View.GONE
                    getViewBinding().cbErrorSelectAll.visibility = View.GONE
                    // The add button comes back only when there is data and the empty view is not
                    // showing.
                    if (!studyHistoryViewModel.dataList.value.isNullOrEmpty() && getBasePageStatusViewBinding().ctlDataEmpty.visibility != View.VISIBLE) {
                        getViewBinding().tvAddErrorList.visibility = View.VISIBLE
                    }
                    // The reload happens only when the history is known to be non-empty. A null
                    // flag also skips it.
                    if (viewModel.studyHistoryIsEmpty.value == false) {
                        // Go to request this page data
                        studyHistoryViewModel.requestData()
                    }
                    // Leaving delete mode clears the insert button and the select-all state, so
                    // the next entry starts with nothing checked.
                    getViewBinding().tvAddErrorListInsert.visibility = View.GONE
                    getViewBinding().cbErrorSelectAll.visibility = View.GONE
                    getViewBinding().tvAddErrorList.alpha = 1f
                    getViewBinding().tvAddErrorList.isEnabled = true
                    getViewBinding().tvAddErrorList.isClickable = true
                    getViewBinding().cbErrorSelectAll.isChecked = false
                    viewModel.isAllSelectedStudyHistory().value = false
                }
            }
        }

        // SelectNumber.
        viewModel.selectNumberStudyHistory.observe(viewLifecycleOwner) {
            if (it != null) {
                // A count of zero or less disables both actions. For example, 3 selected shows the
                // count 3 in brackets on both buttons.
                if (it <= 0) {
                    getViewBinding().tvErrorDelete.text = "删除"
                    getViewBinding().tvErrorDelete.alpha = 0.5f
                    getViewBinding().tvErrorDelete.isClickable = false
                    getViewBinding().tvErrorDelete.isEnabled = false

                    getViewBinding().tvAddErrorListInsert.text = "立即加入"
                    getViewBinding().tvAddErrorListInsert.alpha = 0.5f
                    getViewBinding().tvAddErrorListInsert.isEnabled = false
                    getViewBinding().tvAddErrorListInsert.isClickable = false
                } else {
                    getViewBinding().tvErrorDelete.text = "删除（${it}）"
                    getViewBinding().tvErrorDelete.alpha = 1f
                    getViewBinding().tvErrorDelete.isClickable = true
                    getViewBinding().tvErrorDelete.isEnabled = true

                    getViewBinding().tvAddErrorListInsert.text = "立即加入（${it}）"
                    getViewBinding().tvAddErrorListInsert.alpha = 1f
                    getViewBinding().tvAddErrorListInsert.isEnabled = true
                    getViewBinding().tvAddErrorListInsert.isClickable = true
                }
            }
        }

        // Items were added to the error list.
        studyHistoryViewModel.addErrorDataSuccess.observe(viewLifecycleOwner) {
            // The popup is created only once. If there is no context it stays null, and the show
            // call below is skipped.
            if (addErrorListTipsPopUp == null) {
                addErrorListTipsPopUp =
                    if (context != null) AddErrorListTipsPopUp.getInstance() else null
            }
            // The popup is anchored to the bottom bar with an x offset of 0 and a y offset of 220.
            getViewBinding().clErrorBottom.let {
                addErrorListTipsPopUp?.showPopup(
                    requireActivity(),
                    it,
                    "",
                    false,
                    0,
                    220
                )
            }
            startCountdown()
            // After adding, the insert button is reset to its disabled zero-count look before
            // selection mode ends.
            getViewBinding().tvAddErrorListInsert.text = "立即加入"
            getViewBinding().tvAddErrorListInsert.alpha = 0.5f
            getViewBinding().tvAddErrorListInsert.isEnabled = false
            getViewBinding().tvAddErrorListInsert.isClickable = false
            stopSelectState()
            // Only pad-supported pages signal the shared view model, through isDeletedList, that
            // the list changed.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                viewModel.isDeletedList().value = true
            }
        }

        // Main list data changed.
        studyHistoryViewModel.mainData.observe(viewLifecycleOwner) {
            if (it != null) {
                // Both branches re-evaluate the buttons. Add-wrong mode first flags the shared
                // view model.
                if (studyHistoryViewModel.isAddWrong().value != 1) {
                    judgeShowBtn()
                } else {
                    viewModel.studyHistoryAddErrorList.value =
                        true
                    judgeShowBtn()
                }
            }
        }

        //IsAllSelected
        viewModel.isAllSelectedStudyHistory().observe(viewLifecycleOwner) {
            getViewBinding().cbErrorSelectAll.isChecked = it
        }
    }

}
