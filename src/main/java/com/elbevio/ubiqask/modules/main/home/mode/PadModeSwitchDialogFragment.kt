/*
 * A dialog for switching to mode 2, in which the user enters a name and an ID number. Submit stays
 * disabled until both fields are filled and the ID passes IdCardCheck. Tapping submit calls the
 * view model, which is shared with the host activity. When the view model's loadState becomes
 * COMPLETE, the dialog pops the back stack and posts a ModeSwitchEvent with setisDismiss(false) on
 * EventBus. The close icon posts the same event without any request.
 */
package com.elbevio.ubiqask.modules.main.home.mode

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.IdCardCheck
import com.evrirex.common.base.PadBaseDialogFragment
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPadModeSwtichDialogBinding
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

class PadModeSwitchDialogFragment :
    PadBaseDialogFragment<FragmentPadModeSwtichDialogBinding?>() {
    /**
     * Stays null if the fragment had no activity in onViewCreated; initView then fails on its
     * first use of viewModel.
     */
    private var viewModel: ModeSwtichViewModel? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity != null) {
            // Scoped to the activity, so loadState and modeLiveData are shared with anything else
            // in that activity that uses the same view model.
            viewModel =
                ViewModelProvider(activity).get<ModeSwtichViewModel>(ModeSwtichViewModel::class.java)
        } else {
            viewModel = null
        }
        initView()
    }

    private fun initView() {
        // Closing posts the same event as a completed switch, then dismisses and hides the
        // keyboard.
        viewBinding!!.icClose.setOnClickListener { v ->
            val modeSwitchEvent = ModeSwitchEvent()
            modeSwitchEvent.setisDismiss(false)
            EventBus.getDefault().post(modeSwitchEvent)
            dismissDialog()
            if (getActivity() != null) {
                SoftKeyBoardUtils.hideSoftInput(getActivity() as Activity)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Registered with the fragment as owner, so it stops when the fragment's lifecycle ends.
        viewModel!!.loadState.observe(this, Observer { state ->
            if (state === MainDataState.COMPLETE) {
                // Removes only the observers registered with the activity as owner.
                viewModel!!.loadState.removeObservers(requireActivity())
                // Resetting to IDLE keeps a later observer from seeing the stale COMPLETE and
                // closing at once. This observer then gets IDLE, which it ignores.
                viewModel!!.loadState.setValue(MainDataState.IDLE)
                requireActivity().getSupportFragmentManager().popBackStack()
                val modeSwitchEvent = ModeSwitchEvent()
                modeSwitchEvent.setisDismiss(false)
                EventBus.getDefault().post(modeSwitchEvent)
            }
        })
        viewBinding!!.tvSubmit.setOnClickListener { v ->
            if (viewModel != null) {
                // Mode 2 is fixed here; this goes through the encrypted name and ID overload,
                // which completes only on bizCode 1.
                viewModel!!.setOnlineModeSwitch(
                    v.context,
                    viewBinding!!.etName.getText().toString(),
                    viewBinding!!.etIdNumber.getText().toString(),
                    2
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Each watcher reads the other field's current text, so an edit to either field re-checks
        // both.
        viewBinding!!.etIdNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                refreshCommitStatus(
                    viewBinding!!.etName.getText().toString(),
                    editable.toString()
                )
            }
        })
        viewBinding!!.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                refreshCommitStatus(
                    editable.toString(),
                    viewBinding!!.etIdNumber.getText().toString()
                )
            }
        })
        // The notice is styled once, when the view is set up.
        if (viewModel != null) {
            viewModel!!.setNoticeInfo(viewBinding!!.tvNotice)
        }
    }

    /**
     * Enables submit only for a non-empty name and an ID that IdCardCheck accepts.
     */
    private fun refreshCommitStatus(name: String, idNumber: String) {
        // This path disables the button but leaves its background as it was.
        if (name.isEmpty() || idNumber.isEmpty()) {
            viewBinding!!.tvSubmit.isEnabled = false
            return
        }
        // A 17-character ID that fails the check shows no toast and is disabled below. An
        // 18-character ID that fails shows the format toast, and the toast repeats on each edit
        // while the ID stays invalid at that length.
        val result = IdCardCheck.checkIdCardNum2(idNumber)
        // This return skips the branch below, so submit is disabled here before returning.
        if (idNumber.length == 18 && !result) {
            XesToastUtils.showToast("身份证号码格式错误")
            if (viewBinding != null) viewBinding?.tvSubmit?.setEnabled(false)
            if (viewBinding != null) viewBinding?.tvSubmit?.setBackgroundResource(R.drawable.shape_bt_cccccc)
            return
        }
        // The empty checks repeat what was tested above, so here only result decides.
        if (!name.isEmpty() && !idNumber.isEmpty() && result) {
            if (viewBinding != null) viewBinding?.tvSubmit?.setEnabled(true)
            if (viewBinding != null) viewBinding?.tvSubmit?.setBackgroundResource(R.drawable.shape_round_bluetopurole)
        } else {
            if (viewBinding != null) viewBinding?.tvSubmit?.setEnabled(false)
            if (viewBinding != null) viewBinding?.tvSubmit?.setBackgroundResource(R.drawable.shape_bt_cccccc)
        }
    }

    companion object {
        /**
         * Builds the dialog with no arguments; all input comes from the two fields.
         */
        @JvmStatic
        fun newInstance(): PadModeSwitchDialogFragment {
            return PadModeSwitchDialogFragment()
        }
    }
}
