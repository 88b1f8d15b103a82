package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

/**
 * 视图公共参数
 */
data class BaseViewParam(
    val title: String?,
    val bottomStr: String?,
)
