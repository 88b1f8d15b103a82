package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean

/**
 * json 解析视频列表
 */
internal class TagVideosTypeToken : TypeToken<List<AskVideoBean>>()
