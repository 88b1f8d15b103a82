/*
 * Conversation states: DEFAULT, STARTED and END, with codes 0, 1 and 2 read through intValue().
 */
package com.elbevio.ubiqask.modules.topic.domain

enum class AskConvStatus(private val value: Int) {

    DEFAULT(0),  // 会话默认状态
    STARTED(1),  // 会话已开启
    END(2);  // 会话已结束

    fun intValue(): Int {
        return value
    }
}
