/*
 * Marks a page as holding questions or answers by integer value.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

enum class QuestionPageType(val value: Int) {
    /**
     * 题目
     */
    QUESTION(1),

    /**
     * 答案
     */
    ANSWER(2)
}
