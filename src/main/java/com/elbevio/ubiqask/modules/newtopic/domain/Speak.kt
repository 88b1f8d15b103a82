/*
 * Carries one spoken item with its draw and write content, question and step indices, and events.
 * Java serialization skips the @Transient fields, so after a round trip each flag reads false and
 * each reference reads null.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import java.io.Serializable

/**
 * <pre>
 *     desc   : 语音播报
 * </pre>
 */
data class Speak(
    var draw: List<Draw>?,
    var questionIndex: Int?,
    var speak: String?,
    var stepIndex: Int?,
    var write: List<String>?,
    var events: List<String>?
) : Serializable {
    /**服务端并没有返回*/
    @Transient
    var isEnd: Boolean = false

    @Transient
    var clearBeforeText: Boolean = false

    @Transient
    var needMuteTask: Boolean = false

    @Transient
    var isWelcome: Boolean = false

    @Transient
    var isReSpeak: Boolean = false

    @Transient
    var isLogicTail: Boolean = false

    @Transient
    var isLastSpeak: Boolean = false

    // 这条语音对应的消息
    @Transient
    var askMessage: AskMessage? = null

    /**
     * id and explainInfo are transient too, so a deserialized Speak has both null.
     */
    @Transient
    var id: String? = null

    @Transient
    var explainInfo: ExplainInfo? = null
}
