/*
 * Click handler for a confirm dialog: it dismisses the dialog first, then sends "1" to the named
 * JS callback through the web view model.
 */
package com.elbevio.studentclaw.common.web

import android.view.View
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.ui.dialog.ConfirmAlertDialog

class ConfirmOneClickListener(
    private val dialog: ConfirmAlertDialog,
    private val model: ClawWebViewViewModel,
    private val callback: String
) : OnUnDoubleClickListener() {
    override fun onUnDoubleClick(view: View) {
        dialog.cancelDialog()
        model.execJsCallback(callback, "1")
    }
}
