/*
 * Binds each teacher of a class to a row showing a subject tag icon, a name cut to ten characters
 * and a masked user id. Each row also gets a copy button. The button writes one plain-text line
 * with the subject, the name and the full user id to the system clipboard, then shows a toast.
 * Only the first entry of the teacher's subject list is used, for both the icon and the copied
 * text.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.entity.SchoolUserInfoEntity.TeacherDetail
import com.evrirex.lib.frameutils.toast.XesToastUtils

class ClassMangeTeacherAdapter(data: MutableList<TeacherDetail>) :
    BaseQuickAdapter<TeacherDetail, BaseViewHolder>(
        R.layout.item_class_manage_teacher,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: TeacherDetail) {
        // Needs subjectList to hold at least one entry. A subject type outside the five listed
        // maps to 0, which leaves the image empty.
        val sub = when (item.subjectList[0].subjectType) {
            SubjectReference.CHINESE.intValue() -> R.drawable.ic_subject_tag_chinese
            SubjectReference.MATH.intValue() -> R.drawable.ic_subject_tag_maths
            SubjectReference.ENGLISH.intValue() -> R.drawable.ic_subject_tag_english
            SubjectReference.CHEMISTRY.intValue() -> R.drawable.ic_subject_tag_chemistry
            SubjectReference.PHYSICS.intValue() -> R.drawable.ic_subject_tag_physics
            else -> 0
        }
        holder
            .setImageResource(R.id.iv_subject, sub)
            .setText(R.id.tv_name, getTruncatedNickName(item.teacherName))
            .setText(R.id.tv_nickname, getUserIdStr(item.userId))

        holder.getView<ImageView>(R.id.iv_copy).setOnClickListener {
            // The clipboard service is looked up on each tap from the adapter's context, and the
            // text is built from the item captured when the row was bound.
            val mClipboardManager: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText(
                "label",
                "${item.subjectList[0].subjectName}，${item.teacherName}老师，用户id为${item.userId}"
            )
            mClipboardManager.setPrimaryClip(mClipData)
            XesToastUtils.showToast("复制成功")
        }
    }

    /**
     * 截取前十个字符
     * @return String
     */
    private fun getTruncatedNickName(nickName: String): String {
        var s = nickName
        // A 12-character name becomes its first 10 characters plus "...", 13 in all. Names of 10
        // or fewer characters pass through unchanged.
        if (s.length > 10) {
            s = s.substring(0, 10) + "..."
        }
        return s
    }

    /**
     * 隐藏中间的数字
     * @return String
     */
    private fun getUserIdStr(userId: String): String {
        // Keeps the first and last three characters, so "12345678" becomes "(123****678)". userId
        // needs at least three characters or substring throws.
        return "(${userId.substring(0, 3)}****${userId.substring(userId.length - 3)})"
    }
}
