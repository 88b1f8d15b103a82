/*
 * Shows a theme picker with two options. When it opens, it marks the option that matches
 * ClassroomThemeManager's current theme. Tapping an option marks it, saves that theme through
 * ClassroomThemeManager with the host activity, and then closes the dialog. The close icon only
 * closes it. selectLight and selectDefault each set the selected state of the icon and the
 * container for both options, so only one pair is marked at a time.
 */
package com.elbevio.ubiqask.modules.topic.ui.menu

import android.os.Bundle
import android.view.View

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentThemeDialogBinding
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.elbevio.ubiqask.modules.utils.Theme
import com.elbevio.ubiqask.modules.widget.CompatibleDialogFragment

class ThemeDialogFragment : CompatibleDialogFragment<FragmentThemeDialogBinding>() {
    companion object {
        fun newInstance(): ThemeDialogFragment {
            val fragment = ThemeDialogFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Any theme other than DEFAULT, not only LIGHT, leaves the light option marked.
        if (ClassroomThemeManager.currentTheme() == Theme.DEFAULT) {
            selectDefault()
        } else {
            selectLight()
        }
        // Every listener closes the dialog first and reports the click to tracking afterwards.
        viewBinding.icClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinding.clLightMode.setOnClickListener {
            selectLight()
            ClassroomThemeManager.setTheme(Theme.LIGHT, requireActivity())
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinding.clNightMode.setOnClickListener {
            // The night option stands for Theme.DEFAULT, which matches the check in initView.
            selectDefault()
            ClassroomThemeManager.setTheme(Theme.DEFAULT, requireActivity())
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun selectLight() {
        viewBinding.ivNight.isSelected = false
        viewBinding.clNightMode.isSelected = false
        viewBinding.ivLight.isSelected = true
        viewBinding.clLightMode.isSelected = true
    }

    private fun selectDefault() {
        viewBinding.ivNight.isSelected = true
        viewBinding.clNightMode.isSelected = true
        viewBinding.ivLight.isSelected = false
        viewBinding.clLightMode.isSelected = false
    }
}
