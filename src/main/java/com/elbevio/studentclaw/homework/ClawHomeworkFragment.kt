/*
 * Homework task fragment that reuses the shared blackboard task screen and reports that the task
 * can be minimized.
 */
package com.elbevio.studentclaw.homework

import com.elbevio.studentclaw.taskmanager.ui.ClawBlackboardFragment

/**
 * 课后作业任务实现类
 * 继承自公共作业基类 (ClawBlackboardFragment)
 */
class ClawHomeworkFragment : ClawBlackboardFragment() {

    /**
     * 作业任务支持最小化。
     */
    override fun supportMinimizeTask(): Boolean {
        return true
    }
}
