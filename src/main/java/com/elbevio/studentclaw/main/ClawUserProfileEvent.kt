package com.elbevio.studentclaw.main

/**
 * 个人信息更新事件消息体，包含用户填写的资料
 */
data class ClawUserProfileEvent(
    val nickname: String,
    val school: String,
    val grade: String
)
