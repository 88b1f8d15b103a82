/*
 * Shows a dialog where the user enters a name and ID-card number to switch modes. Text watchers on
 * both fields gate the submit button through refreshCommitStatus, and submitting hands both values
 * to ModeSwtichViewModel.setOnlineModeSwitch. When the view model's loadState turns COMPLETE, the
 * identitySuccess callback runs, then the dialog closes and the keyboard hides. The view model is
 * obtained with this dialog as its owner, so its state lasts only as long as the dialog.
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
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentModeSwtichDialogBinding
import com.elbevio.ubiqask.modules.utils.IdCardCheck
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

/**
 * 手机端身份认证弹框：填写姓名和身份证号切换到家长模式
 */
class ModeSwitchDialogFragment : BaseDialogFragment<FragmentModeSwtichDialogBinding>() {

    private var viewModel: ModeSwtichViewModel? = null

    /**
     * Set by the caller; invoked when loadState reaches COMPLETE, ahead of the dismiss.
     */
    var identitySuccess: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(ModeSwtichViewModel::class.java)
        initView()
        // With the dialog not cancelable, back presses and outside taps do not close it, so the
        // close icon and a successful submission are the ways out shown here.
        dialog?.setCancelable(false)
    }

    private fun dismissDialogAndHidInput() {
        dismissDialog()
        // activity is null once the dialog is detached, so the keyboard is hidden only while it is
        // still attached.
        if (activity != null) {
            SoftKeyBoardUtils.hideSoftInput(activity as Activity)
        }
    }

    private fun initView() {
        viewBinding!!.icClose.setOnClickListener {
            dismissDialogAndHidInput()
        }
        // Observed with the fragment itself as lifecycle owner rather than its view lifecycle.
        viewModel!!.loadState.observe(this, Observer {
            if (it == MainDataState.COMPLETE) {
                identitySuccess?.invoke()
                dismissDialogAndHidInput()
            }
        })
        viewBinding!!.tvSubmit.setOnClickListener {
            viewModel?.setOnlineModeSwitch(
                it.context,
                viewBinding!!.etName.text.toString(),
                viewBinding!!.etIdNumber.text.toString(),
                2
            )
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A change in either field re-evaluates both, so the button state follows the current
            // pair.
            override fun afterTextChanged(s: Editable?) {
                refreshCommitStatus(viewBinding!!.etName.text.toString(), viewBinding!!.etIdNumber.text.toString())
            }
        }
        viewBinding!!.etIdNumber.addTextChangedListener(watcher)
        viewBinding!!.etName.addTextChangedListener(watcher)
        // Starts disabled because both fields are empty until the user types.
        viewBinding!!.tvSubmit.isEnabled = false
    }

    /**
     * Enables submit only for a non-empty name and an ID number that IdCardCheck.checkIdCardNum2
     * accepts. An 18-character number that fails the check also shows a format-error toast on
     * every text change. Shorter input that fails the check just keeps the button disabled without
     * a toast, so typing 17 wrong digits is silent while 18 wrong ones toast.
     */
    private fun refreshCommitStatus(name: String, idNumber: String) {
        if (name.isEmpty() || idNumber.isEmpty()) {
            viewBinding!!.tvSubmit.isEnabled = false
            return
        }
        val checkStatus = IdCardCheck.checkIdCardNum2(idNumber)
        if (idNumber.length == 18 && !checkStatus) {
            XesToastUtils.showToast("身份证号码格式错误")
            viewBinding!!.tvSubmit.isEnabled = false
            return
        }
        viewBinding!!.tvSubmit.isEnabled = checkStatus
    }

    companion object {
        @JvmStatic
        fun newInstance(): ModeSwitchDialogFragment {
            return ModeSwitchDialogFragment()
        }
    }
}
