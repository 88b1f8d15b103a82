/*
 * Binds streamed answer messages into the item_data_classroom_remote_stream_text layout, building
 * on the audio-and-text base provider. The text it shows is logicExt.ttsPlayedContent, not
 * content. A full convert themes and binds the card and sets that text. The payload overload
 * forces one full bind while isFullInited is false, then updates only the text on PAYLOAD_CONTENT
 * and stops the base animation on PAYLOAD_TTS_END. getMaxLatexWidth narrows formulas for two uiTag
 * values.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider

import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskAudioAndTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel

/**
 * @description: 问题解析结果的流式回答 item
 */
open class ClassroomXiaosiStreamTextMessageProvider : BaseAskAudioAndTextMessageProvider<AskMessage>() {

    /**
     * The flag is shared by every item this provider instance binds and is not kept per view
     * holder.
     */
    private var isFullInited = false

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_CLASSROOM_REMOTE_XIAOSI_STREAM_TEXT.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_classroom_remote_stream_text;
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null)
            isFullInited = false
        }
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        // The colour is set on every bind, so a recycled holder never keeps the colour from an
        // earlier bind.
        val tvContent = helper.getView<XesRichTextView>(R.id.tv_content)
        tvContent.setTextColor(context.getThemeColor(R.attr.themePanelBottomTextColor))
        try {
            if (isSupportEmptyContent() && isCardEmpty(data)) {
                showEmptyContentCard(helper, data)
                isFullInited = false
                return
            }
            super.convert(helper, data)
            hideEmptyContentCard(helper, data)
            helper.setVisible(R.id.item_view, true)

            setContentWithLoading(helper, data)

        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    private fun setContentWithLoading(helper: BaseViewHolder, data: AskMessage) {
        // The shown text is ttsPlayedContent, even though isCardEmpty judges emptiness on content.
        val content = data.logicExt.ttsPlayedContent
        helper.setVisible(R.id.tv_content, true)
        //设置流式文本
        setContentText(helper, data, content, false)
    }

    override fun getMaxLatexWidth(): Int {
        // Example: uiTag "half_land_step" caps formulas at 280 dp converted to pixels, and
        // "xiaolai_pad" caps them at 290 dp. Any other tag uses the base width.
        return when (uiTag) {
            "half_land_step" -> {
                XesDensityUtils.dp2px(280f)
            }
            "xiaolai_pad" -> {
                XesDensityUtils.dp2px(290f)
            }
            else -> super.getMaxLatexWidth()
        }
    }

    override fun convert(helper: BaseViewHolder, item: AskMessage, payloads: List<Any>) {
        try {
            val tvContent = helper.getView<XesRichTextView>(R.id.tv_content)
            tvContent.setTextColor(context.getThemeColor(R.attr.themePanelBottomTextColor))
            super.convert(helper, item, payloads)
            if (isSupportEmptyContent() && isCardEmpty(item)) {
                showEmptyContentCard(helper, item)
                return
            }
            hideEmptyContentCard(helper, item)
            // While the flag is false, the first partial update of any kind does a full convert
            // and sets the flag, so a PAYLOAD_TTS_END that arrives first does not reach stopAnim.
            if (!isFullInited) {
                convert(helper, item)
                isFullInited = true
                return
            }
            if (payloads.isEmpty()) {
                convert(helper, item)
            } else {
                // Only the first payload is read, and values other than the two checked below are
                // ignored.
                val payload = payloads[0].toString()
                if ("PAYLOAD_CONTENT" == payload) {
                    setContentWithLoading(helper, item)
                } else if ("PAYLOAD_TTS_END" == payload) {
                    super.stopAnim(item)
                }
            }
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    override fun isCardEmpty(data: AskMessage): Boolean {
        return TextUtils.isEmpty(data.content)
    }

    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    /**
     * Returning false skips the empty-card branches in both convert overloads and in
     * onViewDetachedFromWindow.
     */
    override fun isSupportEmptyContent(): Boolean {
        return false
    }

    override fun enableTts(): Boolean {
        return true
    }

    protected fun hideEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setVisible(R.id.item_view, true)
    }

    override fun isSupportMenu(): Boolean {
        val footerPanelStyle = getNewSharedViewModel(context).footerPanelStyle.value
        // The menu is offered unless the footer uses the XIAOSI style or isCardMenuEnable is
        // explicitly false. A null value counts as enabled.
        return footerPanelStyle != NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI && getNewSharedViewModel(context).isCardMenuEnable.value != false
    }

    companion object {
        private val TAG = ClassroomXiaosiStreamTextMessageProvider::class.java.simpleName
    }
}
