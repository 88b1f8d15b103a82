/*
 * LLM conversation kinds with codes starting at 0, read through intValue().
 */
package com.elbevio.ubiqask.modules.topic.domain

enum class AskConvType(private val value: Int) {
    USER_LLM(0),  // 普通LLM会话
    EXPLAIN_LLM(1),  // 讲解LLM会话
    SOLVE_LLM(2),  // 解题LLM会话
    ;

    fun intValue():Int{
        return value
    }
}
