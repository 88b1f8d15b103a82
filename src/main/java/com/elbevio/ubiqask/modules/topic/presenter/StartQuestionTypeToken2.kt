/*
 * Captures the same List<QuestionAnswerDTO> type as StartQuestionTypeToken1 for Gson
 * deserialization.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

class StartQuestionTypeToken2 : TypeToken<List<QuestionAnswerDTO>>()
