/*
 * Binds messages sent from the classroom panel into the item_data_classroom_local_text layout.
 * convert runs the base binding, writes the content through the overridden setContentText, and
 * then updates the send-status and loading views. setContentText picks the text and formula
 * colours for the style, renders the text and attaches the long-click handler to the rendered
 * formula view.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridato.flexiblerichtextview.LaTeXtView
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.BaseApplication
import org.scilab.forge.jlatexmath.core.AjLatexMath

class ClassroomSendTextMessageProvider() : BaseAskTextMessageProvider<AskMessage>() {

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_CLASSROOM_TEXT.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_classroom_local_text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        try {
            super.convert(helper, data)

            val content = data.content
            // Passing false for withSpan always routes this call to the non-streaming setText
            // branch. A null content throws at the !! and is caught below, so showSendStatus is
            // skipped for that item.
            setContentText(helper, data, content!!, false)
            showSendStatus(helper.getView(R.id.chat_status), helper.getView(R.id.loading_progress), data)
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    override fun setContentText(helper: BaseViewHolder, data: AskMessage, text: String, withSpan: Boolean) {
        val tv: View? = helper.getView(R.id.tv_content);
        if (tv is XesRichTextView) {
            //确保LaTexT内setColor生效
            if (AjLatexMath.getPaint() == null) AjLatexMath.init(BaseApplication.getContext())
            // The formula colour is held by AjLatexMath through static calls, not by this view, so
            // it is reset to white on every call before styleType 1 may replace it.
            AjLatexMath.setColor(Color.WHITE)
            // styleType 1 uses the panel bottom text colour for text and formulas; any other value
            // uses the send-message colour, with formulas left white.
            if (data.uiExt.styleType == 1) {
                tv.setTextColor(context.getThemeColor(R.attr.themePanelBottomTextColor))
                AjLatexMath.setColor(context.getThemeColor(R.attr.themePanelBottomTextColor))
            }else{
                tv.setTextColor(context.getThemeColor(R.attr.themeSendMessageTextColor))
            }

            // The span path needs non-empty text whose stream status is still receiving. Otherwise
            // a Char.MIN_VALUE character is appended and the text is passed through
            // LatexTextUtils.preLatexHandlerFunc.
            if (withSpan && !TextUtils.isEmpty(text) && data.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
                tv.setText(text, true)
            } else {
                tv.setText(text + (Char.MIN_VALUE), false, LatexTextUtils.preLatexHandlerFunc)
            }
            // The long-click handler is attached only when the first child is a LaTeXtView, and
            // other children get none here.
            if (tv.childCount > 0) {
                val childAt = tv.getChildAt(0)
                if (childAt is LaTeXtView) {
                    onContentLongClick(data, childAt, tv, false)
                }
            }
        }
    }

}
