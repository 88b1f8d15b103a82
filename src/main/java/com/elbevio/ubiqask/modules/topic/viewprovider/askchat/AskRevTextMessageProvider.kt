/*
 * Renders a remote text chat message in one of three row layouts, chosen by uiTag. When the
 * message is empty and empty-card support is on, the row is hidden instead. The full convert runs
 * the base bind, shows item_view and sets the content text. The payload convert runs that full
 * bind once per provider, tracked by the shared isFullInited flag. After that it rebinds fully for
 * an empty payload list, or updates only the text for a PAYLOAD_CONTENT payload.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.askchat

import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskAudioAndTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.config.AppConfig

open class AskRevTextMessageProvider() :
    BaseAskAudioAndTextMessageProvider<AskMessage>() {

    override val itemViewType: Int get() = ChatMessageType.TYPE_REMOTE_TEXT.intValue()
    /**
     * The flag belongs to the provider, not to each holder, so once any holder has had a full
     * bind, later payload calls on every holder skip straight to the payload check.
     */
    private var isFullInited: Boolean = false
    override val layoutId: Int get() {

        // For example, uiTag "xiaolai_pad" selects the pad layout, and a null or unrecognised tag
        // falls through to item_data_ask_remote_text.
        return if (TextUtils.equals(uiTag, "half_land_step") || TextUtils.equals(uiTag, "xiaolai_pad")) {
            R.layout.item_data_pad_remote_text
        } else if (TextUtils.equals(uiTag, "xiaolai_phone")){
            R.layout.item_data_xiaolai_remote_text
        }else {
            R.layout.item_data_ask_remote_text
        }
    }


    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent) {
            showEmptyContentCard(holder, null)
            isFullInited = false
        }
    }

    override fun convert(holder: BaseViewHolder, data: AskMessage) {
        try {
            if (isSupportEmptyContent && isCardEmpty(data)) {
                showEmptyContentCard(holder, data)
                isFullInited = false
                return
            }
            super.convert(holder, data)
            hideEmptyContentCard(holder, data)
            holder.setVisible(R.id.item_view, true)
            setContentText(holder, data, data.content, true)
        } catch (e: Exception) {
            if (AppConfig.DEBUG) e.printStackTrace()
            logConvertException(TAG, e)
        }
    }

    override fun convert(holder: BaseViewHolder, item: AskMessage, payloads: List<Any>) {
        try {
            super.convert(holder, item, payloads)
            if (isSupportEmptyContent && isCardEmpty(item)) {
                showEmptyContentCard(holder, item)
                return
            }
            hideEmptyContentCard(holder, item)
            if (!isFullInited) {
                this.convert(holder, item)
                isFullInited = true
                return
            }
            if (payloads.isEmpty()) {
                this.convert(holder, item)
            } else {
                // Only the first payload is checked, and any other value leaves the row exactly as
                // the super call bound it.
                if ("PAYLOAD_CONTENT" == payloads[0].toString()) {
                    setContentText(holder, item, item.content, true)
                }
            }
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

    }
    /**
     * Because this returns false, the empty-card branches in both convert methods and in
     * onViewDetachedFromWindow are skipped.
     */
    override fun isSupportEmptyContent(): Boolean = false
    override fun isCardEmpty(data: AskMessage): Boolean {
        return TextUtils.isEmpty(data.content)
    }

    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    protected fun hideEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setVisible(R.id.item_view, true)
    }

    override fun enableTts(): Boolean {
        return true
    }
    companion object {
        private const val TAG = "AskRevTextMessageProvider"
    }
}
