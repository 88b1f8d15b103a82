/*
 * Describes one question box: its analysis, answer, answer regions, grading code and location,
 * plus mutable UI flags. The grading code is an Int that is matched against the CORRECT_RESULT_
 * constants or converted by CorrectResult.fromValue. Flags declared in the class body are outside
 * equals, hashCode, copy and toString.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import com.elbevio.ubiqask.modules.newtopic.domain.SessionDetail
import java.io.Serializable

/**
 * 搜题框信息bean
 */
data class QuestionBoxDetailBean(
        //解析
        val analysis: String,
        //答案
        val answer: String,
        val answers: List<QuestionBoxAnswerBean>?,
        val correctResult: Int,
        val index: Int,
        //是否已解答
        val isFinish: Int,
        val location: QuestionBoxLocation?,
        var questionInfo: SessionDetail?,
        //题目内容
        val text: String?

) : Serializable {
    companion object {
        /**
         * 未批阅
         */
        const val CORRECT_RESULT_UNCHECKED = 0
        /**
         * 正确
         */
        const val CORRECT_RESULT_RIGHT = 1
        /**
         * 错误
         */
        const val CORRECT_RESULT_WRONG = 2
        /**
         * 未作答
         */
        const val CORRECT_RESULT_NO_ANSWER = 3
    }


    enum class CorrectResult(val value: Int) {
        UNCHECKED(0),

        RIGHT(1),

        WRONG(2),

        NO_ANSWER(3);

        companion object {
            /**
             * Any unmatched code, such as 7, falls back to UNCHECKED instead of failing.
             */
            fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: UNCHECKED
        }
    }

    var isCalc = false
    //点击选中
    var isSelected = false
    //是否有答案 默认true
    var isSupportAnswer = true

    //是否空数组 默认false
    var isEmpty = false

    //是否加载中
    var isLoading = true

    /**
     * Builds an empty placeholder: blank strings, no answers, index 0, unchecked grading and a
     * null location.
     */
    constructor() : this("", "", listOf(), CORRECT_RESULT_UNCHECKED, 0, 0, null, null, null)


}
