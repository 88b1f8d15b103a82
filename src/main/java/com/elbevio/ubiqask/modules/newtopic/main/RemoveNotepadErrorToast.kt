/*
 * Reacts to a Boolean outcome: false shows a toast with the notepad-removal error string, and true
 * does nothing.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

internal object RemoveNotepadErrorToast : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            XesToastUtils.showToast(ResUtils.getString(R.string.notice_remove_from_notepad_error))
        }
    }
}
