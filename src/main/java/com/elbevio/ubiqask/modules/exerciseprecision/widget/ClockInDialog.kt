/*
 * Shows a centered dialog on a transparent theme with the system dialog animation. It closes
 * itself three seconds after its view is created.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.elbevio.ubiqask.modules.metahome.databinding.DialogTrainingReportClockinBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.parentsmeeting.module.player.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ClockInDialog : BaseDialogFragment<DialogTrainingReportClockinBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the fragment's lifecycleScope, so the delay is cancelled if the fragment is
        // destroyed first. The isActive check skips dismiss when the coroutine is no longer
        // active.
        lifecycleScope.launch {
            delay(3000)
            if (isActive) {
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.TransparentDialogTheme_player)
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimations(): Int {
        return android.R.style.Animation_Dialog
    }

    companion object {

        /**
         * Arguments are set to an empty bundle; the dialog reads no arguments.
         */
        fun newInstance(): ClockInDialog {
            val fragment = ClockInDialog()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
