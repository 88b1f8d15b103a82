/*
 * Shows the signed-in user's ask history as a paged list, with subject and question-source filter
 * panels, a delete mode and an add-to-error-list mode; pages the pad rules support get a
 * two-column staggered grid and other pages a linear list. requestData checks the login state and
 * asks the fragment-scoped PadSimpleStudyHistoryViewModel to load, and the LiveData observers
 * wired in initViewModel and initGridAdapter then drive the status views, buttons and list
 * refreshes. The activity-scoped HistoryViewModel carries the shared list copy, the selection
 * count, the delete flags and the select-all state, which the hosting activity also reads and
 * writes. Selection lives on the list items themselves through needSelect and isSelected, and
 * isAddWrong equal to 1 marks add-to-error-list mode throughout. The binding exists only between
 * onCreateView and onDestroyView, and EventBus registration spans the same period, so tab-switch
 * and history events reach the fragment only while its view is alive.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectSubjectAdapter
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapterTwo
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.history.base.HistoryBaseFragmentHelper
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSimpleStudyHistoryPadBinding
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import android.app.Application
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.main.home.history.base.EditModel
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.json.JSONObject
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.elbevio.ubiqask.modules.base.MainDataState
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import android.annotation.SuppressLint
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.TrainingErrorListResetEvent
import com.elbevio.ubiqask.modules.studyhistory.events.HistoryChangedEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own item-click, load-more, up-fetch and page-show listener; initGridAdapter hands
 * this instance to the adapter for item clicks and load-more, while onUpFetch does nothing.
 */
class PadSimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener, OnPageShowListener {

    init {
        Loger.d(TAG, "onShow SimpleStudyHistoryFragment init")
    }

    companion object {
        val PAGE_TYPE_ALL = "all"
        fun newInstance(): PadSimpleStudyHistoryFragment {
            return PadSimpleStudyHistoryFragment()
        }
    }

    /**
     * Scoped to the activity, so its values (selection count, shared list copy, delete and
     * select-all flags) outlive this fragment's view and are shared with the activity and any
     * other fragment that asks the same provider.
     */
    private lateinit var viewModel: HistoryViewModel
    /**
     * Scoped to this fragment, so paging state, filter data, isAddWrong and the saved scroll
     * position survive a view rebuild but not the removal of the fragment.
     */
    private lateinit var studyHistoryViewModel: PadSimpleStudyHistoryViewModel
    private var needRefreshData = false
    /**
     * Assigned in initGridAdapter; initViewModel's observers and every list callback use it, so
     * initGridAdapter must run first or the lateinit access throws.
     */
    private lateinit var listAdapter: PadSimpleStudyHistoryListAdapter
    /**
     * Built on first access because it reads viewBinding and requireActivity(), which are only
     * available once the view exists; touching it earlier fails. onDestroyView clears it, so each
     * new view gets a helper bound to its own binding.
     */
    private var _viewHelper: HistoryBaseFragmentHelper? = null
    private val viewHelper: HistoryBaseFragmentHelper
        get() = _viewHelper ?: HistoryBaseFragmentHelper(
            viewBinding,
            PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())
        ).also { _viewHelper = it }
    /**
     * Non-null only from onCreateView to onDestroyView; the viewBinding getter throws a
     * NullPointerException outside that period, which is why enableRefresh, stopRefresh and
     * stopSelectState check this field first.
     */
    private var _viewBinding: FragmentSimpleStudyHistoryPadBinding? = null
    private val viewBinding
        get() = _viewBinding!!

    /**
     * Built once in initFilterSubjectAdapter for the subject grid, with four columns on pad pages
     * and three elsewhere.
     */
    var gridLayoutManager: StaggeredGridLayoutManager? = null
    /**
     * Built once in setSecondRecy for the question-source grid, with the same four-or-three column
     * rule.
     */
    var gridLayoutManagerTwo: StaggeredGridLayoutManager? = null
    /**
     * Null until the first subject filter data arrives; after that it is reused, and later
     * emissions only replace its click listener.
     */
    private var listErrorHistorySelectSubjectAdapter: ErrorHistorySelectSubjectAdapter? = null
    /**
     * Null until the first source filter data arrives; later emissions only swap its data and
     * reset which entry is selected.
     */
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapterTwo? = null
    //添加错题单提示框
    var addErrorListTipsPopUp: AddErrorListTipsPopUp? = null


    /**
     * Holds the countdown that dismisses the add-to-error-list popup; startCountdown assigns a new
     * timer on each call.
     */
    private var timer: CountDownTimer? = null
    /**
     * Read and cleared by the dataList observer on the next data update.
     */
    var isResume = false

    /**
     * Open-state flags of the two filter panels. setSelectState and setSelectSubjectState flip
     * them at the end of each call, and opening one panel sets the other flag to false, so after
     * either call at most one of them is true.
     */
    var isSelectTopicSource = false
    var isSelectSubject = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _viewBinding = FragmentSimpleStudyHistoryPadBinding.inflate(inflater, container, false)
        // EventBus throws when the same subscriber registers twice, so the check comes first;
        // onDestroyView unregisters, so a rebuilt view registers again here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(HistoryViewModel::class.java)
        studyHistoryViewModel = ViewModelProvider(this).get(
            PadSimpleStudyHistoryViewModel::class.java
        )
        // initView attaches the adapter and every observer, and initData runs after it so the
        // loading, success or login states set off by the first request reach those observers.
        initView()
        initData()
    }

    /**
     * The base fragment draws its loading, empty, error and login views into this included layout;
     * several methods here also read ctlDataEmpty from it to tell whether the empty page is
     * showing.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    /**
     * Called by the base fragment's retry action; it repeats the full login check and both
     * requests.
     */
    override fun retryMainData() {
        requestData()
    }

    /**
     * Only a logged-in, non-tourist user triggers the subject filter request and then the main
     * list request. Anyone else gets the refresh spinner stopped and SHOW_LOGIN, which the
     * extLoadState observer turns into the login view plus studyHistoryIsEmpty = true.
     */
    private fun requestData(isNeedRefresh: Boolean = true) {
        if (AppBll.getInstance()
                .isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()//有登录态且不是游客登录  可以正常请求数据
        ) {
            studyHistoryViewModel.requestFilterDatsSubject(5)
            studyHistoryViewModel.requestData()
        } else {
            viewBinding.swipeLayout.isRefreshing = false
            studyHistoryViewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
        }
    }


    private fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // While the login prompt is showing, returning to the page hides it through the shared
        // HistoryViewModel and runs requestData again, which brings the prompt back if the user is
        // still not logged in.
        if (getBasePageStatusViewBinding()?.ctlLogin?.visibility == View.VISIBLE) {//登录页在显示
            viewModel.extLoadState.value = MainExtDataState.HIDE_LOGIN
            requestData()
        } else {
            if (AppBll.getInstance()
                    .isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()//有登录态且不是游客登录  可以正常请求数据
            ) {
                // Only setRecyShowItemPos stores a non-null position, after a history-change or
                // error-list-reset event. Reloading here lets the dataList observer scroll back to
                // that position and then clear it, so a plain resume without such an event does
                // not reload.
                if (studyHistoryViewModel.recyShowItemPos.value != null) {
                    studyHistoryViewModel.resetRequestData()
                }
            }
        }

    }


    private fun initView() {
        // Pull-to-refresh stays off until the first SUCCESS state or onSuccess turns it on.
        viewBinding.swipeLayout.isEnabled = false
        // Order matters: initGridAdapter assigns listAdapter, which the observers registered in
        // initViewModel dereference.
        initGridAdapter()
        initViewModel()
        viewBinding.apply {
            llTopicSource.visibility = View.GONE
        }

        // Pad pages show the manage label with a leading icon; other pages keep the layout's
        // default.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            viewBinding.tvErrorManage.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_error_manager, 0, 0, 0)
        }

        // The popup comes from a shared getInstance call and is fetched only while a context is
        // attached; the addErrorDataSuccess observer tries again if it is still null.
        if (addErrorListTipsPopUp == null) {
            addErrorListTipsPopUp = context?.let { AddErrorListTipsPopUp.getInstance() }
        }

        addErrorListTipsPopUp?.setOnPopupClickListener(object :
            AddErrorListTipsPopUp.OnPopupClickListener {
            // Tapping the popup's message opens the route below with showBackImg set to true in
            // the bundle; the second action opens its route with no bundle.
            override fun onMessageTipsClick() {
                val bundle = Bundle()
                bundle.putBoolean("showBackImg", true)
                EvriRexRouter.startModule(
                    context,
                    "/gpthome/newerrorhistory/xrsmodule",
                    bundle
                )
            }

            override fun onMessageEnterTipsClick() {
                EvriRexRouter.startModule(context, "/live/setting/xesmodule")
            }
        })

        // Deletion asks for confirmation first, and the message embeds the current
        // selectNumberStudyHistory value.
        viewBinding.tvErrorDelete.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val dialog = ConfirmAlertDialog(context, Application(), false, 10)
                dialog.setVerifyBtnListener {
                    // The submit flag must be set before deleteStudyHistory, because the
                    // dataListStudyHistory observer rebuilds the list from the delete result only
                    // while this flag is true and the selected-object list is not empty.
                    viewModel.studyHistoryDeleteSubmit.value = true
                    viewModel.deleteStudyHistory()
                }
                dialog.setCancelBtnListener {

                }
                dialog.initInfo(
                    this@PadSimpleStudyHistoryFragment.getString(R.string.measure_delete),
                    "已选择" + viewModel.selectNumberStudyHistory.value + "条记录，删除后无法恢复，是否确认删除？",
                    10
                ).showDialog()
            }
        })

        // Both headers toggle their panel. Passing true means a close triggered here does not save
        // the highlighted index; when the call opens the panel, the argument is ignored.
        viewBinding.llErrorSubject?.setOnClickListener {
            setSelectSubjectState(true)
        }

        viewBinding.llTopicSource.setOnClickListener {
            setSelectState(true)
        }


        // Tapping the dim backdrop or the filter area closes whichever panel is open without
        // saving its selection, then sets isClose on the view model.
        viewBinding.flDialogBg.setOnClickListener {
            if (isSelectSubject) {
                setSelectSubjectState(true)
            }
            if (isSelectTopicSource) {
                setSelectState(true)
            }
            studyHistoryViewModel.isClose.value = true
        }
        viewBinding.flFiliterError.setOnClickListener {
            if (isSelectSubject) {
                setSelectSubjectState(true)
            }
            if (isSelectTopicSource) {
                setSelectState(true)
            }
            studyHistoryViewModel.isClose.value = true
        }

        // Enters add-to-error-list mode: items become selectable, the helper switches its edit
        // layout, and isAddWrong = 1 makes judgeShowBtn, the EMPTY state and the totalNumHistory
        // observer take their add-mode branches.
        viewBinding.tvAddErrorList.setOnClickListener(object :OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewModel.isSelectIng.value = true
                setListCanSelect(true)
                viewHelper.editMode(EditModel.ADD_ERROR_BOOK_MODEL)
                studyHistoryViewModel.isAddWrong.value = 1
            }
        })
        // Reads the checkbox after the click has toggled it, so the list follows the box's new
        // state.
        viewBinding.cbErrorSelectAll.setOnClickListener {
            setListAllSelect(viewBinding.cbErrorSelectAll.isChecked)
        }
        // The label text doubles as the mode flag: "管理" means no selection is active, and any
        // other text makes this button leave the selection. Delete mode starts only when the
        // history is known to be non-empty; a null studyHistoryIsEmpty does nothing.
        viewBinding.tvErrorManage.setOnClickListener {
            if (viewBinding.tvErrorManage.text == "管理") {
                if (viewModel.studyHistoryIsEmpty.value == false) {
                    viewModel.isSelectIng.value = true
                    setListCanSelect(true)
                    viewHelper.editMode(EditModel.DELETE_MODEL)
                }
            } else {
                stopSelectState()
            }
        }

        // Logs the click with click_page set to aq_history, then leaves add mode by setting
        // isAddWrong to 0 before setUpdataErrorList and a fresh list request.
        viewBinding.tvAddErrorListInsert.setOnClickListener(object :OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val stuEntity = JSONObject()
                stuEntity.put("click_page", "aq_history")
                SensorsDataUtils.trackByClick(
                    "jz_joinwq_multi_click",
                    stuEntity
                )
                studyHistoryViewModel.isAddWrong.value = 0
                studyHistoryViewModel.setUpdataErrorList()
                studyHistoryViewModel.requestData()
            }
        })


        // Opens the error-history route without a bundle, unlike the popup action above, which
        // adds showBackImg.
        viewBinding.llMessageTipsView.setOnClickListener(object :OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
                    EvriRexRouter.startModule(
                        context,
                        "/gpthome/newerrorhistory/xrsmodule")
                }else{
                    EvriRexRouter.startModule(
                        context,
                        "/gpthome/newerrorhistory/xrsmodule",)
                }
            }
        })

    }

    /**
     * INVISIBLE, unlike GONE, keeps clContent's space in the layout while the status views show.
     */
    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        viewBinding.clContent.visibility = View.INVISIBLE
    }


    /**
     * Builds one of two empty pages, chosen by isAddWrong. Outside add mode (null or any value but
     * 1) it shows a tappable prompt with the action text colored. In add mode it reports that
     * nothing can be added, hides every selection control and sets dismissSelectAll and
     * simpleTrainingAddErrorListEmpty. On non-pad pages it also relabels the manage button, so the
     * next tap on it runs stopSelectState.
     */
    fun onShowEmptyViews() {
        val basePageStatusViewBinding = getBasePageStatusViewBinding()
        basePageStatusViewBinding?.also {
            val value = studyHistoryViewModel.isAddWrong.value
            if (value == null || value != 1){
                viewBinding.tvAddErrorList.visibility = View.GONE
                viewBinding.rv.visibility = View.GONE
                basePageStatusViewBinding.ctlDataEmpty?.visibility = View.VISIBLE
                basePageStatusViewBinding.tvEmpty?.apply {
                    setEmptyTextView(this, "暂无讲题记录 立即识别", "立即识别")
                }
                basePageStatusViewBinding.ivEmpty?.setImageResource(R.drawable.icon_records_empty)
                // Layout-param margins are in pixels, not dp, and writing layoutParams back
                // requests a new layout with them.
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    (basePageStatusViewBinding.ivEmpty.layoutParams as ConstraintLayout.LayoutParams).apply {
                        rightMargin = 40
                        bottomMargin = 10
                        basePageStatusViewBinding.ivEmpty.layoutParams = this
                    }
                }
            }else{
                viewModel.dismissSelectAll.value = true
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
                    viewBinding.tvErrorManage?.text = "取消"
                }
                viewBinding.tvAddErrorList.visibility = View.GONE
                viewBinding.tvAddErrorListInsert.visibility = View.GONE
                viewBinding.cbErrorSelectAll.visibility = View.GONE
                viewBinding.rv.visibility = View.GONE
                basePageStatusViewBinding.ctlDataEmpty?.visibility = View.VISIBLE
                viewModel.simpleTrainingAddErrorListEmpty.value = true
                basePageStatusViewBinding.tvEmpty?.apply {
                    text = "暂无错题可加入"
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    textSize = 16F
                }
                basePageStatusViewBinding.ivEmpty?.setImageResource(R.drawable.icon_add_error_empty)
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    (basePageStatusViewBinding.ivEmpty.layoutParams as ConstraintLayout.LayoutParams).apply {
                        rightMargin = 10
                        bottomMargin = 10
                        basePageStatusViewBinding.ivEmpty.layoutParams = this
                    }
                }
            }
        }
    }

    override fun onShowErrorView() {
        super.onShowErrorView()
        // The error page reuses the empty-records image; the base class shows the rest of the
        // error view.
        getBasePageStatusViewBinding()!!.ivEmpty.setImageResource(R.drawable.icon_records_empty)
    }

    /**
     * Colors the first occurrence of actionText inside textSrc and makes the whole text view
     * clickable. For example, textSrc "暂无讲题记录 立即识别" with actionText "立即识别" gives startIndex 7 and
     * endIndex 11, the end of the string. actionText must occur in textSrc, because indexOf
     * returns -1 otherwise and setSpan rejects a negative start.
     */
    private fun setEmptyTextView(
        textView: TextView,
        textSrc: String,
        actionText: String
    ) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_right_blue,
            0
        )
        val builder = SpannableStringBuilder(textSrc)
        val startIndex = textSrc.indexOf(actionText)
        val endIndex = startIndex + actionText.length
        // getColor with a null theme reads the plain color resource.
        val span = ForegroundColorSpan(
            resources.getColor(
                R.color.COLOR_423DF6,
                null
            )
        )
        builder.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder
        textView.textSize = 16F
        // On pad pages the click either opens the pad ask module (when opened from the error page)
        // or finishes the activity, then posts the camera navigation event 300 ms later through
        // the text view. Other pages post the event right after starting the module, or before
        // finishing. In every case the fragment then removes itself.
        textView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    if (viewModel.isFromError.value == true){
                        EvriRexRouter.startModule("/pad/gpthome/askmain/xrsmodule")
                    }else{
                        activity?.finish()
                    }
                    textView.postDelayed({
                        EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_CAMERA))
                    },300)
                } else {
                    if (viewModel.isFromError.value == true){
                        EvriRexRouter.startModule("/gpthome/askmain/xrsmodule")
                        EventBus.getDefault()
                            .post(NavigationEvent(NavigationEvent.TYPE_CAMERA))
                    }else{
                        EventBus.getDefault()
                            .post(NavigationEvent(NavigationEvent.TYPE_CAMERA))
                        activity?.finish()
                    }

                }
                // parentFragmentManager throws when the fragment is not attached, so removal is
                // skipped after detachment.
                if (isAdded && activity != null) {
                    parentFragmentManager.beginTransaction().remove(this@PadSimpleStudyHistoryFragment)
                        .commit()
                }
            }
        })
    }


    /**
     * Initialize the ViewModel.
     */
    // The adapter's data setter is internal to the adapter library.
    @Suppress("INVISIBLE_SETTER")
    private fun initViewModel() {

        // Initialize the ViewModel, and set the default setting for each state.
        studyHistoryViewModel.loadState.value = MainDataState.IDLE

        // Both initial values are set before observe is called, so each observer receives them at
        // once: IDLE falls through to onHideAllStatusView, and MORE_WITHOUT to loadMoreEnd(true).
        studyHistoryViewModel.extLoadState.value = MainExtDataState.MORE_WITHOUT

        // Observer for Loading state.
        studyHistoryViewModel.loadState.observe(viewLifecycleOwner) {
            // The main load state drives the status views, the refresh spinner and the shared
            // studyHistoryIsEmpty and isShowManagerBtn flags.
            when (it) {

                // Show loading.
                MainDataState.LOADING -> if (studyHistoryViewModel.dataList.value?.isEmpty() != false) {
                    onShowSmallLoadingView()
                } else {
                    onShowSmallLoadingView()
                }

                // Show empty view.
                MainDataState.EMPTY -> {
                    // On an empty result the manage label resets, and onShowEmptyViews picks
                    // between its normal and its add-mode page.
                    onHideAllStatusView()
                    viewBinding.tvErrorManage?.text = "管理"
                    onShowEmptyViews()
                    viewBinding.swipeLayout.isRefreshing = false
                    // Only mark the history as empty when isAddWrong is not 1.
                    if (studyHistoryViewModel.isAddWrong.value != 1) {
                        viewModel.studyHistoryIsEmpty.value = true
                    }
                    viewModel.isShowManagerBtn.value = true
                    viewBinding.tvAddErrorList.visibility = View.GONE
                    viewBinding.llSourceTitle.visibility = View.VISIBLE
                    viewBinding.clErrorBottom.visibility = View.GONE
                }

                // Load error, show error view, hide recycler view.
                MainDataState.ERROR -> {
                    // Errors hide the list and the filter title bar and also mark the history as
                    // empty, so the manage button cannot start delete mode until a later success.
                    onHideAllStatusView()
                    onShowErrorView()
                    viewBinding.tvAddErrorList.visibility = View.GONE
                    viewBinding.rv.visibility = View.GONE
                    viewModel.studyHistoryIsEmpty.value = true
                    viewBinding.swipeLayout.isRefreshing = false
                    viewModel.isShowManagerBtn.value = false
                    viewBinding.llSourceTitle.visibility = View.GONE

                    viewBinding.clErrorBottom.visibility = View.GONE
                }

                // Loading successful and display data.
                MainDataState.SUCCESS -> {
                    // On success the state goes straight back to IDLE, so a rebuilt view, whose
                    // new observer gets the stored value replayed, receives IDLE and does not run
                    // this branch again.
                    onHideAllStatusView()
                    viewModel.studyHistoryIsEmpty.value = false
                    viewBinding.rv.visibility = View.VISIBLE
                    viewBinding.swipeLayout.isEnabled = true
                    viewBinding.swipeLayout.isRefreshing = false
                    studyHistoryViewModel.loadState.value = MainDataState.IDLE
                    viewModel.isShowManagerBtn.value = true
                    viewBinding.llSourceTitle.visibility = View.VISIBLE
                }

                // Hide all status views.
                else -> onHideAllStatusView()
            }
        }

        // Observer for Load More state.
        studyHistoryViewModel.extLoadState.observe(viewLifecycleOwner) {
            // The load-more state maps onto the adapter's load-more module; listAdapter is set by
            // now because initGridAdapter ran first.
            when (it) {

                // Reload More system.
                MainExtDataState.MORE_WITH -> listAdapter?.loadMoreModule?.loadMoreComplete()

                // Show need login layout.
                MainExtDataState.SHOW_LOGIN -> {
                    onHideAllStatusView()
                    onShowNeedLoginView()
                    viewModel.studyHistoryIsEmpty.value = true
                }

                // Hide need login layout.
                MainExtDataState.HIDE_LOGIN -> onHideNeedLoginView()

                // The Load More system automatically jumps to the end.
                MainExtDataState.MORE_COMPLETE -> listAdapter!!.loadMoreModule.loadMoreEnd()

                // Load more success.
                MainExtDataState.MORE_SUCCESS -> {
                    listAdapter!!.loadMoreModule.loadMoreComplete()
                    // Newly appended items arrive unselected, so a checked select-all box would no
                    // longer match the list.
                    viewModel.isAllSelectedStudyHistory.value = false
                }

                // LoadMore error.
                MainExtDataState.MORE_ERROR -> listAdapter!!.loadMoreModule.loadMoreFail()

                // No more data to load.
                else -> listAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }

        // Refresh the list after selected study history items are deleted.
        viewModel.dataListStudyHistory.observe(viewLifecycleOwner) {
            // Rebuilds the list after a delete, but only while a selection exists and the delete
            // was submitted. For a non-empty result, copying into dataList makes its observer
            // write that list back to dataListStudyHistory and call this observer again. The
            // second pass finds both lists equal, skips the copy and ends the chain. An emptied
            // result triggers a fresh requestData instead.
            if (viewModel.studyHistorySelectedIdObjList.isNotEmpty()) {
                if (viewModel.studyHistoryDeleteSubmit.value == true) {
                    studyHistoryViewModel.resetMoreDataHeader()
                    if (studyHistoryViewModel.dataList.value != viewModel.dataListStudyHistory.value) {
                        studyHistoryViewModel.dataList.value = viewModel.dataListStudyHistory.value?.toMutableList()
                    }
                    listAdapter!!.setNewInstance(studyHistoryViewModel.dataList.value ?: ArrayList())
                    listAdapter!!.notifyDataSetChanged()
                    if (studyHistoryViewModel.dataList.value?.isEmpty() == true || listAdapter!!.data.isEmpty()) {
                        requestData()
                    }
                }
            }
        }

        // Observer for All Select state.
        viewModel.isAllSelectedimpleTraining.observe(viewLifecycleOwner) {
            // Three sources drive the same checkbox: this training flag, the local isAllSelect and
            // the shared isAllSelectedStudyHistory. Whichever was set last wins.
            viewBinding.cbErrorSelectAll.isChecked = it
        }

        // IsAllSelected  studyHistory Checkbox system.
        studyHistoryViewModel.isAllSelect.observe(viewLifecycleOwner) {
            viewBinding.cbErrorSelectAll.isChecked = it
        }

        // Show the empty view when everything was deleted (logged in, non-tourist user).
        viewModel.studyHistoryIsDeleteEmpty.observe(viewLifecycleOwner) {
            // Only logged-in, non-tourist users see the empty page when a delete removed
            // everything; a false value changes nothing.
            if (AppBll.getInstance().isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()) {
                if (it) {
                    onShowEmptyViews()
                }
            }
        }

        // TotalNumHistory study History TotalNumber.
        studyHistoryViewModel.totalNumHistory.observe(viewLifecycleOwner) {
            // In add mode a total of zero switches to the nothing-to-add page and leaves the
            // shared total unchanged; every other value is forwarded to the shared view model.
            if (studyHistoryViewModel.isAddWrong.value == 1 && it == 0) {
                onShowEmptyViews()
            } else {
                viewModel.totalNumHistory.value = it
            }
        }

        // Observation study History filter data.
        studyHistoryViewModel.filterDats.observe(viewLifecycleOwner) {
            // Each source filter emission builds or refreshes the source grid.
            setSecondRecy()
        }

        // Observation study History filter subject.
        studyHistoryViewModel.filterDatsSubject.observe(viewLifecycleOwner) {
            // The first subject data reveals the subject header. The adapter is created only once;
            // later emissions only attach the click listener again.
            viewBinding.llErrorSubject?.visibility = View.VISIBLE
            initFilterSubjectAdapter()
        }

        // Switch the delete mode controls on or off.
        viewModel.canDeleteStudyHistory.observe(viewLifecycleOwner) {
            // true enters delete mode: a tinted header bar on non-pad pages (hidden on pad pages),
            // the delete button, and the select-all box outside pad pages. false leaves it: those
            // controls hide, and the add button returns only when the list has data and the empty
            // page is not visible. The list also reloads when the history is known to be
            // non-empty, and the selection controls reset. null is ignored.
            if (it != null) {
                if (it) {
                    if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        viewBinding.clAskHistory.visibility = View.VISIBLE
                        context?.let { ctx ->
                            viewBinding.clAskHistory.setBackgroundColor(
                                ContextCompat.getColor(
                                    ctx,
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
                    if (!studyHistoryViewModel.dataList.value.isNullOrEmpty() && getBasePageStatusViewBinding().ctlDataEmpty.visibility != View.VISIBLE) {
                        viewBinding.tvAddErrorList.visibility = View.VISIBLE
                    }
                    if (viewModel.studyHistoryIsEmpty.value == false) {
                        // Go to request this page data
                        studyHistoryViewModel.requestData()
                    }
                    viewBinding.tvAddErrorListInsert.visibility = View.GONE
                    viewBinding.cbErrorSelectAll.visibility = View.GONE
                    viewBinding.tvAddErrorList.alpha = 1f
                    viewBinding.tvAddErrorList.isEnabled = true
                    viewBinding.tvAddErrorList.isClickable = true
                    viewBinding.cbErrorSelectAll.isChecked = false
                    viewModel.isAllSelectedStudyHistory.value = false
                }
            }
        }

        // SelectNumber.
        viewModel.selectNumberStudyHistory.observe(viewLifecycleOwner) {
            // A count of zero or less disables both action buttons at half opacity. A positive
            // count enables them and appends itself, so 3 yields "删除（3）" and "立即加入（3）".
            if (it != null) {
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
                    viewBinding.tvErrorDelete.text = "删除（${it}）"
                    viewBinding.tvErrorDelete.alpha = 1f
                    viewBinding.tvErrorDelete.isClickable = true
                    viewBinding.tvErrorDelete.isEnabled = true

                    viewBinding.tvAddErrorListInsert.text = "立即加入（${it}）"
                    viewBinding.tvAddErrorListInsert.alpha = 1f
                    viewBinding.tvAddErrorListInsert.isEnabled = true
                    viewBinding.tvAddErrorListInsert.isClickable = true
                }
            }
        }

        // Items were added to the error list.
        studyHistoryViewModel.addErrorDataSuccess.observe(viewLifecycleOwner) {
            // After a successful add, the popup is anchored to the bottom bar, the 5 s countdown
            // starts to dismiss it, the insert button is disabled and the selection ends; pad
            // pages also set isDeletedList.
            if (addErrorListTipsPopUp == null) {
                addErrorListTipsPopUp =
                    if (context != null) AddErrorListTipsPopUp.getInstance() else null
            }
            viewBinding.clErrorBottom.let {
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
            viewBinding.tvAddErrorListInsert.text = "立即加入"
            viewBinding.tvAddErrorListInsert.alpha = 0.5f
            viewBinding.tvAddErrorListInsert.isEnabled = false
            viewBinding.tvAddErrorListInsert.isClickable = false
            stopSelectState()
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                viewModel.isDeletedList.value = true
            }
        }

        // Main list data changed.
        studyHistoryViewModel.mainData.observe(viewLifecycleOwner) {
            // Both branches refresh button visibility; add mode also sets studyHistoryAddErrorList
            // on the shared view model. null emissions are skipped.
            if (it != null) {
                if (studyHistoryViewModel.isAddWrong.value != 1) {
                    judgeShowBtn()
                } else {
                    viewModel.studyHistoryAddErrorList.value =
                        true
                    judgeShowBtn()
                }
            }
        }

        //IsAllSelected
        viewModel.isAllSelectedStudyHistory.observe(viewLifecycleOwner) {
            viewBinding.cbErrorSelectAll.isChecked = it
        }
    }


    /**
     * 加载更多
     */
    override fun onLoadMore() {
        // Paging is skipped entirely when the view model reports no load-more support.
        if (!studyHistoryViewModel.isSupportLoadMore()) {
            return
        }

        Log.d(TAG, "onLoadMore  加载。。。")
        studyHistoryViewModel.requestMoreData()
    }

    /**
     * The tapped item must be an AskSimpleConvInfo, or the cast throws. In selection mode a tap
     * flips isSelected and recounts. Otherwise recordType 1 opens a single question only when
     * questionId is non-empty, and nothing happens when it is empty. Any other recordType opens
     * the multi-question explanation by imageId.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val askHisItem = adapter.data[position] as AskSimpleConvInfo
        if (askHisItem.needSelect == true) {
            // A missing item or a null isSelected ends the click without changing anything.
            val isChoose = listAdapter?.data?.get(position)?.isSelected ?: return
            listAdapter?.data?.get(position)?.isSelected = !isChoose
            listAdapter?.notifyItemChanged(position)
            viewModel.updateSelectNumberStudyHistory()
        }    else {    // 正常状态下  展示答案，展示讲解
            if (askHisItem.recordType==1) {
                if (!TextUtils.isEmpty(askHisItem.questionId)) {
                    SensorsDataUtils.trackByClick("jz_mine_aq_history", null)

                    // The single-question jump passes sessionId as a string and imgUrl, tagged
                    // with the history page reference.
                    TopicJumpUtils.jumpToQuestion(view.context, askHisItem.sessionId.toString(),askHisItem.imgUrl,
                        AskPageReference.HISTORY.intValue())
                }
            } else{   // 跳转多题讲解
                TopicJumpUtils.jumpToMultiQuestionsByImageId(requireActivity(),
                    askHisItem.imageId,MultiAskPageReference.HISTORY_MULTI_EXPLAIN)
            }
        }
    }

    private fun initGridAdapter() {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            // Two spans on pad pages. GAP_HANDLING_NONE stops the manager from moving items
            // between spans on its own, so the scroll listener below calls
            // invalidateSpanAssignments when scrolling stops.
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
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
                // Adds 20 dp below every item and 20 dp above position 0; on pad pages position 1
                // gets the top space too, as it starts the second column. Example: in the two-span
                // grid, items 0 and 1 get 20 dp top and bottom, and item 2 only 20 dp bottom.
                val position = parent.getChildAdapterPosition(view)
                val vSpace = XesDensityUtils.dp2px(20f)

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

        // Turning off change animations lets notifyItemChanged redraw a selection toggle in place
        // instead of cross-fading the old and new item views.
        viewBinding.rv.itemAnimator?.let {
            it.changeDuration = 0L
            (it as DefaultItemAnimator).supportsChangeAnimations = false
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // When scrolling stops, pad grids recompute their span assignments and linear lists
        // request a new layout.
        viewBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PadAdapterUtils.getPadAdapterRules()
                        .isPageSupportPad(this@PadSimpleStudyHistoryFragment.context)
                ) {
                    if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val stagLayoutManager =
                                recyclerView.layoutManager as StaggeredGridLayoutManager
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

        // Starts with whatever dataList holds now, which may be null; the observer below replaces
        // it.
        listAdapter = PadSimpleStudyHistoryListAdapter(
            studyHistoryViewModel.dataList.value
        )

        // The load-more callback is attached only when the view model supports paging.
        if (studyHistoryViewModel.isSupportLoadMore()) {
            listAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        }

        // Null or empty lists are ignored here and left to the EMPTY state. Otherwise the list is
        // shared with HistoryViewModel and handed to the adapter. It is then scrolled once to any
        // saved position and, during a selection, made selectable again.
        studyHistoryViewModel.dataList.observe(viewLifecycleOwner) {
            val tempData = studyHistoryViewModel.dataList.value
            if (tempData.isNullOrEmpty()) {
                return@observe
            }

            judgeShowBtn()
            viewModel.dataListStudyHistory.value = tempData
            listAdapter!!.data.size
            tempData.size
            listAdapter!!.setNewInstance(tempData)
            if (isResume) {
                listAdapter!!.notifyDataSetChanged()
                isResume = false
            } else {
                listAdapter!!.notifyDataSetChanged()
            }

            // The saved position is used once and then cleared; a failing scroll is only logged.
            studyHistoryViewModel.recyShowItemPos.value?.let {
                try {
                    viewBinding.rv.smoothScrollToPosition(it)
                } catch (e: Exception) {
                    Log.d(TAG, "initGridAdapter: smoothScrollToPosition error")
                }

                studyHistoryViewModel.recyShowItemPos.value = null
            }

            // While selection is active, setListCanSelect marks every item of the new list as
            // selectable again.
            if (viewModel.isSelectIng.value == true) {
                setListCanSelect(true)
            }
        }

        viewBinding.rv.adapter = listAdapter
        listAdapter?.apply {
            // Load-more starts enabled with the CustomLoadMoreView footer, and initRefreshLayout
            // runs inside the same block.
            loadMoreModule.isEnableLoadMore = true

            loadMoreModule.loadMoreView = CustomLoadMoreView()

            setOnItemClickListener(this@PadSimpleStudyHistoryFragment)
            initRefreshLayout()
        }

        // Child-view taps toggle selection directly, without checking needSelect as onItemClick
        // does; a missing item or a null isSelected ends the call.
        listAdapter?.childViewClickListener = object :
            PadSimpleStudyHistoryListAdapter.ChildViewClickListener {
            override fun onChildViewClick(pos: Int) {
                Log.d("PadSimpleStudyHistoryFragment", "onChildViewClick: ")

                val isChoose = listAdapter?.data?.get(pos)?.isSelected ?: return
                listAdapter?.data?.get(pos)?.isSelected = !isChoose
                listAdapter?.notifyItemChanged(pos)
                viewModel.updateSelectNumberStudyHistory()
            }
        }
    }


    /**
     * Pull-to-refresh is wired only with load-more support. A refresh re-enables paging and resets
     * the paging header. Logged-in non-tourist users then reload with the selection count zeroed,
     * and everyone else gets the login view. Select-all is cleared in both cases.
     */
    private fun initRefreshLayout() {
        if (studyHistoryViewModel.isSupportLoadMore()) {
            viewBinding.swipeLayout.setOnRefreshListener {
                listAdapter?.loadMoreModule?.isEnableLoadMore = true
                studyHistoryViewModel.resetMoreDataHeader()
                if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
                    viewModel.selectNumberStudyHistory.value = 0
                    studyHistoryViewModel.requestData(false)
                } else {
                    Log.d(TAG, "requestDatasssssMainExtDataState.SHOW_LOGIN")
                    viewBinding.swipeLayout.isRefreshing = false
                    studyHistoryViewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
                }
                viewModel.isAllSelectedStudyHistory.value = false
            }
        }
    }


    /**
     * super runs first. EventBus then unregisters, so subscribers that touch viewBinding cannot
     * fire afterwards, and the binding and helper are dropped so the next view builds fresh ones.
     * Observers bound to viewLifecycleOwner are removed by the lifecycle itself.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _viewBinding = null
        _viewHelper = null

    }

    override fun onShow() {
        /** 显示时强制刷新数据，请求后将needRefreshData恢复为false */
        needRefreshData = true
        requestData(false)
        needRefreshData = false
    }

    //改变列表是否可选
    fun setListCanSelect(select: Boolean) {
        // Marks every item as selectable or not. Turning selection off also clears each item's
        // isSelected, sets isAddWrong to 0, zeroes the count and empties both selected-id lists.
        // With a null dataList nothing changes, not even the counters.
        val list = studyHistoryViewModel.dataList.value
        if (list != null) {
            for (item in list) {
                item.needSelect = select
                if (!select) {
                    item.isSelected = select
                }
            }
            listAdapter?.notifyDataSetChanged()
            if (select == false) {
                studyHistoryViewModel!!.isAddWrong.value = 0
                viewModel.selectNumberStudyHistory.value = 0
                viewModel.studyHistorySelectedIdList.clear()
                viewModel.studyHistorySelectedIdObjList.clear()
            }
        }
    }

    //列表选中全部
    fun setListAllSelect(select: Boolean) {
        // Checks the local list but edits the shared dataListStudyHistory. map sets each item's
        // isSelected in place and returns the same objects, so the adapter's items show the
        // change. Selecting all recounts through the view model, and deselecting zeroes the count
        // and the select-all flag.
        if (studyHistoryViewModel!!.dataList.value != null) {
            val list = viewModel.dataListStudyHistory.value?.map { item ->
                item?.isSelected = select
                item
            }?.toMutableList()
            viewModel.dataListStudyHistory.value = list
            listAdapter?.notifyDataSetChanged()
            if (select != false) {
                //需要全选
                viewModel.updateSelectNumberStudyHistory()
            } else {
                viewModel.selectNumberStudyHistory.value = 0
                viewModel.isAllSelectedStudyHistory.value = false
            }
        }
    }

    /** 数据请求成功 */
    fun onSuccess() {
        // Shows the list again and turns load-more on; pull-to-refresh is then enabled only when
        // the view model supports load-more.
        Log.d(TAG, "onSuccesspad0" + studyHistoryViewModel.isSupportLoadMore())
        viewBinding.rv.visibility = View.VISIBLE
        listAdapter?.loadMoreModule?.isEnableLoadMore = true
        onHideAllStatusView()
        viewBinding.swipeLayout.isRefreshing = false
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
        if (_viewBinding != null) {
            viewBinding.swipeLayout.isEnabled = enableRefresh
        }
    }

    //刷新停止
    fun stopRefresh() {
        // Stops the spinner and shows the add button only for a non-empty list; a null list leaves
        // the button as it is.
        if (_viewBinding != null) {
            //下拉控件停止刷新
            viewBinding.swipeLayout.isRefreshing = false
            if (studyHistoryViewModel!!.dataList.value != null) {
                if (studyHistoryViewModel.dataList.value?.size!! > 0) {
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
            // Passing true closes an open panel without saving its selection index.
            setSelectState(true)
        }

        //关闭科目筛选
        if(isSelectSubject){
            setSelectSubjectState(true)
        }
    }
    //关闭按钮点击
    fun stopSelectState(){
        // Leaves any selection mode, and does nothing once the view is gone.
        if (_viewBinding != null) {
            //恢复管理按钮文字
            viewBinding.tvErrorManage?.text = "管理"
            viewModel.isSelectIng.value = false
            viewBinding.clErrorBottom.visibility = View.GONE
            //关闭筛选
            closeFilterPop()
            viewBinding.tvAddErrorList.visibility = View.VISIBLE
            //添加列表
            if (studyHistoryViewModel!!.dataList.value != null) {
                if (studyHistoryViewModel.dataList.value?.size!! > 0) {
                    viewBinding.tvAddErrorList.visibility = View.VISIBLE
                } else {
                    viewBinding.tvAddErrorList.visibility = View.GONE
                }
            } else {
                viewBinding.tvAddErrorList.visibility = View.GONE
            }
            //判断是不是选择完生成题去生成
            if (studyHistoryViewModel.isAddWrong!!.value == 1) {
                // isAddWrong must be read before setListCanSelect(false) below, which also sets it
                // to 0; after that call, the add-mode reload would never run.
                studyHistoryViewModel!!.isAddWrong.value = 0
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
            viewModel.isAllSelectedStudyHistory.value = false
            viewHelper.managerIconState()
        }
    }

    //保存当前选中位置
    private fun saveListSelectedPosication() {
        //科目选中位置
        studyHistoryViewModel.filterDatsSubject.value?.filterList?.values?.indexOfFirst { it.isSelect }?.let { index ->
            if (index != -1 && viewBinding.rvErrorSubject.visibility == View.VISIBLE) {
                // Stores the selected subject index only while the subject grid is visible; for
                // example, a selected third entry stores 2. With no selection, indexOfFirst gives
                // -1 and the previous index stays.
                studyHistoryViewModel.wrongQuestionSubjectIndex.value = index
            }
        }
        //第二个筛选条件
        listFilterAdapterTwo?.run {
            // The same rule for the source grid, read from the adapter's own data.
            val index = data.indexOfFirst { it.isSelect }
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
            // A saved subject index is applied again to the adapter's data, and it must lie within
            // that data or get throws. Without a saved index, the first entry is selected. Both
            // paths hide the source grid first.
            viewBinding.rvErrorSubject.visibility = View.VISIBLE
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
            listErrorHistorySelectSubjectAdapter?.data?.firstOrNull()?.isSelect = true
            listErrorHistorySelectSubjectAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * 题目筛选的弹框，点击每一项弹框的时候处理题目类型的数据
     */
    private fun setSecondRecy() {
        // Opening the source grid hides the manage row. The default first entry is not sent to
        // questionSource until an item is tapped.
        viewBinding.rvErrorFilterSecond.visibility = View.VISIBLE
        viewBinding.llErrorManage.visibility = View.GONE

        studyHistoryViewModel.filterDats.value?.filterList?.values?.forEach {
            it.isSelect = false
        }
        // Selection is single-choice: every item is cleared first, then the first entry becomes
        // the default. On an empty list no entry is selected.
        studyHistoryViewModel.filterDats.value?.filterList?.values?.firstOrNull()?.let {
            it.isSelect = true
        }

        //初始化筛选中题目类型的recycleView
        if (listFilterAdapterTwo == null) {

            // Four columns on pad pages and three elsewhere. The manager and adapter are built
            // once, and later emissions only swap the adapter's data.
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
            studyHistoryViewModel.filterDats.value?.filterList?.values?.let {
                listFilterAdapterTwo?.setNewInstance(it)
            }
            //复位
            listFilterAdapterTwo?.notifyDataSetChanged()
        }

        //点击每一项之后，对题目类型需要的动作
        listFilterAdapterTwo?.childViewClickListener = object : ErrorHistorySelectTypeAdapterTwo.ChildViewClickListener {
            // A tap makes the item the only selected one, resets the paging header, sends its
            // paramValue as questionSource and reloads. It then closes the panel with saving on,
            // so the index comes back on the next opening.
            override fun onChildViewClick(position: Int) {
                listFilterAdapterTwo?.data!!.forEach {
                    it.isSelect = false
                }
                listFilterAdapterTwo?.data?.get(position)?.let {
                    it.isSelect = true
                }
                listFilterAdapterTwo?.notifyDataSetChanged()

                studyHistoryViewModel.resetMoreDataHeader()
                studyHistoryViewModel.questionSource.value =
                    listFilterAdapterTwo?.data?.get(position)?.paramValue?.toInt()

                studyHistoryViewModel.requestData()

                setSelectState(false)
                // Also sets isDeletedList on the shared view model; on non-pad pages the manage
                // label and icon reset as well.
                viewModel.isDeletedList.value = true
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    viewBinding.tvErrorManage.text = "管理"
                    viewHelper.managerIconState()
                }
            }

        }
    }


    /**
     * 初始化科目筛选列表的adapter
     */
    private fun initFilterSubjectAdapter() {
        //科目筛选的重置状态和指定recycleview条目内容
        if (listErrorHistorySelectSubjectAdapter == null) {
            // Built once, and the first subject is selected only at creation.
            gridLayoutManager = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
            } else {
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            }
            viewBinding.rvErrorSubject.layoutManager = gridLayoutManager
            studyHistoryViewModel.filterDatsSubject.value?.filterList?.values?.firstOrNull()?.let {
                it.isSelect = true
            }
            listErrorHistorySelectSubjectAdapter =
                ErrorHistorySelectSubjectAdapter(studyHistoryViewModel.filterDatsSubject.value?.filterList?.values)
            viewBinding.rvErrorSubject.adapter = listErrorHistorySelectSubjectAdapter
        }
        // Replaced on every subject emission. A tap makes that subject the only selected one,
        // sends its paramValue as wrongQuestionSubject, reloads, and closes the panel while saving
        // its index.
        listErrorHistorySelectSubjectAdapter?.childViewClickListener = object :
                ErrorHistorySelectSubjectAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                studyHistoryViewModel.filterDatsSubject.value?.filterList?.values?.forEach {
                    it.isSelect = false
                }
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
                viewModel.isDeletedList.value = true
            }
        }
    }

    /**
     * 打开筛选按钮之后设置数据
     */
    private fun setSelectedFilter() {
        // Applies the saved source index again when one exists, and that index must lie within the
        // adapter's data. Otherwise the first entry is selected.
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
            listFilterAdapterTwo?.data?.firstOrNull()?.let {
                it.isSelect = true
            }
            listFilterAdapterTwo?.notifyDataSetChanged()
        }
    }

    /**
     * 更新选择学科状态
     */
    private fun setSelectSubjectState(isColse: Boolean = false) {
        // Toggles the subject panel. Closing hides the filter area, backdrop and manage row, greys
        // the label, saves the index unless isColse is true, and re-evaluates the buttons. Opening
        // shows the area and backdrop, highlights the subject header, greys the source header,
        // applies the saved subject selection and clears isSelectTopicSource. The flag flips last,
        // so the state before the call picks the branch.
        if (isSelectSubject) {
            viewModel.showBackground.value = false
            viewBinding.llSourceTitle.setBackgroundResource(R.color.white)
            viewBinding.llErrorFilter.gone()
            viewModel.isSelectFilterShowing.value = false
            viewBinding.flDialogBg.gone()
            viewBinding.llErrorManage.gone()
            context?.let {
                viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
            }
            viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect2)
            if (!isColse) {
                saveListSelectedPosication()
            }
            judgeShowBtn()
        } else {
            viewBinding.llSourceTitle.setBackgroundResource(R.drawable.bg_bottom_white_round)
            viewBinding.llErrorFilter.visibility()
            viewModel.isSelectFilterShowing.value = true
            viewBinding.flDialogBg.visibility()
            context?.let {
                viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
            }
            viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_select2)
            context?.let {
                viewBinding.tvErrorSource?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
            }
            viewBinding.ivErrorSource?.setImageResource(R.drawable.ic_error_source_unselect2)
            setSelectedFilterSubject()
            isSelectTopicSource = false
        }
        isSelectSubject = !isSelectSubject
    }

    /**
     * 更新选择知识来源状态
     */
    private fun setSelectState(isColse: Boolean = false) {
        // Toggles the source panel the same way. Opening clears isSelectSubject and hides the
        // subject and answer-condition grids. On pad pages the inactive headers use COLOR_1A1A1A
        // instead of the auxiliary or secondary colors.
        if (isSelectTopicSource) {
            viewModel.showBackground.value = false
            viewBinding.llSourceTitle.setBackgroundResource(R.color.white)
            viewBinding.llErrorFilter.gone()
            viewModel.isSelectFilterShowing.value = false
            viewBinding.llErrorManage?.gone()
            viewBinding.flDialogBg.gone()
            context?.let {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                } else {
                    viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
            }
            viewBinding.ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect2)

            if (!isColse) {
                saveListSelectedPosication()
            }
            judgeShowBtn()
        } else {
            isSelectSubject = false
            viewBinding.llSourceTitle.setBackgroundResource(R.drawable.bg_bottom_white_round)
            viewBinding.llErrorFilter.visibility()
            viewModel.isSelectFilterShowing.value = true
            viewBinding.rvErrorSubject?.gone()
            viewBinding.rvAnswerCondition?.gone()
            viewBinding.rvErrorFilterSecond.visibility()
            viewBinding.flDialogBg.visibility()
            context?.let {
                viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    viewBinding.tvAnswerCondition.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                } else {
                    viewBinding.tvAnswerCondition.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_secondary))
                }
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                } else {
                    viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
            }
            viewBinding.ivErrorSource.setImageResource(R.drawable.ic_error_source_select2)
            viewBinding.ivAnswerCondition.setImageResource(R.drawable.ic_error_source_unselect2)
            viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect2)
            setSelectedFilter()
        }
        isSelectTopicSource = !isSelectTopicSource
    }

    /**
     * 判断删除添加按钮是否需要展示
     */
    private fun judgeShowBtn() {
        // Chooses buttons by priority. Add mode shows the insert button (and select-all outside
        // pad pages) and hides the add button. A delete selection shows the delete button unless
        // the empty page is visible, and hides the add button. Otherwise the add button shows only
        // for a non-empty list, and an empty or null list leaves it unchanged.
        if (studyHistoryViewModel.isAddWrong.value == 1) {
            viewBinding.tvAddErrorListInsert.visibility()
            if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                viewBinding.cbErrorSelectAll.visibility()
            }
            viewBinding.tvAddErrorList.gone()
        } else if (viewModel.isSelectIng.value == true && studyHistoryViewModel.isAddWrong.value != 1) {
            if (!getBasePageStatusViewBinding().ctlDataEmpty.isVisible) {
                viewBinding.tvErrorDelete.visibility()
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    viewBinding.cbErrorSelectAll.visibility()
                }
            }
            viewBinding.tvAddErrorList.gone()
        } else if (studyHistoryViewModel.dataList.value != null && studyHistoryViewModel.dataList.value?.size!! > 0) {
            viewBinding.tvAddErrorList.visibility()
        }
    }

    /**
     * 启动倒计时器
     */
    private fun startCountdown() {
        // 5000 ms in total with 1000 ms ticks; the ticks do nothing, and onFinish dismisses the
        // popup.
        timer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                addErrorListTipsPopUp?.dismissPopup()
            }
        }
        timer?.start()
    }

    /**
     * 隐藏知识来源筛选列表
     */
    private fun hideAndBeHindRecy() {
        viewBinding.rvErrorFilterSecond.gone()
    }

    /**
     * 多分区移除、更新
     * @param message 平板分区多分区移除平板分区时更新其他未移除平板分区
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyStatusBarStateRefresh(message: StatusBarEventMessage?) {
        // Acts only when className equals this fragment's class name. Both true and false then run
        // the same reset of tab state, target position, rebuild flag and filters. Any other class
        // name, or a null message, only resets the tab type to GRADE_ALL.
        if (this@PadSimpleStudyHistoryFragment.javaClass.name == message?.className && message.data == true) {
            //切到其他平板
            setTabActivated()
            studyHistoryViewModel.recyclerViewTargetPosition = null
            studyHistoryViewModel.needRebuild.value = true
            studyHistoryViewModel.classTabType = GRADE_ALL
            viewBinding.llSourceTitle.setBackgroundResource(R.color.white)
            closeFilterPop()
            viewBinding.llErrorManage?.gone()
        } else if (this@PadSimpleStudyHistoryFragment.javaClass.name == message?.className && message.data == false) {
            //切回到当前平板
            setTabActivated()
            studyHistoryViewModel.recyclerViewTargetPosition = null
            studyHistoryViewModel.needRebuild.value = true
            studyHistoryViewModel.classTabType = GRADE_ALL
            viewBinding.llSourceTitle.setBackgroundResource(R.color.white)
            closeFilterPop()
            viewBinding.llErrorManage?.gone()
        } else {
            updateTabTypeToAllGrade()
        }
    }

    fun setTabActivated() {
        // Works only when hosted by PadSimpleStudyHistoryActivity. The review-history title
        // requests the all-grade tab type, and any other title requests the different-tab type.
        if (this@PadSimpleStudyHistoryFragment.activity?.javaClass?.name?.contains("PadSimpleStudyHistoryActivity") == true && activity is PadSimpleStudyHistoryActivity) {
            val padActivity = activity as PadSimpleStudyHistoryActivity?
            if (padActivity?.activityTitle == StringConstants.HOMEPAGE_PAD_TITLE_REVIEW_HISTORY) {
                padActivity.notifyStatusBarStateTab(UbiqPadRefreshTabType.UBIQ_PAD_REFRESH_TYPE_TAB_ALL_GRADE)
            } else {
                padActivity?.notifyStatusBarStateTab(UbiqPadRefreshTabType.UBIQ_PAD_REFRESH_TYPE_TAB_DIFFERENT)
            }
        }
    }

    /**
     * 平板分区全部平板分区的tab处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyStatusBarStateRefreshTabALLGrade(message: StatusBarEventMessageTabALLGrade?) {
        //切回到全部平板
        setTabActivated()
        // Runs for every such event, even a null message, with the same reset as
        // notifyStatusBarStateRefresh.
        studyHistoryViewModel.recyclerViewTargetPosition = null
        studyHistoryViewModel.needRebuild.value = true
        studyHistoryViewModel.classTabType = GRADE_ALL
        viewBinding.llSourceTitle.setBackgroundResource(R.color.white)
        closeFilterPop()
        viewBinding.llErrorManage?.gone()
    }

    /**
     * 平板分区不同平板分区的tab处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyStatusBarStateRefreshTabDifferent(message: StatusBarEventMessageTabDifferent?) {
        //切到其他平板
        setTabActivated()
        // Same reset as the all-grade handler, whatever the message holds.
        studyHistoryViewModel.recyclerViewTargetPosition = null
        studyHistoryViewModel.needRebuild.value = true
        studyHistoryViewModel.classTabType = GRADE_ALL
        viewBinding.llSourceTitle.setBackgroundResource(R.color.white)
        closeFilterPop()
        viewBinding.llErrorManage?.gone()
    }

    /**
     * 更新tab
     */
    fun updateTab() {
    }

    fun removeRefreshLogicFromRightToLeft() {
    }

    /**
     * Resets the tab type to GRADE_ALL; no reload happens here.
     */
    fun refreshUIFromLeftToRight() {
        updateTabTypeToAllGrade()
    }

    fun removeRefreshLogicFromLeftToRight() {
    }

    fun gradeChangedFromLeftToRight() {
    }

    fun refreshUIFromRightToLeft() {
    }

    /**
     * tab类型恢复为全部
     */
    private fun updateTabTypeToAllGrade() {
        studyHistoryViewModel.classTabType = GRADE_ALL
    }

    /**
     * 错题列表重置后延迟更新列表可见位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGradeChanged(event: TrainingErrorListResetEvent) {
        // Waits one second in the view's lifecycle scope before recording the last visible
        // position, so the job is cancelled if the view is destroyed first. onResume then uses the
        // stored position to reload and scroll back.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            setRecyShowItemPos()
        }
    }

    /**
     * 历史记录改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChanged(event: HistoryChangedEvent?) {
        // A null event is ignored; otherwise the same delayed recording runs.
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
        // Pad grids return one last-visible position per span, and the last span's entry is kept:
        // two spans reporting [8, 9] store 9. Linear lists use findLastVisibleItemPosition. The
        // layout manager must match the pad rule, since the casts throw otherwise.
        val recyclerViewTargetPosition = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            val layoutManager: RecyclerView.LayoutManager? = viewBinding.rv.getLayoutManager()
            val staggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
            val lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(IntArray(staggeredGridLayoutManager.spanCount))
            lastVisiblePositions[lastVisiblePositions.size - 1]
        } else {
            (viewBinding.rv.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
        }
        // The dataList observer uses the stored position once, after the next load.
        studyHistoryViewModel.recyShowItemPos.value = recyclerViewTargetPosition
    }

    override fun onUpFetch() {
    }

    /**
     * Local shorthands: gone() sets GONE and visibility() sets VISIBLE on the receiver.
     */
    private fun View.gone() {
        visibility = View.GONE
    }

    private fun View.visibility() {
        visibility = View.VISIBLE
    }
}
