/*
 * Shows a row of teacher avatars. Each TeacherHeadBean's avatar is bound to the item's image view
 * as a drawable resource id, and its type is not read here.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R

class TeacherAdapter(data: MutableList<TeacherHeadBean>) :
    BaseQuickAdapter<TeacherHeadBean, BaseViewHolder>(R.layout.item_topic_teacher, data) {
    override fun convert(holder: BaseViewHolder, item: TeacherHeadBean) {
        holder.getView<ImageView>(R.id.iv_avatar).setImageResource(item.avatar)
    }

}
