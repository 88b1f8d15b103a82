/*
 * Binds remote classroom answer messages into the item_data_classroom_remote_text layout, building
 * on the audio-and-text base provider. The two-argument convert themes the text, runs the base
 * binding, shows item_view and writes data.content. The payload overload forces that full bind
 * once while isFullInited is false, and after that refreshes only the text on a PAYLOAD_CONTENT
 * payload. isSupportMenu reads the shared view model to decide whether the card menu is offered.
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
import com.evrirex.common.config.AppConfig
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel

/**
 * @description: 云端语音小思回答问题结果 item
 */
open class ClassroomRevTextMessageProvider : BaseAskAudioAndTextMessageProvider<AskMessage>() {

    /**
     * The flag lives on the provider, not on each view holder, so one flag covers every item this
     * instance binds.
     */
    private var isFullInited = false

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_CLASSROOM_REMOTE_TEXT.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_classroom_remote_text
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null)
            isFullInited = false
        }
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        try {
            setTheme(helper)
            if (isSupportEmptyContent() && isCardEmpty(data)) {
                showEmptyContentCard(helper, data)
                isFullInited = false
                return
            }

            super.convert(helper, data)
            hideEmptyContentCard(helper, data)
            helper.setVisible(R.id.item_view, true)
            setContentText(helper, data, data.content, true)
        } catch (e: Exception) {
            // Stack traces print only in debug builds, but logConvertException runs in every
            // build, and the exception is not rethrown.
            if (AppConfig.DEBUG) {
                e.printStackTrace()
            }
            logConvertException(TAG, e)
        }
    }

    override fun convert(helper: BaseViewHolder, item: AskMessage, payloads: List<Any>) {
        try {
            setTheme(helper)
            super.convert(helper, item, payloads)
            if (isSupportEmptyContent() && isCardEmpty(item)) {
                showEmptyContentCard(helper, item)
                return
            }
            hideEmptyContentCard(helper, item)
            // Example: while the flag is false, a PAYLOAD_CONTENT update does a full convert and
            // then sets the flag. Only later PAYLOAD_CONTENT updates refresh just the text.
            if (!isFullInited) {
                convert(helper, item)
                isFullInited = true
                return
            }

            if (payloads.isEmpty()) {
                convert(helper, item)
            } else {
                // Only the first payload is read, and any value other than PAYLOAD_CONTENT leaves
                // the view as it was.
                val payload = payloads[0].toString()
                if ("PAYLOAD_CONTENT" == payload) {
                    setContentText(helper, item, item.content, true)
                }
            }
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun isCardEmpty(data: AskMessage): Boolean {
        return TextUtils.isEmpty(data.content)
    }

    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    /**
     * Returning false skips the empty-card branches in both convert overloads and in
     * onViewDetachedFromWindow, so blank content is bound like any other text.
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
        // A null isCardMenuEnable counts as enabled, while the XIAOSI footer style turns the menu
        // off whatever that flag holds.
        return footerPanelStyle != NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI && getNewSharedViewModel(context).isCardMenuEnable.value != false
    }

    private fun setTheme(helper: BaseViewHolder) {
        val tvContent = helper.getView<XesRichTextView>(R.id.tv_content)
        tvContent.setTextColor(context.getThemeColor(R.attr.themePanelBottomTextColor))
    }

    companion object {
        private val TAG = ClassroomRevTextMessageProvider::class.java.simpleName
    }
}
