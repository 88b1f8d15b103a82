/*
 * Maps the exact lowercase strings "cancel", "fired" and "delete" to enum values, and returns null
 * for any other input, including other letter cases.
 */
package com.elbevio.studentclaw.common.timer

/**
 * IRC 动作类型
 */
enum class IrcAction {
    CANCEL,
    FIRED,
    DELETE;

    companion object {
        fun fromString(value: String): IrcAction? {
            return when (value) {
                "cancel" -> CANCEL
                "fired" -> FIRED
                "delete" -> DELETE
                else -> null
            }
        }
    }
}
