/*
 * Shows a paged homework list with subject, submission-state and month filters, and sends each
 * tapped item to a detail, training or submission screen. The view model holds the filter choices
 * and loads pages; its `data` LiveData delivers (page code, items) pairs, which `initObserve`
 * feeds into the adapter. Filter tabs share `oldSelectTv`, so only one filter panel is open at a
 * time, and `selectFilter` both opens and closes it. A missing or empty "from" argument selects
 * the school-title layout, which on pads also gets wider margins and a dimming mask. `onResume`
 * reloads page 1 each time the page returns to the foreground.
 */
package com.elbevio.ubiqask.modules.main.home.homework

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.setOnUndoubleClickListener
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.HwPageFrom
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.main.home.homework.adapter.HomeWorkItemClickListener
import com.elbevio.ubiqask.modules.main.home.homework.adapter.HomeWorkListAdapter
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkJumpUtils
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.main.home.homework.utils.HwType
import com.elbevio.ubiqask.modules.main.home.homework.widget.DatePickerListener
import com.elbevio.ubiqask.modules.main.home.homework.widget.TimeFilterDialog
import com.elbevio.ubiqask.modules.main.utils.HomeSchoolTitleController
import com.elbevio.ubiqask.modules.main.widget.FilterListClickListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentHomeworkBinding
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.safeGet
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.MineEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 作业列表页。
 */
class HomeWorkFragment : BaseMainFragment() {

    /**
     * Set in `onCreateView` and read only through safe calls afterwards.
     */
    private var viewBinding: FragmentHomeworkBinding? = null
    private val viewmodel: HomeWorkViewModel by viewModels()
    private val mAdapter: HomeWorkListAdapter by lazy { HomeWorkListAdapter() }

    /**
     * Copied from the "from" argument in `onViewCreated`; null or empty selects the school-title
     * layout and allows `setVisMask` to act.
     */
    private var mFrom: String? = null
    /**
     * The filter tab whose panel is open now, or null when none is; `selectFilter` compares
     * against it to decide between opening and closing.
     */
    private var oldSelectTv: TextView? = null

    /**
     * Created only in the school-title layout, so the `titleUtils?.` calls do nothing when "from"
     * is set.
     */
    private var titleUtils: HomeSchoolTitleController? = null

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        // The empty-state text is set on every call, before the status binding is handed back.
        viewBinding?.clBaseStatusPage?.tvEmpty?.text = "暂无作业记录"
        return viewBinding?.clBaseStatusPage
    }

    override fun retryMainData() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentHomeworkBinding.inflate(inflater)
        // On pads this page draws under a transparent navigation bar, and the insets listener
        // below keeps content clear of it.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            val window = requireActivity().getWindow()
            UbiqStatusBarUtils.setTransparentNavigationBar(window, true)
        }

        val rootView = viewBinding!!.root
        // Pads the root by the system-bar insets, so content sits inside the status and navigation
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        return viewBinding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mFrom = arguments?.getString("from")

        //没有mFrom参数时使用带学校信息的标题样式
        if (mFrom.isNullOrEmpty()) {
            viewBinding?.clTitle2?.visibility = View.VISIBLE
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
                val margin = XesDensityUtils.dp2px(60f)
                // Pad layout: the filter bar and school title get 60dp side margins and the list
                // gets 40dp. Each layout-params object is reassigned after it is edited, so the
                // new values are applied.
                val lpFilter = viewBinding?.llFilter?.layoutParams as ConstraintLayout.LayoutParams
                lpFilter.matchConstraintMaxWidth = 0
                lpFilter.setMargins(margin, 0, margin, 0)
                viewBinding?.llFilter?.layoutParams = lpFilter
                viewBinding?.llFilter?.setBackgroundResource(R.drawable.shape_round_10_ffffff)
                viewBinding?.clFilterTitle?.setBackgroundColor(Color.TRANSPARENT)
                viewBinding?.root?.setBackgroundColor(Color.parseColor("#F8F8F8"))
                val lpTitle2 = viewBinding?.clTitle2?.layoutParams as ConstraintLayout.LayoutParams
                lpTitle2.marginStart = margin
                lpTitle2.marginEnd = margin
                viewBinding?.clTitle2?.layoutParams = lpTitle2

                val lpSwfresh = viewBinding?.swRefresh?.layoutParams as ConstraintLayout.LayoutParams
                val margin2 = XesDensityUtils.dp2px(40f)
                lpSwfresh.matchConstraintMaxWidth = 0
                lpSwfresh.marginStart = margin2
                lpSwfresh.marginEnd = margin2
                viewBinding?.swRefresh?.layoutParams = lpSwfresh
                viewBinding?.filterView?.setPadHomeMode()
            }
            titleUtils = HomeSchoolTitleController(
                requireActivity(),
                viewBinding?.tvSchoolName,
                viewBinding?.tvGradeClass,
                viewBinding?.ivSchoolLogo
            )
        } else {
            // With a "from" value the plain title bar is shown and the filter header loses its
            // margins.
            viewBinding?.clTitle?.visibility = View.VISIBLE
            (viewBinding?.clFilterTitle?.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,0,0,0)
        }
        // `initView` has to run before `initObserve` and `initData`, so the adapter and listeners
        // exist before any data arrives.
        initView()
        initObserve()
        initData()
        SensorsDataUtils.trackByShow("jz_class_homework_pageloading")
    }

    private fun initUserInfo() {
        // Guest logins have no school details, so the lookup is skipped.
        if(AppBll.getInstance().isTouristLogin) return
        lifecycleScope.launch {
            // Tries up to six times, waiting 50ms after each failed try, and stops at the first
            // success. If all six fail, about 300ms of waits have passed.
            repeat(6) {
                if (setUserInfo())
                    return@launch
                delay(50)
            }
        }
    }

    /**
     * Returns false only when the user info has no student detail, which makes `initUserInfo`
     * retry. Otherwise it fills the title and returns true.
     */
    private fun setUserInfo(): Boolean {
        // 获取个人信息
        UserBll.getInstance().myUserInfoEntity?.let { userInfo ->
            var schoolName: String? = null
            var gradeClass: String? = null
            var logoUrl: String? = null
            userInfo.schoolUserInfo?.studentDetail?.let { data ->
                schoolName = data.schoolName
                gradeClass = (data.gradeName ?: "") + (data.className ?: "")
                logoUrl = data.logoUrl
                // For role type 1 the school comes from the teacher detail, and the grade and
                // class come from that teacher's first class. The logo still comes from the
                // student detail.
                if(userInfo.schoolRoleType == 1){
                    schoolName = userInfo.schoolUserInfo?.teacherDetail?.schoolName
                    val data = userInfo.schoolUserInfo?.teacherDetail?.classInfoList?.safeGet(0)
                    gradeClass = (data?.gradeName ?: "") + (data?.className ?: "")
                }
            }?: return false
            schoolName?.let { viewBinding?.tvSchoolName?.text = it}
            viewBinding?.tvGradeClass?.text = gradeClass
            // The logo view is hidden when there is no URL, so an empty image is never shown.
            if (!logoUrl.isNullOrEmpty()) {
                viewBinding?.ivSchoolLogo?.visibility = View.VISIBLE
                Glide.with(requireActivity()).load(logoUrl)
                    .into(viewBinding!!.ivSchoolLogo)
            } else {
                viewBinding?.ivSchoolLogo?.visibility = View.GONE
            }
        }
        return true
    }

    private fun initView() {
        viewBinding?.ivBack?.setOnUndoubleClickListener {
            activity?.finish()
        }
        viewBinding?.tvSubject?.setOnClickListener {
            // `selectFilter` runs first to toggle the panel. The list is then loaded into it with
            // the current choice and FILTER_SUBJECT, so a later item click is routed back to the
            // subject filter.
            selectFilter(it as TextView)
            viewmodel.subjectFilterList?.let { subjects ->
                viewBinding?.filterView?.setData(
                    subjects.toList(),
                    viewmodel.subjectFilter, FILTER_SUBJECT
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinding?.tvHomeWorkState?.setOnClickListener {
            selectFilter(it as TextView)
            viewmodel.stateFilterList?.let { states ->
                viewBinding?.filterView?.setData(
                    states.toList(),
                    viewmodel.submitStateFilter,
                    FILTER_STATE
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinding?.tvTimeFilter?.setOnClickListener {
            // Pads pick the month in a dialog seeded with the stored year and month positions, or
            // -1 when none is stored. Phones open the inline time panel through `selectFilter`
            // with isTime set.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
                val dialog = TimeFilterDialog()
                dialog.setOnListener(onTimeListener)
                val bundle = Bundle()
                bundle.putInt("year", viewmodel.yearPosition ?: -1)
                bundle.putInt("month", viewmodel.monthPosition ?: -1)
                dialog.arguments = bundle
                dialog.show(requireActivity().supportFragmentManager, "")
            } else {
                selectFilter(it as TextView, true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A tap on the panel's own area closes it and the mask. Calling `selectFilter` with the
        // already-open tab deselects it and clears `oldSelectTv`.
        viewBinding?.filterView?.setOnClickListener {
            it.visibility = View.GONE
            setVisMask(View.GONE)
            oldSelectTv?.let { tv -> selectFilter(tv) }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinding?.filterView?.setItemClickListener(object : FilterListClickListener {
            // Stores the chosen filter in the field that matches the type id, then reloads from
            // page 1. `selectFilter(oldSelectTv)` passes the same tab, so it clears the selection;
            // if no tab is open, the method returns early.
            override fun onItemClick(bean: FilterBean, type: Int) {
                if (type == FILTER_SUBJECT) {
                    viewmodel.subjectFilter = bean
                } else if (type == FILTER_STATE) {
                    viewmodel.submitStateFilter = bean
                }
                viewmodel.requestData(1)
                viewBinding?.filterView?.visibility = View.GONE
                setVisMask(View.GONE)
                selectFilter(oldSelectTv ?: return)
            }

        })
        viewBinding?.rlHomeWork?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            val spacing = it.resources.getDimension(R.dimen.ubiq_spacing_common).toInt()
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Adds the common spacing below every row, including the last one.
                    outRect.bottom = spacing
                }
            })
            val loadMore = mAdapter.loadMoreModule
            loadMore.loadMoreView = CustomLoadMoreView()
            loadMore.isEnableLoadMore = true
            // Calls `requestData` with no page argument. The check skips the request once the last
            // page has turned load-more off.
            loadMore.setOnLoadMoreListener {
                Loger.i("setOnLoadMoreListener-->")
                if (loadMore.isEnableLoadMore) viewmodel.requestData()
            }
            it.adapter = mAdapter
        }
        mAdapter.setOnItemClick(object : HomeWorkItemClickListener {
            override fun onToDetail(bean: HomeWorkBean) {
                with(bean) {
                    var homeworkType: String? = null
                    // These four types open the shared homework detail, and only when `hwId` is
                    // set.
                    val isDetailType =
                        hwType == HwType.WordDictation.value ||
                        hwType == HwType.RecitationOfAncientPoetry.value ||
                        hwType == HwType.SilentWritingOfAncientPoetry.value ||
                        hwType == HwType.HomeWorkAssignment.value

                    // Learning-training items open the training summary, and only when they have a
                    // session id.
                    if (hwType == HwType.LearningTraining.value) {
                        homeworkType = "pra_clearn"
                        sessionId?.let {
                            TrainingJumpUtil.jumpToTrainingOneSummaryHomeWorkDetail(
                                requireContext(),
                                sessionId = it,
                                hwId = hwId,
                                subjectId = subject
                            )
                        }
                    } else if (isDetailType) {
                        homeworkType = "student_check"
                        if (hwId != null) {
                            HomeworkJumpUtils.jumpToHomeworDetail(
                                requireActivity(),
                                hwType,
                                hwId
                            )
                        }
                    } else {
                        homeworkType = "student_check"
                        HomeWorkJumpUtils.jumpToHomeWorkDetail(hwId)
                    }
                    // Any status other than COMPLETE is reported to analytics as "expired".
                    val state = if (hwStatus != HomeWorkState.COMPLETE.id) "expired" else "completed"
                    val property = JSONObject()
                    property.put("homework_type", homeworkType)
                    property.put("completion_status", state)
                    SensorsDataUtils.trackByClick("jz_ch_detail_click", property)
                }
            }

            override fun onToSubmit(bean: HomeWorkBean) {
                with(bean) {
                    // The click is tracked before navigation. A null subject is reported as
                    // subject 0.
                    val property = JSONObject()
                    property.put("page_source", "mine")
                    property.put("homework_type", "student_check")
                    property.put("subject", AskLogConstants.getTrackSubject(subject ?: 0))
                    SensorsDataUtils.trackByClick("jz_ch_submit_click", property)
                    // Learning training opens the training task and ordinary homework opens camera
                    // correction; both receive the expiry time. Any other type opens the detail
                    // screen, and only when `hwId` is set.
                    if (hwType == HwType.LearningTraining.value) {
                        HomeWorkJumpUtils.jumpToTrainingTask(
                            hwId,
                            expireTime,
                            HwPageFrom.HomeWorkList
                        )
                    } else if (hwType == HwType.Ordinary.value) {
                        HomeWorkJumpUtils.jumpToCarmeCorrection(
                            hwId,
                            expireTime,
                            requireActivity()
                        )
                    } else if (hwId != null) {
                        HomeworkJumpUtils.jumpToHomeworDetail(
                            requireActivity(), hwType!!,
                            hwId
                        )
                    }
                }
            }
        })
        // Pull-to-refresh reloads from page 1. The page-1 branch in `initObserve` clears the
        // adapter and stops the spinner.
        viewBinding?.swRefresh?.setOnRefreshListener {
            viewmodel.requestData(1)
        }

        // Tapping the inline time panel closes it. Passing the open tab with isTime set makes
        // `selectFilter` hide the panel and clear the selection.
        viewBinding?.clFilterTime?.setOnClickListener {
            viewBinding?.clFilterTime?.requestLayout()
            it.visibility = View.GONE
            oldSelectTv?.let { tv -> selectFilter(tv, true) }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The inline picker and the pad dialog share `onTimeListener`, so both apply a month in
        // the same way.
        viewBinding?.timLoopView?.setClickListener(onTimeListener)
        lifecycleScope.launch {
            titleUtils?.initUserInfo()
        }
    }

    private fun initObserve() {
        // Page code 1 clears the list and turns load-more back on before the new items are added;
        // code 3 turns load-more off. Any other code only appends. For example, results for pages
        // 1, 2 and 3 give a list of all three pages with load-more off. A null item set adds
        // nothing.
        viewmodel.data.observe(viewLifecycleOwner) {
            //空白页处理
            mAdapter.loadMoreModule.loadMoreComplete()
            // 1 为第一页，3 为已到末页
            when (it.first) {
                1 -> {
                    Loger.i("setOnLoadMoreListener-->page->1")
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                    mAdapter.loadMoreModule.isEnableLoadMore = true
                    viewBinding?.swRefresh?.isRefreshing = false
                }
                // Page 3 marks the last page. Load-more stays off until page 1 is loaded again
                // or onResume turns it back on.
                3 -> {
                    Loger.i("setOnLoadMoreListener-->page->3")
                    mAdapter.loadMoreModule.loadMoreComplete()
                    mAdapter.loadMoreModule.isEnableLoadMore = false
                }
            }
            mAdapter.addData(it.second ?: mutableSetOf())
            // The empty view is chosen by the adapter's total size after adding, not by the size
            // of this one page.
            if (mAdapter.data.size == 0) {
                onShowEmptyView()
            } else {
                onHideEmptyView()
            }
        }
    }

    /**
     * Toggles a filter panel. For example, with nothing open, tapping the subject tab shows the
     * list panel and mask and marks the tab. Tapping it again hides both and clears `oldSelectTv`.
     * Tapping the state tab while subject is open keeps the panel visible, unmarks subject and
     * marks state. isTime selects the time panel instead, which is seeded with the stored
     * positions when it opens.
     */
    private fun selectFilter(tv: TextView, isTime: Boolean = false) {
        if (!isTime) {
            viewBinding?.filterView?.visibility = if (oldSelectTv == tv) {
                setVisMask(View.GONE)
                View.GONE
            } else {
                setVisMask(View.VISIBLE)
                View.VISIBLE
            }
            viewBinding?.clFilterTime?.visibility = View.GONE
        } else {
            viewBinding?.filterView?.visibility = View.GONE
            viewBinding?.clFilterTime?.visibility =
                if (oldSelectTv != tv) {
                    viewBinding?.timLoopView?.setDefDate(
                        viewmodel.yearPosition ?: -1,
                        viewmodel.monthPosition ?: -1
                    )
                    View.VISIBLE
                } else View.GONE
        }
        // The previous tab is always unmarked first, and the new tab is marked only when it
        // differs from it.
        if (oldSelectTv != null) FilterUtils.setFilterState(oldSelectTv!!, false, requireContext())
        if (tv != oldSelectTv) {
            FilterUtils.setFilterState(tv, true, requireContext())
            oldSelectTv = tv
        } else {
            oldSelectTv = null
        }
    }

    /**
     * Loads the choices for both list filters; the first page of homework is requested in
     * `onResume`.
     */
    private fun initData() {
        viewmodel.getHomeWorkStateList()
        viewmodel.requestSubjectFilterList()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the page reloads page 1 and turns load-more back on, so a list that
        // reached its last page can page again.
        viewmodel.cancelTip()
        viewmodel.requestData(1)
        mAdapter.loadMoreModule.isEnableLoadMore = true
    }

    private val onTimeListener = object : DatePickerListener {
        override fun onConfirm(year: String?, yp: Int?, month: String?, mp: Int?) {
            // A null year clears the month filter. The positions are still stored, so the picker
            // reopens at them.
            year ?: run { viewmodel.timeFilter = null }
            viewmodel.yearPosition = yp
            viewmodel.monthPosition = mp
            // Removes the 年 and 月 suffixes from the picker labels and joins the year and month
            // with a hyphen.
            year?.let { viewmodel.timeFilter = "${it.replace("年","")}-${month?.replace("月","")}" } // 年-月
            viewmodel.requestData(1)
            viewBinding?.clFilterTime?.visibility = View.GONE
            // Closes the inline panel and deselects the time tab; when no tab is open it returns
            // before `selectFilter`.
            selectFilter(oldSelectTv ?: return)
        }
    }

    /**
     * Acts only in the school-title layout on pads. There it shows or hides the mask and gives the
     * filter bar a top-rounded background while a panel is open.
     */
    fun setVisMask(vis: Int){
        if(mFrom.isNullOrEmpty() && PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            viewBinding?.filterMask?.visibility = vis
            if (vis == View.VISIBLE) {
                viewBinding?.llFilter?.setBackgroundResource(R.drawable.shape_round_top_10_ffffff_bottom_boeder)
            } else {
                viewBinding?.llFilter?.setBackgroundResource(R.drawable.shape_round_10_ffffff)
            }
        }
    }

    /**
     * Sticky main-thread subscriber, so a config event posted before this page was created is
     * still delivered. The short delay comes before the title controller reloads the user info.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserInfo(event: MineEvent) {
        if (event.type == MineEvent.USER_CONFIG) {
            lifecycleScope.launch {
                delay(10)
                titleUtils?.initUserInfo()
            }
        }
    }

    private fun setLayoutParams(view: View, setLayoutParams: (ConstraintLayout.LayoutParams) -> Unit) {}

    companion object {
        /**
         * "from" is stored only when non-null. An empty string still selects the school-title
         * layout, because `onViewCreated` checks isNullOrEmpty.
         */
        fun newInstance(from: String? = null): HomeWorkFragment {
            val homeWorkFragment = HomeWorkFragment()
            val bundle = Bundle()
            if (from != null) bundle.putString("from", from)
            homeWorkFragment.arguments = bundle
            return homeWorkFragment
        }

        const val TAG = "HomeWorkFragment"
        /**
         * Type ids passed to `filterView.setData` and returned in `onItemClick` to tell the
         * subject filter from the state filter.
         */
        val FILTER_SUBJECT = 1
        val FILTER_STATE = 2
    }


}
