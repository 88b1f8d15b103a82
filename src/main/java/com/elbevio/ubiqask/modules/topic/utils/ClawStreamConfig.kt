/*
 * Holds the mutable state of one streamed text display: its target view, timing, text, progress
 * and flags.
 */
package com.elbevio.ubiqask.modules.topic.utils

/**
 * Only id and duration are fixed at construction; the var fields change on the same instance as
 * output advances.
 */
data class ClawStreamConfig(
    val id: Int,                       // TextView的ID
    val duration: Long,                // 当前内容显示时长
    var content: String = "",          // 当前流式输出的内容
    var index: Int = 0,                // 当前内容的显示进度
    var isEnd: Boolean? = null,                        // 是否是最后一行
    var showCursor: Boolean = true,    // 是否显示光标
    var isShowRemaining: Boolean = false // 是否需要显示最后的等待时长
)
