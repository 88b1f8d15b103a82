/*
 * Multi-type list adapter for blackboard rows that sends each AdapterTypeBean to a view provider
 * chosen by its type field. Construction turns off default click handling and then registers four
 * providers, three of which share the given click listener. Read-only properties scan the current
 * data on every read to count text rows and to find the summary card and evaluation rows.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter

import com.elbevio.ubiqask.modules.topic.adapter.setEnableDefaultClick
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.listener.WritingAdapterItemClickListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider.BoardWritingTextMessageProvider
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider.EvaluateMessageProvider
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider.LocationProvider
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider.SummaryCardMessageProvider

/**
 *@Description:板书适配器
 */
class BoardWritingAdapter(listener: WritingAdapterItemClickListener) :
    BaseProviderMultiAdapter<AdapterTypeBean<*>>(),
    LoadMoreModule {


    init {
        setEnableDefaultClick(false)
        init(listener)
    }


    /**
     * The casts widen each provider to the adapter's star-projected item type, so no check at this
     * point ties a provider to the bean type it receives.
     */
    @Suppress("UNCHECKED_CAST")
    private fun init(listener: WritingAdapterItemClickListener) {
        val localViewProvider = BoardWritingTextMessageProvider()
        localViewProvider.listener = listener
        addItemProvider(localViewProvider as BaseItemProvider<AdapterTypeBean<*>>)
        // LocationProvider is the only provider registered without the click listener.
        addItemProvider(LocationProvider() as BaseItemProvider<AdapterTypeBean<*>>)
        val evaluateMessageProvider = EvaluateMessageProvider()
        evaluateMessageProvider.listener = listener
        addItemProvider(evaluateMessageProvider as BaseItemProvider<AdapterTypeBean<*>>)
        val seeSummaryCardProvider = SummaryCardMessageProvider()
        seeSummaryCardProvider.listener = listener
        addItemProvider(seeSummaryCardProvider as BaseItemProvider<AdapterTypeBean<*>>)
    }

    override fun addData(newData: Collection<AdapterTypeBean<*>>) {
        super.addData(newData)
    }

    /**
     * The view type is the bean's own type value, and that value selects which of the providers
     * registered in init builds the row.
     */
    override fun getItemType(data: List<AdapterTypeBean<*>>, position: Int): Int {
        return data[position].type
    }

    /**
     * 用于统计板书数量
     */
    val writeSize: Int get() {
        // Only TYPE_REMOTE_TEXT rows are counted. Example: data [text, location, text, evaluate]
        // gives 2.
        var size = 0
        data.forEach {
            if (it.type == ChatMessageType.TYPE_REMOTE_TEXT.intValue()) {
                size++
            }
        }
        return size
    }

    /**
     * 用于查找解题卡片
     */
    val summaryPosition: Int get() {
        // Returns the first summary card index, or -1 when there is none. forEachIndexed is
        // inline, so this return exits the getter. Example: [text, text, summary] gives 2.
        data.forEachIndexed { index, adapterTypeBean ->
            if (adapterTypeBean.type == ChatMessageType.TYPE_REMOTE_SUMMARY_CARD.intValue()) {
                return index
            }
        }
        return -1
    }

    /**
     * 用于查找评价反馈位置
     */
    val feedbackPosition: Int get() {
        // Same first-match scan for the evaluation row, returning -1 when none exists.
        data.forEachIndexed { index, adapterTypeBean ->
            if (adapterTypeBean.type == ChatMessageType.TYPE_REMOTE_EVALUATE.intValue()) {
                return index
            }
        }
        return -1
    }

    fun onDestroy() {
    }
}
