/*
 * Binds a chat message of view type 1 into the item_dot_message_local layout and renders its text
 * as LaTeX, sized to the screen width.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotChatMessage
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.screen.XesScreenUtils

class DotSendMessageProvider : BaseItemProvider<DotChatMessage>() {
    /**
     * This type must stay distinct from DotRemoteMessageProvider's 2 so the adapter picks the
     * right layout for each message.
     */
    override val itemViewType: Int = 1

    override val layoutId: Int = R.layout.item_dot_message_local

    override fun convert(helper: BaseViewHolder, item: DotChatMessage) {
        val tvContent = helper.getView<View>(R.id.tv_content)
        // The text is set only when the view is a XesRichTextView. Otherwise the row keeps
        // whatever its layout shows.
        if (tvContent is XesRichTextView) {
            XesRichTextViewHelper.setLatexText(tvContent, item.message, false, XesScreenUtils.getScreenWidth())
        }
    }
}
