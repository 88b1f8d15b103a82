package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean

/**
 * 解析视频播放
 */
internal class PlayVideoTypeToken : TypeToken<List<AskVideoBean>>()
