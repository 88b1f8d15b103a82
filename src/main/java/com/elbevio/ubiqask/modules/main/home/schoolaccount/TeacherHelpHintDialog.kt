/*
 * Greets a teacher by name, states which school is already bound, with the school name in bold,
 * and asks them to confirm. The left button only dismisses, while the right one dismisses and then
 * calls sureListener, so callers act only on confirmation.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.ui.dialog.BaseDialog

class TeacherHelpHintDialog(context: Context?,  val school: String,  val teacher: String, val sureListener: () -> Unit) : BaseDialog(context, R.style.normalDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_teacher_help_hint)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_title).text = "${teacher}老师，您好～"
        val txtSchool =  findViewById<TextView>(R.id.tv_school)
        val builder =  SpannableStringBuilder("您在启明教育旗下的老师帮应用中，已绑定学校：")
        val builderSchool = SpannableString(school)
        // The bold span runs from 0 to the school string's length, and EXCLUSIVE_EXCLUSIVE stops
        // it from spreading to text inserted at either edge. Appending keeps the span, so only the
        // school name is bold.
        builderSchool.setSpan(StyleSpan(Typeface.BOLD), 0, builderSchool.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(builderSchool)
        txtSchool.text = builder
        findViewById<TextView>(R.id.tv_left).apply {
            setOnClickListener {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            setOnClickListener {
                dismiss()
                sureListener.invoke()
            }
        }
    }

}
