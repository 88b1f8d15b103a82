/*
 * Parses the search response JSON into a list of SearchQuestionRow, returning null instead of
 * throwing.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.Gson
import com.elbevio.ubiqask.modules.topic.domain.QuestionDTO

/**
 * 解析搜题接口返回的 results
 */
object AskImageSearchParser {

    @JvmStatic
    fun parserQuestionResult(response: String?): MutableList<SearchQuestionRow>? {
        if (response.isNullOrEmpty()) {
            return null
        }
        // Null or empty input, malformed JSON, a null parse and missing results all return null;
        // an empty results array gives an empty list.
        val dto = try {
            Gson().fromJson(response, QuestionDTO::class.java)
        } catch (e: Exception) {
            null
        } ?: return null
        return dto.results?.map {
            SearchQuestionRow(it.questionId, it.question, it.answer, it.singleAnswer, it.questionLang, it.score)
        }?.toMutableList()
    }
}
