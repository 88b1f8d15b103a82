/*
 * Full-page form that collects a name and ID-card number and submits them through a
 * ModeSwtichViewModel obtained from the activity. A shared text watcher re-checks both fields
 * after every edit to enable or disable the commit button. When loadState reaches COMPLETE, the
 * fragment resets it to IDLE, hides the keyboard, pops the back stack and posts a ModeSwitchEvent
 * with isDismiss false over EventBus.
 */
package com.elbevio.ubiqask.modules.main.home.mode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentModeSwtichBinding
import com.elbevio.ubiqask.modules.utils.IdCardCheck
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 模式切换页（手机）：认证姓名和身份证号后切到家长模式，成功后退回上一层
 */
class ModeSwitchFragment : Fragment() {
    /**
     * Only valid between onCreateView and onDestroyView; it is cleared there so the view tree is
     * not held after the view is gone.
     */
    private var binding: FragmentModeSwtichBinding? = null
    private var viewModel: ModeSwtichViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentModeSwtichBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared with the activity, so the activity's mode observer sees the switch.
        viewModel = ViewModelProvider(requireActivity()).get(ModeSwtichViewModel::class.java)
        viewModel!!.loadState.observe(viewLifecycleOwner) {
            if (it == MainDataState.COMPLETE) {
                // Reset first because the view model outlives this fragment: LiveData hands its
                // last value to each new observer, so a COMPLETE left in place would close the
                // next instance of this page as soon as it observes.
                viewModel!!.loadState.value = MainDataState.IDLE
                SoftKeyBoardUtils.hideSoftInput(requireActivity())
                // popBackStack only enqueues the pop, so the event below is posted before the
                // fragment has actually left.
                parentFragmentManager.popBackStack()
                // isDismiss false marks that the form closed because the check succeeded, not by
                // itself.
                EventBus.getDefault().post(ModeSwitchEvent().apply { setisDismiss(false) })
            }
        }
        val b = binding!!
        // Starts disabled since both fields are empty.
        b.tvCommit.isEnabled = false
        b.tvCommit.setOnClickListener {
            viewModel?.setOnlineModeSwitch(it.context, b.etName.text.toString(), b.etIdNumber.text.toString(), 2)
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshCommitStatus(b.etName.text.toString(), b.etIdNumber.text.toString())
            }
        }
        b.etName.addTextChangedListener(watcher)
        b.etIdNumber.addTextChangedListener(watcher)
        viewModel?.setNoticeInfo(b.tvNotice)
    }

    /**
     * Enables commit only for a non-empty name and an ID number that IdCardCheck.checkIdCardNum2
     * accepts. An 18-character number failing the check also toasts a format error and disables
     * the button. Shorter input that fails the check only disables it, with no toast.
     */
    private fun refreshCommitStatus(name: String, idNumber: String) {
        // Returns quietly when the binding has already been cleared with the view.
        val b = binding ?: return
        if (name.isEmpty() || idNumber.isEmpty()) {
            b.tvCommit.isEnabled = false
            return
        }
        val checkStatus = IdCardCheck.checkIdCardNum2(idNumber)
        if (idNumber.length == 18 && !checkStatus) {
            XesToastUtils.showToast("身份证号码格式错误")
            b.tvCommit.isEnabled = false
            return
        }
        b.tvCommit.isEnabled = checkStatus
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): ModeSwitchFragment {
            return ModeSwitchFragment()
        }
    }
}
