package com.elbevio.studentclaw.taskmanager.manager

/**
 * 单个任务 Fragment 的状态
 */
enum class TaskFragmentState {
    /** Fragment 已创建且可见 */
    VISIBLE,

    /** Fragment 已创建但隐藏 */
    HIDDEN,

    /** Fragment 已最小化 */
    MINIMIZED,
}
