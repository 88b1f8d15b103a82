/*
 * Builds and shows a cancelable dialog from the dialog_message_button layout, with a message and
 * two buttons. btn1 dismisses the dialog and then runs the confirm callback, while btn2 only
 * dismisses it.
 */
package com.evrirex.jiuzhang.modules.video

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.parentsmeeting.base.R

/**
 * 描述　: 没有标题的Dialog
 */

class NoTitleDialog {
    companion object {
        const val TAG = "NoTitleDialog"
        /**
         * Each call inflates a new view and creates a new dialog, and nothing is kept, so repeated
         * calls show separate dialogs.
         */
        fun show(context: Context, desc: String, confirm: () -> Unit) {
            val inflater = LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.dialog_message_button, null)
            // 创建自定义对话框
            val dialog = AlertDialog.Builder(context)
                    .setView(dialogView).setCancelable(true)
                    .create()
            // 确定按钮点击事件
            dialogView.findViewById<TextView>(R.id.btn1).setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(view: View) {
                    dialog.dismiss() // 关闭对话框
                    // confirm runs only after dismiss has been requested, and never from the
                    // cancel button.
                    confirm()
                }
            })

            // 取消按钮点击事件
            dialogView.findViewById<TextView>(R.id.btn2).setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(view: View) {
                    dialog.dismiss() // 取消对话框
                }
            })
            dialogView.findViewById<TextView>(R.id.tvContent).setText(desc)
            // 显示对话框
            val window = dialog.getWindow()
            if (window != null) {
                // The transparent window background lets the layout's own background show in place
                // of the window's default one.
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
            dialog.show()
        }
    }
}
