/*
 * Hosts a training records list: it draws edge to edge with system bar padding on the main
 * container and has a toolbar button that finishes the activity. On first creation it places a
 * SimpleTrainingRecordsFragment with the all page type into that same container.
 */
package com.elbevio.ubiqask.modules.main.home.training

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.SimpleTrainingRecordsFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class TrainingListActivity : XesBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_training_list)
        // The main view is both the inset-padded root and the fragment container, so the fragment
        // sits inside the padding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        findViewById<View>(R.id.toolbar_menu).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                finish()
            }
        })
        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would discard that restored state.
        if (savedInstanceState == null) {
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.main,
                    SimpleTrainingRecordsFragment.newInstance().also {
                        // Assigning arguments here replaces any bundle the fragment already had.
                        it.arguments = Bundle().apply {
                            putString(SimpleTrainingRecordsFragment.KEY_PAGE_TYPE, SimpleTrainingRecordsFragment.PAGE_TYPE_ALL)
                        }
                    }
                )
                .commitNow()
        }
    }
}
