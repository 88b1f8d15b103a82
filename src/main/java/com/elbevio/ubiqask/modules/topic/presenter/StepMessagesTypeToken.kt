/*
 * Gson type token that captures MutableList<QuestionAnswerDTO?>? so deserialization keeps the
 * element type.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

internal class StepMessagesTypeToken : TypeToken<MutableList<QuestionAnswerDTO?>?>()
