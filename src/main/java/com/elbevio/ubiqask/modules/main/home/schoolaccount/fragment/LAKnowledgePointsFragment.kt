/*
 * Shows one paged list for a class, either knowledge points or questions, chosen by the type on
 * the activity-shared LearningDetailViewModel, and switches between loading, empty, error and
 * content views. onCreateView first gets that shared view model, then sets up the list and
 * listeners, then the observers, then starts loading with the "classId" argument. The fragment's
 * own view model publishes both lists, a load-more state and a page state. Observers push the
 * lists into the adapters and drive the load-more footer and status views. Pull-to-refresh, retry
 * and load-more all call back into the view model.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.KnowledgePointsAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.LAQuestionsAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.LaAdapterDecoration
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.KnowledgePointsFragmentViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.LearningDetailViewModel
import com.elbevio.ubiqask.modules.main.ui.StaggeredGridSpacingDecoration
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentLaKnowdgePointsBinding
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import org.greenrobot.eventbus.EventBus

class LAKnowledgePointsFragment : BaseMainFragment() {
    /**
     * Assigned at the top of onCreateView, because initView reads its type; reading it any earlier
     * throws.
     */
    private lateinit var mActivityViewModel: LearningDetailViewModel
    private var mAdapter: LaAdapterDecoration? = null
    private val viewBinding by lazy {
        FragmentLaKnowdgePointsBinding.inflate(layoutInflater)
    }
    private val knowlegeAdapter by lazy {
        // Built on first access from the list's current value. Each list observer touches its own
        // adapter, so both adapters can get built, but only mAdapter is attached.
        KnowledgePointsAdapter(mViewModel._knowledgePointsList.value)
    }
    private val mQuestionAdapter by lazy {
        LAQuestionsAdapter(mViewModel._questionList.value)
    }
    private val mViewModel by viewModels<KnowledgePointsFragmentViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so the type and state come from the host's instance rather than
        // a new one.
        mActivityViewModel =
            ViewModelProvider(requireActivity()).get(LearningDetailViewModel::class.java)
        // Order matters: initView picks mAdapter from the type, and initObserver hands over the
        // activity view model before initData's refreshData runs.
        initView()
        initObserver()
        initData()
        return viewBinding.root
    }


    fun initView() {
        // Type 1 shows knowledge points; any other value, including 0, shows questions.
        mAdapter = when (mActivityViewModel.type) {
            1 -> knowlegeAdapter
            else -> mQuestionAdapter
        }
        with(viewBinding.rvKnowledgePointsFr) {
            // Portrait uses a single column and landscape a two-column staggered grid; any other
            // orientation value keeps the existing layout manager.
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    // The lazy binding reuses the same RecyclerView when the view is recreated, so
                    // this check stops spacing decorations from stacking.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(StaggeredGridSpacingDecoration(2, 32, true, StaggeredGridLayoutManager.VERTICAL))
                    }
                }
            }
            adapter = mAdapter?.adapter()
        }
        mAdapter?.loadMoreModule()?.loadMoreView = CustomLoadMoreView()
        mAdapter?.loadMoreModule()?.setOnLoadMoreListener {
            mViewModel.addPageNumRequestData()
        }
        viewBinding.srlKnowledgePointsFr.setOnRefreshListener {
            // Load-more is turned back on here because state 2 turns it off.
            mAdapter?.loadMoreModule()?.isEnableLoadMore = true
            mViewModel.refreshData()
        }

        getBasePageStatusViewBinding()?.tvEmpty?.text = "暂无数据"
    }

    fun initObserver() {
        mViewModel.activityViewModel = mActivityViewModel
        mViewModel._knowledgePointsList.observe(viewLifecycleOwner) {
            knowlegeAdapter.setNewInstance(it ?: ArrayList())
            notifyDataToView()
        }
        mViewModel._questionList.observe(viewLifecycleOwner) {
            mQuestionAdapter.setNewInstance(it ?: ArrayList())
            notifyDataToView()
        }
        // 0: load complete, 1: load failed, 2: no more data
        mViewModel._loadMoreState.observe(viewLifecycleOwner) {
            when (it) {
                0 -> mAdapter?.loadMoreModule()?.loadMoreComplete()
                1 -> mAdapter?.loadMoreModule()?.loadMoreFail()
                2 -> {
                    mAdapter?.loadMoreModule()?.loadMoreEnd()
                    // After this, scrolling to the end no longer calls addPageNumRequestData until
                    // a refresh or retry enables it again.
                    mAdapter?.loadMoreModule()?.isEnableLoadMore = false
                }
            }
        }
        // Resets to IDLE before observing, so the first value delivered hides all status views
        // instead of replaying a stale state.
        mViewModel.loadState.value = MainDataState.IDLE
        mViewModel.loadState.observe(viewLifecycleOwner, {
            when (it) {
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }
                MainDataState.LOADING -> {
                    onShowLoadingView()
                }
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                }
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowErrorView()
                }
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Sets the state back to IDLE once the content is shown, so a later observer
                    // does not receive SUCCESS again.
                    mViewModel.loadState.value = MainDataState.IDLE
                }
                else -> {
                    onHideAllStatusView()
                }
            }
        })
    }

    fun notifyDataToView() {
        // Only the attached adapter is redrawn, in full.
        mAdapter?.notifyDataSetChanged()
    }

    fun initData() {
        // classId is null when the argument is missing and is passed on as null.
        mViewModel.classId = arguments?.getString("classId")
        mViewModel.refreshData()
    }

    /**
     * Does the same as pull-to-refresh: re-enables load-more, then reloads from the first page.
     */
    override fun retryMainData() {
        mAdapter?.loadMoreModule()?.isEnableLoadMore = true
        mViewModel.refreshData()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return viewBinding.clBaseStatusPage
    }

    override fun onHideMainData() {
        super.onHideMainData()
        viewBinding.rvKnowledgePointsFr.isVisible = false
    }

    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.rvKnowledgePointsFr.isVisible = true
    }

    override fun onHideLoadingView() {
        super.onHideLoadingView()
        // Stops the swipe spinner whenever the base class hides its loading view.
        if (viewBinding.srlKnowledgePointsFr.isRefreshing) {
            viewBinding.srlKnowledgePointsFr.isRefreshing = false
        }
    }

    override fun onShowLoadingView() {
        // While a pull-to-refresh is running, the base loading view is skipped so that two
        // indicators do not show at once.
        if (viewBinding.srlKnowledgePointsFr.isRefreshing) return
        super.onShowLoadingView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
