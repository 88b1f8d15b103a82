/*
 * Shows a chat list of AskMessage items, each drawn by one of seven registered item providers
 * chosen from the message's uiExt.showType. The constructor gives every provider the same optional
 * click listener. The send-text provider also turns retry taps into an "action_retry" child click
 * on that listener.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import com.elbevio.ubiqask.modules.topic.adapter.setEnableDefaultClick
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevExplainStepsMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSendTextMessageProvider
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewprovider.askchat.AskRevTextMessageProvider

/**
 * 聊天记录列表
 */
class OneQuestionChatListAdapter(listener: IAskChatAdapterItemClickListener<AskMessage>?) :
    BaseProviderMultiAdapter<AskMessage>() {
    init {
        setEnableDefaultClick(false)
        addItemProvider(TopicQuestionContentMessageProvider().also { it.setListener(listener) })
        addItemProvider(AskRevTextMessageProvider().also { it.setListener(listener) })
        addItemProvider(ClassroomRevStreamTextMessageProvider().also { it.setListener(listener) })
        addItemProvider(AskRevExplainStepsMessageProvider().also { it.setListener(listener) })
        addItemProvider(AskRevTeacherMessageProvider().also { it.setListener(listener) })
        addItemProvider(AskRevRecommendMessageProvider().also { it.setListener(listener) })
        addItemProvider(AskSendTextMessageProvider().also { provider ->
            if (listener != null) {
                // The retry hook is added only when a listener exists, so with a null listener
                // retry taps reach nothing.
                provider.addRetryListener {
                    listener.onItemChildClickListener(
                        "action_retry",
                        it
                    )
                }
            }
            provider.setListener(listener)
        })
    }

    override fun getItemType(data: List<AskMessage>, position: Int): Int {
        // A null showType maps to type 0. The returned number must match the type of one of the
        // providers registered above.
        return data[position].uiExt.showType?.intValue() ?: 0
    }

    fun isFirstSelectTeacher(): Boolean {
        // True when the list holds at most two messages, or when the third message (index 2) has
        // type 0. getItem(2) is only reached when size is at least 3, so it stays in range.
        return data.size <= 2 || getItem(2).type == 0
    }
}
