/*
 * Formats a task state for display by returning its toString result unchanged.
 */
package com.elbevio.studentclaw.main

import com.elbevio.studentclaw.taskmanager.manager.TaskStateInfo

/**
 * 任务状态转换为字符串内容。
 */
object TaskStateMessageFormatter : (TaskStateInfo) -> CharSequence {
    override fun invoke(it: TaskStateInfo): CharSequence {
        return it.toString()
    }
}
