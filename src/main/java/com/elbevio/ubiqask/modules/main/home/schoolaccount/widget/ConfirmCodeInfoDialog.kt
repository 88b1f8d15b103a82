/*
 * A centred dialog that shows title and body text taken from the activity-scoped
 * DialogActivityViewModel and asks the user to confirm. The host must fill that view model before
 * showing the dialog, because the text is read once, when the view is created. The right button
 * publishes an empty fragment result under REQUEST_CONFIRM and then closes the dialog. The left
 * button only closes it, so no result is sent.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.DialogActivityViewModel
import com.elbevio.ubiqask.modules.metahome.databinding.DialogConfirmStudentCodeInfoBinding
import com.evrirex.common.base.BaseDialogFragment

class ConfirmCodeInfoDialog : BaseDialogFragment<DialogConfirmStudentCodeInfoBinding>(),
    View.OnClickListener {
    /**
     * Scoped to the host activity, so this dialog reads the same instance that the calling screen
     * wrote to.
     */
    private val dialogViewModel: DialogActivityViewModel by activityViewModels()

    companion object {
        /**
         * Confirm is sent as a fragment result under this key to the fragment manager the dialog
         * was shown in, so it still arrives after both are recreated.
         */
        const val REQUEST_CONFIRM = "confirm_code_info"

        // The arguments bundle stays empty, because all content comes from the shared view model.
        fun newInstance(): ConfirmCodeInfoDialog {
            val args = Bundle()
            val fragment = ConfirmCodeInfoDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimations(): Int {
        return android.R.style.Animation_Dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cancel sends no fragment result, so a listener for REQUEST_CONFIRM sees nothing.
        viewBinding.tvLeft.setOnClickListener {
            dismiss()
        }
        viewBinding.tvRight.setOnClickListener {
            // The result is set before dismiss, while the fragment is still attached.
            setFragmentResult(REQUEST_CONFIRM, Bundle())
            dismiss()
        }
        bindContent()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Reads the LiveData values once and does not observe them. A null body text becomes an empty
     * string, and a null title keeps whatever title the layout already shows.
     */
    private fun bindContent() {

        viewBinding.content1.text = dialogViewModel.tvContext1.value ?: ""
        viewBinding.content2.text = dialogViewModel.tvContext2.value ?: ""
        dialogViewModel.titleStr.value?.let {
            viewBinding.tvTitle.text = it
        }


    }

}
