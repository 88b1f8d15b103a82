/*
 * Binds the helpful / not-helpful feedback card for a message. Each bind attaches
 * double-click-filtered listeners to the two option areas, and each listener forwards a VOTE_TYPE
 * to the shared listener unless that option already matches the message's vote. It then colours
 * both labels from the theme and lets setVote highlight the option that matches voteType. When the
 * message is missing, either click goes through and both options are styled by setVote's fallback
 * branch.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.AdapterTypeBean
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.VOTE_TYPE
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class EvaluateMessageProvider : BoardBaseItemProvider<AdapterTypeBean<AskMessage>>() {
    val TAG = "EvaluateMessageProvider"

    override val layoutId: Int
        get() = R.layout.item_board_writing_evaluate

    override val itemViewType: Int
        get() = ChatMessageType.TYPE_REMOTE_EVALUATE.intValue()

    override fun convert(helper: BaseViewHolder, adapterTypeBean: AdapterTypeBean<AskMessage>) {
        try {
            // May be null, and both click handlers and the setVote call below handle that case.
            val data = adapterTypeBean.data

            helper.getView<RelativeLayout>(R.id.rlHelp)
                .setOnClickListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View) {
                        // A click on the option that is already chosen does nothing, so the same
                        // vote is not sent twice from this card; with null data the click always
                        // goes through.
                        if (data != null) {
                            if (data.voteType == VOTE_TYPE.HELP.type) {
                                return
                            }
                        }
                        listener?.onEvaluateOptionClick(VOTE_TYPE.HELP)
                    }
                })

            helper.getView<RelativeLayout>(R.id.rlNoHelp)
                .setOnClickListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View) {
                        if (data != null) {
                            if (data.voteType == VOTE_TYPE.NO_HELP.type) {
                                return
                            }
                        }
                        listener?.onEvaluateOptionClick(VOTE_TYPE.NO_HELP)
                    }
                })

            helper.getView<TextView>(R.id.tv_nohelp).run {
                setTextColor(context.getThemeColor(R.attr.themeFeedBackTextColor))
            }

            helper.getView<TextView>(R.id.tv_help).run {
                setTextColor(context.getThemeColor(R.attr.themeFeedBackTextColor))
            }

            // Null data falls back to -1; unless -1 equals one of the vote types, setVote's last
            // branch shows both options unselected.
            setVote(data?.voteType ?: -1, helper)

        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    /**
     * Every branch sets both backgrounds, so a recycled view never keeps an old highlight: the
     * matching option gets the selected drawable and the other gets the plain one.
     */
    private fun setVote(voteType: Int, helper: BaseViewHolder) {

        //NO_HELP
        if (voteType == VOTE_TYPE.NO_HELP.type) {
            setEvaluateView(helper.getView(R.id.rlNoHelp), true)
            setEvaluateView(helper.getView(R.id.rlHelp), false)
        }
        //HELP
        else if (voteType == VOTE_TYPE.HELP.type) {
            setEvaluateView(helper.getView(R.id.rlHelp), true)
            setEvaluateView(helper.getView(R.id.rlNoHelp), false)
        } else {
            setEvaluateView(helper.getView(R.id.rlHelp), false)
            setEvaluateView(helper.getView(R.id.rlNoHelp), false)
        }
    }

    /**
     * Both looks come from theme attributes, so the selected and plain backgrounds follow the
     * active theme.
     */
    private fun setEvaluateView(view: View, isSelect: Boolean) {
        if (isSelect) {
            view.background = context.getThemeDrawable(R.attr.themeFeedBackBackgroundSelected)
        } else {
            view.background = context.getThemeDrawable(R.attr.themeFeedBackBackground)
        }
    }


}
