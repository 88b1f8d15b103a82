/*
 * Binds plain writing-text cards on the blackboard and collapses the content area when the text is
 * empty. The full convert sets the theme colour, the font and the first-item margin, then calls
 * setContentText without span rendering. The payload convert relies on isFullInited, a single flag
 * per provider instance that is shared by every holder it binds. It forces one full bind before it
 * takes the cheaper PAYLOAD_CONTENT path, which only resets the margin and the text. Errors from
 * either path go to logConvertException.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.AdapterTypeBean
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.config.AppConfig
import com.evrirex.lib.log.Loger

open class BoardWritingTextMessageProvider : BoardBaseItemProvider<AdapterTypeBean<String>>() {
    /**
     * The payload path sets this after its first full bind, and the full convert clears it when it
     * meets an empty card, so the next payload update rebinds fully.
     */
    private var isFullInited = false

    override val itemViewType: Int
        get() = ChatMessageType.TYPE_REMOTE_TEXT.intValue()

    override val layoutId: Int
        get() = R.layout.item_board_writing_text_text

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder, data: AdapterTypeBean<String>) {
        try {
            if (isCardEmpty(data)) {
                showEmptyContentCard(helper)
                isFullInited = false
                return
            }
            super.convert(helper, data)
            hideEmptyContentCard(helper)
            with(helper.getView<XesRichTextView>(R.id.tv_content)) {
                setTextColor(context.getThemeColor(R.attr.themeWritingTextColor))
                typeface = resources.getFont(R.font.dongfadakai)
            }
            helper.setVisible(R.id.item_view, true)
            //设置第一个title margin
            fillTitleMargin(helper, data)
            // Passes withSpan false, so the base provider sets the text through setText with the
            // span flag off.
            setContentText(helper, data, data.data as String, false)
        } catch (e: Exception) {
            if (AppConfig.DEBUG) {
                e.printStackTrace()
            }
            logConvertException(TAG, e)
        }
    }

    private fun fillTitleMargin(helper: BaseViewHolder, data: AdapterTypeBean<String>) {
        // Only the item at adapter position 0 gets a zero title top margin, and other positions
        // are not changed here.
        if (helper.bindingAdapterPosition == 0) {
            helper.getView<XesRichTextView>(R.id.tv_content).setTitleMarginTop(0)
        }
    }


    override fun convert(
        helper: BaseViewHolder,
        item: AdapterTypeBean<String>,
        payloads: List<Any>
    ) {
        try {
            super.convert(helper, item, payloads)
            val textView = helper.getView<View>(R.id.tv_content) as XesRichTextView
            with(textView) {
                // The font is applied before the empty check, so empty cards get it as well.
                typeface = resources.getFont(R.font.dongfadakai)
            }
            if (isCardEmpty(item)) {
                showEmptyContentCard(helper)
                return
            }
            hideEmptyContentCard(helper)
            // Until one full bind has happened, any payload is ignored and the full convert runs
            // instead.
            if (!isFullInited) {
                convert(helper, item)
                isFullInited = true
                return
            }
            // An empty payload list means a plain rebind, so the full convert runs.
            if (payloads.isEmpty()) {
                convert(helper, item)
                return
            }
            // Only the first payload decides the path, and any tag other than PAYLOAD_CONTENT does
            // nothing.
            var tag = payloads[0].toString()
            when (tag) {
                "PAYLOAD_CONTENT" -> {
                    Loger.i("onUpdateBlackBoard ->notifyItem adapter->" + item.data)
                    fillTitleMargin(helper, item)
                    var contentText = item.data as String
                    with(textView) {
                        // Here isSolutionComplete sets the span flag, whereas the full bind always
                        // passes false.
                        setText(
                            contentText, item.isSolutionComplete, LatexTextUtils.preLatexHandlerFunc
                        )
                    }
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    /**
     * 内容是否有内容
     */
    protected fun isCardEmpty(data: AdapterTypeBean<String>): Boolean {
        return TextUtils.isEmpty(data.data)
    }

    /**
     * 卡片没有内容的空间显示
     */
    fun showEmptyContentCard(helper: BaseViewHolder) {
        // Empty cards set rl_view to gone, and hideEmptyContentCard makes it visible again.
        helper.setGone(R.id.rl_view, true)
    }

    /**
     * 卡片不为空,显示内容
     */
    protected fun hideEmptyContentCard(helper: BaseViewHolder) {
        helper.setVisible(R.id.rl_view, true)
    }

    /**
     * Always reports true, whatever the content.
     */
    fun enableTts(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "BoardWritingTextMessageProvider"
    }
}
