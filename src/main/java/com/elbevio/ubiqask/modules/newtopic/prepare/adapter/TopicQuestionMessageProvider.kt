/*
 * Binds a remote question item, filling the title, question text, hint and error button from the
 * message's QuestionBase. It registers the same item view type as
 * TopicQuestionContentMessageProvider but inflates item_data_ask_remote_text_question. It has no
 * unsupported banner, no hiding of an empty body and no expand or collapse controls.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.evrirex.common.config.AppConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class TopicQuestionMessageProvider : BaseAskTextMessageProvider<AskMessage>() {

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_REMOTE_QUESTION.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_ask_remote_text_question
    }

    /**
     * A failed cast of allPowerfulObj or any other exception is caught below and logged, and views
     * not yet reached keep whatever state recycling left them in.
     */
    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        super.convert(helper, data)
        try {
            helper.setVisible(R.id.item_view, true)
            val base : QuestionBase= data.allPowerfulObj as QuestionBase
            val groupTitle = helper.getView<Group>(R.id.group_title)
            // The title group follows hasTitle on every bind, so a recycled view never keeps a
            // stale title state.
            groupTitle.visibility = if (base.hasTitle) View.VISIBLE else View.GONE

            setContentText(helper, data, base.question, true)

            val tvHint = helper.getView<TextView>(R.id.tv_hint)
            val vSpacing = helper.getView<View>(R.id.v_spacing)
            // The hint and spacer show only for the LIKE variant and are hidden for every other
            // variant.
            if (base.questionVariant == QuestionType.LIKE.intValue()) {
                tvHint.visibility = View.VISIBLE
                vSpacing.visibility = View.VISIBLE
            } else {
                tvHint.visibility = View.GONE
                vSpacing.visibility = View.GONE
            }

            val tvError = helper.getView<TextView>(R.id.tv_error)
            //处理纠错点击事件
            tvError.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    mListener.onItemChildClickListener("action_question_error", data)
                }
            })
        } catch (e: Exception) {
            // The stack trace prints only when AppConfig.DEBUG is set, while logConvertException
            // always records the failure with this class's tag.
            if (AppConfig.DEBUG) {
                e.printStackTrace()
            }
            logConvertException(TAG, e)
        }
    }

    companion object {
        private const val TAG = "TopicQuestionMessageProvider"
    }
}
