package com.elbevio.studentclaw.taskmanager.callback

import com.elbevio.studentclaw.taskmanager.model.TaskItemBean

/**
 * 任务打开回调 —— 由业务层实现
 */
interface TaskActionCallback {

    /** 打开指定任务 */
    fun onOpenTask(task: TaskItemBean)
}
