/*
 * Lets the user choose one of two identities, stored in the shared view model's idType as 0 or 1.
 * Each tap updates idType and moves the selected mark to the matching row.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.view.View

import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSchoolAccountIdTypeBinding

class IdTypeSelectFragment : BaseBindSchoolAccountFragment() {
    override fun getTitle(): String {
        return "选择您的身份"
    }

    private lateinit var binding: FragmentSchoolAccountIdTypeBinding
    override fun onContentFragment(): View {
        binding= FragmentSchoolAccountIdTypeBinding.inflate(layoutInflater)

        // Any idType other than 0 highlights the second option, so the mark always matches one
        // row.
        val view = when (mActivityViewModel.idType) {
            0 -> binding.ivStudentState
            else -> binding.ivTeacherState
        }
        changeSelectedView(view)
        baseBinding.tvButton.setOnClickListener {

        }
        binding.clStudent.setOnClickListener {
            mActivityViewModel.idType = 0
            changeSelectedView(binding.ivStudentState)

        }
        binding.clTeacher.setOnClickListener {
            mActivityViewModel.idType = 1
            changeSelectedView(binding.ivTeacherState)

        }


        return binding.root
    }


}
