/*
 * Shows a list of test-point entries for a training configuration and sends the user's pick to
 * this page's view model. The page runs either inside TrainingConfigActivity or as a pad fragment,
 * and its back and grade-switch actions differ by host. onViewCreated first gets the
 * activity-scoped shared view model, then hands it and the intent's "from" value to the page view
 * model, then wires views and observers, and only then requests the list. After that, loadState
 * drives the status views and knowledgeEntityList fills the adapter and restores the scroll
 * position.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.testpoints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivity
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigFrom
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.ColorDividerItemDecoration
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingTestPointsSettingsBinding
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger

class TrainingTestPointsConfigFragment : BaseMainFragment() {
    companion object {
        fun newInstance(): TrainingTestPointsConfigFragment {
            return TrainingTestPointsConfigFragment()
        }
    }

    /**
     * Scoped to this fragment; it owns the loading state and the entry list.
     */
    private val viewModel: TrainingTestPointsConfigViewModel by viewModels()

    /**
     * Stays null until onViewCreated, so every use is null-safe; it is shared with the activity
     * and sibling config pages.
     */
    private var mSharedViewModel: TrainingConfigActivityViewModel? = null
    /**
     * Removes itself before calling the activity's onBackPressed, so the dispatcher moves to the
     * next handler instead of coming back here.
     */
    var pageBackCallback: OnBackPressedCallback? = null
    /**
     * Inflated once for each fragment instance and reused if the view is recreated, so setup on it
     * may run more than once.
     */
    val viewBinding: FragmentTrainingTestPointsSettingsBinding by lazy {
        FragmentTrainingTestPointsSettingsBinding.inflate(
            layoutInflater
        )
    }

    val radius = XesDensityUtils.dp2px(12f)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A clickable root takes touches on empty areas, so they don't reach views behind this
        // page.
        viewBinding.root.isClickable = true
        return viewBinding.root
    }

    private fun initParams() {
        // Falls back to FROM_NEW's ordinal when the extra is missing.
        val from = requireActivity().intent.getIntExtra(
            "from",
            TrainingConfigFrom.FROM_NEW.ordinal
        )
        viewModel.setArguments(from)
        viewModel.setShareViewModel(mSharedViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        // ViewModelProvider(activity) returns the same instance the activity and sibling fragments
        // get.
        mSharedViewModel =
            ViewModelProvider(activity).get(TrainingConfigActivityViewModel::class.java)
        // Must come after the assignment above, or the page view model would get a null shared
        // model.
        initParams()
        initView()
        initData()
    }

    fun initView() {
        pageBackCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Loger.d(TAG, "handleOnBackPressed")
                pageBackCallback?.remove()
                activity?.onBackPressed()
            }
        }
        // Bound to viewLifecycleOwner, so the dispatcher drops it when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            pageBackCallback!!
        )

        viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // In the activity the toolbar acts as back; in a pad host it pops this pad
                // fragment and removes the callback so later back presses aren't caught here.
                if (activity is TrainingConfigActivity) {
                    pageBackCallback?.handleOnBackPressed()
                } else {
                    mSharedViewModel?.popupPadFragment(
                        parentFragment?.parentFragmentManager,
                        activity
                    )
                    pageBackCallback?.remove()
                }
            }
        })

        viewBinding.tvGradeSwitch.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (activity is TrainingConfigActivity) {
                    findNavController().navigate(R.id.nav_training_config_grade)
                } else {
                    // In a pad host, only FROM_MODIFY_TESTPOINT opens grade config; any other
                    // origin closes every pad fragment.
                    val shouldJumpToGrade =
                        mSharedViewModel?.mPageFrom == TrainingConfigFrom.FROM_MODIFY_TESTPOINT.ordinal
                    if (shouldJumpToGrade) {
                        mSharedViewModel?.jumpToTrainingGradeConfig(parentFragment?.parentFragmentManager)
                    } else {
                        mSharedViewModel?.popupAllPadFragment(
                            parentFragment?.parentFragmentManager,
                            activity
                        )
                        pageBackCallback?.remove()
                    }
                }
            }
        })

        initObserver()
        initKnowledgeAdapter()
        refreshGradeInfo()
    }

    private fun initObserver() {
        // LiveData sends its last value to a new observer, so setting IDLE first makes the first
        // delivery just hide the status views.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                MainDataState.IDLE -> onHideAllStatusView()
                MainDataState.LOADING -> onShowLoadingView()
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onHideMainData()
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
                    // Reset to IDLE so that re-observing later delivers IDLE, not SUCCESS again.
                    viewModel.loadState.value = MainDataState.IDLE
                }
                // COMPLETE ends the configuration flow: a pad page's config host closes every pad
                // fragment, TrainingConfigActivity is finished.
                MainDataState.COMPLETE -> {
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext()) && activity !is TrainingConfigActivity) {
                        mSharedViewModel?.popupAllPadFragment(
                            parentFragment?.parentFragmentManager,
                            activity
                        )
                    } else {
                        activity?.finish()
                    }
                }
                else -> onHideAllStatusView()
            }
        }
        // Only toggles the small loading indicator; other values are ignored.
        viewModel.extLoadState.observe(viewLifecycleOwner) {
            when (it) {
                MainExtDataState.SHOW_SMALL_LOADING -> onShowSmallLoadingView()
                MainExtDataState.HIDE_SMALL_LOADING -> onHideSmallLoadingView()
                else -> {}
            }
        }
    }

    /**
     * Example: textbook "A" and semester "B" give "A· B"; if either is null the label is hidden.
     */
    private fun refreshGradeInfo() {
        val textbook = mSharedViewModel?.textbookEntity?.value
        val semester = mSharedViewModel?.semesterEntity?.value
        if (textbook != null && semester != null) {
            val info = textbook.name + "·" + " " + semester.name

            viewBinding.tvGradeInfo.visibility = View.VISIBLE
            viewBinding.tvGradeInfo.text = info
        } else {
            viewBinding.tvGradeInfo.visibility = View.GONE
        }

    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun initKnowledgeAdapter() {
        // May still be null here; the adapter gets a mutable copy, and the observer below later
        // replaces it through setList.
        val data = viewModel.knowledgeEntityList.value

        val adapter = TestPointsAdapter(data?.toMutableList(), requireContext())
        viewBinding.rvKnowledge1.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        viewBinding.rvKnowledge1.layoutManager = layoutManager

        // With no attached activity the click does nothing; otherwise the clicked entry goes to
        // gotoNext.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            activity?.apply {
                viewModel.gotoNext(this, adapter.data[position])
            }

        }

        // add decoration
        context?.apply {
            // Pad layouts get no divider.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                return@apply
            }
            // The binding outlives the view, so the divider is added only once.
            if (viewBinding.rvKnowledge1.itemDecorationCount > 0) {
                return@apply
            }

            // The divider is 1dp thick and inset 16dp on both sides.
            val dividerColor = this.resources.getColor(R.color.COLOR_F5F5F6)
            val thickness = XesDensityUtils.dp2px(1f)
            val leftPadding = XesDensityUtils.dp2px(16f)
            val rightPadding = XesDensityUtils.dp2px(16f)

            viewBinding.rvKnowledge1.addItemDecoration(
                object : ColorDividerItemDecoration(
                    this,
                    dividerColor,
                    thickness,
                    leftPadding, rightPadding
                ) {}
            )

        }

        // observe data
        viewModel.knowledgeEntityList.observe(viewLifecycleOwner) {
            // Reads the current value rather than the lambda argument; a null list leaves the view
            // unchanged.
            val dataList = viewModel.knowledgeEntityList.value
            if (dataList != null) {
                viewBinding.clContent.visibility = View.VISIBLE
                adapter.setList(dataList)

                // scroll to the previously selected item
                mSharedViewModel?.let { shareViewModel ->
                    val firstKnowledge = shareViewModel.level1KnowledgeEntity?.value
                    firstKnowledge?.let { first ->
                        val secondKnowledge = first.children?.find { it.isSelect }
                        // If no child is selected, indexOf(null) normally gives -1 and the else
                        // branch runs; null children give 0. Example: the selected child at index
                        // 3 gives an offset of 3·83dp − 60dp = 189dp, in px.
                        val position = first.children?.indexOf(secondKnowledge) ?: 0
                        if (position > 0) {
                            // Runs 100 ms later on the main handler, after setList and the notify
                            // call below have run.
                            AppMainHandler.postDelayed({
                                // dataList.indexOf(first) is -1 if the level-1 entry isn't in the
                                // current list.
                                layoutManager.scrollToPositionWithOffset(
                                    dataList.indexOf(first),
                                    position * XesDensityUtils.dp2px(83f) - XesDensityUtils.dp2px(
                                        60f
                                    )
                                )
                            }, 100)
                        } else {
                            AppMainHandler.postDelayed({
                                // With the first child, or none, selected, the view just scrolls
                                // to the level-1 entry.
                                layoutManager.scrollToPosition(dataList.indexOf(first))
                            }, 100)
                        }
                    }
                }

                adapter.notifyDataSetChanged()
            }
        }
    }

    fun initData() {
        // Observers are registered in initView before this, so the first load state is seen.
        viewModel.requestKnowledgeList()
    }

    /**
     * The base status page calls this to retry; it repeats the same request.
     */
    override fun retryMainData() {
        viewModel.requestKnowledgeList()
    }

    /**
     * The base class draws its loading, empty and error views into this included layout.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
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
