package com.elbevio.studentclaw.taskmanager.manager

/**
 * 任务最小化策略
 */
enum class MinimizeStrategy {
    /**
     * 通过 FragmentTransaction.hide 隐藏 fragment
     */
    HIDE,

    /**
     * 将 fragment 宽高缩小为 1px，视觉上看不到 fragment
     * 不使用容器包裹，直接将 fragment 布局变小即可
     */
    ONE_PIXEL
}
