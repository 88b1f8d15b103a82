/*
 * Renders a shared conversation using share-specific text providers, a summary card provider and
 * an empty-message provider, with no click listener wired in. getItemType lets only four message
 * kinds keep their own type and sends every other message to type 0, so only a small set of row
 * kinds is ever requested. onDestroy uses the same release-once pattern as the other chat
 * adapters.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.EmptyMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.ShareSummaryCardMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.share.Share2RevTextMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.share.ShareRevTextMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.share.ShareSendTextMessageProvider
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

class AskShareChatAdapter : BaseProviderMultiAdapter<AskMessage>, LoadMoreModule {

    private var mChatAdapterStatusProvider: AskChatStatusProvider? = null

    constructor() : super() {
        setEnableDefaultClick(false)
        init()
    }

    private fun init() {

        addItemProvider(ShareRevTextMessageProvider<AskMessage>())
        addItemProvider(ShareSendTextMessageProvider())
        addItemProvider(Share2RevTextMessageProvider())
        addItemProvider(ShareSummaryCardMessageProvider())

        addItemProvider(EmptyMessageProvider())
    }

    override fun addData(newData: Collection<AskMessage>) {
        super.addData(newData)
    }

    /**
     * Works as a whitelist. A TYPE_REMOTE_SUMMARY_CARD message keeps its own type and reaches the
     * summary card provider, while any unlisted type, or a null showType, falls through to 0.
     * uiExt must be non-null for every message, or the !! throws NullPointerException.
     */
    override fun getItemType(data: List<AskMessage>, position: Int): Int {
        if (data[position].uiExt!!.showType != null) {
            when (data[position].uiExt!!.showType) {
                ChatMessageType.TYPE_REMOTE_TEXT,
                ChatMessageType.TYPE_REMOTE_SUMMARY_CARD,
                ChatMessageType.TYPE_REMOTE_TEXT2,
                ChatMessageType.TYPE_MINE_TEXT -> {
                    return data[position].uiExt!!.showType.intValue()
                }
                else -> {
                }
            }
        }
        return 0
    }

    /**
     * Releases the status provider once if one is held, so repeated calls are no-ops.
     */
    fun onDestroy() {
        mChatAdapterStatusProvider?.run {
            onDestroy()
            mChatAdapterStatusProvider = null
        }
    }
}
