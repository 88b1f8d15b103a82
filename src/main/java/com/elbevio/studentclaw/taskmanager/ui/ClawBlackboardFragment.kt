/*
 * Shows one task's web page in a fragment, with close and minimize controls that hand the task's
 * lifecycle to a TaskFragmentManager supplied by the host activity. newInstance stores the task in
 * the arguments, and initMainParams reads it back and creates the web view model. initMainView
 * then picks the title icon, loads the URL built from the task and wires the buttons. The binding
 * is valid only between onCreateView and onDestroyView, and webViewViewModel must be set before
 * any method that uses it.
 */
package com.elbevio.studentclaw.taskmanager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.elbevio.studentclaw.base.BaseClawMainInnerPage
import com.elbevio.studentclaw.common.utils.MainPageUtils
import com.elbevio.studentclaw.common.web.ClawWebViewViewModel
import com.elbevio.studentclaw.taskmanager.manager.TaskFragmentManager
import com.elbevio.studentclaw.taskmanager.manager.TaskFragmentManagerProvider
import com.elbevio.studentclaw.taskmanager.manager.TaskFragmentState
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean
import com.elbevio.studentclaw.taskmanager.model.TaskPageType
import com.elbevio.ubiqask.modules.base.BaseContentFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawFragmentBlackboardBinding
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger
import com.evrirex.ui.dialog.ConfirmAlertDialog

/**
 * 黑板页面
 */
open class ClawBlackboardFragment: BaseClawMainInnerPage() {

    /**
     * webViewViewModel is lateinit and assigned in initMainParams, so this must not run before
     * that call.
     */
    override fun onPageToForeground() {
        super.onPageToForeground()
        webViewViewModel.bringSceneToFront()
    }

    companion object {
        private const val KEY_TASK = "key_blackboard_task"

        /**
         * Creates the subclass by reflection through its no-argument constructor, so every
         * subclass needs one. The literal key equals KEY_TASK, which initMainParams reads back.
         */
        fun <T : ClawBlackboardFragment> newInstance(clazz: Class<T>, task: TaskItemBean): T {
            val fragment = clazz.getDeclaredConstructor().newInstance()
            val bundle = Bundle()
            bundle.putParcelable("key_blackboard_task", task)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: ClawFragmentBlackboardBinding? = null
    private val binding get() = _binding!!
    private var needReload: Boolean = false
    private lateinit var webViewViewModel: ClawWebViewViewModel
    private var taskItem: TaskItemBean? = null

    override fun getPageName(): String {
        // Falls back to the default title while no task has been read or the task has no title.
        return taskItem?.title?:"任务详情"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ClawFragmentBlackboardBinding.inflate(inflater, container, false)
        if (savedInstanceState != null) {
            needReload = true
        }
        setSystemWindowsFitView(binding.topView)
        return binding.root
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        taskItem = arguments?.getParcelable(KEY_TASK)
        Loger.d(BaseContentFragment.TAG, "任务创建 task：$taskItem")

        webViewViewModel = ViewModelProvider(this).get(ClawWebViewViewModel::class.java)
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        // HOMEWORK and ANALYSIS pages get their own title image; any other page type, or no task,
        // passes 0, which removes the background.
        binding.ivTaskTitle.setBackgroundResource(if (taskItem?.pageType == TaskPageType.HOMEWORK_PAGE.value) {
            R.drawable.claw_icon_title_correction
        } else if (taskItem?.pageType == TaskPageType.ANALYSIS_PAGE.value) {
            R.drawable.claw_icon_title_anaysis
        } else {
            0
        })
        setupWebView()
        setupButtons()
    }

    override fun setMinimizeVisible(paperId: String, visible: Boolean) {
        super.setMinimizeVisible(paperId, visible)
        //控制最小化按钮显示
        if (taskItem == null || taskItem?.taskId != paperId) {
            return
        }
        binding.tvMinimize.visibility = if (visible) View.VISIBLE else View.GONE
        // When the button is hidden and the manager reports this task as MINIMIZED, the task is
        // closed through the manager rather than left in the background.
        if (!visible) {
            val taskItem = taskItem ?: return
            val manager = findTaskFragmentManager() ?: return
            val state = manager.getTaskState(taskItem.taskId)
            if (state == TaskFragmentState.MINIMIZED) {
                //已最小化时直接销毁
                closeAndFinish(taskItem)
            }
        }
    }


    private fun setupWebView() {
        val item = taskItem ?: return
        val realUrl = buildTaskUrl(item) ?: return
        // Binding the web view to viewLifecycleOwner's lifecycle ties it to this view, not to the
        // fragment instance.
        webViewViewModel.init(binding.wvTaskContent, viewLifecycleOwner.lifecycle, realUrl)
        webViewViewModel.setCallbackPage(this)
        webViewViewModel.onPageLoadError = {

        }
    }

    private fun setupButtons() {
        binding.ivClose.setOnClickListener {
            close()
        }

        binding.tvMinimize.setOnClickListener {
            taskItem?.let { task ->
                findTaskFragmentManager()?.minimizeTask(task.taskId)
            }
        }
        // Shown only when this class supports minimizing and allowMini is true; a null allowMini
        // hides it. isAllowMinimize later reads this visibility.
        binding.tvMinimize.visibility = if (supportMinimizeTask() && taskItem?.allowMini == true) View.VISIBLE else View.GONE
    }

    private fun isAllowMinimize(): Boolean {
        // Visibility doubles as the minimize permission, so close() follows whatever
        // setMinimizeVisible last set.
        return binding.tvMinimize.visibility == View.VISIBLE
    }

    internal fun findTaskFragmentManager(): TaskFragmentManager? {
        // Returns null when detached or when the activity is not a TaskFragmentManagerProvider;
        // every caller then does nothing.
        return (activity as? TaskFragmentManagerProvider)?.getTaskFragmentManager()
    }

    private fun buildTaskUrl(task: TaskItemBean): String? {
        // 相对地址补全为完整页面地址，再附加taskId
        val taskUrl = task.fullUrl
        val url = if (!(taskUrl.startsWith("https://") || taskUrl.startsWith("http://"))) {
            MainPageUtils.buildPageUrlWithParams(taskUrl, false)
        } else {
            taskUrl
        }
        return "$url&taskId=${task.taskId}"
    }

    override fun minimize(){
        taskItem?.let { task ->
            findTaskFragmentManager()?.minimizeTask(task.taskId)
        }
    }

    override fun maximize(){
        // Asks the manager to open this task again, the counterpart of minimize().
        taskItem?.let { task ->
            findTaskFragmentManager()?.openTask(task)
        }
    }

    /**
     * Closes by the argument's id; the log line prints the field.
     */
    internal fun closeAndFinish(task: TaskItemBean) {
        Loger.d(BaseContentFragment.TAG, "任务关闭 task：$taskItem")
        findTaskFragmentManager()?.closeTask(task.taskId)
    }

    /**
     * Does nothing without a task. When minimizing is allowed, a dialog offers quitting, which
     * closes the task, or minimizing; homework pages get the correction wording and all other
     * pages the analysis wording. Otherwise the task closes at once.
     */
    override fun close() {
        taskItem?.let { task ->
            if (supportMinimizeTask() && isAllowMinimize()) {
                val content = if (taskItem?.pageType == TaskPageType.HOMEWORK_PAGE.value) {//作业批改
                    "直接退出会中断本次批改，是否继续退出？"
                } else {
                    "直接退出会中断本次分析，是否继续退出？"
                }
                val dialog =
                    ConfirmAlertDialog(context, ContextManager.getApplication(), false, 1)
                dialog.setCancelShowText("直接退出")
                dialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View) {
                        // The dialog is dismissed before the manager acts on the task.
                        dialog.cancelDialog()
                        closeAndFinish(task)
                    }
                })
                dialog.setVerifyShowText("最小化后台执行")
                dialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View) {
                        dialog.cancelDialog()
                        findTaskFragmentManager()?.minimizeTask(task.taskId)
                    }
                })
                dialog.initInfo(content, 1)
                dialog.showDialog()
            } else {
                closeAndFinish(task)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Loger.d(BaseContentFragment.TAG, "任务hidden=$hidden task：$taskItem")
        Loger.d(BaseContentFragment.TAG, "任务onHiddenChanged hidden=$hidden")
    }

    override fun onDestroyView() {
        Loger.d(BaseContentFragment.TAG, "任务销毁 task：$taskItem")
        // After this the binding getter throws, so no view code may run once the view is
        // destroyed.
        _binding = null
        super.onDestroyView()
    }

    /**
     * A subclass returning false hides the minimize button and makes close() skip the dialog.
     */
    override fun supportMinimizeTask(): Boolean {
        return true
    }
}
