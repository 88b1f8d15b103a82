/*
 * Multi-type adapter for step-by-step messages. At construction it registers three providers
 * (group, step one, step complete), and all of them share the same click listener. Each AskMessage
 * is sent to a provider by the showType in its uiExt. Default item clicks are switched off, so
 * taps reach code only through the providers' listener, and onDestroy releases the status
 * provider.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai.StepCompleteProvider
import com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai.StepGroupProvider
import com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai.StepOneProvider

class QuestionStepXiaolaiAdapter (
    listener: IAskChatAdapterItemClickListener<AskMessage>,
    private var mChatAdapterStatusProvider: AskChatStatusProvider?
): BaseProviderMultiAdapter<AskMessage>(), LoadMoreModule {

    init {
        //这里关闭可选状态
        enableDefaultClick = false
        init(listener)
    }

    private fun init(listener: IAskChatAdapterItemClickListener<AskMessage>) {
        val groupProvider = StepGroupProvider()
        groupProvider.setListener(listener)
        addItemProvider(groupProvider)

        val stepOneProvider = StepOneProvider()
        stepOneProvider.setListener(listener)
        addItemProvider(stepOneProvider)

        val stepCompleteProvider = StepCompleteProvider()
        stepCompleteProvider.setListener(listener)
        addItemProvider(stepCompleteProvider)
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
        return if (data[position].uiExt!!.showType != null) {
            // A message without uiExt throws here; a showType of 3 gives viewType 3, which selects
            // the provider registered for that type.
            data[position].uiExt!!.showType!!.intValue()
        } else {
            // A message that has uiExt but no showType falls back to viewType 0.
            0
        }
    }

    fun onDestroy() {
        // The block runs only while the provider is still held, and it clears the reference
        // afterwards, so a second onDestroy call does nothing.
        mChatAdapterStatusProvider?.apply {
            onDestroy()
            mChatAdapterStatusProvider = null
        }
    }
}
