/*
 * Collects a name and an ID number and submits them to the view model with mode 2, then closes
 * when the view model reports success. Each edit to either field re-checks both fields to decide
 * whether the submit button is enabled. When the view model's loadState becomes COMPLETE, the
 * host's identitySuccess callback runs, then the dialog dismisses and hides the keyboard.
 * onViewCreated must create the view model before initView, because initView dereferences it with
 * !!. The dialog is not cancelable, so only the close icon or a successful submit dismisses it.
 */
package com.elbevio.ubiqask.modules.main.home.mode

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentModeSwtichDialogLandBinding
import com.elbevio.ubiqask.modules.utils.IdCardCheck
import com.evrirex.common.base.PadBaseDialogFragment
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

class CenterModeSwitchDialogFragment : PadBaseDialogFragment<FragmentModeSwtichDialogLandBinding>() {

    private var viewModel: ModeSwtichViewModel? = null

    /**
     * Set by the host before showing. It is invoked on every COMPLETE emission, before the dialog
     * is dismissed.
     */
    var identitySuccess: (() -> Unit)? = null

    /**
     * The keyboard is hidden only while the fragment is attached; if activity is null, only the
     * dismiss happens.
     */
    private fun dismissDialogAndHidInput() {
        dismissDialog()
        if (activity != null) {
            SoftKeyBoardUtils.hideSoftInput(activity as Activity);
        }
    }

    private fun initView() {
        viewBinding!!.icClose.setOnClickListener {
            dismissDialogAndHidInput()
        }

        // The fragment itself is the lifecycle owner. Any COMPLETE value fires the callback first
        // and then closes the dialog.
        viewModel!!.loadState.observe(this, Observer {
            if (it == MainDataState.COMPLETE) {
                identitySuccess?.invoke()
                dismissDialogAndHidInput()
            }
        })
        // Sends whatever text the fields hold at click time, with mode 2. Whether the button can
        // be clicked is governed by refreshCommitStatus.
        viewBinding!!.tvSubmit.setOnClickListener {
            viewModel?.setOnlineModeSwitch(
                it.context,
                viewBinding!!.etName.text.toString(),
                viewBinding!!.etIdNumber.text.toString(),
                2
            )
        }
        // Each watcher reads the other field's current text, so editing either field re-evaluates
        // the pair.
        viewBinding!!.etIdNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                refreshCommitStatus(
                    viewBinding!!.etName.text.toString(),
                    s.toString()
                )
            }

        })
        viewBinding!!.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                refreshCommitStatus(
                    s.toString(),
                    viewBinding!!.etIdNumber.text.toString()
                )
            }

        })

        // Passes the notice TextView to the view model, which fills it in.
        viewModel?.setNoticeInfo(viewBinding!!.tvNotice)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initView, which dereferences viewModel with !!.
        viewModel = ViewModelProvider(this).get(ModeSwtichViewModel::class.java)
        initView()
        // With cancelable false, the back key does not dismiss the dialog.
        dialog?.setCancelable(false)
    }

    /**
     * The submit button is disabled whenever either field is empty. An 18-character ID that fails
     * the check shows a format toast and disables the button before returning early. A
     * shorter invalid ID gives no toast and just disables the button.
     */
    private fun refreshCommitStatus(name: String, idNumber: String) {
        if (name.isNullOrEmpty() || idNumber.isNullOrEmpty()) {
            viewBinding!!.tvSubmit.setEnabled(false)
            return
        }
        val checkStatus = IdCardCheck.checkIdCardNum2(idNumber)

        // For example, a 17-character ID that fails the check skips this branch and is disabled
        // silently at the end. A failing 18-character ID toasts again on every edit that keeps it
        // at 18 characters.
        if (idNumber.length == 18 && !checkStatus) {
            XesToastUtils.showToast("身份证号码格式错误")
            viewBinding!!.tvSubmit.setEnabled(false)
            return
        }
        // Both strings are non-empty here, so this reduces to checkStatus.
        viewBinding!!.tvSubmit.setEnabled(!name.isNullOrEmpty() && !idNumber.isNullOrEmpty() && checkStatus)
    }

    companion object {

        @JvmStatic
        fun newInstance(
        ): CenterModeSwitchDialogFragment {

            return CenterModeSwitchDialogFragment()
        }
    }
}
