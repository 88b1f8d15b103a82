/*
 * Hosts the school-account screens in one NavHostFragment and decides, once in onCreate, which
 * navigation graph runs, which destination opens first and what arguments it gets. Intent extras
 * drive that choice and also fill a BindSchoolViewModel scoped to this activity. The user's class
 * label from UserBll picks between the two binding paths.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.StartPage
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.BindSchoolViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivitySchoolBindMainBinding
import com.evrirex.common.business.UserBll

class AccountMainInfoAndSchoolActivity : BaseActivity() {

    companion object {
        val TAG: String = AccountMainInfoAndSchoolActivity::class.java.simpleName
    }

    private val viewModel by viewModels<BindSchoolViewModel>()
    private lateinit var binding: ActivitySchoolBindMainBinding

    // Picks the navigation graph and its start page from the intent extras and the user's class label
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySchoolBindMainBinding.inflate(layoutInflater)
        setContentView(
            binding.root
        )
        val navHostFragmentContainer =
            supportFragmentManager.findFragmentById(R.id.fcv_school_account)
        val navController = (navHostFragmentContainer as NavHostFragment).navController
        val edit = intent.getBooleanExtra("edit", false)
        // These flags go into the activity-scoped view model before setGraph creates the first
        // destination, so a fragment that reads them from it finds them already set. A missing
        // extra gives false.
        viewModel.isStart = intent.getBooleanExtra("isStart", false)
        viewModel.closeOnly = intent.getBooleanExtra("closeOnly", false)
        viewModel.isPadHome = intent.getBooleanExtra("padHome", false)
        // Defaults to -1. A value equal to none of the three StartPage ids keeps the start
        // destination the graph declares.
        val startPage = intent.getIntExtra("startPage", -1)
        if (edit) {
            if (viewModel.isPadHome) {
                val navGraph =
                    navController.navInflater.inflate(R.navigation.schoolaccount_edit_navigation)
                // Stays empty, so the chosen start page gets no arguments.
                val bundle = Bundle()
                if (viewModel.isPadHome) {
                    if (startPage == StartPage.SCHOOL.id) {
                        navGraph.setStartDestination(R.id.nav_updateSchool)
                    } else if (startPage == StartPage.INPUT_CODE.id) {
                        navGraph.setStartDestination(R.id.nav_inputCode)
                    } else if (startPage == StartPage.GRADE.id) {
                        navGraph.setStartDestination(R.id.nav_selectGrade)
                    }
                }
                navController.setGraph(navGraph, bundle)
            } else {
                // Outside the pad home, the edit graph opens at its declared start and startPage
                // is ignored.
                navController.setGraph(R.navigation.schoolaccount_edit_navigation)
            }
        } else {
            // A label of 0 opens the bind graph at its usual start, passing the action extra (0
            // when absent). Any other label jumps straight to nav_bindInfo.
            if (UserBll.getInstance().myUserInfoEntity.lsbClassLabel == 0) {
                val bundle = Bundle()
                val action = intent.getIntExtra("action", 0)
                bundle.putInt("action", action)
                navController.setGraph(R.navigation.schoolaccount_bind_navigation, bundle)
            } else {
                val navGraph =
                    navController.navInflater.inflate(R.navigation.schoolaccount_bind_navigation)
                navGraph.setStartDestination(R.id.nav_bindInfo)
                val bundle = Bundle()
                // Null when the extra is missing; it is put into the bundle as is.
                val schoolId = intent.getStringExtra("schoolId")
                bundle.putInt("bindType", 3)
                bundle.putString("schoolId", schoolId)
                navController.setGraph(navGraph, bundle)
            }
        }
    }
}
