package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean

/**
 * 解析反馈的json 对象
 */
class AskXiaolaiRequestPlayVideoTypeToken : TypeToken<List<AskVideoBean>>()
