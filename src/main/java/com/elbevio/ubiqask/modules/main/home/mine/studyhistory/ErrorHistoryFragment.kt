/*
 * Shows the signed-in user's wrong-question list, as a linear list on phones or a two-column
 * staggered grid on pads, backed by an ErrorViewModel scoped to the host activity. Filter taps
 * write query values into the view model's LiveData, getAllFilterSelected resets paging and
 * requests the list, and observers on dataList, loadState, extLoadState and selectNumber redraw
 * the page from what the view model posts. A source panel of up to six nested levels and a
 * separate subject panel share one sheet: isSelect and isSelectSubject track which one is open,
 * defPosition remembers which entry opened each level, and the *Index values restore the picks
 * when a panel reopens. A string tag on tvErrorManage records whether selection mode for removing
 * or printing items is on. onViewCreated must fetch the view model before initView, because every
 * listener and observer built there reads it.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistoryListAdapter
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapter
import com.elbevio.ubiqask.modules.main.home.error.widget.EndlessScrollListener
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentErrorHistoryBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.log.Loger
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.greenrobot.eventbus.EventBus
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.evrirex.common.business.AppBll
import android.graphics.Rect
import android.util.Log
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import java.lang.ref.WeakReference
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrirex.common.event.NavigationEvent
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.error.ErrBookPSDetailFragment
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem
import android.view.ViewTreeObserver
import com.elbevio.ubiqask.modules.main.home.error.Value
import androidx.core.view.isVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.TrainingErrorListResetEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page fragment that is its own item-click, load-more, up-fetch and page-shown listener. The
 * item-click role is registered on the list adapter in initGridAdapter, and onShow reloads through
 * requestData.
 */
class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener,OnPageShowListener {
    /**
     * Holds the binding from onCreateView until onDestroyView sets it back to null. viewBinding
     * asserts non-null, so any view access outside that window throws.
     */
    private var _viewBinding: FragmentErrorHistoryBinding? = null
    private val viewBinding get() = _viewBinding!!
    /**
     * Obtained from the activity's ViewModelProvider in onViewCreated, so filters, selection
     * counts and the list outlive a recreated view and are shared with anything else in the same
     * activity that asks for ErrorViewModel.
     */
    private lateinit var viewModel: ErrorViewModel
    private var needRefreshData = false
    /**
     * True while the source panel is open. setSelectState reads it to pick the open or close
     * branch and flips it as its last step.
     */
    var isSelect = false
    /**
     * Adapters for levels three to six of the source panel. Each is replaced whenever setThirdRecy
     * to setSixthRecy rebuilds its level, and setSelectedFilter re-marks entries on them from
     * saved indices.
     */
    private var listFilterAdapterThird: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFourth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFifth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterSixth: ErrorHistorySelectTypeAdapter? = null
    private var listAdapter: ErrorHistoryListAdapter? = null
    /**
     * Created only when the view model supports load more. The extLoadState observer resets it
     * after each page result so it can fire again.
     */
    private var scrollListener: EndlessScrollListener? = null
    /**
     * Public flag that the dataList observer reads and clears when a non-empty list arrives.
     */
    var isResume = false
    /**
     * First source level. It is rebuilt on every filterDats emission; the second level below it is
     * rebuilt on every setSecondRecy call.
     */
    private var listFilterAdapter: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapter? = null

    /**
     * True while the subject panel is open. setSelectSubjectState flips it last, and opening the
     * source panel clears it directly because both panels share llErrorFilter.
     */
    var isSelectSubject = false
    private var listErrorHistorySelectSubjectAdapter: ErrorHistorySelectTypeAdapter? = null
    /**
     * Set true in init. On pads the isSelectIng observer brings the back button back after
     * selection mode only while this is true.
     */
    var showBackImg = false

    /**
     * Runs at construction, before any view exists, and only logs and sets showBackImg.
     */
    init {
        Loger.d(TAG, "onShow SimpleStudyHistoryFragment init")
        showBackImg = true
    }

    companion object {
        fun newInstance() = ErrorHistoryFragment()
        val PAGE_TYPE_ALL:String = "all" //所有"
    }

    /**
     * Inflates the binding and styles the system bars: pads get a transparent navigation bar and
     * phones get a white status bar. The insets listener pads the root by the system-bar insets
     * and returns them unconsumed, so the content stays clear of the bars and child views still
     * receive the insets.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentErrorHistoryBinding.inflate(inflater, container, false)
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, true)
        }else{
            XesBarUtils.setStatusBarColor(requireActivity(), resources.getColor(R.color.white, null))
        }
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { rootView, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            rootView.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
        return viewBinding.root
    }

    /**
     * Order matters. The activity-scoped view model must exist before initView, whose listeners
     * and observers read it, and initData then issues the first requests. Registration is guarded
     * because onDestroyView unregisters and a recreated view registers again; EventBus throws if
     * the same subscriber is registered twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends a page-load event to the analytics helper each time the view is created.
        SensorsDataUtils.trackByClick("jz_mine_wqbook_pageloading")
        viewModel = ViewModelProvider(requireActivity())[ErrorViewModel::class.java]
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
        initViewModel()
    }

    /**
     * Hands the base class the included status layout, which it toggles for the loading, empty,
     * error and login states.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    private fun initView(){
        // Pull-to-refresh stays off until the first SUCCESS state enables it. The isSelectIng
        // observer turns it off again during selection.
        viewBinding.swipeLayout.isEnabled = false
        viewBinding.tvTitleBarContent?.text = "错题本"
        // Closes the whole host activity rather than popping a navigation destination.
        viewBinding.imgbtnTitleBarBack?.setOnClickListener {
            activity?.finish()
        }
        // Passing true means that, if the panel is already open, it closes without saving the
        // current picks; if it is closed, it opens.
        viewBinding.llErrorSubject?.setOnClickListener {
            setSelectSubjectState(true)
        }
        viewBinding.llErrorSource.setOnClickListener {
            setSelectState(true)
        }
        // Builds the list and its adapter before initObserver runs, since the loadState and
        // extLoadState observers drive that adapter.
        initGridAdapter()
        // The tag under error_manage_tag_key holds true while selection mode is on, and hasSelect
        // is true when the mode is about to be entered. Trace: with no tag yet, hasSelect is true,
        // so selectCancle runs, items become selectable and the tag becomes true. The next tap
        // gives false, so selectManager runs and the tag becomes false. Nothing happens while
        // dataList is empty or null.
        viewBinding.tvErrorManage.setOnClickListener{
            if ((viewModel.dataList.value?.size ?: 0) > 0){
                val hasSelect = viewBinding.tvErrorManage.getTag(R.id.error_manage_tag_key) as? String != "true"
                if (hasSelect){
                    selectCancle()
                }else{
                    selectManager()
                }

                viewModel.setListCanSelect(hasSelect)
                if(!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)){
                    // Phones show the bottom bar only while selecting. On pads its visibility is
                    // left to the loadState observer.
                    viewBinding.clErrorBottom.visibility = if (hasSelect) View.VISIBLE else View.GONE
                }
                viewBinding.tvErrorManage.setTag(R.id.error_manage_tag_key,if (!hasSelect) "false" else "true")
                // Full refresh so every row redraws its checkbox state after setListCanSelect.
                listAdapter?.notifyDataSetChanged()
            }

        }
        // Passes the checkbox's state after the tap, so checking it selects every item and
        // unchecking it clears them.
        viewBinding.cbErrorSelectAll.setOnClickListener{ it ->
            viewModel.setListAllSelect(viewBinding.cbErrorSelectAll.isChecked)

        }

        // Toggles select-all on pads from the current isSelectAll; if it has no value yet, the tap
        // does nothing. selectManager and the isAllSelected observer keep isSelectAll in step.
        viewBinding.tvSelectAllPad.setOnClickListener{ it ->
            viewModel.isSelectAll.value?.let{
                val selectAll = !it
                viewBinding.tvSelectAllPad.text = if (selectAll) "取消全选" else "全选"
                viewModel.setListAllSelect(selectAll)
                viewModel.isSelectAll.value = selectAll
            }
        }
        // Asks for confirmation with the current selectNumber in the message. Only the confirm
        // button calls deleteErrorItems, which needs a non-null context, so a confirm after the
        // fragment detaches does nothing.
        viewBinding.tvErrorDelete.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val deleteDialog = ConfirmAlertDialog(context, Application(), false, 10)
                deleteDialog.setVerifyShowText("移出")
                deleteDialog.setVerifyBtnListener{ it ->
                        context?.let { viewModel.deleteErrorItems(it) }
                    }
                deleteDialog.setCancelBtnListener { }
                deleteDialog.initInfo(getString(R.string.measure_delete2),"已选择${viewModel.selectNumber.value}条记录，是否确认移出？",10)
                    .showDialog()

            }
        })
        // Enters the print variant of selection mode, using the same tag rule as tvErrorManage:
        // the print button is shown, delete is hidden and the select-all box is cleared. When the
        // tag already says true, only selection in the view model is turned off and the tag is set
        // to false; the buttons keep their current state.
        viewBinding.llErrorPrintShow.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val hasSelect = viewBinding.tvErrorManage.getTag(R.id.error_manage_tag_key) as? String != "true"
                if (hasSelect){
                    viewBinding.tvErrorManage.text = "取消"
                    viewBinding.tvErrorManage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    viewModel.isSelectIng.value = true
                    // selectNumber must already hold a value here, because a null would throw.
                    // Buttons reach full opacity only when at least one item is selected.
                    if (viewModel.selectNumber.value!! > 0){
                        viewBinding.tvErrorPrint.setAlpha(1f);
                        viewBinding.tvErrorDelete.setAlpha(1f)
                    }
                    viewBinding.llErrorPrintShow.visibility = View.GONE
                    viewBinding.tvErrorDelete.visibility = View.GONE
                    viewBinding.clErrorBottom.visibility = View.VISIBLE
                    viewBinding.tvErrorPrint.visibility = View.VISIBLE
                    viewBinding.cbErrorSelectAll.isChecked = false
                }
                viewModel.setListCanSelect(hasSelect)
                viewBinding.tvErrorManage.setTag(R.id.error_manage_tag_key,if (!hasSelect) "false" else "true")
                listAdapter?.notifyDataSetChanged()
            }
        })

        // isEdit is posted, not set, so its observer, which leaves selection mode and clears the
        // tag, runs after this handler has already navigated to the print destination.
        viewBinding.tvErrorPrint.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewModel.isEdit.postValue(false)
                viewModel.isAllSelected.value = false
                findNavController().navigate(R.id.actionFragmentToPrint)
            }
        })

        // Resets the second source level to its first entry and clears every value below it.
        viewBinding.tvChargingDevice.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                setChargingDevice()

            }
        })
        // Acts as the confirm step for the source panel. Taps on levels two to six only store
        // values; this call closes the panel with its picks saved (false) and then requests the
        // list again. If the panel is closed, setSelectState(false) opens it instead.
        viewBinding.tvMeasureFilter.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                setSelectState(false)
                getAllFilterSelected()
                viewModel.isClose.value = false
            }
        })

        // Tapping the dimmed backdrop closes whichever panel is open without saving picks (true).
        // The listener always returns true, so the touch never reaches the list underneath;
        // isClose is set true on ACTION_DOWN only.
        viewBinding.flDialogBg.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                //消失
                if (isSelectSubject) {
                    setSelectSubjectState(true)
                }

                if (isSelect) {
                    setSelectState(true)
                }
                viewModel.isClose.value = true
            }
            true
        }

        // Same dismiss rule for the touch area around the filter lists.
        viewBinding.flFiliterError.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                //消失
                if (isSelectSubject) {
                    setSelectSubjectState(true)
                }

                if (isSelect) {
                    setSelectState(true)
                }
                viewModel.isClose.value = true
            }
            true
        }

        // Observers are attached last, after every view and adapter they touch exists.
        initObserver()
    }

    /**
     * Puts the toolbar back into its non-selecting look: print and delete are dimmed, the print
     * entry is shown, delete is hidden, and select-all is cleared on both phone and pad. It does
     * not change the list items; callers that also end item selection call setListCanSelect(false)
     * themselves. Setting isSelectIng false lets its observer re-enable pull-to-refresh.
     */
    fun selectManager(){
        viewBinding.tvErrorManage.text = "管理"
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
            viewBinding.tvErrorManage.setCompoundDrawablesWithIntrinsicBounds(context?.let { ContextCompat.getDrawable(it,R.drawable.ic_error_manager) }, null, null, null)
        }
        viewBinding.tvErrorPrint.setAlpha(0.5f);
        viewBinding.tvErrorDelete.setAlpha(0.5f)
        viewModel.isSelectIng.value = false
        viewBinding.cbErrorSelectAll.isChecked = false
        viewBinding.llErrorPrintShow.visibility = View.VISIBLE
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
            viewBinding.tvErrorPrint.visibility = View.GONE
        }
        viewBinding.tvErrorDelete.visibility = View.GONE
        viewBinding.tvSelectAllPad.text = "全选"
        viewModel.isSelectAll.value = false
    }


    /**
     * 进入错题选择状态
     */
    fun selectCancle() {
        // Switches to the delete variant: delete is visible, print and the print entry are hidden,
        // and the icon beside the label is removed. selectNumber must hold a value, because the !!
        // throws on null.
        viewBinding.tvErrorManage.setText("取消")
        viewBinding.tvErrorManage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        viewModel.isSelectIng.value = true
        if (viewModel.selectNumber.value!! > 0) {
            viewBinding.tvErrorPrint.setAlpha(1.0f)
            viewBinding.tvErrorDelete.setAlpha(1.0f)
        }
        viewBinding.llErrorPrintShow.setVisibility(View.GONE)
        viewBinding.tvErrorPrint.setVisibility(View.GONE)
        viewBinding.tvErrorDelete.setVisibility(View.VISIBLE)
    }


    /**
     * @param isColse true收起按钮点击，false 收起底层筛选视图
     */
    private fun setSelectState(isColse: Boolean) {
        // Toggles the source panel. Each branch reads isSelect as it was before the call, and the
        // flip at the end makes it match the new state. Trace: with the panel closed, a tap on the
        // source row runs the open branch, which shows the sheet, greys the subject row and
        // restores saved picks through setSelectedFilter; isSelect then becomes true. Choosing a
        // leaf entry calls this with false, so the close branch hides the sheet and saves the
        // visible picks, and isSelect becomes false. Pads use their own colours and icons and also
        // hide or show llSourceTitle.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getActivity())) {
            if (isSelect) {
                viewBinding.llSourceTitle.setBackgroundResource(R.color.ubiq_color_background)
                viewBinding.llSourceTitle.setVisibility(View.GONE)
                viewBinding.llErrorFilter.setVisibility(View.GONE)
                viewBinding.flDialogBg.setVisibility(View.GONE)
                viewBinding.llErrorManage.setVisibility(View.GONE)
                getContext()?.let {
                    viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                }
                viewBinding.ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect_pad)
                // Saving is skipped for backdrop and row taps (true), so a half-made choice is not
                // stored.
                if (!isColse) {
                    saveListSelectedPosication()
                }
            } else {
                viewBinding.llSourceTitle.setBackgroundResource(R.drawable.bg_top_round)
                viewBinding.llSourceTitle.setVisibility(View.VISIBLE)
                viewBinding.llErrorFilter.setVisibility(View.VISIBLE)
                viewBinding.flDialogBg.setVisibility(View.VISIBLE)
                getContext()?.let {
                    viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                }
                viewBinding.ivErrorSource.setImageResource(R.drawable.ic_error_source_select_pad)

                getContext()?.let {
                    viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                }
                viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect_pad)
                // Re-marks the saved levels. The subject flag is cleared here because the sheet
                // now shows source lists instead.
                setSelectedFilter()
                isSelectSubject = false
            }
        } else {
            if (isSelect) {//为true将所有筛选条件恢复为收缩状态
                viewBinding.llSourceTitle.setBackgroundResource(R.color.white)
                viewBinding.llErrorFilter.setVisibility(View.GONE)
                viewBinding.flDialogBg.setVisibility(View.GONE)
                viewBinding.llErrorManage.setVisibility(View.GONE)
                getContext()?.let {
                    viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
                viewBinding.ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect2)
                if (!isColse) {
                    saveListSelectedPosication()
                }
            } else {

                viewBinding.llSourceTitle.setBackgroundResource(R.drawable.bg_bottom_white_round)
                viewBinding.llErrorFilter.setVisibility(View.VISIBLE)
                viewBinding.flDialogBg.setVisibility(View.VISIBLE)
                getContext()?.let {
                    viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                }
                viewBinding.ivErrorSource.setImageResource(R.drawable.ic_error_source_select2)

                getContext()?.let {
                    viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
                viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect2)
                setSelectedFilter()
                isSelectSubject = false
            }
        }
        isSelect = !isSelect
    }

    /**
     * @param isColse true收起按钮点击，false 收起底层筛选视图
     */
    private fun setSelectSubjectState(isColse: Boolean) {

        // Mirror of setSelectState for the subject panel. The open branch swaps the sheet to the
        // subject list through setSelectedFilterSubject and clears isSelect; the close branch
        // saves picks only when isColse is false; isSelectSubject flips at the end. On pads the
        // print entry is hidden while the panel is open and shown again when it closes.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getActivity())) {

            if (isSelectSubject) {
                viewBinding.llSourceTitle.setBackgroundResource(R.color.ubiq_color_background)
                viewBinding.llSourceTitle.setVisibility(View.GONE)
                viewBinding.llErrorFilter.setVisibility(View.GONE)
                viewBinding.flDialogBg.setVisibility(View.GONE)
                viewBinding.llErrorManage.setVisibility(View.GONE)
                viewBinding.llErrorPrintShow.setVisibility(View.VISIBLE)
                getContext()?.let {
                    viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                }
                viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect_pad)
                if (!isColse) {
                    saveListSelectedPosication()
                }
            } else {
                viewBinding.llSourceTitle.setBackgroundResource(R.drawable.bg_top_round)
                viewBinding.llSourceTitle.setVisibility(View.VISIBLE)
                viewBinding.llErrorFilter.setVisibility(View.VISIBLE)
                viewBinding.flDialogBg.setVisibility(View.VISIBLE)
                viewBinding.llErrorManage.setVisibility(View.GONE)
                viewBinding.llErrorPrintShow.setVisibility(View.GONE)
                getContext()?.let {
                    viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                }
                viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_select_pad)
                getContext()?.let {
                    viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.COLOR_1A1A1A))
                }
                viewBinding.ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect_pad)

                setSelectedFilterSubject()
                isSelect = false
            }
        } else {
            if (isSelectSubject) {
                viewBinding.llSourceTitle.setBackgroundResource(R.color.white)
                viewBinding.llErrorFilter.setVisibility(View.GONE)
                viewBinding.flDialogBg.setVisibility(View.GONE)
                viewBinding.llErrorManage.setVisibility(View.GONE)
                getContext()?.let {
                    viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
                viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_unselect2)
                if (!isColse) {
                    saveListSelectedPosication()
                }
            } else {
                viewBinding.llSourceTitle.setBackgroundResource(R.drawable.bg_bottom_white_round)
                viewBinding.llErrorFilter.setVisibility(View.VISIBLE)
                viewBinding.flDialogBg.setVisibility(View.VISIBLE)
                getContext()?.let {
                    viewBinding.tvErrorSubject?.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_main))
                }
                viewBinding.ivErrorSubject?.setImageResource(R.drawable.ic_error_source_select2)
                getContext()?.let {
                    viewBinding.tvErrorSource.setTextColor(ContextCompat.getColor(it, R.color.ubiq_color_text_auxiliary))
                }
                viewBinding.ivErrorSource.setImageResource(R.drawable.ic_error_source_unselect2)

                setSelectedFilterSubject()
                isSelect = false

            }
        }
        isSelectSubject = !isSelectSubject
    }


    private fun initData() {
        requestData()
    }

    override fun retryMainData() {
        requestData()
    }


    /**
     * Only a logged-in user who is not a tourist gets requests: the source tree, then the subject
     * list, then the first list page. Otherwise the refresh spinner stops and extLoadState
     * switches to SHOW_LOGIN, which the observer turns into the login view.
     */
    private fun requestData(showLoading: Boolean = true) {
        if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            //错题来源
            viewModel.requestFilterDats(9)
            //错题科目
            viewModel.requestFilterDatsSubject(6)
            viewModel.requestData()
        } else {
            viewBinding.swipeLayout.setRefreshing(false)
            viewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
        }
    }

    /**
     * If the login prompt is still showing when the page resumes, it is hidden and everything is
     * requested again. requestData shows it again when the user is still not logged in.
     */
    override fun onResume() {
        super.onResume()
        if (getBasePageStatusViewBinding()?.ctlLogin?.visibility == View.VISIBLE) {
            viewModel.extLoadState.value = MainExtDataState.HIDE_LOGIN
            requestData()
        }
    }

    /**
     * 错题科目选择
     */
    private fun initFilterSubjectAdapter() {
        // Runs on every filterDatsSubject emission and marks the saved wrongQuestionSubjectIndex,
        // or 0, before building the adapter. The saved index must fall inside the new list, since
        // get throws otherwise.
        var selectSubjectPosition = viewModel.wrongQuestionSubjectIndex.value ?: 0
        viewModel.filterDatsSubject.value?.filterList?.values?.get(selectSubjectPosition)?.isSelect = true
        listErrorHistorySelectSubjectAdapter = ErrorHistorySelectTypeAdapter(viewModel.filterDatsSubject.value?.filterList?.values)
        initRecyclerFilter(
                viewBinding.rvErrorSubject!!,
                listErrorHistorySelectSubjectAdapter!!,
                4,
                3
        )
        // Single choice: clears every entry, marks the tapped one and stores its paramValue as an
        // Int in wrongQuestionSubject; a non-numeric value would throw. The list is requested
        // first, and then setSelectSubjectState(false) closes the open panel and saves the picked
        // index.
        listErrorHistorySelectSubjectAdapter?.childViewClickListener = object : ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                viewModel.filterDatsSubject.value?.filterList?.values?.forEach {
                    it.isSelect = false
                }
                viewModel.filterDatsSubject.value?.filterList?.values?.get(position)?.isSelect = true
                viewModel.wrongQuestionSubject.value =
                        listErrorHistorySelectSubjectAdapter?.data?.get(position)?.paramValue?.toInt()

                listErrorHistorySelectSubjectAdapter?.notifyDataSetChanged()
                getAllFilterSelected()
                setSelectSubjectState(false)
            }
        }
    }

    /**
     * Runs on every filterDats emission. defPosition maps a key named after the level a pick opens
     * to the index that opened it, so a saved setSecondRecy entry is marked and its second level
     * rebuilt before the first-level adapter is attached.
     */
    private fun initFilterAdapter() {
        // 课程一级、二级选择
        var lastIndex: Int = 0
        val values = viewModel.filterDats.value?.filterList?.values
        //获取上次选择的index
        viewModel.defPosition["setSecondRecy"]?.let {
            lastIndex = it
            values?.get(lastIndex)?.isSelect = true
            setSecondRecy(lastIndex)
        }
        listFilterAdapter = ErrorHistorySelectTypeAdapter(values)
        initRecyclerFilter(viewBinding.rvErrorFilter, listFilterAdapter!!, 4, 3)
        // First-level tap: marks the entry, stores its paramValue as wrongQuestionSource, zeroes
        // every deeper query value and forgets the saved second level. An entry with children
        // opens the second level and leaves the panel open for deeper picks without a request. A
        // leaf clears all saved deeper indices, closes the panel with its picks saved and requests
        // the list again. Example: tapping index 2 whose showNextLevel is true stores
        // defPosition[setSecondRecy] = 2 and lists entry 2's children.
        listFilterAdapter?.childViewClickListener = object : ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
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
        }
    }

    /**
     * Builds the main list: a two-column staggered grid without gap handling on pads, and a
     * vertical linear list on phones. The same pad check picks the cast in setRecyShowItemPos, so
     * the two must stay in step.
     */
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
        // Spacing: every item gets 20dp below it, and the first row gets 20dp above it. On the
        // two-column pad grid the first row is positions 0 and 1; on phones it is position 0.
        // Example on a pad: items 0 and 1 get 20dp above and below, while item 2 gets only the
        // bottom 20dp.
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
                outRect.bottom = dp20
            }
        })
        // With change animations off, notifyItemChanged on a selection toggle redraws the row in
        // place. The cast assumes the default DefaultItemAnimator and would throw for any other
        // animator.
        viewBinding.rv.itemAnimator?.let {
            // prevent blink animation
            it.changeDuration = 0
            (it as DefaultItemAnimator).supportsChangeAnimations = false
            it.supportsChangeAnimations = false
        }
        // When scrolling stops, pads invalidate span assignments so the staggered grid can
        // rearrange its items, and phones request a new layout pass.
        viewBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    //Pad
                    if (recyclerView.layoutManager is StaggeredGridLayoutManager && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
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
        // The adapter starts with whatever list the shared view model already holds.
        listAdapter = ErrorHistoryListAdapter(viewModel.dataList.value)
        // Reads dataList's current value rather than the observer argument. An empty list leaves
        // the adapter untouched, since the EMPTY load state draws that case. While selecting, new
        // rows are made selectable and the count is redone so selectNumber covers them. On pads, a
        // non-empty list re-enables the print entry.
        viewModel.dataList.observe(viewLifecycleOwner, Observer { _ ->
            viewModel.dataList.value?.let {
                if (it.isNotEmpty()) {
                    val originSize = listAdapter?.data?.size
                    val newDataSize = it.size
                    listAdapter?.setNewInstance(it)
                    //是否从错题回来
                    Log.d(TAG, "initGridAdapterinitGridAdapterindex讲题" + originSize + "   " + newDataSize)
                    if (isResume) {
                        listAdapter?.notifyDataSetChanged()
                        isResume = false
                    } else {
                        listAdapter?.notifyDataSetChanged()
                    }
                }
                if (viewModel.isSelectIng.value == true) {
                    viewModel.setListCanSelect(true)
                    viewModel.getSelectNumberItem()
                }
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    if (it.size > 0) {
                        viewBinding.llErrorPrintShow.alpha = 1f
                        viewBinding.llErrorPrintShow.isClickable = true
                    }
                }
            }
        })
        viewBinding.rv.adapter = listAdapter
        // The endless scroll listener is added only when load more is supported, and it holds the
        // adapter through a WeakReference. Its onLoadMore asks for the next page only when
        // wrongQuestionSource, questionSource, gradeId and wrongQuestionSubject are all non-null;
        // textbookName, progressName and chapterId may be null.
        if (viewModel.isSupportLoadMore()) {
            val linearLayoutManager = viewBinding.rv.layoutManager!!
            listAdapter!!.let {
                scrollListener = object : EndlessScrollListener(linearLayoutManager, WeakReference<BaseQuickAdapter<*, *>>(it)) {
                    override fun onLoadMore() {
                        if (viewModel.isSupportLoadMore()) {
                            Log.d(TAG, "onLoadMore  加载。。。")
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
        // Turns on the adapter's load-more module with the custom footer, routes item clicks to
        // onItemClick and sets up pull-to-refresh.
        listAdapter?.apply {
            //开启上滑加载更多
            loadMoreModule.isEnableLoadMore = true
            //加载更多View
            loadMoreModule.loadMoreView = CustomLoadMoreView()
            setOnItemClickListener(this@ErrorHistoryFragment)
            initRefreshLayout()
        }
        // A checkbox tap on a row flips isSelected, redraws that row and recounts, the same as
        // handleSelection.
        listAdapter?.childViewClickListener = object : ErrorHistoryListAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                listAdapter?.data?.get(position)?.let {
                    val selectVale = it.isSelected
                    listAdapter?.data?.get(position)?.isSelected = !selectVale
                    listAdapter?.notifyItemChanged(position)
                    viewModel.getSelectNumberItem()
                }
            }
        }
    }

    /**
     * Pull-to-refresh is wired only when load more is supported. Each refresh re-enables load more
     * and resets paging before asking for the first page, so a list that had reached its end can
     * load further again.
     */
    private fun initRefreshLayout() {
        if (viewModel.isSupportLoadMore()){
            viewBinding.swipeLayout.setOnRefreshListener {
                listAdapter?.loadMoreModule?.isEnableLoadMore = true
                viewModel.resetMoreDataHeader()
                if (AppBll.getInstance().isAlreadyLogin()&&!AppBll.getInstance().isTouristLogin()) {
                    viewModel.requestData()
                } else {
                    Log.d(TAG, "requestDatasssssMainExtDataState.SHOW_LOGIN")
                    viewBinding.swipeLayout.isRefreshing = false
                    viewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
                }
            }
        }
    }

    /**
     * Besides the base class's work, shows the list and the content block.
     */
    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.rv.visibility = View.VISIBLE
        viewBinding.llContent.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps llContent's space in the layout, unlike GONE.
     */
    override fun onHideMainData() {
        super.onHideMainData()
        viewBinding.llContent.visibility = View.INVISIBLE
    }

    /**
     * Draws the empty state: leaves selection mode on the toolbar, hides the list (and the bottom
     * bar on phones) and shows the empty block. The link text depends on wrongQuestionSource: 3
     * gives one destination and any other value gives the other, matching the click handling in
     * setEmptyTextView.
     */
    fun onShowEmptyViews() {
        val basePageStatusViewBinding: BasePageStatusBinding =
            getBasePageStatusViewBinding() ?: return
        selectManager()
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            viewBinding.clErrorBottom.visibility = View.GONE
        }
        viewBinding.rv.visibility = View.GONE

        basePageStatusViewBinding.ctlDataEmpty.visibility = View.VISIBLE

        val pageTxt = if(viewModel.wrongQuestionSource.value ==  3){"前往错题收集"}else{"前往学习记录"}
        val emptyText = "暂无错题 $pageTxt"
        setEmptyTextView(basePageStatusViewBinding.tvEmpty, emptyText, pageTxt)
        basePageStatusViewBinding.ivEmpty.setImageResource(R.drawable.icon_records_empty)

        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            // On pads the empty icon gets fixed margins. LayoutParams margins are raw pixels, not
            // dp.
            val margin = 40
            val lp = basePageStatusViewBinding.ivEmpty.layoutParams as ConstraintLayout.LayoutParams
            lp.rightMargin = margin
            lp.bottomMargin = 10
            basePageStatusViewBinding.ivEmpty.layoutParams = lp
        }
    }

    /**
     * Colours the first occurrence of actionText inside textSrc. Example: emptyText is four
     * characters, a space and a six-character action text, so the span runs from index 5 to 11.
     * textSrc must contain actionText, since indexOf would return -1 and setSpan would get a
     * negative start.
     */
    private fun setEmptyTextView(textView: TextView, textSrc: String, actionText: String) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_right_blue,
            0
        )
        val builder = SpannableStringBuilder(textSrc)
        val fcsBlue = ForegroundColorSpan(
            resources.getColor(
                R.color.COLOR_423DF6,
                null
            )
        )
        builder.setSpan(
            fcsBlue,
            textSrc.indexOf(actionText),
            textSrc.indexOf(actionText) + actionText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = builder
        textView.textSize = 16f
        // When the source is 3, opens a module route and posts a WRONG_COLLECT_CAMERA navigation
        // event, delayed 300 ms on pads and immediate on phones, then finishes this activity. For
        // any other source, opens the study-history route with isFromError set to true and keeps
        // this page.
        textView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val bundle = Bundle()
                if(viewModel.wrongQuestionSource.value ==  3) {
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        EvriRexRouter.startModule("/pad/gpthome/askmain/xrsmodule")
                        textView.postDelayed({ EventBus.getDefault().post(NavigationEvent(NavigationEvent.WRONG_COLLECT_CAMERA)) }, 300L)
                        requireActivity().finish()
                    } else {
                        EvriRexRouter.startModule("/gpthome/askmain/xrsmodule")
                        EventBus.getDefault().post(NavigationEvent(NavigationEvent.WRONG_COLLECT_CAMERA))
                        requireActivity().finish()
                    }
                }else{
                    bundle.putBoolean("isFromError", true)
                    EvriRexRouter.startModule("/gpthome/newstudyhistory/xrsmodule",bundle)
                }
            }
        })
    }


    // Wires the view model's observers to the screen: loading states, the list, filters, selection and editing.
    private fun initObserver() {
        // Both states are set before observing. LiveData delivers the current value to a new
        // observer once it is active, so the first deliveries are IDLE (status views hidden) and
        // MORE_WITHOUT (load-more footer ended), not states left on the shared view model by an
        // earlier view.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.extLoadState.value = MainExtDataState.MORE_WITHOUT
        viewModel.loadState.observe(viewLifecycleOwner, { state ->
            when (state) {
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }
                // The small loading view is shown whether or not rows are already present.
                MainDataState.LOADING -> {
                    if (viewModel.dataList.value.isNullOrEmpty()) {
                        onShowSmallLoadingView()
                    } else {
                        onShowSmallLoadingView()
                    }
                }
                // EMPTY keeps the bottom bar visible on pads and hides it on phones, and it hides
                // the print entry on both.
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyViews()
                    viewBinding.swipeLayout.isRefreshing = false
                    viewBinding.llErrorPrintShow.visibility = View.GONE
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        viewBinding.clErrorBottom.visibility = View.VISIBLE
                    } else {
                        viewBinding.clErrorBottom.visibility = View.GONE
                    }

                    viewBinding.tvErrorManage.visibility = View.VISIBLE

                }
                // ERROR hides the title row, bottom bar, manage button, content and print entry
                // before showing the base error view. Retrying goes through retryMainData, which
                // calls requestData.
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
                // SUCCESS is reset to IDLE straight away, so a later re-observe replays IDLE
                // rather than SUCCESS. It also turns pull-to-refresh on, which initView left off.
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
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
        // Maps paging results onto the adapter's load-more module. MORE_COMPLETE, MORE_SUCCESS and
        // MORE_ERROR also reset the endless scroll listener so that its next trigger is accepted.
        // loadMoreEnd(true) hides the footer, while loadMoreEnd(false) leaves the end footer in
        // view.
        viewModel.extLoadState.observe(viewLifecycleOwner, { state ->
            when (state) {
                MainExtDataState.MORE_WITH -> {
                    //还有数据
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }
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
        // Each new filter tree rebuilds its adapter, which reapplies the saved picks.
        viewModel.filterDats.observe(viewLifecycleOwner, Observer {
            initFilterAdapter()
        })
        viewModel.filterDatsSubject.observe(viewLifecycleOwner, Observer {
            initFilterSubjectAdapter()
        })
        // Keeps the phone checkbox, the pad select-all label and isSelectAll in step with the view
        // model.
        viewModel.isAllSelected.observe(viewLifecycleOwner, { b ->
            viewBinding.cbErrorSelectAll.isChecked = b
            viewBinding.tvSelectAllPad.text = if (b) "取消全选" else "全选"
            viewModel.isSelectAll.value = b
        })
        // Both labels show the count. From 1 to 100, print and delete are enabled. At 0 or less,
        // both are dimmed and unclickable. Above 100, delete stays enabled, print is disabled, and
        // the tip appears only while the print button is visible. Example: 101 selected in print
        // mode shows the tip and blocks printing.
        viewModel.selectNumber.observe(viewLifecycleOwner, { integer ->
            viewBinding.tvErrorDelete.text = "移出（$integer)"
            viewBinding.tvErrorPrint.text = "立即打印（$integer)"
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
        // Selection mode disables pull-to-refresh. On pads the select-all label replaces the back
        // button while selecting, and the back button returns only when showBackImg is true.
        viewModel.isSelectIng.observe(viewLifecycleOwner, { b ->
            if (b) {
                viewBinding.swipeLayout.isEnabled = false
            } else {
                viewBinding.swipeLayout.isEnabled = true
            }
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
        // When true, paging is reset, the list is requested again, and performClick runs the
        // tvErrorManage handler, which toggles selection mode only while dataList still holds
        // items.
        viewModel.errorListIsEmpty.observe(viewLifecycleOwner, { b ->
            if (b) {
                viewModel.resetMoreDataHeader()
                viewModel.requestData()
                viewBinding.tvErrorManage.performClick()
            }
        })
        // A false isEdit forces selection mode off: the tag becomes false, the bottom bar is
        // hidden on phones, items become unselectable and the toolbar is restored.
        viewModel.isEdit.observe(viewLifecycleOwner, { b ->
            if (!b) {
                viewBinding.tvErrorManage.setTag(R.id.error_manage_tag_key,"false")
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    viewBinding.clErrorBottom.visibility = View.GONE
                }
                viewModel.setListCanSelect(false)
                selectManager()
            }
        })
    }

    /**
     * Same request as the endless scroll listener, but each required value uses ?: return, so any
     * null one cancels the request.
     */
    override fun onLoadMore() {
        if (viewModel.isSupportLoadMore()) {
            Log.d(TAG, "onLoadMore  加载。。。")
            viewModel.requestMoreData(
                viewModel.wrongQuestionSource.value?:return,
                viewModel.questionSource.value?:return,
                viewModel.gradeId.value?:return,
                viewModel.textbookName.value,
                viewModel.progressName.value,
                viewModel.chapterId.value,
                viewModel.wrongQuestionSubject.value?:return
            )
        }
    }


    /**
     * The cast assumes the adapter holds ErrorListItem rows. In selection mode a tap toggles the
     * row. Otherwise, source 2 opens the in-graph practice detail with the wrongId, and every
     * other source opens a container route that hosts ErrBookPSDetailFragment, naming it by
     * canonical class name and passing the id in a nested args bundle.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as ErrorListItem
        if (item.needSelect) {
            handleSelection(position)
        } else if (item.wrongQuestionSource == 2) {
            findNavController().navigate(
                R.id.actionFragmentPracticeDetail,
                Bundle().apply {
                    putString("id", item.wrongId)
                })
        } else {
            EvriRexRouter.startModule(
                "/gpthome/container/xrsmodule",
                Bundle().apply {
                    putString("class", ErrBookPSDetailFragment::class.java.canonicalName)
                    putBundle("args", Bundle().apply {
                        putString("id", item.wrongId)
                    })
                })

        }
    }

    /**
     * Returns without change when the adapter or row is missing. Otherwise it flips the row,
     * redraws only that position and lets the view model recount.
     */
    fun handleSelection(position: Int) {
        val selected = listAdapter?.data?.get(position)?.isSelected ?: return
        listAdapter?.data?.get(position)?.isSelected = !selected
        listAdapter?.notifyItemChanged(position)
        viewModel.getSelectNumberItem()
    }

    /**
     * Drops the binding and adapters together with the view. The EventBus unregister pairs with
     * the guarded register in onViewCreated, so no event reaches this fragment while its binding
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
        listAdapter = null
        listErrorHistorySelectSubjectAdapter = null
        listFilterAdapter = null
        scrollListener = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called when the host shows this page, and reloads the filters and the list through
     * requestData.
     */
    override fun onShow() {
        needRefreshData = true
        requestData(false)
        needRefreshData = false
    }

    /**
     * Shows the second source level for the first-level entry at position, built from that entry's
     * children. That child list must not be empty, or the marking step below would fail on get.
     */
    private fun setSecondRecy(position: Int) {
        viewBinding.tvSecondTitle.visibility = View.VISIBLE
        viewBinding.rvErrorFilterSecond.visibility = View.VISIBLE

        // 筛选
        val data = viewModel.filterDats.value
        val filterList = data?.filterList
        val values = filterList?.values?.get(position)
        values?.children?.values?.forEach {
            it.isSelect = false
        }
        val twoList = filterList?.values?.get(position)?.children
        var defSelectPosition = 0

        val records = twoList?.values
        // Restores the third-level choice saved in the view model and marks its index; that level
        // is built once this level's adapter exists. With nothing saved, index 0 is selected.
        if (viewModel.defPosition.containsKey("setThirdRecy")) {
            viewModel.defPosition["setThirdRecy"].let {
                if (it != null) {
                    defSelectPosition = it
                }
            }
        }
        records?.get(defSelectPosition)?.isSelect = true

        listFilterAdapterTwo = ErrorHistorySelectTypeAdapter(records)
        listFilterAdapterTwo?.let {
            viewBinding.rvErrorFilterSecond.initRecyclerFilter(
                it,
                4, 3
            )
        }
        viewBinding.tvSecondTitle.text = twoList?.name
        viewModel.defPosition["setThirdRecy"]?.let { setThirdRecy(it) }

        // Second-level tap: single choice, zeroes gradeId and deeper values, stores paramValue as
        // questionSource (parsed as an Int) and forgets the saved third level. An entry with
        // children opens the third level and records position under setThirdRecy; a leaf clears
        // the saved indices for levels three to six and hides those levels. No request is made
        // here.
        listFilterAdapterTwo
            ?.childViewClickListener = object :
                ErrorHistorySelectTypeAdapter.ChildViewClickListener {
                override fun onChildViewClick(position: Int) {
                    listFilterAdapterTwo?.data?.forEachIndexed { index, value ->
                        value.isSelect = index == position
                    }
                    listFilterAdapterTwo?.notifyDataSetChanged()
                    resetThirdAndBeHindRecy()

                    // 筛选
                    viewModel.questionSource.value =
                        listFilterAdapterTwo?.data?.get(position)?.paramValue?.toInt()

                    viewModel.defPosition.remove("setThirdRecy")
                    if (listFilterAdapterTwo?.data?.get(position)?.showNextLevel == true) {
                        setThirdRecy(position)
                        viewModel.defPosition["setThirdRecy"] = position
                        hideFourthAndBeHindRecy()
                    } else {
                        //隐藏三级
                        resetThirdAndBeHindRecyIndex()
                        hideThirdAndBeHindRecy()
                    }
                }
            }
    }

    /**
     * Builds the third level from the second-level entry at position, marking the saved
     * defPosition[setFourthRecy] index or 0. An entry with no children returns right after the
     * clearing step, before get could be called on an empty list. It uses three columns on pads
     * and two on phones, and it restores the fourth level only when the saved entry itself has
     * children.
     */
    private fun setThirdRecy(position: Int) {
        viewBinding.tvThirdTitle.visibility = View.VISIBLE
        viewBinding.rvErrorFilterThird.visibility = View.VISIBLE
        val value = listFilterAdapterTwo?.data?.get(position)
        val records = value?.children
        records?.values?.forEach { value ->
            value.isSelect = false
        }

        var defSelectPosition = 0
        viewModel.defPosition["setFourthRecy"].let {
            if (it != null) {
                defSelectPosition = it
            }
        }
        val thirdChildren = records?.values
        val size = thirdChildren?.size ?: 0
        if (size <= 0) {
            return
        }

        records?.values?.get(defSelectPosition)?.isSelect = true

        viewBinding.tvThirdTitle.text = records?.name
        listFilterAdapterThird = ErrorHistorySelectTypeAdapter(records?.values)

        listFilterAdapterThird?.let {
            viewBinding.rvErrorFilterThird.initRecyclerFilter(
                it,
                3, 2
            )
        }
        viewModel.defPosition["setFourthRecy"]?.let {
            if (records?.values?.get(it)?.showNextLevel == true) {
                setFourthRecy(it)
            }
        }

        // Scrolls the sheet to its bottom after layout so the newly shown level is in view.
        nestedScrollToBtm()

        // Third-level tap: stores paramValue as gradeId (parsed as an Int), resets the textbook,
        // progress and chapter values, and opens or hides the fourth level the same way the second
        // level treats the third.
        listFilterAdapterThird
            ?.childViewClickListener = object :
                ErrorHistorySelectTypeAdapter.ChildViewClickListener {
                override fun onChildViewClick(position: Int) {
                    listFilterAdapterThird?.data?.forEachIndexed { index, value ->
                        value.isSelect = index == position
                    }
                    listFilterAdapterThird?.notifyDataSetChanged()
                    
                    resetFourthAndBeHindRecy()

                    // 筛选
                    viewModel.gradeId.value =
                        listFilterAdapterThird?.data?.get(position)?.paramValue?.toInt()

                    viewModel.defPosition.remove("setFourthRecy")
                    if (listFilterAdapterThird?.data?.get(position)?.showNextLevel == true) {
                        viewModel.defPosition["setFourthRecy"] = position
                        setFourthRecy(position)
                        hideFifthAndBeHindRecy()
                    } else {
                        resetFourthAndBeHindRecyIndex()
                        hideFourthAndBeHindRecy()
                    }
                }
            }
    }

    /**
     * 设置第四层级选项
     */
    private fun setFourthRecy(position: Int) {
        // Fourth level: children of the third-level entry at position, marked from
        // defPosition[setFifthRecy] or 0, laid out in three columns on pads and two on phones. The
        // fifth level is rebuilt only when the saved entry has children.
        viewBinding.tvFourthTitle.visibility = View.VISIBLE
        viewBinding.rvErrorFilterFourth.visibility = View.VISIBLE
        val filterList = listFilterAdapterThird?.data?.get(position)?.children
        //重置选择
        filterList?.values?.forEach { it.isSelect = false }
        //数据
        val defPosition = viewModel.defPosition["setFifthRecy"]
        filterList?.values?.get(defPosition?: 0)?.isSelect = true
        listFilterAdapterFourth = ErrorHistorySelectTypeAdapter(filterList?.values)
        initRecyclerFilter(viewBinding.rvErrorFilterFourth, listFilterAdapterFourth!!, 3, 2)
        defPosition?.let {
            if (filterList?.values?.get(it)?.showNextLevel == true) {
                setFifthRecy(it)
            }
        }
        viewBinding.tvFourthTitle.text = filterList?.name
        nestedScrollToBtm()
        // Stores paramValue unparsed as textbookName, resets progress and chapter, and then either
        // opens the fifth level or clears and hides it.
        listFilterAdapterFourth?.childViewClickListener = object :
            ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                listFilterAdapterFourth?.data?.forEachIndexed { index, value -> value.isSelect = index == position }
                listFilterAdapterFourth?.notifyDataSetChanged()
                resetFifthAndBeHindRecy()

                viewModel.textbookName.value = listFilterAdapterFourth?.data?.get(position)?.paramValue
                viewModel.defPosition.remove("setFifthRecy")
                if (listFilterAdapterFourth?.data?.get(position)?.showNextLevel == true) {
                    viewModel.defPosition["setFifthRecy"] = position
                    setFifthRecy(position)
                    hideSixthAndBeHindRecy()
                } else {
                    resetFifthAndBeHindRecyIndex()
                    hideFifthAndBeHindRecy()
                }
            }
        }
    }

    /**
     * Fifth level: children of the fourth-level entry, marked from defPosition[setSixthRecy] or 0,
     * in two columns on pads and one on phones. A saved index rebuilds the sixth level without
     * checking showNextLevel.
     */
    private fun setFifthRecy(position: Int) {

        viewBinding.tvFifthTitle.visibility = View.VISIBLE
        viewBinding.rvErrorFilterFifth.visibility = View.VISIBLE
        val filterList = listFilterAdapterFourth?.data?.get(position)?.children
        //重置选择
        filterList?.values?.forEach { it.isSelect = false }
        //数据
        val defPosition = viewModel.defPosition["setSixthRecy"]
        //默认
        filterList?.values?.get(defPosition?: 0)?.isSelect = true

        viewBinding.tvFifthTitle.text = filterList?.name
        listFilterAdapterFifth = ErrorHistorySelectTypeAdapter(filterList?.values)
        initRecyclerFilter(viewBinding.rvErrorFilterFifth,listFilterAdapterFifth!!, 2, 1)
        if (defPosition != null) {
           setSixthRecy(defPosition)
        }
        nestedScrollToBtm()
        // Stores paramValue as progressName and resets chapterId. The sixth level opens before its
        // index is saved, because setSixthRecy reads no saved key.
        listFilterAdapterFifth?.childViewClickListener = object :
            ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                listFilterAdapterFifth?.data?.forEachIndexed { index, value -> value.isSelect = index == position }
                listFilterAdapterFifth?.notifyDataSetChanged()
                resetSixthAndBeHindRecy()

                viewModel.progressName.value = listFilterAdapterFifth?.data?.get(position)?.paramValue
                viewModel.defPosition.remove("setSixthRecy")
                if (listFilterAdapterFifth?.data?.get(position)?.showNextLevel == true) {
                    setSixthRecy(position)
                    viewModel.defPosition["setSixthRecy"] = position
                } else {
                    resetSixthAndBeHindRecyIndex()
                    hideSixthAndBeHindRecy()
                }
            }
        }
    }

    /**
     * Last level: it always marks index 0, so its list must not be empty, and it has no saved key
     * of its own. A tap only stores paramValue as chapterId.
     */
    private fun setSixthRecy(position: Int) {
        viewBinding.tvSixthTitle.visibility = View.VISIBLE
        viewBinding.rvErrorFilterSixth.visibility = View.VISIBLE
        val filterList = listFilterAdapterFifth?.data?.get(position)?.children
        //重置选择
        filterList?.values?.forEach { it.isSelect = false }
        filterList?.values?.get(0)?.isSelect = true
        listFilterAdapterSixth = ErrorHistorySelectTypeAdapter(filterList?.values)
        viewBinding.tvSixthTitle.text = filterList?.name
        initRecyclerFilter(viewBinding.rvErrorFilterSixth, listFilterAdapterSixth!!, 2, 1)
        nestedScrollToBtm()
        listFilterAdapterSixth?.childViewClickListener = object :
            ErrorHistorySelectTypeAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                listFilterAdapterSixth?.data?.forEachIndexed { index, value -> value.isSelect = index == position }
                listFilterAdapterSixth?.notifyDataSetChanged()

                viewModel.chapterId.value = listFilterAdapterSixth?.data?.get(position)?.paramValue
            }
        }
    }

    /**
     * The global-layout listener removes itself on its first call, so each call scrolls once,
     * after the next layout pass, when the new level has a height.
     */
    private fun nestedScrollToBtm() {
        viewBinding.nsErrorManage?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewBinding.nsErrorManage?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                viewBinding.nsErrorManage?.fullScroll(View.FOCUS_DOWN)
            }
        })
    }

    /**
     * Hides the first level and every deeper level, leaving only the subject list for
     * setSelectedFilterSubject to show.
     */
    private fun hideAndBeHindRecy() {
        viewBinding.rvErrorFilter.visibility = View.GONE

        viewBinding.tvSecondTitle.visibility = View.GONE
        viewBinding.rvErrorFilterSecond.visibility = View.GONE
        viewBinding.tvThirdTitle.visibility = View.GONE
        viewBinding.rvErrorFilterThird.visibility = View.GONE
        viewBinding.tvFourthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterFourth.visibility = View.GONE
        viewBinding.tvFifthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterFifth.visibility = View.GONE
        viewBinding.tvSixthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterSixth.visibility = View.GONE

    }

    /**
     * Hides level two and below and also the subject list, so the sheet keeps only the first
     * source level.
     */
    private fun hideSecondAndBeHindRecy() {
        viewBinding.rvErrorSubject?.visibility = View.GONE

        viewBinding.tvSecondTitle.visibility = View.GONE
        viewBinding.rvErrorFilterSecond.visibility = View.GONE
        viewBinding.tvThirdTitle.visibility = View.GONE
        viewBinding.rvErrorFilterThird.visibility = View.GONE
        viewBinding.tvFourthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterFourth.visibility = View.GONE
        viewBinding.tvFifthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterFifth.visibility = View.GONE
        viewBinding.tvSixthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterSixth.visibility = View.GONE
    }

    /**
     * Like hideSecondAndBeHindRecy, but keeps level two.
     */
    private fun hideThirdAndBeHindRecy() {
        viewBinding.rvErrorSubject?.visibility = View.GONE

        viewBinding.tvThirdTitle.visibility = View.GONE
        viewBinding.rvErrorFilterThird.visibility = View.GONE
        viewBinding.tvFourthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterFourth.visibility = View.GONE
        viewBinding.tvFifthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterFifth.visibility = View.GONE
        viewBinding.tvSixthTitle.visibility = View.GONE
        viewBinding.rvErrorFilterSixth.visibility = View.GONE
    }

    private fun hideFourthAndBeHindRecy() {
        viewBinding.tvFourthTitle?.visibility = View.GONE
        viewBinding.rvErrorFilterFourth?.visibility = View.GONE
        viewBinding.tvFifthTitle?.visibility = View.GONE
        viewBinding.rvErrorFilterFifth?.visibility = View.GONE
        viewBinding.tvSixthTitle?.visibility = View.GONE
        viewBinding.rvErrorFilterSixth?.visibility = View.GONE
    }

    private fun hideFifthAndBeHindRecy() {
        viewBinding.tvFifthTitle?.visibility = View.GONE
        viewBinding.rvErrorFilterFifth?.visibility = View.GONE
        viewBinding.tvSixthTitle?.visibility = View.GONE
        viewBinding.rvErrorFilterSixth?.visibility = View.GONE
    }

    private fun hideSixthAndBeHindRecy() {
        viewBinding.tvSixthTitle?.visibility = View.GONE
        viewBinding.rvErrorFilterSixth?.visibility = View.GONE
    }

    /**
     * Clears the query values for level two and below, setting numbers to 0 and strings to empty.
     * These values feed the list requests; the matching *Index values are cleared separately.
     */
    private fun resetSecondAndBeHindRecy() {
        viewModel.questionSource.value = 0
        viewModel.gradeId.value = 0
        viewModel.textbookName.value = ""
        viewModel.progressName.value = ""
        viewModel.chapterId.value = ""
    }

    /**
     * Clears the saved indices for levels two to six. A null index tells setSelectedFilter to hide
     * that level when the panel reopens.
     */
    private fun resetSecondAndBeHindRecyIndex() {
        viewModel.questionSourceIndex.value = null
        viewModel.gradeIdIndex.value = null
        viewModel.textbookNameIndex.value = null
        viewModel.progressNameIndex.value = null
        viewModel.chapterIdIndex.value = null
    }

    /**
     * Same clearing as resetSecondAndBeHindRecy but starting from gradeId. Each later reset starts
     * one level lower, and each *Index partner clears saved indices from that same level.
     */
    private fun resetThirdAndBeHindRecy() {
        viewModel.gradeId.value = 0
        viewModel.textbookName.value = ""
        viewModel.progressName.value = ""
        viewModel.chapterId.value = ""
    }

    private fun resetThirdAndBeHindRecyIndex() {
        viewModel.gradeIdIndex.value = null
        viewModel.textbookNameIndex.value = null
        viewModel.progressNameIndex.value = null
        viewModel.chapterIdIndex.value = null
    }

    private fun resetFourthAndBeHindRecy() {
        viewModel.textbookName.value = ""
        viewModel.progressName.value = ""
        viewModel.chapterId.value = ""
    }

    private fun resetFourthAndBeHindRecyIndex() {
        viewModel.textbookNameIndex.value = null
        viewModel.progressNameIndex.value = null
        viewModel.chapterIdIndex.value = null
    }

    private fun resetFifthAndBeHindRecy() {
        viewModel.progressName.value = ""
        viewModel.chapterId.value = ""
    }

    private fun resetFifthAndBeHindRecyIndex() {
        viewModel.progressNameIndex.value = null
        viewModel.chapterIdIndex.value = null
    }

    private fun resetSixthAndBeHindRecy() {
        viewModel.chapterId.value = ""
    }

    private fun resetSixthAndBeHindRecyIndex() {
        viewModel.chapterIdIndex.value = null
    }

    /**
     * Selects the first second-level entry, sets questionSource to 0, and hides and clears level
     * three and below; saved indices are left as they were. With no second-level adapter, only the
     * view model values change.
     */
    private fun setChargingDevice() {
        listFilterAdapterTwo?.data?.forEach {
            it.isSelect = false
        }
        listFilterAdapterTwo?.data?.get(0)?.isSelect = true
        listFilterAdapterTwo?.notifyDataSetChanged()
        viewModel.questionSource.value = 0
        hideThirdAndBeHindRecy()
        resetThirdAndBeHindRecy()
    }

    /**
     * Stores the index of the first marked entry for each list, but only for lists that are
     * visible. A -1 (nothing marked) is skipped, and hidden levels keep their old saved index.
     * isVisible checks each list's own visibility, so hiding the sheet first does not stop the
     * save. Example: with level two visible and entry 1 marked, questionSourceIndex becomes 1.
     */
    private fun saveListSelectedPosication() {
        listErrorHistorySelectSubjectAdapter?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorSubject.isVisible) {
                viewModel.wrongQuestionSubjectIndex.value = index
            }
        }

        listFilterAdapter?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilter.isVisible) {
                viewModel.wrongQuestionSourceIndex.value = index
            }
        }

        listFilterAdapterTwo?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterSecond.isVisible) {
                viewModel.questionSourceIndex.value = index
            }
        }

        listFilterAdapterThird?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterThird.isVisible) {
                viewModel.gradeIdIndex.value = index
            }
        }

        listFilterAdapterFourth?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterFourth.isVisible) {
                viewModel.textbookNameIndex.value = index
            }
        }

        listFilterAdapterFifth?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterFifth.isVisible) {
                viewModel.progressNameIndex.value = index
            }
        }

        listFilterAdapterSixth?.data?.indexOfFirst {
            it.isSelect
        }?.let { index ->
            if (index != -1 && viewBinding.rvErrorFilterSixth.isVisible) {
                viewModel.chapterIdIndex.value = index
            }
        }
    }

    /**
     * Swaps the sheet's contents to the subject list alone.
     */
    private fun setSelectedFilterSubject() {
        hideAndBeHindRecy()
        viewBinding.rvErrorSubject.isVisible = true
    }

    /**
     * Starts a fresh first page with the current filter values. If selection mode is on (tag
     * true), performClick runs the manage handler to leave it, which only happens while dataList
     * still holds items.
     */
    private fun getAllFilterSelected() {
        viewModel.resetMoreDataHeader()
        viewModel.requestData()
        if (viewBinding.tvErrorManage.getTag(R.id.error_manage_tag_key) == true.toString()){
            viewBinding.tvErrorManage.performClick()
        }
    }

    /**
     * Rebuilds the source sheet from the saved indices when it opens. The first level always
     * shows, marking its saved index or 0. Each deeper level is shown and re-marked when its index
     * is non-null, and hidden otherwise. Example: questionSourceIndex 2 with gradeIdIndex null
     * shows level two with entry 2 marked, also shows llErrorManage, and hides levels three to
     * six. Saved indices must fit the adapters' current data.
     */
    private fun setSelectedFilter() {
        viewModel.wrongQuestionSourceIndex.value?.run {
            viewBinding.rvErrorFilter.visibility = View.VISIBLE
            viewBinding.rvErrorSubject?.visibility = View.GONE
            listFilterAdapter?.data?.forEach { it.isSelect = false }
            listFilterAdapter?.data?.get(this)?.isSelect = true
            listFilterAdapter?.notifyDataSetChanged()
        } ?: let {
            viewBinding.rvErrorFilter.visibility = View.VISIBLE
            viewBinding.rvErrorSubject?.visibility = View.GONE
            listFilterAdapter?.data?.forEach { it.isSelect = false }
            listFilterAdapter?.data?.get(0)?.isSelect = true
            listFilterAdapter?.notifyDataSetChanged()
        }

        viewModel.questionSourceIndex.value?.run {
            viewBinding.tvSecondTitle?.visibility = View.VISIBLE
            viewBinding.rvErrorFilterSecond?.visibility = View.VISIBLE
            viewBinding.llErrorManage.visibility = View.VISIBLE
            listFilterAdapterTwo?.data?.forEach { it.isSelect = false }
            listFilterAdapterTwo?.data?.get(this)?.isSelect = true
            listFilterAdapterTwo?.notifyDataSetChanged()
        } ?: let {
            viewBinding.tvSecondTitle?.visibility = View.GONE
            viewBinding.rvErrorFilterSecond?.visibility = View.GONE
            viewBinding.rvErrorFilterSecond?.visibility = View.GONE
        }

        viewModel.gradeIdIndex.value?.run {
            viewBinding.tvThirdTitle?.visibility = View.VISIBLE
            viewBinding.rvErrorFilterThird?.visibility = View.VISIBLE
            listFilterAdapterThird?.data?.forEach { it.isSelect = false }
            listFilterAdapterThird?.data?.get(this)?.isSelect = true
            listFilterAdapterThird?.notifyDataSetChanged()
        } ?: let {
            viewBinding.tvThirdTitle?.visibility = View.GONE
            viewBinding.rvErrorFilterThird?.visibility = View.GONE
        }
        viewModel.textbookNameIndex.value?.run {
            viewBinding.tvFourthTitle?.visibility = View.VISIBLE
            viewBinding.rvErrorFilterFourth?.visibility = View.VISIBLE
            listFilterAdapterFourth?.data?.forEach { it.isSelect = false }
            listFilterAdapterFourth?.data?.get(this)?.isSelect = true
            listFilterAdapterFourth?.notifyDataSetChanged()
        } ?: let {
            viewBinding.tvFourthTitle?.visibility = View.GONE
            viewBinding.rvErrorFilterFourth?.visibility = View.GONE
        }
        viewModel.progressNameIndex.value?.run {
            viewBinding.tvFifthTitle?.visibility = View.VISIBLE
            viewBinding.rvErrorFilterFifth?.visibility = View.VISIBLE
            listFilterAdapterFifth?.data?.forEach { it.isSelect = false }
            listFilterAdapterFifth?.data?.get(this)?.isSelect = true
            listFilterAdapterFifth?.notifyDataSetChanged()
        } ?: let {
            viewBinding.tvFifthTitle?.visibility = View.GONE
            viewBinding.rvErrorFilterFifth?.visibility = View.GONE
        }
        viewModel.chapterIdIndex.value?.run {
            viewBinding.tvSixthTitle?.visibility = View.VISIBLE
            viewBinding.rvErrorFilterSixth?.visibility = View.VISIBLE
            listFilterAdapterSixth?.data?.forEach { it.isSelect = false }
            listFilterAdapterSixth?.data?.get(this)?.isSelect = true
            listFilterAdapterSixth?.notifyDataSetChanged()
        } ?: let {
            viewBinding.tvSixthTitle?.visibility = View.GONE
            viewBinding.rvErrorFilterSixth?.visibility = View.GONE
        }
    }

    private fun initViewModel() {
    }

    /**
     * Attaches the adapter and a vertical staggered grid with padSpanCount columns on pads and
     * spanCount columns on phones. Example: (4, 3) gives four columns on a pad and three on a
     * phone.
     */
    private fun RecyclerView.initRecyclerFilter(
        adapter: BaseQuickAdapter<Value, BaseViewHolder>,
        padSpanCount: Int,
        spanCount: Int
    ) {
        this.adapter = adapter
        val layoutManager = StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL)
        this.layoutManager =
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                StaggeredGridLayoutManager(padSpanCount, RecyclerView.VERTICAL)
            } else layoutManager
    }

    /**
     * Renamed for the JVM because the extension, whose receiver becomes the first parameter,
     * compiles to the same signature as this member.
     */
    @JvmName("initRecyclerFilterOf")
    private fun initRecyclerFilter(rv: RecyclerView, adapter: BaseQuickAdapter<Value, BaseViewHolder>, padSpanCount: Int, spanCount: Int) =
        rv.initRecyclerFilter(adapter, padSpanCount, spanCount)

    /**
     * Single shared load-more listener instance. viewModel must be assigned before onLoadMore
     * runs, or the lateinit access throws, and the next page is requested under the same non-null
     * rule as the endless scroll listener.
     */
    object MyOnLoadMoreListener : OnLoadMoreListener {
        lateinit var viewModel: ErrorViewModel

        override fun onLoadMore() {
            if (viewModel.isSupportLoadMore()) {
                Log.d(TAG, "onLoadMore  " + "加载。。。")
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
     * Handled on the main thread; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onGradeChanged(event: TrainingErrorListResetEvent?) {
        setRecyShowItemPos()
    }

    /**
     * Finds the last visible position. On pads this is the last entry of the per-span array from
     * findLastVisibleItemPositions, which with two spans is the second column's value; on phones
     * it is findLastVisibleItemPosition. Then, for a logged-in user who is not a tourist, it asks
     * the view model to reset and request again. The casts match the layout managers chosen in
     * initGridAdapter by the same pad check.
     */
    fun setRecyShowItemPos() {
        // 记录当前显示的最后的item位置
        val lastPos: Int
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            val layoutManager: RecyclerView.LayoutManager? = viewBinding.rv.getLayoutManager()
            val staggeredGridLayoutManager: StaggeredGridLayoutManager =
                layoutManager as StaggeredGridLayoutManager
            val lastPositions: IntArray =
                staggeredGridLayoutManager.findLastVisibleItemPositions(
                    IntArray(
                        staggeredGridLayoutManager.spanCount
                    )
                )
            lastPos = lastPositions[lastPositions.size - 1]
        } else {
            val layoutManager: RecyclerView.LayoutManager? = viewBinding.rv.getLayoutManager()
            val linearLayoutManager: LinearLayoutManager = layoutManager as LinearLayoutManager
            lastPos = linearLayoutManager.findLastVisibleItemPosition()
        }
        if (AppBll.getInstance().isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()) {
            viewModel.resetRequestData()
        }
    }

    override fun onUpFetch() {
    }




}
