/*
 * Builds a multi-type list adapter for AskMessage items. Each item's uiExt.showType picks one of
 * five registered providers. The click listener passed in is handed to every provider. The
 * send-text provider also gets a retry hook that reports "action_retry" back through the same
 * listener. Default click handling is switched off, so clicks only reach the listener through the
 * providers. Load-more support comes from LoadMoreModule.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import com.elbevio.ubiqask.modules.topic.adapter.setEnableDefaultClick
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider.ClassroomRecommendMessageProvider
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider.ClassroomRevStreamTextMessageProvider
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider.ClassroomRevTextMessageProvider
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider.ClassroomSendTextMessageProvider
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider.ClassroomXiaosiStreamTextMessageProvider
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

open class TopicPanelAdapter(
    listener: IAskChatAdapterItemClickListener<AskMessage>?
) : BaseProviderMultiAdapter<AskMessage>(null), LoadMoreModule {

    init {
        // 自定义点击、取消默认点击
        setEnableDefaultClick(false)

        // Registers the providers during construction, before any data is bound, so every item
        // type already has a provider.
        init(listener)
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(baseQuickAdapter)
    }

    private fun init(listener: IAskChatAdapterItemClickListener<AskMessage>?) {
        addItemProvider(ClassroomRevTextMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(ClassroomRevStreamTextMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(ClassroomXiaosiStreamTextMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(ClassroomRecommendMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(ClassroomSendTextMessageProvider().apply {
            // The retry hook is added only when a listener exists. With a null listener, retry
            // taps go nowhere.
            listener?.also { listener ->
                this.addRetryListener {
                    listener.onItemChildClickListener("action_retry", it)
                }
            }
            setListener(listener)
        })
    }

    override fun addData(newData: Collection<AskMessage>) {
        super.addData(newData)
    }

    //数据类型
    override fun getItemType(data: List<AskMessage>, position: Int): Int {
        // Every item must carry a uiExt, because the non-null assertion throws on null. When
        // showType is null, the type falls back to 0.
        val uiExt = data[position].uiExt!!
        return uiExt.showType?.intValue() ?: 0
    }
}
