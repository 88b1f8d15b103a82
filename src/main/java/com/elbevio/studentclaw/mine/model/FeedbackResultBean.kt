package com.elbevio.studentclaw.mine.model

/**
 * 意见反馈 - 提交结果数据类
 */
data class FeedbackResultBean(
    val feedbackId: Long = 0,
    val feedbackNo: String = ""
)
