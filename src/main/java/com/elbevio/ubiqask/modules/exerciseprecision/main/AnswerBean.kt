/*
 * Holds an immutable correct-answer list plus mutable nullable fields. Only videoRecommend and
 * minQuestionNum have defaults, so every other argument must be passed.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean

data class AnswerBean(
        val correctAnswer: List<String>?,
        var message: String?,
        var isCorrect: Int?,
        var psId: String?,
        var csId: String?,
        var explainSessionId: String?,
        var lastClassroomType: Int?,
        var endGroup: Int?,
        var isFinished: Int?,
        var videoRecommend: KnowledgeVideoBean? = null,
        var minQuestionNum: Int? = null,
        var recordId: String?
)
