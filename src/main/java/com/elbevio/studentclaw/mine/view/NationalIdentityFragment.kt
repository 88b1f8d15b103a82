/*
 * Real-name verification screen built on BaseMainFragment. Only initMainView does work: the close
 * icon pops the activity's fragment back stack and the verify row opens the module at PATH_WAUTH
 * through EvriRexRouter. Each click is also reported to the analytics tracker. The other base
 * hooks are left empty. The view binding is only usable between onCreateView and onDestroyView.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ClawFragmentNationalIdentityBinding
import com.evrirex.lib.xesrouter.route.EvriRexRouter

/**
 * 实名认证页
 */
class NationalIdentityFragment : BaseMainFragment() {

    private var _binding: ClawFragmentNationalIdentityBinding? = null
    /**
     * Throws NullPointerException if read outside the window between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ClawFragmentNationalIdentityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initMainParams(savedInstanceState: Bundle?) {}
    override fun initMainData(savedInstanceState: Bundle?) {}
    override fun initMainObserver(savedInstanceState: Bundle?) {}

    override fun initMainView(savedInstanceState: Bundle?) {
        binding.ivClose.setOnClickListener { v ->
            requireActivity().supportFragmentManager.popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        binding.llGoVerify.setOnClickListener { v ->
            EvriRexRouter.startModule(context, PATH_WAUTH)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun retryMainData() {}

    /**
     * Route path handed to EvriRexRouter.startModule. It is an instance property, not a constant.
     */
    private val PATH_WAUTH = "/live/wauth/xesmodule"

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
