/*
 * LLM modes coded 1 to 3, unlike AskConvType's codes that start at 0.
 */
package com.elbevio.ubiqask.modules.topic.domain

enum class LLMType(private val value: Int) {
    NORMAL(1),
    EXPLAIN(2),
    SOLVE(3);

    fun intValue(): Int {
        return value
    }

}
