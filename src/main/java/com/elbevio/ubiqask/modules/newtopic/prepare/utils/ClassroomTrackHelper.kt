/*
 * Maps a QuestionType int to its tracking label: ORIGINAL gives original, LIKE gives similar, and
 * SOLVE or LLM_DIRECT give solution. Any unknown value falls back to original.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.utils

import com.elbevio.ubiqask.modules.topic.domain.QuestionType

class ClassroomTrackHelper {

    companion object {
        fun getTrackQuestionType(questionType: Int) = when {
            questionType == QuestionType.ORIGINAL.intValue() -> "original"
            questionType == QuestionType.LIKE.intValue() -> "similar"
            questionType == QuestionType.SOLVE.intValue() || questionType == QuestionType.LLM_DIRECT.intValue() -> "solution"
            else -> "original"
        }
    }
}
