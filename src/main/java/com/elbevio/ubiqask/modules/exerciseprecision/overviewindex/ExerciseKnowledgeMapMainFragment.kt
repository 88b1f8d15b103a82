/*
 * Hosts the knowledge-map practice page: it reads launch extras into the view model, requests the
 * map, and shows a header plus an embedded content fragment whenever map data arrives. The view
 * model's load state drives the base class's loading, error and status views. A mode chooser popup
 * and the chapter-config entry points call back into the view model. A TrainingConfigChangeEvent
 * on the EventBus, or any later resume, makes the page request its data again.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import com.elbevio.ubiqask.modules.base.BaseNightMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeMap
import com.elbevio.ubiqask.modules.exerciseprecision.bean.UserLearnRate
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigChangeEvent
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart.ExerciseKnowledgeMapContentFragment
import com.elbevio.ubiqask.modules.exerciseprecision.widget.ExerciseModeChooseView
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusNightBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingIndexBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 知识图谱练习的主页面 [FragmentTrainingIndexBinding]
 */
class ExerciseKnowledgeMapMainFragment : BaseNightMainFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if it is read outside that
     * window.
     */
    private var _binding: FragmentTrainingIndexBinding? = null
    private val binding get() = _binding!!

    /**
     * The content fragment is cached so that later map updates refresh it in place instead of
     * replacing it. It is cleared with the view so a recreated view builds a new one.
     */
    private var contentFragment: Fragment? = null
    private val viewModel by viewModels<ExerciseKnowledgeMapMainViewModel>()
    /**
     * Lets onResume skip its reload on the first resume, because initMainData already asks for a
     * full refresh.
     */
    private var isFirstOpenPage = true

    override fun isNightContent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTrainingIndexBinding.inflate(inflater, container, false)
        // On pad layouts the status bar is made transparent with a different flag and the
        // navigation bar is also made transparent; phones only change the status bar.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
            UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, true)
        } else {
            UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, true)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so config events only arrive while a
        // view exists.
        EventBus.getDefault().register(this)
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
        // A missing activity or missing extras falls back to an empty Bundle, so initData always
        // gets a non-null argument.
        val intent = activity?.intent?.extras ?: Bundle()
        viewModel.initData(intent)
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        super.initMainData(savedInstanceState)
        viewModel.requestData(isFullRefresh = true)
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        binding.tvTitle.text = viewModel.getTitle()
        binding.tvMode.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                showModeChoose()
            }
        })
        binding.ivBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                activity?.finish()
            }
        })
        // One shared listener, so the node label and the switch button both open the same chapter
        // configuration.
        val jumpToTrainingChapter = object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewModel.jumpToTrainingChapterConfig(requireActivity(), childFragmentManager)
            }
        }
        binding.tvNode.setOnClickListener(jumpToTrainingChapter)

        // Pads show a plain text label with no icon; phones show only a right-hand arrow drawable
        // with empty text.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            binding.tvSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            binding.tvSwitch.text = "切换"
        } else {
            binding.tvSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.iv_traning_introduce_right, null),
                null
            )
            binding.tvSwitch.text = ""
        }
        binding.tvSwitch.setOnClickListener(jumpToTrainingChapter)
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        super.initMainObserver(savedInstanceState)
        // The state is reset to IDLE before observing, so the first value delivered to the
        // observer only hides the status views and does not replay an old LOADING or ERROR.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.loadState.observe(viewLifecycleOwner) { state: MainDataState? ->
            when (state) {
                MainDataState.LOADING -> {
                    onShowLoadingView()
                    onHideErrorView()
                }

                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                }

                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Going back to IDLE after SUCCESS means onShowMainData runs once per
                    // successful load and is not repeated when the observer receives the value
                    // again.
                    viewModel.loadState.value = MainDataState.IDLE
                }

                MainDataState.IDLE, MainDataState.EMPTY -> onHideAllStatusView()
                else -> {
                    onHideAllStatusView()
                }
            }
        }
        viewModel.knowledgeMapMutableLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // In exam mode, where isNormalMode is false, the header shows the parent chapter's
                // name instead of the current chapter's name.
                setHeaderView(!viewModel.isNormalMode(), it.userLearnRate)
                addOverViewIndexPartPage(it)
            }
        }
    }

    private fun addOverViewIndexPartPage(data: KnowledgeMap) {
        // The mode label is refreshed on every map update, including in-place refreshes, so it
        // follows any saved mode change.
        refreshModeSwitcherContent(viewModel.isNormalMode())
        (contentFragment as? ExerciseKnowledgeMapContentFragment)?.let {
            it.refreshData(data, viewModel.knowledgeListJsonData)
            return
        }
        // If the activity layout has no fl_main_content container, nothing is attached and
        // contentFragment stays null, so the next update tries again.
        if (activity?.findViewById<View>(R.id.fl_main_content) == null) {
            return
        }
        val contentFragment = ExerciseKnowledgeMapContentFragment()
        contentFragment.setInitData(
            viewModel.getSubjectId(), data, viewModel.knowledgeListJsonData, childFragmentManager
        )
        // The transaction goes through the activity's fragment manager, not childFragmentManager,
        // so the content fragment is placed in the activity-level container.
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(
                R.id.fl_main_content,
                contentFragment,
                ExerciseKnowledgeMapContentFragment.Companion.TAG
            )
            try {
                // A synchronous commit is tried first so the fragment is attached at once. If it
                // throws, the same transaction is committed asynchronously.
                commitNowAllowingStateLoss()
            } catch (e: Exception) {
                commitAllowingStateLoss()
            }
        }
        this.contentFragment = contentFragment
    }

    /**
     * 刷新title栏的模式切换文案
     */
    private fun refreshModeSwitcherContent(isNormalMode: Boolean) {
        binding.tvMode.visibility = View.VISIBLE
        if (isNormalMode) {
            binding.tvMode.text =
                getString(com.elbevio.ubiqask.modules.metahome.R.string.exercise_mode_normal)
        } else {
            binding.tvMode.text =
                getString(com.elbevio.ubiqask.modules.metahome.R.string.exercise_mode_test)
        }
    }

    override fun onShowMainData() {
        super.onShowMainData()
        binding.clTrainingProgressTitle.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        binding.clTrainingProgressTitle.visibility = View.GONE
    }

    private fun setHeaderView(useParentChapter: Boolean, data: UserLearnRate?) {
        val text = data?.chapterInfo?.chapterName
        val chapterInfoName = data?.chapterInfo?.name
        val fatherInfo = data?.chapterParent?.name
        val name = if (useParentChapter) fatherInfo else chapterInfoName
        // For example, chapterName "Unit 2" and name "Fractions" give "Unit 2 Fractions". If both
        // are null, the text is a single space.
        binding.tvNode.text = "${text.orEmpty()} ${name.orEmpty()}"
        binding.tvNode.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstOpenPage) {
            // Later resumes, for example returning from the chapter config screen, ask for a
            // non-full refresh.
            viewModel.requestData(false)
        }
        isFirstOpenPage = false

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        contentFragment = null
        EventBus.getDefault().unregister(this)
    }

    override fun retryMainData() {
        viewModel.requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigChanged(event: TrainingConfigChangeEvent?) {
        // Null events are ignored; any non-null event reloads the data regardless of its contents.
        if (event == null) return
        retryMainData()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusNightBinding {
        return binding.clBaseStatusPage
    }

    /**
     * Removes the chooser by popping the "ModeSwitch" back stack entry.
     */
    private fun hideModeChoose(fragment: Fragment) {
        // Popping inclusively removes the "ModeSwitch" entry and any entries above it, which takes
        // the chooser out of fl_training_popup.
        activity?.supportFragmentManager?.popBackStack(
            "ModeSwitch", FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    private fun showModeChoose() {
        val beginTransaction: FragmentTransaction? =
            activity?.supportFragmentManager?.beginTransaction()
        val modeChooseFragment = ModelChooseFragment()
        // The chooser is added to the back stack under "ModeSwitch" so that hideModeChoose, or the
        // back key, can remove it.
        beginTransaction?.replace(R.id.fl_training_popup, modeChooseFragment)
        beginTransaction?.addToBackStack("ModeSwitch")
        beginTransaction?.commitAllowingStateLoss()
        modeChooseFragment.setOnModeSelectedListener(object : ExerciseModeChooseView.OnModeSelectedListener {
            override fun onNormalModeSelected() {
                hideModeChoose(modeChooseFragment)
                // The chooser always closes first. saveMode is called only when the selected mode
                // differs from the current one, so choosing the active mode does nothing else.
                if (viewModel.isNormalMode()) {
                    return
                }
                viewModel.saveMode(
                    requireActivity(), childFragmentManager, isNormalMode = true
                )
            }

            override fun onExamModeSelected() {
                hideModeChoose(modeChooseFragment)
                if (!viewModel.isNormalMode()) {
                    return
                }
                viewModel.saveMode(
                    requireActivity(), childFragmentManager, isNormalMode = false
                )
            }

            override fun onClose() {
                hideModeChoose(modeChooseFragment)
            }
        })
    }

    companion object {
        /**
         * The companion's TAG holds the class's simple name.
         */
        val TAG = "ExerciseKnowledgeMapMainFragment"
    }
}
