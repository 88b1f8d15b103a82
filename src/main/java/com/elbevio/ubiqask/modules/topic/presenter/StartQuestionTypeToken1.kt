/*
 * Captures the generic type List<QuestionAnswerDTO> for Gson, which type erasure would otherwise
 * lose.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

class StartQuestionTypeToken1 : TypeToken<List<QuestionAnswerDTO>>()
