/*
 * Shows a modal loading indicator in one of two forms, picked by a flag that the companion show
 * helper sets before the dialog is created. The flag is read once in onCreateDialog, so changing
 * it after show has no effect on the dialog already built. Callers keep the returned instance to
 * dismiss it later.
 */
package com.elbevio.ubiqask.modules.errorcollect.ui

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.dialog.CommLoadingDialog

/**
 *   desc   ：加载中弹框
 */
class LoadingDialogFragment : DialogFragment() {
    /**
     * Defaults to the custom-layout form; it is held only in this instance and is not written to
     * the fragment's arguments.
     */
    private var hasBackground = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (hasBackground) {
            Dialog(requireContext()).apply {
                setContentView(R.layout.view_loading_dialog)
                window?.apply {
                    // The window drawable is made transparent so only the layout's own content is
                    // visible, without the platform's default dialog frame.
                    setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
        } else {
            CommLoadingDialog(context!!)
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, hasBackground: Boolean): LoadingDialogFragment {
            val dialog = LoadingDialogFragment()
            // Must be assigned before show, because the dialog itself is created later from this
            // value.
            dialog.hasBackground = hasBackground
            dialog.show(fragmentManager, "LoadingDialogFragment")
            return dialog
        }
    }
}
