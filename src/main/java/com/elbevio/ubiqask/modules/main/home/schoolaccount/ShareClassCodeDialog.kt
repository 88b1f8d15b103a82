/*
 * Shows an invitation to join a class and lets the user copy it. The title combines the signed-in
 * teacher's name and school, read from UserBll's current user info, with the className passed in.
 * The third content line embeds classCode, and the other lines keep their layout text. Tapping
 * copy joins all six text views with line breaks, puts the result on the clipboard as plain text,
 * shows a toast and closes the dialog.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.UserBll
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.ui.dialog.BaseDialog

class ShareClassCodeDialog(context: Context, private val className: String, private val classCode: String) : BaseDialog(context, R.style.normalDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_class_code)
        // Outside taps do not close it; the close icon and the copy action both dismiss it.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        val tvEnterMethod = findViewById<TextView>(R.id.tv_enter_method)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        // The chain reads schoolUserInfo.teacherDetail directly, so it expects a school account's
        // info to be loaded before the dialog is shown.
        val schoolAccount = UserBll.getInstance().myUserInfoEntity.schoolUserInfo
        tvTitle.text = schoolAccount.teacherDetail.teacherName + "老师邀请你加入" + schoolAccount.teacherDetail.schoolName + "的" + className
        val tv1 = findViewById<TextView>(R.id.tv_content1)
        val tv2 = findViewById<TextView>(R.id.tv_content2)
        val tv3 = findViewById<TextView>(R.id.tv_content3)
        val tv4 = findViewById<TextView>(R.id.tv_content4)
        tv3.text = "输入班级码" + classCode + "，确保所加入的学校及班级正确，点击【下一步】"
        // Copy the whole invitation, one line per text view, to the clipboard
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            val sb = StringBuilder(tvTitle.text)
            sb.append("\n")
            sb.append(tvEnterMethod.text)
            sb.append("\n")
            sb.append(tv1.text)
            sb.append("\n")
            sb.append(tv2.text)
            sb.append("\n")
            sb.append(tv3.text)
            sb.append("\n")
            sb.append(tv4.text)
            val clipboard = context
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label only describes the clip; pasting yields the joined text alone.
            val clip = ClipData.newPlainText("label", sb)
            clipboard.setPrimaryClip(clip)
            XesToastUtils.showToast("已复制")
            dismiss()
        }
    }
}
