/*
 * Lists a class's students with a shortened name and a masked user id. Normal mode shows a copy
 * button, and select mode shows a check icon instead. Selection is held both in each entry's
 * selected flag and in selectedList. Every method that changes it updates both, refreshes the list
 * and reports the new count through selectedNumListener. setMode switches mode and rebinds all
 * rows.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.entity.SchoolUserInfoEntity
import com.evrirex.lib.frameutils.toast.XesToastUtils

class ClassMangeStudentAdapter(data: MutableList<SchoolUserInfoEntity.StudentDetail>) : BaseQuickAdapter<SchoolUserInfoEntity.StudentDetail, BaseViewHolder>(R.layout.item_class_manage_student, data) {

    val selectedList = arrayListOf<SchoolUserInfoEntity.StudentDetail>()

    var selectedNumListener: ((Int) -> Unit)? = null

    private var selectMode = false

    fun setMode(select: Boolean) {
        selectMode = select
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: SchoolUserInfoEntity.StudentDetail) {
        holder.setText(R.id.tv_name, getTruncatedNickName(item.studentName))
        holder.setText(R.id.tv_nickname, getUserIdStr(item.userId))

        holder.getView<ImageView>(R.id.iv_copy).setOnClickListener {
            // Copies a sentence with the student's name and the full, unmasked user id.
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("label",
                    "${item.studentName}同学，用户id为${item.userId}")
            clipboardManager.setPrimaryClip(clipData)
            XesToastUtils.showToast("复制成功")
        }

        // Both branches show or hide both icons, because holders are reused across modes.
        if (selectMode) {
            holder.setGone(R.id.iv_copy, true)
            holder.setGone(R.id.iv_select, false)
            holder.getView<ImageView>(R.id.iv_select).setOnClickListener {
                if (!item.selected) {
                    item.selected = true
                    selectedList.add(item)
                } else {
                    item.selected = false
                    selectedList.remove(item)
                }
                notifyDataSetChanged()
                selectedNumListener?.invoke(selectedList.size)
            }
            holder.getView<ImageView>(R.id.iv_select).setImageResource(if (item.selected) R.drawable.icon_history_select else R.drawable.icon_history_unselect)
        } else {
            holder.setGone(R.id.iv_copy, false)
            holder.setGone(R.id.iv_select, true)
        }
    }

    private fun getUserIdStr(userId:String): String {
        // userId needs at least three characters or substring throws; for example, "12345678"
        // becomes "(123****678)".
        val start = userId.substring(0, 3)
        val end = userId.substring(userId.length - 3)
        return "($start****$end)"
    }

    private fun getTruncatedNickName(nickName: String): String {
        // A name longer than ten characters keeps its first ten characters plus "...", so a
        // twelve-character name shows ten characters followed by the dots.
        return if(nickName.length> 10) {  // do cut
            nickName.substring(0,10) + "..."
        } else {
            nickName
        }
    }

    public fun getSelectedCount() = selectedList.size

    public fun allSelected() {
        // Clearing first keeps entries that were already selected from being added twice.
        selectedList.clear()
        data.forEach {
            it.selected = true
        }
        selectedList.addAll(data)
        notifyDataSetChanged()
        selectedNumListener?.invoke(selectedList.size)
    }

    public fun allUnSelected() {
        selectedList.clear()
        data.forEach {
            it.selected = false
        }
        notifyDataSetChanged()
        selectedNumListener?.invoke(0)
    }

    public fun clear() {
        selectedList.clear()
        // This also empties the backing data, so the list shows no rows afterwards.
        data.clear()
        notifyDataSetChanged()
        selectedNumListener?.invoke(0)
    }
}
