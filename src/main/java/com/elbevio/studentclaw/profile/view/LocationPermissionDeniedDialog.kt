/*
 * Tells the user that location permission was denied, naming the app by its label, and offers a
 * cancel button or a jump to settings through onGoSettings. The binding is set in onCreateView and
 * cleared in onDestroyView.
 */
package com.elbevio.studentclaw.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogPermissionDeniedBinding

/**
 * 地理位置权限被拒绝后的提示弹窗，可引导前往设置。
 */
class LocationPermissionDeniedDialog : DialogFragment() {

    private var _binding: ClawDialogPermissionDeniedBinding? = null
    private val binding get() = _binding!!

    var onGoSettings: (() -> Unit)? = null

    companion object {
        fun newInstance(): LocationPermissionDeniedDialog = LocationPermissionDeniedDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ClawDialogPermissionDeniedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appName = requireContext().applicationInfo
            .loadLabel(requireContext().packageManager).toString()
        // The app label is read from the package manager at runtime and fills the placeholder in
        // the description string.
        binding.tvDesc.text = getString(R.string.permission_location_denied_desc, appName)
        binding.btnCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnGoSettings.setOnClickListener {
            // Dismisses first and then runs the callback. dismissAllowingStateLoss does not throw
            // when the host's state is already saved, and a null callback only closes the dialog.
            dismissAllowingStateLoss()
            onGoSettings?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
