package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken

/**
 * 解析 reasons
 */
internal class ReasonListTypeToken : TypeToken<List<String?>?>()
