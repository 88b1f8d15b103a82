/*
 * Lets the user choose between two ways of joining a school and stores the choice in the shared
 * view model's bindMode, where 0 means the code route and 1 means the search route. The row
 * highlight is restored from bindMode whenever the content view is built. The bottom button
 * navigates to the next step based on the mode stored at the moment it is tapped.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSchoolBindAccountModeBinding

/**
 * 选择加入学校的方式
 */
class BindAccountMethod : BaseBindSchoolAccountFragment() {

    private lateinit var binding: FragmentSchoolBindAccountModeBinding

    override fun onContentFragment(): View {
        binding = FragmentSchoolBindAccountModeBinding.inflate(layoutInflater)
        // bindMode is read at click time, so the most recent row tap decides the route. 0 goes to
        // toBindSchoolCode, and any other value goes to toBindSchool.
        baseBinding.tvButton.setOnClickListener {
            if(mActivityViewModel.bindMode == 0)
                findNavController().navigate(R.id.toBindSchoolCode)
            else
                findNavController().navigate(R.id.toBindSchool)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // This restores the previous choice when the user returns to this step. Any value other
        // than 0 highlights the search option, which matches the button's routing.
        when(mActivityViewModel.bindMode){
            0 -> changeSelectedView(binding.ivCodeMode)
            else -> changeSelectedView(binding.ivSearchMode)
        }
        // The whole row is clickable, but only its icon view is marked as selected.
        binding.clCode.setOnClickListener {
            changeSelectedView(binding.ivCodeMode)
            mActivityViewModel.bindMode = 0
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.clSrarch.setOnClickListener {
            changeSelectedView(binding.ivSearchMode)
            mActivityViewModel.bindMode = 1
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return binding.root
    }

    override fun getTitle(): String {
        return "选择加入学校方式"
    }
}
