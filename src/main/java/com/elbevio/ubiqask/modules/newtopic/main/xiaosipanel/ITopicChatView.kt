/*
 * Defines what the chat panel's view must support: scrolling and updating the message list, real
 * or simulated streaming, deleting messages, blackboard updates, recording state, and summary and
 * share UI. It also inherits the base view contract and the TTS status callbacks.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import com.elbevio.ubiqask.base.IView
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView

interface ITopicChatView : IView, IAskTtsStatusView {

    /***************** 消息列表 *****************/
    fun scrollToHeaderMust()

    fun scrollToHeader()

    fun onNewMessages(newMessages: MutableList<AskMessage>?)

    // 收起消息
    fun onMoveHideLocalMessage()

    fun onNotifyMessageChanged()

    // 渲染消息
    fun onRevMessage(chatMessage: MutableList<AskMessage>?, needScroll: Boolean)

    // 渲染消息
    fun onRevMessage(chatMessage: MutableList<AskMessage>?)

    // 渲染真实流式消息
    fun onRevStreamMessage(chatMessage: AskMessage?)

    // 渲染假流式消息
    fun onRefreshMessage(chatMessage: AskMessage?, must: Boolean)

    // 删除消息
    fun onDeleteMessage(chatMessage: AskMessage?)

    // 渲染板书
    fun onUpdateBlackBoard(stepIndex: Int, speakIndex: Int, withAnimation: Boolean = false)

    /***************** 主播状态 *****************/
    fun startRecording()

    fun stopRecording()

    fun onSummaryChange()
    fun onShareUiVisible(visible: Boolean)

    fun loadActionUrl(url: String?)

}
