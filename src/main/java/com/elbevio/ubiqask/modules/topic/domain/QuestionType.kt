/*
 * Gives each question type a fixed int code from 0 to 4, read through intValue().
 */
package com.elbevio.ubiqask.modules.topic.domain

enum class QuestionType private constructor(private val value: Int) {
    DEFALUT(0),
    ORIGINAL(1),
    LIKE(2),
    SOLVE(3),
    LLM_DIRECT(4);

    fun intValue(): Int {
        return value
    }
}
