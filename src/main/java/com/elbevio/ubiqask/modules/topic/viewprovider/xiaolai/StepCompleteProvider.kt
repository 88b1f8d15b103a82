/*
 * Binds the step-complete row, picking a pad or phone layout, and wires its two buttons to report
 * actions back through mListener. A tap on tv_save_learning_notes sends
 * "action_save_learning_notes", and a tap on tv_reexplain sends "action_reexplain". Each action is
 * sent together with the message bound at convert time. Any exception during the bind is printed
 * in debug builds and logged.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.config.AppConfig
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class StepCompleteProvider : BaseAskTextMessageProvider<AskMessage>() {
    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_STEP_COMPLETE.intValue()
    }

    override val layoutId: Int get() {
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            R.layout.item_data_step_complete_pad
        } else {
            R.layout.item_data_step_complete
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent) {
            showEmptyContentCard(holder, null)
        }
    }


    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        try {
            super.convert(helper, data)

            val tvStepContent = helper!!.getView<TextView>(R.id.tv_save_learning_notes)
            val tvReExplain = helper!!.getView<TextView>(R.id.tv_reexplain)
            // Each convert replaces the listener, so a reused holder reports the message bound
            // last. mListener must be set by the time of the click, because the !! throws
            // otherwise, and that happens outside this try block.
            tvStepContent?.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    mListener!!.onItemChildClickListener("action_save_learning_notes", data)
                }
            })
            tvReExplain?.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    mListener!!.onItemChildClickListener("action_reexplain", data)
                }
            })
        } catch (e: Exception) {
            if (AppConfig.DEBUG) e.printStackTrace()
            logConvertException(TAG, e)
        }
    }

    /**
     * Null or empty content counts as empty.
     */
    override fun isCardEmpty(data: AskMessage?): Boolean {
        return TextUtils.isEmpty(data?.content)
    }

    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    /**
     * Because this is false, the detach override never hides item_view.
     */
    override fun isSupportEmptyContent(): Boolean = false

    companion object {
        private const val TAG="StepCompleteProvider"
    }

}
