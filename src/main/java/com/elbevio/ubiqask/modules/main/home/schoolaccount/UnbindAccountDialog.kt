/*
 * Asks the user to confirm unlinking a phone number, reusing the generic confirm dialog's layout.
 * needRelogin picks one of two fixed messages; the second carries <b> markup that is parsed into a
 * bold span before display. Cancel only dismisses, while confirm dismisses and then calls
 * selectListener.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.ui.dialog.BaseDialog

class UnbindAccountDialog(context: Context, needRelogin: Boolean, val selectListener: () -> Unit) : BaseDialog(context, R.style.normalDialog) {

    /**
     * Kept from the constructor parameter so onCreate, which runs later when the dialog is shown,
     * can still read it.
     */
    private val needGotoLogin = needRelogin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sure_cancel)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_title).text = "确认解除关联的手机号"
        val txtView = findViewById<TextView>(R.id.tv_txt)
        if(needGotoLogin) {
            txtView.text = "解除关联后，您需要重新登录继续学习，该手机号和学员卡号的数据将无法同步，是否确认解绑？"
        } else {
            txtView.text = "解除关联后，您仍可以登录学员卡号继续学习，<b>该手机号的新学习数据及信息将无法同步至教师端</b>，是否确认解绑？"
        }
        // Render the <b> markup of the message
        txtView.setText(Html.fromHtml(txtView.text.toString()), TextView.BufferType.SPANNABLE)
        findViewById<TextView>(R.id.tv_left).apply {
            text = "取消"
            setOnClickListener {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            text = "确认"
            setOnClickListener {
                dismiss()
                selectListener.invoke()
            }
        }
    }
}
