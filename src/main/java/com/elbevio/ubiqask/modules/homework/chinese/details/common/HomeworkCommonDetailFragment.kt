/*
 * Shows one homework's tasks in a list and opens the answer page for a tapped task. The homework
 * type and id come from the arguments, and the view model loads the homework. Its LiveData fills
 * the title and the adapter. Tapping a row's submit button stores a session keyed by homework id
 * and jumps to that task's page. A task-complete event sets a flag, and the data is reloaded on
 * the next resume.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.elbevio.ubiqask.modules.homework.chinese.details.common.provider.HomeworkDictateDetailProvider
import com.elbevio.ubiqask.modules.homework.chinese.details.common.provider.HomeworkPoetryDetailProvider
import com.elbevio.ubiqask.modules.homework.chinese.details.common.provider.HomeworkReciteDetailProvider
import com.elbevio.ubiqask.modules.homework.domain.EventHomeworkTaskComplete
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentHomeworkCommonDetailBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 语文作业详情（听写 3 / 背诵 4 / 诗词 5）：每个任务一行，未完成的任务点“提交”进入对应的作答页
 */
class HomeworkCommonDetailFragment : BaseMainFragment() {

    /**
     * Only valid between onCreateView and onDestroyView; the binding getter throws on null outside
     * that window.
     */
    var _binding: FragmentHomeworkCommonDetailBinding? = null
    val binding: FragmentHomeworkCommonDetailBinding
        get() = _binding!!

    /**
     * Bundle.getInt gives 0 for a missing key, so this is null only when the fragment has no
     * arguments at all.
     */
    private var mTypeParam: Int? = null
    var mHwIdParam: String? = null
    private val viewModel: HomeworkCommonDetailViewModel by viewModels()
    private val adapter = TaskAdapter()

    /**
     * Set by the task-complete event and cleared in onResume, so the reload runs once the page is
     * in front again.
     */
    private var needRefreshData = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeworkCommonDetailBinding.inflate(inflater, container, false)
        setSystemWindowsFitView(binding.stbTitle)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with the view and unregistered in onDestroyView, so events only arrive while
        // a binding exists.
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
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = adapter
        // The submit view must be registered as a child click view, or the child click listener
        // below is never called for it.
        adapter.addChildClickViewIds(R.id.tvSubmit)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tvSubmit) {
                startTask(adapter.getItem(position))
            }
        }
    }

    /**
     * The session is stored under the homework id with the tapped task selected, then the task's
     * own page opens: dictation directly, recitation after the microphone, poetry after the camera.
     */
    private fun startTask(task: HomeworkTask) {
        // Nothing happens until both the homework id and the loaded homework are present.
        val hwId = mHwIdParam ?: return
        val item = viewModel.homeWorkLiveData.value ?: return
        val session = HomeworkSessionDomain().apply {
            selectedTaskIndex = task.index
            curHomeWorkBean = item
        }
        // Dictation stores the session and jumps at once. Recite and poetry do both only inside
        // the callback given to the permission helper. Any other itemType does nothing.
        when (task.itemType) {
            HomeworkConstants.HOMEWORK_INT_TYPE_DICTATION -> {
                HomeworkSessionManager.putSession(hwId, session)
                HomeworkJumpUtils.jumpToHomeworkDictate(requireContext(), hwId)
            }
            HomeworkConstants.HOMEWORK_INT_TYPE_RECITE -> UbiqPermissionUtils.doAfterGrantMicPermission(
                requireContext(), getString(R.string.permission_audio)
            ) {
                HomeworkSessionManager.putSession(hwId, session)
                HomeworkJumpUtils.jumpToRecite(requireContext(), hwId)
            }
            HomeworkConstants.HOMEWORK_INT_TYPE_POETRY -> UbiqPermissionUtils.doAfterGrantCameraPermission(
                requireContext(), getString(R.string.permission_camera)
            ) {
                HomeworkSessionManager.putSession(hwId, session)
                HomeworkJumpUtils.jumpToPoetry(requireContext(), hwId)
            }
        }
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        super.initMainObserver(savedInstanceState)
        viewModel.homeWorkLiveData.observe(viewLifecycleOwner) { item ->
            binding.tvTitleDesc.text = item.hwTitle
            adapter.setList(item.taskList)
        }
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.LOADING -> onShowLoadingView()
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                }
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Resetting to IDLE stops LiveData from replaying SUCCESS to a later observer,
                    // for example after the view is recreated; IDLE then falls into the else
                    // branch.
                    viewModel.loadState.value = MainDataState.IDLE
                }
                else -> onHideAllStatusView()
            }
        }
    }

    override fun onShowMainData() {
        super.onShowMainData()
        binding.rv.isVisible = true
    }

    override fun onShowErrorView() {
        super.onShowErrorView()
        binding.rv.isVisible = false
    }

    override fun onResume() {
        super.onResume()
        // A completed task reloads the whole homework, so the list reflects the task's new state.
        if (needRefreshData) {
            retryMainData()
            needRefreshData = false
        }
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        super.initMainData(savedInstanceState)
        // Missing arguments fall back to defaults; retryMainData sends the same request.
        viewModel.requestData(requireContext(), mTypeParam ?: 0, mHwIdParam ?: "")
    }

    override fun retryMainData() {
        viewModel.requestData(requireContext(), mTypeParam ?: 0, mHwIdParam ?: "")
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return binding.clBaseStatusPage
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskCompleteEvent(event: EventHomeworkTaskComplete?) {
        if (event == null) return
        // Only marks the page stale; the reload waits for onResume.
        needRefreshData = true
    }

    /**
     * One row per task; the row layout follows the task's itemType (the homework type).
     */
    class TaskAdapter : BaseProviderMultiAdapter<HomeworkTask>() {
        /**
         * Each provider draws one homework task type, so a row's itemType must match one of these
         * three.
         */
        init {
            addItemProvider(HomeworkDictateDetailProvider())
            addItemProvider(HomeworkReciteDetailProvider())
            addItemProvider(HomeworkPoetryDetailProvider())
        }

        /**
         * The task's itemType, the same value startTask switches on, picks the row provider.
         */
        override fun getItemType(data: List<HomeworkTask>, position: Int): Int {
            return data[position].itemType
        }
    }
}
