/*
 * Holds one training question as a single mutable record, including its answers, options, solution
 * steps, knowledge-point videos and session identifiers. Every constructor property is nullable
 * and most are var, so callers can fill in or overwrite fields after creation.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

/**
 * Equality, hashCode, toString and copy cover only these constructor properties, so two entities
 * that differ only in solutionStepList compare equal.
 */
data class TrainingQuestionEntity(
    var answer: List<String>?,
    var correctAnswer: List<String>?,
    var isCorrect: Int?,
    var options: List<TrainingOption>?,
    var question: String?,
    var questionAndOption: String?,
    var questionId: String?,
    var questionLang: String?,
    var questionType: Int?,
    var knowledgePoints: List<String>?,
    var solution: List<QuestionAnswerDTO>?,
    var psId: String?,
    var xzCsId: String?,
    var xlCsId: String?,
    var csId: String?,
    var sessionId: String?,
    val explainSessionId: String?,
    val lastClassroomType: Int?,
    var knowledgePointVideos: List<KnowledgeVideoBean>?,
    var isAutoJudgeAnswer: Int?,
    var logicQuestionType: Int?,
    var logicQuestionTypeName: String?,
    var answerImageUrl: String?,

    var subjectId: Int?,
    var subject: Int?,

    var canExplain: Int?,
    var multiSolution: Int?,
    var multiSolutionList: List<SolutionTypeBean>?,
    var sourceNames: List<String>?,
    var defaultSolutionType: String?,
    var genSolution: Int?
) {
    /**
     * This is compiled to a JVM transient field, so serializers that honor that modifier leave it
     * out; it stays null until something assigns it.
     */
    @Transient
    var solutionStepList: List<QuestionAnswerDTO>? = null
}
