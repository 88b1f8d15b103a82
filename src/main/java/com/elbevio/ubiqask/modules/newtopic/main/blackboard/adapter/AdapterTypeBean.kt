package com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter

/**
 *@Description:板书适配器类
 */
data class AdapterTypeBean<T>(
    val type: Int,
    var data: T,
    var isSolutionComplete: Boolean
)
