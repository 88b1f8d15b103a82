/*
 * Renders a recommended-questions card. The message's string list fills the fixed rows of the item
 * layout, and tapping a row reports that row's question text and index to the provider's listener.
 * One provider-wide flag drops repeated taps that come in quick succession.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.framework.utils.AppMainHandler

class AskRevRecommendMessageProvider : BaseAskTextMessageProvider<AskMessage>() {

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_REMOTE_RECOMMEND.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_ask_remote_recommend_question
    }

    /**
     * This flag belongs to the provider instance, so one tap blocks taps on every row of every
     * recommend card rendered by this provider until the flag resets.
     */
    private var clicking = false

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        super.convert(helper, data)
        helper.setVisible(R.id.item_view, true)
        // allPowerfulObj is cast unchecked to a list of strings; each entry fills the child row at
        // the same index, and rows beyond the list size are hidden and lose their listener.
        val list = data.allPowerfulObj as ArrayList<String>
        val layout = helper.getView<LinearLayout>(R.id.item_view)
        val count = layout.childCount
        for (i in 0 until count) {
            val itemLayout = layout.getChildAt(i) as LinearLayout
            // Each row is expected to hold its text view as its second child. A different row
            // layout would make this cast throw.
            val tvContent = itemLayout.getChildAt(1) as XesRichTextView
            tvContent.setClickThrough(true)
            if (list.size > i) {
                itemLayout.visibility = View.VISIBLE
                setContentByView(tvContent, data, list[i], true)
                layout.getChildAt(i).setOnClickListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View?) {
                        // If a tap is already in progress, the handler returns without doing
                        // anything. Otherwise it sets the flag and goes on. For example, a second
                        // tap 300 ms after the first is dropped.
                        clicking = if (clicking) return else true
                        // The flag is cleared 800 ms after the accepted tap, which opens the
                        // provider to the next tap.
                        AppMainHandler.postDelayed({ clicking = false }, 800)
                        // The listener gets the "question_recommend" action, the message, the row
                        // index and that row's text. The text is read from the list captured at
                        // bind time.
                        mListener?.onItemChildClickListener("question_recommend", data, i, list[i])
                    }
                })
            } else {
                itemLayout.visibility = View.GONE
                itemLayout.setOnClickListener(null)
            }
        }
    }

    companion object {
        private const val TAG = "AskRevRecommendMessageProvider"
    }
}
