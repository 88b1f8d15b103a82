/*
 * Manages every inner-page fragment of a task in one container. It tracks them in parallel maps
 * keyed by task id: the fragment in open order, its task data, the minimize strategy in force, and
 * the layout size saved before a one-pixel shrink. openTask either restores a known fragment, or
 * evicts the earliest one at the limit and adds a new one. minimizeTask, closeTask and
 * onBackPressed change state and then notify the list callback and the visibility listener. A task
 * counts as minimized exactly while its id is in minimizeStrategyMap, so every state query checks
 * that map before the fragment's hidden flag.
 */
package com.elbevio.studentclaw.taskmanager.manager

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.elbevio.studentclaw.anaysis.ClawAnaysisFragment
import com.elbevio.studentclaw.base.BaseClawMainInnerPage
import com.elbevio.studentclaw.homework.ClawHomeworkFragment
import com.elbevio.studentclaw.taskmanager.callback.TaskListSyncCallback
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean
import com.elbevio.studentclaw.taskmanager.model.TaskPageType
import com.elbevio.studentclaw.taskmanager.ui.ClawBlackboardFragment

/**
 * Fragment 生命周期管理器
 *
 * 负责内页 Fragment 的创建、显示、隐藏、最小化和关闭。
 * 所有内页 Fragment 添加到同一个容器中。
 */
class TaskFragmentManager(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val listSyncCallback: TaskListSyncCallback,
    private val containerView: View? = null,  // 内页容器 view，用于动态控制可见性
    private val defaultMinimizeStrategy: MinimizeStrategy = MinimizeStrategy.ONE_PIXEL  // 默认使用 1px 方案
) {

    companion object {
        /**
         * Cap on fragments kept in fragmentMap; opening a new task when five are open first evicts
         * the earliest-inserted one.
         */
        const val MAX_OPEN_COUNT = 5
        private const val TAG_PREFIX = "task_"
    }

    /** taskId → Fragment 映射，保持插入顺序 */
    private val fragmentMap = LinkedHashMap<String, BaseClawMainInnerPage>()

    /** taskId → TaskItemBean 映射 */
    private val taskInfoMap = HashMap<String, TaskItemBean>()

    /** taskId → MinimizeStrategy 映射：记住每个任务最小化时使用的策略 */
    private val minimizeStrategyMap = HashMap<String, MinimizeStrategy>()

    /** taskId → 原始尺寸 Pair(width, height)：用于一像素方案保存原始尺寸 */
    private val originalSizeMap = HashMap<String, Pair<Int, Int>>()

    /** 待关闭任务 ID 集合 */
    private val pendingCloseTaskIds = mutableSetOf<String>()

    /** 可见性变化回调 */
    var onVisibilityChangedListener: (() -> Unit)? = null

    // ==================== 初始化 ====================

    fun restoreFromFragmentManager(openTaskIds: List<String>) {
        // Rebuilds only fragmentMap, from fragments found by tag. Ids whose fragment is missing or
        // of another type are skipped. Task data and strategies are not rebuilt, so restored tasks
        // count as not minimized, and callbacks that need task data are skipped until syncTaskInfo
        // or openTask supplies it.
        for (taskId in openTaskIds) {
            val fragment = fragmentManager.findFragmentByTag(
                "$TAG_PREFIX$taskId"
            ) as? BaseClawMainInnerPage
            if (fragment != null) {
                fragmentMap[taskId] = fragment
            }
        }
    }

    // ==================== 打开任务 ====================

    fun openTask(task: TaskItemBean) {
        // Stored before either path, so the newest bean replaces any earlier one even when the
        // fragment already exists.
        taskInfoMap[task.taskId] = task

        // 已在 fragmentMap 中：恢复显示
        val existingFragment = fragmentMap[task.taskId]
        // The reopen path skips eviction and the pending-close check, and does not move the entry
        // to the end of the insertion order.
        if (existingFragment != null) {
            restoreFragment(task.taskId, existingFragment)
            containerView?.visibility = View.VISIBLE
            return
        }

        // 超限淘汰
        if (fragmentMap.size >= MAX_OPEN_COUNT) {
            // Evicting before adding keeps the map at five or fewer. Example: with A to E open,
            // opening F removes A without an onTaskRemoved callback.
            evictOldest()
        }

        // 待关闭的任务不允许最小化
        if (isPendingClose(task.taskId)) {
            // The mark applies only when a new fragment is created, and it is used up once here.
            task.allowMini = false
            removePendingClose(task.taskId)
        }

        createAndShowFragment(task)
        // The container is shown unconditionally here, unlike the other paths, which call
        // updateContainerVisibility.
        containerView?.visibility = View.VISIBLE
    }

    // ==================== 创建 Fragment ====================

    /**
     * 创建新 Fragment 并显示
     */
    private fun createAndShowFragment(task: TaskItemBean) {
        // 隐藏所有当前可见的 fragment（一像素最小化的除外）
        hideAllVisibleFragments()

        // 根据 TaskPageType 创建对应的 Fragment
        val fragment: BaseClawMainInnerPage = createFragmentByType(task)
        // The entry exists before the add transaction runs. isAdded can stay false until the
        // scheduled commit executes.
        fragmentMap[task.taskId] = fragment

        // 添加并显示
        fragmentManager.beginTransaction()
            .add(containerId, fragment, "$TAG_PREFIX${task.taskId}")
            .commitAllowingStateLoss()
    }

    /**
     * 根据 TaskPageType 创建对应的 Fragment
     */
    private fun createFragmentByType(task: TaskItemBean): BaseClawMainInnerPage {
        // The when covers all three page types. Each calls ClawBlackboardFragment.newInstance,
        // differing only in the class passed.
        return when (task.taskPageType) {
            TaskPageType.COMMON_PAGE -> {
                ClawBlackboardFragment.newInstance(
                    ClawBlackboardFragment::class.java,
                    task
                )
            }
            TaskPageType.ANALYSIS_PAGE -> {
                ClawBlackboardFragment.newInstance(
                    ClawAnaysisFragment::class.java,
                    task
                )
            }
            TaskPageType.HOMEWORK_PAGE -> {
                ClawBlackboardFragment.newInstance(
                    ClawHomeworkFragment::class.java,
                    task
                )
            }
        }
    }

    // ==================== 恢复任务 ====================

    private fun restoreFragment(taskId: String, fragment: BaseClawMainInnerPage) {
        // 隐藏所有其他可见的 fragment
        hideAllVisibleFragments()

        // 根据恢复前的策略选择不同的恢复方式
        val savedStrategy = minimizeStrategyMap[taskId]
        // A null strategy covers a fragment only hidden by hideAllVisibleFragments and never
        // minimized. Both null and HIDE take the show path.
        if (savedStrategy == MinimizeStrategy.ONE_PIXEL) {
            // 一像素恢复：恢复原始尺寸，fragment 没有被 hide，需要手动置顶
            restoreFromOnePixel(taskId, fragment)
            // A one-pixel fragment was never hidden and keeps its place among the container's
            // children, so it must be raised above siblings added after it.
            bringViewToFront(fragment)
        } else {
            // HIDE 恢复：正常 show
            val transaction = fragmentManager.beginTransaction()
                .show(fragment)
            transaction.commitAllowingStateLoss()
        }

        // 清除该任务的最小化策略记录
        minimizeStrategyMap.remove(taskId)

        // 通知可见性变化
        onVisibilityChangedListener?.invoke()
    }

    /**
     * 将 fragment 的 view 提升到 z-order 最顶层
     * bringToFront() 将指定 view 移到父容器子 view 列表末尾，从而绘制在最上层
     */
    private fun bringViewToFront(fragment: BaseClawMainInnerPage) {
        // Does nothing when the fragment has no view yet or its view is gone.
        fragment.view?.bringToFront()
    }

    // ==================== 最小化任务 ====================

    fun minimizeTask(taskId: String, strategy: MinimizeStrategy = defaultMinimizeStrategy) {
        // An unknown id is ignored: nothing is recorded and no callback fires.
        val fragment = fragmentMap[taskId] ?: return

        // 记忆最小化策略
        minimizeStrategyMap[taskId] = strategy

        // 根据策略缩小 fragment
        when (strategy) {
            MinimizeStrategy.ONE_PIXEL -> {
                shrinkToOnePixel(taskId, fragment)
            }
            MinimizeStrategy.HIDE -> {
                val transaction = fragmentManager.beginTransaction()
                    .hide(fragment)
                transaction.commitAllowingStateLoss()
            }
        }

        // 通知列表更新最小化状态
        val taskInfo = taskInfoMap[taskId]
        if (taskInfo != null) {
            // Skipped when no task data is held, as after restoreFromFragmentManager without
            // syncTaskInfo.
            listSyncCallback.onTaskMinimized(taskInfo)
        }

        // 更新容器可见性并通知
        updateContainerVisibility()
        // Fires after the container visibility update, so listeners see the new container state.
        onVisibilityChangedListener?.invoke()
    }

    /**
     * 将 fragment 缩小为 1px，视觉上看不到 fragment
     * 不使用容器包裹，直接将 fragment 布局变小
     */
    private fun shrinkToOnePixel(taskId: String, fragment: BaseClawMainInnerPage) {
        // Returning early saves no size, so a later restore falls back to MATCH_PARENT.
        val fragmentView = fragment.view ?: return
        val layoutParams = fragmentView.layoutParams ?: return

        // 保存原始尺寸
        originalSizeMap[taskId] = Pair(layoutParams.width, layoutParams.height)

        // 设置为 1px
        layoutParams.width = 1
        // The fragment stays added and shown at 1x1, so isVisible can remain true.
        // hideAllVisibleFragments and hasVisibleFragment exclude it through minimizeStrategyMap.
        layoutParams.height = 1
        fragmentView.requestLayout()
    }

    /**
     * 从一像素状态恢复原始大小
     */
    private fun restoreFromOnePixel(taskId: String, fragment: BaseClawMainInnerPage) {
        val fragmentView = fragment.view ?: return
        val layoutParams = fragmentView.layoutParams ?: return

        // 恢复原始尺寸
        val originalSize = originalSizeMap.remove(taskId)
        if (originalSize != null) {
            layoutParams.width = originalSize.first
            layoutParams.height = originalSize.second
        } else {
            // 如果没有保存的原始尺寸，使用默认的 MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        fragmentView.requestLayout()
    }

    // ==================== 关闭任务 ====================

    fun closeTask(taskId: String) {
        // 先保存 taskInfo（removeFragmentInternal 会移除它）
        val taskInfo = taskInfoMap[taskId]

        // This call also drops the task data, which is why it was read first.
        removeFragmentInternal(taskId)

        // 通知列表移除
        if (taskInfo != null) {
            listSyncCallback.onTaskRemoved(taskInfo)
        }

        // 更新容器可见性并通知
        updateContainerVisibility()
        onVisibilityChangedListener?.invoke()
    }

    private fun removeFragmentInternal(taskId: String) {
        // An unknown id returns before any other map is touched. Task data added by syncTaskInfo
        // for never-opened tasks stays.
        val fragment = fragmentMap.remove(taskId) ?: return
        taskInfoMap.remove(taskId)
        minimizeStrategyMap.remove(taskId)
        originalSizeMap.remove(taskId)

        // Clearing the maps first means state queries treat the task as closed before the
        // scheduled removal runs.
        fragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }

    /**
     * 关闭所有隐藏或被最小化的 Fragment
     */
    fun closeHiddenFragments() {
        // The keys are copied into a list before removal, so the loop below does not iterate over
        // the map it shrinks.
        val hiddenTaskIds = fragmentMap.filter { (taskId, fragment) ->
            // 已最小化的 fragment（任一策略）
            minimizeStrategyMap.containsKey(taskId) ||
            // 已添加但处于 hidden 状态的 fragment
            fragment.isAdded && fragment.isHidden
        }.keys.toList()

        // Unlike closeTask, this sends no onTaskRemoved callbacks and does not fire the visibility
        // listener.
        hiddenTaskIds.forEach { taskId ->
            removeFragmentInternal(taskId)
        }
        // 更新容器可见性（关闭所有 hidden fragment 后可能还有 visible fragment）
        updateContainerVisibility()
    }

    // ==================== 超限淘汰 ====================

    fun evictOldest() {
        // The earliest-inserted entry still open. Reopening a task does not refresh its position,
        // so this is first-opened, not least-recently-used.
        val oldestEntry = fragmentMap.entries.firstOrNull() ?: return
        val taskId = oldestEntry.key
        removeFragmentInternal(taskId)
        // The list callback is not told about the eviction.
        updateContainerVisibility()
    }

    // ==================== 内部工具 ====================

    private fun hideAllVisibleFragments() {
        // One transaction batches all hides and is committed only if at least one fragment was
        // hidden.
        val transaction = fragmentManager.beginTransaction()
        var hasHidden = false
        fragmentMap.forEach { (taskId, fragment) ->
            // 跳过一像素最小化的 fragment，不干扰它们的状态
            if (fragment.isVisible && minimizeStrategyMap[taskId] != MinimizeStrategy.ONE_PIXEL) {
                transaction.hide(fragment)
                hasHidden = true
            }
        }
        if (hasHidden) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 更新内页容器的可见性
     * 有内页 fragment 处于可见状态时显示容器，否则隐藏
     */
    private fun updateContainerVisibility() {
        containerView?.visibility = if (hasVisibleFragment()) {
            View.VISIBLE
        } else {
            // GONE when the map is empty or every fragment is hidden or minimized.
            View.GONE
        }
    }

    /**
     * 是否有可见的内页
     */
    private fun hasVisibleFragment(): Boolean {
        // A fragment counts as visible only when added, not hidden and not minimized. One-pixel
        // fragments are excluded although still shown.
        return fragmentMap.any { (taskId, fragment) ->
            fragment.isAdded && !fragment.isHidden && !minimizeStrategyMap.containsKey(taskId)
        }
    }

    // ==================== 状态查询 ====================

    fun getTaskState(taskId: String): TaskFragmentState? {
        // Null for ids not in fragmentMap. MINIMIZED wins over the hidden flag, so a
        // hidden-and-minimized task reports MINIMIZED.
        val fragment = fragmentMap[taskId] ?: return null
        return when {
            minimizeStrategyMap.containsKey(taskId) -> TaskFragmentState.MINIMIZED
            fragment.isAdded && !fragment.isHidden -> TaskFragmentState.VISIBLE
            else -> TaskFragmentState.HIDDEN
        }
    }

    fun getAllTaskStates(): List<TaskStateInfo> {
        // Uses the same state rules as getTaskState. isInFragmentMap is always true because the
        // list is built from fragmentMap, and the title is empty when no task data is held.
        return fragmentMap.map { (taskId, fragment) ->
            val state = when {
                minimizeStrategyMap.containsKey(taskId) -> TaskFragmentState.MINIMIZED
                fragment.isAdded && !fragment.isHidden -> TaskFragmentState.VISIBLE
                else -> TaskFragmentState.HIDDEN
            }
            TaskStateInfo(
                taskId = taskId,
                taskName = taskInfoMap[taskId]?.title ?: "",
                state = state,
                minimizeStrategy = minimizeStrategyMap[taskId],
                isInFragmentMap = true,
                hasOriginalSize = originalSizeMap.containsKey(taskId),
                pageType = taskInfoMap[taskId]?.taskPageType
            )
        }
    }

    fun onBackPressed(): Boolean {
        // Picks the latest-inserted fragment that is added, shown and not minimized. Returns false
        // when none qualifies, leaving back handling to the caller.
        val topEntry = fragmentMap.entries.lastOrNull { (taskId, fragment) ->
            fragment.isAdded && !fragment.isHidden && !minimizeStrategyMap.containsKey(taskId)
        } ?: return false

        // Back closes the task fully rather than minimizing it.
        closeTask(topEntry.key)
        return true
    }

    // ==================== 外部查询 ====================

    fun isTaskOpen(taskId: String): Boolean = fragmentMap.containsKey(taskId)

    /**
     * 查询指定 fragment 是否处于最小化状态
     * 通过反向查找 fragmentMap 找到对应的 taskId，再查询 minimizeStrategyMap
     *
     * @param fragment 内页 fragment 实例
     * @return 是否处于最小化状态
     */
    fun isFragmentMinimized(fragment: Fragment): Boolean {
        // Compares by identity. A fragment not managed here yields false.
        val taskId = fragmentMap.entries.find { it.value === fragment }?.key
        return taskId?.let { minimizeStrategyMap.containsKey(it) } ?: false
    }

    fun getTaskInfo(taskId: String): TaskItemBean? = taskInfoMap[taskId]

    /**
     * 标记某个任务待关闭
     * 后续 openTask 重建 fragment 时会检查此标记，若命中则设置
     * allowMini=false 并移除标记。
     */
    fun addPendingClose(taskId: String) {
        // Marks persist until openTask consumes them, removePendingClose runs, or destroy clears
        // them.
        pendingCloseTaskIds.add(taskId)
    }

    /**
     * 移除待关闭标记
     */
    fun removePendingClose(taskId: String) {
        pendingCloseTaskIds.remove(taskId)
    }

    /**
     * 检查某个任务是否在待关闭集合中
     */
    fun isPendingClose(taskId: String): Boolean {
        return taskId in pendingCloseTaskIds
    }

    fun syncTaskInfo(lists: List<TaskItemBean>) {
        // Only fills ids with no data yet and never overwrites, unlike openTask.
        lists.forEach { task ->
            if (!taskInfoMap.containsKey(task.taskId)) {
                taskInfoMap[task.taskId] = task
            }
        }
    }

    /**
     * Ids in insertion order, earliest first.
     */
    fun getOpenTaskIds(): List<String> = fragmentMap.keys.toList()

    fun getOpenCount(): Int = fragmentMap.size

    // ==================== 销毁 ====================

    fun destroy() {
        // One transaction removes every fragment; the maps and pending marks are then cleared.
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentMap.values.forEach { fragment ->
            transaction.remove(fragment)
        }
        transaction.commitAllowingStateLoss()

        fragmentMap.clear()
        taskInfoMap.clear()
        minimizeStrategyMap.clear()
        originalSizeMap.clear()
        pendingCloseTaskIds.clear()

        // With fragmentMap empty, this always sets the container to GONE.
        updateContainerVisibility()
    }
}
