/*
 * Holds one explanation step: question and step indexes, speech items and multimodal messages,
 * plus runtime playback and streaming state.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

import com.elbevio.ubiqask.modules.newtopic.main.StreamChangeListener
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import java.io.Serializable

data class ExplainInfo(
    /**
     * 题目索引
     */
    var questionIndex: Int?,
    /**
     * 步骤点
     */
    var stepIndex: Int?,
    /**
     * 语音
     */
    var speakList: MutableList<Speak>?,
    /**
     * 多模态信息
     */
    var messageList:  MutableList<AskMessage>? = null,


) : Serializable {
    @Transient
    var askMessage: AskMessage? = null

    /**
     * 是否已完成
     */
    @Transient
    var isComplete: Boolean = false

    /**
     * 最后一个节点标识
     */
    @Transient
    var isLastNode: Boolean = false

    /**
     * 是否已播放
     */
    @Transient
    var isPlayed: Boolean = false

    /**
     * 流式回调
     */
    @Transient
    var streamCallback: StreamChangeListener? = null

    /**
     * 是否打断流式输出
     */
    @Volatile
    @Transient
    var isCancel: Boolean = false
}
