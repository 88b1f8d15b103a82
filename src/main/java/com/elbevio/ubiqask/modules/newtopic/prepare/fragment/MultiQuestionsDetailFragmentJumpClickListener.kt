/*
 * Handles the confirm button of a homework dialog: it closes the dialog, then opens homework
 * correction for the given homework id with the expiry time held by the fragment's view model.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import android.view.View

import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkJumpUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.ui.dialog.ConfirmAlertDialog

/**
 * 作业弹窗，确认按钮点击后跳转作业批改
 *
 */
class MultiQuestionsDetailFragmentJumpClickListener(private val cancelDialog: ConfirmAlertDialog,
    private val hwId: String,
    private val fragment: MultiQuestionsDetailFragment
) :
    OnUnDoubleClickListener() {
    override fun onUnDoubleClick(v: View) {
        cancelDialog.cancelDialog()
        // requireActivity throws if the fragment is detached when clicked.
        HomeWorkJumpUtils.jumpToCarmeCorrection(
                hwId,
                fragment.mMultiQuestionViewModel.mHwExpireTime,
                fragment.requireActivity()
        )
    }
}
