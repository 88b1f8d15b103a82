/*
 * Binds a chat row whose text arrives as a stream. While the message is still receiving, the row
 * shows a frame animation until there is text, then keeps redrawing the growing content on a
 * timer. handleStreamContent reposts itself on AppMainHandlerNew, every 500 ms for styleType 1 and
 * every 100 ms for styleType 2, and compares against the row's view tag to stop once the row shows
 * another message. When the status reaches done, it resets styleType to 0 so later binds stop
 * polling. A payload bind refreshes the content, stops the base class animation, or falls back to
 * a full bind.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskAudioAndTextMessageProvider
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel

open class ClassroomRevStreamTextMessageProvider : BaseAskAudioAndTextMessageProvider<AskMessage>() {

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_CLASSROOM_REMOTE_STREAM_TEXT.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_classroom_remote_stream_text
    }

    /**
     * One flag for the whole provider: after creation or after an empty card, the next payload
     * bind runs a full convert instead.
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
        try {
            // The tag holds the bound message so delayed stream callbacks can compare by identity
            // and skip a row that was rebound.
            helper.itemView.setTag(R.id.tv_content, data)
            // The theme is applied before the empty-card check, so the text color is set even when
            // the bind returns early.
            setTheme(helper)
            if (isSupportEmptyContent() && isCardEmpty(data)) {
                showEmptyContentCard(helper, data)
                isFullInited = false
                return
            }
            super.convert(helper, data)
            hideEmptyContentCard(helper, data)
            helper.setVisible(R.id.item_view, true)
            // Content or loading is set first; handleStreamContent may then overwrite the text and
            // start the poll loop.
            setContentWithLoading(helper, data)
            handleStreamContent(helper, data)
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    private fun setTheme(helper: BaseViewHolder) {
        val tvContent = helper.getView<XesRichTextView>(R.id.tv_content)
        tvContent.setTextColor(context.getThemeColor(R.attr.themePanelBottomTextColor))
    }

    // 流式内容需要额外的逻辑处理
    private fun handleStreamContent(helper: BaseViewHolder, askMsg: AskMessage) {
        // styleType 1 and 2 differ only in poll interval and in whether the listener is told the
        // data changed; any other value does nothing here.
        if (askMsg.uiExt.styleType == 1) {
            if (askMsg.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
                // Each pass posts the next pass again through the shared main handler. Polling
                // goes on until status reaches 770, the row is rebound to another item, or
                // AppMainHandlerNew.removeAll is called.
                AppMainHandlerNew.postDelayed(Runnable {
                    if (helper.itemView.getTag(R.id.tv_content) === askMsg) {
                        handleStreamContent(
                            helper,
                            askMsg
                        )
                    }
                }, 500)
                setContentText(helper, askMsg, askMsg.content, true)
            } else if (askMsg.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_DONE) {
                // Resetting styleType to 0 makes later binds skip both blocks, which ends the loop
                // for this message.
                askMsg.uiExt.styleType = 0
                setContentText(helper, askMsg, askMsg.content, false)
            }
        }
        if (askMsg.uiExt.styleType == 2) {
            if (askMsg.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
                AppMainHandlerNew.postDelayed(Runnable {
                    if (helper.itemView.getTag(R.id.tv_content) === askMsg) {
                        handleStreamContent(
                            helper,
                            askMsg
                        )
                    }
                }, 100)
                setContentText(helper, askMsg, askMsg.content, true)
            } else if (askMsg.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_DONE) {
                askMsg.uiExt.styleType = 0
                setContentText(helper, askMsg, askMsg.content, false)
            }
            // The listener is notified on every pass, including the final done pass, so it fires
            // every 100 ms while the message is receiving.
            if (null != mListener) {
                mListener!!.onItemChildClickListener("action_data_changed", askMsg)
            }
        }
    }

    /**
     * 1、content 和 ttsPlayedContent 一起显示，那么优先显示 content
     * 2、如果两个内容都为空，那么展示 loading，否则展示内容
     */
    private fun setContentWithLoading(helper: BaseViewHolder, data: AskMessage) {
        // Example: while receiving with null content, ttsPlayedContent is shown instead; once
        // done, only content is used, so a null content then shows an empty text view rather than
        // the animation.
        var content: String?
        if (data.uiExt.streamContentStatus != StreamContentStatus.STREAM_STATUS_DONE) {
            content = data.content
            if (content == null) {
                content = data.logicExt.ttsPlayedContent
            }
        } else {
            content = data.content
            if (content == null) {
                content = data.content
            }
        }
        val animView = helper.getViewOrNull<ImageView>(R.id.lottie_view)
        if (TextUtils.isEmpty(content)
            && data.uiExt.streamContentStatus != StreamContentStatus.STREAM_STATUS_DONE
        ) {
            if (animView != null) {
                // The cast expects lottie_view to hold an AnimationDrawable, and a failed cast
                // ends up in convert's catch; start is called on every bind, but the view is made
                // visible only when the animation was not already running.
                val drawingCache = animView.drawable as AnimationDrawable
                if (!drawingCache.isRunning) {
                    animView.visibility = View.VISIBLE
                }
                drawingCache.start()
            }
            helper.setGone(R.id.tv_content, true)
        } else {
            if (animView != null) animView.visibility = View.GONE
            helper.setVisible(R.id.tv_content, true)
            setContentText(helper, data, content, true)
        }
    }

    override fun getMaxLatexWidth(): Int {
        // Width caps are 280 dp for the half_land_step tag and 290 dp for xiaolai_pad; any other
        // tag uses the base value.
        if (TextUtils.equals(getUiTag(), "half_land_step")) {
            return XesDensityUtils.dp2px(280f)
        }
        return if (TextUtils.equals(
                getUiTag(),
                "xiaolai_pad"
            )
        ) XesDensityUtils.dp2px(290f) else super.getMaxLatexWidth()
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
            // As in the full bind, a payload bind before any full bind runs convert once, so the
            // tag, theme and stream loop are set up first.
            if (!isFullInited) {
                convert(helper, item)
                isFullInited = true
                return
            }
            if (payloads.isEmpty()) {
                convert(helper, item)
            } else {
                val content = payloads[0].toString()
                if ("PAYLOAD_CONTENT" == content) {
                    setContentWithLoading(helper, item)
                } else if ("PAYLOAD_TTS_END" == content) {
                    super.stopAnim(item)
                }
            }
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    /**
     * TTS stays enabled for this row, unlike the recommendation card.
     */
    override fun enableTts(): Boolean {
        return true
    }

    /**
     * 内容数据是否为空
     */
    override fun isCardEmpty(data: AskMessage): Boolean {
        return TextUtils.isEmpty(data.content)
    }

    /**
     * 展示个人空内容卡片
     */
    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    /**
     * 隐藏个人空内容卡片
     */
    protected fun hideEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setVisible(R.id.item_view, true)
    }

    /**
     * 是否支持空内容占位
     */
    override fun isSupportEmptyContent(): Boolean {
        return false
    }

    override fun isSupportMenu(): Boolean {
        // The menu is off for the XIAOSI footer style or when isCardMenuEnable is explicitly
        // false; a null isCardMenuEnable value leaves the menu on.
        val footerPanelStyle = getNewSharedViewModel(context).footerPanelStyle.value
        // 风格1，禁用菜单
        return if(footerPanelStyle == NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI){
            false

        }else if (getNewSharedViewModel(context).isCardMenuEnable.value == false) {
            false
        } else {
            true
        }
    }

    fun AppMainHandler.remove() {
    }

    companion object {

        private val TAG: String = ClassroomRevStreamTextMessageProvider::class.java.getSimpleName()
    }
}
