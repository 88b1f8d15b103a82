/*
 * Shows a role picker that touching outside cannot close. Each of the two images dismisses the
 * dialog and then passes a fixed code to selectListener: 0 for the student image and 1 for the
 * teacher image. The close icon dismisses the dialog without calling the listener.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.ui.dialog.BaseDialog

class PositionSelectDialog(context: Context, val selectListener: (position: Int) -> Unit) :
    BaseDialog(context, R.style.normalDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_position)
        setCanceledOnTouchOutside(false)
        val dialog = this
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<ImageView>(R.id.iv_student).setOnClickListener {
            dialog.dismiss()
            selectListener.invoke(0)
        }
        findViewById<ImageView>(R.id.iv_teacher).setOnClickListener {
            dialog.dismiss()
            selectListener.invoke(1)
        }
    }
}
