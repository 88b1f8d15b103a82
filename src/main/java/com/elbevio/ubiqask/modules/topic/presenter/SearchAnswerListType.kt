/*
 * Gson type token for List<QuestionAnswerDTO?>?, used to parse a result's answer JSON.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

class SearchAnswerListType : TypeToken<List<QuestionAnswerDTO?>?>()
