/*
 * Immutable snapshot of one task's state: its id, name, fragment state, optional minimize
 * strategy, cache and size flags, and an optional page type.
 */
package com.elbevio.studentclaw.taskmanager.manager

import com.elbevio.studentclaw.taskmanager.model.TaskPageType

/**
 * 任务状态信息
 */
data class TaskStateInfo(
    val taskId: String,
    val taskName: String,
    val state: TaskFragmentState,
    val minimizeStrategy: MinimizeStrategy?,
    val isInFragmentMap: Boolean,
    val hasOriginalSize: Boolean,
    val pageType: TaskPageType? = null
) {
    val isOpen: Boolean get() = isInFragmentMap

    override fun toString(): String {
        // A null strategy prints as N/A, and pageType is left out of the string.
        val strategyStr = minimizeStrategy?.name ?: "N/A"
        return "[$taskId] $taskName | state=$state, strategy=$strategyStr, cached=$isInFragmentMap, hasSize=$hasOriginalSize"
    }
}
