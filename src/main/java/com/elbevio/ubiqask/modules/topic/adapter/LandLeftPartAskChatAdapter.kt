/*
 * Chat adapter that gives every BaseAskMessageProvider registered on it the "hd_land_step" UI tag
 * and otherwise behaves like AskChatAdapter.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskMessageProvider
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

class LandLeftPartAskChatAdapter(
    listener: IAskChatAdapterItemClickListener<AskMessage>?,
    mChatAdapterStatusProvider: AskChatStatusProvider
) : AskChatAdapter(listener, mChatAdapterStatusProvider) {
    /**
     * The tag is set before the provider is handed to the base class, so it is already there at
     * registration; other provider types pass through untagged.
     */
    override fun addItemProvider(provider: BaseItemProvider<AskMessage>) {
        if (provider is BaseAskMessageProvider) {
            provider.uiTag = "hd_land_step"
        }
        super.addItemProvider(provider)
    }
}
