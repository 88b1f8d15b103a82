/*
 * Holds one similar-question record, with every field nullable and mutable so partly filled data
 * can be stored.
 */
package com.elbevio.ubiqask.basechat.chat.domain

data class SimilarQuestion(
    var analysis: String?,
    var answer: String?,
    var fromQuestionId: String?,
    var question: String?,
    var questionId: String?,
    var recordId: String?,
    var similarType: Int?,
    var solution: String?,
    var source: Int?,
    var sessionId: String?,
    var topNum: Int?,
)
