/*
 * Keeps one list-sync callback and one action callback in a process-wide singleton and forwards
 * task events to them. init must run before addTask or openTask reach anyone. Before init or after
 * release, both calls do nothing, because each uses a safe call on a nullable field.
 */
package com.elbevio.studentclaw.taskmanager

import com.elbevio.studentclaw.taskmanager.callback.TaskActionCallback
import com.elbevio.studentclaw.taskmanager.callback.TaskListSyncCallback
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean

/**
 * 任务管理对外门面
 * 业务层通过此类完成：注册回调 / 新增任务 / 代理打开任务 / 释放
 */
object TaskManagerApi {

    // 任务列表状态同步回调
    private var listSync: TaskListSyncCallback? = null

    // 任务动作回调
    private var actionCallback: TaskActionCallback? = null

    /** 初始化并注册业务回调 */
    fun init(
        listSync: TaskListSyncCallback,
        actionCallback: TaskActionCallback
    ) {
        // A second init replaces both earlier callbacks rather than adding to them.
        this.listSync = listSync
        this.actionCallback = actionCallback
    }

    /** 新增任务（通知业务层同步列表） */
    fun addTask(task: TaskItemBean) {
        listSync?.onTaskAdded(task)
    }

    /** 代理打开任务：通知业务层处理 */
    fun openTask(task: TaskItemBean) {
        actionCallback?.onOpenTask(task)
    }

    /** 释放回调引用 */
    fun release() {
        listSync = null
        actionCallback = null
    }
}
