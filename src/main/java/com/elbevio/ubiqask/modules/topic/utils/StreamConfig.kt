/*
 * Holds per-stream state for incrementally shown text: pending content, an index, an end flag, and
 * cursor display.
 */
package com.elbevio.ubiqask.modules.topic.utils

/**
 * Being a data class, equality and hashing include the mutable vars, so changing them alters hash
 * codes.
 */
data class StreamConfig(
    val id: Int,
    val duration: Long,         // 关联的duration
    var content: String = "",   // 待输入的内容
    var index: Int = 0,
    var isEnd: Boolean? = null,        // 是否输入结束
    var showCursor: Boolean = true,     // 是否展示光标
    var isShowRemaining: Boolean = false //大框流式时需要展示尚未显示的（前端理解）内容
)
