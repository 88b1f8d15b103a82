/*
 * Hosts the activity_latex_test layout edge to edge, with the root view padded by the system bar
 * insets so that content is not drawn under the status or navigation bars.
 */
package com.elbevio.ubiqask.modules.test.latex

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.XesBaseActivity

class TestLatexActivity : XesBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_latex_test)
        // The listener returns the insets unchanged rather than consuming them, so child views
        // still receive them after the root view applies its padding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootview)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

}
