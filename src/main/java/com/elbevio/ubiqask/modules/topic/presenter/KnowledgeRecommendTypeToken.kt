package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken

/**
 * 知识点推荐
 */
internal class KnowledgeRecommendTypeToken : TypeToken<List<String?>?>()
