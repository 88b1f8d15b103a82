/*
 * Shows a TYPE_REMOTE_XIAOLAI_LOADING_TEXT message as one line of text. The layout is chosen from
 * the pad adaptation rules each time it is asked for. convert lets the base provider bind first
 * and then writes the message content into tv_content.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.xiaolaichat

import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.padland.PadAdapterUtils

/**
 * 小来讲解准备中的提示消息
 */
class XiaolaiLoadingProvider : BaseAskTextMessageProvider<AskMessage>() {
    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_REMOTE_XIAOLAI_LOADING_TEXT.intValue()
    }

    override val layoutId: Int get() {
        // The check runs on every read of layoutId, against the provider's context, so the layout
        // follows whether the current page supports pad.
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            R.layout.item_data_xiaolai_loading_pad
        } else {
            R.layout.item_data_xiaolai_loading
        }
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        super.convert(helper, data)
        // A null content is written as an empty string, so a reused holder does not keep the
        // previous message's text.
        helper.setText(R.id.tv_content, data.content ?: "")
    }

    override fun isSupportEmptyContent(): Boolean = false

    override fun isCardEmpty(data: AskMessage?): Boolean {
        // TextUtils.isEmpty is true for a null message, a null content and "" alike, so all three
        // count as an empty card.
        return TextUtils.isEmpty(data?.content)
    }
}
