/*
 * Navigates a NavController to a training destination as single top. If the controller has no
 * graph yet, it inflates the training config graph with that destination as its start instead.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.utils

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindex.ExerciseKnowledgeMapMainViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.log.Loger

class TrainingNavigation {
    companion object {
        @JvmStatic
        fun jumpToDestination(
            navController: NavController,
            @IdRes navId: Int,
            bundle: Bundle? = null
        ) {
            try {
                // Reading graph throws IllegalStateException when no graph has been set, so
                // control goes to the catch branch before navigate runs.
                val tempGraph = navController.graph
                navController.navigate(navId, bundle,
                    NavOptions.Builder().setLaunchSingleTop(true).build())
                Loger.d(ExerciseKnowledgeMapMainViewModel.TAG, "popBackStack tempGraph = $tempGraph")
            } catch (e: IllegalStateException) {
                // No graph set yet: inflate it and start at the requested destination
                val initGraph = navController.navInflater.inflate(R.navigation.training_config_navigation)
                // Making the requested destination the start means assigning the graph below
                // already shows it. That graph passes no arguments to its start destination.
                initGraph.setStartDestination(navId)
                navController.graph = initGraph
                // Only on pad-supported pages with a non-null bundle is navigate called again, so
                // that the destination receives the bundle.
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(navController.context)) {
                    if (bundle != null) {
                        navController.navigate(navId, bundle)
                    }
                }
                Loger.d(ExerciseKnowledgeMapMainViewModel.TAG, "popBackStack initGraph = $initGraph")
            }
        }
    }
}
