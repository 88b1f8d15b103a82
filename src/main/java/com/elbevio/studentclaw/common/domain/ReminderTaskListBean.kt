/*
 * Wraps reminder tasks in a nullable list, so callers must check for null.
 */
package com.elbevio.studentclaw.common.domain

data class ReminderTaskListBean(
    val list: List<ReminderTask>?
)
