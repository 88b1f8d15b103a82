package com.elbevio.ubiqask.modules.domain

/**
 * 问题来源类型
 * 答疑首页-拍照问 = 1 ，答疑首页-范例问=2，答疑详情-重新提问=3，复习页-问一问=4 ，系统练-问一问=5
 */
enum class AskQuestionFromType(private val value: Int) {
    DEFAULT(1),    // 答疑首页-拍照问
    SAMPLE(2),     // 答疑首页-范例问
    RETELL(3),     // 答疑详情-重新提问
    REVIEW(4),     // 复习页-问一问
    TRAINING(5);   // 系统练-问一问

    /**
     * Returns the numeric source code; the values run from 1 to 5 in declaration order.
     */
    fun intValue() = value
}
