/*
 * Provides a reusable two-button confirmation dialog whose title, body and both button labels come
 * from the constructor. Either button first dismisses the dialog and then reports the choice to
 * selectListener: 0 for the left button, 1 for the right.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.ui.dialog.BaseDialog

class SureCancelDialog(
    context: Context?,
    val title: String,
    val text: String,
    val left: String,
    val right: String,
    val selectListener: (index:Int) -> Unit
) : BaseDialog(context, R.style.normalDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sure_cancel)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_txt).text = text
        findViewById<TextView>(R.id.tv_left).apply {
            // The qualifier is needed because inside apply a bare left would resolve to the
            // TextView's own left position, not the dialog's label.
            this.text = this@SureCancelDialog.left
            setOnClickListener {
                dismiss()
                selectListener.invoke(0)
            }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            this.text = this@SureCancelDialog.right
            setOnClickListener {
                dismiss()
                selectListener.invoke(1)
            }
        }
    }
}
