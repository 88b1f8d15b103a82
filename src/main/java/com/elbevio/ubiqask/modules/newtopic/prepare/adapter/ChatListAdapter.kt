/*
 * Chooses a view provider for each chat message by its showType. It registers one provider per
 * message kind, and every provider shares the same click listener. The send-text provider also
 * turns retry taps into "action_retry" events for that listener. A helper reports whether the
 * teacher choice is still pending, judged from the message at index 2.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import com.elbevio.ubiqask.modules.topic.adapter.setEnableDefaultClick
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevExplainStepsMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSendTextMessageProvider
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewprovider.askchat.AskRevTextMessageProvider

class ChatListAdapter(listener: IAskChatAdapterItemClickListener<AskMessage>?) : BaseProviderMultiAdapter<AskMessage>() {

    override fun getItemType(data: List<AskMessage>, position: Int): Int {
        // A null showType maps to type 0. Any other value uses its integer form, which must match
        // some registered provider's itemViewType.
        return if (data[position].uiExt.showType != null) {
            data[position].uiExt.showType.intValue()
        } else 0
    }

    init {
        setEnableDefaultClick(false)
        addItemProvider(TopicQuestionMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskRevTextMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(ClassroomRevStreamTextMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskRevExplainStepsMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskRevTeacherMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskRevRecommendMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskSendTextMessageProvider().apply {
            // A retry hook is added only when a listener exists. It forwards the retried message
            // under "action_retry".
            if (listener != null) {
                addRetryListener {
                    listener.onItemChildClickListener("action_retry", it)
                }
            }
            setListener(listener)
        })
    }

    /**
     * Returns true when there are at most two messages, or when the message at index 2 still has
     * type 0. For example, three items where the third has type 1 give false, and two items always
     * give true.
     */
    fun isFirstSelectTeacher() = data.size <= 2 || this.getItem(2).type == 0
}
