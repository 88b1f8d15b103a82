package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

/**
 * 解析解答
 */
internal class SolutionTypeToken : TypeToken<List<QuestionAnswerDTO?>?>()
