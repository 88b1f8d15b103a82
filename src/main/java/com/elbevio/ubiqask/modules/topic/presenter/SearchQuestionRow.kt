package com.elbevio.ubiqask.modules.topic.presenter

/**
 * 搜题结果中的一行
 */
data class SearchQuestionRow(
    val questionId: String?,
    val question: String?,
    val answer: String?,
    val singleAnswer: String?,
    val questionLang: String?,
    val score: Float?
)
