/*
 * Variant of the step list for shared content. At construction it registers a group provider and a
 * step-one provider, both given the same listener, which may be null. Each AskMessage is sent to
 * one of them by the showType in its uiExt, and default item clicks are switched off.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai.ShareStepGroupProvider
import com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai.ShareStepOneProvider

class QuestionStepXiaolaiShareAdapter (
    listener: IAskChatAdapterItemClickListener<AskMessage>?,
): BaseProviderMultiAdapter<AskMessage>(), LoadMoreModule {

    init {
        //这里关闭可选状态
        enableDefaultClick = false
        init(listener)
    }

    private fun init(listener: IAskChatAdapterItemClickListener<AskMessage>?) {
        val groupProvider = ShareStepGroupProvider()
        // The listener is passed on even when it is null, so each provider must handle having no
        // listener.
        groupProvider.setListener(listener)
        addItemProvider(groupProvider)

        val stepOneProvider = ShareStepOneProvider()
        stepOneProvider.setListener(listener)
        addItemProvider(stepOneProvider)
    }

    /**
     * 添加数据
     */
    override fun addData(newData: Collection<AskMessage>) {
        super.addData(newData)
    }

    /**
     * 需要在此根据区分类型
     */
    override fun getItemType(data: List<AskMessage>, position: Int): Int {
        //这里的作用是返回当前item的viewType
        //因为图文列表是一个多样式的列表，同一个实体类展示不同view
        //所以这里我们根据当前实体类的type来区分
        return if (data[position].uiExt.showType != null) {
            // For example, a showType of 2 gives viewType 2, which selects the provider registered
            // for that type.
            data[position].uiExt.showType!!.intValue()
        } else {
            // A message with no showType falls back to viewType 0.
            0
        }
    }
}
