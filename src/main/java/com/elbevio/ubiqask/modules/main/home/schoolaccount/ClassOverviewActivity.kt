/*
 * Reuses the school-account layout to host the class navigation graph. The graph starts at its
 * declared destination with no arguments, since no intent extras are read.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivitySchoolBindMainBinding

class ClassOverviewActivity : BaseActivity() {

    companion object {
        val TAG: String = ClassOverviewActivity::class.java.simpleName
    }

    private lateinit var binding: ActivitySchoolBindMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySchoolBindMainBinding.inflate(layoutInflater)
        setContentView(
            binding.root
        )
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fcv_school_account)
        // Throws ClassCastException if fcv_school_account holds anything other than a
        // NavHostFragment.
        val navController = (navHostFragment as NavHostFragment).navController
        navController.setGraph(R.navigation.schoolaccount_class_navigation)
    }
}
