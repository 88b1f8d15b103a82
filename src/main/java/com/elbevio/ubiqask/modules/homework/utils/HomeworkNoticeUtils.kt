/*
 * Shows the homework dialogs built on ConfirmAlertDialog with the application context from
 * ContextManager. One is a single-button notice shown before submitting when some text content is
 * empty. The other asks the user to confirm the submission and routes its two buttons to callbacks
 * supplied by the caller. The buttons use OnUnDoubleClickListener handlers.
 */
package com.elbevio.ubiqask.modules.homework.utils

import android.app.Activity
import android.view.View
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.ui.dialog.ConfirmAlertDialog

class HomeworkNoticeUtils {

    companion object{
        //提交前有空的文本内容，弹窗提示
        fun showSubmitEmptyContentDialog(activity: Activity) {
            val dialog = ConfirmAlertDialog(
                activity, ContextManager.getApplication(),
                false,
                4
            )
            dialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    dialog.cancelDialog()
                }
            })

            dialog.setContentTextColor(activity.resources.getColor(R.color.COLOR_1A1A1A))
            dialog.initInfo(activity.getString(R.string.homework_ocr_empty), 4)
            dialog.setVerifyShowText(activity.getString(R.string.btn_text_ok)).showDialog()
        }



        fun showComfirmHomeworkDialog(
            activity: Activity,
            cancelCallback: (() -> Unit)?,
            commitHomeworkComposition: () -> Unit,
        ) {
            val dialog = ConfirmAlertDialog(
                activity, ContextManager.getApplication(),
                false,
                2
            )
            dialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    // Cancel closes the dialog first and then notifies the caller. cancelCallback
                    // may be null, and in that case the dialog only closes.
                    dialog.cancelDialog()
                    cancelCallback?.invoke()
                }
            })

            dialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    // Unlike the cancel handler, confirm makes no cancelDialog call here; it only
                    // runs commitHomeworkComposition.
                    commitHomeworkComposition.invoke()
                }
            })

            dialog.setContentTextColor(activity.getColor(R.color.COLOR_1A1A1A))
            dialog.initInfo("确认提交作业", "作业提交后不可修改，请检查后确认提交", 6)
            dialog.setCancelShowText("取消").setVerifyShowText("确定")
                .showDialog()
        }

    }
}
