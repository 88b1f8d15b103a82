/*
 * Centered dialog fragment that hosts a DataPickerWheel and closes when its root view, the close
 * icon or confirm is tapped. Confirm results are passed to the listener set with setOnListener,
 * and then the dialog dismisses. Optional year and month arguments preselect the wheels.
 */
package com.elbevio.ubiqask.modules.main.home.homework.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.DialogTimeFilterBinding
import com.evrirex.common.base.BaseDialogFragment

class TimeFilterDialog : BaseDialogFragment<DialogTimeFilterBinding>() {


    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * Back presses and touches outside do not close the dialog, so it closes only through the taps
     * wired in onViewCreated.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            Dialog(requireActivity(), R.style.TransparentDialogTheme_homework_time)
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinding.ivTimeFilterClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinding.datePicker.setClickListener(object : DatePickerListener {
            override fun onConfirm(year: String?, yp: Int?, month: String?, mp: Int?) {
                datePickerListener?.onConfirm(year, yp, month, mp)
                dismiss()
            }
        })
        // Both arguments are wheel indices, like the yp and mp values that onConfirm reports. A
        // missing argument reads as -1, and the wheel then keeps the current year and month that
        // it set when it was built.
        val year = arguments?.getInt("year", -1) ?: -1
        val month = arguments?.getInt("month", -1) ?: -1
        if (year >= 0 && month >= 0) {
            viewBinding.datePicker.setDefDate(year, month)
        }
    }

    override fun getWindowAnimations(): Int {
        return android.R.style.Animation_Dialog
    }

    private var datePickerListener: DatePickerListener? = null
    fun setOnListener(listener: DatePickerListener) {
        datePickerListener = listener
    }
}
