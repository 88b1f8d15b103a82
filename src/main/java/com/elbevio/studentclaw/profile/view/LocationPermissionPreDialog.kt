/*
 * Explains why location access is wanted before it is requested. Its single button closes the
 * dialog and hands control to onNextClick, which the host sets after newInstance. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.elbevio.studentclaw.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogPermissionPreBinding

/**
 * 申请地理位置权限前的说明弹窗。
 */
class LocationPermissionPreDialog : DialogFragment() {

    private var _binding: ClawDialogPermissionPreBinding? = null
    private val binding get() = _binding!!

    var onNextClick: (() -> Unit)? = null

    companion object {
        fun newInstance(): LocationPermissionPreDialog = LocationPermissionPreDialog()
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
        _binding = ClawDialogPermissionPreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnNext.setOnClickListener {
            // dismissAllowingStateLoss does not throw when state is already saved; the callback
            // follows the dismiss request and is skipped if unset.
            dismissAllowingStateLoss()
            onNextClick?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
