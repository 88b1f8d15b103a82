/*
 * Renders the step-focused chat list with a smaller provider set than AskChatAdapter: plain and
 * streamed replies, loading text, the user's sent text and new-step messages. The constructor
 * stores the status provider, turns off default clicks and then wires the shared click listener
 * into each provider through init. getItemType passes each message's showType straight through as
 * the row type, so message kinds map directly onto these providers. onDestroy releases the status
 * provider.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevLoadingTextMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSendTextMessageProvider
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewprovider.askchat.AskRevStreamTextMessageProvider
import com.elbevio.ubiqask.modules.topic.viewprovider.askchat.AskRevTextMessageProvider
import com.elbevio.ubiqask.modules.topic.viewprovider.xiaolaichat.XiaolaiNewStepMessageProvider

open class AskXiaolaiChatAdapter : BaseProviderMultiAdapter<AskMessage>, LoadMoreModule {

    private var mChatAdapterStatusProvider: AskChatStatusProvider? = null

    constructor(
        listener: IAskChatAdapterItemClickListener<AskMessage>?,
        mChatAdapterStatusProvider: AskChatStatusProvider?
    ) : super() {
        this.mChatAdapterStatusProvider = mChatAdapterStatusProvider
        setEnableDefaultClick(false)
        init(listener)
    }

    /**
     * Providers are keyed by their item type, so each message's showType must match one registered
     * here for its row to be drawn by that provider.
     */
    private fun init(listener: IAskChatAdapterItemClickListener<AskMessage>?){
        addItemProvider(AskRevTextMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskRevLoadingTextMessageProvider().apply {
            setListener(listener)
        })

        addItemProvider(AskSendTextMessageProvider().apply {
            // Retry is wired only when a listener exists. A retry tap on a sent message is
            // forwarded as a child click named "action_retry", carrying that message.
            if (listener != null) {
                addRetryListener{message-> listener?.onItemChildClickListener("action_retry", message) }
            }
            setListener(listener)
        })


        addItemProvider(XiaolaiNewStepMessageProvider().apply {
            setListener(listener)
        })

        addItemProvider(AskRevStreamTextMessageProvider().apply {
            setListener(listener)
        })



    }

    override fun addData(newData: Collection<AskMessage>) {
        super.addData(newData)
    }

    /**
     * Unlike the share adapters, there is no whitelist here. The intValue of showType is returned
     * as is, or 0 when showType is null, and a null uiExt throws NullPointerException from the !!.
     */
    override fun getItemType(data: List<AskMessage>, position: Int): Int {
        if (data[position].uiExt!!.showType != null){
            return data[position].uiExt!!.showType.intValue()
        }
        return 0
    }

    /**
     * Runs the status provider's onDestroy once and nulls the field, so a second call does
     * nothing.
     */
    fun onDestroy() {
        mChatAdapterStatusProvider?.run {
            onDestroy()
            mChatAdapterStatusProvider = null
        }
    }

}
