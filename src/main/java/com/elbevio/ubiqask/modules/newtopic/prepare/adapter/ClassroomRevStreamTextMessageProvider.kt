/*
 * Renders streamed remote text. While the content is empty and the stream is not done, it shows a
 * frame-animation loading indicator. Once text arrives, it switches to the text view. Payload
 * binds pick a partial refresh: "PAYLOAD_CONTENT" redraws only the text or loading state, and
 * "PAYLOAD_TTS_END" stops the audio animation. The first payload bind after a reset runs a full
 * bind, tracked by a single flag. Empty-card hiding is off by default, so those branches only act
 * in a subclass that returns true from isSupportEmptyContent.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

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

open class ClassroomRevStreamTextMessageProvider : BaseAskAudioAndTextMessageProvider<AskMessage>() {

    /**
     * This one layout serves as the provider's layoutId.
     */
    private val streamLayoutId = R.layout.item_data_ask_remote_stream_text1// 默认流式文本样式

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_REMOTE_TEXT2.intValue()
    }

    override val layoutId: Int get() {
        return streamLayoutId
    }

    /**
     * A card counts as empty when its content is null or has no characters.
     */
    override fun isCardEmpty(data: AskMessage): Boolean {
        return TextUtils.isEmpty(data.content)
    }

    /**
     * 卡片变成空卡片的时候的处理
     */
    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    /**
     * 卡片由空卡片变成正常内容时的处理
     */
    protected fun hideEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setVisible(R.id.item_view, true)
    }

    /**
     * This flag is shared by every holder this provider binds, not kept per view holder. When one
     * holder is reset or completes its full bind, the partial-refresh path changes for the others
     * too.
     */
    private var isFullInited = false

    /**
     * The reset happens only when empty-card support is on. With the default false, a detach
     * leaves the flag as it was.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null)
            /**
             * 手动清除一下ui的状态，下一次convert会进入全量更新
             */
            isFullInited = false
        }
    }

    /**
     * isSupportEmptyContent=true时会自动隐藏内容控件，注意和具体业务有冲突的时候也可在子类修改为false
     */
    override fun isSupportEmptyContent(): Boolean {
        return false
    }

    override fun enableTts(): Boolean {
        return true
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        try {
            // This early return skips super.convert, so an empty card keeps none of the base
            // binding.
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

    /**
     * The loading state needs both empty content and a status other than STREAM_STATUS_DONE. For
     * example, empty content with status DONE takes the else branch: the loader is hidden and the
     * text view shows the empty text.
     */
    private fun setContentWithLoading(helper: BaseViewHolder, data: AskMessage) {
        val ivLoading = helper.getViewOrNull<ImageView>(R.id.lottie_view)
        if (TextUtils.isEmpty(data.content) && data.uiExt.streamContentStatus != StreamContentStatus.STREAM_STATUS_DONE) {
            ivLoading?.let {
                val drawableLoading = it.drawable
                // The lottie_view image must hold an AnimationDrawable. Any other drawable throws
                // here, and the calling convert's catch logs the error.
                drawableLoading as AnimationDrawable
                // The view is made visible only when the animation is not already running. start()
                // is called in both cases.
                if (!drawableLoading.isRunning) {
                    it.visibility = View.VISIBLE
                }
                drawableLoading.start()
            }
            helper.setGone(R.id.tv_content, true)
        } else {
            ivLoading?.visibility = View.GONE
            helper.setVisible(R.id.tv_content, true)
            setContentText(helper, data, data.content, true)
        }
    }

    /**
     * The base payload bind runs first. If it throws, the error is logged and nothing below runs.
     */
    override fun convert(helper: BaseViewHolder, item: AskMessage, payloads: List<Any>) {
        try {
            super.convert(helper, item, payloads)
            if (isSupportEmptyContent() && isCardEmpty(item)) {
                showEmptyContentCard(helper, item)
                return
            }
            hideEmptyContentCard(helper, item)
            // 尚未全量初始化时先走一次完整的convert
            if (!isFullInited) {
                // This calls the two-argument convert, which catches its own errors. The flag
                // becomes true even if that bind failed.
                convert(helper, item)
                isFullInited = true
                return
            }
            if (payloads.isEmpty()) {
                convert(helper, item)
            } else {
                //只刷新包含的item
                val payload = payloads[0].toString()
                if ("PAYLOAD_CONTENT" == payload) {
                    setContentWithLoading(helper, item)
                } else if ("PAYLOAD_TTS_END" == payload) {
                    /**
                     * 子流式音频播放完成
                     */
                    super.stopAnim(item)
                }
            }
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    companion object {
        private const val TAG = "ClassroomRevStreamTextMessageProvider"
    }

}
