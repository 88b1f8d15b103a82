/*
 * Dismisses a confirmation dialog when its cancel button is clicked, by calling cancelDialog on
 * the dialog passed in.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import android.view.View

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.ui.dialog.ConfirmAlertDialog

/**
 * 作业弹窗，取消按钮点击
 *
 */
class MultiQuestionsDetailFragmentCancelClickListener(private val cancelDialog: ConfirmAlertDialog) :
    OnUnDoubleClickListener() {
    /**
     * The clicked view is ignored.
     */
    override fun onUnDoubleClick(v: View) {
        cancelDialog.cancelDialog()
    }
}
