/*
 * Receives task-row taps and delete taps from the task list adapter.
 */
package com.elbevio.studentclaw.taskmanager.widget

import com.elbevio.studentclaw.taskmanager.model.TaskItemBean

interface TaskItemCallback {

    fun onDeleteClick(task: TaskItemBean?)

    fun onItemClick(task: TaskItemBean?)
}
