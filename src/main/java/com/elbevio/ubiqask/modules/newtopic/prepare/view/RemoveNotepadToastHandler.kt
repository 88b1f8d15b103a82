/*
 * Callback for a boolean removal result: silent on success, and shows an error toast loaded from
 * string resources on failure.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

internal object RemoveNotepadToastHandler : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        // Only false shows a toast; true gives no feedback.
        if (!isSuccess) {
            XesToastUtils.showToast(
                ResUtils.getString(
                    R.string.notice_remove_from_notepad_error
                )
            )
        }
    }
}
