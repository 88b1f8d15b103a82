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

class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener,OnPageShowListener {
    private var _viewBinding: FragmentErrorHistoryBinding? = null
    /**
     * Valid only between onCreateView and the view's destruction; any other access throws.
     */
    private val viewBinding get() = _viewBinding!!
    private lateinit var viewModel: ErrorViewModel
    private var needRefreshData = false
    var isSelect = false
    private var listFilterAdapterThird: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFourth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterFifth: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterSixth: ErrorHistorySelectTypeAdapter? = null
    private var listAdapter: ErrorHistoryListAdapter? = null
    private var scrollListener: EndlessScrollListener? = null
    var isResume = false
    private var listFilterAdapter: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapter? = null

    var isSelectSubject = false
    private var listErrorHistorySelectSubjectAdapter: ErrorHistorySelectTypeAdapter? = null
    var showBackImg = false

    init {
        // After construction showBackImg is always true.
        Loger.d(TAG, "onShow SimpleStudyHistoryFragment init")
        showBackImg = true
    }

    companion object {
        fun newInstance() = ErrorHistoryFragment()
        val PAGE_TYPE_ALL:String = "all" //所有"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentErrorHistoryBinding.inflate(inflater, container, false)
        if (PadAdapterUtils.padAdapterRules.isPageSupportPad(activity)) {
            UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, true)
        }else{
            XesBarUtils.setStatusBarColor(requireActivity(), resources.getColor(R.color.white, null))
        }
        // Pads the root by the system bar insets and returns them unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { rootView, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            rootView.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataUtils.trackByClick("jz_mine_wqbook_pageloading")
        // Scoped to the activity, so list, selection and filter state are shared with other
        // fragments in it, such as the print destination, and outlive this view.
        viewModel = ViewModelProvider(requireActivity())[ErrorViewModel::class.java]
        // onViewCreated runs again whenever the view is recreated, for example after returning
        // from print. EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
        initViewModel()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    private fun initView(){
        // Pull-to-refresh is turned off for this page.
        viewBinding.swipeLayout.isEnabled = false
        viewBinding.tvTitleBarContent?.text = "错题本"
        viewBinding.imgbtnTitleBarBack?.setOnClickListener {
            activity?.finish()
        }
        viewBinding.llErrorSubject?.setOnClickListener {
            setSelectSubjectState(true)
        }
        viewBinding.llErrorSource.setOnClickListener {
            setSelectState(true)
        }
        initGridAdapter()
        viewBinding.tvErrorManage.setOnClickListener{
            // With an empty or not yet loaded list, the manage button does nothing and the tag
            // stays unchanged.
            if ((viewModel.dataList.value?.size ?: 0) > 0){
                // The tag holds "true" while selection mode is on; an unset tag reads as off, so
                // the first tap turns selection on. hasSelect means "switch selection on".
                val hasSelect = viewBinding.tvErrorManage.getTag(R.id.error_manage_tag_key) as? String != "true"
                if (hasSelect){
                    selectCancle()
                }else{
                    selectManager()
                }

                viewModel.setListCanSelect(hasSelect)
                if(!PadAdapterUtils.padAdapterRules.isPageSupportPad(activity)){
                    // On pad layouts the bottom bar is left as it is; only phones show or hide it
                    // with the mode.
                    viewBinding.clErrorBottom.visibility = if (hasSelect) View.VISIBLE else View.GONE
                }
                // Stores the new mode so the next tap toggles back.
                viewBinding.tvErrorManage.setTag(R.id.error_manage_tag_key,if (!hasSelect) "false" else "true")
                listAdapter?.notifyDataSetChanged()
            }

        }
        viewBinding.cbErrorSelectAll.setOnClickListener{ it ->
            viewModel.setListAllSelect(viewBinding.cbErrorSelectAll.isChecked)

        }

        viewBinding.tvSelectAllPad.setOnClickListener{ it ->
            viewModel.isSelectAll.value?.let{
                // If isSelectAll has no value yet, the tap is ignored. The label shows the action
                // the next tap will perform.
                val selectAll = !(it as Boolean)
                viewBinding.tvSelectAllPad.text = if (selectAll) "取消全选" else "全选"
                viewModel.setListAllSelect(selectAll)
                viewModel.isSelectAll.value = selectAll
            }
        }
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
        viewBinding.llErrorPrintShow.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Same tag rule as the manage button. Only the switch-on branch updates the
                // buttons; when already selecting, just list selectability and the tag are reset.
                val hasSelect = viewBinding.tvErrorManage.getTag(R.id.error_manage_tag_key) as? String != "true"
                if (hasSelect){
                    viewBinding.tvErrorManage.text = "取消"
                    viewBinding.tvErrorManage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    viewModel.isSelectIng.value = true
                    // Print and delete stay dimmed until at least one item is selected.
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

        viewBinding.tvErrorPrint.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // postValue takes effect on a later main-thread pass, after navigate has already
                // been called. The select-all flag is set synchronously.
                viewModel.isEdit.postValue(false)
                viewModel.isAllSelected.value = false
                findNavController().navigate(R.id.actionFragmentToPrint)
            }
        })

        viewBinding.tvChargingDevice.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                setChargingDevice()

            }
        })
        viewBinding.tvMeasureFilter.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                setSelectState(false)
                getAllFilterSelected()
                viewModel.isClose.value = false
            }
        })

        // Returning true consumes every touch on the dimmed background, so taps never reach views
        // underneath. Any open subject or source panel closes on ACTION_DOWN.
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

        // Same closing behaviour as the background overlay, for the filter area.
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

        initObserver()
    }

    /**
     * Restores the non-selecting state: the "管理" label, dimmed print and delete, all selection
     * flags cleared, and the pad select-all label reset. On pad layouts the manage icon is shown
     * again and print is hidden.
     */
    fun selectManager(){
        viewBinding.tvErrorManage.text = "管理"
        if (PadAdapterUtils.padAdapterRules.isPageSupportPad(context)){
            viewBinding.tvErrorManage.setCompoundDrawablesWithIntrinsicBounds(context?.let { ContextCompat.getDrawable(it,R.drawable.ic_error_manager) }, null, null, null)
        }
        viewBinding.tvErrorPrint.setAlpha(0.5f);
        viewBinding.tvErrorDelete.setAlpha(0.5f)
        viewModel.isSelectIng.value = false
        viewBinding.cbErrorSelectAll.isChecked = false
        viewBinding.llErrorPrintShow.visibility = View.VISIBLE
        if (PadAdapterUtils.padAdapterRules.isPageSupportPad(context)){
            viewBinding.tvErrorPrint.visibility = View.GONE
        }
        viewBinding.tvErrorDelete.visibility = View.GONE
        viewBinding.tvSelectAllPad.text = "全选"
        viewModel.isSelectAll.value = false
    }

}
