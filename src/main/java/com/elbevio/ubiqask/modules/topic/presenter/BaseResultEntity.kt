package com.elbevio.ubiqask.modules.topic.presenter

/**
 * 请求失败时的业务码与提示
 */
data class BaseResultEntity(val code: Int, val msg: String?)
