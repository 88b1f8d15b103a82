package com.elbevio.studentclaw.taskmanager.callback

import com.elbevio.studentclaw.taskmanager.model.TaskItemBean

/**
 * 任务列表状态同步回调 —— 由业务层实现
 */
interface TaskListSyncCallback {

    /** 新增任务 */
    fun onTaskAdded(task: TaskItemBean)

    /** 任务最小化 */
    fun onTaskMinimized(task: TaskItemBean)

    /** 移除任务 */
    fun onTaskRemoved(task: TaskItemBean)
}
