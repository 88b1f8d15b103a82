/*
 * Hosts the knowledge-detail screens in a navigation host and picks the graph's start destination
 * from the practice mode passed in the launching intent. The graph is built only on first
 * creation. The root view is padded by the system-bar insets, and the activity registers with the
 * default EventBus.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.NavHostFragment
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import org.greenrobot.eventbus.EventBus

class KnowledgeDetailActivity : BaseMainActivity() {

    /**
     * Returns null, so this screen supplies no page-status binding to the base activity.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_knowledge_details)
        UbiqStatusBarUtils.setTransparentStatusBar(window, true)

        // The graph is set only when there is no saved state, so a recreated activity keeps its
        // restored navigation state instead of resetting to the start destination.
        if (savedInstanceState == null) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController
            // A missing extra gives null, and Kotlin's null-safe equals then returns false, so the
            // graph keeps its default start destination.
            val mode = intent.getStringExtra("practiceMode")
            val navGraph = navController.navInflater.inflate(R.navigation.training_knowledge_details)
            // Exam preparation mode opens on the second destination
            if (mode.equals(PracticeModeReference.PREPARATION.stringValue())) {
                navGraph.setStartDestination(R.id.nav_main2)
            }
            navController.setGraph(navGraph, Bundle())
        }

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding the root by the system-bar insets keeps content from being drawn under the
            // transparent status bar set above.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        EventBus.getDefault().register(this)
    }
}
