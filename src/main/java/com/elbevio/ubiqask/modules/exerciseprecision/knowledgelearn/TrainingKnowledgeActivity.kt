/*
 * Hosts the knowledge-learning screen in an edge-to-edge window and pads its root view by the
 * system bar insets, so content is not drawn under the bars.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn

import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

class TrainingKnowledgeActivity : BaseMainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_training_knowledge)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Runs again on every inset change; returning the insets unconsumed lets child views
            // receive them too.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        // Supplies no page-status binding for this screen.
        return null
    }

    /**
     * Has no body, so calling it has no effect here.
     */
    override fun retryMainData() {
    }
}
