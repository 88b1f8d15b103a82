package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.SolutionStepsDTO

/**
 * 解析步骤列表
 */
internal class SolutionStepsTypeToken : TypeToken<List<SolutionStepsDTO?>?>()
