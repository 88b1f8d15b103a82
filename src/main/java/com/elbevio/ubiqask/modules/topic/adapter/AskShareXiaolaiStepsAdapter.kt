/*
 * Renders a shared step-by-step conversation using only the share text providers and the
 * empty-message provider, with no click listener. It differs from AskShareChatAdapter in two ways:
 * it has no summary card provider, and its getItemType whitelist leaves out
 * TYPE_REMOTE_SUMMARY_CARD, so summary messages map to type 0 here. onDestroy releases the status
 * provider if one is held.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.EmptyMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.share.Share2RevTextMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.share.ShareRevTextMessageProvider
import com.elbevio.ubiqask.basechat.chat.viewprovider.share.ShareSendTextMessageProvider
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

class AskShareXiaolaiStepsAdapter : BaseProviderMultiAdapter<AskMessage>, LoadMoreModule {

    private var mChatAdapterStatusProvider: AskChatStatusProvider? = null

    constructor() : super() {
        setEnableDefaultClick(false)
        init()
    }

    private fun init() {

        addItemProvider(ShareRevTextMessageProvider<AskMessage>())
        addItemProvider(ShareSendTextMessageProvider())
        addItemProvider(Share2RevTextMessageProvider())
        addItemProvider(EmptyMessageProvider())
    }

    override fun addData(newData: Collection<AskMessage>) {
        super.addData(newData)
    }

    /**
     * Only remote text, second remote text and own text keep their showType value. A
     * TYPE_REMOTE_SUMMARY_CARD message or a null showType returns 0, and a null uiExt throws
     * NullPointerException from the !!.
     */
    override fun getItemType(data: List<AskMessage>, position: Int): Int {
        if (data[position].uiExt!!.showType != null) {
            when (data[position].uiExt!!.showType) {
                ChatMessageType.TYPE_REMOTE_TEXT,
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
     * Calls the status provider's onDestroy at most once, then clears the field.
     */
    fun onDestroy() {
        mChatAdapterStatusProvider?.run {
            onDestroy()
            mChatAdapterStatusProvider = null
        }
    }
}
