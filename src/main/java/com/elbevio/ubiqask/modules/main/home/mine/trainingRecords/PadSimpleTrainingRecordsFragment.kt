/*
 * Shows a paged list of the user's practice records, as two staggered columns on pad layouts and
 * one linear column otherwise, with three filter headers and two selection modes: deleting records
 * and adding records to the error book. Button clicks and page events call requestData or the
 * fragment-scoped PadSimpleTrainingRecordsViewModel, whose LiveData observers then drive the
 * adapter, the status views and the bottom buttons. An activity-scoped HistoryViewModel shares the
 * record list, the selection count, the select-all flag and deletion with other screens. The
 * isAddWrong value 1 marks add-to-error-book mode and changes how the empty and success states are
 * shown. The binding must exist before onViewCreated creates both view models and calls initView,
 * and the observers only run between onCreateView and onDestroyView.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.elbevio.ubiqask.modules.main.home.mine.trainingRecords

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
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
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.TrainingErrorListResetEvent
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.history.base.EditModel
import com.elbevio.ubiqask.modules.main.home.history.base.HistoryBaseFragmentHelper
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterList
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.main.widget.FilterListView
import com.elbevio.ubiqask.modules.main.widget.FilterListViewListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSimpleStudyHistoryPadBinding
import com.elbevio.ubiqask.modules.studyhistory.events.HistoryChangedEvent
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.ui.dialog.ConfirmAlertDialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

// Pad简单练习记录
class PadSimpleTrainingRecordsFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener, OnPageShowListener {
    /**
     * Backing field for viewHelper; onDestroyView clears it so that the next view gets a helper
     * bound to its new binding.
     */
    private var _viewHelper: HistoryBaseFragmentHelper? = null
    /**
     * Created on first access from the current binding and the pad check, then cached. It reads
     * viewBinding, so accessing it after onDestroyView fails.
     */
    private val viewHelper: HistoryBaseFragmentHelper
        get() = _viewHelper ?: HistoryBaseFragmentHelper(
            viewBinding,
            PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())
        ).also { _viewHelper = it }
    /**
     * Written only by onShow, which sets it and then clears it around the refresh call.
     */
    private var needRefreshData: Boolean = false
    /**
     * Created in initGridAdapter, which runs inside initView before initObserver. That order is
     * why later observers can use listAdapter!! on it.
     */
    private var listAdapter: PadSimpleTrainingRecordListAdapter? = null
    private lateinit var viewModel: HistoryViewModel
    private lateinit var trainingRecordsViewModel: PadSimpleTrainingRecordsViewModel

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _viewBinding: FragmentSimpleStudyHistoryPadBinding? = null
    /**
     * Throws if read outside the view's lifetime. Callbacks that may run late, such as
     * enableRefresh and stopRefresh, check _viewBinding first.
     */
    private val viewBinding: FragmentSimpleStudyHistoryPadBinding
        get() = _viewBinding!!
    //筛选状态颜色
    private var mOldTvFilter: TextView? = null
    /**
     * Together with mOldTvFilter, remembers the filter header that was last highlighted, so that
     * setFilterState can unhighlight it when another header is chosen.
     */
    private var mOldIvFilter: ImageView? = null

    /**
     * Created lazily in initView or when an add-to-error-book request succeeds. It is dismissed by
     * the countdown that startCountdown starts.
     */
    var addErrorListTipsPopUp: AddErrorListTipsPopUp? = null

    var gridLayoutManager: StaggeredGridLayoutManager? = null

    var selectedIndicator: Int = 0

    /**
     * FILTER_* values are the callback ids given to FilterListView.setData. They come back in
     * confirmFilter and closeViewCallBack to tell which of the three filters was confirmed or
     * closed.
     */
    companion object {
        val TAG: String = PadSimpleTrainingRecordsFragment::class.java.simpleName
        fun newInstance(
        ): PadSimpleTrainingRecordsFragment {
            return PadSimpleTrainingRecordsFragment()
        }

        val PAGE_TYPE_ALL = "all"
        val PAGE_TYPE_SIMPLE = "simple"
        //三个筛选
        val FILTER_SOURCE = 1
        val FILTER_SUBECT = 2
        val FILTER_ANSWER = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated before EventBus registration, because the subscribers read
        // viewBinding.
        _viewBinding = FragmentSimpleStudyHistoryPadBinding.inflate(inflater, container, false)
        // The isRegistered check avoids a second registration, which EventBus rejects, if the
        // fragment builds a new view while still registered. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //保留父类实例 pad端
        viewModel = ViewModelProvider(requireActivity()).get(HistoryViewModel::class.java)
        trainingRecordsViewModel =
            ViewModelProvider(this).get(PadSimpleTrainingRecordsViewModel::class.java)
        // The view models must be assigned first, because initView builds the adapter from
        // trainingRecordsViewModel.dataList and registers observers on both view models.
        initParams()
        initView()
        initData()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
        requestData()
    }

    /**
     * Makes the block below run only on the first onResume of this fragment instance.
     */
    var isResume: Boolean = false
    override fun onResume() {
        super.onResume()
        if (!isResume) {
            isResume = true
            // Runs only if the login prompt is still showing but the user is now logged in and not
            // a tourist. The prompt is then hidden and the data is loaded.
            if (getBasePageStatusViewBinding().ctlLogin?.visibility == View.VISIBLE
                && AppBll.getInstance().isAlreadyLogin()
                && !AppBll.getInstance().isTouristLogin
            ) {
                viewModel.extLoadState.value = MainExtDataState.HIDE_LOGIN
                // A saved scroll position means a list was already loaded, so the view model
                // resets its request state instead of running the full request with filter
                // options.
                if (trainingRecordsViewModel.recyShowItemPos.value != null) {
                    trainingRecordsViewModel.resetRequestData()
                } else {
                    requestData()
                }
            }
        }
    }

    /**
     * Logged-in, non-tourist users get three filter-option requests followed by the record
     * request. Everyone else gets SHOW_LOGIN, which the extLoadState observer turns into the login
     * view, and the refresh spinner is stopped so that it does not spin forever.
     */
    private fun requestData(showLoading: Boolean = true) {
        if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            trainingRecordsViewModel.requestFilterDatsSubject(5)
            trainingRecordsViewModel.requestFilterDats(8)
            trainingRecordsViewModel.requestFilterDatssSituation(4)
            trainingRecordsViewModel.requestData(showLoading)
        } else {
            viewBinding.swipeLayout.isRefreshing = false
            trainingRecordsViewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
        }
    }

    private fun initParams() {
    }

    private fun initViewModel() {
    }

    private fun initData() {
        requestData()
    }

    private fun initView() {
        // The answer-state and subject filter headers are hidden by default in the layout, so this
        // page turns them on.
        viewBinding.llAnswerCondition.visibility = View.VISIBLE
        viewBinding.llErrorSubject.visibility = View.VISIBLE
        // Pull-to-refresh starts disabled. The SUCCESS branch of the loadState observer enables it
        // only when the view model supports load-more.
        viewBinding.swipeLayout.isEnabled = false
        initGridAdapter()
        initViewModel()
        // context?.let leaves the popup null when the fragment is detached. addErrorDataSuccess
        // tries to create it again later.
        if (addErrorListTipsPopUp == null) {
            addErrorListTipsPopUp = context?.let {
                AddErrorListTipsPopUp.getInstance()
            }
        }

        if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(requireActivity())
        ) {
            viewBinding.tvErrorManage.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_error_manager,
                0,
                0,
                0
            )
        }

        // 假设 addErrorListTipsPopUp 是可为空的类型
        addErrorListTipsPopUp?.let { popup ->
            popup.setOnPopupClickListener(object : AddErrorListTipsPopUp.OnPopupClickListener {

                // Opens the error-history module with showBackImg set, so that the target screen
                // shows a back button.
                override fun onMessageTipsClick() {
                    val bundle = Bundle().apply { putBoolean("showBackImg", true) }
                    EvriRexRouter.startModule(
                        context,
                        "/gpthome/newerrorhistory/xrsmodule",
                        bundle
                    )
                }

                override fun onMessageEnterTipsClick() {
                    EvriRexRouter.startModule(
                        context,
                        "/live/setting/xesmodule"
                    )
                }
            })
        }

        // Confirming the dialog marks simpleTrainingDeleteSubmit before deleteTrainingRecord runs.
        // The dataListSimpleTraining observer acts only when that flag is set, so the order
        // matters.
        viewBinding.tvErrorDelete.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val dialog = ConfirmAlertDialog(context, Application(), false, 10)
                dialog.setVerifyBtnListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        viewModel.simpleTrainingDeleteSubmit.value = true
                        Log.d(BaseMainFragment.TAG, "onUnDoubleClick:getStudyHistorySelectedId 0")
                        viewModel.deleteTrainingRecord()
                    }

                })
                dialog.setCancelBtnListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }
                })
                // The message shows the current shared selection count. For example, with 3
                // selected records it reads "已选择3条记录…".
                dialog.initInfo(
                    getString(R.string.measure_delete),
                    "已选择" + viewModel.selectNumberSimpleTraining.value + "条记录，删除后无法恢复，是否确认删除？",
                    10
                )
                    .showDialog()
            }
        })

        // The header is highlighted even when the filter options have not loaded yet. In that case
        // the click stops at the null check and no panel opens.
        viewBinding.llTopicSource.setOnClickListener {
            setFilterState(viewBinding.tvErrorSource, viewBinding.ivErrorSource)
            val mSourceFilterData = trainingRecordsViewModel.sourceFilterData ?: return@setOnClickListener
            clickFilterTitle(
                mSourceFilterData,
                trainingRecordsViewModel.mSourceFilter,
                FILTER_SOURCE
            )
        }

        viewBinding.llAnswerCondition.setOnClickListener {
            setFilterState(viewBinding.tvAnswerCondition, viewBinding.ivAnswerCondition)
            val mAnswerSateFilterData = trainingRecordsViewModel.answerFilterData ?: return@setOnClickListener
            clickFilterTitle(
                mAnswerSateFilterData,
                trainingRecordsViewModel.mAnswerSateFilter,
                FILTER_ANSWER
            )
        }

        viewBinding.llErrorSubject.setOnClickListener {
            setFilterState(viewBinding.tvErrorSubject, viewBinding.ivErrorSubject)
            val mSubjectFilterData = trainingRecordsViewModel.subjectFilterData ?: return@setOnClickListener
            clickFilterTitle(
                mSubjectFilterData,
                trainingRecordsViewModel.mSubjectFilter,
                FILTER_SUBECT
            )
        }

        // Every confirm stores the chosen beans in the view model field that matches the callback
        // id and then reloads the list. An id outside the three constants still reloads, but with
        // the filters unchanged.
        viewBinding.filterView.setItemClickListener(object : FilterListViewListener() {
            override fun confirmFilter(callBackId: Int, list: MutableList<FilterBean>) {
                when (callBackId) {
                    FILTER_SOURCE -> {
                        trainingRecordsViewModel.mSourceFilter = list
                    }

                    FILTER_SUBECT -> {
                        trainingRecordsViewModel.mSubjectFilter = list
                    }

                    FILTER_ANSWER -> {
                        trainingRecordsViewModel.mAnswerSateFilter = list
                    }
                }
                trainingRecordsViewModel.requestData()
            }

            // Closing a panel reports isClose to the view model and unhighlights only the header
            // whose id matches.
            override fun closeViewCallBack(callBackId: Int) {
                super.closeViewCallBack(callBackId)
                trainingRecordsViewModel.isClose.value = true
                when (callBackId) {
                    FILTER_SOURCE -> {
                        setFilterState(
                            viewBinding.tvErrorSource,
                            viewBinding.ivErrorSource,
                            isSelect = false
                        )
                    }

                    FILTER_SUBECT -> {
                        setFilterState(
                            viewBinding.tvErrorSubject,
                            viewBinding.ivErrorSubject,
                            isSelect = false
                        )

                    }

                    FILTER_ANSWER -> {
                        setFilterState(
                            viewBinding.tvAnswerCondition,
                            viewBinding.ivAnswerCondition,
                            isSelect = false
                        )
                    }
                }
            }

        })

        // Enters add-to-error-book mode: the records become selectable, the helper switches to the
        // add layout, isAddWrong becomes 1, and the list is requested again in that mode.
        viewBinding.tvAddErrorList.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                viewModel.isSelectIng.value = true
                setListCanSelect(true)
                viewHelper.editMode(EditModel.ADD_ERROR_BOOK_MODEL)
                trainingRecordsViewModel.isAddWrong.value = 1
                requestData()
            }
        })

        viewBinding.cbErrorSelectAll.setOnClickListener {
            setListAllSelect(viewBinding.cbErrorSelectAll.isChecked)
        }
        viewBinding.tvErrorManage.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // The label text holds the current mode: "管理" means not selecting, and any other
                // text means a selection mode is active and the click leaves it.
                if (viewBinding.tvErrorManage.text == "管理") {
                    // Delete mode is entered only when the shared empty flag is explicitly false.
                    // A null or true value does nothing.
                    if (viewModel.simpleTrainingIsEmpty.value != false) return
                    viewModel.isSelectIng.value = true
                    setListCanSelect(true)
                    viewHelper.editMode(EditModel.DELETE_MODEL)
                } else {
                    stopSelectState()
                }
            }
        })

        // Sends an analytics click event with the page name, then submits the selected records.
        // isAddWrong is set to 0 first, so the reload that follows fetches the normal list.
        viewBinding.tvAddErrorListInsert.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                //神策埋点
                val jzJoinWqMultiClick = JSONObject()
                jzJoinWqMultiClick.put("click_page", "practice_history")
                SensorsDataUtils.trackByClick(
                    "jz_joinwq_multi_click",
                    jzJoinWqMultiClick
                )
                trainingRecordsViewModel.isAddWrong.value=0
                trainingRecordsViewModel.setUpdataErrorList()
                trainingRecordsViewModel.requestData()
            }
        })

        viewBinding.llMessageTipsView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    EvriRexRouter.startModule(context, "/gpthome/newerrorhistory/xrsmodule")
                }else{
                    EvriRexRouter.startModule(context, "/gpthome/newerrorhistory/xrsmodule")
                }
            }
        })

        initObserver()
    }

    /**
     * Works as a toggle. A second click on the header whose panel is already open closes it. Any
     * other click opens the panel with that filter's options and its current selection.
     */
    private fun clickFilterTitle(
        filterList: FilterList,
        defaultFilter: List<FilterBean>?,
        callBackId: Int
    ) {
        val filterView: FilterListView = viewBinding.filterView

        // 检查当前 filterView 是否可见且与传入的 callBackId 匹配
        val isVisible: Boolean = filterView.mCallBackId == callBackId && filterView.visibility == View.VISIBLE

        // 如果 filterView 已经可见且与 callBackId 匹配，关闭视图
        if (isVisible) {
            filterView.closeView()
        } else {
            // 否则显示 filterView 并设置数据
            filterView.visibility = View.VISIBLE
            // toMutableList hands the view a new list, so edits made in the panel do not change
            // the view model's list until confirmFilter assigns it.
            filterView.setData(filterList, defaultFilter?.toMutableList(), callBackId)
        }
    }

    private fun initObserver() {
        // Seeding both states before observing means each observer first receives IDLE and
        // MORE_WITHOUT, not a state left from an earlier view.
        trainingRecordsViewModel.loadState.value = MainDataState.IDLE
        trainingRecordsViewModel.extLoadState.value = MainExtDataState.MORE_WITHOUT

        trainingRecordsViewModel.loadState.observe(viewLifecycleOwner) {
            Loger.d(TAG, "onShow1 status $this ----$it")
            when (it) {
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }

                MainDataState.LOADING -> {
                    if (trainingRecordsViewModel.dataList.value.isNullOrEmpty()) {
                        onShowSmallLoadingView()
                    } else {
                        onShowSmallLoadingView()
                    }
                }

                // On an empty result the manage label is reset and the empty view is shown. The
                // shared empty flag is set only outside add mode, so an empty add-mode list does
                // not mark the whole history as empty.
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    viewBinding.tvErrorManage.text = "管理"
                    onShowEmptyViews()
                    if (trainingRecordsViewModel.isAddWrong.value != 1) {
                        viewModel.simpleTrainingIsEmpty.value = true
                    }
                    viewBinding.swipeLayout.isRefreshing = false
                    selectedIndicator
                    viewBinding.llSourceTitle.visibility = View.VISIBLE
                    // On pad layouts the bottom bar stays visible even with no data. On other
                    // layouts it is removed.
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        viewBinding.clErrorBottom.visibility = View.VISIBLE
                    } else {
                        viewBinding.clErrorBottom.visibility = View.GONE
                    }
                    viewHelper.managerIconState()
                }

                // An error hides the list, the filter headers, the bottom bar and the manage
                // button, and it marks the shared list as empty.
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                    viewBinding.tvAddErrorList.visibility = View.GONE
                    viewBinding.rv.visibility = View.GONE
                    viewModel.simpleTrainingIsEmpty.value = true
                    viewBinding.swipeLayout.isRefreshing = false
                    viewBinding.llSourceTitle.visibility = View.GONE
                    viewBinding.clErrorBottom.visibility = View.GONE
                    viewModel.isShowManagerBtn.value = false
                }

                // Pull-to-refresh follows isSupportLoadMore on each success, and the shared
                // loadState is set back to IDLE.
                MainDataState.SUCCESS -> {
                    viewModel.simpleTrainingIsEmpty.value = false
                    viewBinding.rv.visibility = View.VISIBLE
                    listAdapter?.loadMoreModule?.isEnableLoadMore = true
                    onHideAllStatusView()
                    if (!trainingRecordsViewModel.isSupportLoadMore()) {
                        viewBinding.swipeLayout.isEnabled = false
                    } else {
                        viewBinding.swipeLayout.isEnabled = true
                    }
                    viewBinding.swipeLayout.isRefreshing = false
                    viewModel.loadState.value = MainDataState.IDLE
                    viewBinding.llSourceTitle.visibility = View.VISIBLE
                    viewModel.isShowManagerBtn.value = true
                }

                else -> {
                    onHideAllStatusView()
                }
            }
        }

        // Maps paging states onto the load-more footer. MORE_WITH finishes a page with more to
        // come, MORE_WITHOUT ends paging and hides the footer, and MORE_COMPLETE ends paging with
        // the footer left visible.
        trainingRecordsViewModel.extLoadState.observe(viewLifecycleOwner) {
            when (it) {
                MainExtDataState.MORE_WITH -> {
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }

                MainExtDataState.MORE_WITHOUT -> {
                    listAdapter?.loadMoreModule?.loadMoreEnd(true)
                }

                // The shared studyHistoryIsEmpty flag is set so that the host screen treats the
                // page as empty while the user is logged out.
                MainExtDataState.SHOW_LOGIN -> {
                    onHideAllStatusView()
                    onShowNeedLoginView()
                    viewModel.studyHistoryIsEmpty.value = true
                }

                MainExtDataState.HIDE_LOGIN -> {
                    onHideNeedLoginView()
                }
                MainExtDataState.MORE_COMPLETE -> {
                    listAdapter!!.loadMoreModule.loadMoreEnd()
                }
                MainExtDataState.MORE_SUCCESS -> {
                    listAdapter!!.loadMoreModule.loadMoreComplete()
                    // Each new page arrives unselected, so a load-more success clears the shared
                    // select-all flag.
                    viewModel.isAllSelectedStudyHistory.value = false
                }
                MainExtDataState.MORE_ERROR -> {
                    listAdapter!!.loadMoreModule.loadMoreFail()
                }
                else -> {
                    listAdapter?.loadMoreModule?.loadMoreEnd(true)
                }
            }
        }
        // True means delete mode: the delete button is shown, and the select-all box and tinted
        // header appear only off pad. False leaves delete mode and shows the add button again only
        // when records exist.
        viewModel.canDeleteSimpleTraining.observe(viewLifecycleOwner) { canDeleteers ->
            canDeleteers?.let {
                if (it) {
                    if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        viewBinding.clAskHistory.visibility = View.VISIBLE
                        context?.let { context ->
                            viewBinding.clAskHistory.setBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.COLOR_F8F8FF
                                )
                            )
                        }
                    } else {
                        viewBinding.clAskHistory.visibility = View.GONE
                        viewBinding.clAskHistory.setBackgroundColor(Color.TRANSPARENT)
                    }
                    viewBinding.tvErrorDelete.visibility = View.VISIBLE
                    if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        viewBinding.cbErrorSelectAll.visibility = View.VISIBLE
                    }
                    viewBinding.tvAddErrorList.visibility = View.GONE
                } else {
                    viewBinding.clAskHistory.visibility = View.GONE
                    viewBinding.tvErrorDelete.visibility = View.GONE
                    viewBinding.cbErrorSelectAll.visibility = View.GONE
                    val isEmpty = trainingRecordsViewModel.dataList.value.isNullOrEmpty()
                    if (isEmpty.not()) {
                        viewBinding.tvAddErrorList.visibility = View.VISIBLE
                    }
                    // If add mode was still active when delete mode ended, it is cleared and the
                    // normal list is loaded again.
                    if (trainingRecordsViewModel.isAddWrong.value == 1) {
                        trainingRecordsViewModel.isAddWrong.value = 0
                        trainingRecordsViewModel.requestData()
                    }
                    viewBinding.tvAddErrorListInsert.visibility = View.GONE
                    viewBinding.tvAddErrorList.alpha = 1.0f
                    viewBinding.tvAddErrorList.isEnabled = true
                    viewBinding.tvAddErrorList.isClickable = true
                    viewBinding.cbErrorSelectAll.isChecked = false
                    viewModel.isAllSelectedStudyHistory.value = false
                }
            }
        }

        // A count of zero or less disables both action buttons and removes the count from their
        // labels. For example, a count of 3 gives "删除（3）" and "立即加入（3）", both enabled at full
        // opacity.
        viewModel.selectNumberSimpleTraining.observe(viewLifecycleOwner) {
            it?.let {
                if (it <= 0) {
                    viewBinding.tvErrorDelete.text = "删除"
                    viewBinding.tvErrorDelete.alpha = 0.5f
                    viewBinding.tvErrorDelete.isClickable = false
                    viewBinding.tvErrorDelete.isEnabled = false

                    viewBinding.tvAddErrorListInsert.text = "立即加入"
                    viewBinding.tvAddErrorListInsert.alpha = 0.5f
                    viewBinding.tvAddErrorListInsert.isEnabled = false
                    viewBinding.tvAddErrorListInsert.isClickable = false
                } else {
                    viewBinding.tvErrorDelete.text = "删除（$it）"
                    viewBinding.tvErrorDelete.alpha = 1.0f
                    viewBinding.tvErrorDelete.isClickable = true
                    viewBinding.tvErrorDelete.isEnabled = true

                    viewBinding.tvAddErrorListInsert.text = "立即加入（$it）"
                    viewBinding.tvAddErrorListInsert.alpha = 1.0f
                    viewBinding.tvAddErrorListInsert.isEnabled = true
                    viewBinding.tvAddErrorListInsert.isClickable = true
                }
            }
        }

        // Acts only after a confirmed deletion with a non-empty selection. Otherwise this list
        // only mirrors what the dataList observer writes here.
        viewModel.dataListSimpleTraining.observe(viewLifecycleOwner) {
            if (viewModel.selectedimpleTrainingObjList.isNotEmpty()
                && viewModel.simpleTrainingDeleteSubmit.value == true
            ) {
                trainingRecordsViewModel.resetMoreDataHeader()
                // The lists are compared by content. Skipping an equal list keeps this observer
                // and the dataList observer, which writes dataListSimpleTraining, from setting
                // each other's values over and over.
                if (trainingRecordsViewModel.dataList.value != viewModel.dataListSimpleTraining.value) {
                    trainingRecordsViewModel.dataList.value =
                        viewModel.dataListSimpleTraining.value?.toMutableList()
                }
                listAdapter!!.setNewInstance(trainingRecordsViewModel.dataList.value ?: arrayListOf())
                listAdapter?.notifyDataSetChanged()
                // When deletion removed every loaded record, a fresh request refills the page
                // instead of leaving it blank.
                if (trainingRecordsViewModel.dataList.value.isNullOrEmpty() || listAdapter!!.data.isEmpty()) {
                    requestData()
                }
            }
        }
        viewModel.studySimpleTrainingIsEmpty.observe(viewLifecycleOwner) {
            if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin
                && true == it
            ) {
                onShowEmptyViews()
                selectedIndicator
            }
        }

        // In add mode a total of 0 shows the "nothing to add" empty view. Any other total is
        // forwarded to the shared count.
        trainingRecordsViewModel.totalNumRecords.observe(viewLifecycleOwner) {
            if (trainingRecordsViewModel.isAddWrong.value != 1 || it != 0) {
                viewModel.totalNumSimpleTraining.value = it
            } else {
                onShowEmptyViews()
            }
        }

        trainingRecordsViewModel.isAllSelect.observe(viewLifecycleOwner) {
            viewBinding.cbErrorSelectAll.isChecked = it
        }
        // After records were added to the error book, a popup is anchored to the bottom bar and
        // closed by a 5-second countdown. The insert button is reset and selection mode is left.
        trainingRecordsViewModel.addErrorDataSuccess.observe(viewLifecycleOwner) {
            if (addErrorListTipsPopUp == null) {
                addErrorListTipsPopUp = context?.let {
                    AddErrorListTipsPopUp.getInstance()
                }
            }
            viewBinding.clErrorBottom?.let { bottomBar ->
                addErrorListTipsPopUp?.showPopup(requireActivity(), bottomBar, "", false,0,220)
            }
            startCountdown()
            viewBinding.tvAddErrorListInsert.text = "立即加入"
            viewBinding.tvAddErrorListInsert.alpha = 0.5f
            viewBinding.tvAddErrorListInsert.isEnabled = false
            viewBinding.tvAddErrorListInsert.isClickable = false
            stopSelectState()
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                viewModel.isDeletedList.value = true
            }
        }
        // A non-null result that arrives in add mode tells the host screen, through
        // simpleTrainingAddErrorList, that the add list loaded.
        trainingRecordsViewModel.mainData.observe(viewLifecycleOwner) {
            if (it != null && trainingRecordsViewModel.isAddWrong.value == 1) {
                viewModel.simpleTrainingAddErrorList.value = true
            }
        }

        // Restores the position saved by setRecyShowItemPos once. The value is then cleared, so
        // that later views do not scroll again.
        trainingRecordsViewModel.recyShowItemPos.value?.let {
            try {
                viewBinding.rv.smoothScrollToPosition(it)
                trainingRecordsViewModel.recyShowItemPos.value = null
            } catch (e: Exception) {
                Loger.d(TAG, "onShow1 smoothScrollToPosition error: " + e.message)
            }
        }

        // Reads the current shared select-all flag once, so that a rebuilt view starts with the
        // same checkbox state.
        viewModel.isAllSelectedimpleTraining.value?.let {
            viewBinding.cbErrorSelectAll.isChecked = it
        }
    }

    fun closeFilterPop() {
        viewBinding.filterView.closeView()
    }

    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        viewBinding.clContent.visibility = View.INVISIBLE
    }

    /**
     * Shows one of two empty states. Outside add mode it shows the "no practice records" text with
     * a "前往练习" link. In add mode it shows "暂无错题可加入", sets the manage label to "取消" so that the
     * next click leaves the mode, and hides the selection controls.
     */
    fun onShowEmptyViews() {
        val baseBinding = getBasePageStatusViewBinding()
        if (trainingRecordsViewModel.isAddWrong.value != 1) {
            viewBinding.tvAddErrorList.visibility = View.GONE
            viewBinding.rv.visibility = View.GONE
            baseBinding.ctlDataEmpty.visibility = View.VISIBLE
            setEmptyTextView(baseBinding.tvEmpty, "暂无练习记录 前往练习", "前往练习")
            baseBinding.ivEmpty.setImageResource(R.drawable.icon_records_empty)
            // On pad layouts the empty image margins are changed. The values are set directly in
            // pixels on the ConstraintLayout params, and the params are assigned again so that the
            // change is applied.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                val layoutParams =
                    baseBinding.ivEmpty.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.rightMargin = 40
                layoutParams.bottomMargin = 10
                baseBinding.ivEmpty.layoutParams = layoutParams
            }
        } else {
            viewModel.dismissSelectAll.value = true
            viewBinding.tvErrorManage.text = "取消"
            viewBinding.tvAddErrorList.visibility = View.GONE
            viewBinding.tvAddErrorListInsert.visibility = View.GONE
            viewBinding.cbErrorSelectAll.visibility = View.GONE
            viewBinding.rv.visibility = View.GONE
            baseBinding.ctlDataEmpty.visibility = View.VISIBLE
            viewModel.studyHistoryAddErrorListEmpty.value = true
            baseBinding.tvEmpty?.text = "暂无错题可加入"
            baseBinding.tvEmpty?.textSize = 16f
            baseBinding.tvEmpty?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            baseBinding.ivEmpty.setImageResource(R.drawable.icon_add_error_empty)
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                val layoutParams =
                    baseBinding.ivEmpty.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.rightMargin = 10
                layoutParams.bottomMargin = 10
                baseBinding.ivEmpty.layoutParams = layoutParams
            }
        }
        viewHelper.managerIconState()
    }

    /**
     * Colors the first occurrence of actionText inside textSrc. For "暂无练习记录 前往练习" and "前往练习",
     * indexOf returns 7, so characters 7 to 11 are colored. actionText must occur in textSrc,
     * because a missing match gives setSpan a start of -1.
     */
    private fun setEmptyTextView(textView: TextView, textSrc: String, actionText: String) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_right_blue,
            0
        )
        val builder = SpannableStringBuilder(textSrc)
        val fcs = ForegroundColorSpan(
            resources.getColor(
                R.color.COLOR_423DF6,
                null
            )
        )
        builder.setSpan(
            fcs,
            textSrc.indexOf(actionText),
            textSrc.indexOf(actionText) + actionText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = builder
        textView.textSize = 16f
        textView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    // Users whose schoolUserStatus is 4 are sent to the exercise module and the
                    // activity is closed. The early return also skips the fragment removal at the
                    // end.
                    if (UserBll.getInstance()?.myUserInfoEntity?.schoolUserStatus==4){
                        EvriRexRouter.startModule("/gpthome/exercise/xrsmodule")
                        requireActivity().finish()
                        return
                    }
                    EvriRexRouter.startModule("/pad/gpthome/askmain/xrsmodule")
                    // The navigation event is posted 300 ms after the main module starts, so that
                    // the newly opened screen is there to receive it.
                    textView.postDelayed({
                        EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING))
                    }, 300)
                    activity?.finish()
                } else {
                    if (UserBll.getInstance()?.myUserInfoEntity?.schoolUserStatus==4){
                        EvriRexRouter.startModule("/gpthome/exercise/xrsmodule")
                        requireActivity().finish()
                        return
                    }
                    // Off pad, isFromError decides between opening the main module and then
                    // switching to training, or only switching to training and closing this
                    // activity.
                    if (viewModel.isFromError.value == true) {
                        EvriRexRouter.startModule("/gpthome/askmain/xrsmodule")
                        EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING))
                    } else {
                        EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING))
                        activity?.finish()
                    }
                }
                // Reached on every path except status 4, and removes this fragment from its parent
                // manager.
                parentFragmentManager.beginTransaction().remove(this@PadSimpleTrainingRecordsFragment)
                    .commit()
            }
        })
    }

    override fun onHideNeedLoginView() {
        super.onHideNeedLoginView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initGridAdapter() {
        val isPad: Boolean = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
        // Pad layouts use two staggered columns with gap handling off. The scroll listener below
        // makes up for that when scrolling stops.
        if (isPad) {
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.gapStrategy =
                StaggeredGridLayoutManager.GAP_HANDLING_NONE
            viewBinding.rv.layoutManager = layoutManager
        } else {
            viewBinding.rv.layoutManager = LinearLayoutManager(context)
        }
        // Every item gets 20 dp of space below it, and the first row gets 20 dp above. That first
        // row is position 0 always, plus position 1 on pad, the second column. A position of
        // NO_POSITION, -1, only gets the bottom space.
        viewBinding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val decoration = XesDensityUtils.dp2px(20f)
                if (PadAdapterUtils.getPadAdapterRules()
                        .isPageSupportPad(requireActivity()) && position == 1
                ) {
                    outRect.top = decoration
                }
                if (position == 0) {
                    outRect.top =decoration
                }
                outRect.bottom = decoration
            }
        })

        // Change animations are turned off so that notifyItemChanged for a selection toggle
        // redraws in place without a cross-fade. The casts assume the RecyclerView still uses its
        // default animator.
        viewBinding.rv.itemAnimator?.apply {
            changeDuration = 0
            (this as DefaultItemAnimator).supportsChangeAnimations = false
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }

        viewBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    // With GAP_HANDLING_NONE, span positions are recomputed once scrolling stops,
                    // so that columns can be rebalanced after items change height.
                    if (recyclerView.layoutManager is StaggeredGridLayoutManager && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (recyclerView.layoutManager as StaggeredGridLayoutManager).invalidateSpanAssignments()
                    }
                } else {
                    if (recyclerView.layoutManager is LinearLayoutManager && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (recyclerView.layoutManager as LinearLayoutManager).requestLayout()
                    }
                }
            }
        })

        // The adapter starts from the view model's current list, which may be null before the
        // first response.
        listAdapter = PadSimpleTrainingRecordListAdapter(
            trainingRecordsViewModel.dataList.value
        )
        if (trainingRecordsViewModel.isSupportLoadMore()) {
            listAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        }
        // Only non-empty lists reach the adapter here; empty results are shown through the EMPTY
        // load state. The list is also written to the shared view model so that deletion and
        // select-all act on the same records.
        trainingRecordsViewModel.dataList?.observe(viewLifecycleOwner) {
            trainingRecordsViewModel.dataList?.value?.let { list ->
                if (list.isNotEmpty()) {
                    judgeShowBtn()
                    viewModel.dataListSimpleTraining.value = list
                    val index = listAdapter!!.data.size
                    val newIndex = list.size
                    listAdapter!!.setNewInstance(list)
                    Log.d(TAG, "initGridAdapterinitGridAdapterindex练习" + index + "   " + newIndex)
                    if (newIndex <= index) {
                        listAdapter!!.notifyDataSetChanged()
                    } else {
                        listAdapter!!.notifyDataSetChanged()
                    }
                    // New or reloaded records arrive with needSelect unset, so an active selection
                    // mode is applied to them again.
                    if (viewModel.isSelectIng.value == true) {
                        setListCanSelect(true)
                    }
                }
            }
        }

        viewBinding.rv.adapter = listAdapter
        listAdapter?.apply {
            loadMoreModule.loadMoreView = CustomLoadMoreView()
            this.setOnItemClickListener(this@PadSimpleTrainingRecordsFragment)
            initRefreshLayout()
        }

        listAdapter?.apply {
            // Clicking a row's child view toggles that record's selection, just as onItemClick
            // does in selection mode. Records whose isSelected is null are left unchanged, and the
            // shared count is recomputed from the view model's list.
            this.childViewClickListener = object : PadSimpleTrainingRecordListAdapter.ChildViewClickListener {
                override fun onChildViewClick(position: Int) {
                    Log.d(TAG, "onChildViewClick: ")
                    // 获取当前 item 对应的 TrainingRecord 对象
                    listAdapter?.data?.get(position)?.let { currentRecord ->
                        // 检查 isSelected 是否为空
                        currentRecord.isSelected?.let { isSelected ->
                            // 切换 isSelected 的值
                            val newSelectedState = !isSelected
                            // 更新 TrainingRecord 对象的 isSelected 字段
                            listAdapter?.data?.get(position)?.isSelected = newSelectedState
                            // 通知适配器对应的 item 有更新
                            listAdapter?.notifyItemChanged(position)
                            // 刷新ui
                            viewModel.updateSelectNumberSimpleTraining()
                        }
                    }
                }
            }
        }
    }

    //上拉加载，下拉刷新初始化
    private fun initRefreshLayout() {
        // The refresh listener is attached only when the view model supports load-more, which is
        // the same condition under which SUCCESS enables the swipe layout.
        if (trainingRecordsViewModel.isSupportLoadMore()) {
            //设置下拉刷新
            viewBinding.swipeLayout.setOnRefreshListener {
                // A refresh starts paging again from the first page, clears the selection count,
                // and loads without the loading view because the swipe spinner is already showing.
                listAdapter?.loadMoreModule?.isEnableLoadMore = true
                trainingRecordsViewModel.resetMoreDataHeader()
                if(AppBll.getInstance().isAlreadyLogin()&&!AppBll.getInstance().isTouristLogin()){
                    viewModel.selectNumberSimpleTraining.value=0
                    trainingRecordsViewModel.requestData(false)
                }else{
                    Log.d(BaseMainFragment.TAG,"requestDatasssssMainExtDataState.SHOW_LOGIN")
                    viewBinding.swipeLayout.isRefreshing=false
                    trainingRecordsViewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
                }
                // The select-all flag is cleared on every refresh, whether the user is logged in
                // or not.
                viewModel.isAllSelectedimpleTraining.value = false
            }
        }
    }

    override fun onLoadMore() {
        if (trainingRecordsViewModel.isSupportLoadMore()) {
            Log.d(TAG, "onLoadMore  加载。。。")
            trainingRecordsViewModel.requestMoreData()
        }
    }

    override fun onUpFetch() {
    }

    /**
     * In selection mode a tap toggles the record, the same as the child-view listener. Otherwise
     * the end item opens the training list, and a record with a questionId opens either special
     * training when sourceType is 2 or normal training.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //跳转二级页面
        adapter.data[position].let {
            it as TrainingRecord
            if (it.needSelect ==true){
                // 获取当前 item 对应的 TrainingRecord 对象
                Log.d(TAG, "onChildViewClick: ")
                listAdapter?.data?.get(position)?.let { currentRecord ->
                    // 检查 isSelected 是否为空
                    currentRecord.isSelected?.let { isSelected ->
                        // 切换 isSelected 的值
                        val newSelectedState = !isSelected
                        // 更新 TrainingRecord 对象的 isSelected 字段
                        listAdapter?.data?.get(position)?.isSelected = newSelectedState
                        // 通知适配器对应的 item 有更新
                        listAdapter?.notifyItemChanged(position)
                        viewModel.updateSelectNumberSimpleTraining()
                    }
                }
            }else{
                if (it.itemType == TrainingRecord.TYPE_END) {
                    TrainingJumpUtil.jumpToTrainingList(requireContext())
                    return
                }
                if (!TextUtils.isEmpty(it.questionId)) {
                    if (it.sourceType != null && it.sourceType == 2) { // 专项练习
                        TrainingJumpUtil.jumpToSpecialTrainingFromHistory(requireActivity(), it)
                    } else {
                        TrainingJumpUtil.jumpToTrainingFromHistory(requireContext(), it)
                    }
                } else {
                    Loger.e(TAG, "onItemClick， 数据异常， $position")
                }
            }
        }
    }

    /**
     * Called when the page becomes visible, and refreshes the list without the full loading view.
     */
    override fun onShow() {
        Loger.d(TAG,"onShow1 1")
        needRefreshData = true
        Loger.d(TAG,"onShow1 1 onResume refresh data")
        requestData(false)
        needRefreshData = false
    }

    /**
     * Sets needSelect on every loaded record. Turning selection off also clears each isSelected,
     * resets isAddWrong, and empties the shared selection count and lists. When the list is null,
     * nothing is redrawn but the shared state is still cleared.
     */
    fun setListCanSelect(canSelect: Boolean) {
        var needRefresh =false
        trainingRecordsViewModel.dataList.value?.let { list ->
            for (record in list) {
                record.needSelect = canSelect
                if (!canSelect) {
                    record.isSelected = canSelect
                }
            }
            needRefresh=true
        }
        if (needRefresh) {
            listAdapter?.notifyDataSetChanged()
        }
        if (!canSelect) {
            trainingRecordsViewModel.isAddWrong.value = 0
            viewModel.selectNumberSimpleTraining.value = 0
            viewModel.selectedimpleTrainingList.clear()
            viewModel.selectedimpleTrainingObjList.clear()
        }
    }

    /**
     * Sets isSelected on the items of the shared list in place and posts that list again. The rows
     * change too, because the dataList observer shares the same record objects. Deselecting sets
     * the count to zero directly instead of recounting it.
     */
    fun setListAllSelect(isAllSelect: Boolean) {
        trainingRecordsViewModel.dataList.value?.let {
            val newList = viewModel.dataListSimpleTraining.value?.map { item ->
                item.isSelected = isAllSelect
                item
            }
            viewModel.dataListSimpleTraining.value = newList?.toMutableList()
            listAdapter?.notifyDataSetChanged()
            if (isAllSelect) {
                viewModel.updateSelectNumberSimpleTraining()
            } else {
                viewModel.selectNumberSimpleTraining.value = 0
                viewModel.isAllSelectedimpleTraining.value = false
            }
        }
    }

    /**
     * Repeats the SUCCESS handling for list visibility, load-more and pull-to-refresh, without
     * touching the shared view model.
     */
    fun onSuccess() {
        Log.d("","onPmSuccessonPmSuccessonPmSuccess SUCCESS练习记录")
        viewBinding.rv.visibility = View.VISIBLE
        listAdapter?.loadMoreModule?.isEnableLoadMore = true
        onHideAllStatusView()
        if (!trainingRecordsViewModel.isSupportLoadMore()) {
            viewBinding.swipeLayout.isEnabled = false
        } else {
            viewBinding.swipeLayout.isEnabled = true
        }
        viewBinding.swipeLayout.isRefreshing = false
    }

    fun enableRefresh(b: Boolean) {
        Log.d(TAG, "enableRefreshlianxijilu3${b}")
        // The _viewBinding check turns this into a no-op once the view has been destroyed.
        _viewBinding?.apply { viewBinding.swipeLayout.isEnabled = b }
    }

    fun stopRefresh() {
        // Stops the spinner and shows the add button only when the loaded list has at least one
        // record. A null list leaves the button as it is.
        _viewBinding?.apply {
            viewBinding.swipeLayout.isRefreshing = false
            if (trainingRecordsViewModel.dataList.value != null) {
                //根据数据源是否为空判断是否显示
                val size = trainingRecordsViewModel.dataList.value?.size
                if (size!! > 0) {
                    viewBinding.tvAddErrorList.visibility = View.VISIBLE
                } else {
                    viewBinding.tvAddErrorList.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 退出选择状态
      */
    fun stopSelectState() {
        // The label is reset first, because the manage button reads it to decide which mode it is
        // in.
        viewBinding.tvErrorManage.text = "管理"
        viewModel.isSelectIng.value = false
        viewBinding.clErrorBottom.visibility = View.GONE
        viewBinding.filterView.closeView()
        viewBinding.tvAddErrorList.visibility = View.VISIBLE
        //根据数据源是否为空判断是否显示
        if (trainingRecordsViewModel.dataList.value != null) {
            //根据数据源是否为空判断是否显示
            val size = trainingRecordsViewModel.dataList.value?.size
            if (size!! > 0) {
                viewBinding.tvAddErrorList.visibility = View.VISIBLE
            } else {
                viewBinding.tvAddErrorList.visibility = View.GONE
            }
        } else {
            //根据数据源是否为空判断是否显示
            viewBinding.tvAddErrorList.visibility = View.GONE
        }

        // isAddWrong must be read before setListCanSelect(false), which sets it to 0. Otherwise
        // the add-mode list would not be replaced by the normal list.
        if (trainingRecordsViewModel.isAddWrong.value == 1) {
            trainingRecordsViewModel.isAddWrong.value = 0
            trainingRecordsViewModel.requestData()
        }
        setListCanSelect(false)
        viewBinding.tvAddErrorList.alpha = 1.0f
        viewBinding.tvAddErrorList.isEnabled = true
        viewBinding.tvAddErrorList.isClickable = true

        viewBinding.tvAddErrorListInsert.visibility = View.GONE
        viewBinding.cbErrorSelectAll.visibility = View.GONE
        viewBinding.cbErrorSelectAll.isChecked = false
        viewModel.isAllSelectedimpleTraining.value = false
        viewHelper.managerIconState()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so that events cannot reach a fragment
        // without a view.
        EventBus.getDefault().unregister(this)
        _viewBinding = null
        _viewHelper = null
        // Cancels a pending popup dismissal, so that the countdown does not outlive the view.
        timer?.cancel()
        Log.d("onDestroyPadSimpleTrainingRecordsFragmentviewBinding", "View binding destroyed")
    }
    /**
     * Chooses the bottom buttons after data arrives. Add mode shows the insert button, and delete
     * mode shows the delete button. In both, the select-all box appears off pad only, and nothing
     * is shown while the empty view is visible. Otherwise the add button appears when records
     * exist.
     */
    private fun judgeShowBtn() {
        if (trainingRecordsViewModel.isAddWrong.value == 1) {
            if (getBasePageStatusViewBinding().ctlDataEmpty.visibility != View.VISIBLE) {
                viewBinding.tvAddErrorListInsert.visibility = View.VISIBLE
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    viewBinding.cbErrorSelectAll.visibility = View.VISIBLE
                }
            }
            viewBinding.tvAddErrorList.visibility = View.GONE
        } else {
            if (viewModel.isSelectIng.value == true && trainingRecordsViewModel.isAddWrong.value != 1) {
                if (getBasePageStatusViewBinding().ctlDataEmpty.visibility != View.VISIBLE) {
                    viewBinding.tvErrorDelete.visibility = View.VISIBLE
                    if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        viewBinding.cbErrorSelectAll.visibility = View.VISIBLE
                    }
                }
                viewBinding.tvAddErrorList.visibility = View.GONE
            } else {
                if (trainingRecordsViewModel.dataList.value != null)
                //根据数据源是否为空判断是否显示
                    if (trainingRecordsViewModel.dataList.value?.size!! > 0) {
                        viewBinding.tvAddErrorList.visibility = View.VISIBLE
                    }
            }
        }
    }
    /**
     * Holds the last countdown started by startCountdown, so that onDestroyView can cancel it.
     */
    private var timer: CountDownTimer? = null
    //5秒后将底部提示框取消
    private fun startCountdown() {
        // Counts 5000 ms in 1000 ms steps. Nothing happens on each tick, and only onFinish acts,
        // by closing the tips popup.
        val millisInFuture: Long = 5000
        val countDownInterval: Long = 1000
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                addErrorListTipsPopUp?.dismissPopup()
            }
        }
        timer?.start()
    }
    /**
     * Waits one second on the view's lifecycle scope before saving the scroll position. The job is
     * cancelled if the view is destroyed first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGradeChanged(event: TrainingErrorListResetEvent?) {
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            setRecyShowItemPos()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChanged(event: HistoryChangedEvent?) {
        // Null events are ignored. Otherwise this handler works like onGradeChanged.
        if (event == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            setRecyShowItemPos()
        }
    }

    /**
     * Saves the last visible position so that initObserver can scroll back to it after a reload.
     * On pad, findLastVisibleItemPositions returns one entry per column and the entry for the last
     * column is used. For example, [9, 10] gives 10, which is not necessarily the larger value.
     */
    fun setRecyShowItemPos() {
        val position: Int = if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(context)
        ) {
            (viewBinding.rv.layoutManager as StaggeredGridLayoutManager)
                .findLastVisibleItemPositions(IntArray((viewBinding.rv.layoutManager as StaggeredGridLayoutManager).spanCount))
                .last()
        } else {
            (viewBinding.rv.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
        }
        trainingRecordsViewModel.recyShowItemPos.value = position
    }

    /**
     * Selecting a header first unhighlights the previously remembered pair, then colors the new
     * one and remembers it. Unselecting only recolors the given pair and leaves the remembered
     * pair unchanged.
     */
    private fun setFilterState(tvTitle: TextView?, iv: ImageView?, isSelect: Boolean = true) {
        if (isSelect) {
            setFilterState(mOldTvFilter, mOldIvFilter, false)
            context?.apply {
                tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.ubiq_color_main))
            }
            iv?.setImageResource(R.drawable.ic_error_source_select2)
            mOldTvFilter = tvTitle
            mOldIvFilter = iv
        } else {
            context?.apply {
                tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.ubiq_color_text_auxiliary))
            }
            iv?.setImageResource(R.drawable.ic_error_source_unselect2)
        }
    }
}
