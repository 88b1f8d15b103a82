/*
 * Hosts the practice screen. It draws edge to edge and pads two views for the system bars. It adds
 * the practice fragment once, with the launch extras, and forwards activity results to every
 * attached fragment.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.XesBaseActivity

/**
 * 练习
 */
class TrainingActivity : XesBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_training)
        // The root view takes only the side insets, with zero top and bottom padding, so its
        // content reaches the bottom edge.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.rootview)) {
            v, windowInsets ->//消除全面屏底部的白边
            var insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, 0, insets.right, 0)
            windowInsets
        }

        // The fragment container takes the side and top insets, which keeps content below the
        // status bar, but it takes no bottom inset.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            insets
        }
        // This is skipped on recreation because the fragment manager restores the existing
        // fragment, and replacing it again would discard that fragment's state.
        if (savedInstanceState == null) {
            val fragment = TrainingFragment.newInstance()
            // The fragment reads its launch parameters from these arguments.
            fragment.arguments = intent.extras
            // commitNow attaches the fragment synchronously, before onCreate returns.
            supportFragmentManager.beginTransaction().replace(R.id.main, fragment).commitNow()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives every result, so each fragment must filter by
        // requestCode itself.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

}
