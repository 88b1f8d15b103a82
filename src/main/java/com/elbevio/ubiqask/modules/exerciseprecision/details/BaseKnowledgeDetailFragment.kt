/*
 * Base fragment for knowledge detail screens, sharing an activity-scoped KnowledgeDetailViewModel.
 * onViewCreated sets the page type from the subclass, hands the activity's intent extras to the
 * view model, then wires the clicks, the observers and the tab/pager sync. Subclasses supply the
 * page type, reloading (initData), startShow when data arrives, and the reaction to starting
 * training. loadState drives the status views, data rebuilds the pager, and questionList rebinds
 * the header filter.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.elbevio.ubiqask.modules.base.BaseNightMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.DetailType
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeDetailContentViewPagerAdapter
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusNightBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentKnowledgeDetailsBinding
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import org.json.JSONException

abstract class BaseKnowledgeDetailFragment : BaseNightMainFragment() {
    /**
     * activityViewModels scopes this to the host activity, so fragments of the same activity share
     * pageType, oldItem and isRefreshPage.
     */
    val viewModel: KnowledgeDetailViewModel by activityViewModels()
    /**
     * Inflated once per fragment instance, so every onCreateView returns the same root.
     */
    val viewBinding by lazy { FragmentKnowledgeDetailsBinding.inflate(layoutInflater) }
    open fun initChildObserver() {}
    abstract fun initData()
    abstract fun clickTrainingStar()
    @Throws(JSONException::class)
    abstract fun startShow()
    abstract fun getPageType(): DetailType
    open fun setLayout(){

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pageType is set before the view model receives the extras and before any observer is
        // attached.
        viewModel.pageType = getPageType()
        initParams()
        initView()
    }


    fun initParams() {
        // A missing activity or missing extras fall back to an empty Bundle, so initData always
        // gets a non-null argument.
        viewModel.initData(activity?.intent?.extras ?: Bundle())

    }

    override fun onResume() {
        super.onResume()
        // The current pager page is kept in oldItem so the data observer can restore it after
        // rebuilding the adapter.
        if (viewModel.isRefreshPage) {
            viewModel.oldItem = viewBinding.vpContent.currentItem
            initData()
        } else {
            // A resume with the flag false only arms it, so the next resume reloads.
            viewModel.isRefreshPage = true
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun initView() {
        viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                activity?.finish()
            }

        })
        viewBinding.tvTrainingStart.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                activity?.let {
                    viewModel.startTrainingPrepared(it)
                    clickTrainingStar()
                }
            }

        })
        // Tab index 0 is the video list and 1 is practice. The page change callback below keeps
        // the selection right when the user swipes.
        viewBinding.tvVideoList.setOnClickListener {
            it.isSelected = true
            viewBinding.tvPracticeLabel?.isSelected = false
            viewBinding.vpContent.setCurrentItem(0, true)
        }
        viewBinding.tvPracticeLabel.setOnClickListener {
            it.isSelected = true
            viewBinding.tvVideoList?.isSelected = false
            viewBinding.vpContent.setCurrentItem(1, true)
        }
        initMainObserver2()
        viewBinding.vpContent.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewBinding.tvVideoList?.isSelected = position == 0
                viewBinding.tvPracticeLabel?.isSelected = position == 1
            }
        })
        setLayout()

    }

    private fun initMainObserver2() {
        // Reads viewModel.data.value rather than the emitted argument. A non-null value runs
        // startShow, installs a fresh adapter and jumps back to oldItem without animation. Any
        // exception, such as a JSONException from startShow, sets loadState to ERROR.
        viewModel.data.observe(viewLifecycleOwner) {
            try {
                if (viewModel.data.value != null) {
                    startShow()
                    SensorsDataUtils.trackByShow("page_source")
                    viewBinding.vpContent.adapter =
                        KnowledgeDetailContentViewPagerAdapter(requireActivity())
                    viewBinding.vpContent.setCurrentItem(viewModel.oldItem, false)
                    viewBinding.headerKnowledgeDetail.visibility = View.VISIBLE
                } else {
                    viewBinding.headerKnowledgeDetail.visibility = View.GONE
                }
                viewBinding.toolbarTitle.text = viewModel.data.value?.knowledgeName
            } catch (e: Exception) {
                e.printStackTrace()
                viewModel.loadState.value = MainDataState.ERROR
            }
        }
        // On each question list change the header is rebound with the current data and page type,
        // and its fault/all filter choices go back to the view model. Nothing happens while data
        // is null.
        viewModel.questionList.observe(viewLifecycleOwner) {

            viewModel.questionList
            viewBinding.headerKnowledgeDetail.apply {
                viewModel.data.value?.let {
                    setData(
                        it, this@BaseKnowledgeDetailFragment.getPageType(),
                        object :
                            QuestionFilterListener {
                            override fun onSelectFault() {
                                viewModel.filterFault()
                            }

                            override fun onSelectAll() {
                                viewModel.clearFilter()
                            }

                        }
                    )
                }
            }


        }

        // Resetting to IDLE before observing makes the first dispatched state hide all status
        // views instead of replaying an old one.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                // LOADING shows the loading view without hiding the other status views first.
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
                    // Resetting inside the observer triggers another dispatch, which hides the
                    // status views while the main content stays visible.
                    viewModel.loadState.value = MainDataState.IDLE
                }
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }
                else -> {
                    onHideAllStatusView()
                }
            }
        }

        // Runs last, so subclass observers attach after the base ones.
        initChildObserver()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusNightBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
        // Resetting to IDLE clears the error view before the request starts.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.requestData()
    }

    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        // INVISIBLE keeps the content's layout space, unlike GONE.
        viewBinding.clContent.visibility = View.INVISIBLE
    }


}
