/*
 * Timer action read from exact lowercase strings; fromString returns null for anything else,
 * including other casing.
 */
package com.elbevio.studentclaw.common.timer

/**
 * 定时器操作类型
 */
enum class ClawTimerAction {
    CREATED,   // 创建定时器
    CANCELLED; // 取消定时器

    companion object {
        fun fromString(value: String): ClawTimerAction? {
            return when (value) {
                "created" -> CREATED
                "cancelled" -> CANCELLED
                else -> null
            }
        }
    }
}
