/*
 * Mutable data class holding a question record's identifiers, text, image link and two separate
 * solution lists.
 */
package com.elbevio.ubiqask.modules.main.home.error.bean

import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

/**
 * All 17 properties are nullable and have no defaults, so every constructor call must pass each
 * one, null included.
 */
data class WrongDetailBean(
    var status: Int?,
    var subject: Int?,
    var wrongId: String?,
    var wrongQuestionSource: Int?,
    var imgUrl: String?,
    var question: String?,
    var questionId: String?,
    var questionLang: String?,
    var questionType: String?,
    var sessionId: String?,
    var solutionList: List<QuestionAnswerDTO>?,
    var psId: String?,
    var csId: String?,
    var recordId: String?,
    var multiSolutionList: List<SolutionTypeBean>?,
    var stepId: String?,
    var questionSource: Int?,
)
