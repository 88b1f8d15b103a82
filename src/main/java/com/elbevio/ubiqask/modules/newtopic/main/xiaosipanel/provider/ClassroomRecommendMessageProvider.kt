/*
 * Binds a chat row that shows up to three recommended questions, parsed from a JSON string array
 * in the message content. A full bind parses the list, themes each used row, sets its text and
 * click handler, and hides the rows left over; a payload bind with PAYLOAD_CONTENT only refreshes
 * the text. Empty-card handling is gated by isSupportEmptyContent, which returns false here, so
 * those branches run only in a subclass that overrides it. isFullInited is one field of the
 * provider, not of a row, and decides whether a payload bind first falls back to a full bind.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskAudioAndTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.RecommendQuestionRecord
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import java.lang.reflect.Type

/**
 * 课堂推荐问题卡片
 */
open class ClassroomRecommendMessageProvider : BaseAskAudioAndTextMessageProvider<AskMessage>() {

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_CLASSROOM_REMOTE_RECOMMEND_TEXT.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_classroom_recommend
    }

    /**
     * Set after a payload bind has fallen back to a full bind; cleared whenever an empty card is
     * shown.
     */
    private var isFullInited = false

    /**
     * View 从 Window 中移除
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null)
            isFullInited = false
        }
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        if (isSupportEmptyContent() && isCardEmpty(data)) {
            showEmptyContentCard(helper, data)
            isFullInited = false
            return
        }
        super.convert(helper, data)
        hideEmptyContentCard(helper, data)
        helper.setVisible(R.id.item_view, true)
        var contentList: List<String>? = null
        // A parse failure falls back to an empty list, so bad content hides every row instead of
        // escaping the bind.
        contentList = try {
            val type: Type = ClassroomRecommendListTypeToken().type
            GsonUtils.fromJson<List<String>>(data.content, type)
        } catch (e: Exception) {
            ArrayList()
        }
        val viewList = ArrayList<View>()
        viewList.add(helper.getView(R.id.ll_content))
        viewList.add(helper.getView(R.id.ll_content2))
        viewList.add(helper.getView(R.id.ll_content3))
        // Only three row views exist, so entries past the third are not shown.
        if (contentList != null && contentList.isNotEmpty()) {
            val size = minOf(contentList.size, viewList.size)
            for (i in 0 until size) {
                viewList[i].visibility = View.VISIBLE
                viewList[i].background=context.getThemeDrawable(R.attr.themeCommendQuestionBackground)
                val textView = viewList[i].findViewById<XesRichTextView>(R.id.tv_content)
                textView.setTextColor(context.getThemeColor(R.attr.themePanelBottomTextColor))
                val iconView = viewList[i].findViewById<ImageView>(R.id.iv_tag)
                iconView.setImageDrawable(iconView.context.getThemeDrawable(R.attr.themePanelRecommendQuestion))
                textView.setClickThrough(true)
                val content = contentList[i]
                // The record carries the row index and the question text, and the listener
                // receives it on click together with the message.
                val tempRecord = RecommendQuestionRecord(
                    i,
                    content,
                    content,
                    false
                )
                setContentByView(textView, data, contentList[i], true)
                viewList[i].setOnClickListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View) {
                        if (null != mListener) {
                            mListener!!.onItemChildClickListener(
                                "question_recommend",
                                data,
                                i,
                                tempRecord
                            )
                        }
                    }
                })
            }
        }
        // Example: two parsed entries give count 2, so only the third row is hidden; five entries
        // give count 5 and the loop does nothing; a null list gives count 0 and hides all three
        // rows.
        val count = contentList?.size ?: 0
        for (index in count until viewList.size) {
            viewList[index].visibility = View.GONE
        }
    }

    override fun convert(helper: BaseViewHolder, item: AskMessage, payloads: List<Any>) {
        try {
            super.convert(helper, item, payloads)
            if (isSupportEmptyContent() && isCardEmpty(item)) {
                showEmptyContentCard(helper, item)
                return
            }
            hideEmptyContentCard(helper, item)
            // Until a full bind has happened, any payload bind runs the full convert once, so rows
            // and click listeners exist before text-only updates.
            if (!isFullInited) {
                convert(helper, item)
                isFullInited = true
                return
            }
            if (payloads.isEmpty()) {
                convert(helper, item)
            } else {
                val content = payloads[0].toString()
                // Only the PAYLOAD_CONTENT payload is acted on; any other payload leaves the row
                // as it is.
                if ("PAYLOAD_CONTENT" == content) {
                    setContentText(helper, item, item.content, true)
                }
            }
        } catch (e: Exception) {
            // Exceptions from any step are logged under TAG instead of being thrown back to the
            // adapter.
            logConvertException(TAG, e)
        }
    }

    /**
     * 是否支持空内容占位
     */
    override fun isSupportEmptyContent(): Boolean {
        return false
    }

    /**
     * View 附加到 Window 中
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    /**
     * 内容数据是否为空
     */
    protected override fun isCardEmpty(data: AskMessage): Boolean {
        // A null or empty content string counts as empty.
        return TextUtils.isEmpty(data.content)
    }

    /**
     * 展示个人空内容卡片
     */
    protected override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        // The empty card is shown by hiding the whole item view.
        helper.setGone(R.id.item_view, true)
    }

    /**
     * 隐藏个人空内容卡片
     */
    protected fun hideEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setVisible(R.id.item_view, true)
    }

    override fun enableTts(): Boolean {
        return false
    }

    companion object {

        private val TAG: String = ClassroomRecommendMessageProvider::class.java.getSimpleName()
    }
}
