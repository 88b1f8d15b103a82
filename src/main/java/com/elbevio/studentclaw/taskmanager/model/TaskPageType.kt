/*
 * Page types with stable integer codes, as stored in TaskItemBean.pageType.
 */
package com.elbevio.studentclaw.taskmanager.model

/**
 * 任务页面类型
 */
enum class TaskPageType(val value: Int) {
    /**
     * 普通页面
     */
    COMMON_PAGE(0),

    /**
     * 任务列表分析页面
     */
    ANALYSIS_PAGE(1),

    /**
     * 作业页面
     */
    HOMEWORK_PAGE(2);

    companion object {
        /**
         * 根据 value 获取对应的 TaskPageType，找不到时返回 COMMON_PAGE
         */
        fun fromValue(value: Int): TaskPageType {
            // An unknown code such as 5 falls back to COMMON_PAGE instead of throwing.
            return values().find { it.value == value } ?: COMMON_PAGE
        }
    }
}
