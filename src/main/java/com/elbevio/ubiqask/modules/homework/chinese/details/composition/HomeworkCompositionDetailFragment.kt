/*
 * Shows one composition homework task. It reads the homework id and type from the arguments, asks
 * the view model to load the details, and draws the first task's title, status icon and result
 * images whenever the view model's LiveData emits. loadState switches the page between the
 * loading, error and content views, and a SUCCESS state is set back to IDLE once the content is
 * shown. Tapping submit, after camera permission is granted, stores a session under the homework
 * id and opens the capture screen. A task-complete event only sets a flag, so the reload waits
 * until the next onResume.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.composition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.elbevio.ubiqask.modules.homework.chinese.details.common.HomeworkProviderUtils
import com.elbevio.ubiqask.modules.homework.domain.EventHomeworkTaskComplete
import com.elbevio.ubiqask.modules.homework.domain.HomeworkDetailDomain
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentHomeworkCompositionDetailBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeworkCompositionDetailFragment : BaseMainFragment() {

    companion object {
        fun newInstance(): HomeworkCompositionDetailFragment {
            return HomeworkCompositionDetailFragment()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that span throws.
     */
    var _binding: FragmentHomeworkCompositionDetailBinding? = null
    val binding: FragmentHomeworkCompositionDetailBinding
        get() = _binding!!

    /**
     * Only used as a gate in retryMainData, so if the fragment has no arguments bundle this stays
     * null and retries do nothing.
     */
    private var mTypeParam: Int? = null
    var mHwIdParam: String? = null
    private val viewModel: HomeworkCompositionDetailViewModel by viewModels()

    /**
     * Set by onLoginEvent, then read and cleared in onResume.
     */
    private var needRefreshData = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentHomeworkCompositionDetailBinding.inflate(inflater, container, false)
        setSystemWindowsFitView(binding.stbTitle)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unregistered in onDestroyView, so the subscription spans the same period as the binding.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
        mTypeParam = arguments?.getInt(HomeworkConstants.PARAM_HOMEWORK_TYPE)
        mHwIdParam = arguments?.getString(HomeworkConstants.PARAM_HOMEWORK_ID)
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        binding.stbTitle.setLeftClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.btnSubmit.setOnClickListener {
            UbiqPermissionUtils.doAfterGrantCameraPermission(
                requireContext(), getString(R.string.permission_camera)
            ) {
                // Needs a loaded detail with at least one task, otherwise the tap does nothing.
                // The session always starts at task 0, which is the task this page shows.
                mHwIdParam?.let { hwId ->
                    val item = viewModel.mainDataLD.value
                    if (item != null && !item.taskList.isNullOrEmpty()) {
                        HomeworkSessionDomain().apply {
                            selectedTaskIndex = 0
                            curHomeWorkBean = item
                        }.let {
                            // Stored before the jump so a session exists under hwId when the
                            // capture screen is opened with that same id.
                            HomeworkSessionManager.putSession(hwId, it)
                            HomeworkJumpUtils.jumpToCompositionTake(requireContext(), hwId)
                        }
                    }
                }
            }
        }
        if (isPadPage()) {
            binding.divider.isVisible = false
        }
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        super.initMainObserver(savedInstanceState)
        viewModel.mainDataLD.observe(viewLifecycleOwner) { item ->
            try {
                // Only the first task is shown. A null or empty taskList leaves the title and icon
                // as they were, but refreshImages still runs and shows submit.
                item.taskList?.firstOrNull()?.let { task ->
                    binding.tvCompositionTitle.text = task.taskContent
                    binding.ivState.setImageResource(HomeworkProviderUtils.getHomeWorkDraw(task.status))
                }
                refreshImages(item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.IDLE, MainDataState.EMPTY -> onHideAllStatusView()

                MainDataState.LOADING -> onShowLoadingView()

                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                }

                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Setting IDLE makes SUCCESS act once per load, so an observer that subscribes
                    // again gets IDLE, which only hides the status views.
                    viewModel.loadState.value = MainDataState.IDLE
                }

                else -> onHideAllStatusView()
            }
        }
    }

    override fun onShowMainData() {
        super.onShowMainData()
        binding.scrollView.isVisible = true
        binding.btnSubmit.isVisible = true
    }

    override fun onShowErrorView() {
        super.onShowErrorView()
        binding.scrollView.isVisible = false
        binding.btnSubmit.isVisible = false
    }

    /**
     * Three cases. A completed task shows the result block, with images if any, and hides submit.
     * A task whose status equals HomeWorkState.EXPIRED.id hides both. Any other case, including no
     * task at all, hides the results and shows submit.
     */
    private fun refreshImages(item: HomeworkDetailDomain) {
        val rv = binding.rv
        val task = item.taskList?.firstOrNull()
        if (task != null && task.isCompleted()) {
            binding.llResult.isVisible = true
            if (!task.images.isNullOrEmpty()) {
                HomeworkProviderUtils.setImagesData(task.images!!, rv)
            }
            binding.btnSubmit.isVisible = false
        } else if (task != null && task.status == HomeWorkState.EXPIRED.id) {
            // 过期不显示下面所有内容
            binding.llResult.isVisible = false
            binding.btnSubmit.isVisible = false
        } else {
            binding.llResult.isVisible = false
            binding.btnSubmit.isVisible = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag after the retry means several events before one resume still cause a
        // single reload.
        if (needRefreshData) {
            retryMainData()
            needRefreshData = false
        }
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        super.initMainData(savedInstanceState)
        // Requested with the fixed type 6 rather than mTypeParam, and a missing id is sent as an
        // empty string.
        viewModel.requestData(requireContext(), 6, mHwIdParam ?: "")
    }

    override fun retryMainData() {
        // Sends the same request as initMainData, but only when mTypeParam is non-null.
        mTypeParam?.let {
            viewModel.requestData(requireContext(), 6, mHwIdParam ?: "")
        }
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return binding.clBaseStatusPage
    }

    /**
     * MAIN thread mode delivers the event on the main thread. A null event is ignored, and any
     * other only marks the data for reload on resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: EventHomeworkTaskComplete?) {
        if (event == null) return
        needRefreshData = true
    }
}
