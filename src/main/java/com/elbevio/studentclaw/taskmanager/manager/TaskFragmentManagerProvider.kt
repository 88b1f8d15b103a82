/*
 * Lets other components obtain the TaskFragmentManager held by the implementer.
 */
package com.elbevio.studentclaw.taskmanager.manager

/**
 * 暴露 TaskFragmentManager 给外部
 */
interface TaskFragmentManagerProvider {
    fun getTaskFragmentManager(): TaskFragmentManager
}
