package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

/**
 * 解析美答
 */
internal class BeautyResolutionTypeToken : TypeToken<List<QuestionAnswerDTO>>()
