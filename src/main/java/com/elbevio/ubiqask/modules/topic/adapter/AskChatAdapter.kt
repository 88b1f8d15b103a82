/*
 * Renders the main ask-chat message list by registering one view provider per message kind and
 * choosing a provider for each row from the message's showType. The constructor stores the status
 * provider, then init hands the same click listener to each provider that takes one, so row
 * actions reach a single callback. getItemType turns each AskMessage into the integer type that
 * the base multi-provider adapter uses to look up the provider that draws the row. onDestroy
 * releases the status provider when the owning screen goes away.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.chat.viewprovider.RevEvaluateMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevExplainStepsMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevImagesCardMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevLoadingTextMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevQuestionMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSendImagesCardMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSendNetImagesCardMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSendTextMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSimilarQuestionsRecommendMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSummaryCardMessageProvider
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewprovider.askchat.AskRevRecommendMessageProvider
import com.elbevio.ubiqask.modules.topic.viewprovider.askchat.AskRevStreamTextMessageProvider
import com.elbevio.ubiqask.modules.topic.viewprovider.askchat.AskRevTextMessageProvider
import com.elbevio.ubiqask.modules.topic.viewprovider.xiaolaichat.XiaolaiLoadingProvider

open class AskChatAdapter : BaseProviderMultiAdapter<AskMessage>, LoadMoreModule {

    /**
     * Held only so onDestroy can release it, and set to null after that.
     */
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
     * Each provider is registered under its own item type, and the base adapter finds the provider
     * for a row by the value getItemType returns. The three image card providers are added without
     * a listener.
     */
    private fun init(listener: IAskChatAdapterItemClickListener<AskMessage>?){
        addItemProvider(AskRevTextMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(RevEvaluateMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskRevLoadingTextMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskRevRecommendMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskSendNetImagesCardMessageProvider())
        addItemProvider(AskSendImagesCardMessageProvider())
        addItemProvider(AskRevImagesCardMessageProvider())

        addItemProvider(AskSendTextMessageProvider().apply {
            // The retry hook is attached only when a listener exists. It forwards the failed
            // message as a child click keyed "action_retry", so retries go through the same
            // callback as other row actions.
            if (listener != null) {
                addRetryListener{message-> listener?.onItemChildClickListener("action_retry", message) }
            }
            setListener(listener)
        })
        addItemProvider(AskRevQuestionMessageProvider().apply {
            if (listener != null) {
                setListener(listener)
            }
            setListener(listener)
        })
        addItemProvider(AskRevStreamTextMessageProvider().apply {
            setListener(listener)
        })

        addItemProvider(AskRevExplainStepsMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskSummaryCardMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(AskSimilarQuestionsRecommendMessageProvider().apply {
            setListener(listener)
        })
        addItemProvider(XiaolaiLoadingProvider().apply {
            setListener(listener)
        })
    }

    override fun addData(newData: Collection<AskMessage>) {
        super.addData(newData)
    }

    /**
     * Returns the integer value of showType, so a TYPE_MINE_TEXT message yields that constant's
     * intValue, and a null showType yields 0. Every message must have uiExt set, because the !!
     * throws NullPointerException when it is null.
     */
    override fun getItemType(data: List<AskMessage>, position: Int): Int {
        if (data[position].uiExt!!.showType != null){
            return data[position].uiExt!!.showType.intValue()
        }
        return 0
    }

    /**
     * Calls the status provider's onDestroy once and then drops the reference, so any later call
     * does nothing.
     */
    fun onDestroy() {
        mChatAdapterStatusProvider?.run {
            onDestroy()
            mChatAdapterStatusProvider = null
        }
    }

}
