package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken

/**
 * 反馈Reasons结构
 */
class AskXiaolaiFeedbackReasonsTypeToken : TypeToken<List<String>>()
