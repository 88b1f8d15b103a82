/*
 * Shows a paged list of correction-history records with a subject filter, and lets the user switch
 * into a multi-select mode to delete records after confirming. onViewCreated calls initView, which
 * wires the click handlers and both RecyclerViews, then initViewModel subscribes to the view
 * model's LiveData, and then initData requests page 1 and the subject filter. Most handlers post
 * new values to the view model (pageMode, filterState, subjectLiveData), and the observers update
 * the views. Selection lives on the adapter items as isSelected and needSelect, and buttonState
 * recomputes the bottom button and the select-all state from them.
 */
package com.elbevio.ubiqask.modules.main.home.history.revisions

import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectSubjectAdapter
import com.elbevio.ubiqask.modules.main.home.history.entity.CorrectionBean
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.RevisionsStudyHistoryListAdapter
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentRevisionsStudyBinding
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.greenrobot.eventbus.EventBus

class RevisionsFragment : BaseMainFragment(), OnPageShowListener {

    /**
     * Page-show notifications trigger no work here, because loading starts from onViewCreated.
     */
    override fun onShow() {
    }

    /**
     * Scoped to this fragment through viewModels(), so it outlives view recreation but not the
     * fragment itself.
     */
    internal val mViewModel: RevisionsViewModel by viewModels()

    /**
     * A retry from the base status page restarts at page 1, so the dataList observer replaces the
     * adapter content instead of appending to it.
     */
    override fun retryMainData() {
        mViewModel.requestList(1)
    }

    /**
     * Rebuilds the empty-state text and its tap action each time the base class asks for the
     * status binding.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding = viewBinding.clBaseStatusPage.apply {
        tvEmpty.apply {
            setTextIsSelectable(false)
            isClickable = true
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_blue, 0)
            val description: CharSequence = "暂无批改记录 前往整页批改"
            val spanText = SpannableString(description)
            // The coloured span runs from start to a fixed end of 13: the first phrase is 6
            // characters and the space is 1, so start is 7, and 7 plus 6 characters ends at 13,
            // which colours exactly the second phrase.
            val start = description.indexOf("前往整页批改")
            spanText.setSpan(
                ForegroundColorSpan(requireActivity().getColor(R.color.COLOR_615DFF)),
                start,
                13,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            textSize = 16.0f
            text = spanText
            // On pad the camera navigation event is posted 300 ms after the module is started,
            // using the tvEmpty view's message queue; on phone it is posted right away.
            setOnClickListener {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
                    EvriRexRouter.startModule("/pad/gpthome/askmain/xrsmodule")
                    postDelayed({
                        EventBus.getDefault().post(NavigationEvent(NavigationEvent.FULLPAGE_CORRECTION_CAMERA))
                    }, 300)
                } else {
                    EvriRexRouter.startModule("/gpthome/askmain/xrsmodule")
                    EventBus.getDefault().post(NavigationEvent(NavigationEvent.FULLPAGE_CORRECTION_CAMERA))
                }
            }
        }
    }

    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentRevisionsStudyBinding

    private val listErrorHistorySelectSubjectAdapter: ErrorHistorySelectSubjectAdapter by lazy {
        ErrorHistorySelectSubjectAdapter(arrayListOf())
    }

    internal val mAdapter: RevisionsStudyHistoryListAdapter by lazy {
        RevisionsStudyHistoryListAdapter(arrayListOf())
    }

    private fun initView() {
        viewBinding.rlSubject.adapter = listErrorHistorySelectSubjectAdapter
        // Pads get a 4-column subject grid and the manage button's icon; other devices get 3
        // columns.
        val spanCount = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            viewBinding.tvManage.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_error_manager, 0, 0, 0)
            4
        } else {
            3
        }
        viewBinding.rlSubject.layoutManager = StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL)


        // Toggles its own selected state and copies it to every item, whatever the item's
        // needSelect is; buttonState then counts only items that are both selected and selectable.
        viewBinding.tvAllSelect.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            mAdapter.data.forEach {
                it.isSelected = view.isSelected
            }
            mAdapter.notifyDataSetChanged()
            buttonState()
        }

        // Switches between DEFAULT and DELETE, and an empty list cannot enter DELETE. postValue
        // applies later, so this managerIconState call still sees the old label; the pageMode
        // observer calls it again after the label changes.
        viewBinding.tvManage.setOnClickListener {
            if (mViewModel.pageMode.value == PageMode.DEFAULT) {
                if (mAdapter.data.size == 0) return@setOnClickListener
                mViewModel.pageMode.postValue(PageMode.DELETE)
            } else {
                mViewModel.pageMode.postValue(PageMode.DEFAULT)
            }
            managerIconState()
        }
        // Acts only in DELETE mode, and after confirmation sends the imageIds of the selected
        // items; an empty selection sends no request.
        viewBinding.tvButton.setOnClickListener {
            when (mViewModel.pageMode.value) {
                PageMode.DELETE -> {
                    deleteDialog {
                        val idArr = mAdapter.data.filter { it.isSelected }.map { it.imageId.toString() }
                        if (idArr.isNotEmpty()) {
                            mViewModel.requestDelete(idArr)
                        }
                    }
                }
                else -> {}
            }
        }
        viewBinding.swipeLayout.setOnRefreshListener {
            mViewModel.requestList(1)
        }
        // The dataList observer appends instead of replacing whenever pageNum is not 1.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.requestList(mViewModel.pageNum + 1)
        }
        viewBinding.rcData.adapter = mAdapter
        // Pads show two staggered columns, and other devices show a single vertical list.
        val layoutManager = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        } else {
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        }
        viewBinding.rcData.layoutManager = layoutManager
        // Every item gets a 20 dp bottom gap, and position 0 gets a 20 dp top gap. On pad,
        // position 1 also gets one, so the first item in each of the two columns is spaced from
        // the top.
        viewBinding.rcData.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemPosition = parent.getChildAdapterPosition(view)
                val space = XesDensityUtils.dp2px(20f)
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity()) && itemPosition == 1) {
                    outRect.top = space
                }
                if (itemPosition == 0) {
                    outRect.top = space
                }
                outRect.bottom = space

            }
        })

        // In any non-DEFAULT mode a tap toggles the selection only for selectable items, and the
        // "SELECT" payload allows a partial rebind. In DEFAULT mode a tap opens the record by
        // imageId, passing thirdId only when correctionType is 1; a null imageId opens nothing.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            if (mViewModel.pageMode.value != PageMode.DEFAULT) {
                if (item.needSelect) {
                    item.isSelected = !item.isSelected
                }
                mAdapter.notifyItemChanged(position, "SELECT")
                buttonState()
            } else {
                var thirdId: String? = null
                if (item.correctionType == 1) {
                    thirdId = item.thirdId
                }
                item.imageId?.let {
                    TopicJumpUtils.jumpToMultiQuestionsByImageId(requireActivity(), it, MultiAskPageReference.HISTORY_CORRECTION, thirdId)
                }
            }
        }

        // Posts the opposite of the button's current selected state, and the filterState observer
        // then sets the button's selected state to match, so repeated taps open and close the
        // panel.
        viewBinding.tvSubject.setOnClickListener { view ->
            mViewModel.filterState.postValue(!view.isSelected)

        }

        viewBinding.llFilter.setOnClickListener {
            mViewModel.filterState.postValue(false)
        }

        // Single choice: it clears every subject, marks the tapped one and posts it, which reloads
        // page 1 through the subjectLiveData observer, and then closes the panel.
        listErrorHistorySelectSubjectAdapter.childViewClickListener = object : ErrorHistorySelectSubjectAdapter.ChildViewClickListener {
            override fun onChildViewClick(position: Int) {
                listErrorHistorySelectSubjectAdapter.data.forEach {
                    it.isSelect = false
                }
                val bean = listErrorHistorySelectSubjectAdapter.data[position]
                bean.isSelect = true
                mViewModel.subjectLiveData.postValue(bean)
                listErrorHistorySelectSubjectAdapter.notifyDataSetChanged()
                mViewModel.filterState.postValue(false)
            }

        }
        // Observers are attached before initData sends the first requests.
        initViewModel()
        initData()
    }

    private fun initData() {
        mViewModel.requestList(1)
        mViewModel.requestFilterDatsSubject(5)
    }

    private fun initViewModel() {
        // These are set before the observers attach, so the first values the observers receive are
        // IDLE, which hides the status views, and MORE_WITHOUT, which ends load-more.
        mViewModel.loadState.value = MainDataState.IDLE
        mViewModel.extLoadState.value = MainExtDataState.MORE_WITHOUT
        mViewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                MainDataState.SUCCESS -> {
                    //请求状态成功，进入全局主页面页面
                    onHideAllStatusView()
                    mViewModel.studyHistoryIsEmpty.value = false
                    // Set back to IDLE after handling, so the IDLE branch runs next and hides the
                    // status views again.
                    mViewModel.loadState.value = MainDataState.IDLE
                    viewBinding.swipeLayout.isRefreshing = false
                    viewBinding.swipeLayout.lazyVis(View.VISIBLE)
                }

                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                    // EMPTY hides the whole list container, and it is shown again only by SUCCESS
                    // or by a non-ERROR pageMode.
                    viewBinding.swipeLayout.visibility = View.GONE
                    viewBinding.swipeLayout.isRefreshing = false
                }

                MainDataState.LOADING -> {
                    if (mViewModel.dataList.value.isNullOrEmpty()) {
                        onShowSmallLoadingView()
                    } else {
                        onShowSmallLoadingView()
                    }
                }

                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                    // The ERROR pageMode observer then hides the list and marks the history as
                    // empty.
                    mViewModel.pageMode.postValue(PageMode.ERROR)
                }

                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }

                else -> onHideAllStatusView()
            }
        }

        // Every mode except ERROR shows the list and resets each item: needSelect becomes true
        // outside DEFAULT and all selections are cleared. Any mode change therefore drops the
        // current selection.
        mViewModel.pageMode.observe(viewLifecycleOwner) {
            if (it != PageMode.ERROR) {
                viewBinding.swipeLayout.lazyVis(View.VISIBLE)
                viewBinding.swipeLayout.isEnabled = true
                viewBinding.swipeLayout.isRefreshing = false
                val initState = it == PageMode.DEFAULT
                mAdapter.data.forEach { item ->
                    item.needSelect = !initState
                    item.isSelected = false
                }
                mAdapter.notifyDataSetChanged()
            }
            when (it) {
                PageMode.ERROR -> {
                    viewBinding.swipeLayout.lazyVis(View.GONE)
                    mViewModel.studyHistoryIsEmpty.value = true
                    viewBinding.swipeLayout.isRefreshing = false
                }

                PageMode.DEFAULT -> {
                    viewBinding.tvManage.text = "管理"
                    viewBinding.tvAllSelect.lazySelect(false)
                    viewBinding.tvAllSelect.lazyVis(View.GONE)
                    viewBinding.llBottom.lazyVis(View.GONE)
                    managerIconState()
                }

                // Both selection modes start with the action button disabled at 0.4 alpha until
                // buttonState sees a selected item.
                PageMode.DELETE, PageMode.ADD_ERROR -> {
                    viewBinding.llBottom.lazyVis(View.VISIBLE)
                    viewBinding.tvManage.text = "取消"
                    if (it == PageMode.DELETE) {
                        viewBinding.tvButton.text = "删除"
                    } else {
                        viewBinding.tvButton.text = "立即加入"
                    }
                    viewBinding.tvAllSelect.lazyVis(View.VISIBLE)
                    viewBinding.tvButton.alpha = 0.4f
                    viewBinding.tvButton.isEnabled = false
                    managerIconState()
                }

                else -> {}
            }
        }

        mViewModel.subjectLiveData.observe(viewLifecycleOwner) {
            mViewModel.requestList(1)
        }

        // MORE_WITHOUT and any unlisted state end load-more with loadMoreEnd(true), while
        // MORE_COMPLETE calls loadMoreEnd(false).
        mViewModel.extLoadState.observe(viewLifecycleOwner) {
            when (it) {
                MainExtDataState.MORE_WITH -> mAdapter.loadMoreModule.loadMoreComplete()
                MainExtDataState.MORE_WITHOUT -> {
                    mAdapter.loadMoreModule.loadMoreEnd(true)
                }

                MainExtDataState.MORE_ERROR -> mAdapter.loadMoreModule.loadMoreFail()
                MainExtDataState.MORE_SUCCESS -> {
                    mAdapter.loadMoreModule.loadMoreComplete()
                    mViewModel.isAllSelectedStudyHistory.value = false
                }

                MainExtDataState.MORE_COMPLETE -> mAdapter.loadMoreModule.loadMoreEnd(false)
                MainExtDataState.SHOW_LOGIN -> {
                    onHideAllStatusView()
                    onShowNeedLoginView()
                    mViewModel.studyHistoryIsEmpty.value = true
                }

                MainExtDataState.HIDE_LOGIN -> onHideNeedLoginView()
                else -> mAdapter.loadMoreModule.loadMoreEnd(true)
            }
        }

        // Page 1 replaces the list, and a null list becomes an empty one; later pages are
        // appended. Select-all is then checked only when every item is selected and selectable. An
        // empty list gives 0 == 0, so select-all is checked.
        mViewModel.dataList.observe(viewLifecycleOwner) {
            if (mViewModel.pageNum == 1) {
                mAdapter.setNewInstance(it ?: arrayListOf())
            } else {
                mAdapter.addData(it)
            }
            if (mAdapter.data.filter { it.isSelected && it.needSelect }.size != mAdapter.data.size) {
                viewBinding.tvAllSelect.isSelected = false
            } else {
                viewBinding.tvAllSelect.isSelected = true
            }
        }

        // The first subject is pre-marked as the default choice; an empty list marks nothing.
        mViewModel.filterDatsSubject.observe(viewLifecycleOwner) {
            val listData = it.filterList.values
            listData?.getOrNull(0)?.isSelect = true
            listErrorHistorySelectSubjectAdapter.setNewInstance(it.filterList.values)

        }

        mViewModel.filterState.observe(viewLifecycleOwner) {
            viewBinding.llFilter.visibility = if (it) View.VISIBLE else View.GONE
            viewBinding.tvSubject.isSelected = it
            // While the filter panel is open, the manage button is disabled, so the mode cannot
            // change during filtering.
            viewBinding.tvManage.isEnabled = !it
        }

        // Only the exact string "Success" counts as success, and any other value is shown as a
        // toast. On success the selected items are removed locally without a refetch. If none
        // remain, the page shows EMPTY and returns to DEFAULT; otherwise buttonState refreshes the
        // count.
        mViewModel.deleteState.observe(viewLifecycleOwner) {
            if (it == "Success") {
                val removeList = mAdapter.data.filter { it.isSelected }
                mAdapter.data.removeAll(removeList)
                mAdapter.notifyDataSetChanged()
                if (mAdapter.data.size == 0) {
                    mViewModel.loadState.postValue(MainDataState.EMPTY)
                    mViewModel.pageMode.value = PageMode.DEFAULT
                } else {
                    buttonState()
                }
            } else {
                ToastUtils.showToast(it)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentRevisionsStudyBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    //按钮状态处理
    private fun buttonState() {
        // With 5 items and 2 selected, the button is enabled at alpha 1 and reads "删除（2）", and
        // select-all is unchecked because 2 ≠ 5.
        val idList = mAdapter.data.filter { it.isSelected && it.needSelect }
        val isSelect = idList.isNotEmpty()
        viewBinding.tvButton.alpha = if (isSelect) 1f else 0.4f
        viewBinding.tvButton.isEnabled = isSelect
        val count = if (isSelect) "（${idList.size}）" else ""
        if (mViewModel.pageMode.value == PageMode.ADD_ERROR) {
            viewBinding.tvButton.text = "立即加入$count"
        } else {
            viewBinding.tvButton.text = "删除$count"
        }
        //全选按钮状态更改
        if (idList.size != mAdapter.data.size) {
            viewBinding.tvAllSelect.isSelected = false
        } else {
            viewBinding.tvAllSelect.isSelected = true
        }
    }

    private fun managerIconState() {
        // The icon shows only on pad and only while the label is "管理", the DEFAULT-mode label; in
        // every other case it is cleared.
        val drawableRes: Int = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            if (viewBinding.tvManage.text == "管理") R.drawable.ic_error_manager else 0
        } else {
            0
        }
        viewBinding.tvManage.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }


    //恢复普通页面状态
    fun stopSelectState() {
        // Lets other code leave selection mode; the pageMode observer does the item reset and the
        // view changes.
        mViewModel.pageMode.value = PageMode.DEFAULT
    }

    //二次确认弹窗
    private fun deleteDialog(next: () -> Unit) {
        // The count in the message uses the same selected-and-selectable filter as buttonState.
        val  list = mAdapter.data.filter { it.isSelected && it.needSelect }
        ConfirmAlertDialog(context, Application(), false,10). run {
            this.setVerifyShowText("删除")
            // The verify button runs next, which sends the delete request, and the cancel button
            // only dismisses the dialog.
            this.setVerifyBtnListener(View.OnClickListener {
                next.invoke()
            })
            this.setCancelBtnListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    cancelDialog()
                }
            })
            initInfo(getString(R.string.measure_delete), "已选择${list.size}条记录，删除后无法恢复，是否确认删除？", 10).showDialog()
        }

    }

}
