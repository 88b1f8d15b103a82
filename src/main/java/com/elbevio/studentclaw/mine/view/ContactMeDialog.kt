/*
 * Shows a full-screen dialog with a QR image and closes when the close icon or the background is
 * tapped. newInstance puts the image URL into the arguments bundle. onViewCreated reads that URL,
 * adds a timestamp query and hands it to ImageLoader. Each lifecycle and visibility callback also
 * reports to the analytics FragmentTrackHelper. The view binding is only usable between
 * onCreateView and onDestroyView.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogContactMeBinding
import com.evrirex.lib.imageloader.ImageLoader

/**
 * 联系我们 弹窗
 */
class ContactMeDialog : DialogFragment() {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so the fragment keeps no views after they are destroyed.
     */
    private var _binding: ClawDialogContactMeBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ClawDialogContactMeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so resizing it here makes it fill the screen
        // instead of using the default dialog size.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Appends "?t=" plus the current milliseconds, so each opening requests a different URL.
        // When the argument is missing, only the query part remains.
        val qrUrl = (arguments?.getString(ARG_URL) ?: "") + "?t=${System.currentTimeMillis()}"
        ImageLoader.with(context).load(qrUrl).into(binding.ivQr)
        
        binding.ivClose.setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The root fills the screen, so a tap on it that no child consumes also dismisses the
        // dialog.
        binding.root.setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        private const val ARG_URL = "arg_url"

        @JvmStatic
        fun newInstance(url: String): ContactMeDialog {
            return ContactMeDialog().apply {
                // The URL travels in the arguments bundle, so it is still available after the
                // system recreates the fragment.
                arguments = Bundle().apply { putString(ARG_URL, url) }
            }
        }
    }


}
