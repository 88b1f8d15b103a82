/*
 * Binds a chat message of view type 2 into the item_dot_message_remote layout and renders its text
 * through the LaTeX helper at full screen width.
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

class DotRemoteMessageProvider : BaseItemProvider<DotChatMessage>() {
    /**
     * This value must differ from the other providers' types in the same adapter.
     * DotSendMessageProvider uses 1.
     */
    override val itemViewType: Int = 2

    override val layoutId: Int = R.layout.item_dot_message_remote

    override fun convert(helper: BaseViewHolder, item: DotChatMessage) {
        val tvContent = helper.getView<View>(R.id.tv_content)
        // The helper is applied only when tv_content is a XesRichTextView. Any other view is left
        // untouched.
        if (tvContent is XesRichTextView) {
            XesRichTextViewHelper.setLatexText(tvContent, item.message, false, XesScreenUtils.getScreenWidth())
        }
    }
}
