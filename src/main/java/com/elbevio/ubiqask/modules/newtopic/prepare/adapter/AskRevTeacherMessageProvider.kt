/*
 * Renders the teacher card in one of two states, chosen by the message's type. Type 0 shows the
 * first-time panel where a teacher is picked. Any other value, including null, shows the chosen
 * teacher's name and image. Picking a teacher writes the choice into the message and into shared
 * preferences, notifies the listener, and switches the card to the normal panel 500 ms later.
 * Separate taps on the name and on the 1v1 button forward their own actions without changing
 * state.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.SP_KEY_TEACHER
import com.elbevio.ubiqask.modules.newtopic.SP_NAME_TEACHER
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger

class AskRevTeacherMessageProvider : BaseAskTextMessageProvider<AskMessage>() {

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_REMOTE_TEACHER.intValue()
    }

    override val layoutId: Int get() {
        return R.layout.item_data_ask_remote_teacher
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        super.convert(helper, data)
        Loger.d(TAG, "convert: data.type=${data.type} ${data.allPowerfulObj}")
        // A null type also lands in the normal branch. setTeacherInfo then shows the second
        // teacher, because null does not equal the XIAO_SI value.
        if (data.type == null || data.type != 0) {
            helper.setVisible(R.id.cl_normal_content, true)
            helper.setGone(R.id.ll_first_content, true)
            helper.setText(R.id.tv_title, "有问题随时问")
            setTeacherInfo(helper, data)
        } else {
            helper.setVisible(R.id.ll_first_content, true)
            helper.setGone(R.id.cl_normal_content, true)
            helper.setText(R.id.tv_title, "Hi！选择一个老师进入1对1题目讲解~")
        }
        // The preferences file is looked up on every bind. The click handlers below capture it so
        // they can store the chosen teacher.
        val sharedPreferences =
                helper.itemView.context.getSharedPreferences(SP_NAME_TEACHER, Context.MODE_PRIVATE)
        helper.getView<TextView>(R.id.tv_xiaosi_topic).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // The message itself is mutated so that a later rebind of this item takes the
                // normal branch with teacher 1. The value is also stored under SP_KEY_TEACHER for
                // later reads.
                data.type = 1
                sharedPreferences.edit().putInt(SP_KEY_TEACHER, 1).apply()
                mListener.onItemChildClickListener("action_1v1_topic1", data)
                // The panel switch waits 500 ms after the tap and runs on the tapped view's queue.
                // It uses the helper captured at bind time, so the update goes to whichever item
                // that holder shows by then.
                v?.postDelayed({
                    helper.setText(R.id.tv_title, "有问题随时问")
                    helper.setVisible(R.id.cl_normal_content, true)
                    helper.setGone(R.id.ll_first_content, true)
                    setTeacherInfo(helper, data)
                }, 500)
            }
        })
        // This handler mirrors the one above but stores type 2 and sends "action_1v1_topic2".
        helper.getView<TextView>(R.id.tv_xiaozhi_topic).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                data.type = 2
                sharedPreferences.edit().putInt(SP_KEY_TEACHER, 2).apply()
                mListener.onItemChildClickListener("action_1v1_topic2", data)
                v?.postDelayed({
                    helper.setText(R.id.tv_title, "有问题随时问")
                    helper.setVisible(R.id.cl_normal_content, true)
                    helper.setGone(R.id.ll_first_content, true)
                    setTeacherInfo(helper, data)
                }, 500)
            }
        })
        // Tapping the teacher name only forwards "action_switch_teacher". The card is not changed
        // here.
        helper.getView<TextView>(R.id.tv_name).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                mListener.onItemChildClickListener("action_switch_teacher", data)
            }
        })
        helper.getView<TextView>(R.id.tv_1v1).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                mListener.onItemChildClickListener("action_1v1_topic", data)
            }
        })
    }

    /**
     * Only a type equal to ClassroomType.XIAO_SI selects the first image and name. Every other
     * value, null included, shows the second teacher. For example, type 2 shows the second
     * teacher's image and name.
     */
    fun setTeacherInfo(helper: BaseViewHolder, data: AskMessage) {
        helper.getView<ImageView>(R.id.iv_teacher).setImageResource(
                if (data.type == ClassroomType.XIAO_SI.intValue()) R.drawable.ic_xiaosi_teacher
                else R.drawable.ic_xiaozhi_teacher
        )
        helper.setText(
                R.id.tv_name,
                if (data.type == ClassroomType.XIAO_SI.intValue()) "小思老师"
                else "小智老师"
        )
    }

    companion object {
        private const val TAG = "AskRevTeacherMessageProvider"
    }
}
