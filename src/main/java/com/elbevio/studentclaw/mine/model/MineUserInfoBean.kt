package com.elbevio.studentclaw.mine.model

/**
 * 「我的」页用户信息
 */
data class MineUserInfoBean(
    val nickname: String = "",
    val grade: String = "",
    val school: String = "",
    val textbookVersion: String = "",
    val maskedPhone: String = "",
    /**
     * 头像地址
     */
    val avatarUrl: String = "",
)
