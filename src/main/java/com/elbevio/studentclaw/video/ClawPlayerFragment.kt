/*
 * Full-screen player page whose only wired control is a close button; it holds its view binding
 * only between onCreateView and onDestroyView.
 */
package com.elbevio.studentclaw.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elbevio.studentclaw.base.BaseClawSimpleInnerPage
import com.elbevio.ubiqask.modules.base.setOnUndoubleClickListener
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentClawPlayerBinding

class ClawPlayerFragment : BaseClawSimpleInnerPage() {

    private var _binding: FragmentClawPlayerBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentClawPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        binding.ivClosePage.setOnUndoubleClickListener {
            close()
        }
    }

    override fun getPageName(): String {
        return "播放器页面"
    }
}
