/*
 * Binds one solution step row: tv_seq shows the step number, and the rich text view renders the
 * step detail. The detail is capped at a maximum width that depends on whether the page uses the
 * pad layout. Both width caps are computed once when the provider is built, from screen width and
 * density, and convert picks one on each bind. Errors while setting up or rendering the detail are
 * logged, leaving the row as far as it got.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.utils.DensityUtil
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.log.Loger

class ShareStepOneProvider : BaseAskTextMessageProvider<AskMessage>() {
    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_STEP_ONE.intValue()
    }

    override val layoutId: Int get() {
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            R.layout.item_data_share_step_one_pad
        } else {
            R.layout.item_data_share_step_one
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent) {
            showEmptyContentCard(holder, null)
        }
    }

    /**
     * Phone cap is the screen width less 145dp; for example, a 1080px screen at density 3 gives
     * about 1080 - 435 = 645px.
     */
    protected val MAX_STEP_WIDTH: Int =
        XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(
            BaseApplication.getContext(),
            145F
        )
    /**
     * Pad cap is the smaller of 520dp and 60% of the screen width, less 180dp; for example,
     * density 2 and a 2000px screen give min(1040, 1200) - 360 = 680px.
     */
    protected val MAX_STEP_WIDTH_PAD: Float =
        XesDensityUtils.dp2px(520f).toFloat().coerceAtMost(XesScreenUtils.getScreenWidth() * 0.6f) - DensityUtil.dip2px(
            BaseApplication.getContext(),
            155F+25
        )

    override fun convert(helper: BaseViewHolder, data: AskMessage?) {
        super.convert(helper, data)
        if (data == null) {
            return
        }
        // Expects allPowerfulObj to be a SolutionStepDTO. The cast and the tv_seq text both run
        // before the try block, so a failure there is not caught here.
        val dto =  data.allPowerfulObj as QuestionAnswerDTO.SolutionStepDTO
        val tvStepContent = helper!!.getView<XesRichTextView>(R.id.tv_content)
        val tvStepSeq = helper!!.getView<TextView>(R.id.tv_seq)
        tvStepSeq.text = dto.step.toString()
        try {
            tvStepContent!!.fitWidthUpper = 1f
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                tvStepContent!!.maxContentWidth = MAX_STEP_WIDTH_PAD.toInt()
            } else {
                tvStepContent!!.maxContentWidth = MAX_STEP_WIDTH
            }
            tvStepContent.setText(dto.detail, false)
        } catch (e: Exception) {
            Loger.i(TAG, "setLatexText error: " + e.message)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun isSupportEmptyContent(): Boolean = false


    override fun isCardEmpty(data: AskMessage?): Boolean {
        return TextUtils.isEmpty(data?.content)
    }


    companion object {
        private const val TAG="ShareStepOneProvider"
    }

}
